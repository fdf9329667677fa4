/*
 * Captures a frame drawn into an ImageReader surface and saves it as a JPEG in the album. setSize
 * starts a background HandlerThread and builds a one-image RGBA_8888 reader whose listener runs on
 * that thread; surface is usable only after setSize. For each image the listener decodes a Bitmap,
 * adds a watermark when the stored flag is set, writes it at quality 100 under filename, and asks
 * the media scanner to index it. release stops the thread and then closes the reader.
 */
package com.telnevia.android.camera.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface

import cn.wandersnail.commons.util.IOUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils

import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.FileManager
import com.telnevia.basic.util.MMKV

import java.io.File
import java.lang.ref.WeakReference

/**
 * 视频流抓拍
 * */
class FrameShotController(context:Context) {
    /**
     * Defaults to a random UUID plus ".jpg"; each capture uses this name until setFilename
     * replaces it.
     */
    private var filename: String = StringUtils.randomUuid() + ".jpg"
    private val contextWeakReference: WeakReference<Context> = WeakReference<Context>(context)
    var mFile:File? = null


    private lateinit var mBackgroundHandler: Handler
    private lateinit var mBackgroundThread: HandlerThread

    private var mImageReader: ImageReader? = null
     var width: Int = 0
         private set
    var height: Int = 0
        private set

    val surface: Surface
        get() = mImageReader!!.surface

    fun setFilename(filename: String) {
        this.filename = filename
    }

    fun setSize(width: Int, height: Int) {
        // The handler must exist before the listener is registered, since callbacks are posted to
        // it.
        startBackgroundThread()
        // maxImages of 1 means only one frame is held at a time, so the listener must close each
        // image before the next can be acquired.
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1)
        mImageReader!!.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler)
        this.width = width
        this.height = height
    }

    fun release() {
        stopBackgroundThread()
        mImageReader?.close()
    }


    private fun startBackgroundThread() {
        mBackgroundThread = HandlerThread("Object tracking Thread")
        mBackgroundThread.start()
        mBackgroundHandler = Handler(mBackgroundThread.looper)
    }

    private fun stopBackgroundThread() {
        // quitSafely lets callbacks already queued finish; join then waits for the thread to end
        // before the reader is closed.
        mBackgroundThread.quitSafely()
        try {
            mBackgroundThread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    private val mOnImageAvailableListener = ImageReader.OnImageAvailableListener{
        Logger.d(TAG, "onImageAvailable ")
        // acquireLatestImage discards older queued frames and returns the newest one.
        val image = it.acquireLatestImage()
        val source = ImageUtils.decodeImage(image)
        var bitmap: Bitmap? = source
        if (MMKV.decodeBool("mmkv_water_flag", false)){
            val waterText: String? = FileUtils.getWaterText(contextWeakReference.get())
            bitmap = FileUtils.addWaterMark(source, waterText)
        }
        if (bitmap != null) {
            val provider = FileManager.getImageFileOutputStream(context, FileManager.Dir.IMAGES_NORMAL, filename)
            if (provider?.out != null) {
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, provider.out!!)
                    provider.out!!.flush()
                } catch (e: Exception) {
                    Logger.e("FrameShotController", e.toString())
                } finally {
                    // Runs even if compression throws, so the stream is closed and the scan
                    // request is made in both cases.
                    IOUtils.closeQuietly(provider.out!!)
                    if (provider.file!=null)
                    FileManager.notifyAlbumScanFile(context, arrayOf(provider.file!!.absolutePath))
                }
            }
        }
        source.recycle()
        // Closing the Image frees the reader's single slot for the next frame.
        image.close()
    }

    companion object {
        private const val TAG = "TakePictureController"
    }
}
