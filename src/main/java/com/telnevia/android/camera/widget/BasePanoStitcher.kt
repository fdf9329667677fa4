package com.telnevia.android.camera.widget

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message

import cn.wandersnail.commons.util.Logger

import com.telnevia.android.camera.R
import com.telnevia.android.camera.dialog.PanoProgressDialog
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.util.MMKV
import com.telnevia.jni.panorama.Panorama

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * What the free panorama (PanoStitcher) and the gimbal-driven ones (AutoPanoStitcher) share: the
 * stitcher's licence, the latest frame, the listeners, the stitching progress dialog and the
 * handling of the native stitcher's states. A subclass saves the stitched panorama (saveStitched).
 */
abstract class BasePanoStitcher(protected val context: Activity, private val tag: String) : Panorama(), IPanoStitcher {
    companion object {
        private const val ERROR_CODE_SUCCESS = 0
        private const val PANO_STOP = 1
        private const val ERROR_CODE_FAILD = 3
        private const val ERROR_CODE_START_STITCHING = 4
    }

    protected var mData: ByteArray? = null
    protected var pixelStride = 0
    protected var rowPadding = 0
    protected var frameWidth = 0
    protected var frameHeight = 0
    // A field, not a property: its getter would clash with IPanoStitcher.isStart().
    @JvmField
    @Volatile
    protected var isStart = false
    protected var listener: OnPanoListener? = null
    protected var mPanoPreviewListener: PanoPreviewListener? = null
    protected var panoramaImagePath = ""
    protected val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
    protected var progressDialog: PanoProgressDialog? = null

    /**
     * The native stitcher reports on its own threads; its states are handled here on the main
     * looper, where the dialogs and toasts run.
     */
    protected val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Logger.e(tag, "stitcher state ${msg.what}")
            when (msg.what) {
                ERROR_CODE_SUCCESS -> {
                    dismissStitchingPanoDialog()
                    listener?.onSuccess(panoramaImagePath)
                    saveStitched()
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
            Logger.e(tag, "全景拼接授权成功")
        } else {
            Logger.e(tag, "全景拼接授权失败")
        }
    }

    /** Saves the stitched file at panoramaImagePath, on the main looper. */
    protected abstract fun saveStitched()

    /**
     * Keeps the latest frame; runs on the frame thread.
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
    }

    override fun isStart(): Boolean = isStart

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
