/*
 * Drives a single MixSurfaceTextureInputOutput filter that both receives frames from a
 * SurfaceTexture and draws them, so one object serves as input and output. Most setters wrap their
 * work in GLRender.Command objects passed to add, so it runs later when the render executes
 * commands rather than on the caller's thread. The filter's consumer forwards the new
 * SurfaceTexture to the caller's Consumer and queues each frame command the same way.
 */
package com.gallavia.gles.renders;

import android.graphics.SurfaceTexture;
import android.util.Log;

import com.gallavia.gles.FilterRender;
import com.gallavia.gles.GLRender;
import com.gallavia.gles.filters.MixSurfaceTextureInputOutput;

public class GiftRender extends FilterRender {
    /**
     * Receives the input SurfaceTexture once the filter has created it; set only in the
     * constructor.
     */
    Consumer consumer;

    MixSurfaceTextureInputOutput output;
    /**
     * Same instance as output after onCreateFilters; both stay null until then, which is why each
     * queued command checks for null.
     */
    MixSurfaceTextureInputOutput surfaceTextureInput;

    private MixSurfaceTextureInputOutput.Consumer inputConsumer = new MixSurfaceTextureInputOutput.Consumer() {
        @Override
        public void onSurfaceAvailable(SurfaceTexture surfaceTexture) {
            consumer.onSurfaceAvailable(surfaceTexture);
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture, GLRender.Command command) {
            // Frame work goes through the same command queue instead of running inside the
            // callback.
            add(command);
        }
    };

    public void setHighlight(float value) {

    }

    /**
     * Size handed to the filter when onCreateFilters builds it; setSize does not change these
     * fields, so only the constructor sets them.
     */
    int width;
    int height;

    public GiftRender(SurfaceTexture output, int width, int height, Consumer consumer) {
        super(false);
        this.consumer = consumer;
        this.width = width;
        this.height = height;
        setSurface(output);
    }

    /**
     * The queued command resizes the output and returns the boolean from update(false) on the
     * input, which is also logged; it returns false when the filter does not exist yet.
     */
    public void setSize(final int width, final int height) {
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                if (output != null) output.setOutputSize(width, height);
                if (surfaceTextureInput != null) {
                    boolean request = surfaceTextureInput.update(false);
                    Log.d("GiftView", "setSize " + request);
                    return request;
                }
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
     * Queues nothing before the filter exists; otherwise queues update(true), whereas the size
     * setters use update(false).
     */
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
     * The command returns true even when there is no input to reset.
     */
    public void reset() {
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                if (surfaceTextureInput != null) {
                    surfaceTextureInput.resetSurfaceTexture();
                }
                return true;
            }
        });
    }

    public void setHidden(final boolean hidden) {
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                if (surfaceTextureInput != null) {
                    surfaceTextureInput.setHidden(hidden);
                }
                return false;
            }
        });
    }

    /**
     * Unlike the other setters, applies the rotation at once on the calling thread instead of
     * queuing a command.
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
        surfaceTextureInput = addFilter(new MixSurfaceTextureInputOutput(inputConsumer));
        // Input and output are one filter, so output is simply aliased to it.
        output = surfaceTextureInput;
        output.setOutputSize(width, height);
    }

    public interface Consumer {
        void onSurfaceAvailable(SurfaceTexture surfaceTexture);
    }
}
