/*
 * Describes one media resource by type and path and, for local files, generateParamInfo fills in
 * metadata: md5, modification time, size and format. equals and hashCode use only type and path,
 * so entries for the same file match even when rid or metadata differ. setVideoPath and setRid
 * return this so they can be chained after construction.
 */
package com.calrano.oxygen.bean;

import com.calrano.oxygen.utils.MD5Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResMetaInfo {
    public static final int TYPE_EMPTY = -1;
    public static final int TYPE_LOCAL_PIC = 1;
    public static final int TYPE_LOCAL_GIF = 2;
    public static final int TYPE_LOCAL_VIDEO = 3;
    public static final int TYPE_NET_PIC = 4;
    public static final int TYPE_NET_GIF = 5;

    private int type;
    private String path;
    private String videoPath;
    private String md5;
    private String time;
    private long size;
    private String format;
    private int rid;

    /**
     * Transient selection flag that equals and hashCode ignore.
     */
    public transient boolean isSelect = false;

    public ResMetaInfo(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public ResMetaInfo setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    public int getRid() {
        return rid;
    }

    public ResMetaInfo setRid(int rid) {
        this.rid = rid;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ResMetaInfo that = (ResMetaInfo) o;

        if (type != that.type)
            return false;
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        // Uses a multiplier of 31 over type, then path, with a null path counting as 0, which
        // agrees with equals treating two null paths as equal.
        int result = type;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    public void generateParamInfo() {
        // A positive rid skips all metadata work and leaves the fields unchanged.
        if (rid > 0) {
            return;
        }

        // Picture and gif types read from path, while video reads from videoPath, so videoPath
        // must be set first for TYPE_LOCAL_VIDEO; network and empty types match no case and set
        // nothing.
        switch (type) {
            case ResMetaInfo.TYPE_LOCAL_PIC:
            case ResMetaInfo.TYPE_LOCAL_GIF:
                File file = new File(path);
                md5 = MD5Util.fileMD5(path);
                // The file's last-modified instant is written as a 14-digit stamp in the default
                // time zone.
                time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(file.lastModified()));
                size = file.length();
                // Only the two local image types reach this line, so any type other than
                // TYPE_LOCAL_PIC here is a gif.
                format = this.type == ResMetaInfo.TYPE_LOCAL_PIC ? "jpg" : "gif";
                break;
            // This is the last case, so it needs no break.
            case ResMetaInfo.TYPE_LOCAL_VIDEO:
                file = new File(videoPath);
                md5 = MD5Util.fileMD5(videoPath);
                time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(file.lastModified()));
                size = file.length();
                format = "mov";
        }
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
