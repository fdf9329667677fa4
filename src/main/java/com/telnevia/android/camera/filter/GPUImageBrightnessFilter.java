/*
 * Brightens the picture by a fixed amount on every colour channel, leaving alpha as it is.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 亮度：每个通道加 0.15。
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    /**
     * The shader does not clamp, so any channel above 0.85 goes past 1.0; for example, 0.9 becomes
     * 1.05.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float brightness = 0.15;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(c.rgb + vec3(brightness), c.a);\n" +
            "}\n";

    public GPUImageBrightnessFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
