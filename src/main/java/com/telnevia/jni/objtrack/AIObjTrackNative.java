/*
 * Wraps native object tracking in the fyaitrack library as instance methods; trackerStart takes an
 * initial box as left, top, right and bottom, and trackerUpdate returns a float array for each
 * frame.
 */
package com.telnevia.jni.objtrack;

import android.content.Context;

public class AIObjTrackNative {
    public native boolean authorize(Context context, String authInfo);

    public native void releaseMemory();

    public native void trackerInit(String paramPath, String modelPath);

    public native int trackerStart(int width, int height, byte[] data, int format, int rotation, int left, int top, int right, int bottom);

    public native float[] trackerUpdate(int width, int height, byte[] data, int format, int rotation);

    static {
        System.loadLibrary("fyaitrack");
    }
}
