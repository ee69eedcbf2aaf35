// Stand-in for shareutil's ShareConfig (me.shaohui.shareutil.ShareConfig): holds the platform app ids.
package me.shaohui.shareutil;

public class ShareConfig {

    String mQqId;
    String mWxId;

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    public ShareConfig qqId(String id) {
        mQqId = id;
        return this;
    }

    public ShareConfig wxId(String id) {
        mWxId = id;
        return this;
    }
}
