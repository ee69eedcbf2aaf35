// Stand-in for shareutil's LoginUtil (me.shaohui.shareutil.LoginUtil): WeChat sign-in always succeeds with a code from System property "stub.wx.code".
package me.shaohui.shareutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginResult;
import me.shaohui.shareutil.login.result.WxToken;

public class LoginUtil {

    private static final int WX = 3;

    /**
     * fetchUserInfo is ignored, so the result holds only the token and never any user info.
     */
    public static void login(Context context, final int platform, final LoginListener listener, boolean fetchUserInfo) {
        ShareConfig config = ShareManager.sConfig;
        final String appId = config != null && config.mWxId != null ? config.mWxId : "stub-wx-app";
        final String code = System.getProperty("stub.wx.code", "stub-wx-user");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == WX) {
                    listener.loginSuccess(new LoginResult(new WxToken(appId, code)));
                } else {
                    listener.loginFailure(new Exception("only WeChat sign-in is available"));
                }
            }
        });
    }
}
