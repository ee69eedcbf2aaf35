package com.gallavia.gles.filters;

import android.opengl.GLES20;

import com.gallavia.gles.FrameBufferCache;

/**
 * Input and output in one: the video of its SurfaceTexture is drawn aspect-fitted straight into
 * the window on a transparent background, or the window is cleared while hidden.
 */
public class MixSurfaceTextureInputOutput extends SurfaceTextureInput {

    private final FrameBufferCache cache;
    private final DefaultOutput output;
    private volatile boolean hidden = false;

    public MixSurfaceTextureInputOutput(Consumer consumer) {
        this(consumer, new FrameBufferCache());
    }

    private MixSurfaceTextureInputOutput(Consumer consumer, FrameBufferCache cache) {
        super(consumer, cache);
        this.cache = cache;
        output = new DefaultOutput();
        add(output);
    }

    public void setOutputSize(int width, int height) {
        output.setOutputSize(width, height);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Frames are still taken in while hidden, so the player is never held up.
     */
    @Override
    public boolean update(boolean force) {
        boolean drawn = super.update(force);
        if (hidden) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return true;
        }
        return drawn;
    }

    @Override
    public void release() {
        super.release();
        output.release();
        cache.release();
    }
}
