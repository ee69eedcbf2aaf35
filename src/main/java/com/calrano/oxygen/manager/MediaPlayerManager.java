/*
 * Plays one voice clip per lesson motion alongside a video, using one shared MediaPlayer.
 * initValue supplies the sound path, the motion list and a volume ratio. After that, either
 * play(int) picks a motion directly or updateProgress picks the motion whose 500 ms window holds
 * the playback position. Each pick builds a local path from the sound directory, the MD5 of
 * soundPath and the file name of the motion's tts_file. It then lowers the video player to
 * volume_ratio and starts the clip. When the clip completes, video volume goes back to 1, and
 * currentIndex keeps the same motion from restarting until resetIndex.
 */
package com.calrano.oxygen.manager;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.gallavia.gles.videoplayer.IjkVideoPlayer;
import com.calrano.oxygen.App;
import com.calrano.oxygen.bean.MotionInfo;
import com.calrano.oxygen.utils.FileUtil;
import com.calrano.oxygen.utils.MD5Util;
import com.calrano.oxygen.utils.SPUtils;

import java.io.File;
import java.util.List;

public class MediaPlayerManager {

    /**
     * Index of the motion last chosen, or -1 for none; a new pick is ignored when it equals this.
     */
    private int currentIndex = -1;
    private static MediaPlayerManager sInstance = new MediaPlayerManager();
    /**
     * A single player is reused for every clip, so each new clip must stop and reset it first.
     */
    private MediaPlayer _mediaPlayer = new MediaPlayer();
    /**
     * Volume given to the video player while a clip plays, set through initValue.
     */
    private float volume_ratio;
    /**
     * Persisted under "CACHE_LESSON_SOUND" and true by default; when false, play(int) and
     * updateProgress do nothing.
     */
    private boolean isVoiceOpen;
    private String soundPath;
    private List<MotionInfo> motionInfoList;

    private MediaPlayerManager() {
        _mediaPlayer.setVolume(1, 1);
        // On completion the video is restored to full volume and the player is reset to idle,
        // ready for the next setDataSource.
        _mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                IjkVideoPlayer.getInstance().setVolume(1, 1);
                _mediaPlayer.stop();
                _mediaPlayer.reset();
            }
        });
        // The instance is created when the class loads, so App.getInstance() must already be
        // usable at first access.
        isVoiceOpen = (boolean) SPUtils.get(App.getInstance(), "CACHE_LESSON_SOUND", true);
    }

    public static MediaPlayerManager getInstance() {
        return sInstance;
    }

    public void pause() {
        try {
            _mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            _mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaPlayer takes a new data source only after reset. The clip starts in onPrepared, which
     * also lowers the video to volume_ratio. If any call throws, for example because the file is
     * missing, the exception is printed and nothing plays.
     */
    private void play(String path) {
        try {
            _mediaPlayer.stop();
            _mediaPlayer.reset();
            _mediaPlayer.setDataSource(path);
            _mediaPlayer.prepareAsync();
            _mediaPlayer.setOnPreparedListener(mp -> {
                IjkVideoPlayer.getInstance().setVolume(volume_ratio, volume_ratio);
                _mediaPlayer.start();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must be called before play(int) or updateProgress, or both return at once; currentIndex is
     * not cleared here.
     */
    public void initValue(String soundPath, List<MotionInfo> motionInfoList, float volume_ratio) {
        this.soundPath = soundPath;
        this.motionInfoList = motionInfoList;
        this.volume_ratio = volume_ratio;
    }

    public synchronized void play(int index) {
        if (TextUtils.isEmpty(soundPath) || motionInfoList == null || motionInfoList.size() == 0 || !isVoiceOpen) {
            return;
        }
        if (index < 0 || index >= motionInfoList.size()) {
            return;
        }
        if (currentIndex >= 0 && currentIndex == index) {
            return;
        }
        // currentIndex is set before the tts_file check, so a motion with no clip still counts as
        // current and is not retried.
        currentIndex = index;
        if (TextUtils.isEmpty(motionInfoList.get(index).tts_file)) {
            return;
        }
        // Keeps the text after the last '/': "a/b/c.mp3" gives "c.mp3"; with no '/', lastIndexOf
        // is -1, so the start is 0 and the whole string is kept.
        String fileName = motionInfoList.get(currentIndex).tts_file.substring(motionInfoList.get(currentIndex).tts_file.lastIndexOf("/") + 1);
        IjkVideoPlayer.getInstance().setAvoid( true ,volume_ratio);
        // Resulting path: <sound dir>/<md5(soundPath)>/c.mp3.
        play(FileUtil.getSoundSdDir(App.getInstance()) + File.separator + MD5Util.md5(soundPath) + File.separator + fileName);
    }

    public synchronized void updateProgress(long progress) {
        if (TextUtils.isEmpty(soundPath) || motionInfoList == null || motionInfoList.size() == 0 || !isVoiceOpen) {
            return;
        }
        // Example: with tts_time 3000, progress 3200 falls in [3000, 3500) and picks that motion,
        // but 3500 does not; if windows overlap, the first match wins.
        int index = -1;
        // find the motion whose tts window [tts_time, tts_time + 500) contains the progress
        for (int i = 0; i < (motionInfoList.size() > 0 ? motionInfoList.size() : 0); i++) {
            if (motionInfoList.get(i).tts_time <= progress && progress < motionInfoList.get(i).tts_time + 500) {
                index = i;
                break;
            }
        }
        // When progress is outside every window, currentIndex stays as it is and a playing clip
        // continues.
        if (index != -1 && index != currentIndex) {
            currentIndex = index;
            if (TextUtils.isEmpty(motionInfoList.get(index).tts_file)) {
                return;
            }
            String fileName = motionInfoList.get(currentIndex).tts_file.substring(motionInfoList.get(currentIndex).tts_file.lastIndexOf("/") + 1);
            IjkVideoPlayer.getInstance().setAvoid( true ,volume_ratio);
            play(FileUtil.getSoundSdDir(App.getInstance()) + File.separator + MD5Util.md5(soundPath) + File.separator + fileName);
        }
    }

    /**
     * Clearing the index lets the same motion play again; the current clip is paused, not stopped.
     */
    public void resetIndex() {
        currentIndex = -1;
        pause();
    }

    public boolean isVoiceOpen() {
        return isVoiceOpen;
    }

    /**
     * Saved at once and checked on the next pick; a clip already playing is not stopped.
     */
    public void setVoiceOpen(boolean voiceOpen) {
        isVoiceOpen = voiceOpen;
        SPUtils.put(App.getInstance(), "CACHE_LESSON_SOUND", isVoiceOpen);
    }
}
