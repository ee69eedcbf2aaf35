/*
 * Plays one video at a time through an IjkMediaPlayer, draws its frames with a
 * VideoTextureRenderer into whichever TextureView is bound, and reports playback events to weakly
 * held listeners. Public calls such as setUrl, start, pause, seekTo and stop only queue named
 * Runnables on a private HandlerThread. That worker thread creates, drives and releases the native
 * player. Status changes and listener callbacks are posted to the main thread. The renderer's own
 * SurfaceTexture becomes the player's output Surface, and binding a TextureViewHolder points the
 * renderer's output at that view's texture. While playing, a 100 ms main-thread poller reports
 * progress, and pauses or key changes send watched seconds through LogUtil.
 */
package com.gallavia.gles.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.gallavia.gles.Itf;
import com.gallavia.gles.renders.VideoTextureRenderer;
import com.calrano.oxygen.App;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.VideoUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoPlayer implements TextureView.SurfaceTextureListener {
    /**
     * Created eagerly and returned by getInstance. progressRunnable locks on this object, which is
     * the same monitor that the synchronized createIjkPlayer and releasePlayer take when they run
     * on this instance.
     */
    private static IjkVideoPlayer _player = new IjkVideoPlayer();
    /**
     * Optional hook that createIjkPlayer applies to a new, not yet configured player before
     * setDataSource; it can set options and return a different URL. When it is null the URL is
     * used as given. initTransposer installs the default one.
     */
    URLTransposer transposer;

    /**
     * Cover image passed to the renderer. bind stores it only when the holder already has a
     * texture, and onSurfaceTextureAvailable applies it again each time a view texture is
     * attached.
     */
    private Bitmap bitmap;
    // 必须使用Handler发消息执行任务
    protected Map<String, Runnable> tasks = new HashMap<>();
    // 主线程Handler(执行回调接口 & 定时器)
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    //  后台线程（主要用于执行Task）
    private Handler handler;
    /**
     * Backing thread for handler. Every named task runs on it in posting order, so tasks never
     * overlap each other. destroy quits it and sets the field to null.
     */
    private HandlerThread thread;

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_COMPLETED = 4;
    public static final int STATUS_ERR_STOPPED = 5;

    /**
     * Written by the main-thread runnables posted from the on* callbacks, and also directly by
     * releasePlayer on whichever thread calls it. A posted update can therefore land after an IDLE
     * reset.
     */
    private int status = STATUS_IDLE;   //播放器状态
    /**
     * Offset in milliseconds. TASK_SEEK reads it, and createIjkPlayer uses it as seek-at-start
     * when it is positive and then sets it back to 0.
     */
    private long seekTime;
    /**
     * Source that TASK_CREATE and TASK_CREATE_IF_NOT_EXISTS read. When it is null or empty, those
     * tasks only release the old player.
     */
    private String url;

    /**
     * Report id for watch time. bind sets it before checking whether the holder changed.
     */
    private String key;


    /**
     * Output for the native player. It is built once from the renderer's video texture, kept
     * across player recreation, and released only by destroy.
     */
    Surface surface;
    /**
     * The single holder whose texture the renderer draws to. Holders compare themselves with it by
     * reference to decide whether to forward their callbacks.
     */
    private TextureViewHolder textureViewHolder;


    static final String TAG = "IjkVideoPlayer";


    /**
     * Weak references let a listener that was never removed still be collected. The copy-on-write
     * list lets the dispatch loops iterate while add or remove run on another thread. Cleared
     * references are skipped during dispatch and pruned in addPlayerListener and
     * removePlayerListener.
     */
    List<WeakReference<PlayerListener>> playerListeners = new CopyOnWriteArrayList<>();

    /**
     * Cache whose data path and map path the default transposer passes to ijk, both keyed by the
     * rewritten URL.
     */
    private DJCacheManager.CacheHolder fileCache = DJCacheManager.getManager().getVideoCache();


    public String getUrl() {
        return url;
    }

    /**
     * The constructor loads it from preferences under CACHE_MV_QUALITY, with a default of "m".
     * setQuality changes only this field.
     */
    private String quality = "m";

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }


    /**
     * Read by the default transposer through setLooping, so a change takes effect only on the next
     * player that is created.
     */
    private boolean isLoop = false;

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }


    /**
     * When avoid is set, the next player starts with volume_ratio on both channels.
     * createIjkPlayer then clears the flag, so it applies to one player only.
     */
    private boolean avoid = false;
    private float volume_ratio;

    public void setAvoid(boolean avoid, float ratio) {
        this.avoid = avoid;
        this.volume_ratio = ratio;
    }


    /**
     * Start of the current watch-time window in milliseconds. onStarted, onPaused and a key change
     * in onBindChanged reset it. Both report checks treat Long.MAX_VALUE as no open window.
     */
    private long reportTime = -1;
    /**
     * Time of the last cache-share toggle made by the poller; -1 until the first poll.
     */
    private long lastRecordTime = -1;


    //进度回调线程(仅在该线程内执行进度回调)
    private Runnable progressRunnable = new Runnable() {
        // Runs on the main thread. Each run reads the player under the lock and then reposts
        // itself 100 ms later, so it keeps looping until stopProgressAndWakeLock removes it.
        @Override
        public void run() {
            synchronized (_player) {
                if (ijkMediaPlayer != null) {
                    long currentTime = System.currentTimeMillis();

                    // Toggles the cache share at most once every 5 s, and also on the first run
                    // because lastRecordTime starts at -1. Example: a toggle at t=0; runs at t=100
                    // through t=5000 skip it; the run at t=5100 toggles again because 5100 > 5000.
                    if (lastRecordTime == -1 || currentTime - lastRecordTime > 5 * 1000) {
                        lastRecordTime = currentTime;
                        ijkMediaPlayer.setCacheShare(1);
                        ijkMediaPlayer.setCacheShare(0);
                    }

                    long pos = ijkMediaPlayer.getCurrentPosition();
                    long duration = ijkMediaPlayer.getDuration();
                    // A duration of 0 or less, as before preparation finishes, suppresses the
                    // report while the position is still read.
                    if (duration > 0)   //duration > 0时才报进度
                        onProgress(pos, duration);
                }
            }

            // The repost happens outside the lock and even when the player is null, so polling
            // continues across player recreation.
            mainHandler.postDelayed(progressRunnable, 100);
        }
    };

    /**
     * setUrl resets both fields. rotate holds the degrees from the last rotation info event and is
     * sent with every size change.
     */
    private int retryCount = 0;
    private int rotate = 0;

    /**
     * Not reference counted, so one release undoes any number of acquire calls. onStarted acquires
     * it, and the stop, pause, error and completion paths release it.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * One listener object is attached to every player this instance creates.
     */
    private IjkListener ijkListener = new IjkListener();

    /**
     * The thread and handler must exist before createTasks, because addTask posts to the handler.
     * Each name is registered only after the worker has run its addTask post. The renderer is
     * started last, after the tasks are queued.
     */
    public IjkVideoPlayer() {
        thread = new HandlerThread("IjkVideoPlayer");
        thread.start();
        handler = new Handler(thread.getLooper());
        createTasks();
        renderer = new VideoTextureRenderer(null, 32, 32, new VideoTextureRenderer.Consumer() {
            @Override
            public void onSurfaceAvailable(SurfaceTexture videoTexture) {
                // The work moves to the main thread, so the surface field is set there. The create
                // task is then reached through a wrapper posted to the worker. This way the map
                // lookup in runTask(String) runs on the worker after the registrations queued in
                // the constructor.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The Surface is created only once. Later renderer callbacks reuse the
                        // existing one.
                        if (getSurface() == null) {
                            setSurface(new Surface(videoTexture));
                        }
                        runTask(new Runnable() {
                            @Override
                            public void run() {
                                runTask(TASK_CREATE_IF_NOT_EXISTS);
                            }
                        });
                    }
                });
            }
        });
        renderer.start();

        // If the service is unavailable, mWakeLock stays null.
        PowerManager powerManager = (PowerManager) App.getInstance().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "gallavia:wakelock");
            mWakeLock.setReferenceCounted(false);
        }

        quality = (String) SPUtils.get(App.getInstance(), "CACHE_MV_QUALITY", "m");
    }

    private Surface getSurface() {
        return surface;
    }

    /**
     * The previous Surface is not released here. The only caller in this class sets a Surface when
     * none exists.
     */
    private void setSurface(Surface surface) {
        LogD("setSurface " + surface);
        this.surface = surface;
    }

    /**
     * Calling this twice is harmless: the second call finds null and does nothing.
     */
    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    VideoTextureRenderer renderer;

    private VideoTextureRenderer getRenderer() {
        return renderer;
    }

    private void setRenderer(VideoTextureRenderer renderer) {
        this.renderer = renderer;
    }


    public static IjkVideoPlayer getInstance() {

        return _player;
    }

    //根据task标签运行Task
    public void runTask(String index) {
        if (tasks.containsKey(index)) {
            handler.removeCallbacks(tasks.get(index));
            handler.post(tasks.get(index));
        }
    }

    /**
     * Unnamed runnables bypass the map and are never coalesced.
     */
    public void runTask(Runnable runnable) {
        handler.post(runnable);
    }

    public void runTask(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * The map is changed only on the worker thread, so an entry appears after the work queued
     * before it. Reusing a key replaces the earlier runnable.
     */
    public void addTask(final String key, final Runnable runnable) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                tasks.put(key, runnable);
            }
        });
    }

    /**
     * containsKey is checked immediately. A key whose addTask is still queued is therefore not
     * removed. Posts that are already pending still run.
     */
    public void removeTask(String key) {
        if (tasks.containsKey(key)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tasks.remove(key);
                }
            });
        }
    }

    /**
     * Only the names are dropped. Runnables already posted still execute.
     */
    public void clearAll() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                tasks.clear();
            }
        });
    }

    /**
     * Unlike runTask(String), pending copies are not removed first, so repeated calls schedule
     * several runs.
     */
    public void runTask(String index, long delay) {
        if (tasks.containsKey(index)) {

            handler.postDelayed(tasks.get(index), delay);
        }
    }

    //根据task标签停止Task
    public void stopTask(String index) {
        if (tasks.containsKey(index)) {

            handler.removeCallbacks(tasks.get(index));
        }
    }

    static final String TASK_CREATE = "create";
    static final String TASK_START = "start";
    static final String TASK_PAUSE = "pause";
    static final String TASK_STOP = "stop";
    static final String TASK_SEEK = "seek";
    static final String TASK_ASSIGN_SIZE = "assign_size";
    static final String TASK_CREATE_IF_NOT_EXISTS = "create_if_not_exists";

    /**
     * The status and listeners are updated on the main thread, but the wake lock is acquired at
     * once on the calling thread. Polling is posted after the listener loop, so listeners see
     * onStarted before the first progress report.
     */
    private void onStarted() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                status = STATUS_PLAYING;
                reportTime = System.currentTimeMillis();
                LogD("xinjun:status modify to STATUS_PLAYING ---onStarted");
                for (WeakReference<PlayerListener> ref : playerListeners) {
                    PlayerListener l = ref.get();
                    if (l == null) continue;
                    l.onStarted();
                }
                //开始监听进度
                mainHandler.post(progressRunnable);
            }
        });

        mWakeLock.acquire();
    }

    private void onCompleted() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                status = STATUS_COMPLETED;
                LogD("xinjun:status modify to STATUS_COMPLETED ---onCompleted");
                for (WeakReference<PlayerListener> ref : playerListeners) {
                    PlayerListener l = ref.get();
                    if (l == null) continue;
                    l.onCompleted();
                }
            }
        });
        //移除进度监听
        stopProgressAndWakeLock();
    }

    /**
     * Closes the watch window. If a key is set and more than 5 s have passed, the whole seconds
     * are reported, with user id "0" when not logged in. The window then restarts at the pause
     * time.
     */
    private void onPaused() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                status = STATUS_PAUSED;
                LogD("xinjun:status modify to STATUS_PAUSED ---onPaused");
                for (WeakReference<PlayerListener> ref : playerListeners) {
                    PlayerListener l = ref.get();
                    if (l == null) continue;
                    l.onPaused();
                }

                long currentTime = System.currentTimeMillis();
                String userId = "0";
                if (SessionUtil.isLogin(App.getInstance(), false)) {
                    userId = "" + SessionUtil.getSession(App.getInstance()).getUid();
                }
                // Example: reportTime 1000 and pause at 13700 give 12700 ms, which is more than
                // 5000, so 12 seconds are reported. A pause at 4000 reports nothing but still
                // resets the window.
                if (key != null && reportTime != Long.MAX_VALUE) {
                    if (currentTime - reportTime > 5 * 1000) {
                        LogUtil.sendPlayLogToServer("play", key, (int) ((currentTime - reportTime) / 1000), userId);
                    }
                }
                reportTime = currentTime;
            }
        });
        //移除进度监听
        stopProgressAndWakeLock();
    }

    private void onError(String errmsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                status = STATUS_ERR_STOPPED;
                LogD("xinjun:status modify to STATUS_ERR_STOPPED ---onError");
                for (WeakReference<PlayerListener> ref : playerListeners) {
                    PlayerListener l = ref.get();
                    if (l == null) continue;
                    l.onError(errmsg);
                }
            }
        });
        //移除进度监听
        stopProgressAndWakeLock();
    }

    private void onStopped() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                status = STATUS_STOPPED;
                LogD("xinjun:status modify to STATUS_STOPPED ---onStopped");
                for (WeakReference<PlayerListener> ref : playerListeners) {
                    PlayerListener l = ref.get();
                    if (l == null) continue;
                    l.onStopped();
                }
            }
        });
        //移除进度监听
        stopProgressAndWakeLock();
    }

    private void stopProgressAndWakeLock() {
        // The removal runs on the main thread, where the poller runs and a start posts it, so a run
        // in progress cannot repost after it and a later start still polls.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mainHandler.removeCallbacks(progressRunnable);
            }
        });
        // Released immediately on the calling thread. Because it is not reference counted, a
        // single release clears it no matter how often it was acquired.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * Called from the poller while it holds the lock. Posting moves the listener calls to a later
     * main-thread message, outside that lock.
     */
    private void onProgress(final long progress, final long duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<PlayerListener> ref : playerListeners) {
                    PlayerListener l = ref.get();
                    if (l == null) continue;
                    l.onProgress(progress, duration);
                }
            }
        });
    }

    private void onSizeChanged(final int width, final int height, final int rotate) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<PlayerListener> ref : playerListeners) {
                    PlayerListener l = ref.get();
                    if (l == null) continue;
                    l.onSizeChanged(width, height, rotate);
                }
            }
        });
    }

    /**
     * Listeners are notified on every call, even when the key is unchanged. Time is reported and
     * the window restarted only when newKey is non-null and differs from oldKey. An unbind passes
     * null and neither reports nor resets.
     */
    private void onBindChanged(final String newKey, final String oldKey) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<PlayerListener> ref : playerListeners) {
                    PlayerListener l = ref.get();
                    if (l == null) continue;
                    l.onBindChanged(newKey, oldKey);
                }

                if (newKey != null && !Objects.equals(newKey, oldKey)) {    //如果key变了
                    long currentTime = System.currentTimeMillis();

                    String userId = "0";
                    if (SessionUtil.isLogin(App.getInstance(), false)) {
                        userId = "" + SessionUtil.getSession(App.getInstance()).getUid();
                    }

                    // Example: key "a" bound at reportTime 0, then "b" bound at 8000, reports 8
                    // seconds for "a" and starts a new window at 8000.
                    if (oldKey != null && reportTime != Long.MAX_VALUE) {   //老key有效 && 开始计时有效 ——> 上报老key使用时长
                        if (currentTime - reportTime > 5 * 1000) {
                            LogUtil.sendPlayLogToServer("play", oldKey, (int) ((currentTime - reportTime) / 1000), userId);
                        }
                    }
                    reportTime = currentTime;
                }
            }
        });
    }

    private void createTasks() {
        //播放器不存在则创建，已存在则重设Surface
        addTask(TASK_CREATE_IF_NOT_EXISTS, new Runnable() {
            @Override
            public void run() {
                LogD("TASK_CREATE_IF_NOT_EXISTS " + (ijkMediaPlayer != null ? "has" : "has not") + " player, surface=" + getSurface());
                // With an existing player, only the output surface is switched and playback
                // continues. Otherwise the player is built from url if one is set.
                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.setSurface(getSurface());
                } else {
                    releasePlayer();
                    if (!TextUtils.isEmpty(getUrl())) {
                        createIjkPlayer(getUrl(), getSurface());
                        // onStarted fires as soon as the player object exists, before preparation
                        // finishes.
                        if (ijkMediaPlayer != null) onStarted();
                    }
                }
            }
        });

        //创建
        addTask(TASK_CREATE, new Runnable() {
            @Override
            public void run() {
                LogD("TASK_CREATE");
                // Always releases first, so calling setUrl again with the same URL still restarts
                // playback.
                releasePlayer();
                if (!TextUtils.isEmpty(getUrl())) {
                    createIjkPlayer(getUrl(), getSurface());
                    if (ijkMediaPlayer != null) onStarted();
                    reportEvent();
                }
            }
        });

        //重新开启
        addTask(TASK_START, new Runnable() {
            @Override
            public void run() {
                LogD("TASK_START");
                // Does nothing when there is no player. After TASK_STOP released the player, start
                // has no effect until a create task runs.
                if (ijkMediaPlayer != null && !ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.start();
                    onStarted();
                }
            }
        });

        //暂停
        addTask(TASK_PAUSE, new Runnable() {
            @Override
            public void run() {
                LogD("TASK_PAUSE");
                // Reports a pause only when the player is actually playing, so a repeated pause
                // sends no second play log. The renderer is invalidated in every case so it
                // redraws.
                if (ijkMediaPlayer != null && ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.pause();
                    onPaused();
                }

                if (renderer != null) {
                    renderer.invalidate();
                }

            }
        });

        //停止并释放
        addTask(TASK_STOP, new Runnable() {
            @Override
            public void run() {
                LogD("TASK_STOP");
                // Listeners get onStopped even when no player existed. releasePlayer sets IDLE at
                // once, and STOPPED follows on the main thread.
                releasePlayer();
                onStopped();
            }
        });

        //调整seek时间
        addTask(TASK_SEEK, new Runnable() {
            @Override
            public void run() {
                LogD("TASK_SEEK seekTime=" + seekTime);
                // seekTime is not cleared here. With no player, the value stays and a later
                // createIjkPlayer uses it as the start offset, unless setUrl overwrites it first.
                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.seekTo(seekTime);
                }
            }
        });

        addTask(TASK_ASSIGN_SIZE, new Runnable() {
            @Override
            public void run() {
                LogD("TASK_ASSIGN_SIZE");
                // Pushes the player's current dimensions to the renderer so a newly attached view
                // can lay out before the next rendering-start event. Before preparation they may
                // be 0.
                if (ijkMediaPlayer != null && renderer != null) {
                    renderer.setVideoSize(ijkMediaPlayer.getVideoWidth(), ijkMediaPlayer.getVideoHeight());
                }
            }
        });
    }

    private void reportEvent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", quality);
        params.put("mid", key);
    }

    /**
     * After this, every renderer-guarded method does nothing, and setUrl no longer queues
     * TASK_CREATE.
     */
    private void releaseRender() {
        if (renderer != null) {
            renderer.stop();
            renderer = null;
        }
    }

    /**
     * The renderer and surface are torn down on the caller's thread first. Pending worker messages
     * are then dropped and a final release is posted. quitSafely still runs messages already
     * queued, so that release runs before the looper exits.
     */
    public void destroy() {
        releaseRender();
        releaseSurface();
        tasks.clear();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        if (thread != null) {
            try {
                handler.removeCallbacksAndMessages(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        releasePlayer();
                    }
                });
                thread.quitSafely();
            } catch (Exception ignore) {
            }
            thread = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    /**
     * Without a holder, the size defaults to 100x100 and the binding is cleared without touching
     * the renderer's current surface. The key changes even when the holder is the same, but then
     * onBindChanged does not fire and the watch window is kept.
     */
    public void bind(TextureViewHolder holder, Bitmap bitmap, String key) {
        SurfaceTexture surfaceTexture = null;
        int w = 100;
        int h = 100;
        if (holder != null) {
            surfaceTexture = holder.surface;
            w = holder.width;
            h = holder.height;
        }
        LogD("bind textureViewHolder=" + holder + ", key=" + key + ", width = " + w + ", height = " + h);
        String oldKey = this.key;
        this.key = key;
        if (textureViewHolder == holder) return;

        textureViewHolder = holder;
        // If the view's texture is not ready yet, the holder forwards onSurfaceTextureAvailable
        // later because it is now bound. In that case the bitmap argument is not stored.
        if (surfaceTexture != null) {   //相当于执行onSurfaceTextureAvailable
            this.bitmap = bitmap;
            onSurfaceTextureAvailable(surfaceTexture, w, h);
        }
        onBindChanged(key, oldKey);
    }

    /**
     * Only the bound holder can unbind; any other holder is ignored. The renderer is detached
     * through onSurfaceTextureDestroyed(null), and then the change is reported with a null new
     * key, which sends no play log.
     */
    public void unbind(TextureViewHolder holder) {
        if (holder == textureViewHolder) {
            String oldKey = key;
            key = null;
            textureViewHolder = null;
            onSurfaceTextureDestroyed(null);
            onBindChanged(key, oldKey);
        }
    }

    public boolean isBind(TextureViewHolder textureView) {
        return textureView == textureViewHolder;
    }

    /**
     * Keeps the latest texture and size of one TextureView so bind can attach it at any time.
     * Callbacks are forwarded only while this holder is the player's bound holder.
     */
    public static class TextureViewHolder implements TextureView.SurfaceTextureListener {

        SurfaceTexture surface;
        int width;
        int height;

        private IjkVideoPlayer player;

        public void setPlayer(IjkVideoPlayer player) {
            this.player = player;
        }

        public TextureViewHolder(IjkVideoPlayer player, TextureView textureView) {
            this.player = player;
            textureView.setOpaque(false);        // 背景透明
            textureView.setSurfaceTextureListener(this);
            textureView.setVisibility(View.VISIBLE);
            textureView.setSurfaceTextureListener(this);

        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = surfaceTexture;
            this.width = width;
            this.height = height;
            if (TextureViewHolder.this == player.textureViewHolder)    //绑定的才能执行
                player.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            this.surface = surfaceTexture;
            this.width = width;
            this.height = height;
            if (TextureViewHolder.this == player.textureViewHolder)    //绑定的才能执行
                player.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Clearing surface makes a later bind of this holder skip the attach until the view
            // creates a new texture. Forwarding lets the player detach the renderer from the
            // released texture.
            surfaceTexture.release();
            surface = null;
            if (TextureViewHolder.this == player.textureViewHolder)    //绑定的才能执行
                return player.onSurfaceTextureDestroyed(surfaceTexture);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            this.surface = surfaceTexture;
            if (TextureViewHolder.this == player.textureViewHolder)    //绑定的才能执行
                player.onSurfaceTextureUpdated(surfaceTexture);
        }

    }

    /**
     * 仅仅视频
     */
    public void setUrl(String url, long seektime) {
        // The fields are set on the caller's thread before TASK_CREATE is queued, so the worker
        // reads the new values. Two calls made before the worker runs collapse into one create
        // that uses the latest values. Without a renderer, nothing is queued.
        this.url = url;
        retryCount = 0;
        rotate = 0;
        seekTime = seektime;
        if (renderer != null) {
            // Clearing the renderer and the video size drops the previous video's layout until the
            // new rendering-start event.
            renderer.reset();
            renderer.setVideoSize(0, 0);
            runTask(TASK_CREATE);
        }
    }

    /**
     * 仅仅视频
     */
    public void setUrl(String url) {
        // Same as the two-argument form with an offset of 0, which means no seek-at-start.
        this.url = url;
        retryCount = 0;
        rotate = 0;
        seekTime = 0;
        if (renderer != null) {
            renderer.reset();
            renderer.setVideoSize(0, 0);
            runTask(TASK_CREATE);
        }
    }

    public void setBitmapIfNeeded(Bitmap bitmap) {
        LogD("setBitmapIfNeeded bitmap=" + bitmap);
        // The bitmap is stored even without a renderer, and onSurfaceTextureAvailable passes it on
        // later.
        this.bitmap = bitmap;
        if (renderer != null) {
            renderer.setBitmapIfNeeded(bitmap);
        }
    }

    public void setHighlight(float value) {
        if (renderer != null) {
            renderer.setHighlight(value);
        }
    }

    public void setBackgroundHighlight(float value) {
        if (renderer != null) {
            renderer.setBackgroundHighlight(value);
        }

    }


    public void pause() {
        // Asynchronous: isPlaying can still return true right after this call.
        runTask(TASK_PAUSE);
    }


    public boolean isPlaying() {
        // Reads the player from the caller's thread without taking the lock.
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
    }

    public void stop() {
        if (renderer != null) {
            // The video size is cleared immediately on the caller's thread, before the worker
            // releases the player.
            renderer.setVideoSize(0, 0);
        }

        runTask(TASK_STOP);
    }

    /**
     * 播放
     */
    public void start() {
        runTask(TASK_START);
    }


    public void seekTo(long time) {
        // The offset is stored before the task is queued, and coalescing means only the latest
        // value is applied.
        seekTime = time;
        runTask(TASK_SEEK);
    }


    /**
     * 获取这个方法于 ijkMediaPlayer 状态有关，状态不同，返回值不同
     */
    public long getCurrentPosition() {
        // Returns 0 when no player exists; otherwise the value comes straight from ijk in
        // milliseconds.
        if (ijkMediaPlayer != null)
            return ijkMediaPlayer.getCurrentPosition();
        return 0;
    }

    /**
     * 获取这个方法于 ijkMediaPlayer 状态有关，状态不同，返回值不同
     */
    public long getDuration() {
        if (ijkMediaPlayer != null)
            return ijkMediaPlayer.getDuration();
        return 0;
    }

    //回调在主线程执行
    public void setOnAspectChangedListener(final Itf.OnAspectChangedListener onAspectChangedListener) {
        // The wrapper moves each callback to the main thread. A null listener still installs a
        // wrapper that drops the events. Only the current renderer is affected.
        if (getRenderer() != null) {
            getRenderer().setOnAspectChangedListener(new Itf.OnAspectChangedListener() {
                @Override
                public void onChanged(final float aspectX, final float aspectY, final float paddingX, final float paddingY) {
                    if (onAspectChangedListener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onAspectChangedListener.onChanged(aspectX, aspectY, paddingX, paddingY);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Every method is invoked on the main thread, through the dispatch loops posted to
     * mainHandler.
     */
    public interface PlayerListener {
        void onProgress(long progress, long duration);

        void onSizeChanged(int width, int height, int rotate);

        void onStarted();

        void onCompleted();

        void onPaused();

        void onError(String errmsg);

        void onStopped();

        void onBindChanged(String newKey, String oldKey);
    }

    /**
     * Compares by identity, so adding the same object twice keeps one entry. Cleared references
     * are pruned along the way. The caller must hold the listener strongly, or it is collected and
     * silently dropped.
     */
    public void addPlayerListener(PlayerListener listener) {
        boolean has = false;
        List<WeakReference<PlayerListener>> deleteRefs = new ArrayList<>();
        for (WeakReference<PlayerListener> ref : playerListeners) {
            if (ref.get() == listener) has = true;
            if (ref.get() == null) deleteRefs.add(ref);
        }

        for (WeakReference<PlayerListener> ref : deleteRefs) {
            playerListeners.remove(ref);
        }

        if (has) return;

        playerListeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes every entry for this object and every cleared reference in one pass.
     */
    public void removePlayerListener(PlayerListener listener) {
        List<WeakReference<PlayerListener>> deleteRefs = new ArrayList<>();
        for (WeakReference<PlayerListener> ref : playerListeners) {
            if (ref.get() == listener || ref.get() == null) deleteRefs.add(ref);
        }

        for (WeakReference<PlayerListener> ref : deleteRefs) {
            playerListeners.remove(ref);
        }
    }

    /**
     * Receives the new player before setDataSource so it can set options, and returns the URL to
     * play.
     */
    public interface URLTransposer {
        String transpose(IjkMediaPlayer player, String url);
    }

    /**
     * Rewrites the URL through VideoUtil. It then sets looping from isLoop, a 1 MiB max buffer,
     * mediacodec, file-cache data and map paths keyed by the rewritten URL, accurate seek, packet
     * buffering off, cache-map saving and parsing, reconnect and a timeout option.
     */
    public void initTransposer() {
        setTransposer(new URLTransposer() {
            @Override
            public String transpose(IjkMediaPlayer player, String url) {
                String fixURL = VideoUtil.getVideoPlayDataSource(url, true);
                player.setLooping(isLoop);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 1024);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path", fileCache.getDataPath(fixURL));
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_map_path", fileCache.getMapPath(fixURL));
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "auto_save_map", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "parse_cache_map", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 5000000);
                return fixURL;
            }
        });
    }

    public void setTransposer(URLTransposer transposer) {
        this.transposer = transposer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture postedSurfaceTexture, int width, int height) {
        // The renderer's output moves to the view's texture. TASK_ASSIGN_SIZE runs later on the
        // worker, so the invalidate at the end can still use the old video size until that task
        // runs.
        LogD("onSurfaceTextureAvailable width=" + width + ", height=" + height + " surfaceTexture=" + postedSurfaceTexture);
        if (renderer == null) return;
        renderer.setSurface(postedSurfaceTexture);
        renderer.clearBackground();
        runTask(TASK_ASSIGN_SIZE);
        setBitmapIfNeeded(bitmap);
        renderer.setSize(width, height);
        renderer.invalidate();


    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Only the renderer's output size changes; the player is not involved.
        LogD("onSurfaceTextureSizeChanged width=" + width + ", height=" + height);
        if (renderer != null) {
            renderer.setSize(width, height);
        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Detaches the renderer output. The argument may be null when called from unbind.
        LogD("onSurfaceTextureDestroyed surface=" + surface);
        if (renderer != null) {
            renderer.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        //不用实现
    }

    public void requestUpdate() {
        if (renderer != null) {
            renderer.invalidate();
        }
    }

    /**
     * Written on the worker thread under the lock. The public getters read it from other threads
     * without the lock.
     */
    private IjkMediaPlayer ijkMediaPlayer;

    /**
     * The new player is fully configured before it is published to the field, so other readers
     * never see a half-configured instance. On any exception, the new player is released and an
     * error is reported; the previous player is already gone.
     */
    private synchronized void createIjkPlayer(String url, Surface surface) {
        IjkMediaPlayer player = null;
        try {
            player = new IjkMediaPlayer();
            // The old player is released after the new instance exists and before its setup, so a
            // failed setup leaves no player at all.
            releasePlayer();    //清空老的ijkMediaPlayer
            if (transposer != null) {
                url = transposer.transpose(player, url);
            }
            url = onIjkMediaPlayerPreparingUrl(player, url);
            LogD("url=" + url + ", seektime=" + seekTime + ", surface=" + surface);
            // Example: setUrl(url, 30000) passes 30000 as seek-at-start in option category 4 and
            // resets seekTime to 0, so a later recreation without setUrl starts from the
            // beginning.
            if (seekTime > 0) {
                player.setOption(4, "seek-at-start", seekTime);
                seekTime = 0;
            }
            // Example: avoid=true with ratio 0.3 sets both channels to 0.3. Clearing the flag
            // gives the next player full volume of 1.
            player.setVolume(avoid ? volume_ratio : 1, avoid ? volume_ratio : 1);
            avoid = false;
            player.setDataSource(url);
            // This listener only logs. Sizing comes from the rendering-start and rotation events
            // in onInfo.
            player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                    Log.e(TAG, "onVideoSizeChanged width=" + width + ", height=" + height + " " + sarNum + "/" + sarDen);
                }
            });

            player.setScreenOnWhilePlaying(true);
            player.setOnErrorListener(ijkListener);
            player.setOnInfoListener(ijkListener);
            player.setOnPreparedListener(ijkListener);
            player.setOnCompletionListener(ijkListener);
            player.setOnSeekCompleteListener(ijkListener);
            player.setOnBufferingUpdateListener(ijkListener);
            player.prepareAsync();
            //设置视频的Surface：
            player.setSurface(surface);
            ijkMediaPlayer = player;
        } catch (Exception e) {
            if (player != null) {
                player.release();
            }
            onError("播放失败, " + e);
        }
    }

    /**
     * 准备完成后是否自动播放
     */
    protected boolean isAutoStart() {
        return true;
    }

    /**
     * Shared by every player this instance creates. Its callbacks come from ijk, and the on*
     * methods it calls post their listener work to the main thread.
     */
    private class IjkListener implements IMediaPlayer.OnErrorListener,
            IMediaPlayer.OnInfoListener,
            IMediaPlayer.OnPreparedListener,
            IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnSeekCompleteListener,
            IMediaPlayer.OnBufferingUpdateListener {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // One specific error code gets its own message; all other codes include both what and
            // extra in the text.
            if (what == -10000) {
                IjkVideoPlayer.this.onError("播放失败, 当前网络不可用");
            } else {
                IjkVideoPlayer.this.onError("播放失败， errorCode=" + what + ", subCode=" + extra);
            }
            return false;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            VideoTextureRenderer renderer = getRenderer();
            switch (what) {
                // Rendering start is the point where the decoded dimensions are pushed to the
                // renderer and to listeners, together with the last known rotation.
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    LogD("MEDIA_INFO_VIDEO_RENDERING_START: videoWidth=" + mp.getVideoWidth() + ", videoHeight=" + mp.getVideoHeight());
                    if (renderer != null) {
                        renderer.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                    onSizeChanged(mp.getVideoWidth(), mp.getVideoHeight(), rotate);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    LogD("MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    LogD("MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    // extra carries the degrees. They are kept for later size reports and applied
                    // to the renderer at once.
                    rotate = extra;
                    if (renderer != null) {
                        renderer.setRotateDegree(rotate);
                    }
                    onSizeChanged(mp.getVideoWidth(), mp.getVideoHeight(), rotate);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    LogD("MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    LogD("MEDIA_INFO_BUFFERING_START:");

                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LogD("MEDIA_INFO_BUFFERING_END:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    LogD("MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    LogD("MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    LogD("MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    LogD("MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    LogD("MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    LogD("MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_SEEK_RENDERING_START:
                    LogD("MEDIA_INFO_VIDEO_SEEK_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_SEEK_RENDERING_START:
                    LogD("MEDIA_INFO_AUDIO_SEEK_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE:
                    LogD("MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE:");
                    break;
            }

            // Returns true for every info code, listed or not.
            return true;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // isAutoStart returns true here, so nothing happens. A subclass that returns false
            // gets the player paused right after preparation.
            if (!isAutoStart()) {
                mp.pause();
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            onCompleted();
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            LogD("onSeekComplete");
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            LogD("onBufferingUpdate position=" + percent);
        }


    }

    /**
     * Detaches the surface before stop and release. The Surface object is kept for the next
     * player. Status becomes IDLE on the calling thread even when no player existed.
     */
    private synchronized void releasePlayer() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(null);
            ijkMediaPlayer.stop();
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
        status = STATUS_IDLE;
        LogD("xinjun:status modify to STATUS_IDLE ---releasePlayer");
    }

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    private static class Locker {
        boolean wait;
    }

    public long getCachedFilePosition() {
        if (ijkMediaPlayer != null) {
            // Returns 0 when no player exists.
            return ijkMediaPlayer.getCacheStatisticFilePos();
        }
        return 0;
    }

    /**
     * Subclass hook that runs after the transposer and before the seek option and setDataSource;
     * by default the URL is returned unchanged.
     */
    protected String onIjkMediaPlayerPreparingUrl(IjkMediaPlayer mediaPlayer, String url) {
        return url;
    }


    public void setVolume(float leftVolume, float rightVolume) {
        // Affects only the current player. createIjkPlayer sets each new player to 1, or to the
        // avoid ratio.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

}
