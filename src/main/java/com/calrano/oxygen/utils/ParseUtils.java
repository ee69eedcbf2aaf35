package com.calrano.oxygen.utils;

import android.text.TextUtils;

import com.calrano.oxygen.bean.SubtitleInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtils {

    /**
     * An SRT time line, e.g. "00:00:01,500 --> 00:00:04,000" ('.' is also taken for ',').
     */
    private static final Pattern SRT_TIME = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    /**
     * Null when the text is not a JSON array of clazz.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }

    /**
     * Parses SRT text: blocks of an index line, a time line and the text lines, separated by blank
     * lines. Blocks without a time line are skipped; an empty list for null or empty text.
     */
    public static List<SubtitleInfo> parseSubtitle(String text) {
        List<SubtitleInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        String[] lines = text.replace("\uFEFF", "").split("\\r?\\n|\\r");
        int i = 0;
        while (i < lines.length) {
            Matcher matcher = SRT_TIME.matcher(lines[i]);
            if (!matcher.find()) {
                i++;
                continue;
            }
            long start = toMs(matcher, 1);
            long end = toMs(matcher, 5);
            StringBuilder content = new StringBuilder();
            i++;
            while (i < lines.length && lines[i].trim().length() > 0) {
                if (content.length() > 0) {
                    content.append("\n");
                }
                content.append(lines[i].trim());
                i++;
            }
            list.add(new SubtitleInfo(start, end, content.toString()));
        }
        return list;
    }

    private static long toMs(Matcher matcher, int group) {
        String ms = matcher.group(group + 3);
        // "5" after the comma means 500 ms.
        while (ms.length() < 3) {
            ms += "0";
        }
        return Long.parseLong(matcher.group(group)) * 3600000L
                + Long.parseLong(matcher.group(group + 1)) * 60000L
                + Long.parseLong(matcher.group(group + 2)) * 1000L
                + Long.parseLong(ms);
    }

    public static String parseString(Object object) {
        return object == null ? null : object.toString();
    }

    /**
     * 0 when the text is not an int.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
