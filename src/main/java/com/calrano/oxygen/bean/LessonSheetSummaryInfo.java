/*
 * Serializable summary of a lesson sheet for display in a list.
 */
package com.calrano.oxygen.bean;

import java.io.Serializable;

public class LessonSheetSummaryInfo implements Serializable {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ADD = 1;

    public int id;
    public String name;
    public String pic;
    public int total;
    public String fits;
    /**
     * Being transient, type is not serialized and comes back as 0, which is TYPE_NORMAL.
     */
    public transient int type;

    public LessonSheetSummaryInfo(int id, String name, String pic, int total) {
        this.id = id;
        this.name = name;
        this.pic = pic;
        this.total = total;
    }

    /**
     * Builds an entry that carries only a type, such as TYPE_ADD, and no sheet data.
     */
    public LessonSheetSummaryInfo(int type) {
        this.type = type;
    }
}
