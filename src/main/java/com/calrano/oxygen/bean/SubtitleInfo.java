/*
 * Serializable subtitle cue holding start and end times and its text; cues are ordered by start
 * time.
 */
package com.calrano.oxygen.bean;

import java.io.Serializable;

public class SubtitleInfo implements Serializable, Comparable<SubtitleInfo> {
    public long startTime;
    public long endTime;

    public String content;

    public SubtitleInfo(long startTime, long endTime, String content) {
        this.startTime = startTime;
        this.content = content;
        this.endTime = endTime;
    }

    @Override
    public int compareTo(SubtitleInfo o) {
        // A null argument sorts after this cue.
        if (o == null) {
            return -1;
        }
        // The difference of the start times is cast to int; for example, 1500 minus 1000 gives
        // 500, so this cue sorts later.
        return (int) (this.startTime - o.startTime);
    }

    @Override
    public String toString() {
        return "SubtitleInfo{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", content='" + content + '\'' +
                '}';
    }
}
