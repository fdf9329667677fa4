/*
 * Stretches each channel away from mid-grey by a fixed factor; alpha passes through, and the base
 * class draws it.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 对比度：以 0.5 为中心拉开，系数 1.2。
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    /**
     * Example: 0.7 becomes (0.7 − 0.5)·1.2 + 0.5 = 0.74 and 0.3 becomes 0.26, while 0.5 stays put.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float contrast = 1.2;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4((c.rgb - vec3(0.5)) * contrast + vec3(0.5), c.a);\n" +
            "}\n";

    public GPUImageContrastFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
