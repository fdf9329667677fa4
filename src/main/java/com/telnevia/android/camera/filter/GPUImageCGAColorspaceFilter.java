/*
 * Pixelates the picture into fixed blocks and repaints each block with the nearest of a
 * four-colour palette, keeping the sampled alpha.
 */
package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * CGA 色彩：画面分成 320×200 的像素块，每块取黑、青、品红、白四色中最近的一个。
 */
public class GPUImageCGAColorspaceFilter extends GPUImageFilter {
    /**
     * Floor plus half a block makes every pixel in a block read its centre texel: x = 0.0047 falls
     * in block 1 and reads 0.0046875. Nearness is straight RGB distance, and the strict < keeps
     * the earlier entry on a tie. Pure red, for example, is 1.0 from black and about 1.05 from
     * magenta, so it turns black.
     */
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    vec2 block = vec2(1.0 / 320.0, 1.0 / 200.0);\n" +
            "    vec2 uv = block * floor(textureCoordinate / block) + block * 0.5;\n" +
            "    vec4 c = texture2D(inputImageTexture, uv);\n" +
            "    vec3 palette[4];\n" +
            "    palette[0] = vec3(0.0);\n" +
            "    palette[1] = vec3(0.333, 1.0, 1.0);\n" +
            "    palette[2] = vec3(1.0, 0.333, 1.0);\n" +
            "    palette[3] = vec3(1.0);\n" +
            "    vec3 best = palette[0];\n" +
            "    float bestDistance = distance(c.rgb, best);\n" +
            "    for (int i = 1; i < 4; i++) {\n" +
            "        float d = distance(c.rgb, palette[i]);\n" +
            "        if (d < bestDistance) {\n" +
            "            bestDistance = d;\n" +
            "            best = palette[i];\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(best, c.a);\n" +
            "}\n";

    public GPUImageCGAColorspaceFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }
}
