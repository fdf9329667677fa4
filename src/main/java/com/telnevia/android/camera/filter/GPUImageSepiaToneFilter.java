/*
 * Tints the picture brown by multiplying each colour by a fixed 4×4 matrix in the fragment shader.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 怀旧（棕褐色）：颜色乘以棕褐色矩阵，强度 1。
 */
public class GPUImageSepiaToneFilter extends GPUImageFilter {
    /**
     * mat4 fills columns first, and a row vector on the left takes dot products with those
     * columns, so o.r = 0.3588r + 0.7044g + 0.1368b and alpha passes through; white becomes (1.2,
     * 1.0, 0.8).
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const mat4 colorMatrix = mat4(0.3588, 0.7044, 0.1368, 0.0,\n" +
            "                              0.2990, 0.5870, 0.1140, 0.0,\n" +
            "                              0.2392, 0.4696, 0.0912, 0.0,\n" +
            "                              0.0, 0.0, 0.0, 1.0);\n" +
            "const float intensity = 1.0;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 o = c * colorMatrix;\n" +
            "    gl_FragColor = intensity * o + (1.0 - intensity) * c;\n" +
            "}\n";

    public GPUImageSepiaToneFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
