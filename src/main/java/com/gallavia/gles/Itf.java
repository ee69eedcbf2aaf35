package com.gallavia.gles;

/**
 * Small interfaces shared by the renders and their filters.
 */
public class Itf {

    /**
     * Reports how an aspect-fitted picture sits in its output: the share of the output width and
     * height it covers, and the padding in pixels left on each side.
     */
    public interface OnAspectChangedListener {
        void onChanged(float aspectX, float aspectY, float padX, float padY);
    }

    /**
     * A stage of a FilterRender chain. Released on the render thread with the context current.
     */
    public interface Filter {
        void release();
    }

    /**
     * A stage that takes the picture of the stage before it. Returns true when something was
     * drawn to the window.
     */
    public interface Target {
        boolean draw(FrameBuffer input, int width, int height);
    }
}
