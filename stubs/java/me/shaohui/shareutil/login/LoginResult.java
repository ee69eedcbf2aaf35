// Stand-in for shareutil's LoginResult (me.shaohui.shareutil.login.LoginResult).
package me.shaohui.shareutil.login;

import me.shaohui.shareutil.login.result.BaseToken;

public class LoginResult {

    private final BaseToken mToken;

    public LoginResult(BaseToken token) {
        mToken = token;
    }

    public BaseToken getToken() {
        return mToken;
    }
}
