/*
 * Writes logcat messages under one tag and reports play time to the server. sendPlayLogToServer
 * looks up the log URL and sends nothing when none is configured. Otherwise it sends action, mid,
 * sec and uid through the API on the io scheduler and ignores the response.
 */
package com.calrano.oxygen.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlKey;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LogUtil {

    private static final String TAG = "Oxygen";

    public static void d(String msg) {
        // String.valueOf turns a null msg into "null", because Log rejects a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void exception(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    /**
     * Reports seconds played of a lesson. Sent on the io scheduler; failures are only logged.
     */
    public static void sendPlayLogToServer(String action, String mid, int sec, String uid) {
        String url = UrlManager.get().getUrlByKey(UrlKey.COMMON_LOG);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NetClient.getApi().sendLog(url, action, mid, sec, uid)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResp>() {
                    // The response is ignored. The error handler below is still needed, since
                    // RxJava 1 throws OnErrorNotImplementedException when a subscriber without one
                    // gets an error.
                    @Override
                    public void call(BaseResp resp) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        exception(e);
                    }
                });
    }
}
