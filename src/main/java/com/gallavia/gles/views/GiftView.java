/*
 * Plays a video clip through a MediaPlayer into a GiftRender renderer inside a GLTextureView. It
 * repeats the clip loopCount times, then hides the render and notifies an OnCompletionListener.
 * Control goes through named tasks that onViewCreated stores and runTask triggers: setUrl queues a
 * full recreate, and start, pause and stop queue the matching task. The first time the texture
 * surface appears, a renderer is built. Its consumer posts to the main thread once the renderer's
 * input SurfaceTexture is ready, wraps that texture in a Surface and runs create_if_not_exists, so
 * the player decodes into the renderer. The player field and the loop counters are shared by the
 * tasks, the MediaPlayer callbacks and the public methods.
 */
package com.gallavia.gles.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.gallavia.gles.GLTextureView;
import com.gallavia.gles.renders.GiftRender;

import java.io.IOException;
import java.util.Map;

public class GiftView extends GLTextureView<GiftRender> implements TextureView.SurfaceTextureListener {
    static final String TAG = "GiftView";
    /**
     * These are the names under which onViewCreated stores its tasks and which the public methods
     * pass to runTask.
     */
    static final String TASK_START = "start";
    static final String TASK_PAUSE = "pause";
    static final String TASK_CREATE = "create";
    static final String TASK_CREATE_IF_NOT_EXISTS = "create_if_not_exists";
    static final String TASK_STOP = "stop";

    private String url;
    /**
     * Sets how many plays finish before completion is reported; curLoopCount counts finished
     * plays, and setUrl resets it to 0.
     */
    private int loopCount = 1;
    private int curLoopCount = 0;
    private MediaPlayer player;
    private PlayerListener playerListener = new PlayerListener();
    private OnCompletionListener onCompletionListener;

    public GiftView(Context context) {
        super(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onViewCreated(Context context, Map<String, Runnable> taskMap) {
        super.onViewCreated(context, taskMap);

        // Runs when the renderer's input surface becomes ready. An existing player only receives
        // the new surface and keeps playing; otherwise a player is built from url, if one is set.
        taskMap.put(TASK_CREATE_IF_NOT_EXISTS, new Runnable() {
            @Override
            public void run() {
                LogD("TASK_CREATE_IF_NOT_EXISTS");
                if (player != null) {
                    player.setSurface(getSurface());
                } else {
                    releasePlayer();
                    if (url != null) {
                        createPlayer(url, getSurface());
                    }

                    GiftRender render = getRenderer();
                    // The render stays hidden when url is null or the clip failed to open, because
                    // player is then still null.
                    if (render != null) render.setHidden(player == null);
                }
            }
        });

        // Unlike create_if_not_exists, this always discards the current player and starts the clip
        // from the beginning; setUrl queues it.
        taskMap.put(TASK_CREATE, new Runnable() {
            @Override
            public void run() {
                LogD("TASK_CREATE");
                releasePlayer();
                if (url != null) {
                    createPlayer(url, getSurface());
                }

                GiftRender render = getRenderer();
                if (render != null) render.setHidden(player == null);
            }
        });

        taskMap.put(TASK_START, new Runnable() {
            @Override
            public void run() {
                // The guards make a repeated start or pause, or a call with no player, do nothing.
                if (player != null && !player.isPlaying())
                    player.start();
            }
        });

        taskMap.put(TASK_PAUSE, new Runnable() {
            @Override
            public void run() {
                if (player != null && player.isPlaying())
                    player.pause();
            }
        });

        taskMap.put(TASK_STOP, new Runnable() {
            @Override
            public void run() {
                releasePlayer();
            }
        });
    }

    @Override
    protected void onViewDestroyed() {
        // Queues the stop task, which releases the player, before the base class's teardown.
        stop();
        super.onViewDestroyed();
    }

    /**
     * prepare() blocks until the source is ready, and this is called only from the create tasks.
     * Any previous player is detached and stopped first, and the new one is prepared and started
     * before it is stored in the field.
     */
    private synchronized void createPlayer(String url, Surface surface) {
        MediaPlayer oldPlayer = player;
        // This local shadows the field, so the field keeps its old value until start has returned.
        MediaPlayer player = new MediaPlayer();
        Surface surface2 = surface;
        try {
            if (oldPlayer != null) {
                oldPlayer.setSurface(null);
                oldPlayer.stop();
            }
            LogD("url=" + url + ", surface=" + surface2);
            player.setDataSource(url);
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                    LogD("onVideoSizeChanged width=" + width + ", height=" + height);
                }
            });
            player.setOnCompletionListener(playerListener);
            player.setOnInfoListener(playerListener);
            player.prepare();
            // A surface that is no longer valid is replaced with null, so the player is never
            // handed a dead surface.
            if (surface2 != null && !surface.isValid())
                surface2 = null;
            player.setSurface(surface2);
            player.start();
            this.player = player;
            if (oldPlayer != null) {
                // the old player is released on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        oldPlayer.release();
                    }
                });
            }
        } catch (IOException e) {
            // Only IOException from setDataSource or prepare is caught. The new player is released
            // and the field is not changed; other exceptions propagate to the task that called
            // this.
            player.release();
            // A clip that cannot be opened ends at once: no render shows, and the listener is told.
            if (onCompletionListener != null) {
                onCompletionListener.onComplete(GiftView.this);
            }
        }
    }

    public void setLoopCount(int count) {
        // Zero and negative counts are ignored and the previous value is kept; the default of 1
        // plays the clip once.
        if (count > 0)
            loopCount = count;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        // Resets the loop counter and hides the renderer with a zero video size. The real size
        // comes back when the new clip reports MEDIA_INFO_VIDEO_RENDERING_START, and the full
        // recreate is then queued.
        this.url = url;
        curLoopCount = 0;
        GiftRender render = getRenderer();
        if (render != null) {
            render.setHidden(true);
            render.setVideoSize(0, 0);
        }
        runTask(TASK_CREATE);
    }

    public void setHighlight(float value) {
        GiftRender render = getRenderer();
        if (render != null)
            render.setHighlight(value);
    }

    public void pause() {
        runTask(TASK_PAUSE);
    }

    public boolean isPlaying() {
        // Reads the player directly instead of through a task; returns false when no player
        // exists.
        if (player != null)
            return player.isPlaying();
        return false;
    }

    public void stop() {
        runTask(TASK_STOP);
    }

    public void start() {
        runTask(TASK_START);
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        LogD("onSurfaceTextureAvailable width=" + width + ", height=" + height + " surface=" + surface);
        GiftRender render = getRenderer();
        if (render == null) {
            GiftRender render2 = new GiftRender(surface, width, height, new GiftRender.Consumer() {
                @Override
                public void onSurfaceAvailable(final SurfaceTexture surface) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setSurface(new Surface(surface));
                            runTask(TASK_CREATE_IF_NOT_EXISTS);
                        }
                    });
                }
            });
            setRenderer(render2);
            // Shows the render at once; the create tasks hide it again if no player results.
            render2.setHidden(false);
            render2.start();
        } else {
            // When a renderer already exists, it is pointed at the new surface, reset and redrawn;
            // the player is left as it is.
            render.setSurface(surface);
            render.reset();
            render.invalidate();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogD("onSurfaceTextureSizeChanged width=" + width + ", height=" + height);
        GiftRender render = getRenderer();
        if (render != null) {
            render.setSize(width, height);
        }
    }

    private void releasePlayer() {
        // Detaches the surface before stop and release, then clears the field so isPlaying, start
        // and pause see no player. Does nothing when no player exists.
        if (player != null) {
            player.setSurface(null);
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogD("onSurfaceTextureDestroyed");
        GiftRender render = getRenderer();
        if (render != null) {
            render.setSurface(null);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself; the renderer has
        // just been detached from it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public static interface OnCompletionListener {
        public void onComplete(GiftView view);
    }

    private class PlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

        @Override
        public void onCompletion(MediaPlayer player) {
            // With loopCount 3, completions 1 and 2 call start on the same player to play the clip
            // again. Completion 3 reaches 3 >= 3, so it releases the player, hides the render and
            // notifies the listener.
            curLoopCount++;
            LogD("MediaPlayer onCompletion loopCount=" + curLoopCount + "/" + loopCount);
            if (curLoopCount >= loopCount) {
                releasePlayer();
                GiftRender render = getRenderer();
                if (render != null)
                    render.setHidden(true);
                if (onCompletionListener != null) {
                    onCompletionListener.onComplete(GiftView.this);
                }
            } else if (loopCount > 0 && GiftView.this.player != null) GiftView.this.player.start();
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            GiftRender render = getRenderer();
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // Passes the video size to the renderer at the first rendered frame, replacing
                    // the 0x0 that setUrl set.
                    LogD("MEDIA_INFO_VIDEO_RENDERING_START: videoWidth=" + mp.getVideoWidth() + ", videoHeight=" + mp.getVideoHeight());
                    if (render != null) {
                        render.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    LogD("MEDIA_INFO_BUFFERING_START:");
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LogD("MEDIA_INFO_BUFFERING_END:");
                    break;
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    LogD("MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    LogD("MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    LogD("MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    LogD("MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    LogD("MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    LogD("MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                default:
            }
            // Returning false reports the event as unhandled; every case except rendering start
            // only logs.
            return false;
        }
    }
}
