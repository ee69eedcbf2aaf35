package com.gallavia.gles.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.gallavia.gles.FrameBuffer;
import com.gallavia.gles.FrameBufferCache;
import com.gallavia.gles.GLUtils;
import com.gallavia.gles.Itf;
import com.gallavia.gles.Program;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Input of a still picture, from a bitmap or from RGBA pixels (top row first). The picture is drawn
 * into a framebuffer of its size that goes to the targets.
 */
public class ImageInput implements Itf.Filter {

    private final FrameBufferCache frameBufferCache;
    private final List<Itf.Target> targets = new ArrayList<>();
    private final int[] texture = new int[]{-1};
    private final float[] textureTransform = new float[16];
    private final float[] identity = new float[16];
    private Program program = new Program(GLUtils.VERTEX_SHADER, GLUtils.FRAGMENT_SHADER_2D);
    private int width;
    private int height;

    public ImageInput(FrameBufferCache frameBufferCache) {
        this.frameBufferCache = frameBufferCache;
        Matrix.setIdentityM(identity, 0);
        // Picture rows start at the top, texture rows at the bottom: flip t.
        Matrix.setIdentityM(textureTransform, 0);
        Matrix.translateM(textureTransform, 0, 0, 1, 0);
        Matrix.scaleM(textureTransform, 0, 1, -1, 1);
    }

    public void add(Itf.Target target) {
        targets.add(target);
    }

    /**
     * Draws the current picture to the targets; false when there is none or nothing was drawn.
     */
    public boolean update() {
        if (program == null || texture[0] < 0 || width <= 0 || height <= 0) {
            return false;
        }
        FrameBuffer frameBuffer = frameBufferCache.get(width, height);
        frameBuffer.active();
        GLUtils.drawQuad(program, GLES20.GL_TEXTURE_2D, texture[0], textureTransform, identity, 1);
        boolean drawn = false;
        for (Itf.Target target : targets) {
            drawn |= target.draw(frameBuffer, width, height);
        }
        frameBuffer.unref();
        return drawn;
    }

    public boolean draw(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        GLUtils.loadBitmap(texture, bitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        return update();
    }

    public boolean draw(Buffer buffer, int width, int height) {
        if (texture[0] < 0) {
            GLES20.glGenTextures(1, texture, 0);
        }
        GLUtils.bindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        this.width = width;
        this.height = height;
        return update();
    }

    @Override
    public void release() {
        if (texture[0] >= 0) {
            GLES20.glDeleteTextures(1, texture, 0);
            texture[0] = -1;
        }
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
