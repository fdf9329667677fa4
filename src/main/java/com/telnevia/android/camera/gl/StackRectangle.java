package com.telnevia.android.camera.gl;

import android.content.Context;

import com.telnevia.android.camera.filter.MovingLightFilter;

import java.nio.FloatBuffer;

/**
 * 叠加矩形：the camera quad for stacking and light trails. It draws the camera texture together with
 * a previous frame (an FBO texture kept by the caller) through a MovingLightFilter, which blends the
 * two. Both are sampled at the same place, so they line up; only the camera picture is mirrored for
 * the front camera, since the previous frame was drawn from an already mirrored picture. The matrix
 * is MatrixState's, as for the plain camera quad. Everything but construction runs on the GL thread.
 */
public class StackRectangle {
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
    private static final float[] TEXTURE_COORDS_MIRRORED = {
            1f, 0f,
            0f, 0f,
            1f, 1f,
            0f, 1f,
    };

    private final FloatBuffer vertexBuffer = GLUtil.createFloatBuffer(VERTICES);
    private final FloatBuffer texBuffer = GLUtil.createFloatBuffer(TEXTURE_COORDS);
    private final FloatBuffer mirroredTexBuffer = GLUtil.createFloatBuffer(TEXTURE_COORDS_MIRRORED);
    private MovingLightFilter filter;
    private int textureId = -1;
    private boolean isOES;
    private int previousFrameTexture = -1;
    private boolean rightToLeft;
    private int width;
    private int height;

    /**
     * The context is not needed: the filter comes with its own shaders.
     */
    public StackRectangle(Context context) {
    }

    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    public void setGlTexture(int texId, boolean isOES) {
        this.textureId = texId;
        this.isOES = isOES;
    }

    /**
     * The texture the camera frame is blended with.
     */
    public void setPreviousFrame(int texId) {
        previousFrameTexture = texId;
    }

    public void changeFilter(MovingLightFilter newFilter) {
        if (filter != null && filter != newFilter) {
            filter.destroy();
        }
        filter = newFilter;
        if (filter != null) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    public void changeSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (filter != null) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    public void drawSelf() {
        if (textureId < 0 || filter == null) {
            return;
        }
        filter.init(isOES);
        filter.setPreviousFrame(previousFrameTexture, texBuffer);
        filter.onDraw(textureId, MatrixState.getFinalMatrix(), vertexBuffer,
                rightToLeft ? mirroredTexBuffer : texBuffer);
    }

    public void onDestroy() {
        if (filter != null) {
            filter.destroy();
        }
    }
}
