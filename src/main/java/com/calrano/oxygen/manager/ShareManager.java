/*
 * Wraps a third-party share and login library for lessons, plans and training results. init
 * registers the app ids and must run before any share or login. Each share method checks its input
 * and a configured base URL, and adds an encoded "param" query value that identifies the item. It
 * then shares the item's title, intro, URL and cover. Every success, failure or cancel is sent as
 * an analytics event through upUmEventByShareResult.
 */
package com.calrano.oxygen.manager;

import android.content.Context;
import android.text.TextUtils;

import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.QueryEnCode;
import com.calrano.oxygen.utils.StringUtil;
import com.calrano.oxygen.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.shareutil.LoginUtil;
import me.shaohui.shareutil.ShareConfig;
import me.shaohui.shareutil.ShareUtil;
import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.share.ShareListener;

/**
 * 分享调运管理类
 */
public class ShareManager {
    /**
     * App ids passed to the share library's config in init.
     */
    public final static String WX_ID = "YOUR_WX_APP_ID";
    public final static String QQ_ID = "YOUR_QQ_APP_ID";
    /**
     * Result codes passed to upUmEventByShareResult, where they choose the event key.
     */
    public static final int share_success = 0;
    public static final int share_fail = 1;
    public static final int share_cancel = 2;

    /**
     * The holder class is loaded on the first get(), which creates the instance once, lazily and
     * thread-safely through class initialisation.
     */
    public static ShareManager get() {
        return ShareManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static ShareManager instance = new ShareManager();
    }

    public void init() {
        me.shaohui.shareutil.ShareManager.init(ShareConfig.instance()
                .qqId(QQ_ID)
                .wxId(WX_ID));
    }

    /**
     * 第三方登录
     */
    public void loginTo(Context activity, int loginTo,
                        LoginListener listener) {
        LoginUtil.login(activity, loginTo, listener, true);
    }


    /**
     * 分享训练结果
     */
    public void shareFinish(Context context, LessonInfo lessonInfo, int sharePlatform,String logid) {
        // A null lesson returns silently, but a missing share URL shows a toast to the user.
        if (lessonInfo == null) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("SHARE_TRAIN");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(context, "分享地址获取失败");
            return;
        }
        // The listener captures lessonInfo and sharePlatform, so each outcome is logged and
        // reported under SHARE_TRAIN with the lesson's mid.
        ShareListener shareListener = new ShareListener() {
            @Override
            public void shareSuccess() {
                LogUtil.i("分享成功");
                upUmEventByShareResult(UmengManager.EVENT.SHARE_TRAIN, share_success, lessonInfo.getMid(), sharePlatform);
            }

            @Override
            public void shareFailure(Exception e) {
                LogUtil.i("分享失败");
                upUmEventByShareResult(UmengManager.EVENT.SHARE_TRAIN, share_fail, lessonInfo.getMid(), sharePlatform);
            }

            @Override
            public void shareCancel() {
                LogUtil.i("分享取消");
                upUmEventByShareResult(UmengManager.EVENT.SHARE_TRAIN, share_cancel, lessonInfo.getMid(), sharePlatform);
            }
        };

        Map<String, String> params = new HashMap<>();
        // The plain text "logid=<logid>", for example "logid=42", is encoded with the given key
        // and added to the URL as the "param" query value.
        params.put("param", QueryEnCode.base64_encode_xor(String.format("%s=%s", "logid", logid),
                "YOUR_XOR_KEY"));
        url = StringUtil.urlAddParams(url, params);
        // Lesson name, intro and cover are shared alongside the built URL.
        ShareUtil.shareMedia(context, sharePlatform, lessonInfo.name, lessonInfo.intro,
                url, lessonInfo.cover, shareListener);
    }

    /**
     * 分享课程
     */
    public void shareLesson(Context context, LessonInfo lessonInfo, int sharePlatform) {
        if (lessonInfo == null) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("SHARE_FIT");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(context, "分享地址获取失败");
            return;
        }
        ShareListener shareListener = new ShareListener() {
            @Override
            public void shareSuccess() {
                LogUtil.i("分享成功");
                upUmEventByShareResult(UmengManager.EVENT.SHARE_LESSON, share_success, lessonInfo.getMid(), sharePlatform);
            }

            @Override
            public void shareFailure(Exception e) {
                LogUtil.i("分享失败");
                upUmEventByShareResult(UmengManager.EVENT.SHARE_LESSON, share_fail, lessonInfo.getMid(), sharePlatform);
            }

            @Override
            public void shareCancel() {
                LogUtil.i("分享取消");
                upUmEventByShareResult(UmengManager.EVENT.SHARE_LESSON, share_cancel, lessonInfo.getMid(), sharePlatform);
            }
        };

        Map<String, String> params = new HashMap<>();
        // The "" + concatenation turns a null mid into the text "null" instead of throwing.
        params.put("param", QueryEnCode.base64_encode_xor(String.format("%s=%s", "mid", "" + lessonInfo.mid),
                "YOUR_XOR_KEY"));
        url = StringUtil.urlAddParams(url, params);
        ShareUtil.shareMedia(context, sharePlatform, lessonInfo.name, lessonInfo.intro,
                url, lessonInfo.cover, shareListener);
    }

    /**
     * 分享计划
     */
    public void sharePlain(Context context, RespBody.PlainDetailResp.PlainDetailInfo plainDetail, int sharePlatform) {
        if (plainDetail == null) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("SHARE_FITPLAN");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(context, "分享地址获取失败");
            return;
        }
        ShareListener shareListener = new ShareListener() {
            @Override
            public void shareSuccess() {
                LogUtil.i("分享成功");
                upUmEventByShareResult(UmengManager.EVENT.SHARE_PLAIN, share_success, plainDetail.getMid(), sharePlatform);
            }

            @Override
            public void shareFailure(Exception e) {
                LogUtil.i("分享失败");
                upUmEventByShareResult(UmengManager.EVENT.SHARE_PLAIN, share_fail, plainDetail.getMid(), sharePlatform);
            }

            @Override
            public void shareCancel() {
                LogUtil.i("分享取消");
                upUmEventByShareResult(UmengManager.EVENT.SHARE_PLAIN, share_cancel, plainDetail.getMid(), sharePlatform);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("param", QueryEnCode.base64_encode_xor(String.format("%s=%s", "mid", "" + plainDetail.getMid()),
                "YOUR_XOR_KEY"));
        url = StringUtil.urlAddParams(url, params);
        ShareUtil.shareMedia(context, sharePlatform, plainDetail.getName(), plainDetail.getIntro(),
                url, plainDetail.getCover(), shareListener);
    }

    /**
     * 事件统计
     */
    public void upUmEventByShareResult(String eventName, int share_result, String mid, int sharePlatform) {
        // Builds the event attributes, for example sharePlatform 3 with share_fail gives {mid,
        // sharefail: "WX", sharePlatform: "WX"}.
        HashMap<String, String> map = new HashMap<>();
        map.put("mid", mid);
        // A platform code outside 1 to 4 keeps the empty label, and the event is still sent.
        String platform = "";
        switch (sharePlatform) {
            case 3:
                platform = "WX";
                break;
            case 4:
                platform = "WX_TIMELINE";
                break;
            case 1:
                platform = "QQ";
                break;
            case 2:
                platform = "QZONE";
                break;
        }
        // An unknown result code adds no result key, so only mid and sharePlatform are sent.
        switch (share_result) {
            case share_success:
                map.put("sharesuccess", platform);
                break;
            case share_fail:
                map.put("sharefail", platform);
                break;
            case share_cancel:
                map.put("sharecancel", platform);
                break;
        }
        map.put("sharePlatform", platform);
        UmengManager.get().onEventWithMoreInfo(eventName, map);
    }

}
