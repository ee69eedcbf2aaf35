package com.zenrodor.client.core;

import java.io.Serializable;

/**
 * Client id handed out by a push platform; extra "client_id" of the
 * com.zenrodor.receive.platform_client_id intent.
 */
public class ZenroDorId implements Serializable {
}
