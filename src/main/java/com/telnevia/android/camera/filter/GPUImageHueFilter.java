/*
 * Rotates each pixel's hue by a fixed quarter turn: the shader converts the colour to YIQ, turns
 * the (I, Q) pair about the origin and converts back, keeping alpha.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 色相：在 YIQ 空间把色相转 90 度。
 */
public class GPUImageHueFilter extends GPUImageFilter {
    /**
     * Brightness Y and chroma, the length of (I, Q), are kept, and only the angle changes.
     * Example: I = 0.1, Q = 0 has angle 0 and moves to π/2, giving I ≈ 0 and Q = 0.1.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float hueAdjust = 1.5707963;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    float i = dot(c.rgb, vec3(0.595716, -0.274453, -0.321263));\n" +
            "    float q = dot(c.rgb, vec3(0.211456, -0.522591, 0.311135));\n" +
            "    float hue = atan(q, i) + hueAdjust;\n" +
            "    float chroma = sqrt(i * i + q * q);\n" +
            "    i = chroma * cos(hue);\n" +
            "    q = chroma * sin(hue);\n" +
            "    vec3 rgb = vec3(y + 0.9563 * i + 0.6210 * q,\n" +
            "                    y - 0.2721 * i - 0.6474 * q,\n" +
            "                    y - 1.1070 * i + 1.7046 * q);\n" +
            "    gl_FragColor = vec4(rgb, c.a);\n" +
            "}\n";

    public GPUImageHueFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
