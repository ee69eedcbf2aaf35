/*
 * Binds the window, sets a viewport of the size given to setOutputSize, and draws the input
 * texture with identity transforms, so the picture fills the viewport whatever its own aspect.
 */
package com.gallavia.gles.filters;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.gallavia.gles.FrameBuffer;
import com.gallavia.gles.GLUtils;
import com.gallavia.gles.Itf;
import com.gallavia.gles.Program;

/**
 * Draws its input stretched over the whole window (framebuffer 0).
 */
public class DirectOutput implements Itf.Filter, Itf.Target {

    private Program program = new Program(GLUtils.VERTEX_SHADER, GLUtils.FRAGMENT_SHADER_2D);
    private final float[] identity = new float[16];
    private int outputWidth;
    private int outputHeight;

    public DirectOutput() {
        Matrix.setIdentityM(identity, 0);
    }

    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    @Override
    public boolean draw(FrameBuffer input, int width, int height) {
        // Draw returns false until both output sizes are positive, and again after release.
        if (program == null || outputWidth <= 0 || outputHeight <= 0) {
            return false;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        // Identity texture and vertex transforms map the whole texture onto the clip-space square
        // from -1 to 1.
        GLUtils.drawQuad(program, GLES20.GL_TEXTURE_2D, input.getTexture(), identity, identity, 1);
        return true;
    }

    @Override
    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
