/*
 * Runs a gimbal-assisted panorama capture. start plans five gimbal track points, and the native
 * stitcher it inherits from Panorama receives one camera frame per stop. Camera frames arrive
 * through offer and stay in mData until a snapshot reads them at each stop. The native side
 * reports status codes through jniStateChange, which reposts them to a main-looper Handler. That
 * Handler shows or hides the progress dialog, moves the finished image into the album (optionally
 * watermarked), saves the source frames and notifies OnPanoListener. Frames should be offered
 * before start, and the isStart flag keeps start and stop from acting twice per run.
 */
package com.telnevia.android.camera.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.Message

import cn.wandersnail.commons.util.IOUtils
import cn.wandersnail.commons.util.Logger

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.android.camera.R
import com.telnevia.android.camera.StitchingPanoramaPhotoDialog
import com.telnevia.android.camera.dialog.PanoProgressDialog
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.android.camera.utils.SoundPlayer
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.FileManager
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.util.MMKV
import com.telnevia.jni.panorama.Panorama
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

class SuperPanoramaStitcher(private val context: Activity) : Panorama(), IPanoStitcher {
    /**
     * The status codes below double as the Handler's message `what` values, so jniStateChange can
     * forward a native status unchanged; for example, status 3 becomes message 3 and shows the
     * failure toast.
     */
    companion object {
        private const val TAG = "PanoUltraWideAngle"
        private const val PANO_ING = 99
        private const val ERROR_CODE_SUCCESS = 0
        private const val PANO_STOP = 1
        private const val ERROR_CODE_FAILD = 3
        private const val ERROR_CODE_START_STITCHING = 4
    }

    /**
     * Filled by the ARouter inject call at the top of init; if nothing is injected it stays null,
     * and every gimbal call below is skipped through the safe-call operator.
     */
    @JvmField
    @Autowired
    var gimbalModule: IGimbalModule? = null

    /**
     * Holds a reference to the latest non-null frame from offer; a snapshot reads whatever frame
     * is here at that moment.
     */
    private var mData: ByteArray? = null
    private var pixelStride = 0 // 像素
    private var rowPadding = 0 //行高内边距
    private var frameWidth = 0 //预览宽带
    private var frameHeight = 0 //预览高度
    /**
     * Guards start and stop so a second start is ignored and a stop outside a run does nothing.
     */
    private var isStart = false
    private var listener: OnPanoListener? = null
    private var rollAngle = 0f
    private var mStitchingPanoramaPhotoDialog: StitchingPanoramaPhotoDialog? = null
    /**
     * Rebuilt at every start with a second-resolution timestamp, so each run writes to a new file
     * name under panoDir.
     */
    private var panoramaImagePath = ""
    private var panoramaSDPath = ""
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
    private var panoDir = ""
    private var progressDialog: PanoProgressDialog? = null
    private var ultraWideLoadDialog: LoadDialog? = null
    private var defaultWidth = 1280
    private var defaultHeight = 720
    private var panoResolutionDefault = 0
    private var panoResolution = 1
    private val angle = FloatArray(3)
    private var startPanoFail = -1
    /**
     * Rotation read from MMKV at start; 0 or 180 selects the narrower portrait sweep, any other
     * value the wider landscape sweep.
     */
    private var CURRENTROTATION = 0
    /**
     * Timestamp names of the frames captured in the current run; cleared at start and read by
     * saveOriginFiles after a success.
     */
    private val fileNameList = ArrayList<String>()
    private var mPanoPreviewListener: PanoPreviewListener? = null
    private var player = SoundPlayer.getInst()
    private var autoMoveController: IAutoMoveController? = null
    /**
     * Assigned in init before any native callback can post to it, and bound to the main looper so
     * all status handling runs on the UI thread.
     */
    private lateinit var handler: Handler

    init {
        // Injection must come first, because the next line reads gimbalModule to get the move
        // controller.
        ARouter.getInstance().inject(this)
        autoMoveController = gimbalModule?.getAutoMoveController()
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                Logger.e(
                    TAG,
                    "正在合成中 ERROR_CODE_START_STITCHING。。。。。" + msg.what
                )
                when (msg.what) {
                    // jniStateChange never forwards this code, so this branch only runs if a
                    // message with this value is posted some other way.
                    PANO_ING -> {
                        startStitchingPhoto()
                        listener?.onComplete()
                    }
                    // Success path: the stitched JPEG sits at panoramaImagePath, and it is copied
                    // into the final panorama folder before the temp file is removed.
                    ERROR_CODE_SUCCESS -> {
                        dismissStitchingPanoDialog()
                        // Listeners get the temp path, which is deleted further down once the copy
                        // is written.
                        listener?.onSuccess(panoramaImagePath)
                        if (MMKV.decodeBool(
                                "mmkv_water_flag",
                                false
                            )
                        ) {
                            // With a watermark, the temp file is deleted only once the
                            // watermarked copy was written. If decodeFile returns null, the temp
                            // file stays and nothing is written to the album.
                            val file = File(panoramaImagePath)
                            val oldBmp =
                                BitmapFactory.decodeFile(panoramaImagePath)
                            val finalBmp =
                                oldBmp?.let {
                                    // The watermarked copy is written under the same name in the
                                    // final folder.
                                    FileUtils.addWaterMark(
                                        oldBmp,
                                        context.let { it1 -> FileUtils.getWaterText(it1) }
                                    )
                                }
                            finalBmp?.let {
                                val os = FileManager.getImageFileOutputStream(
                                    context,
                                    FileManager.Dir.IMAGES_PANORAMA_FINAL,
                                    file.name
                                )
                                if (os?.out != null) {
                                    try {
                                        it.compress(
                                            Bitmap.CompressFormat.JPEG,
                                            100,
                                            os.out!!
                                        )
                                        os.out!!.flush()
                                        file.delete()
                                    } catch (e: Exception) {
                                        Logger.e(TAG, "watermark write failed: " + e.message)
                                    } finally {
                                        IOUtils.closeQuietly(os.out)
                                        if (os.file != null) {
                                            FileManager.notifyAlbumScanFile(
                                                context,
                                                arrayOf(os.file!!.absolutePath)
                                            )
                                        }
                                    }
                                }
                                it.recycle()
                            }
                        } else {
                            // Without a watermark the file is copied byte for byte into the final
                            // panorama folder under the same name. A missing file skips the copy,
                            // but the origin frames are still saved.
                            val file = File(panoramaImagePath)
                            if (file.exists()) {
                                val fileInputStream =
                                    FileInputStream(file)
                                FileManager.saveImageFile(
                                    context,
                                    fileInputStream,
                                    FileManager.Dir.IMAGES_PANORAMA_FINAL,
                                    file.name
                                )
                                file.delete()
                            }
                        }
                        // Origin frames are kept in the album only after a successful stitch; the
                        // failure paths leave them in the temp location.
                        saveOriginFiles()
                        FileUtils.showToast(
                            context,
                            context.getString(R.string.msg_stitching_pano_surrcess)
                        )
                        listener?.onComplete()
                    }
                    // A native stop ends the run without clearing, the same call the gimbal makes
                    // when its sweep finishes.
                    PANO_STOP -> stop(false)
                    ERROR_CODE_FAILD -> {
                        dismissStitchingPanoDialog()
                        FileUtils.showToast(
                            context,
                            context.getString(R.string.msg_stitching_pano_failed)
                        )
                        listener?.onComplete()
                    }
                    // Stops the capture without clearing, then shows the progress dialog, which
                    // jniProgressBarChange then keeps updated.
                    ERROR_CODE_START_STITCHING -> {
                        stop(false)
                        startStitchingPhoto()
                        listener?.onComplete()
                    }
                }
            }
        }
        // Falls back to a second authorization code when the app's own code is rejected
        if (authorize(
                context,
                BaseApplication.getInstance().AUTH_CODE
            )
        ) {
            Logger.e(
                "AutoPanoStitcher",
                "全景拼接授权成功"
            )
        } else if (authorize(
                context,
                "YOUR_PANORAMA_AUTH_CODE"
            )
        ) {
            Logger.e(
                "AutoPanoStitcher",
                "全景拼接授权成功"
            )
        } else {
            Logger.e(
                "AutoPanoStitcher",
                "全景拼接授权失败"
            )
        }
        // Gimbal events for start, arrival, finish, cancel and error are routed to the inner
        // callback; with no controller, no callback is set.
        autoMoveController?.setCallback(GimbalMoveCallback())
        // The stored storage name is compared with entries 0 and 1 of the path array. Entry 1
        // selects the SD folder; entry 0, or no match, falls back to the internal final-temp
        // folder.
        val storage = context.resources.getStringArray(R.array.picture_path_name).toMutableList()
        if (storage[0] == MMKV.decodeString(
                "mmkv_camera_current_storage",
                context.getString(R.string.built_in_memory)
            )
        ) {
            panoDir = FileUtils.getPanoFinalTempDir(context).absolutePath
        } else if (storage[1] == MMKV.decodeString(
                "mmkv_camera_current_storage",
                context.getString(R.string.built_in_memory)
            )
        ) {
            panoDir = FileUtils.getPanoSDDir(context).absolutePath
            panoramaSDPath =
                FileUtils.getAppSDRootDir(context).absolutePath + File.separator + "pano_" + dateFormat.format(
                    Date()
                ) + ".jpg"
        } else {
            panoDir = FileUtils.getPanoFinalTempDir(context).absolutePath
        }
        // An initial name in case no run starts; start replaces it.
        panoramaImagePath =
            panoDir + File.separator + "pano_" + dateFormat.format(Date()) + ".jpg"

    }

    override fun offer(
        data: ByteArray?,
        pixelStride: Int,
        rowPadding: Int,
        w: Int,
        h: Int
    ) {
        // A null frame is ignored, so the previous frame and its geometry stay in use.
        if (data == null) {
            return
        }
        mData = data
        this.pixelStride = pixelStride
        this.rowPadding = rowPadding
        frameWidth = w
        frameHeight = h
    }

    override fun start() {
        // A repeated start during a run returns early and leaves the gimbal plan and the native
        // session alone.
        if (isStart) {
            return
        }
        fileNameList.clear()
        if (progressDialog == null) {
            progressDialog = PanoProgressDialog(context)
        }
        // Set before the gimbal and the native stitcher start, so callbacks from either see an
        // active run and stop can end it.
        isStart = true
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        CURRENTROTATION =
            MMKV.decodeInt(
                "mmkv_camera_current_rotation",
                0
            )
        // The old track is cleared and five points are added, centred on 0, before the sweep
        // begins. Portrait uses ±35 and ±17 in the second argument, landscape ±65 and ±33.
        autoMoveController?.run {
            clearPoints()
            if (CURRENTROTATION == 0 || CURRENTROTATION == 180) {
                Logger.e(TAG, "竖屏拍摄")
                addTrackPoints(0, -35, true)
                addTrackPoints(0, -17, true)
                addTrackPoints(0, 0, true)
                addTrackPoints(0, 17, true)
                addTrackPoints(0, 35, true)
            } else {
                Logger.e(TAG, "横屏拍摄")
                addTrackPoints(0, -65, true)
                addTrackPoints(0, -33, true)
                addTrackPoints(0, 0, true)
                addTrackPoints(0, 33, true)
                addTrackPoints(0, 65, true)
            }
            start()
        }
        // A fresh name for this run, for example pano_ followed by the 14-digit timestamp and .jpg
        // in panoDir.
        panoramaImagePath =
            panoDir + File.separator + "pano_" + dateFormat.format(Date()) + ".jpg"
        Logger.e(TAG, " panoramaImagePath  :$panoramaImagePath")
        // A return of 0 from the native start stops the run at once with clearing; any other value
        // lets the sweep continue.
        startPanoFail =
            super.stitcherStart(panoramaImagePath, true, 3)
        if (startPanoFail == 0) {
            stop(true)
        }

    }

    override fun isStart(): Boolean = isStart

    override fun stop(isClear: Boolean) {
        // The isStart check makes repeated stops harmless: the gimbal stop, stitcherStop and
        // onStop each run once per run.
        if (isStart) {
            EventBus.getDefault().unregister(this)
            autoMoveController?.stop()
            Logger.e(TAG, " should stop")
            isStart = false
            // isClear is true on cancel, error or a native start result of 0, and false when the
            // sweep finishes or the native side asks to stop or stitch.
            stitcherStop(isClear)
            listener?.onStop()
        }
    }

    /**
     * Delivered on the main thread. data.value must be a Float for this action, or the cast
     * throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventData) {
        if (data.action == "com.feiyu.camera.gimbal_state_notify") {
            rollAngle = data.value as Float
        }
    }

    /**
     * Inner class, so it reads the outer listener, player and controller and can call stop on the
     * stitcher.
     */
    private inner class GimbalMoveCallback : IAutoMoveController.Callback {

        override fun onStart() {
            listener?.onStart()
        }

        /**
         * Only a waiting arrival captures a frame; otherwise the arrival is just logged.
         */
        override fun onArrive(
            isWaiting: Boolean,
            axis: Int,
            angle: Int
        ) {
            // The capture runs on a new thread so the one-second pause does not block the caller.
            // It plays the optional beep (on by default), waits, takes the snapshot, then moves
            // on.
            if (isWaiting) {
                Thread {
                    if (MMKV.decodeBool("mmkv_camera_shutter_sound_settings", true)) {
                        player.playNoQueue(
                            context,
                            R.raw.dididi
                        )
                    }
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // Snapshots are at least a second apart, so their millisecond file names
                    // differ.
                    takeSnapshotToJNI()
                    // The gimbal is told to advance only after the frame was handed over, so each
                    // of the five stops yields at most one frame.
                    autoMoveController?.next()
                }.start()
            }
            Logger.e(TAG, "云台移动 onArrive----axis: $axis, angle: $angle")
        }

        /**
         * The two-second pause runs on whichever thread calls onFinish before the run is stopped
         * without clearing.
         */
        override fun onFinish() {
            try {
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            Logger.e(TAG, "云台移动结束  ")
            stop(false)
        }

        /**
         * A cancelled sweep stops and clears, and no success handling follows from here.
         */
        override fun onCancel() {
            stop(true)
        }

        /**
         * The error is passed to the listener before the run is stopped and cleared.
         */
        override fun onError(
            code: Int,
            msg: String
        ) {
            Logger.e(TAG, "云台移动出错: $msg")
            listener?.onError(code,msg)
            stop(true)
        }
    }

    override fun setPanoStiticherListener(listener: OnPanoListener?) {
        this.listener = listener
    }

    override fun setPanoPreviewListener(panoPreviewListener: PanoPreviewListener?) {
        mPanoPreviewListener = panoPreviewListener
    }

    /**
     * Forwards only four known codes to the main-thread Handler; any other status is dropped.
     */
    override fun jniStateChange(status: Int) {
        when (status) {
            ERROR_CODE_SUCCESS -> handler.sendEmptyMessage(ERROR_CODE_SUCCESS)
            PANO_STOP -> handler.sendEmptyMessage(PANO_STOP)
            ERROR_CODE_FAILD -> handler.sendEmptyMessage(ERROR_CODE_FAILD)
            ERROR_CODE_START_STITCHING ->
                handler.sendEmptyMessage(ERROR_CODE_START_STITCHING)
        }
    }

    /**
     * Native progress may arrive off the UI thread, so the dialog update is posted to the UI
     * thread. It only applies while the dialog is showing.
     */
    override fun jniProgressBarChange(percentage: Int) {
        Logger.e("PanoStitcher", "" + percentage)
        if (null != context) {
            context.runOnUiThread {

                progressDialog?.let {
                    if (it.isShowing) {
                        it.setProgress(percentage)
                    }
                }
            }
        }
    }

    override fun runStitcher() {}

    override fun runStitcherForAuto() {
    }

    /**
     * Hands the latest frame to the native stitcher and reserves an origin temp path named by a
     * millisecond timestamp. With no frame yet, nothing is recorded.
     */
    override fun takeSnapshotToJNI() {
        if (mData == null) {
            Logger.w(
                TAG,
                "frame data is null"
            )
            return
        }
        val filename = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH)
            .format(System.currentTimeMillis())
        // The name is recorded before the native call, so saveOriginFiles later looks for every
        // frame handed over in this run.
        fileNameList.add(filename)
        stitcherHasCameraFrameData(
            2,
            mData!!,
            pixelStride,
            rowPadding,
            frameWidth,
            frameHeight,
            angle[0],
            angle[1],
            angle[2],
            FileUtils.getPanoOriginTempPath(context, filename)
        )
    }

    /**
     * Copies each recorded origin frame into the panorama-origin album folder and deletes its temp
     * file. A null path or a missing file is skipped.
     */
    private fun saveOriginFiles() {
        for (i in fileNameList) {
            val path = FileUtils.getPanoOriginTempPath(context, i)
            path?.let {
                val file = File(it)
                if (file.exists()) {
                    val fileInputStream =
                        FileInputStream(file)
                    FileManager.saveImageFile(
                        context,
                        fileInputStream,
                        FileManager.Dir.IMAGES_PANORAMA_ORIGIN,
                        file.name
                    )
                    file.delete()
                }
            }
        }
    }

    private fun startStitchingPhoto() {
        // The dialog exists only after a start, and a second stitching message while it is shown
        // does nothing.
        if (progressDialog == null || progressDialog!!.isShowing) {
            return
        }
        progressDialog!!.setMessage(R.string.msg_stitching_pano)
        Logger.e(
            "161415121512131561132",
            "  旋转的角度 = " + MMKV.decodeInt(
                "mmkv_camera_pano_current_rotation",
                0
            )
        )
        // The dialog content is rotated by the stored pano rotation, defaulting to 0.
        progressDialog?.rotate(MMKV.decodeInt("mmkv_camera_pano_current_rotation", 0))
        progressDialog!!.show()
    }

    private fun dismissStitchingPanoDialog() {
        Logger.e(
            "dd",
            "PanoStitcher--dismissStitchingPanoDialog"
        )
        progressDialog?.let {
            // Progress is reset so the next run's dialog starts from zero rather than the last
            // percentage.
            it.setProgress(0)
            it.dismiss()
        }
    }
}
