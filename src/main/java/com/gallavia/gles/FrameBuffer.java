/*
 * Wraps one GL framebuffer object with a single color texture attachment and counts references to
 * it. The constructor creates both objects and leaves the framebuffer bound. active rebinds it and
 * sets the viewport before drawing, and resize reallocates the texture. When unref brings the
 * count to zero, the object is handed to its FrameBufferCache instead of being deleted; release is
 * what deletes the GL objects. Every GLES20 call here needs a current GL context on the calling
 * thread.
 */
package com.gallavia.gles;

import android.opengl.GLES20;

public class FrameBuffer {
    int width;
    int height;
    /**
     * -1 marks a name that was never created or was already deleted, so release deletes each name
     * at most once.
     */
    int[] framebuffer = new int[]{-1,};
    int[] texture = new int[]{-1,};
    int refcount = 0;

    public FrameBuffer(FrameBufferCache cache, int width, int height) {
        this.width = width;
        this.height = height;

        refcount = 1;
        this.cache = cache;

        GLES20.glGenFramebuffers(framebuffer.length, framebuffer ,0);
        GLUtils.checkGlError("FrameBuffer glGenFramebuffers");

        GLUtils.createTexture(texture, width, height);
        GLUtils.checkGlError("FrameBuffer createTexture");

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLUtils.checkGlError("FrameBuffer glBindFramebuffer");
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
    }

    /**
     * Zero sizes and the current size are ignored. Otherwise the texture storage is reallocated
     * with no data, so its old pixels are lost, and it stays bound to GL_TEXTURE_2D.
     */
    public void resize(int width,int height){
        if(width == 0 || height == 0)
            return;
        if(width == this.width && height == this.height)
            return;
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,texture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,
                0,
                GLES20.GL_RGBA,
                this.width, this.height,
                0,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
    }

    public void active(){
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glViewport(0, 0, width, height);
    }

    public void release() {
        for (int i = 0; i < texture.length; ++i) {
            if (texture[i] >= 0) {
                GLES20.glDeleteTextures(1, texture, i);
                texture[i] = -1;
            }
        }
        for (int i = 0; i < framebuffer.length; ++i) {
            if (framebuffer[i] >= 0) {
                GLES20.glDeleteFramebuffers(1, framebuffer, i);
                framebuffer[i] = -1;
            }
        }
    }

    public int getTexture() {
        return texture[0];
    }

    FrameBufferCache cache;

    public FrameBuffer ref() {
        refcount++;
        return this;
    }

    /**
     * Example: a new buffer has count 1; ref() makes it 2, two unref() calls bring it to 0 and
     * call cache.put, and one more unref() makes -1 and throws.
     */
    public void unref() {
        refcount--;
        if (refcount == 0) {
            cache.put(this);
        } else if (refcount < 0) {
            throw new RuntimeException("FrameBuffer refcount < 0");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
