// Stand-in for Umeng analytics' AnalyticsConfig (com.umeng.analytics.AnalyticsConfig): a fixed channel name.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    public static String getChannel(Context context) {
        return "stub";
    }
}
