/*
 * A non-opaque TextureView that owns a background HandlerThread and runs named Runnable tasks on
 * it. Subclasses fill the task map in onViewCreated. The runTask and stopTask methods then post or
 * remove those tasks by name, and unknown names are ignored. The view only stores the renderer and
 * Surface it is given, stopping and releasing them in destroy, and its SurfaceTextureListener
 * callbacks do nothing.
 */
package com.gallavia.gles;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.util.HashMap;
import java.util.Map;

public class GLTextureView<RENDER extends FilterRender> extends TextureView
        implements TextureView.SurfaceTextureListener {

    static final String TAG = "GLTextureView";

    protected Map<String, Runnable> tasks = new HashMap<String, Runnable>();
    private HandlerThread thread = null;
    private Handler handler = null;

    public GLTextureView(Context context) {
        super(context);
        init(context);
    }

    public GLTextureView(Context c, AttributeSet s) {
        super(c, s);
        init(c);
    }

    public GLTextureView(Context c, AttributeSet s, int df) {
        super(c, s, df);
        init(c);
    }

    private void init(Context c) {
        setOpaque(false);
        setSurfaceTextureListener(this);
        setVisibility(VISIBLE);

        // The handler is created after start because getLooper blocks until the thread's looper
        // exists. Every task then runs on that thread, not on the UI thread.
        thread = new HandlerThread("glrenderview");
        thread.start();
        handler = new Handler(thread.getLooper());
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers have run.
        onViewCreated(c, tasks);
    }

    /**
     * Order: drop pending tasks, subclass hook, then stop the renderer, release the Surface, and
     * quit the thread. quitSafely still runs messages that are already due.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        onViewDestroyed();
        releaseRender();
        releaseSurface();
        tasks.clear();
        if (thread != null) {
            try {
                thread.quitSafely();
            } catch (Exception e) {
            }
            thread = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    /**
     * Each call queues one more run, so posting a task twice runs it twice.
     */
    public void runTask(String name) {
        if (tasks.containsKey(name)) {
            handler.post(tasks.get(name));
        }
    }

    /**
     * delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public void runTask(String name, long delay) {
        if (tasks.containsKey(name)) {
            handler.postDelayed(tasks.get(name), delay);
        }
    }

    /**
     * Removes only pending posts of the task; a run already in progress still finishes.
     */
    public void stopTask(String name) {
        if (tasks.containsKey(name)) {
            handler.removeCallbacks(tasks.get(name));
        }
    }

    protected void onViewDestroyed() {
    }

    protected void onViewCreated(Context context, Map<String, Runnable> tasks) {
    }

    private RENDER renderer = null;

    /**
     * Drops the reference after stopping, so a second destroy call skips this step.
     */
    private void releaseRender() {
        if (renderer != null) {
            renderer.stop();
            renderer = null;
        }
    }

    private Surface surface = null;

    protected void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public RENDER getRenderer() {
        return renderer;
    }

    public void setRenderer(RENDER r) {
        this.renderer = r;
    }

    public Surface getSurface() {
        return surface;
    }

    public void setSurface(Surface s) {
        this.surface = s;
    }

    private void LogD(String msg) {
        Log.d(TAG, msg);
    }

    //region override TextureView.SurfaceTextureListener

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself once this callback
     * returns.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    //endregion override TextureView.SurfaceTextureListener
}
