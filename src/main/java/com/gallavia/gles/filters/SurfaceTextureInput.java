package com.gallavia.gles.filters;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.gallavia.gles.FrameBuffer;
import com.gallavia.gles.FrameBufferCache;
import com.gallavia.gles.GLRender;
import com.gallavia.gles.GLUtils;
import com.gallavia.gles.Itf;
import com.gallavia.gles.Program;

import java.util.ArrayList;
import java.util.List;

/**
 * Input of a video: owns the SurfaceTexture a player draws into. Each picture is drawn, rotated
 * and with its brightness, into a framebuffer of the video's size that goes to the targets. Until
 * the first video frame a still bitmap can stand in. Made on the render thread.
 */
public class SurfaceTextureInput implements Itf.Filter, SurfaceTexture.OnFrameAvailableListener {

    public interface Consumer {
        void onSurfaceAvailable(SurfaceTexture surfaceTexture);

        /**
         * The command draws the new frame; it must run on the render thread.
         */
        void onFrameAvailable(SurfaceTexture surfaceTexture, GLRender.Command command);
    }

    private final Consumer consumer;
    private final FrameBufferCache frameBufferCache;
    private final List<Itf.Target> targets = new ArrayList<>();
    private final Program oesProgram;
    private final Program program;
    private final int[] oesTexture = new int[]{-1};
    private final int[] bitmapTexture = new int[]{-1};
    private final float[] textureTransform = new float[16];
    private final float[] bitmapTransform = new float[16];
    private final float[] vertexTransform = new float[16];
    private final SurfaceTexture surfaceTexture;

    private int width;
    private int height;
    private int bitmapWidth;
    private int bitmapHeight;
    private boolean hasFrame = false;
    private volatile boolean frameAvailable = false;
    private volatile float highlight = 1f;
    private volatile float rotationZ = 0;

    private final GLRender.Command frameCommand = new GLRender.Command() {
        @Override
        public boolean run() {
            return update(false);
        }
    };

    public SurfaceTextureInput(Consumer consumer, FrameBufferCache frameBufferCache) {
        this.consumer = consumer;
        this.frameBufferCache = frameBufferCache;
        oesProgram = new Program(GLUtils.VERTEX_SHADER, GLUtils.FRAGMENT_SHADER_OES);
        program = new Program(GLUtils.VERTEX_SHADER, GLUtils.FRAGMENT_SHADER_2D);
        GLES20.glGenTextures(1, oesTexture, 0);
        GLUtils.bindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture[0]);
        Matrix.setIdentityM(textureTransform, 0);
        // Bitmap rows start at the top, texture rows at the bottom: flip t.
        Matrix.setIdentityM(bitmapTransform, 0);
        Matrix.translateM(bitmapTransform, 0, 0, 1, 0);
        Matrix.scaleM(bitmapTransform, 0, 1, -1, 1);
        surfaceTexture = new SurfaceTexture(oesTexture[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
        consumer.onSurfaceAvailable(surfaceTexture);
    }

    public void add(Itf.Target target) {
        targets.add(target);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frameAvailable = true;
        consumer.onFrameAvailable(surfaceTexture, frameCommand);
    }

    /**
     * The video's size; 0, 0 while it is not known, and then no video frame is drawn.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Takes in a waiting video frame and draws the current picture to the targets. Without a new
     * frame it draws only when forced. Returns true when a target drew to the window.
     */
    public boolean update(boolean force) {
        if (frameAvailable) {
            frameAvailable = false;
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(textureTransform);
            hasFrame = true;
            releaseBitmap();
        } else if (!force) {
            return false;
        }
        int w;
        int h;
        if (hasFrame && width > 0 && height > 0) {
            w = width;
            h = height;
        } else if (!hasFrame && bitmapTexture[0] >= 0) {
            w = bitmapWidth;
            h = bitmapHeight;
        } else {
            return false;
        }
        // A quarter or three-quarter turn swaps the picture's width and height.
        boolean swap = Math.round(rotationZ / 90) % 2 != 0;
        int outWidth = swap ? h : w;
        int outHeight = swap ? w : h;
        FrameBuffer frameBuffer = frameBufferCache.get(outWidth, outHeight);
        frameBuffer.active();
        Matrix.setRotateM(vertexTransform, 0, rotationZ, 0, 0, 1);
        if (hasFrame) {
            GLUtils.drawQuad(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture[0], textureTransform, vertexTransform, highlight);
        } else {
            GLUtils.drawQuad(program, GLES20.GL_TEXTURE_2D, bitmapTexture[0], bitmapTransform, vertexTransform, highlight);
        }
        boolean drawn = false;
        for (Itf.Target target : targets) {
            drawn |= target.draw(frameBuffer, outWidth, outHeight);
        }
        frameBuffer.unref();
        return drawn;
    }

    /**
     * Forgets the shown picture, so nothing is drawn until a new frame or bitmap arrives. The
     * SurfaceTexture itself stays, as the player keeps drawing into it.
     */
    public void resetSurfaceTexture() {
        hasFrame = false;
        frameAvailable = false;
        releaseBitmap();
    }

    /**
     * Shows the bitmap while no video frame has been shown. Returns true when it was drawn to the
     * window.
     */
    public boolean setBitmapIfNeeded(Bitmap bitmap) {
        if (hasFrame || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        GLUtils.loadBitmap(bitmapTexture, bitmap);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        return update(true);
    }

    /**
     * Brightness factor of the picture, 1 = unchanged.
     */
    public void setHighlight(float highlight) {
        this.highlight = highlight;
    }

    /**
     * Rotation of the picture in degrees; multiples of 90 fill the output exactly.
     */
    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    private void releaseBitmap() {
        if (bitmapTexture[0] >= 0) {
            GLES20.glDeleteTextures(1, bitmapTexture, 0);
            bitmapTexture[0] = -1;
        }
    }

    @Override
    public void release() {
        surfaceTexture.release();
        releaseBitmap();
        if (oesTexture[0] >= 0) {
            GLES20.glDeleteTextures(1, oesTexture, 0);
            oesTexture[0] = -1;
        }
        oesProgram.release();
        program.release();
    }
}
