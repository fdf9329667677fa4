package com.telnevia.android.camera.gl;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.Matrix;

import cn.wandersnail.commons.base.AppHolder;

import com.telnevia.android.camera.filter.GPUImageFilter;

import java.nio.FloatBuffer;

/**
 * 画布矩形：the quad that draws the camera (external) texture, or a still's 2D texture, through the
 * current filter, with the MVP matrix the caller sets. Without a filter it draws the picture as it
 * is. Everything but construction runs on the GL thread.
 */
public class CanvasRectangle {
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
    /** 左右镜像的纹理坐标（前置摄像头） */
    private static final float[] TEXTURE_COORDS_MIRRORED = {
            1f, 0f,
            0f, 0f,
            1f, 1f,
            0f, 1f,
    };

    private final Resources resources;
    private final FloatBuffer vertexBuffer = GLUtil.createFloatBuffer(VERTICES);
    private final FloatBuffer texBuffer = GLUtil.createFloatBuffer(TEXTURE_COORDS);
    private final FloatBuffer mirroredTexBuffer = GLUtil.createFloatBuffer(TEXTURE_COORDS_MIRRORED);
    private float[] mvpMatrix = new float[16];
    private GPUImageFilter filter;
    private int textureId = -1;
    private boolean isOES;
    private boolean rightToLeft;
    private int width;
    private int height;

    public CanvasRectangle(Context context) {
        Context source = context != null ? context : AppHolder.getInstance().getContext();
        resources = source.getResources();
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    /**
     * The filter set by changeFilter, null while none is.
     */
    public GPUImageFilter getFilter() {
        return filter;
    }

    public float[] getMvpMatrix() {
        return mvpMatrix;
    }

    public void setMvpMatrix(float[] mvpMatrix) {
        this.mvpMatrix = mvpMatrix;
    }

    /**
     * true draws the picture mirrored left to right (front camera).
     */
    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    /**
     * @param texId the texture to draw
     * @param isOES true for a SurfaceTexture's external texture, false for a 2D texture
     */
    public void setGlTexture(int texId, boolean isOES) {
        this.textureId = texId;
        this.isOES = isOES;
    }

    public void changeSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (filter != null) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    /**
     * Replaces the filter; the old one's program is deleted. null goes back to drawing the picture
     * as it is.
     */
    public void changeFilter(GPUImageFilter newFilter) {
        if (filter != null && filter != newFilter) {
            filter.destroy();
        }
        filter = newFilter;
        if (filter != null) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    public void drawSelf() {
        if (textureId < 0) {
            return;
        }
        if (filter == null) {
            changeFilter(new GPUImageFilter(resources));
        }
        filter.init(isOES);
        filter.onDraw(textureId, mvpMatrix, vertexBuffer, rightToLeft ? mirroredTexBuffer : texBuffer);
    }

    public void onDestroy() {
        if (filter != null) {
            filter.destroy();
        }
    }
}
