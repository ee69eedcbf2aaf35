// Stand-in for the Bytedance (CSJ) ad SDK entry TTAdSdk (com.bytedance.sdk.openadsdk): no ads are served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager sManager = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return sManager;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
