// Stand-in for the Baidu ad SDK's BaiduNative (com.baidu.mobad.feeds): every request reports "no ad" on the main thread.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNative {

    private final BaiduNativeNetworkListener mListener;

    /**
     * The context and place id are dropped, so no ad placement is ever looked up.
     */
    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        mListener = listener;
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }

    public interface BaiduNativeNetworkListener {

        void onNativeFail(NativeErrorCode errorCode);

        void onNativeLoad(List<NativeResponse> ads);
    }
}
