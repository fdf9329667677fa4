/*
 * Callback that receives a captured picture as a Bitmap.
 */
package com.telnevia.android.camera.stream.rtmp;

import android.graphics.Bitmap;

public interface TakePhotoCallback {
  void onTakePhoto(Bitmap bitmap);
}
