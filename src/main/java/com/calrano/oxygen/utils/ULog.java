/*
 * Wraps android.util.Log so that messages are written only while the static debug flag is true,
 * and that flag stays false until it is set.
 */
package com.calrano.oxygen.utils;

import android.util.Log;

public class ULog {

    public static boolean debug;

    public static void d(String tag, String msg) {
        if(debug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (debug) {
            Log.d(tag, msg, t);
        }
    }
}
