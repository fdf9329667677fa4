package com.telnevia.android.camera.widget

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message

import cn.wandersnail.commons.util.Logger

import com.telnevia.android.camera.R
import com.telnevia.android.camera.dialog.PanoProgressDialog
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.FileManager
import com.telnevia.basic.util.MMKV
import com.telnevia.jni.panorama.Panorama

import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The free panorama: the user sweeps the phone by hand. Every tenth frame goes to the native
 * stitcher, and the slice it keeps of it is added to the preview strip (PanoPreview); a full strip,
 * or the shutter, ends the sweep and the stitcher stitches (runStitcher). The stitched panorama is
 * saved to the final panorama folder like the gimbal panoramas'.
 */
class PanoStitcher(private val context: Activity) : Panorama(), IPanoStitcher {
    companion object {
        private const val TAG = "PanoStitcher"
        private const val ERROR_CODE_SUCCESS = 0
        private const val PANO_STOP = 1
        private const val ERROR_CODE_FAILD = 3
        private const val ERROR_CODE_START_STITCHING = 4

        /** One frame in this many goes to the stitcher. */
        private const val FRAME_STEP = 10
    }

    private var mData: ByteArray? = null
    private var pixelStride = 0
    private var rowPadding = 0
    private var frameWidth = 0
    private var frameHeight = 0
    @Volatile
    private var isStart = false
    private var frameCount = 0
    private var listener: OnPanoListener? = null
    private var mPanoPreviewListener: PanoPreviewListener? = null
    private var panoramaImagePath = ""
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
    private var progressDialog: PanoProgressDialog? = null

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Logger.e(TAG, "stitcher state ${msg.what}")
            when (msg.what) {
                ERROR_CODE_SUCCESS -> {
                    dismissStitchingPanoDialog()
                    listener?.onSuccess(panoramaImagePath)
                    val file = File(panoramaImagePath)
                    if (file.exists()) {
                        FileManager.saveImageFile(context, FileInputStream(file), FileManager.Dir.IMAGES_PANORAMA_FINAL, file.name)
                        file.delete()
                    }
                    FileUtils.showToast(context, context.getString(R.string.msg_stitching_pano_surrcess))
                    listener?.onComplete()
                }
                PANO_STOP -> stop(false)
                ERROR_CODE_FAILD -> {
                    dismissStitchingPanoDialog()
                    FileUtils.showToast(context, context.getString(R.string.msg_stitching_pano_failed))
                    listener?.onComplete()
                }
                ERROR_CODE_START_STITCHING -> {
                    stop(false)
                    startStitchingPhoto()
                }
            }
        }
    }

    init {
        if (authorize(context, BaseApplication.getInstance().AUTH_CODE) || authorize(context, "YOUR_PANORAMA_AUTH_CODE")) {
            Logger.e(TAG, "全景拼接授权成功")
        } else {
            Logger.e(TAG, "全景拼接授权失败")
        }
    }

    /**
     * Runs on the frame thread.
     */
    override fun offer(data: ByteArray?, pixelStride: Int, rowPadding: Int, w: Int, h: Int) {
        if (data == null) {
            return
        }
        mData = data
        this.pixelStride = pixelStride
        this.rowPadding = rowPadding
        frameWidth = w
        frameHeight = h
        if (isStart && ++frameCount % FRAME_STEP == 0) {
            takeSnapshotToJNI()
        }
    }

    override fun start() {
        if (isStart) {
            return
        }
        if (progressDialog == null) {
            progressDialog = PanoProgressDialog(context)
        }
        frameCount = 0
        mPanoPreviewListener?.clear()
        val rotation = MMKV.decodeInt("mmkv_camera_current_rotation", 0)
        val landscape = rotation != 0 && rotation != 180
        panoramaImagePath = FileUtils.getPanoFinalTempDir(context).absolutePath + File.separator + "pano_" + dateFormat.format(Date()) + ".jpg"
        isStart = true
        // 0 means the stitcher could not start: the session ends at once and is cleared.
        if (super.stitcherStart(panoramaImagePath, landscape, if (landscape) 1 else 2) == 0) {
            stop(true)
        }
    }

    override fun isStart(): Boolean = isStart

    override fun stop(isClear: Boolean) {
        if (isStart) {
            isStart = false
            stitcherStop(isClear)
            listener?.onStop()
        }
    }

    override fun setPanoStiticherListener(listener: OnPanoListener?) {
        this.listener = listener
    }

    override fun setPanoPreviewListener(panoPreviewListener: PanoPreviewListener?) {
        mPanoPreviewListener = panoPreviewListener
    }

    override fun jniStateChange(status: Int) {
        when (status) {
            ERROR_CODE_SUCCESS, PANO_STOP, ERROR_CODE_FAILD, ERROR_CODE_START_STITCHING -> handler.sendEmptyMessage(status)
        }
    }

    override fun jniProgressBarChange(percentage: Int) {
        context.runOnUiThread {
            progressDialog?.let {
                if (it.isShowing) {
                    it.setProgress(percentage)
                }
            }
        }
    }

    /**
     * The stitcher answers with the index of the frame it kept (negative: none); that frame's
     * slice goes to the preview strip, and a full strip ends the sweep.
     */
    override fun takeSnapshotToJNI() {
        val data = mData ?: return
        val index = stitcherHasCameraFrameData(2, data, pixelStride, rowPadding, frameWidth, frameHeight, 0f, 0f, 0f, null)
        if (index < 0) {
            return
        }
        val slice: Bitmap = convertCamera2FrameData(index, Bitmap.Config.ARGB_8888) ?: return
        handler.post {
            if (isStart && mPanoPreviewListener?.setBitmapResource(slice) == true) {
                runStitcher()
            }
        }
    }

    /**
     * Ends the sweep: stopping without clearing makes the stitcher stitch what it was given.
     */
    override fun runStitcher() {
        stop(false)
    }

    override fun runStitcherForAuto() {}

    private fun startStitchingPhoto() {
        if (progressDialog == null || progressDialog!!.isShowing) {
            return
        }
        progressDialog!!.setMessage(R.string.msg_stitching_pano)
        progressDialog!!.rotate(MMKV.decodeInt("mmkv_camera_pano_current_rotation", 0))
        progressDialog!!.show()
    }

    private fun dismissStitchingPanoDialog() {
        progressDialog?.let {
            it.setProgress(0)
            it.dismiss()
        }
    }
}
