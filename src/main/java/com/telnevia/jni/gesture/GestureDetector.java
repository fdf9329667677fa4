/*
 * Exposes JNI bindings to a native library. It has one static method that takes a Context, plus
 * instance methods that pass image bytes with their dimensions and return int arrays.
 */
package com.telnevia.jni.gesture;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * a gesture detector api file with a jni kernel
 */
public class GestureDetector {

    static {
        System.loadLibrary("Gesture_Detector");
    }

    public native static boolean authorize(@NonNull Context context, String path);
    public native void initDetectorComponent(String path,int width,int height);
    public native int[] getResult(byte[] data,int width,int height,int orientation);
    public native void releaseMemory();
    public native int getOutputSize(int index);
}
