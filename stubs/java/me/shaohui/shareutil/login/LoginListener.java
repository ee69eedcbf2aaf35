// Stand-in for shareutil's LoginListener (me.shaohui.shareutil.login.LoginListener).
package me.shaohui.shareutil.login;

public interface LoginListener {

    void loginSuccess(LoginResult result);

    void loginFailure(Exception e);

    void loginCancel();
}
