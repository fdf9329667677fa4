/*
 * Boosts saturation by pushing each pixel away from its own grey and keeps alpha.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 饱和度：在亮度与原色之间按 1.5 外插。
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    /**
     * mix with weight 1.5 gives gray + 1.5·(c − gray); (0.6, 0.4, 0.4) has a gray of 0.4425 and
     * becomes about (0.679, 0.379, 0.379).
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float saturation = 1.5;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 gray = vec3(dot(c.rgb, W));\n" +
            "    gl_FragColor = vec4(mix(gray, c.rgb, saturation), c.a);\n" +
            "}\n";

    public GPUImageSaturationFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
