package com.telnevia.android.camera.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.telnevia.android.camera.gl.GLUtil;

/**
 * 实时 AI 调色：colours the picture through the 3D look-up table that RealTimeAIController gets
 * from the AI model. The table is a 512×512 image of 64 blue slices, 8×8 of them, each 64×64 of red
 * (across) by green (down). The camera screen hands each new table to setLUTBitmap; createLUTTexture,
 * called on the GL thread before each frame, uploads it. Until a table arrives the picture passes
 * unchanged.
 */
public class AILutFilter extends GPUImageFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float intensity;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float blue = c.b * 63.0;\n" +
            "    vec2 slice1;\n" +
            "    slice1.y = floor(floor(blue) / 8.0);\n" +
            "    slice1.x = floor(blue) - slice1.y * 8.0;\n" +
            "    vec2 slice2;\n" +
            "    slice2.y = floor(ceil(blue) / 8.0);\n" +
            "    slice2.x = ceil(blue) - slice2.y * 8.0;\n" +
            "    vec2 inSlice = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;\n" +
            "    vec4 color1 = texture2D(inputImageTexture2, slice1 * 0.125 + inSlice);\n" +
            "    vec4 color2 = texture2D(inputImageTexture2, slice2 * 0.125 + inSlice);\n" +
            "    vec4 graded = mix(color1, color2, fract(blue));\n" +
            "    gl_FragColor = vec4(mix(c.rgb, graded.rgb, intensity), c.a);\n" +
            "}\n";

    private final Object lock = new Object();
    private Bitmap pendingLut;
    private int lutTexture;
    private int uniformLut;
    private int uniformIntensity;

    public AILutFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }

    /**
     * The newest table, from any thread; null keeps the current one.
     */
    public void setLUTBitmap(Bitmap lut) {
        if (lut == null) {
            return;
        }
        synchronized (lock) {
            pendingLut = lut;
        }
    }

    /**
     * Uploads a table handed in since the last frame. GL thread only.
     */
    public void createLUTTexture() {
        Bitmap lut;
        synchronized (lock) {
            lut = pendingLut;
            pendingLut = null;
        }
        if (lut == null || lut.isRecycled()) {
            return;
        }
        if (lutTexture == 0) {
            lutTexture = GLUtil.initTexture(lut);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, lut, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    @Override
    protected void onInitialized() {
        uniformLut = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        uniformIntensity = GLES20.glGetUniformLocation(program, "intensity");
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform1f(uniformIntensity, lutTexture != 0 ? 1f : 0f);
        bindTexture(1, lutTexture, uniformLut);
    }

    @Override
    protected void onDrawArraysAfter() {
        unbindTexture(1);
    }

    @Override
    protected void onDestroy() {
        if (lutTexture != 0) {
            GLUtil.deleteTexture(lutTexture);
            lutTexture = 0;
        }
    }
}
