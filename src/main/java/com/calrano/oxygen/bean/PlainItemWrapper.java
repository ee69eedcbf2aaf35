/*
 * One row of a plan detail list. The first constructor fills week_str and day_str, the second
 * fills plainDetailItemInfo, and type is stored as given either way.
 */
package com.calrano.oxygen.bean;

import com.calrano.oxygen.net.resp.RespBody;

public class PlainItemWrapper {
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_LESSON = 3;

    public int type;
    public String week_str;
    public String day_str;
    public RespBody.PlainDetailResp.PlainDetailItemInfo plainDetailItemInfo;

    public PlainItemWrapper(int type, String week_str, String day_str) {
        this.type = type;
        this.week_str = week_str;
        this.day_str = day_str;
    }

    public PlainItemWrapper(int type, RespBody.PlainDetailResp.PlainDetailItemInfo plainDetailItemInfo) {
        this.type = type;
        this.plainDetailItemInfo = plainDetailItemInfo;
    }
}
