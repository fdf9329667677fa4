/*
 * Abstract base for panorama stitching through the fystitcher library; the native methods are
 * protected, so only subclasses call them, and each subclass must implement the two jni-prefixed
 * callbacks. Frames can be supplied as raw byte arrays or as files, and each frame carries yaw,
 * pitch, roll and an extra string.
 */
package com.telnevia.jni.panorama;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class Panorama {
    public static final int FORMAT_RGB = 2;
    public static final int FORMAT_YUV_BGR = 1;
    public static final int FORMAT_YUV_RGB = 0;

    protected native Bitmap convertCamera2FrameData(int index, Bitmap.Config config);

    protected native int stitcherStart(String outputPath, boolean enabled, int frameCount);

    protected native int stitcherStop(boolean cancel);

    protected native int stitcherHasCameraFrameDataByFile(int index, String filePath, float yaw, float pitch, float roll, String extra);

    protected native int stitcherHasCameraFrameData(int index, byte[] data, int width, int height, int format, int rotation, float yaw, float pitch, float roll, String extra);

    /**
     * No Java method in this class calls this callback; concrete subclasses supply its body.
     */
    public abstract void jniProgressBarChange(int progress);

    public abstract void jniStateChange(int state);

    public static native boolean authorize(Context context, String authInfo);

    static {
        System.loadLibrary("fystitcher");
    }
}
