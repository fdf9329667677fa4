/*
 * Compiles one of two shader programs and draws a textured quad with it. The constructor chooses
 * the texture target and fragment shader from the ProgramType, builds the program through
 * GLUtil.createProgram and looks up each uniform and attribute location once. draw binds the
 * texture to unit 0, loads the matrix, feeds 2D positions and coordinates, draws a strip and then
 * unbinds. release deletes the program.
 */
package com.telnevia.android.camera.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A program that copies a texture onto a quad, through an MVP matrix. The texture is a plain 2D one
 * (an FBO's colour texture) or an external one (a SurfaceTexture's). Build, draw and release it on
 * the GL thread.
 */
public class Texture2dProgram {
    /**
     * Picks both the fragment shader and the texture target bound in draw; any value other than
     * TEXTURE_EXT gets the 2D pair.
     */
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = aTextureCoord;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * The extension line must come first, and only a samplerExternalOES can read an external
     * texture.
     */
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * Bound in draw; it must match the sampler type of the chosen fragment shader.
     */
    private final int textureTarget;
    private int program;
    private final int uMVPMatrixLoc;
    private final int aPositionLoc;
    private final int aTextureCoordLoc;
    private final int sTextureLoc;

    public Texture2dProgram(ProgramType programType) {
        if (programType == ProgramType.TEXTURE_EXT) {
            textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            program = GLUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
        } else {
            textureTarget = GLES20.GL_TEXTURE_2D;
            program = GLUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        }
        // The locations stay fixed for the program's life, so draw reuses them instead of querying
        // each frame.
        uMVPMatrixLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        aPositionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        aTextureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        sTextureLoc = GLES20.glGetUniformLocation(program, "sTexture");
    }

    /**
     * Draws the quad (a triangle strip of vertexCount 2D vertices) with the texture.
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexCount, FloatBuffer texBuffer, int textureId) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        // The sampler reads unit 0, the unit made active just above.
        GLES20.glUniform1i(sTextureLoc, 0);
        GLES20.glUniformMatrix4fv(uMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(aPositionLoc);
        // Two floats per vertex, so the stride is 8 bytes. GL fills z with 0 and w with 1 for the
        // vec4 aPosition.
        GLES20.glVertexAttribPointer(aPositionLoc, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordLoc);
        GLES20.glVertexAttribPointer(aTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        // With vertexCount 4, the strip forms triangles (0,1,2) and (1,2,3), which together cover
        // the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        // Attributes, texture and program are unset after drawing, so other GL code is not left
        // with this program's bindings.
        GLES20.glDisableVertexAttribArray(aPositionLoc);
        GLES20.glDisableVertexAttribArray(aTextureCoordLoc);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        program = -1;
    }
}
