// Stand-in for shareutil's ShareListener (me.shaohui.shareutil.share.ShareListener).
package me.shaohui.shareutil.share;

public interface ShareListener {

    void shareSuccess();

    void shareFailure(Exception e);

    void shareCancel();
}
