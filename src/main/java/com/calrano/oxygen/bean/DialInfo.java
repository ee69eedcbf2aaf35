package com.calrano.oxygen.bean;

/**
 * One tick of the height / weight dial. A num of 0 is a blank tick.
 */
public class DialInfo {
    private int num;

    public DialInfo() {
    }

    public DialInfo(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
