package com.zenrodor.client.core;

import java.io.Serializable;

/**
 * Push message; extra "message" of the pass-through and notification intents.
 */
public class ZenroDorMessage implements Serializable {
}
