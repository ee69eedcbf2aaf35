/*
 * Each row has a type of TYPE_PLAIN, TYPE_LESSON or TYPE_AD, and the constructor chosen decides
 * which payload is set: lessonInfo, or plainSummaryInfoList with an optional plainResult.
 */
package com.calrano.oxygen.bean;

import com.calrano.oxygen.net.resp.RespBody;

import java.util.List;

// 列表中显示的是计划也可能是课程, 这里做一下包装
public class PlainAndLessonWrapper {
    public static final int TYPE_PLAIN = 1;
    public static final int TYPE_LESSON = 2;
    public static final int TYPE_AD = 3;

    public int type;

    public TagInfo tagInfo;
    public LessonInfo lessonInfo;
    public List<PlainSummaryInfo> plainSummaryInfoList;

    /**
     * No constructor sets query, from, lessonCount or lessonResult; they change only through
     * direct field writes, and from starts at 0.
     */
    public String query;
    public int from = 0;
    public int lessonCount;
    public RespBody.SearchPlainResult plainResult;
    public RespBody.SearchLessonResult lessonResult;

    /**
     * The constructor does not check type against the payload, so the caller must pass a type that
     * matches the lesson.
     */
    public PlainAndLessonWrapper(int type, LessonInfo lessonInfo) {
        this.type = type;
        this.lessonInfo = lessonInfo;
    }

    public PlainAndLessonWrapper(int type, List<PlainSummaryInfo> plainSummaryInfoList) {
        this.type = type;
        this.plainSummaryInfoList = plainSummaryInfoList;
    }

    public PlainAndLessonWrapper(int type, List<PlainSummaryInfo> plainSummaryInfoList, RespBody.SearchPlainResult plainResult) {
        this.type = type;
        this.plainSummaryInfoList = plainSummaryInfoList;
        this.plainResult = plainResult;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }
}
