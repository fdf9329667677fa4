/*
 * Receives JPEG frames from an ImageReader on a private background HandlerThread, turns them into
 * one Bitmap and saves it to the album. With an image count of one, each frame is decoded on its
 * own. With a larger count, frames are pushed into HDRStitcher until the count is reached, and
 * then the merged bitmap is taken. The "Standard" filter key sends the bitmap straight to
 * transformFinalBitmap; any other key makes addFilter render it through GL into a
 * TakeFilterPictureController reader, whose callback then calls transformFinalBitmap. initReader
 * and setImageCount must run before frames arrive, and release ends the thread.
 */
package com.telnevia.android.camera.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.media.ImageReader
import android.media.ImageReader.OnImageAvailableListener
import android.opengl.GLES20
import android.opengl.Matrix
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.Surface
import cn.wandersnail.commons.util.IOUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.filter.FilterManager
import com.telnevia.android.camera.gl.CanvasRectangle
import com.telnevia.android.camera.gl.EglHelper
import com.telnevia.android.camera.gl.GLUtil
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.FileManager
import com.telnevia.basic.model.entity.OutputStreamProvider
import com.telnevia.basic.util.getMMKV
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * 用来处理拍摄照片的类
 */
class TakePictureController(private val context: Context, private val callback: Callback? = null) {
    companion object {
        private const val TAG = "TakePictureController"
    }

    private var flip = false
    /**
     * Frames that make up one picture, set by setImageCount; zero or less makes the listener
     * discard every frame.
     */
    private var imageCount = 0
    /**
     * Frames already pushed to HDRStitcher for the current picture; initReader resets it to 0, and
     * so does each merge.
     */
    private var imageIndex = 0
    private var mImageReader: ImageReader? = null
    /**
     * Listener callbacks, and therefore all imageIndex updates, run on this thread's looper.
     */
    private var mBackgroundThread: HandlerThread? = null
    private var mBackgroundHandler: Handler? = null
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    private var rotate = 0
    /**
     * Used for CanvasRectangle and the watermark text, so those calls may receive null once the
     * context is gone.
     */
    private val contextWeakReference: WeakReference<Context> = WeakReference(context)
    private var mList = java.util.ArrayList<String>()


    /**
     * Starting the thread here guarantees mBackgroundHandler exists before initReader registers
     * the listener on it.
     */
    init {
        startBackgroundThread()
    }

    /**
     * Null until initReader has created the reader.
     */
    val surface: Surface?
        get() = if (mImageReader != null) {
            mImageReader!!.surface
        } else null

    /**
     * count becomes the reader's maxImages, the number of images that may be held at once; the
     * listener closes each image on every path.
     */
    fun initReader(width: Int, height: Int, count: Int) {
        Log.d(TAG, "initReader $width, $height")
        mImageReader = ImageReader.newInstance(width, height, ImageFormat.JPEG, count)
        mImageReader!!.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler)
        this.width = width
        this.height = height
        imageIndex = 0
    }

    private val mOnImageAvailableListener = OnImageAvailableListener {
        val image = it.acquireNextImage()
        if (imageCount <= 0) {
            image.close()
            return@OnImageAvailableListener
        }
        // Single shot: the frame's JPEG bytes are decoded directly, with no stitching.
        if (imageCount == 1) {
            val buffer = image.planes[0].buffer
            val data = ByteArray(buffer.remaining())
            buffer.get(data)
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            image.close()
            // An undecodable frame ends here without saving, posting the event or calling back.
            if (bitmap == null) {
                return@OnImageAvailableListener
            }
            if (FilterManager.curFilterKey == "Standard"){
                transformFinalBitmap(bitmap)
            }else{
                addFilter(bitmap)
            }
        } else { // 级联
            // With imageCount 3, frames one to three are pushed and imageIndex reaches 3, so the
            // merge runs on the third frame and the next frame starts a new picture.
            if (imageIndex < imageCount) {
                val buffer = image.planes[0].buffer
                val data = ByteArray(buffer.remaining())
                buffer[data]
                HDRStitcher.pushJPEG(data, this.width, this.height)
                imageIndex++
            }
            image.close()
            if (imageIndex >= imageCount) {
                val bitmap = HDRStitcher.getMergedBitmap(Bitmap.Config.ARGB_8888)
                if (FilterManager.curFilterKey == "Standard"){
                    transformFinalBitmap(bitmap!!)
                }else{
                    addFilter(bitmap!!)
                }
                imageIndex = 0
            }
        }
    }
    /**
     * Generated once per controller, so every picture reuses this name until setFilename changes
     * it.
     */
    private var filename: String = "${StringUtils.randomUuid()}.jpg"

    fun setFilename(filename: String) {
        this.filename = filename
    }

    /**
     * rotate is in degrees for Matrix.postRotate; flip is applied only together with the
     * front-camera MMKV flag.
     */
    fun setTransform(rotate: Int, flip: Boolean) {
        this.rotate = rotate
        this.flip = flip
    }

    /**
     * Closing is posted to the background thread so it runs after any queued listener callback and
     * before quitSafely stops the looper.
     */
    fun release() {
        mBackgroundHandler!!.post {
            if (mImageReader != null) {
                mImageReader!!.close()
            }
        }
        stopBackgroundThread()
    }

    private fun startBackgroundThread() {
        mBackgroundThread = HandlerThread("HDR Image Thread")
        mBackgroundThread!!.start()
        val looper: Looper = mBackgroundThread!!.looper
        mBackgroundHandler = Handler(looper)
    }

    private fun stopBackgroundThread() {
        if (mBackgroundThread != null) {
            // quitSafely still runs already-queued messages, including the posted close, and join
            // waits for them; if interrupted, the fields keep their old values.
            mBackgroundThread!!.quitSafely()
            try {
                mBackgroundThread!!.join()
                mBackgroundThread = null
                mBackgroundHandler = null
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 添加filter
     */
    private fun addFilter(srcBitmap: Bitmap){
        Logger.e("999515150"," 3333333333333333333333333")
        // lateinit lets the callback refer to the controller it belongs to so it can release it.
        lateinit var takeFilterPictureController: TakeFilterPictureController
        takeFilterPictureController = TakeFilterPictureController(object : TakeFilterPictureController.Callback {
            override fun onTakePictureCompleted(bitmap: Bitmap) {
                Logger.e("222999999999292929", "这是进入   onTakePictureCompleted  ********************************  ")
                Logger.e("222999999999292929", "这是进入  onTakePictureCompleted  ")
                transformFinalBitmap(bitmap)
                callback?.onTakePictureCompleted()
                bitmap.recycle()
                // Each photo has its own reader, closed once its one image is taken.
                takeFilterPictureController.release()
            }
        })
        // The reader is sized to the source bitmap and holds one image, so the single swapped
        // frame lands in it at full size.
        takeFilterPictureController.initReader(srcBitmap.width, srcBitmap.height, 1)
        // The EGL context is made current on the calling thread, the background thread, and its
        // window surface targets the filter reader.
        val eglHelper = EglHelper()
        eglHelper.createEglContext()
        eglHelper.createGL()
        val surface = takeFilterPictureController.surface
        if (surface != null) {
            eglHelper.createSurface(surface)
        }
        GLES20.glClearColor(
            0f,
            0f,
            0f,
            1f
        )
        GLES20.glEnable(GLES20.GL_CULL_FACE) //启动背面剪切
        var canvasRectangle = CanvasRectangle(contextWeakReference.get())
        canvasRectangle.changeFilter(FilterManager.generalFilter(FilterManager.curFilterKey))
        val glTexture = GLUtil.initTexture(srcBitmap)
        canvasRectangle.setGlTexture(glTexture, false)
        val mModelMatrix = FloatArray(16)
        android.opengl.Matrix.setIdentityM(mModelMatrix, 0)
        canvasRectangle.changeSize(srcBitmap.width, srcBitmap.height)
        // The eye sits at z=3 looking at the origin; with the ortho near plane at 1 and far plane
        // at 10, the quad at z=0 is inside the volume, and -1..1 maps it onto the whole viewport.
        Matrix.setLookAtM(
            mModelMatrix,
            0,
            0.0f,
            0.0f,
            3.0f,
            0f,
            0f,
            0f,
            0f,
            1.0f,
            0.0f
        )
        val mProjectMatrix = FloatArray(16)
        android.opengl.Matrix.orthoM(
            mProjectMatrix,
            0,
            -1f,
            1f,
            -1f,
            1f,
            1f,
            10f
        )

        // The viewport matches the bitmap and reader size, so the output keeps the source's pixel
        // dimensions.
        GLES20.glViewport(0, 0, srcBitmap.width, srcBitmap.height)
        val mMVPMatrix = FloatArray(16)
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectMatrix, 0, mModelMatrix, 0)
        canvasRectangle.mvpMatrix=mMVPMatrix
        canvasRectangle.drawSelf()
        // The swap hands the frame to the reader, whose callback later delivers the filtered
        // bitmap asynchronously; GL objects are torn down right after.
        eglHelper.swap()
        canvasRectangle.onDestroy()
        eglHelper.destroySurface()
        eglHelper.destroyEglContext()

        Logger.e("222999999999292929", "这是进入  onTakePictureCompleted   end ------------------------------------ ")

    }

    /**
     * 对照片做旋转/翻转、按需加水印后保存到相册
     *
     * @param bmp Bitmap
     */
    private fun transformFinalBitmap(bmp: Bitmap?) {
        var temp = bmp
        // With no rotation and no flip, the source bitmap is used as is and no copy is made.
        if (rotate != 0 || flip) {
            val w: Int
            val h: Int
            val matrix = android.graphics.Matrix()
            if (rotate != 0) {
                matrix.postRotate(rotate.toFloat())
            }
            if (flip) {
                // A horizontal mirror is used only when this MMKV flag is true; otherwise
                // scale(1,1) leaves the image unchanged.
                val front = getMMKV().decodeBool("mmkv_fy_camera_front_camera_image", false)
                if (front){
                    matrix.postScale(-1f, 1f)
                }else{
                    matrix.postScale(1f, 1f)
                }
            }
            try {
                w = temp!!.width
                h = temp.height
                // Rotating a 4000x3000 bitmap by 90 yields 3000x4000. If this throws, temp becomes
                // null, so nothing is saved, but the event and the callback still fire.
                temp = Bitmap.createBitmap(temp, 0, 0, w, h, matrix, false)
            } catch (e: Exception) {
                temp = null
            }
        }
        val water_flag = getMMKV().decodeBool("mmkv_water_flag", false)
        if (water_flag){
            // If watermarking throws, temp keeps the bitmap it had before.
            try {
                temp=FileUtils.addWaterMark(temp,FileUtils.getWaterText(contextWeakReference.get()))
            }catch (e: Exception){

            }
        }

        Log.d(TAG, "filename = $filename")
        if (temp != null) {
            val outputStreamProvider: OutputStreamProvider? =
                FileManager.getImageFileOutputStream(
                    context,
                    FileManager.Dir.IMAGES_NORMAL,
                    filename
                )
            // A missing provider or stream skips saving without any log.
            if (outputStreamProvider?.out != null) {
                var saved = false
                try {
                    saved = temp.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        outputStreamProvider.out!!
                    )
                    outputStreamProvider.out!!.flush()
                } catch (e: Exception) {
                    // 写入失败时记录日志，流仍在下面关闭
                    saved = false
                    Log.e(TAG, "write picture failed", e)
                } finally {
                    IOUtils.closeQuietly(outputStreamProvider.out)
                    // saved is false when compress returns false or throws, so a partly written
                    // entry is removed.
                    if (!saved) {
                        // A picture that was not written whole is removed from the album.
                        outputStreamProvider.uri?.let { FileManager.deleteFile(context, it) }
                    } else if (outputStreamProvider.file != null) {
                        FileManager.notifyAlbumScanFile(context, arrayOf(outputStreamProvider.file!!.absolutePath))
                    }
                }
            }
        }
        // Posted whether or not the picture was saved.
        EventBus.getDefault().post(EventData("com.feiyu.camera.photo_continuous_shooting_notify"))
        if (temp != null) {
            // Without a transform or watermark, temp is the caller's bmp itself, so the input
            // bitmap is recycled here.
            temp.recycle()
        }
        callback?.onTakePictureCompleted()
    }

    /**
     * The new count applies from the next frame and moves the threshold that imageIndex is
     * compared with.
     */
    fun setImageCount(imageCount: Int) {
        this.imageCount = imageCount
    }

    interface Callback {
        /**
         * 照片处理完成时回调
         */
        fun onTakePictureCompleted()
    }
}
