package com.zenrodor.client.core;

import android.content.Context;

/**
 * One push platform, for example OppoManager.
 */
public interface ZenroDorManager {

    void registerPush(Context context);

    void unRegisterPush(Context context);

    void setAlias(Context context, String alias);

    void unsetAlias(Context context, String alias);

    void setTags(Context context, String... tags);

    void unsetTags(Context context, String... tags);

    /**
     * Returns null while the platform has not handed out an id yet.
     */
    String getClientId(Context context);

    String getName();

    void setMessageProvider(MixMessageProvider provider);

    void disable(Context context);
}
