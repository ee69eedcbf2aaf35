/*
 * Serializable entry for one motion in a lesson timeline, either normal or rest, with a start
 * time, a duration, an image and speech clip fields.
 */
package com.calrano.oxygen.bean;

import java.io.Serializable;

public class MotionInfo implements Serializable {
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_REST = "rest";

    public String type;
    public String name;
    public String img;
    public int startTime;
    public int duration;

    /**
     * Mutable play state that starts false.
     */
    public boolean isPlaying = false;
    public String tts_name;
    public String tts_file;
    public long tts_time;

    public MotionInfo(String type, int startTime, String name, int duration) {
        this.type = type;
        this.startTime = startTime;
        this.name = name;
        this.duration = duration;
    }
}
