/*
 * Declares static native tracking calls and keeps the format codes as Java constants; unlike the
 * other bindings, it has no static block that loads a library.
 */
package com.telnevia.jni.objtrack;

import android.content.Context;

public class ObjTrackNative {
    /**
     * These are compile-time constants, so callers inline their values.
     */
    public static final int FORMAT_RGB = 2;
    public static final int FORMAT_YUV_BGR = 1;
    public static final int FORMAT_YUV_RGB = 0;

    public static native boolean authorize(Context context, String authInfo);

    /**
     * If no loaded library provides these symbols, the first call throws UnsatisfiedLinkError.
     */
    public static native int trackerStart(int format, int width, int height, byte[] data, int rotation, int mirror, int left, int top, int right, int bottom);

    public static native int[] trackerUpdate(int format, int width, int height, byte[] data, int rotation, int mirror);
}
