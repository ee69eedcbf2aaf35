/*
 * Resolves endpoint URLs by key: it merges a server-sent URL config into an in-memory map and, on
 * lookup, falls back to UrlKey.defaultUrls. loadUrlConfig() first copies in the cached config
 * synchronously. It then requests a fresh config on a new thread and merges it on the main thread,
 * caching it and saving the server's tag for the next request. Entries are flattened to
 * group_subkey form, and merges only add or overwrite, never remove.
 */
package com.calrano.oxygen.net;

import android.text.TextUtils;

import com.calrano.oxygen.App;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CacheUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UrlManager {

    private Map<String, String> onlineUrls;

    public UrlManager() {
        onlineUrls = new HashMap<>();
    }

    public static UrlManager get() {
        return UrlManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static UrlManager instance = new UrlManager();
    }

    /**
     * The cache is read first so lookups can use the previous session's URLs before the request
     * returns. Fresh values then overwrite matching keys, and cached keys missing from the
     * response stay.
     */
    public void loadUrlConfig() {
        loadUrlConfig(true);
        loadUrlConfig(false);
    }

    public void loadUrlConfig(boolean fromCache) {
        if (fromCache) {
            //从缓存读取
            RespBody.UrlConfig cache = CacheUtil.getCache(App.getInstance(), "CACHE_URL_CONFIG", RespBody.UrlConfig.class);
            if (cache != null && null != cache.getContent() && cache.getContent().size() > 0) {
                for (String key : cache.getContent().keySet()) {
                    HashMap<String, String> subUrls = cache.getContent().get(key);
                    if (null == subUrls || subUrls.size() <= 0) {
                        continue;
                    }
                    for (String k : subUrls.keySet()) {
                        // Example: group "FIT" with sub-key "GET_HISTORY" becomes
                        // "FIT_GET_HISTORY", which matches the UrlKey constant.
                        String totalUrlKey = key + "_" + k;
                        onlineUrls.put(totalUrlKey, subUrls.get(k));
                    }
                }
            }
        } else {
            //从网络读取
            String configTag = (String) SPUtils.get(App.getInstance(), "GET_CONFIG_TAG", "");
            String tag = null;
            // With no stored tag, as on first run, the request sends "first"; after that it sends
            // the last non-empty tag the server returned.
            if (TextUtils.isEmpty(configTag)) {
                tag = "first";
            } else {
                tag = configTag;
            }

            //获取uid
            UserInfo userInfo = SessionUtil.getSession(App.getInstance());
            // Without a session, the uid parameter is sent as an empty string.
            String uid = "";
            if (null != userInfo) {
                uid = userInfo.getUid() + "";
            }

            NetClient.getApi().getConfig("https://fitapi.example/api/getconfig.php", tag, uid).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Subscriber<RespBody.UrlConfig>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged, so the map keeps whatever the cache load put
                            // into it.
                            if (null != e) {
                                LogUtil.exception(e);
                            }
                        }

                        @Override
                        public void onNext(RespBody.UrlConfig urlConfig) {
                            // A missing or empty config is ignored: no tag is saved, the cache is
                            // not replaced, and the current map is left as it is.
                            if (null == urlConfig || null == urlConfig.getContent() || urlConfig.getContent().size() <= 0) {
                                return;
                            }
                            // A failure while saving the tag is swallowed, so caching and merging
                            // still happen.
                            try {
                                if (!TextUtils.isEmpty(urlConfig.getTag())) {
                                    SPUtils.put(App.getInstance(), "GET_CONFIG_TAG", urlConfig.getTag());
                                }
                            } catch (Exception e) {
                            }
                            // The whole response is cached before merging, so the next
                            // loadUrlConfig(true) rebuilds the same entries.
                            CacheUtil.putCache(App.getInstance(), urlConfig, "CACHE_URL_CONFIG");
                            for (String key : urlConfig.getContent().keySet()) {
                                HashMap<String, String> subUrls = urlConfig.getContent().get(key);
                                if (null == subUrls || subUrls.size() <= 0) {
                                    continue;
                                }
                                for (String k : subUrls.keySet()) {
                                    String totalUrlKey = key + "_" + k;
                                    onlineUrls.put(totalUrlKey, subUrls.get(k));
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Returns the remote URL when it is non-empty, otherwise the default, and null when neither
     * map has the key. An empty remote value also falls back to the default, so the server cannot
     * blank out an endpoint this way.
     */
    public String getUrlByKey(String urlKey) {
        String url = "";
        if (null != onlineUrls && onlineUrls.size() > 0) {
            url = onlineUrls.get(urlKey);
        }
        //当远程接口的地址为空时，则使用配置里面的地址
        if (TextUtils.isEmpty(url) && null != UrlKey.defaultUrls) {
            url = UrlKey.defaultUrls.get(urlKey);
        }

        return url;
    }

}
