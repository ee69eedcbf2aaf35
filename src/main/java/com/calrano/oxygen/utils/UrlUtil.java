/*
 * Appends marker query parameters to URLs: a timestamp against caching, a no-encryption flag and
 * an M3U8 cache switch. Each method returns empty or null input unchanged and picks "?", "&" or no
 * separator, depending on whether the URL already has a query.
 */
package com.calrano.oxygen.utils;

import android.text.TextUtils;

public class UrlUtil {

    /**
     * 用于区分M3U8使用缓存的参数key
     */
    public static final String M3U8_CACHE_PARAM_KEY = "with_m3u8_cache";
    /**
     * 用于区分M3U8使用缓存的参数value
     */
    public static final String M3U8_CACHE_PARAM_VALUE = "cache.m3u8";

    /**
     * 用于避免缓存的参数的key
     */
    private static final String LAST_UPDATE_TIME_PARAM_NAME = "last_time_for_cache";

    /**
     * 添加避免缓存的参数
     *
     * @param baseUrl 要添加的URL
     * @param time    要添加的时间
     */
    public static String addCacheUpdateParam(String baseUrl, long time) {
        // There is no duplicate check here, so calling this twice appends the time parameter
        // twice.
        if (TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        // With time 5, "a?" becomes "a?last_time_for_cache=5", "a?x=1" becomes
        // "a?x=1&last_time_for_cache=5", and "a" becomes "a?last_time_for_cache=5".
        if (baseUrl.contains("?")) {
            if (baseUrl.lastIndexOf("?") == baseUrl.length() - 1) {
                baseUrl += LAST_UPDATE_TIME_PARAM_NAME + "=" + time;
            } else {
                baseUrl += "&" + LAST_UPDATE_TIME_PARAM_NAME + "=" + time;
            }
        } else {
            baseUrl += "?" + LAST_UPDATE_TIME_PARAM_NAME + "=" + time;
        }
        return baseUrl;
    }

    private static final String LOCAL_PARAM_ENCRIPT = "local_param_encript";
    public static final String LOCAL_PARAM_ENCRIPT_NOENCRIPT = "local_noencript";

    /**
     * 在URL后面添加不加密的参数（已包含时不再添加）
     * @param baseUrl 要添加的URL
     */
    public static String addNoEncriptParam(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        // The key is searched for anywhere in the URL, path included, so an existing parameter
        // with any value stops a second one from being added.
        if (baseUrl.contains(LOCAL_PARAM_ENCRIPT)) {
            return baseUrl;
        }
        if (baseUrl.contains("?")) {
            if (baseUrl.lastIndexOf("?") == baseUrl.length() - 1) {
                baseUrl += LOCAL_PARAM_ENCRIPT + "=" + LOCAL_PARAM_ENCRIPT_NOENCRIPT;
            } else {
                baseUrl += "&" + LOCAL_PARAM_ENCRIPT + "=" + LOCAL_PARAM_ENCRIPT_NOENCRIPT;
            }
        } else {
            baseUrl += "?" + LOCAL_PARAM_ENCRIPT + "=" + LOCAL_PARAM_ENCRIPT_NOENCRIPT;
        }
        return baseUrl;
    }

    /**
     * 在URL后面添加使用m3u8缓存的参数
     * @param baseUrl 要添加的URL
     */
    public static String addM3U8CacheSwitchParam(String baseUrl){
        if (TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        //如果url包含了指示使用cache的命令，则不再添加参数
        if (baseUrl.contains(M3U8_CACHE_PARAM_KEY)) {
            return baseUrl;
        }
        if (baseUrl.contains("?")) {
            if (baseUrl.lastIndexOf("?") == baseUrl.length() - 1) {
                // For "v.m3u8?" this gives "v.m3u8?with_m3u8_cache=cache.m3u8".
                baseUrl += M3U8_CACHE_PARAM_KEY + "=" + M3U8_CACHE_PARAM_VALUE;
            } else {
                baseUrl += "&" + M3U8_CACHE_PARAM_KEY + "=" + M3U8_CACHE_PARAM_VALUE;
            }
        } else {
            baseUrl += "?" + M3U8_CACHE_PARAM_KEY + "=" + M3U8_CACHE_PARAM_VALUE;
        }
        return baseUrl;
    }

}
