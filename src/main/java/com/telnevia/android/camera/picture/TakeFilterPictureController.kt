/*
 * Receives frames through an ImageReader surface and passes each decoded Bitmap to an optional
 * callback. initReader creates an RGBA_8888 reader holding up to count images, and surface stays
 * null until it is called. The listener is registered with a null handler, so it runs on the
 * looper of the thread that called initReader. release closes the reader.
 */
package com.telnevia.android.camera.picture

import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.media.ImageReader
import android.util.Log
import android.view.Surface

import cn.wandersnail.commons.util.Logger

class TakeFilterPictureController
/**
 * 回调
 */
(private val callback: Callback? = null) {

    private var mImageReader: ImageReader? = null
     var width: Int = 0
         private set
    var height: Int = 0
        private set

    val surface: Surface?
        get() = mImageReader?.surface

    interface Callback {
        fun onTakePictureCompleted(bitmap: Bitmap)
    }

    fun initReader(width:Int, height:Int, count:Int){
        Log.d(TAG, "initReader $width, $height")
        Log.e("222999999999292929", "initReader $width, $height")
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, count)
        Log.e("222999999999292929", "initReader     mImageReader = $mImageReader  ")
        // A null handler means callbacks go to the calling thread's looper.
        mImageReader!!.setOnImageAvailableListener(mOnImageAvailableListener, null)
        this.width = width
        this.height = height
    }

    fun release() {
        mImageReader?.close()
    }

    private val mOnImageAvailableListener = ImageReader.OnImageAvailableListener{ reader ->
        Log.d(TAG, "onImageAvailable")
        Log.d("222999999999292929", "   onImageAvailable  ")
        // acquireNextImage takes frames in arrival order, so each queued frame reaches the
        // callback.
        val image = reader.acquireNextImage()
        val bitmap = ImageUtils.decodeImage(image)
        Logger.e("222999999999292929", "这是进入  mOnImageAvailableListener    image = $image ,  bitmap = $bitmap")
        Logger.e("20191007", " mOnImageAvailableListener  $bitmap ")
        callback?.onTakePictureCompleted(bitmap!!)
        // The image is closed only after the callback returns, freeing one of the count slots.
        image.close()
    }

    companion object {
        private const val TAG = "TakeFilterPicture"
    }
}
