/*
 * Holds one comment as plain data: ids and counters, text, type and author strings, the users and
 * lesson involved, and nested comments. It implements Serializable so an instance can be passed
 * whole; the transient commentSheet is left out of that form. Most fields have only a getter, so
 * they keep their defaults of 0 or null unless a deserializer fills them. Only tid, uid, like,
 * reply, author, user and comments can also be changed through setters.
 */
package com.calrano.oxygen.bean;

import com.calrano.oxygen.storage.db.sheets.MyCommentSheet;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a lesson, or a reply to one. type is "topreply" or "reply" (inbox items also "forward"
 * and "both"); a non-empty author marks the lesson's author.
 */
public class KSongComment implements Serializable {
    /**
     * tid, ptid, totid and ts are longs while the user ids are ints, so the two groups must not be
     * mixed up when the types are changed.
     */
    private long tid;
    private long ptid;
    private long totid;
    private int uid;
    private int suid;
    private int touid;
    private int sid;
    private int like;
    private int reply;
    private long ts;
    private String content;
    private String type;
    private String author;
    private UserInfo user;
    private UserInfo touser;
    private LessonInfo song;
    /**
     * A full comment object of this same type, so one comment can carry another inside it.
     */
    private KSongComment totopic;
    /**
     * Each element is itself a KSongComment and may hold its own comments list, so this can nest
     * to any depth.
     */
    private List<KSongComment> comments;
    /**
     * Public and without an accessor, so it is read and written directly; it is null until
     * assigned.
     */
    public List<ResInfo> media_content;

    /**
     * Set only on local entries that show a comment still uploading its media.
     */
    public transient MyCommentSheet commentSheet;

    /**
     * Leaves every number at 0 and every reference at null.
     */
    public KSongComment() {
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public long getPtid() {
        return ptid;
    }

    public long getTotid() {
        return totid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSuid() {
        return suid;
    }

    public int getTouid() {
        return touid;
    }

    public int getSid() {
        return sid;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public long getTs() {
        return ts;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public UserInfo getTouser() {
        return touser;
    }

    public LessonInfo getSong() {
        return song;
    }

    public KSongComment getTotopic() {
        return totopic;
    }

    public List<KSongComment> getComments() {
        return comments;
    }

    public void setComments(List<KSongComment> comments) {
        this.comments = comments;
    }

    /**
     * One media attachment. type is "image", "gif" or "video"; resolution is "WxH".
     */
    public static class ResInfo implements Serializable {
        /**
         * All five fields are public with no accessors; rid is an int and so reads 0 until it is
         * set.
         */
        public String type;
        public String url;
        public String cover;
        public String resolution;
        public int rid;
    }
}
