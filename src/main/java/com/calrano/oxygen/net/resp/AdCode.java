package com.calrano.oxygen.net.resp;

import java.io.Serializable;

/**
 * The ids of one ad platform: its app id and the code id of each slot.
 */
public class AdCode implements Serializable {
    public String appid;
    public String full_screen;

    public static class AdReward implements Serializable {
        public String id;
        public String name;
        public int count;
    }
}
