package com.calrano.oxygen.bean;

import java.io.Serializable;

/**
 * A training plan in lists. difficult_channel is "" or at least two characters; percent is 0..100.
 */
public class PlainSummaryInfo implements Serializable {
    private String mid;
    private String name;
    private String cover;
    private String difficult_channel;
    private int days;
    private int percent;

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDifficult_channel() {
        return difficult_channel;
    }

    public int getDays() {
        return days;
    }

    public int getPercent() {
        return percent;
    }
}
