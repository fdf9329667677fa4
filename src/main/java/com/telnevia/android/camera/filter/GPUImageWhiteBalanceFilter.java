/*
 * Adjusts colour in two stages: a tint shift on the Q axis of YIQ, then an overlay blend with a
 * fixed warm colour, mixed in by a weight derived from the temperature; alpha is kept.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 白平衡：色温 5000 K（偏暖），色调 0；在 YIQ 中调色调，再与暖色按色温混合。
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float temperature = 5000.0;\n" +
            "const float tint = 0.0;\n" +
            "const vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n" +
            "const mat3 RGBtoYIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311);\n" +
            "const mat3 YIQtoRGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702);\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 yiq = c.rgb * RGBtoYIQ;\n" +
            "    yiq.b = clamp(yiq.b + tint / 100.0 * 0.5226 * 0.1, -0.5226, 0.5226);\n" +
            "    vec3 rgb = yiq * YIQtoRGB;\n" +
            "    float t = temperature < 5000.0 ? 0.0004 * (temperature - 5000.0) : 0.00006 * (temperature - 5000.0);\n" +
            "    vec3 processed = vec3(\n" +
            "        rgb.r < 0.5 ? 2.0 * rgb.r * warmFilter.r : 1.0 - 2.0 * (1.0 - rgb.r) * (1.0 - warmFilter.r),\n" +
            "        rgb.g < 0.5 ? 2.0 * rgb.g * warmFilter.g : 1.0 - 2.0 * (1.0 - rgb.g) * (1.0 - warmFilter.g),\n" +
            "        rgb.b < 0.5 ? 2.0 * rgb.b * warmFilter.b : 1.0 - 2.0 * (1.0 - rgb.b) * (1.0 - warmFilter.b));\n" +
            "    gl_FragColor = vec4(mix(rgb, processed, t), c.a);\n" +
            "}\n";

    public GPUImageWhiteBalanceFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
