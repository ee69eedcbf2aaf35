package com.calrano.oxygen.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class StringUtil {

    /**
     * Chinese characters, which count twice toward a length limit.
     */
    private static final String CHINESE = "[\u4e00-\u9fa5]";

    /**
     * UTF-8 form encoding; "" for null.
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Appends each param as key=value, with "?" or "&" as UrlUtil.addCacheUpdateParam chooses.
     * Values are appended as given.
     */
    public static String urlAddParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            String s = builder.toString();
            if (s.contains("?")) {
                if (s.lastIndexOf("?") != s.length() - 1) {
                    builder.append("&");
                }
            } else {
                builder.append("?");
            }
            builder.append(param.getKey()).append("=").append(param.getValue());
        }
        return builder.toString();
    }

    public static int getChineseCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (String.valueOf(text.charAt(i)).matches(CHINESE)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only Chinese characters, letters, digits and "_".
     */
    public static boolean checkNickname(String nickname) {
        return nickname != null && nickname.matches("[\u4e00-\u9fa5a-zA-Z0-9_]+");
    }

    /**
     * Percent of blocks the server holds: bank has one character per block, '0' for a missing one.
     * "-1" (nothing yet) gives 0.
     */
    public static int getUploadPercent(String bank) {
        if (TextUtils.isEmpty(bank) || bank.equals("-1")) {
            return 0;
        }
        int done = 0;
        for (int i = 0; i < bank.length(); i++) {
            if (bank.charAt(i) != '0') {
                done++;
            }
        }
        return done * 100 / bank.length();
    }
}
