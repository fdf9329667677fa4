package com.telnevia.android.camera.filter;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * 流光：light trails. The camera frame is blended with the previous result (an FBO texture the
 * caller keeps and feeds back each frame): each channel keeps the brighter of the two, so moving
 * lights leave trails that build up over time. Drawn by StackRectangle.
 */
public class MovingLightFilter extends GPUImageFilter {
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "uniform mat4 uMVPMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main() {\n" +
            "    vec4 current = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 previous = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    gl_FragColor = vec4(max(current.rgb, previous.rgb), 1.0);\n" +
            "}\n";

    private int previousTexture = -1;
    private FloatBuffer previousTextureBuffer;
    private int attribTextureCoordinate2;
    private int uniformTexture2;

    public MovingLightFilter(Resources res) {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * For blends of their own; the shaders must declare inputTextureCoordinate2 and
     * inputImageTexture2 as this class's do.
     */
    protected MovingLightFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    protected static String vertexShader() {
        return VERTEX_SHADER;
    }

    /**
     * The frame blended with the camera's, and where to read it.
     */
    public void setPreviousFrame(int textureId, FloatBuffer textureBuffer) {
        previousTexture = textureId;
        previousTextureBuffer = textureBuffer;
    }

    @Override
    protected void onInitialized() {
        attribTextureCoordinate2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        uniformTexture2 = GLES20.glGetUniformLocation(program, "inputImageTexture2");
    }

    @Override
    protected void onDrawArraysPre() {
        if (previousTextureBuffer != null) {
            previousTextureBuffer.position(0);
            GLES20.glVertexAttribPointer(attribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0, previousTextureBuffer);
            GLES20.glEnableVertexAttribArray(attribTextureCoordinate2);
        }
        bindTexture(1, previousTexture, uniformTexture2);
    }

    @Override
    protected void onDrawArraysAfter() {
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate2);
        unbindTexture(1);
    }
}
