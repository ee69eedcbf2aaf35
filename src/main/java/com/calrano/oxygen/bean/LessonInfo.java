/*
 * Serializable record of one lesson: its media and data paths, video size and timestamp, uploader
 * details, and values from a play session. Each getter whose name ends in CacheParam passes a path
 * and a version value to UrlUtil.addCacheUpdateParam. Subtitles, motion data and sound use ts as
 * that value, and the video path uses size.
 */
package com.calrano.oxygen.bean;

import com.calrano.oxygen.utils.UrlUtil;

import java.io.Serializable;

public class LessonInfo implements Serializable {
    public int id;
    public String mid;
    public String name;
    public int uid;
    public int calorie;
    public String intro;
    public String cover;            // 封面图
    public String media;            // 视频预览
    public String cdn_dir;          // 课程目录
    public String path;             // 课程路径
    public int size;                // 视频大小
    public String infopath;         // 课程动作数据
    public String dtype;
    public String resolution;       // 视频分辨率
    public long ts;
    public int songtime;
    public String nickname;         // 上传者的名称
    public String face;             // 这个可能为空
    public int hasinfo;
    public String soundpath;        // 语言文件
    public float volume_ratio;
    public int hassound;
    public int hassrt;  // 是否有字幕
    public String srtpath;
    public String difficult_channel;

    public int realCalorie;
    public long last_finish_time;

    public int motionCount;
    public int realTime;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getSubTitlePathWithCacheParam() {
        return UrlUtil.addCacheUpdateParam(srtpath, ts);
    }

    public String getMotionPathWithCacheParam() {
        return UrlUtil.addCacheUpdateParam(infopath, ts);
    }

    /**
     * The video path is keyed on size rather than ts, so a change to ts alone leaves this call's
     * arguments unchanged.
     */
    public String getPathWithCacheParam() {
        return UrlUtil.addCacheUpdateParam(path, size);
    }

    public String getSoundWithCacheParam() {
        return UrlUtil.addCacheUpdateParam(soundpath, ts);
    }
}
