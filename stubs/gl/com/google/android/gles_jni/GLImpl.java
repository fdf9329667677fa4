// Stand-in for the framework's com.google.android.gles_jni.GLImpl (whose natives cannot link under
// Robolectric), test side: the empty GL object EGL10's constants make.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * The phone's GL object behind an EGL 1.0 context (the host's part, with EGLImpl
 * beside it). The framework's GLImpl binds the GPU library when its class loads, which it cannot do
 * under Robolectric's JVM class loader; EGL10's constants make one. The app draws through
 * android.opengl.GLES20, so this object carries no calls.
 */
public class GLImpl implements GL {
    public GLImpl() {
    }
}
