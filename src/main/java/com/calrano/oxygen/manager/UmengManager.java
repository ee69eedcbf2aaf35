/*
 * Thin wrapper over the analytics SDK's MobclickAgent and UMConfigure. init sets up the SDK once.
 * The event methods drop calls with an empty event code and send only when the App instance
 * exists. EVENT holds the event name strings that callers pass in, such as the share and plan
 * events used elsewhere.
 */
package com.calrano.oxygen.manager;

import android.content.Context;
import android.text.TextUtils;

import com.calrano.oxygen.App;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengManager {
    /**
     * Instance created once, lazily, when SingletonHolder is first loaded.
     */
    public static UmengManager get() {
        return SingletonHolder.instance;
    }

    public static final class SingletonHolder {
        private static UmengManager instance = new UmengManager();
    }

    /**
     * Call once before any event. Manual page mode means pages are recorded only when callers
     * report them, and SDK logging and crash capture are both turned off.
     */
    public void init(Context context) {
        //手动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // 初始化SDK
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        //禁用日志输出
        UMConfigure.setLogEnabled(false);
        //关闭异常捕获
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    public void onEvent(String eventCode) {
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }
        App context = App.getInstance();
        if (context != null) {
            // Event is sent with no attributes.
            MobclickAgent.onEvent(context, eventCode);
        }
    }

    public void onEventWithMid(String eventCode, String mid) {
        // An empty mid drops the whole event rather than sending it without attributes.
        if (TextUtils.isEmpty(eventCode) || TextUtils.isEmpty(mid)) {
            return;
        }
        App context = App.getInstance();
        Map<String, String> values = new HashMap<>();
        // The only attribute sent is "mid".
        values.put("mid", mid);

        if (context != null) {
            MobclickAgent.onEvent(context, eventCode, values);
        }
    }

    public void onEventWithMoreInfo(String eventCode, Map<String, String> infoMap) {
        // infoMap is not checked and goes to the SDK as given.
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }
        App context = App.getInstance();
        if (context != null) {
            MobclickAgent.onEvent(context, eventCode, infoMap);
        }
    }

    /**
     * Event names sent to the SDK as-is; each constant's value is the exact string recorded.
     */
    public static class EVENT {
        public static final String PLAN_CLICK = "PLAN_CLICK";
        public static final String LESSON_TAB = "LESSON_TAB";

        public static final String CATEGORY_TAB_CLICK = "CATEGORY_TAB_CLICK";
        public static final String ALLLESSON_CLICK = "ALLLESSON_CLICK";
        public static final String ALLPLAN_CLICK = "ALLPLAN_CLICK";
        public static final String LESSON_CLICK = "LESSON_CLICK";
        public static final String LESSON_CLICK_FROMPLAN = "LESSON_CLICK_FROMPLAN";
        public static final String VideoPreview_CLICK = "VideoPreview_CLICK";
        public static final String ActionPreview_CLICK = "ActionPreview_CLICK";
        public static final String STARTTRAIN_CLICK = "STARTTRAIN_CLICK";
        public static final String SHARE_TRAIN = "SHARE_TRAIN";

        public static final String SHARE_LESSON = "SHARE_LESSON";
        public static final String SHARE_PLAIN = "SHARE_PLAIN";
        public static final String JOINPLAN_CLICK = "JOINPLAN_CLICK";
        public static final String EXITPLAN_CLICK = "EXITPLAN_CLICK";
        public static final String TRAIN_TAB = "TRAIN_TAB";
        //我 界面相关默认操作
        public static final String INLOGINPAGE = "INLOGINPAGE";
        public static final String Fillinfo_VIEW_DISPLAYED = "Fillinfo_VIEW_DISPLAYED";
        public static final String FINISH_VIEW_DISPLAYED = "TFINISH_VIEW_DISPLAYED";
        //已登录界面操作
        public static final String EXERCISE_LEVEL="EXERCISE_LEVEL";
        public static final String EXERCISE_FLEVEL="EXERCISE_FLEVEL";
        public static final String EXERCISE_NLEVEL="EXERCISE_NLEVEL";
        public static final String EXERCISE_HLEVEL="EXERCISE_HLEVEL";
        public static final String EXERCISE_GOLE="EXERCISE_GOLE";
        public static final String COMPLETEINFORMATION_CLICK="COMPLETEINFORMATION_CLICK";
        public static final String BIRTHDAY="BIRTHDAY";
        public static final String GENDER="GENDER";
        public static final String FOLLOW_CLICK="FOLLOW_CLICK";
        public static final String EXITLOGIN="EXITLOGIN";
        public static final String RETURN_CLICK="RETURN_CLICK";


        //搜索
        public static final String SEARCH_CLICK = "SEARCH_CLICK";

        public static final String SCREEN_CLICK = "SCREEN_CLICK";

        public static final String SEARCH_ITEM_PLAIN_CLICK = "SEARCH_ITEM_PLAIN_CLICK";
        public static final String SEARCH_ITEM_LESSON_CLICK = "SEARCH_ITEM_LESSON_CLICK";


    }
}
