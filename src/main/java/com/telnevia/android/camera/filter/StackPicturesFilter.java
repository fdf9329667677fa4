package com.telnevia.android.camera.filter;

import android.content.res.Resources;

/**
 * 叠影：multiple exposure. The camera frame is mixed half and half with the first frame of the
 * session, which the caller keeps fixed.
 */
public class StackPicturesFilter extends MovingLightFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main() {\n" +
            "    vec4 current = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 first = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    gl_FragColor = vec4(mix(first.rgb, current.rgb, 0.5), 1.0);\n" +
            "}\n";

    public StackPicturesFilter(Resources res) {
        super(vertexShader(), FRAGMENT_SHADER);
    }
}
