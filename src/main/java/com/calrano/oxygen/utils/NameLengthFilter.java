/*
 * Android calls filter for each edit. It weighs the part of dest that stays, then adds the new
 * characters one by one and keeps the longest prefix that fits in max.
 */
package com.calrano.oxygen.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits input to max, where a Chinese character counts as 2. Input past the limit is cut.
 */
public class NameLengthFilter implements InputFilter {
    private final int max;

    public NameLengthFilter(int max, Context context) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // dest with the range being replaced, dstart to dend, cut out.
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        int length = weight(kept);
        int keep = start;
        while (keep < end) {
            int next = length + weight(String.valueOf(source.charAt(keep)));
            if (next > max) {
                break;
            }
            length = next;
            keep++;
        }
        if (keep == end) {
            // null tells Android to accept source unchanged.
            return null;
        }
        // Example: max 4, kept "ab" weighs 2, and two Chinese characters are inserted. The first
        // brings the weight to 4; the second would make 6, so only the first is returned.
        return source.subSequence(start, keep);
    }

    private static int weight(String text) {
        return text.length() + StringUtil.getChineseCount(text);
    }
}
