// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics.MobclickAgent): events are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        MANUAL
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    /**
     * The flag is ignored here, so Umeng never captures crashes.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
