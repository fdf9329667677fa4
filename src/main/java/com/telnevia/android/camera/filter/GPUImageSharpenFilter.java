/*
 * Sharpens by subtracting the four neighbouring pixels from a scaled-up centre in the fragment
 * shader; the neighbour step comes from the size stored by onOutputSizeChanged, and alpha is kept.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;
import android.opengl.GLES20;

/**
 * 锐化：原色加上与四邻的差，锐度 1。
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    /**
     * With sharpness 1 the centre weighs 5 and each neighbour −1, so flat areas stay the same; a
     * centre of 0.5 with neighbours of 0.45 becomes 2.5 − 1.8 = 0.7.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const float sharpness = 1.0;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 left = texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb;\n" +
            "    vec3 right = texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb;\n" +
            "    vec3 top = texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb;\n" +
            "    vec3 bottom = texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb;\n" +
            "    vec3 rgb = c.rgb * (1.0 + 4.0 * sharpness) - (left + right + top + bottom) * sharpness;\n" +
            "    gl_FragColor = vec4(rgb, c.a);\n" +
            "}\n";

    public GPUImageSharpenFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }

    private int texelSizeLocation;

    @Override
    protected void onInitialized() {
        texelSizeLocation = GLES20.glGetUniformLocation(program, "texelSize");
    }

    /**
     * A zero size makes every neighbour the centre, so the picture passes through unchanged.
     */
    @Override
    protected void onDrawArraysPre() {
        // One pixel of the output, in texture coordinates.
        GLES20.glUniform2f(texelSizeLocation,
                outputWidth > 0 ? 1f / outputWidth : 0f, outputHeight > 0 ? 1f / outputHeight : 0f);
    }
}
