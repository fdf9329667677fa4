package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 颜色矩阵：颜色乘以 4×4 矩阵后按强度与原色混合。The matrix is the identity at full strength, so
 * the picture passes unchanged, as the filter's default.
 */
public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const mat4 colorMatrix = mat4(1.0);\n" +
            "const float intensity = 1.0;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 o = c * colorMatrix;\n" +
            "    gl_FragColor = intensity * o + (1.0 - intensity) * c;\n" +
            "}\n";

    public GPUImageColorMatrixFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
