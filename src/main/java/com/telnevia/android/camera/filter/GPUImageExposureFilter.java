/*
 * Doubles every colour channel in the fragment shader and keeps alpha; the gain is fixed in the
 * shader source.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 曝光：颜色乘以 2 的 exposure 次方，exposure = 1（+1 EV）。
 */
public class GPUImageExposureFilter extends GPUImageFilter {
    /**
     * pow(2.0, 1.0) is 2, so 0.3 becomes 0.6, and anything above 0.5 reaches 1 or more.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float exposure = 1.0;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(c.rgb * pow(2.0, exposure), c.a);\n" +
            "}\n";

    public GPUImageExposureFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
