/*
 * Declares native gesture-detection calls; authorize is static and can be called without an
 * instance, while the other methods need an object.
 */
package com.telnevia.jni.gesture;

import android.content.Context;

public class FYGestureDetector {
    public static native boolean authorize(Context context, String authInfo);

    public native int[] getResult(byte[] data, int width, int height, int format, int rotation, int cameraFacing, int mode, float threshold);

    public native void initDetectorComponent(String modelPath);

    public native void releaseMemory();

    static {
        // The library is loaded when the class is initialized, which is before any of its native
        // methods can run.
        System.loadLibrary("FYGesture_Detector");
    }
}
