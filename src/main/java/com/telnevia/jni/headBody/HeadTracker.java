/*
 * Declares instance-only native bindings to the HeadTracker library, whose initModel takes
 * separate parameter and model paths for detection and for tracking.
 */
package com.telnevia.jni.headBody;

import android.content.Context;

public class HeadTracker {
    public native boolean authorize(Context context, String authInfo);

    public native void cancelTrack();

    public native void initModel(String detectParamPath, String detectModelPath, String trackParamPath, String trackModelPath);

    public native void releaseMemory();

    public native float[] run(byte[] data, int width, int height, int format, int rotation, int cameraFacing, int mode, int targetId);

    static {
        // The library is loaded once, when the class is initialized.
        System.loadLibrary("HeadTracker");
    }
}
