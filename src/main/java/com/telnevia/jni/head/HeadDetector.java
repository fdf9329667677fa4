/*
 * Exposes JNI bindings to a native library that its static initializer loads. Every method,
 * authorize included, is an instance native, and getResult also takes a grayScale flag.
 */
package com.telnevia.jni.head;

import android.content.Context;

import androidx.annotation.NonNull;

public class HeadDetector {

    public native boolean authorize(@NonNull Context context, String path);
    public native void initDetectorComponent(String path,int width,int height);
    public native int[] getResult(byte[] data, int width, int height, int orientation, boolean grayScale);
    public native int getOutputSize(int index);
    public native void releaseMemory();

    static {
        System.loadLibrary("Head_Detector");
    }
}
