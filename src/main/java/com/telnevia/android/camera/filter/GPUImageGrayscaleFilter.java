/*
 * Replaces each pixel's colour with its weighted luminance in all three channels and keeps alpha.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 灰度：亮度（Rec. 709 权重）写入三个通道。
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
    /**
     * The weights add up to 1.0, so any grey stays the same grey, while pure red (1, 0, 0) becomes
     * 0.2125.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(vec3(dot(c.rgb, W)), c.a);\n" +
            "}\n";

    public GPUImageGrayscaleFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
