package com.zenrodor.client.core;

import android.content.Context;

/**
 * Receives the client id a push platform hands out after registering.
 */
public interface MixMessageProvider {

    void onClientIdReceive(Context context, String pushName, String clientId);
}
