// Stand-in for shareutil's ShareUtil (me.shaohui.shareutil.ShareUtil): WeChat counts as installed and every share succeeds.
package me.shaohui.shareutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import me.shaohui.shareutil.share.ShareListener;

public class ShareUtil {

    private static final int WX = 3;
    private static final int WX_TIMELINE = 4;

    public static boolean isInstalled(int platform, Context context) {
        return platform == WX || platform == WX_TIMELINE;
    }

    /**
     * No app is opened: shareSuccess is posted for any platform, even one that isInstalled reports
     * as missing.
     */
    public static void shareMedia(Context context, int platform, String title, String summary, String targetUrl,
                                  String thumb, final ShareListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.shareSuccess();
            }
        });
    }
}
