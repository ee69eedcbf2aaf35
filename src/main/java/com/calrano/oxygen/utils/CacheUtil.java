/*
 * Caches a response object as a JSON string in preferences under a caller-chosen key, and restores
 * it into a requested class with Gson.
 */
package com.calrano.oxygen.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.calrano.oxygen.net.resp.BaseResp;

public class CacheUtil {

    /**
     * 缓存数据
     */
    public static void putCache(Context context, BaseResp base, String key) {
        try {
            String json = new Gson().toJson(base);
            SPUtils.put(context, key, json);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * 读取缓存数据
     */
    public static <T> T getCache(Context context, String key, Class<T> clazz) {
        try {
            // A missing key reads as the default empty string. Any read or parse error is logged
            // and the method returns null.
            String jsonResp = ParseUtils.parseString(SPUtils.get(context, key, ""));
            Gson gson = new Gson();
            return gson.fromJson(jsonResp, clazz);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return null;
    }
}
