/*
 * A TextureView that shows video from an IjkVideoPlayer shared with other views, by default the
 * single instance from getInstance. Each view holds a url and a key. play stops the shared player,
 * binds this view's TextureViewHolder, placeholder bitmap and key to it, and then queues the URL
 * through runTask. Player events reach the view through one inner listener, which passes them to
 * the outer PlayerListener only while the player's key matches this view's key, so several views
 * on one player each see only their own playback. release, also called from finalize, undoes the
 * binding and the listener registration.
 */
package com.gallavia.gles.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

public class IjkTextureView extends TextureView {
    public static final String TAG = "IjkTextureView";
    public String name = TAG;
    protected IjkVideoPlayer player;
    protected String url;
    protected String key;
    protected Bitmap bitmap;
    private IjkVideoPlayer.PlayerListener playerListener;
    IjkVideoPlayer.TextureViewHolder textureViewHolder;
    /**
     * Stays registered on the player until release. onBindChanged alone skips the key check, so
     * every view with an outer listener hears when the binding moves from one key to another.
     */
    private IjkVideoPlayer.PlayerListener innerPlayerListener = new IjkVideoPlayer.PlayerListener() {
        @Override
        public void onSizeChanged(int videoWidth, int videoHeight, int sarNum) {
            if (isKeyMatch()) {
                Log.d(TAG, "onSizeChanged " + key + ", width=" + videoWidth + ", height=" + videoHeight + ", rotate=" + sarNum);
                if (playerListener != null)
                    playerListener.onSizeChanged(videoWidth, videoHeight, sarNum);
            }
        }

        @Override
        public void onCompleted() {
            if (isKeyMatch()) {
                Log.d(TAG, "onCompleted " + key);
                if (playerListener != null)
                    playerListener.onCompleted();
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (isKeyMatch()) {
                Log.d(TAG, "onError " + key + ", " + errorMsg);
                if (playerListener != null)
                    playerListener.onError(errorMsg);
            }
        }

        @Override
        public void onPaused() {
            if (isKeyMatch()) {
                Log.d(TAG, "onPaused " + key);
                if (playerListener != null)
                    playerListener.onPaused();
            }
        }

        @Override
        public void onStarted() {
            if (isKeyMatch()) {
                Log.d(TAG, "onStarted " + key);
                if (playerListener != null)
                    playerListener.onStarted();
            }
        }

        @Override
        public void onStopped() {
            if (isKeyMatch()) {
                Log.d(TAG, "onStopped " + key);
                if (playerListener != null)
                    playerListener.onStopped();
            }
        }

        @Override
        public void onProgress(long progress, long duration) {
            if (isKeyMatch()) {
                if (playerListener != null)
                    playerListener.onProgress(progress, duration);
            }
        }

        @Override
        public void onBindChanged(String newKey, String oldKey) {
            Log.d(TAG, "onBindChanged from " + oldKey + " to " + newKey + " " + name);
            if (playerListener != null)
                playerListener.onBindChanged(newKey, oldKey);
        }
    };

    public IjkTextureView(Context context) {
        this(context, null);
    }

    public IjkTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IjkTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPlayer();
    }

    private void initPlayer() {
        // Each view joins the shared player at construction; setPlayer can move it to another
        // player.
        player = IjkVideoPlayer.getInstance();
        player.addPlayerListener(innerPlayerListener);
        textureViewHolder = new IjkVideoPlayer.TextureViewHolder(player, this);
    }

    @Override
    protected void finalize() throws Throwable {
        // Lets a view dropped without release still unbind and detach its listener, at whatever
        // time the collector finalizes it.
        release();
        super.finalize();
    }

    public void setPlayerListener(IjkVideoPlayer.PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    protected boolean isKeyMatch() {
        // Returns false when the player has no key. With a non-null player key and a null view
        // key, equals also returns false.
        if (player.getKey() != null)
            return player.getKey().equals(key);
        else return false;
    }

    public void setPlayer(IjkVideoPlayer player) {
        // Ignores null and the player already in use. Otherwise the inner listener moves from the
        // old player to the new one and the holder is repointed, but nothing is bound.
        if (this.player != player && player != null) {
            this.player.removePlayerListener(innerPlayerListener);
            this.player = player;
            this.player.addPlayerListener(innerPlayerListener);
            if (textureViewHolder != null)
                textureViewHolder.setPlayer(this.player);
        }
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public IjkVideoPlayer getPlayer() {
        return player;
    }

    public void setUrl(String url, String key) {
        // Only stores the values; playback begins with play, and the key is what isKeyMatch
        // compares against the player's key.
        this.url = url;
        this.key = key;
    }

    public void play() {
        player.stop();
        player.bind(textureViewHolder, bitmap, key);
        // setUrl is handed to runTask instead of being called here, after bind has recorded this
        // view's key.
        player.runTask(new Runnable() {
            @Override
            public void run() {
                player.setUrl(url);
            }
        });
    }

    public void play(long seek) {
        player.stop();
        player.bind(textureViewHolder, bitmap, key);
        player.runTask(new Runnable() {
            @Override
            public void run() {
                // Follows the same sequence as play(), passing seek along to setUrl.
                player.setUrl(url, seek);
            }
        });
    }

    public void seekTo(long position) {
        // Has no key filter, so this seeks whatever the shared player is playing, even playback
        // bound to another view.
        player.seekTo(position);
    }

    public void playPause() {
        // Acts only while this view owns the current playback.
        if (isKeyMatch()) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }
    }

    public void setPlaceHolderImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Keeps the bitmap for later bind calls and also offers it to the player straight away.
        player.setBitmapIfNeeded(bitmap);
    }

    public void bindPlayer() {
        player.bind(textureViewHolder, bitmap, key);
    }

    public void unBindPlayer() {
        player.unbind(textureViewHolder);
    }

    public void release() {
        unBindPlayer();
        playerListener = null;
        player.removePlayerListener(innerPlayerListener);
    }
}
