package com.telnevia.android.camera.gl;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL 1.0 helpers shared by the GL thread (BaseEGLHolder, MyTextureView's extra outputs) and
 * EglHelper. Failures are logged with the EGL error and answered with null or false.
 */
public class EGLUtils {
    private static final String TAG = "EGLUtils";
    /** EGL_OPENGL_ES2_BIT */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    /** EGL_CONTEXT_CLIENT_VERSION */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /** EGL_RECORDABLE_ANDROID: the config can draw into MediaRecorder and MediaCodec surfaces. */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * A window surface on an output (Surface, SurfaceTexture, SurfaceHolder), or null when there is
     * no output or EGL refuses it.
     */
    public static EGLSurface createEGLSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object surface) {
        if (surface == null || display == null || config == null) {
            return null;
        }
        EGLSurface eglSurface;
        try {
            eglSurface = egl.eglCreateWindowSurface(display, config, surface, new int[]{EGL10.EGL_NONE});
        } catch (IllegalArgumentException e) {
            // The output is not a kind EGL can draw into, or it has been released.
            Log.e(TAG, "eglCreateWindowSurface: " + e.getMessage());
            return null;
        }
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            Log.e(TAG, "eglCreateWindowSurface failed: 0x" + Integer.toHexString(egl.eglGetError()));
            return null;
        }
        return eglSurface;
    }

    /**
     * Makes the surface current for drawing and reading with the context.
     */
    public static boolean makeCurrentSurface(EGL10 egl, EGLDisplay display, EGLContext context, EGLSurface surface) {
        if (surface == null || display == null || context == null) {
            return false;
        }
        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            Log.e(TAG, "eglMakeCurrent failed: 0x" + Integer.toHexString(egl.eglGetError()));
            return false;
        }
        return true;
    }

    /**
     * Hands the drawn frame to the surface's consumer.
     */
    public static boolean swapSurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        if (surface == null || display == null) {
            return false;
        }
        if (!egl.eglSwapBuffers(display, surface)) {
            Log.e(TAG, "eglSwapBuffers failed: 0x" + Integer.toHexString(egl.eglGetError()));
            return false;
        }
        return true;
    }

    public static void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        if (surface == null || display == null) {
            return;
        }
        if (!egl.eglDestroySurface(display, surface)) {
            Log.e(TAG, "eglDestroySurface failed: 0x" + Integer.toHexString(egl.eglGetError()));
        }
    }

    /**
     * An RGBA8888 config for OpenGL ES 2 that can also draw into recorder and encoder surfaces, or
     * null when the display offers none.
     */
    static EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] <= 0) {
            Log.e(TAG, "eglChooseConfig failed: 0x" + Integer.toHexString(egl.eglGetError()));
            return null;
        }
        return configs[0];
    }

    /**
     * A context of the given OpenGL ES version, or null.
     */
    static EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config, int clientVersion) {
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE});
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            Log.e(TAG, "eglCreateContext failed: 0x" + Integer.toHexString(egl.eglGetError()));
            return null;
        }
        return context;
    }

    /**
     * The default display, initialised, or null.
     */
    static EGLDisplay initDisplay(EGL10 egl) {
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == null || display == EGL10.EGL_NO_DISPLAY) {
            Log.e(TAG, "eglGetDisplay failed: 0x" + Integer.toHexString(egl.eglGetError()));
            return null;
        }
        if (!egl.eglInitialize(display, new int[2])) {
            Log.e(TAG, "eglInitialize failed: 0x" + Integer.toHexString(egl.eglGetError()));
            return null;
        }
        return display;
    }
}
