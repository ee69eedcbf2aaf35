/*
 * Describes one category tab by a type code, a tag, a tab name and a tab id.
 */
package com.calrano.oxygen.bean;

public class CategoryInfo {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_LESSON = 2;
    public static final int TYPE_PLAIN = 3;
    public static final int TYPE_RECOMMEND = 4;

    /**
     * Expected to hold one of the TYPE_ constants, but nothing here checks the range.
     */
    public int type = TYPE_NORMAL;
    public TagInfo tagInfo;
    public String tabName;
    public int tabId;

    public CategoryInfo(int type, TagInfo tagInfo, String tabName, int tabId) {
        this.type = type;
        this.tagInfo = tagInfo;
        this.tabName = tabName;
        this.tabId = tabId;
    }

    /**
     * Leaves type at TYPE_NORMAL from the field initializer.
     */
    public CategoryInfo(TagInfo tagInfo, String tabName, int tabId) {
        this.tagInfo = tagInfo;
        this.tabName = tabName;
        this.tabId = tabId;
    }
}
