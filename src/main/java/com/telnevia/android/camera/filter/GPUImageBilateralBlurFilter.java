/*
 * Smooths the picture while keeping edges: each pixel becomes a weighted mean of itself and 16
 * samples along the axes, and onDrawArraysPre sets the one-pixel step that the shader scales these
 * offsets by.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;
import android.opengl.GLES20;

/**
 * 双边模糊：沿横竖两个方向各取 4 个邻点（间隔 2 像素）求平均，与中心颜色越远的邻点权重越小，
 * 所以边缘保持清晰。
 */
public class GPUImageBilateralBlurFilter extends GPUImageFilter {
    /**
     * The centre weighs 0.18 and rings 2, 4, 6 and 8 pixels out weigh 0.15, 0.12, 0.09 and 0.06,
     * each cut by colour distance with alpha included: a sample 0.05 away keeps 60%, and one 0.125
     * or more away gets nothing.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const float distanceNormalizationFactor = 8.0;\n" +
            "void main() {\n" +
            "    vec4 center = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 sum = center * 0.18;\n" +
            "    float weightSum = 0.18;\n" +
            "    for (int i = 1; i <= 4; i++) {\n" +
            "        float gaussian = 0.18 - 0.03 * float(i);\n" +
            "        for (int j = 0; j < 4; j++) {\n" +
            "            vec2 dir = j == 0 ? vec2(1.0, 0.0) : j == 1 ? vec2(-1.0, 0.0) : j == 2 ? vec2(0.0, 1.0) : vec2(0.0, -1.0);\n" +
            "            vec4 s = texture2D(inputImageTexture, textureCoordinate + dir * texelSize * 2.0 * float(i));\n" +
            "            float w = gaussian * (1.0 - min(distance(center, s) * distanceNormalizationFactor, 1.0));\n" +
            "            sum += s * w;\n" +
            "            weightSum += w;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = sum / weightSum;\n" +
            "}\n";

    public GPUImageBilateralBlurFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }

    private int texelSizeLocation;

    @Override
    protected void onInitialized() {
        texelSizeLocation = GLES20.glGetUniformLocation(program, "texelSize");
    }

    /**
     * With no output size yet the step is zero, so every sample lands on the centre and the
     * weighted mean gives back the input pixel.
     */
    @Override
    protected void onDrawArraysPre() {
        // One pixel of the output, in texture coordinates.
        GLES20.glUniform2f(texelSizeLocation,
                outputWidth > 0 ? 1f / outputWidth : 0f, outputHeight > 0 ? 1f / outputHeight : 0f);
    }
}
