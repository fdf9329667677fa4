/*
 * Receives frames from an ImageReader surface and writes each decoded frame's raw pixel bytes to a
 * file in the cache directory, on a dedicated handler thread. setSize must run first, because it
 * starts that thread and creates the reader that getSurface hands to the frame producer. release
 * ends the thread and then closes the reader. Every frame goes to the current filename, which
 * setFilename can change between frames.
 */
package com.telnevia.android.camera.record

import android.content.Context
import android.graphics.PixelFormat
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import cn.wandersnail.commons.util.IOUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import com.telnevia.android.camera.picture.ImageUtils
import com.telnevia.basic.FileManager
import com.telnevia.basic.model.entity.OutputStreamProvider
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer

class StoryCacheController(context: Context) {

    private lateinit var mBackgroundThread: HandlerThread
    private lateinit var mBackgroundHandler: Handler
    private var mImageReader: ImageReader? = null

    private val contextWeakReference = WeakReference(context)

    var width = 0
        private set
    var height = 0
        private set

    var mFile: File? = null

    private var filename: String = StringUtils.randomUuid()+".jpg"

    // Dumps the raw pixel bytes of each captured frame into the story cache file
    private val mOnImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        Logger.e(TAG, "onImageAvailable ")
        // With maxImages set to 1, only one image is buffered, and it must be closed at the end
        // before the reader can deliver another.
        val image = reader.acquireLatestImage()
        val bitmap = ImageUtils.decodeImage(image)
        if (bitmap != null) {
            // The cache stays in the app's cache folder, where MyTextureView loads it from.
            val outputStreamProvider = OutputStreamProvider(null, FileOutputStream(File(context.cacheDir, filename)))
            if (outputStreamProvider?.out != null) {
                Logger.e(TAG, "writing cache image data " + bitmap.byteCount)
                try {
                    // byteCount is the row bytes times the rows, so a 720x1280 bitmap at 4 bytes
                    // per pixel gives 3,686,400 bytes.
                    val byteBuffer = ByteBuffer.allocate(bitmap.byteCount)
                    bitmap.copyPixelsToBuffer(byteBuffer)
                    outputStreamProvider.out!!.write(byteBuffer.array())
                    outputStreamProvider.out!!.flush()
                } catch (e: Exception) {
                    Logger.e("FrameShotController", e.toString())
                    // Deleting after a failed write leaves no truncated frame behind.
                    File(context.cacheDir, filename).delete()
                } finally {
                    IOUtils.closeQuietly(outputStreamProvider.out)
                    if (outputStreamProvider.file != null) {
                        FileManager.notifyAlbumScanFile(context, arrayOf(outputStreamProvider.file!!.absolutePath))
                    }
                }
            }
        }
        bitmap?.recycle()
        image.close()
    }


    /**
     * Throws if called before setSize has created the reader.
     */
    fun getSurface(): Surface = mImageReader!!.surface

    fun setFilename(filename: String) {
        this.filename = filename
    }

    fun release() {
        // Stopping the thread first lets a queued frame write finish before the reader closes.
        stopBackgroundThread()
        mImageReader?.close()
    }

    fun setSize(width: Int, height: Int) {
        startBackgroundThread()
        mImageReader= ImageReader.newInstance(width,height,
            PixelFormat.RGBA_8888,1)
        mImageReader!!.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler)
        this.width = width
        this.height = height
    }

    private fun startBackgroundThread() {
        mBackgroundThread = HandlerThread("Story cache Thread")
        mBackgroundThread.start()
        mBackgroundHandler = Handler(mBackgroundThread.looper)
    }

    private fun stopBackgroundThread() {
        // quitSafely still runs messages already queued, and join then waits for the looper to
        // end.
        mBackgroundThread.quitSafely()
        try {
            mBackgroundThread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    companion object {
        private const val TAG = "story cache controller"
    }
}
