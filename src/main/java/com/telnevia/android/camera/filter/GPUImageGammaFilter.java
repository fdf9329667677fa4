/*
 * Raises each colour channel to a fixed power in the fragment shader and keeps alpha, which
 * darkens mid-tones while 0 and 1 stay fixed.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 伽马：每个通道取 gamma 次方，gamma = 1.2。
 */
public class GPUImageGammaFilter extends GPUImageFilter {
    /**
     * Example: 0.5 to the power 1.2 is about 0.435.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float gamma = 1.2;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(pow(c.rgb, vec3(gamma)), c.a);\n" +
            "}\n";

    public GPUImageGammaFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
