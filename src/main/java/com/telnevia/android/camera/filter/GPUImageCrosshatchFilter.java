/*
 * Turns the picture into a black-on-white line drawing whose lines get denser as the pixel
 * darkens; the original colour and alpha are dropped, and every output pixel is opaque.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 交叉线：按亮度画 1–4 组斜线，线距 0.03，线宽 0.003（纹理坐标）。
 */
public class GPUImageCrosshatchFilter extends GPUImageFilter {
    /**
     * A set of lines marks a pixel black when its diagonal coordinate lies in the first 0.003 of
     * each 0.03 period; sets three and four are shifted by half a period. Luminance 0.4 passes the
     * 1.00, 0.75 and 0.50 tests, so three sets show.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const float crossHatchSpacing = 0.03;\n" +
            "const float lineWidth = 0.003;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main() {\n" +
            "    float l = dot(texture2D(inputImageTexture, textureCoordinate).rgb, W);\n" +
            "    vec2 p = textureCoordinate;\n" +
            "    vec4 color = vec4(1.0);\n" +
            "    if (l < 1.00 && mod(p.x + p.y, crossHatchSpacing) <= lineWidth) color = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "    if (l < 0.75 && mod(p.x - p.y, crossHatchSpacing) <= lineWidth) color = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "    if (l < 0.50 && mod(p.x + p.y - crossHatchSpacing / 2.0, crossHatchSpacing) <= lineWidth) color = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "    if (l < 0.30 && mod(p.x - p.y - crossHatchSpacing / 2.0, crossHatchSpacing) <= lineWidth) color = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "    gl_FragColor = color;\n" +
            "}\n";

    public GPUImageCrosshatchFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
