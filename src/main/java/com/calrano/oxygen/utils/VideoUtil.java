/*
 * Turns a play URL into a data source string, prefixing http URLs with an ijkio cache scheme when
 * caching is requested; empty input gives null.
 */
package com.calrano.oxygen.utils;

import android.text.TextUtils;

public class VideoUtil {
    /**
     * 视频播放源处理
     */
    public static String getVideoPlayDataSource(String url, boolean cache) {
        if (TextUtils.isEmpty(url)) return null;
        if (url.startsWith("http") && cache) {
            return "ijkio:cache:acdec:httphook:" + url;
        } else if (url.startsWith("http") && cache) {
            return "ijkio:cache:httphook:" + url;
        }
        return url;
    }
}
