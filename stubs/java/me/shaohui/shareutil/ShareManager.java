// Stand-in for shareutil's ShareManager (me.shaohui.shareutil.ShareManager): keeps the config for sign-in.
package me.shaohui.shareutil;

public class ShareManager {

    static ShareConfig sConfig;

    public static void init(ShareConfig config) {
        sConfig = config;
    }
}
