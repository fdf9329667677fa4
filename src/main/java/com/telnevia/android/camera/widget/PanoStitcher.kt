package com.telnevia.android.camera.widget

import android.app.Activity
import android.graphics.Bitmap

import com.telnevia.android.camera.dialog.PanoProgressDialog
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.FileManager
import com.telnevia.basic.util.MMKV

import java.io.File
import java.io.FileInputStream
import java.util.Date

/**
 * The free panorama: the user sweeps the phone by hand. Every tenth frame goes to the native
 * stitcher, and the slice it keeps of it is added to the preview strip (PanoPreview); a full strip,
 * or the shutter, ends the sweep and the stitcher stitches (runStitcher). The stitched panorama is
 * saved to the final panorama folder like the gimbal panoramas'.
 */
class PanoStitcher(context: Activity) : BasePanoStitcher(context, TAG) {
    companion object {
        private const val TAG = "PanoStitcher"

        /** One frame in this many goes to the stitcher. */
        private const val FRAME_STEP = 10
    }

    private var frameCount = 0

    /**
     * Runs on the frame thread.
     */
    override fun offer(data: ByteArray?, pixelStride: Int, rowPadding: Int, w: Int, h: Int) {
        if (data == null) {
            return
        }
        super.offer(data, pixelStride, rowPadding, w, h)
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

    override fun stop(isClear: Boolean) {
        if (isStart) {
            isStart = false
            stitcherStop(isClear)
            listener?.onStop()
        }
    }

    override fun saveStitched() {
        val file = File(panoramaImagePath)
        if (file.exists()) {
            FileManager.saveImageFile(context, FileInputStream(file), FileManager.Dir.IMAGES_PANORAMA_FINAL, file.name)
            file.delete()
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
}
