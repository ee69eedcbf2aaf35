/*
 * Shows an image, given as a Bitmap or raw Buffer, through an ImageInput whose downstream chain
 * depends on the view type: a Gaussian blur feeding a DirectOutput, or a DefaultOutput with
 * highlight 0.3. Setters record state on the caller's side and queue GLRender.Command objects via
 * add for the GL work. The ImageInput is created once in onCreateFilters and reused, while
 * createFilters releases and rebuilds the downstream filters each time the view type changes.
 */
package com.gallavia.gles.renders;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.gallavia.gles.FilterRender;
import com.gallavia.gles.GLRender;
import com.gallavia.gles.filters.DefaultOutput;
import com.gallavia.gles.filters.DirectOutput;
import com.gallavia.gles.filters.GaussianBlurFilter;
import com.gallavia.gles.filters.ImageInput;

import java.nio.Buffer;

public class ImageTextureRender extends FilterRender {
    DefaultOutput defaultOutput;
    DirectOutput output;
    GaussianBlurFilter gaussianBlurFilter;
    ImageInput imageInput;

    int height;
    /**
     * Current width; together with height it is the size each newly built chain gets in
     * createFilters.
     */
    int with;

    public static final int VIEW_TYPE_BLUR = 0;
    public static final int VIEW_TYPE_CROP = 1;

    /**
     * Defaults to crop, so the first chain built is ImageInput into DefaultOutput.
     */
    private int viewType = VIEW_TYPE_CROP;

    public ImageTextureRender(SurfaceTexture output, int width, int height) {
        super(true);
        with = width;
        this.height = height;
        setSurface(output);
    }

    public void setSize(final int width, final int height) {
        // Repeating the current size queues nothing. The fields change at once, so a chain rebuilt
        // later already gets the new size.
        if (width == with && height == this.height)
            return;
        with = width;
        this.height = height;
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                // Either output may be null depending on which chains have been built; each is
                // resized only if present, then the image is re-rendered through update.
                if (output != null) output.setOutputSize(width, height);
                if (defaultOutput != null) defaultOutput.setOutputSize(width, height);
                if (imageInput != null) return imageInput.update();
                return false;
            }
        });
    }


    @Override
    public void invalidate() {
        if (imageInput != null) {
            add(new GLRender.Command() {
                @Override
                public boolean run() {
                    return imageInput.update();
                }
            });
        }
    }

    /**
     * The bitmap is read when the command runs, not when draw is called.
     */
    public void draw(final Bitmap bitmap) {
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                if (imageInput == null) return false;
                return imageInput.draw(bitmap);
            }
        });
    }

    public void draw(final Buffer buffer, final int width, final int height) {
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                if (imageInput == null) return false;
                return imageInput.draw(buffer, width, height);
            }
        });
    }

    /**
     * The same type again is ignored; otherwise the chain is rebuilt on the GL side and the image
     * re-rendered through update.
     */
    public void setViewType(int viewType) {
        if (viewType == this.viewType) return;
        this.viewType = viewType;
        add(new GLRender.Command() {
            @Override
            public boolean run() {
                createFilters();
                return imageInput.update();
            }
        });
    }


    /**
     * releaseFilters runs first so the old chain is torn down before new filters are added;
     * imageInput is reused here rather than recreated. A viewType other than the two constants
     * builds no output.
     */
    private void createFilters() {
        releaseFilters();
        // Blur: imageInput feeds gaussianBlurFilter, which feeds output, sized to the stored with
        // by height.
        if (viewType == VIEW_TYPE_BLUR) {
            output = addFilter(new DirectOutput());
            gaussianBlurFilter = addFilter(new GaussianBlurFilter(frameBufferCache));
            imageInput.add(gaussianBlurFilter);
            gaussianBlurFilter.add(output);
            output.setOutputSize(with, height);
        } else if (viewType == VIEW_TYPE_CROP) {
            defaultOutput = addFilter(new DefaultOutput());
            imageInput.add(defaultOutput);
            defaultOutput.setOutputSize(with, height);
            defaultOutput.setHighlight(0.3f);
        }
    }

    @Override
    protected void onCreateFilters() {
        // Created without addFilter, and released explicitly in onDestroyFilters.
        imageInput = new ImageInput(frameBufferCache);
        createFilters();
    }

    @Override
    protected void onDestroyFilters() {
        imageInput.release();
    }


}
