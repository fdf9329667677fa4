package com.telnevia.android.camera.gl;

import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport, turned by 0, 90, 180 or 270 degrees. The caller sets the
 * viewport (swapped for 90/270) and makes the target surface current.
 */
public class FullFrameRect {
    private static final float[] VERTICES = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };
    private static final float[] TEXTURE_COORDS = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };

    private final FloatBuffer vertexBuffer = GLUtil.createFloatBuffer(VERTICES);
    private final FloatBuffer texBuffer = GLUtil.createFloatBuffer(TEXTURE_COORDS);
    private final float[] mvpMatrix = new float[16];
    private Texture2dProgram program;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    /**
     * @param textureId     the texture to draw (of the program's kind)
     * @param rotateDegrees turn of the picture, counter-clockwise
     */
    public void drawFrame(int textureId, int rotateDegrees) {
        Matrix.setIdentityM(mvpMatrix, 0);
        if (rotateDegrees % 360 != 0) {
            Matrix.rotateM(mvpMatrix, 0, rotateDegrees, 0f, 0f, 1f);
        }
        program.draw(mvpMatrix, vertexBuffer, 4, texBuffer, textureId);
    }

    /**
     * @param doEglCleanup true while the context is still current, so the program can be deleted
     */
    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }
}
