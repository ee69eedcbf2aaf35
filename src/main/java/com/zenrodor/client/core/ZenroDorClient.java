package com.zenrodor.client.core;

import com.zenrodor.client.oppo.OppoManager;

/**
 * Entry of the push client. The client carries one platform, so every client id is reported under
 * that platform's name.
 */
public class ZenroDorClient {

    public static String getUsePushName() {
        return OppoManager.NAME;
    }
}
