package com.telnevia.android.camera.filter;

import android.content.res.Resources;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.telnevia.android.camera.gl.GLUtil;

import java.nio.FloatBuffer;

/**
 * 滤镜基类：a GLES 2 program that draws the input texture onto a quad. Without a fragment shader of
 * its own it copies the picture unchanged (the "Standard" filter).
 * <p>
 * Shader conventions, shared with the shader assets: the vertex shader (asset vertex.glsl) takes the
 * attributes {@code position} and {@code inputTextureCoordinate} and the matrix {@code uMVPMatrix},
 * and passes {@code textureCoordinate}; the fragment shader reads the picture from
 * {@code uniform sampler2D inputImageTexture;}. For a camera (external) texture that one line becomes
 * a samplerExternalOES, so the same sources serve both kinds. Further textures are bound to units 1…n
 * by the subclasses. Building a filter does no GL work; init, onDraw and destroy run on the GL thread.
 */
public class GPUImageFilter {
    public static final String VERTEX_SHADER_ASSET = "vertex.glsl";

    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private static final String INPUT_SAMPLER_2D = "uniform sampler2D inputImageTexture;";
    private static final String INPUT_SAMPLER_EXTERNAL = "uniform samplerExternalOES inputImageTexture;";
    private static final String EXTERNAL_EXTENSION = "#extension GL_OES_EGL_image_external : require\n";

    protected final String vertexShader;
    protected final String fragmentShader;
    protected int program;
    protected int attribPosition;
    protected int attribTextureCoordinate;
    protected int uniformMVPMatrix;
    protected int uniformTexture;
    protected int outputWidth;
    protected int outputHeight;
    private boolean initialized;
    private boolean initializedExternal;

    public GPUImageFilter(Resources res) {
        this(res, NO_FILTER_FRAGMENT_SHADER);
    }

    /**
     * The vertex shader from the assets with a fragment shader source of the subclass.
     */
    protected GPUImageFilter(Resources res, String fragmentShader) {
        this(GLUtil.loadFromAssetsFile(VERTEX_SHADER_ASSET, res), fragmentShader);
    }

    /**
     * @param vertexShader   vertex shader source
     * @param fragmentShader fragment shader source
     */
    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Builds the program for the kind of input texture. Building again for the other kind replaces it.
     */
    public final void init(boolean externalInput) {
        if (initialized && initializedExternal == externalInput) {
            return;
        }
        if (initialized) {
            destroy();
        }
        String source = fragmentShader;
        if (externalInput && source != null) {
            source = EXTERNAL_EXTENSION + source.replace(INPUT_SAMPLER_2D, INPUT_SAMPLER_EXTERNAL);
        }
        program = GLUtil.createProgram(vertexShader, source);
        attribPosition = GLES20.glGetAttribLocation(program, "position");
        attribTextureCoordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        uniformMVPMatrix = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        uniformTexture = GLES20.glGetUniformLocation(program, "inputImageTexture");
        initialized = true;
        initializedExternal = externalInput;
        onInitialized();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Subclasses look up their own uniforms and make their own textures here.
     */
    protected void onInitialized() {
    }

    /**
     * The size of the picture drawn, for filters that step between neighbouring pixels.
     */
    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Draws the quad (a triangle strip of four 2D vertices) with the input texture.
     */
    public void onDraw(int textureId, float[] mvpMatrix, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!initialized) {
            return;
        }
        GLES20.glUseProgram(program);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        GLES20.glUniformMatrix4fv(uniformMVPMatrix, 1, false, mvpMatrix, 0);
        int target = initializedExternal ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniform1i(uniformTexture, 0);
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        onDrawArraysAfter();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, 0);
    }

    /**
     * Sets the subclass's uniforms and binds its extra textures, with the program in use.
     */
    protected void onDrawArraysPre() {
    }

    /**
     * Unbinds what onDrawArraysPre bound.
     */
    protected void onDrawArraysAfter() {
    }

    public final void destroy() {
        if (!initialized) {
            return;
        }
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    /**
     * Subclasses delete their own textures here.
     */
    protected void onDestroy() {
    }

    /**
     * Binds a 2D texture to a unit and points the sampler at it.
     */
    protected static void bindTexture(int unit, int textureId, int uniformLocation) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniformLocation, unit);
    }

    protected static void unbindTexture(int unit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
