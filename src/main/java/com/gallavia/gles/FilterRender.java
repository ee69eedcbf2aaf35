package com.gallavia.gles;

import java.util.ArrayList;
import java.util.List;

/**
 * GLRender whose drawing is done by a chain of filters. The chain is built in onCreateFilters once
 * the EGL context exists, and released with it. Without EGL, onEGLCreate throws on the render
 * thread and no filter is ever made.
 */
public abstract class FilterRender extends GLRender {

    /**
     * Set before onCreateFilters runs.
     */
    protected FrameBufferCache frameBufferCache;

    private final List<Itf.Filter> filters = new ArrayList<>();

    public FilterRender(boolean useThreadPool) {
        super(useThreadPool);
    }

    /**
     * Keeps the filter so releaseFilters releases it, and returns it.
     */
    protected <T extends Itf.Filter> T addFilter(T filter) {
        filters.add(filter);
        return filter;
    }

    protected void releaseFilters() {
        for (Itf.Filter filter : filters) {
            filter.release();
        }
        filters.clear();
    }

    protected abstract void onCreateFilters();

    protected void onDestroyFilters() {
    }

    /**
     * Asks for a redraw of the current picture.
     */
    public void invalidate() {
    }

    @Override
    public void onEGLCreate() {
        super.onEGLCreate();
        frameBufferCache = new FrameBufferCache();
        onCreateFilters();
    }

    @Override
    public void onEGLDestroy() {
        releaseFilters();
        onDestroyFilters();
        frameBufferCache.release();
        super.onEGLDestroy();
    }
}
