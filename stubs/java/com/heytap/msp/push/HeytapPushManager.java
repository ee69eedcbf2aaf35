// Stand-in for Heytap (OPPO) push's HeytapPushManager (com.heytap.msp.push.HeytapPushManager): push is not supported here.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }

    public static void unRegister() {
    }
}
