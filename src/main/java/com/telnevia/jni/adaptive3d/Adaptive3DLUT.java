/*
 * Binds Java to native routines in the Adaptive3DLUT library; the class keeps no Java state, so
 * every result comes from the native code.
 */
package com.telnevia.jni.adaptive3d;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.FloatBuffer;

public class Adaptive3DLUT {
    static {
        // This runs once, when the class is initialized, and a missing library throws
        // UnsatisfiedLinkError.
        System.loadLibrary("Adaptive3DLUT");
    }

    public native void netInit(String modelPath);

    public native boolean authorize(Context context, String authInfo);

    public native void getLUT(int width, int height, byte[] data, int stride, int format, FloatBuffer outLut);

    public native void getLUTBitmap(int width, int height, byte[] data, int stride, int format, Bitmap bitmap);

    public native void releaseMemory();

}
