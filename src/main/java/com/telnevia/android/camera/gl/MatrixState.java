package com.telnevia.android.camera.gl;

import android.opengl.Matrix;

/**
 * 矩阵状态：the model, view (camera) and projection matrices of the camera quad. The final matrix is
 * projection × view × model. Used on the GL thread only.
 */
public class MatrixState {
    private static final float[] mProjMatrix = new float[16];
    private static final float[] mVMatrix = new float[16];
    private static final float[] currMatrix = new float[16];
    private static final float[] mMVPMatrix = new float[16];

    static {
        Matrix.setIdentityM(mProjMatrix, 0);
        Matrix.setIdentityM(mVMatrix, 0);
        Matrix.setIdentityM(currMatrix, 0);
    }

    /**
     * 初始化模型矩阵
     */
    public static void setInitStack() {
        Matrix.setIdentityM(currMatrix, 0);
    }

    /**
     * 设置摄像机：eye position, point looked at, up vector
     */
    public static void setCamera(float cx, float cy, float cz,
                                 float tx, float ty, float tz,
                                 float upx, float upy, float upz) {
        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    /**
     * 设置正交投影
     */
    public static void setOrthoFrustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * 最终变换矩阵 (a fresh array each call)
     */
    public static float[] getFinalMatrix() {
        float[] viewModel = new float[16];
        Matrix.multiplyMM(viewModel, 0, mVMatrix, 0, currMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, viewModel, 0);
        return mMVPMatrix.clone();
    }
}
