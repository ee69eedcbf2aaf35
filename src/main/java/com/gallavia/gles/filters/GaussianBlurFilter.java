/*
 * Each draw shrinks the picture to a quarter of its size. It runs the shader horizontally from the
 * input into one cached buffer, then vertically from that buffer into a second, drops the first,
 * and passes the second to every target at the reduced size. Buffers come from the shared cache,
 * which this filter does not release.
 */
package com.gallavia.gles.filters;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.gallavia.gles.FrameBuffer;
import com.gallavia.gles.FrameBufferCache;
import com.gallavia.gles.GLUtils;
import com.gallavia.gles.Itf;
import com.gallavia.gles.Program;

import java.util.ArrayList;
import java.util.List;

/**
 * Blurs its input with a 9-tap Gaussian, one horizontal and one vertical pass, at a quarter of the
 * input's size, and hands the result to its targets.
 */
public class GaussianBlurFilter implements Itf.Filter, Itf.Target {

    /**
     * The weights sum to 1 (0.227 + 2 x 0.316 + 2 x 0.070), so brightness is kept. The off-centre
     * taps fall between texels, and linear filtering blends two texels for each of them.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D texture;\n" +
            "uniform vec2 texelStep;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main() {\n" +
            "    vec4 sum = texture2D(texture, v_TexCoordinate) * 0.2270270270;\n" +
            "    sum += texture2D(texture, v_TexCoordinate + texelStep * 1.3846153846) * 0.3162162162;\n" +
            "    sum += texture2D(texture, v_TexCoordinate - texelStep * 1.3846153846) * 0.3162162162;\n" +
            "    sum += texture2D(texture, v_TexCoordinate + texelStep * 3.2307692308) * 0.0702702703;\n" +
            "    sum += texture2D(texture, v_TexCoordinate - texelStep * 3.2307692308) * 0.0702702703;\n" +
            "    gl_FragColor = sum;\n" +
            "}\n";

    private final FrameBufferCache frameBufferCache;
    private final List<Itf.Target> targets = new ArrayList<>();
    private final float[] identity = new float[16];
    private Program program = new Program(GLUtils.VERTEX_SHADER, FRAGMENT_SHADER);

    public GaussianBlurFilter(FrameBufferCache frameBufferCache) {
        this.frameBufferCache = frameBufferCache;
        Matrix.setIdentityM(identity, 0);
    }

    public void add(Itf.Target target) {
        targets.add(target);
    }

    @Override
    public boolean draw(FrameBuffer input, int width, int height) {
        if (program == null || width <= 0 || height <= 0) {
            return false;
        }
        // A 1080 x 1920 input gives 270 x 480; Math.max keeps any side under 4 pixels at 1.
        int w = Math.max(1, width / 4);
        int h = Math.max(1, height / 4);
        FrameBuffer horizontal = frameBufferCache.get(w, h);
        // The step is one texel of the quarter-size buffer, which is about four texels of the
        // input.
        pass(horizontal, input, 1f / w, 0);
        FrameBuffer vertical = frameBufferCache.get(w, h);
        pass(vertical, horizontal, 0, 1f / h);
        // The horizontal buffer is dropped as soon as the vertical pass has read it, before the
        // targets run.
        horizontal.unref();
        boolean drawn = false;
        for (Itf.Target target : targets) {
            // Using |= lets every target draw, even after one has already reported true.
            drawn |= target.draw(vertical, w, h);
        }
        vertical.unref();
        return drawn;
    }

    private void pass(FrameBuffer output, FrameBuffer input, float stepX, float stepY) {
        output.active();
        program.use();
        GLES20.glUniform2f(program.getUniform("texelStep"), stepX, stepY);
        GLUtils.drawQuad(program, GLES20.GL_TEXTURE_2D, input.getTexture(), identity, identity, 1);
    }

    @Override
    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
