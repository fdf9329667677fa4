/*
 * Recolours the picture in one tone: it takes each pixel's luminance and overlay-blends it with a
 * fixed colour, keeping alpha.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 单色：按亮度着以 (0.6, 0.45, 0.3) 的单一色调（叠加混合），强度 1。
 */
public class GPUImageMonochromeFilter extends GPUImageFilter {
    /**
     * step picks multiply below luminance 0.5 and screen from 0.5 up, and both give the colour
     * itself at 0.5. Example: 0.25 gives (0.3, 0.225, 0.15) and 0.75 gives (0.8, 0.725, 0.65).
     * Intensity 1 makes mix return the blend alone.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float intensity = 1.0;\n" +
            "const vec3 filterColor = vec3(0.6, 0.45, 0.3);\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float l = dot(c.rgb, W);\n" +
            "    vec3 desat = vec3(l);\n" +
            "    vec3 o = mix(2.0 * desat * filterColor,\n" +
            "                 vec3(1.0) - 2.0 * (vec3(1.0) - desat) * (vec3(1.0) - filterColor),\n" +
            "                 step(0.5, desat));\n" +
            "    gl_FragColor = vec4(mix(c.rgb, o, intensity), c.a);\n" +
            "}\n";

    public GPUImageMonochromeFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
