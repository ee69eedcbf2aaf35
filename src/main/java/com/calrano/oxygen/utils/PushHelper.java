package com.calrano.oxygen.utils;

import android.content.Context;

import com.zenrodor.client.core.ZenroDorManager;
import com.zenrodor.client.oppo.OppoManager;

/**
 * The app's entry to push: registers with the push service on first use and passes calls on.
 */
public class PushHelper {
    private static final String OPPO_APP_KEY = "OPPO_APP_KEY_PLACEHOLDER";
    private static final String OPPO_APP_SECRET = "OPPO_APP_SECRET_PLACEHOLDER";

    private static PushHelper instance;

    private ZenroDorManager pushManager;

    public static synchronized PushHelper shareInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    private ZenroDorManager getPushManager(Context context) {
        if (pushManager == null) {
            Context appContext = context.getApplicationContext();
            pushManager = new OppoManager(appContext, OPPO_APP_KEY, OPPO_APP_SECRET);
            pushManager.registerPush(appContext);
        }
        return pushManager;
    }

    /**
     * Logs the push client id; it is null until the push service has registered this device.
     */
    public void getClientID(Context context) {
        LogUtil.d("push client id: " + getPushManager(context).getClientId(context));
    }

    public void bindAlias(Context context, String uid) {
        getPushManager(context).setAlias(context, uid);
    }
}
