/*
 * Warms the mid-tones of the picture and then restores each pixel's original luminance, so only
 * hue shifts and brightness stays the same.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 色彩平衡：中间调向红、远离蓝各偏移 0.1，阴影和高光不动，保持亮度。
 */
public class GPUImageColorBalanceFilter extends GPUImageFilter {
    /**
     * Shadows weigh 1 at luminance 0 and fade out by 0.25. Highlights start at 0.75 and are full
     * at 1. Mid-tones take the rest. Grey 0.5 becomes (0.6, 0.5, 0.4), whose luminance is 0.514,
     * so 0.014 is taken back, giving about (0.586, 0.486, 0.386).
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec3 shadowsShift = vec3(0.0);\n" +
            "const vec3 midtonesShift = vec3(0.1, 0.0, -0.1);\n" +
            "const vec3 highlightsShift = vec3(0.0);\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float l = dot(c.rgb, W);\n" +
            "    float shadows = clamp(1.0 - l * 4.0, 0.0, 1.0);\n" +
            "    float highlights = clamp((l - 0.75) * 4.0, 0.0, 1.0);\n" +
            "    float midtones = 1.0 - shadows - highlights;\n" +
            "    vec3 rgb = c.rgb + shadowsShift * shadows + midtonesShift * midtones + highlightsShift * highlights;\n" +
            "    rgb = clamp(rgb, 0.0, 1.0);\n" +
            "    rgb += vec3(l - dot(rgb, W));\n" +
            "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n" +
            "}\n";

    public GPUImageColorBalanceFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
