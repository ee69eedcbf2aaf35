// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player.IjkMediaPlayer): plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** ijkplayer's error code for a failed network read. */
    private static final int ERROR_NO_NETWORK = -10000;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private volatile boolean mPrepared;
    private volatile boolean mReleased;
    // Position to start from: the "seek-at-start" option or a seek asked for before preparing.
    private long mStartPosition;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    public IjkMediaPlayer() {
        // Like ijkplayer, playback starts once prepared; rendering start is reported after that.
        mPlayer.setOnPreparedListener(mp -> {
            if (mReleased) {
                return;
            }
            mPrepared = true;
            if (mStartPosition > 0) {
                mp.seekTo((int) mStartPosition);
            }
            mp.start();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
            // This rendering start is sent right after onPrepared, before any frame is drawn;
            // ijkplayer reports it when the first video frame is actually rendered.
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        // Returning false lets MediaPlayer follow the error with a completion, as ijkplayer does.
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            mPrepared = false;
            int code = extra == MediaPlayer.MEDIA_ERROR_IO ? ERROR_NO_NETWORK : what;
            return mOnErrorListener != null && mOnErrorListener.onError(this, code, extra);
        });
        mPlayer.setOnInfoListener((mp, what, extra) ->
                what != MEDIA_INFO_VIDEO_RENDERING_START && mOnInfoListener != null
                        && mOnInfoListener.onInfo(this, what, extra));
        mPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        // sarNum and sarDen are always 1 here, whereas ijkplayer passes the stream's sample aspect
        // ratio.
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
    }

    /**
     * Only "seek-at-start" has an effect; ijkplayer hands every other numeric option to its native
     * player.
     */
    public void setOption(int category, String name, long value) {
        if ("seek-at-start".equals(name)) {
            mStartPosition = value;
        }
    }

    // The remaining ijkplayer options tune its own demuxer and cache; MediaPlayer has no match.
    public void setOption(int category, String name, String value) {
    }

    /**
     * Empty in this stub; ijkplayer passes the value on to its native cache.
     */
    public void setCacheShare(int share) {
    }

    // MediaPlayer streams without a cache file, so nothing is ever cached.
    public long getCacheStatisticFilePos() {
        return 0;
    }

    public void setDataSource(String path) throws IOException {
        // "ijkio:cache:...:http://host/x" names ijkplayer's own protocols ahead of the real address.
        if (path != null && path.startsWith("ijkio:")) {
            int scheme = path.indexOf("://");
            path = path.substring((scheme > 0 ? path.lastIndexOf(':', scheme - 1) : path.lastIndexOf(':')) + 1);
        }
        mPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void setSurface(Surface surface) {
        if (!mReleased) {
            mPlayer.setSurface(surface);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void start() {
        if (mPrepared) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
        } else {
            mStartPosition = msec;
        }
    }

    public void stop() {
        if (mPrepared) {
            mPrepared = false;
            mPlayer.stop();
        }
    }

    public void release() {
        mReleased = true;
        mPrepared = false;
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mPrepared ? mPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPrepared ? mPlayer.getVideoHeight() : 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
