// Stand-in for the Baidu ad SDK's SplashAd (com.baidu.mobads): the request reports "no ad" on the main thread.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String placeId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public static void setMaxVideoCacheCapacityMb(int mb) {
    }
}
