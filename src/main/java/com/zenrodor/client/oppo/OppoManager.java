/*
 * Adapts the Heytap push SDK to the ZenroDorManager interface. registerPush checks device support
 * and then registers with the app key and secret. The SDK reports the result to mPushCallback,
 * which on success stores the registration id and forwards it to the shared MixMessageProvider
 * under the active push name. getClientId returns that stored id, which is null until a successful
 * callback, and sends it to the provider again. The alias and tag operations do nothing, and
 * disable only unregisters.
 */
package com.zenrodor.client.oppo;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.zenrodor.client.core.LogUtil;
import com.zenrodor.client.core.MixMessageProvider;
import com.zenrodor.client.core.ZenroDorClient;
import com.zenrodor.client.core.ZenroDorManager;
import com.zenrodor.client.core.ULog;

public class OppoManager implements ZenroDorManager {
    private static final String TAG = "OppoManager";
    public static final String NAME = "oppo";
    private Context context;
    private String appKey;
    private String appSecret;
    private String registerId;
    private boolean isSupportPush = false;
    /**
     * This field is static, so every instance shares it. It is set through setMessageProvider, and
     * while it is null the registration id is stored but not forwarded.
     */
    public static MixMessageProvider sMixMessageProvider;
    private ICallBackResultService mPushCallback = new ICallBackResultService() {
        @Override
        public void onRegister(int responseCode, String registerID) {
            // A response code of 0 means success. On failure the second argument is logged as the
            // message, and registerId keeps its previous value.
            if (responseCode == 0) {
                ULog.d(TAG, "注册成功" + "registerId:" + registerID);
                registerId = registerID;
                if (sMixMessageProvider != null) {
                    // Passes the application context stored by registerPush together with the push
                    // name currently chosen by ZenroDorClient.
                    sMixMessageProvider.onClientIdReceive(getContext(), ZenroDorClient.getUsePushName(), OppoManager.this.registerId);
                }
            } else {
                ULog.d(TAG, "注册失败" + "responseCode=" + responseCode + ",msg=" + registerID);
            }
        }

        @Override
        public void onUnRegister(int responseCode) {
            if (responseCode == 0) {
                ULog.d(TAG, "注销成功" + "code=" + responseCode);
            } else {
                ULog.d(TAG, "注销失败" + "code=" + responseCode);
            }
        }

        @Override
        public void onSetPushTime(int responseCode, String s) {
            LogUtil.d("SetPushTime" + "code=" + responseCode + ",pushTime:" + s);
        }

        @Override
        public void onGetPushStatus(final int responseCode, int status) {
            // Push status counts as normal only when both the response code and the status are 0.
            // Either outcome is only logged.
            if (responseCode == 0 && status == 0) {
                LogUtil.d("Push状态正常" + "code=" + responseCode + ",status=" + status);
            } else {
                LogUtil.d("Push状态错误" + "code=" + responseCode + ",status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(int responseCode, int status) {
            if (responseCode == 0 && status == 0) {
                LogUtil.d("通知状态正常" + "code=" + responseCode + ",status=" + status);
            } else {
                LogUtil.d("通知状态错误" + "code=" + responseCode + ",status=" + status);
            }
        }

    };

    public OppoManager(Context context, String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        // The SDK is initialised at construction, before registerPush runs its support check. The
        // context passed here is used only for this call and is not stored.
        HeytapPushManager.init(context,false);
    }

    @Override
    public void registerPush(Context context) {
        // The support result is cached in isSupportPush, so unRegisterPush does nothing unless
        // registerPush ran first and found support.
        isSupportPush = HeytapPushManager.isSupportPush();
        if (isSupportPush) {
            try {
                HeytapPushManager.register(context, appKey, appSecret, mPushCallback);
                // The application context is saved only after register returns without throwing.
                // If register throws, getContext keeps its earlier value, which is null at first.
                this.context = context.getApplicationContext();
            } catch (Exception e) {
                ULog.d(TAG, "register push", e);
            }
        } else {
            ULog.d(TAG, "oppo push not support =======");
        }
    }

    private Context getContext(){
        return context;
    }

    @Override
    public void unRegisterPush(Context context) {
        if (isSupportPush) {
            HeytapPushManager.unRegister();
        }
    }

    @Override
    public void setAlias(Context context, String alias) {

    }

    @Override
    public void unsetAlias(Context context, String alias) {

    }

    @Override
    public void setTags(Context context, String... tags) {

    }

    @Override
    public void unsetTags(Context context, String... tags) {

    }

    @Override
    public String getClientId(Context context) {
        if (sMixMessageProvider !=null && registerId !=null) {
            sMixMessageProvider.onClientIdReceive(context, ZenroDorClient.getUsePushName(), registerId);
        }
        return registerId;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void setMessageProvider(MixMessageProvider provider) {
        OppoManager.sMixMessageProvider = provider;
    }

    @Override
    public void disable(Context context) {
        unRegisterPush(context);
    }
}
