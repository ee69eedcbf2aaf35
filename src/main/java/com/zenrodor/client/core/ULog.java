/*
 * Gates Android logcat output behind static flags: each writing method logs only when debug is
 * true and userLogger is false. Both flags start false, so nothing is written until debug is set.
 */
package com.zenrodor.client.core;

import android.util.Log;

/**
 * 仅在 debug 开启且未使用自定义日志时输出日志
 */
public class ULog {
    public static boolean userLogger;
    public static boolean showdebug;
    public static boolean debug;

    public static void d(Object msg) {
    }

    public static void d(String tag, String msg) {//调试信息
        if (!userLogger && debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {//调试信息
        if (!userLogger && debug) {
            Log.i(tag, msg);
        }
    }

    /**
     * Every message goes out under the fixed JSON_Result tag at debug level.
     */
    public static void json(String message) {
        if (!userLogger && debug) {
            Log.d("JSON_Result", message);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (!userLogger && debug) {
            Log.d(tag, msg, tr);
        }
    }
}
