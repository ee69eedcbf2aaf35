/*
 * Holds totals for one period: consume, duration and a day count. currentType says whether the
 * period is a day, week or month, using TYPE_DAY, TYPE_WEEK or TYPE_MONTH. The class has only
 * plain getters and setters, and no value is checked against those constants.
 */
package com.calrano.oxygen.bean;

public class MotionTypeInfo {
    public static final int TYPE_DAY = 1;
    public static final int TYPE_WEEK = 2;
    public static final int TYPE_MONTH = 3;

    private int currentType;
    private int consume;
    private int duration;
    private int dayNum;

    public MotionTypeInfo(int currentType, int consume, int duration, int dayNum) {
        this.currentType = currentType;
        this.consume = consume;
        this.duration = duration;
        this.dayNum = dayNum;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public int getConsume() {
        return consume;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }
}
