// Stand-in for shareutil's WxToken (me.shaohui.shareutil.login.result.WxToken): the WeChat app id and sign-in code.
package me.shaohui.shareutil.login.result;

public class WxToken extends BaseToken {

    private final String mWxAppid;
    private final String mWxCode;

    public WxToken(String wxAppid, String wxCode) {
        mWxAppid = wxAppid;
        mWxCode = wxCode;
    }

    public String getWxAppid() {
        return mWxAppid;
    }

    public String getWxCode() {
        return mWxCode;
    }
}
