package com.gallavia.gles;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers and the shaders of the filters. Every method needs the GL context current.
 */
public class GLUtils {
    private static final String TAG = "GLUtils";

    /**
     * Full-quad vertex shader; the attribute and uniform names are the ones Program looks up.
     */
    public static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n" +
            "attribute vec4 vTexCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "uniform mat4 vertexTransform;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main() {\n" +
            "    v_TexCoordinate = (textureTransform * vTexCoordinate).xy;\n" +
            "    gl_Position = vertexTransform * vPosition;\n" +
            "}\n";

    /**
     * Draws a 2D texture with its colour scaled by "highlight".
     */
    public static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
            "uniform sampler2D texture;\n" +
            "uniform float highlight;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            "    gl_FragColor = vec4(color.rgb * highlight, color.a);\n" +
            "}\n";

    /**
     * Same as FRAGMENT_SHADER_2D for the external texture of a SurfaceTexture.
     */
    public static final String FRAGMENT_SHADER_OES =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES texture;\n" +
            "uniform float highlight;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(texture, v_TexCoordinate);\n" +
            "    gl_FragColor = vec4(color.rgb * highlight, color.a);\n" +
            "}\n";

    private static final FloatBuffer QUAD_POSITION = floatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private static final FloatBuffer QUAD_TEXTURE = floatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});

    /**
     * Logs every pending GL error with the operation's name.
     */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
        }
    }

    /**
     * Makes RGBA textures of the given size with empty contents; the last one stays bound.
     */
    public static void createTexture(int[] tex, int width, int height) {
        GLES20.glGenTextures(tex.length, tex, 0);
        for (int id : tex) {
            bindTexture(GLES20.GL_TEXTURE_2D, id);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }

    /**
     * Makes the texture in tex[0] on first use and fills it with the bitmap (row 0 at t = 0).
     */
    public static void loadBitmap(int[] tex, Bitmap bitmap) {
        if (tex[0] < 0) {
            GLES20.glGenTextures(1, tex, 0);
        }
        bindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        android.opengl.GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        checkGlError("loadBitmap");
    }

    /**
     * Binds the texture with linear filtering and clamped edges.
     */
    public static void bindTexture(int target, int texture) {
        GLES20.glBindTexture(target, texture);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Draws the texture over the whole viewport through the program's transforms. Shaders without
     * a "highlight" uniform ignore that value.
     */
    public static void drawQuad(Program program, int target, int texture, float[] textureTransform,
                                float[] vertexTransform, float highlight) {
        program.use();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        bindTexture(target, texture);
        GLES20.glUniform1i(program.textureParamHandle, 0);
        GLES20.glUniformMatrix4fv(program.textureTranformHandle, 1, false, textureTransform, 0);
        GLES20.glUniformMatrix4fv(program.vertexTranformHandle, 1, false, vertexTransform, 0);
        GLES20.glUniform1f(program.getUniform("highlight"), highlight);
        GLES20.glEnableVertexAttribArray(program.positionHandle);
        GLES20.glVertexAttribPointer(program.positionHandle, 2, GLES20.GL_FLOAT, false, 0, QUAD_POSITION);
        GLES20.glEnableVertexAttribArray(program.textureCoordinateHandle);
        GLES20.glVertexAttribPointer(program.textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, QUAD_TEXTURE);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.positionHandle);
        GLES20.glDisableVertexAttribArray(program.textureCoordinateHandle);
        checkGlError("drawQuad");
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
