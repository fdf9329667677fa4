/*
 * Declares JNI entry points backed by a native library that the static initializer loads. Because
 * the class is abstract, its instance natives can only be called through a subclass instance.
 */
package com.telnevia.edit;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public abstract class ImageAugmentation {

    static{
        System.loadLibrary("AIPalette");
    }

    public static native boolean authorize(@NonNull Context context,String licensePath);
    public native void initAIPaletteComponents(String modelPath,int sourceWidth,int sourceHeight,int channel);
    public native void getResult(byte[] imageBytes,Bitmap result);
    public native void Free();
}
