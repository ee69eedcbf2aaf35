/*
 * Renders video frames arriving in a SurfaceTexture through a SurfaceTextureInput into a
 * DefaultOutput, optionally showing a Bitmap. Setters queue GLRender.Command objects via add; the
 * input's consumer hands its new SurfaceTexture to the caller's Consumer and queues each frame
 * command. A bitmap supplied before onCreateFilters has built the input is held in a field and
 * queued once the filters exist, with the instance lock guarding that field.
 */
package com.gallavia.gles.renders;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.gallavia.gles.FilterRender;
import com.gallavia.gles.GLRender;
import com.gallavia.gles.Itf;
import com.gallavia.gles.filters.DefaultOutput;
import com.gallavia.gles.filters.GaussianBlurFilter;
import com.gallavia.gles.filters.SurfaceTextureInput;

public class VideoTextureRenderer extends FilterRender {
    GaussianBlurFilter gaussianBlurFilter;
    /**
     * Null until onCreateFilters; its presence decides whether setBitmapIfNeeded stores the bitmap
     * or queues it.
     */
    SurfaceTextureInput surfaceTextureInput;
    DefaultOutput output;


    Consumer consumer;
    private SurfaceTextureInput.Consumer inputConsumer = new SurfaceTextureInput.Consumer() {
        @Override
        public void onSurfaceAvailable(SurfaceTexture surfaceTexture) {
            consumer.onSurfaceAvailable(surfaceTexture);
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture, GLRender.Command command) {
            add(command);
        }
    };

    /**
     * Pending bitmap waiting for the input to exist; cleared when handed over, replaced, or reset.
     */
    private Bitmap bitmap;


    /**
     * Output size used at filter creation; setSize does not update these fields.
     */
    int width;
    int height;

    public VideoTextureRenderer(SurfaceTexture output, int width, int height, Consumer consumer) {
        super(true);
        this.consumer = consumer;
        this.width = width;
        this.height = height;
        setSurface(output);
    }

    public void setSize(final int width, final int height) {
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                if (output != null) output.setOutputSize(width, height);
                // The command returns update(false) from the input, or false before the filters
                // exist.
                if (surfaceTextureInput != null) return surfaceTextureInput.update(false);
                return false;
            }
        });
    }

    public void setVideoSize(final int width, final int height) {
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                if (surfaceTextureInput != null) {
                    surfaceTextureInput.setSize(width, height);
                    return surfaceTextureInput.update(false);
                }
                return false;
            }
        });
    }


    /**
     * Attached on the GL side; if the command runs before the output exists, the listener is not
     * kept.
     */
    public void setOnAspectChangedListener(final Itf.OnAspectChangedListener listener) {
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                if (output != null) output.setOnAspectChangedListener(listener);
                return false;
            }
        });
    }

    /**
     * Drops any pending bitmap at once so onCreateFilters will not apply it, then resets the
     * input's texture on the GL side.
     */
    public void reset() {
        bitmap = null;
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                if (surfaceTextureInput != null) {
                    surfaceTextureInput.resetSurfaceTexture();
                }
                return false;
            }
        });
    }

    public void clearBackground() {
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                // Binds framebuffer 0, the default framebuffer, and clears it to fully transparent
                // black.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                return true;
            }
        });
    }

    /**
     * Shares the instance lock with the pending-bitmap check in onCreateFilters. When the input
     * exists, any older pending bitmap is discarded and the queued command resets the texture
     * before applying the new bitmap.
     */
    public synchronized void setBitmapIfNeeded(final Bitmap bitmap) {
        if (surfaceTextureInput != null) {
            VideoTextureRenderer.this.bitmap = null;
            add(new GLRender.Command() {
                @Override
                public boolean run() {
                    surfaceTextureInput.resetSurfaceTexture();
                    return surfaceTextureInput.setBitmapIfNeeded(bitmap);
                }
            });
        } else {
            this.bitmap = bitmap;
        }
    }

    @Override
    public void invalidate() {
        if (surfaceTextureInput != null) {
            add(new GLRender.Command() {
                @Override
                public boolean run() {
                    return surfaceTextureInput.update(true);
                }
            });
        }
    }

    /**
     * Re-renders only when the input exists; the value goes straight to the filter on the calling
     * thread.
     */
    public void setHighlight(float value) {
        if (surfaceTextureInput != null) {
            surfaceTextureInput.setHighlight(value);
            invalidate();
        }
    }

    /**
     * invalidate is called even without an output, but it queues nothing until the input exists.
     */
    public void setBackgroundHighlight(float value) {
        if (output != null) {
            output.setHighlight(value);
        }
        invalidate();
    }

    /**
     * Applied at once on the calling thread rather than queued.
     */
    public void setRotateDegree(float degree) {
        if (surfaceTextureInput != null) {
            surfaceTextureInput.setRotationZ(degree);
        }
    }

    public SurfaceTexture getVideoTexture() {
        if (surfaceTextureInput != null) {
            return surfaceTextureInput.getSurfaceTexture();
        } else {
            return null;
        }
    }


    @Override
    protected void onCreateFilters() {
        surfaceTextureInput = addFilter(new SurfaceTextureInput(inputConsumer, frameBufferCache));
        output = addFilter(new DefaultOutput());
        gaussianBlurFilter = addFilter(new GaussianBlurFilter(frameBufferCache));
        // Only the input is linked to the output here, with the default highlight of 0.3.
        surfaceTextureInput.add(output);
        output.setOutputSize(width, height);
        output.setHighlight(0.3f);
        // Picks up a bitmap stored by setBitmapIfNeeded before the input existed; the queued
        // command clears the field after applying it.
        synchronized (this) {
            if (bitmap != null) {
                add(new GLRender.Command() {
                    @Override
                    public boolean run() {
                        surfaceTextureInput.setBitmapIfNeeded(bitmap);
                        bitmap = null;
                        return true;
                    }
                });
            }
        }
    }


    public interface Consumer {
        void onSurfaceAvailable(SurfaceTexture surfaceTexture);
    }
}
