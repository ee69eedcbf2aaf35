/*
 * Holds one row of the table of comments whose media is still uploading, as a plain bean of
 * getters and setters. Two derived values rest on the stored fields: getResPath picks which stored
 * file to upload by looking at type, and getUniqueKey joins md5, sid and toTid into one string, so
 * the same file sent to the same target gives the same key across rows. uploadProgress lives
 * outside the getters and setters and is meant to be changed directly.
 */
package com.calrano.oxygen.storage.db.sheets;

/**
 * A comment whose media is uploading (table MY_COMMENT_SHEET). type is 1 picture, 2 gif, 3 video;
 * status is 1 uploading, 2 paused, 3 server processing, 4 done, 5 failed, 6 rejected.
 */
public class MyCommentSheet {
    /**
     * Boxed, so it stays null until set, unlike the int and long fields, which start at 0.
     */
    private Long id;
    private int uid;
    private int sid;
    private String toTid;
    private String md5;
    private String time;
    private String content;
    private String format;
    private long size;
    private String path;
    private String videoPath;
    /**
     * getResPath compares this with 3 alone, so every other value, known or not, uploads path.
     */
    private int type;
    /**
     * Boxed and null until set; unboxing a null getStatus() into an int throws
     * NullPointerException.
     */
    private Integer status;
    private int rid;
    private String taskId;
    private int estimatedTime;
    private long uploadedTime;

    /**
     * Upload progress 0-100, kept in memory only.
     */
    public transient int uploadProgress;

    public MyCommentSheet() {
    }

    /**
     * The file to upload: the video for a video comment, else the picture.
     */
    public String getResPath() {
        // Example: type 3 returns videoPath even when it is null; type 1, 2 or any other value
        // returns path.
        return type == 3 ? videoPath : path;
    }

    /**
     * The same file commented on the same lesson and comment gives the same key, whatever its row.
     */
    public String getUniqueKey() {
        // Example: md5 "ab", sid 7, toTid "12" give "ab_7_12". A null md5 or toTid appears as the
        // text "null". Neither uid nor id is part of the key.
        return md5 + "_" + sid + "_" + toTid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getToTid() {
        return toTid;
    }

    public void setToTid(String toTid) {
        this.toTid = toTid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public long getUploadedTime() {
        return uploadedTime;
    }

    public void setUploadedTime(long uploadedTime) {
        this.uploadedTime = uploadedTime;
    }
}
