/*
 * Formats durations and timestamps as display text: clock-style durations, whole minutes, and
 * relative labels for past times. converTime compares a timestamp in seconds with the current
 * clock, using getYearIndex and getDayIndex to choose between a relative label and a formatted
 * date.
 */
package com.calrano.oxygen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    public static String generateTime(long time) {
        // Input is milliseconds; 3,725,000 ms gives 3725 s, which is 1 hour, 2 minutes and 5
        // seconds, shown as "01:02:05"; under an hour the hours field is dropped, giving "MM:SS".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    public static String generateMinutes(long time) {
        return "" + ((int) (time / 1000) / 60);
    }

    public static String generateMinutes(int time) {
        return "" + (time / 60);
    }


    public static String converTime(long timestamp) {

        long currentSeconds = System.currentTimeMillis();
        // The timestamp is in seconds while System.currentTimeMillis returns milliseconds, so the
        // current value is divided by 1000 for the gap and the timestamp is multiplied by 1000
        // before being used as a date.
        int timeGap = (int) (currentSeconds / 1000 - timestamp) / 60;// 与现在时间相差分钟数
        String timeStr = null;
        int yearWhenNow = getYearIndex(currentSeconds);
        long timeWhenThen = timestamp * 1000;
        int yearWhenThen = getYearIndex(timeWhenThen);
        int dayWhenNow = getDayIndex(currentSeconds);
        int dayWhenThen = getDayIndex(timeWhenThen);

        // Branches run from the smallest gap up: under 1 minute, under an hour, under a day with
        // the same day of month, then the same year, else the full date with year. A gap of 150
        // minutes on the same day gives 150 / 60 = 2 hours.
        if (timeGap < 1) {
            timeStr = "刚刚";
        } else if (timeGap >= 1 && timeGap < 60) {
            timeStr = String.format("%1$s分钟前", String.valueOf(timeGap));
        } else if (timeGap >= 60 && timeGap < 24 * 60 && dayWhenThen == dayWhenNow) {// 当天
            timeStr = String.format("%1$s小时前", String.valueOf(timeGap / 60));
        } else if (yearWhenNow == yearWhenThen) {// 同一年内
            timeStr = new SimpleDateFormat("MM-dd HH:mm").format(timeWhenThen);

        } else {
            timeStr = new SimpleDateFormat("yy-MM-dd HH:mm").format(timeWhenThen);
        }

        return timeStr;
    }


    //根据给定的时间戳获取当前日
    public static int getDayIndex(long dateTimeStamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(dateTimeStamp));
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    //根据给定的时间戳获取当前年
    public static int getYearIndex(long dateTimeStamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(dateTimeStamp));
        return cal.get(Calendar.YEAR);
    }
}
