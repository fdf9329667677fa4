package com.telnevia.android.camera.gl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drawing callbacks of BaseEGLHolder, all on its GL thread with the context current. Unlike
 * GLSurfaceView.Renderer it is also told when the surface goes, while the context still exists,
 * and the holder swaps nothing itself: the renderer swaps each surface it draws.
 */
public interface Renderer {
    void onSurfaceCreated(GL10 gl, EGLConfig config);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onDrawFrame(GL10 gl);

    void onSurfaceDestroyed(GL10 gl);
}
