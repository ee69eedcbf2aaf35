// Stand-in for shareutil's ShareConfig (me.shaohui.shareutil.ShareConfig): holds the WeChat app id that sign-in hands back.
package me.shaohui.shareutil;

public class ShareConfig {

    String mWxId;

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    // No QQ sign-in here, so the QQ id is not kept.
    public ShareConfig qqId(String id) {
        return this;
    }

    public ShareConfig wxId(String id) {
        mWxId = id;
        return this;
    }
}
