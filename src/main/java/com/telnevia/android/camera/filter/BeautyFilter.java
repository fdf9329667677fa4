package com.telnevia.android.camera.filter;

import android.content.res.Resources;
import android.opengl.GLES20;

/**
 * 美颜：磨皮。Neighbours on a ring of 8 points, 4 pixels out, are averaged with weights that fall as
 * their colour departs from the centre's, so skin evens out while edges stay; the smoothed colour is
 * mixed in where the pixel looks like skin (red above green above blue), then lightened a little.
 */
public class BeautyFilter extends GPUImageFilter {
    private static final String FRAGMENT_SHADER =
            "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const float smoothing = 0.6;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 sum = c.rgb;\n" +
            "    float weightSum = 1.0;\n" +
            "    for (int i = 0; i < 8; i++) {\n" +
            "        float a = float(i) * 0.785398;\n" +
            "        vec2 offset = vec2(cos(a), sin(a)) * texelSize * 4.0;\n" +
            "        vec3 s = texture2D(inputImageTexture, textureCoordinate + offset).rgb;\n" +
            "        float w = 1.0 - min(distance(s, c.rgb) * 4.0, 1.0);\n" +
            "        sum += s * w;\n" +
            "        weightSum += w;\n" +
            "    }\n" +
            "    vec3 smoothed = sum / weightSum;\n" +
            "    float skin = step(c.b, c.g) * step(c.g, c.r) * step(0.2, c.r);\n" +
            "    vec3 rgb = mix(c.rgb, smoothed, smoothing * skin);\n" +
            "    rgb = rgb + (vec3(1.0) - rgb) * 0.08;\n" +
            "    gl_FragColor = vec4(rgb, c.a);\n" +
            "}\n";

    public BeautyFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }

    private int texelSizeLocation;

    @Override
    protected void onInitialized() {
        texelSizeLocation = GLES20.glGetUniformLocation(program, "texelSize");
    }

    @Override
    protected void onDrawArraysPre() {
        // One pixel of the output, in texture coordinates.
        GLES20.glUniform2f(texelSizeLocation,
                outputWidth > 0 ? 1f / outputWidth : 0f, outputHeight > 0 ? 1f / outputHeight : 0f);
    }
}
