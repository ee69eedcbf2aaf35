/*
 * Serializable lesson sheet with its id, name, cover, a lesson count and its lessons; lessonCount
 * is stored as given and is not taken from the list's size.
 */
package com.calrano.oxygen.bean;

import java.io.Serializable;
import java.util.List;

public class LessonSheetDetailInfo implements Serializable {
    public String lessonSheetId;
    public String name;
    public String cover;
    public int lessonCount;
    public List<LessonInfo> lessonInfoList;

    public LessonSheetDetailInfo(String lessonSheetId, String name, String cover, int lessonCount, List<LessonInfo> lessonInfoList) {
        this.lessonSheetId = lessonSheetId;
        this.name = name;
        this.cover = cover;
        this.lessonCount = lessonCount;
        this.lessonInfoList = lessonInfoList;
    }
}
