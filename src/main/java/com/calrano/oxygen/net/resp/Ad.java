package com.calrano.oxygen.net.resp;

import java.io.Serializable;

/**
 * The ad platform chosen per ad slot ("bd", "gdt", "csj", or "" for none).
 */
public class Ad implements Serializable {
    public String full_screen;

    public enum AdSubType {
        AD_FULL_SCREEN
    }
}
