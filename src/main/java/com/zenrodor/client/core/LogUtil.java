package com.zenrodor.client.core;

/**
 * Tagged debug log of the push client; prints only under the same flags as ULog.
 */
public class LogUtil {
    private static final String TAG = "ZenroDor";

    public static void d(String msg) {
        ULog.d(TAG, msg);
    }
}
