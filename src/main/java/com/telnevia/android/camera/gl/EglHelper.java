package com.telnevia.android.camera.gl;

import android.util.Log;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * A standalone OpenGL ES 2 context on the calling thread, drawing into one Surface (a still's
 * ImageReader). Calls go in the order createEglContext, createGL, createSurface, draw, swap,
 * destroySurface, destroyEglContext. A step that fails is logged and later steps do nothing: no
 * frame reaches the Surface then.
 */
public class EglHelper {
    private static final String TAG = "EglHelper";

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private GL gl;

    public void createEglContext() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = EGLUtils.initDisplay(egl);
        if (eglDisplay == null) {
            return;
        }
        eglConfig = EGLUtils.chooseConfig(egl, eglDisplay);
        if (eglConfig == null) {
            return;
        }
        eglContext = EGLUtils.createContext(egl, eglDisplay, eglConfig, 2);
    }

    /**
     * The context's GL interface, null without a context.
     */
    public GL createGL() {
        gl = eglContext != null ? eglContext.getGL() : null;
        return gl;
    }

    /**
     * Makes a window surface on the output and makes it current.
     */
    public boolean createSurface(Surface surface) {
        if (eglContext == null) {
            Log.e(TAG, "createSurface without an EGL context");
            return false;
        }
        eglSurface = EGLUtils.createEGLSurface(egl, eglDisplay, eglConfig, surface);
        return eglSurface != null && EGLUtils.makeCurrentSurface(egl, eglDisplay, eglContext, eglSurface);
    }

    /**
     * Hands the drawn frame to the output.
     */
    public boolean swap() {
        return EGLUtils.swapSurface(egl, eglDisplay, eglSurface);
    }

    public void destroySurface() {
        if (eglSurface != null) {
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            EGLUtils.destroySurface(egl, eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

    public void destroyEglContext() {
        if (eglContext != null) {
            egl.eglDestroyContext(eglDisplay, eglContext);
            eglContext = null;
        }
        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
        gl = null;
    }
}
