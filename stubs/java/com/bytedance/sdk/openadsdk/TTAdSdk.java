// Stand-in for the Bytedance (CSJ) ad SDK entry TTAdSdk (com.bytedance.sdk.openadsdk): no ads are served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager sManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
