/*
 * Groups the chosen picture, preview and video sizes into one serializable record.
 */
package com.telnevia.android.camera.camera;

import android.util.Size;

import java.io.Serializable;

public class CameraSizeFormat implements Serializable {
    public Size pictureSize;
    public Size previewSize;
    public VideoSize videoSize;
}
