package com.gallavia.gles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps framebuffers whose last reference was dropped, to hand them out again for the same size.
 * Used on the render thread only.
 */
public class FrameBufferCache {

    private final List<FrameBuffer> frameBuffers = new ArrayList<>();

    public void put(FrameBuffer frameBuffer) {
        frameBuffers.add(frameBuffer);
    }

    /**
     * A cached buffer of this size, or a new one. Either way the caller holds the one reference.
     */
    public FrameBuffer get(int width, int height) {
        Iterator<FrameBuffer> iterator = frameBuffers.iterator();
        while (iterator.hasNext()) {
            FrameBuffer frameBuffer = iterator.next();
            if (frameBuffer.width == width && frameBuffer.height == height) {
                iterator.remove();
                frameBuffer.refcount = 1;
                return frameBuffer;
            }
        }
        return new FrameBuffer(this, width, height);
    }

    public void release() {
        for (FrameBuffer frameBuffer : frameBuffers) {
            frameBuffer.release();
        }
        frameBuffers.clear();
    }
}
