/*
 * Smooths the picture but keeps edges, for a painted look: for each pixel the shader averages four
 * overlapping 4×4 windows that meet at it and outputs the mean of the least varied one. The sample
 * step comes from the size stored by onOutputSizeChanged.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;
import android.opengl.GLES20;

/**
 * 油画（Kuwahara）：半径 3 像素的四个象限各求均值与方差，取方差最小象限的均值。
 */
public class GPUImageKuwaharaFilter extends GPUImageFilter {
    /**
     * i and j run from −3 to 0, giving 16 samples per window; c1 to c3 shift that block along +x,
     * +x+y and +y, so the windows share the centre row and column, and each fragment reads 64
     * texels. Variance is the mean of squares minus the squared mean, and abs clears small
     * negatives from rounding. A minSigma of 100 exceeds any sum for channels in 0–1, so the first
     * window always sets result; ties keep the earlier window. Alpha is written as 1.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "void main() {\n" +
            "    vec3 m[4];\n" +
            "    vec3 s[4];\n" +
            "    for (int k = 0; k < 4; k++) {\n" +
            "        m[k] = vec3(0.0);\n" +
            "        s[k] = vec3(0.0);\n" +
            "    }\n" +
            "    for (int j = -3; j <= 0; j++) {\n" +
            "        for (int i = -3; i <= 0; i++) {\n" +
            "            vec3 c0 = texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texelSize).rgb;\n" +
            "            m[0] += c0;\n" +
            "            s[0] += c0 * c0;\n" +
            "            vec3 c1 = texture2D(inputImageTexture, textureCoordinate + vec2(float(i + 3), float(j)) * texelSize).rgb;\n" +
            "            m[1] += c1;\n" +
            "            s[1] += c1 * c1;\n" +
            "            vec3 c2 = texture2D(inputImageTexture, textureCoordinate + vec2(float(i + 3), float(j + 3)) * texelSize).rgb;\n" +
            "            m[2] += c2;\n" +
            "            s[2] += c2 * c2;\n" +
            "            vec3 c3 = texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j + 3)) * texelSize).rgb;\n" +
            "            m[3] += c3;\n" +
            "            s[3] += c3 * c3;\n" +
            "        }\n" +
            "    }\n" +
            "    float n = 16.0;\n" +
            "    float minSigma = 1e2;\n" +
            "    vec3 result = vec3(0.0);\n" +
            "    for (int k = 0; k < 4; k++) {\n" +
            "        vec3 mean = m[k] / n;\n" +
            "        vec3 variance = abs(s[k] / n - mean * mean);\n" +
            "        float sigma = variance.r + variance.g + variance.b;\n" +
            "        if (sigma < minSigma) {\n" +
            "            minSigma = sigma;\n" +
            "            result = mean;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(result, 1.0);\n" +
            "}\n";

    public GPUImageKuwaharaFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }

    private int texelSizeLocation;

    @Override
    protected void onInitialized() {
        texelSizeLocation = GLES20.glGetUniformLocation(program, "texelSize");
    }

    /**
     * A zero size gives a step of 0, so all 64 samples hit one pixel and its colour passes
     * through; at width 720 the step is about 0.00139.
     */
    @Override
    protected void onDrawArraysPre() {
        // One pixel of the output, in texture coordinates.
        GLES20.glUniform2f(texelSizeLocation,
                outputWidth > 0 ? 1f / outputWidth : 0f, outputHeight > 0 ? 1f / outputHeight : 0f);
    }
}
