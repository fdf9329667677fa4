/*
 * Turns the picture into its colour negative.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 反色：每个通道取 1 − 值。
 */
public class GPUImageColorInvertFilter extends GPUImageFilter {
    /**
     * Alpha is kept, so transparency is unchanged. For example, (0.2, 0.5, 1.0) becomes (0.8, 0.5,
     * 0.0), and applying the filter twice restores the input.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(1.0 - c.rgb, c.a);\n" +
            "}\n";

    public GPUImageColorInvertFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
