package com.telnevia.android.camera.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Told by BaseEGLHolder, on its GL thread, about the EGL objects it made, so the owner can make
 * more window surfaces on the same display and context (for recording, trackers, stream and so on).
 */
public interface EGLBinder {
    /**
     * EGL is ready: the context is current on the window surface.
     */
    void onEglCreated(EGL10 egl, EGLContext eglContext, EGLDisplay eglDisplay, EGLSurface eglSurface, EGLConfig eglConfig);

    /**
     * The context, the window surface and the display have been released.
     */
    void onDestroyEgl();

    /**
     * Before each Renderer.onDrawFrame.
     */
    void onEGLPreDrawFrame(EGL10 egl, EGLContext eglContext, EGLDisplay eglDisplay, EGLConfig eglConfig);

    /**
     * After each Renderer.onDrawFrame.
     */
    void onEGLDrawFrame(EGL10 egl, EGLContext eglContext, EGLDisplay eglDisplay, EGLConfig eglConfig);
}
