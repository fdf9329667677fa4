/*
 * Loads the native AIPalette library once, when the class is first initialized, and declares the
 * native entry points that subclasses call from Java; their behavior lives in that library, not
 * here.
 */
package com.telnevia.edit;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class FYAIImageAugmentation {

    static {
        System.loadLibrary("AIPalette");
    }

    public static native boolean authorize(Context mainActivity, String key);

    public native void initAIPaletteComponents(String mnnPath, int width, int height, int range);

    public native void getResult(byte[] wkpdata, Bitmap bmp);

    public native void Free();
}
