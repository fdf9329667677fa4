package com.telnevia.android.camera.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import cn.wandersnail.commons.util.IOUtils
import cn.wandersnail.commons.util.Logger

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.android.camera.R
import com.telnevia.android.camera.dialog.PanoProgressDialog
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.android.camera.utils.SoundPlayer
import com.telnevia.basic.FileManager
import com.telnevia.basic.util.MMKV
import com.telnevia.router.gimbal.IAutoMoveController
import com.telnevia.router.gimbal.IGimbalModule

import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The gimbal-driven panoramas: quick (PanoConstants.PANO_MODE_NORMAL), 180° (PANO_MODE_180) and
 * 360° (PANO_MODE_360). The gimbal turns through a row of course angles that spans the mode's
 * field; at each it waits while the latest frame goes to the native stitcher, and after the last
 * the stitcher is stopped without clearing, which makes it stitch (runStitcherForAuto). The
 * stitched panorama is saved like the ultra-wide and super panoramas'.
 */
class AutoPanoStitcher(context: Activity, private val panoMode: Int) : BasePanoStitcher(context, TAG) {
    companion object {
        private const val TAG = "AutoPanoStitcher"

        /**
         * The course angles of each mode, landscape and portrait (a portrait frame is narrower,
         * so the points lie closer).
         */
        fun coursePoints(panoMode: Int, landscape: Boolean): IntArray = when (panoMode) {
            PanoConstants.PANO_MODE_180 ->
                if (landscape) intArrayOf(-90, -45, 0, 45, 90) else intArrayOf(-90, -60, -30, 0, 30, 60, 90)
            PanoConstants.PANO_MODE_360 ->
                if (landscape) intArrayOf(-180, -135, -90, -45, 0, 45, 90, 135)
                else intArrayOf(-180, -150, -120, -90, -60, -30, 0, 30, 60, 90, 120, 150)
            else -> if (landscape) intArrayOf(-60, 0, 60) else intArrayOf(-60, -30, 0, 30, 60)
        }
    }

    @JvmField
    @Autowired
    var gimbalModule: IGimbalModule? = null

    private var rollAngle = 0f
    private var courseAngle = 0f
    private var panoDir = ""
    private var CURRENTROTATION = 0
    private val fileNameList = ArrayList<String>()
    private val player = SoundPlayer.getInst()
    private var autoMoveController: IAutoMoveController? = null

    init {
        // Injection comes first: the gimbal's move controller is taken from the injected module.
        ARouter.getInstance().inject(this)
        autoMoveController = gimbalModule?.getAutoMoveController()
        autoMoveController?.setCallback(GimbalMoveCallback())
        // Entry 1 of picture_path_name is the SD card; anything else keeps the built-in temp dir.
        val storage = context.resources.getStringArray(R.array.picture_path_name)
        panoDir = if (storage[1] == MMKV.decodeString("mmkv_camera_current_storage", context.getString(R.string.built_in_memory))) {
            FileUtils.getPanoSDDir(context).absolutePath
        } else {
            FileUtils.getPanoFinalTempDir(context).absolutePath
        }
    }

    override fun start() {
        if (isStart) {
            return
        }
        fileNameList.clear()
        if (progressDialog == null) {
            progressDialog = PanoProgressDialog(context)
        }
        isStart = true
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        CURRENTROTATION = MMKV.decodeInt("mmkv_camera_current_rotation", 0)
        val landscape = CURRENTROTATION != 0 && CURRENTROTATION != 180
        autoMoveController?.run {
            clearPoints()
            for (angle in coursePoints(panoMode, landscape)) {
                addTrackPoints(0, angle, true)
            }
            start()
        }
        panoramaImagePath = panoDir + File.separator + "pano_" + dateFormat.format(Date()) + ".jpg"
        Logger.e(TAG, "mode $panoMode panoramaImagePath $panoramaImagePath")
        // 0 means the stitcher could not start: the session ends at once and is cleared.
        if (super.stitcherStart(panoramaImagePath, landscape, if (landscape) 1 else 2) == 0) {
            stop(true)
        }
    }

    override fun stop(isClear: Boolean) {
        if (isStart) {
            EventBus.getDefault().unregister(this)
            autoMoveController?.stop()
            isStart = false
            stitcherStop(isClear)
            listener?.onStop()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventData) {
        if (data.action == "com.feiyu.camera.gimbal_state_notify") {
            rollAngle = data.value as Float
        }
    }

    /**
     * Hands the latest frame, with the gimbal's course and roll, to the native stitcher.
     */
    override fun takeSnapshotToJNI() {
        if (mData == null) {
            Logger.w(TAG, "frame data is null")
            return
        }
        val filename = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(System.currentTimeMillis())
        fileNameList.add(filename)
        stitcherHasCameraFrameData(
            2, mData!!, pixelStride, rowPadding, frameWidth, frameHeight,
            courseAngle, 0f, rollAngle, FileUtils.getPanoOriginTempPath(context, filename)
        )
    }

    override fun runStitcher() {}

    /**
     * The sweep is over: stopping without clearing makes the stitcher stitch what it was given.
     */
    override fun runStitcherForAuto() {
        stop(false)
    }

    /**
     * The stitched file goes to the final panorama folder, watermarked when the watermark is on;
     * the temp file is removed. The frames' originals are kept too.
     */
    override fun saveStitched() {
        savePanorama()
        saveOriginFiles()
    }

    private fun savePanorama() {
        val file = File(panoramaImagePath)
        if (MMKV.decodeBool("mmkv_water_flag", false)) {
            val bitmap = BitmapFactory.decodeFile(panoramaImagePath) ?: return
            val marked = FileUtils.addWaterMark(bitmap, FileUtils.getWaterText(context)) ?: return
            val os = FileManager.getImageFileOutputStream(context, FileManager.Dir.IMAGES_PANORAMA_FINAL, file.name)
            if (os?.out != null) {
                try {
                    marked.compress(Bitmap.CompressFormat.JPEG, 100, os.out!!)
                    os.out!!.flush()
                    file.delete()
                } catch (e: Exception) {
                    Logger.e(TAG, "saving the watermarked panorama failed: ${e.message}")
                } finally {
                    IOUtils.closeQuietly(os.out)
                }
            }
            marked.recycle()
        } else if (file.exists()) {
            FileManager.saveImageFile(context, FileInputStream(file), FileManager.Dir.IMAGES_PANORAMA_FINAL, file.name)
            file.delete()
        }
    }

    private fun saveOriginFiles() {
        for (name in fileNameList) {
            val path = FileUtils.getPanoOriginTempPath(context, name) ?: continue
            val file = File(path)
            if (file.exists()) {
                FileManager.saveImageFile(context, FileInputStream(file), FileManager.Dir.IMAGES_PANORAMA_ORIGIN, file.name)
                file.delete()
            }
        }
    }

    private inner class GimbalMoveCallback : IAutoMoveController.Callback {
        override fun onStart() {
            listener?.onStart()
        }

        /**
         * At each point: the beep (with the shutter sound on), a second for the picture to
         * settle, the snapshot, then on to the next point.
         */
        override fun onArrive(isWaiting: Boolean, axis: Int, angle: Int) {
            Logger.e(TAG, "云台移动 onArrive----axis: $axis, angle: $angle")
            if (axis == 0) {
                courseAngle = angle.toFloat()
            }
            if (isWaiting) {
                Thread {
                    if (MMKV.decodeBool("mmkv_camera_shutter_sound_settings", true)) {
                        player.playNoQueue(context, R.raw.dididi)
                    }
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    takeSnapshotToJNI()
                    autoMoveController?.next()
                }.start()
            }
        }

        override fun onFinish() {
            Logger.e(TAG, "云台移动结束")
            runStitcherForAuto()
        }

        override fun onCancel() {
            stop(true)
        }

        override fun onError(code: Int, msg: String) {
            Logger.e(TAG, "云台移动出错: $msg")
            listener?.onError(code, msg)
            stop(true)
        }
    }
}
