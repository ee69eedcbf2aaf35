/*
 * Each draw binds the window, clears it, and works out how far the input must shrink on one axis
 * to fit. It then draws up to two quads of the same texture: an optional cover-cropped background,
 * then the fitted picture at full brightness. Both sizes must be set through setOutputSize before
 * anything is drawn.
 */
package com.gallavia.gles.filters;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.gallavia.gles.FrameBuffer;
import com.gallavia.gles.GLUtils;
import com.gallavia.gles.Itf;
import com.gallavia.gles.Program;

/**
 * Draws its input aspect-fitted into the window (framebuffer 0) on a transparent background. With
 * a highlight above 0 the space around it is filled with the input cropped to cover the window,
 * darkened to that brightness.
 */
public class DefaultOutput implements Itf.Filter, Itf.Target {

    private Program program = new Program(GLUtils.VERTEX_SHADER, GLUtils.FRAGMENT_SHADER_2D);
    private final float[] identity = new float[16];
    private final float[] vertexTransform = new float[16];
    private int outputWidth;
    private int outputHeight;
    private float highlight = 0;
    private Itf.OnAspectChangedListener listener;
    /**
     * These hold the last scale reported to the listener; -1 means nothing has been reported yet,
     * since real scales lie in (0, 1].
     */
    private float lastScaleX = -1;
    private float lastScaleY = -1;

    public DefaultOutput() {
        Matrix.setIdentityM(identity, 0);
    }

    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    /**
     * Brightness of the background fill; 0 leaves the background transparent.
     */
    public void setHighlight(float highlight) {
        this.highlight = highlight;
    }

    public void setOnAspectChangedListener(Itf.OnAspectChangedListener listener) {
        this.listener = listener;
        // Resetting makes the next draw report the current fit to the new listener even if the
        // scale has not changed.
        lastScaleX = -1;
    }

    @Override
    public boolean draw(FrameBuffer input, int width, int height) {
        if (program == null || outputWidth <= 0 || outputHeight <= 0 || width <= 0 || height <= 0) {
            return false;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Share of the window the fitted picture covers, e.g. 16:9 in a square window: 1 x 0.5625.
        float inputAspect = width * 1.0f / height;
        float outputAspect = outputWidth * 1.0f / outputHeight;
        float scaleX = inputAspect > outputAspect ? 1 : inputAspect / outputAspect;
        float scaleY = inputAspect > outputAspect ? outputAspect / inputAspect : 1;
        if (highlight > 0) {
            Matrix.setIdentityM(vertexTransform, 0);
            // The inverse scale, with its axes swapped, makes the quad cover the window. For 16:9
            // input in a square window it is about 1.78 x 1, so the sides spill off-screen and are
            // cropped.
            Matrix.scaleM(vertexTransform, 0, 1 / scaleY, 1 / scaleX, 1);
            GLUtils.drawQuad(program, GLES20.GL_TEXTURE_2D, input.getTexture(), identity, vertexTransform, highlight);
        }
        Matrix.setIdentityM(vertexTransform, 0);
        Matrix.scaleM(vertexTransform, 0, scaleX, scaleY, 1);
        GLUtils.drawQuad(program, GLES20.GL_TEXTURE_2D, input.getTexture(), identity, vertexTransform, 1);
        if (listener != null && (scaleX != lastScaleX || scaleY != lastScaleY)) {
            lastScaleX = scaleX;
            lastScaleY = scaleY;
            // For example, 16:9 input in a 1000 px square window gives padX 0 and padY 1000 * (1 -
            // 0.5625) / 2 = 218.75.
            listener.onChanged(scaleX, scaleY, outputWidth * (1 - scaleX) / 2, outputHeight * (1 - scaleY) / 2);
        }
        return true;
    }

    @Override
    public void release() {
        if (program != null) {
            program.release();
            // Nulling the program makes later draws return false and a second release do nothing.
            program = null;
        }
    }
}
