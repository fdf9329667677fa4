/*
 * Magnifies a disc at the middle of the frame by pulling texture lookups towards the centre, and
 * leaves everything outside the disc unchanged.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 凸起变形：以画面中心、半径 0.25 的圆内向外鼓起，强度 0.5。
 */
public class GPUImageBulgeDistortionFilter extends GPUImageFilter {
    /**
     * The lookup offset is scaled by percent squared. At the centre percent is 0.5, so the offset
     * shrinks to 0.25 and the view is about 4× enlarged. At d = 0.125 percent is 0.75, so the
     * factor is 0.5625. At the rim percent is 1, so there is no seam.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec2 center = vec2(0.5, 0.5);\n" +
            "const float radius = 0.25;\n" +
            "const float scale = 0.5;\n" +
            "void main() {\n" +
            "    vec2 uv = textureCoordinate;\n" +
            "    float d = distance(center, uv);\n" +
            "    if (d < radius) {\n" +
            "        uv -= center;\n" +
            "        float percent = 1.0 - ((radius - d) / radius) * scale;\n" +
            "        uv = uv * percent * percent + center;\n" +
            "    }\n" +
            "    gl_FragColor = texture2D(inputImageTexture, uv);\n" +
            "}\n";

    public GPUImageBulgeDistortionFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
