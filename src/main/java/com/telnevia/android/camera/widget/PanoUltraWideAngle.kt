/*
 * Runs a gimbal-guided panorama capture and hands each captured frame to the native stitcher it
 * extends. The gimbal visits a preset list of track points. At each waiting arrival, a worker
 * thread plays a shutter sound, sends the most recent offered frame to the stitcher under a
 * timestamped temp name, and then advances the gimbal. Native status codes come back through
 * jniStateChange and are posted to a main-looper Handler. That handler shows or dismisses the
 * progress dialog, moves the result into the final panorama directory (watermarked when enabled),
 * saves the source frames and notifies the listener. offer() must keep supplying frames, and
 * start() must run before snapshots, because start() sets up the dialog, the track and the output
 * path; isStart makes start() and stop() act once per session.
 */
package com.telnevia.android.camera.widget

import android.app.Activity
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
import com.telnevia.basic.model.entity.OutputStreamProvider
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

/**
 * Because it extends Panorama, calls to stitcherStart, stitcherStop and stitcherHasCameraFrameData
 * go to the native side, which reports back through jniStateChange and jniProgressBarChange.
 */
class PanoUltraWideAngle(private val context: Activity) : Panorama(),
    IPanoStitcher {
    /**
     * Holds only the latest frame passed to offer, stored as given. takeSnapshotToJNI sends
     * whatever frame is here at the moment it runs.
     */
    private var mData: ByteArray? = null
    private var pixelStride = 0
    private var rowPadding = 0
    private var frameWidth = 0
    private var frameHeight =0
    /**
     * Session flag: start() returns early while it is true, and stop() does nothing while it is
     * false, so repeated calls to either are harmless.
     */
    private var isStart = false
    private var rollAngle = 0f
    private var listener: OnPanoListener? = null
    private var mPanoPreviewListener: PanoPreviewListener? = null
    private var mStitchingPanoramaPhotoDialog: StitchingPanoramaPhotoDialog? = null
    private var progressDialog: PanoProgressDialog? = null
    /**
     * Read from MMKV in start(); 0 or 180 selects the portrait track tables and the portrait
     * stitcherStart branch, and any other value selects the landscape ones.
     */
    private var CURRENTROTATION: Int = 0
    /**
     * Built as panoDir + "/pano_" + a 14-digit second-resolution timestamp + ".jpg". The handler
     * reads it when stitching succeeds, so it must not change between start() and the success
     * message.
     */
    private var panoramaImagePath = ""
    private var panoramaSDPath = ""
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
    private var panoDir =""

    private var ultraWideLoadDialog:LoadDialog ?=null
    private var defaultWidth = 1280
    private var defaultHeight = 720
    private var panoResolution = 1
    /**
     * Its three values are passed as the three angle arguments of every stitcherHasCameraFrameData
     * call.
     */
    private val angle = FloatArray(3)
    private var panoResolutionDefault:Int =0
    /**
     * Result of stitcherStart; start() calls stop(true) at once when it equals 0.
     */
    private var startPanoFail = -1
    /**
     * Filled by ARouter.inject in init. If no provider is found it stays null, autoMoveController
     * stays null too, and every gimbal call in this class is skipped by its safe call.
     */
    @JvmField
    @Autowired
    var gimbalModule: IGimbalModule? = null
    private var autoMoveController: IAutoMoveController? = null

    //保存需要合成的文件名称
    private val fileNameList = ArrayList<String>()

    private var player: SoundPlayer =
        SoundPlayer.getInst()



    /**
     * Bound to the main looper so that dialog, toast and listener work triggered by native
     * callbacks runs on the UI thread, whatever thread jniStateChange was called on.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Logger.e(
                TAG,
                "正在合成中 ERROR_CODE_START_STITCHING。。。。。 ${msg.what}"
            )
            when (msg.what) {
                // With the watermark on, the stitched file is decoded into memory, re-saved under
                // the same name into the final panorama directory, and deleted once that save
                // succeeds. If decoding or saving fails, the file stays where it is.
                ERROR_CODE_SUCCESS -> {
                    dismissStitchingPanoDialog()
                    listener?.onSuccess(panoramaImagePath)
                    if (MMKV.decodeBool("mmkv_water_flag", false)) {
                        val dstFile1: File = File(panoramaImagePath)
                        var bitmap = BitmapFactory.decodeFile(panoramaImagePath)
                        if (bitmap != null) {
                            bitmap = FileUtils.addWaterMark(bitmap, FileUtils.getWaterText(context))
                            if (bitmap != null) {
                                val saveFile: OutputStreamProvider? =
                                    FileManager.getImageFileOutputStream(
                                        context,
                                        FileManager.Dir.IMAGES_PANORAMA_FINAL,
                                        dstFile1.name
                                    )
                                if (saveFile?.out != null) {
                                    try {
                                        bitmap.compress(
                                            Bitmap.CompressFormat.JPEG,
                                            100,
                                            saveFile.out!!
                                        )
                                        saveFile.out!!.flush()
                                        dstFile1.delete()
                                    } catch (e: java.lang.Exception) {
                                        Logger.e(TAG, "watermark save error: ${e.message}")
                                    } finally {
                                        IOUtils.closeQuietly(saveFile.out)
                                        if (saveFile.file != null) {
                                            FileManager.notifyAlbumScanFile(
                                                context,
                                                arrayOf(saveFile.file!!.absolutePath)
                                            )
                                        }
                                    }
                                }

                                bitmap.recycle()
                            }
                        }
                    } else {
                        //不加水印直接转存至本地
                        val saveFile = File(panoramaImagePath)
                        // The raw stitched file is streamed into the final directory under the
                        // same name, and the temp copy is deleted afterwards; if the file is
                        // missing, nothing is saved.
                        if (saveFile.exists()) {
                            val inputStream = FileInputStream(saveFile)
                            FileManager.saveImageFile(
                                context,
                                inputStream,
                                FileManager.Dir.IMAGES_PANORAMA_FINAL,
                                saveFile.name
                            )
                            saveFile.delete()
                        }
                    }

                    //保存单张原始照片
                    saveOriginFiles()

                    FileUtils.showToast(context, context.getString(R.string.msg_stitching_pano_surrcess))
                    listener?.onComplete()
                }
                ERROR_CODE_FAILD -> {
                    dismissStitchingPanoDialog()
                    FileUtils.showToast(context, context.getString(R.string.msg_stitching_pano_failed))
                    listener?.onComplete()
                }

                // Stops without clearing; when the session is already stopped, stop() returns at
                // once.
                PANO_STOP -> {
                    stop(false)

                }
                // stop(false) comes first so the gimbal and EventBus are released before the
                // stitching dialog appears; if the session already ended, only the dialog is
                // shown.
                ERROR_CODE_START_STITCHING -> {//开始合成
                    stop(false)
                    startStitchingPhoto()
                    listener?.onComplete()
                }
                PANO_ING -> { //全景拍摄过程中,开始合成
                    startStitchingPhoto()
                    listener?.onComplete()
                }
            }
        }
    }


    /**
     * inject must run first, because autoMoveController is read from gimbalModule on the next
     * line.
     */
    init {
        ARouter.getInstance().inject(this)
        autoMoveController = gimbalModule?.getAutoMoveController()

        //检验授权
        if (Panorama.authorize(context, BaseApplication.instance.AUTH_CODE)) {
            // Authorization is tried with the application code and then with a second code. A
            // failure is only logged, and construction continues either way.
            Logger.e("AutoPanoStitcher", "全景拼接授权成功")
        } else {
            if (Panorama.authorize(context, "YOUR_PANORAMA_AUTH_CODE")) {
                Logger.e("AutoPanoStitcher", "全景拼接授权成功")
            } else {
                Logger.e("AutoPanoStitcher", "全景拼接授权失败")
            }
        }
        autoMoveController?.setCallback(GimbalMoveCallback())
        // The stored storage setting, which defaults to the built-in memory string, is compared
        // with the first two entries of picture_path_name. A match on the first picks the final
        // temp dir, a match on the second picks the SD pano dir and also sets panoramaSDPath, and
        // anything else falls back to the temp dir. The array must not be empty.
        var storage = context.resources.getStringArray(R.array.picture_path_name).toMutableList()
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
                FileUtils.getAppSDRootDir(context).absolutePath + File.separator + "pano_" + dateFormat.format(Date()) + ".jpg"
        } else {
            panoDir = FileUtils.getPanoFinalTempDir(context).absolutePath
        }
        //给一个默认值  时间戳
        panoramaImagePath = panoDir + File.separator + "pano_" + dateFormat.format(Date()) + ".jpg"

    }


    /**
     * Called for each preview frame; a null frame is ignored, so the previous frame and layout
     * values stay in place.
     */
    override fun offer(
        data: ByteArray?,
        pixelStride: Int,
        rowPadding: Int,
        w: Int,
        h: Int
    ) {
        if (data == null) {
            return
        }
        //拿取实时帧
        mData = data
        this.pixelStride = pixelStride
        this.rowPadding = rowPadding
        frameWidth = w
        frameHeight = h
    }


    override fun start() {
        if (isStart) {
            return
        }
        // Clearing here scopes saveOriginFiles to the frames taken in this session.
        fileNameList.clear()

        if (progressDialog == null) {
            progressDialog = PanoProgressDialog(context)
        }

        isStart = true

        //注册云台角度监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        CURRENTROTATION = MMKV.decodeInt("mmkv_camera_current_rotation", 0)
        // The old points are cleared first so the tables never add to a previous track. Portrait
        // uses 10 points for the "PocketV" model and 11 for any other model, and landscape uses
        // 10; in every table the first point is added with false and the rest with true.
        autoMoveController?.apply {
            clearPoints()
            if (CURRENTROTATION == 0 || CURRENTROTATION == 180) {
                Logger.e(TAG, "竖屏拍摄")
                if (MMKV.decodeString("mmkv_CAMERA_gimbal_Model") == "PocketV") {
                    addTrackPoints(0, -27, false)
                    addTrackPoints(2, 35, true)
                    addTrackPoints(0, 0, true)
                    addTrackPoints(0, 27, true)
                    addTrackPoints(2, 0, true)
                    addTrackPoints(0, 0, true)
                    addTrackPoints(0, -27, true)
                    addTrackPoints(2, -35, true)
                    addTrackPoints(0, 0, true)
                    addTrackPoints(0, 27, true)
                } else {
                    addTrackPoints(0, -50, false)
                    addTrackPoints(2, 25, true)
                    addTrackPoints(0, -20, true)
                    addTrackPoints(0, 5, true)
                    addTrackPoints(0, 23, true)
                    addTrackPoints(0, 48, true)
                    addTrackPoints(2, -5, true)
                    addTrackPoints(0, 20, true)
                    addTrackPoints(0, -5, true)
                    addTrackPoints(0, -27, true)
                    addTrackPoints(0, -50, true)
                }

            } else {
                Logger.e(TAG, "横屏拍摄")
                addTrackPoints(0, -33, false)
                addTrackPoints(2, 19, true)
                addTrackPoints(0, 0, true)
                addTrackPoints(0, 33, true)
                addTrackPoints(2, 0, true)
                addTrackPoints(0, -3, true)
                addTrackPoints(0, -33, true)
                addTrackPoints(2, -19, true)
                addTrackPoints(0, 3, true)
                addTrackPoints(0, 33, true)
            }
            // Inside apply, this resolves to the controller's start, not this class's start, so
            // there is no recursion; the gimbal begins moving before stitcherStart is called
            // below.
            start()
        }
        //初始化全景拍照
        panoramaImagePath = panoDir + File.separator + "pano_" + dateFormat.format(Date()) + ".jpg"


        //将拍照图片的路径传递进去
        if(CURRENTROTATION != 0 && CURRENTROTATION != 180){
            Logger.e(TAG, " panoramaImagePath  :" + panoramaImagePath )
            startPanoFail = super.stitcherStart(panoramaImagePath, true, 1)
        }else{
            var pocketV  = MMKV.decodeString("mmkv_CAMERA_gimbal_Model")=="PocketV"
            startPanoFail=
                if(pocketV) super.stitcherStart(panoramaImagePath, false, 1)
                else super.stitcherStart(panoramaImagePath, false, 2)
        }

        if (startPanoFail == 0) {
            stop(true)
        }
    }

    override fun isStart(): Boolean {
        return isStart
    }

    /**
     * isStart is cleared before stitcherStop, so a status message posted during the stop that
     * calls stop() again finds nothing to do. isClear is passed straight to the native stop.
     */
    override fun stop(isClear: Boolean) {
        if (isStart) {
            //注销事件监听
            EventBus.getDefault().unregister(this)
            autoMoveController?.stop()
            Logger.e(TAG, " should stop")
            isStart = false

            super.stitcherStop(isClear)

            listener?.onStop()
        }
    }

    /** 云台状态通知,更新横滚角  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventData) {
        // Only the gimbal state action updates rollAngle. The cast throws if that event carries a
        // value that is not a Float.
        if (data.action == "com.feiyu.camera.gimbal_state_notify")
            rollAngle = data.value as Float
    }

    override fun setPanoStiticherListener(listener: OnPanoListener?) {
        this.listener = listener
    }

    override fun setPanoPreviewListener(panoPreviewListener: PanoPreviewListener?) {
        mPanoPreviewListener = panoPreviewListener
    }

    /**
     * Maps native status to handler messages: 0 to success, 1 to stop, 3 to failure and 4 to start
     * stitching. Any other status, including 2, is ignored.
     */
    override fun jniStateChange(status: Int) {
        when (status) {
            0 -> handler.sendEmptyMessage(ERROR_CODE_SUCCESS)
            1 -> handler.sendEmptyMessage(PANO_STOP)
            3 -> handler.sendEmptyMessage(ERROR_CODE_FAILD)
            4 -> handler.sendEmptyMessage(ERROR_CODE_START_STITCHING)
        }
    }

    /**
     * The update is posted to the UI thread and applied only while the dialog is showing, so
     * progress reported before the dialog opens is dropped.
     */
    override fun jniProgressBarChange(percentage: Int) {
        Logger.e("PanoStitcher", percentage.toString())
        context?.runOnUiThread {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.setProgress(percentage)
            }
        }
    }

    /**
     * Runs on the worker thread started in onArrive. With no frame offered yet, nothing is
     * recorded and the gimbal still advances.
     */
    override fun takeSnapshotToJNI() {
        if (mData == null) {
            Logger.w(TAG, "frame data is null")
            return
        }
        // Millisecond precision gives a 17-digit name, so snapshots taken at least 1 ms apart get
        // distinct temp files.
        val fileName = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(
            System.currentTimeMillis()
        )

        // The name is recorded before the native call, so saveOriginFiles will look for it even if
        // the native side writes no file.
        fileNameList.add(fileName)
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
            FileUtils.getPanoOriginTempPath(context, fileName)
        )

    }

    override fun runStitcher() {
    }

    override fun runStitcherForAuto() {
    }


    /**全景拼接完成之后,将单张原始照片保存至图库*/
    private fun saveOriginFiles() {
        fileNameList.forEach { fileName ->
            FileUtils.getPanoOriginTempPath(context, fileName)?.let {
                val saveFile: File = File(it)
                if (saveFile.exists()) {
                    val inputStream = FileInputStream(saveFile)
                    FileManager.saveImageFile(
                        context,
                        inputStream,
                        FileManager.Dir.IMAGES_PANORAMA_ORIGIN,
                        saveFile.name
                    )
                    saveFile.delete()
                }
            }


        }

    }


    /**开始合成全景拍摄照片*/
    private fun startStitchingPhoto() {
        // Returns if start() never created the dialog or if it is already showing, so a second
        // stitching message does not reopen it.
        if (progressDialog == null || progressDialog!!.isShowing) {
            return
        }
        progressDialog?.setMessage(R.string.msg_stitching_pano)
        Logger.e(
            "161415121512131561132", "  旋转的角度 = " +
                    MMKV.decodeInt("mmkv_camera_pano_current_rotation", 0)
        )
        // The dialog is rotated by the stored pano rotation, which is a separate MMKV key from the
        // capture rotation read in start().
        progressDialog?.rotate(MMKV.decodeInt("mmkv_camera_pano_current_rotation", 0))
        progressDialog?.show()
    }

    /**隐藏全景拍摄合成圈*/
    private fun dismissStitchingPanoDialog() {
        Logger.e("dd","PanoStitcher--dismissStitchingPanoDialog")
        if (progressDialog != null) {
            // Progress is reset to 0 before dismissing, so the next session's dialog starts empty.
            progressDialog!!.setProgress(0)
            progressDialog!!.dismiss()
        }
    }

    // 监听云台移动
    private inner class GimbalMoveCallback : IAutoMoveController.Callback {
        /**
         * Only waiting arrivals trigger a capture; the rest are only logged. The order sound, a 1
         * s pause, the snapshot and then next() means the gimbal moves on only after the frame has
         * been handed over.
         */
        override fun onArrive(isWaiting: Boolean, axis: Int, angle: Int) {
            //到点拍照
            if (isWaiting) {
                // The work runs on a new thread so the 1 s sleep does not block the thread that
                // delivered the callback.
                Thread {
                    if (MMKV.decodeBool("mmkv_camera_shutter_sound_settings", true))
                        player.playNoQueue(context, R.raw.dididi)
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                    takeSnapshotToJNI()

                    autoMoveController?.next()
                }.start()
            }
            Logger.e(TAG, "云台移动 onArrive----axis: $axis, angle: $angle")
        }

        /**
         * Sleeps 2 s on the calling thread, then stops without clearing, which leaves the native
         * side to finish stitching.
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
         * Cancel and error both stop with clearing; on error the listener is told before the stop.
         */
        override fun onCancel() {
            stop(true)
        }

        override fun onError(code: Int, msg: String) {
            Logger.e(TAG, "云台移动出错: $msg")
            listener?.onError(code, msg)
            stop(true)
        }

        override fun onStart() {
            listener?.onStart()
        }
    }



    /**
     * The success, stop, failure and start-stitching codes use the same numbers that
     * jniStateChange receives; PANO_ING is not among them.
     */
    companion object {
        private const val PANO_ING = 99
        private const val ERROR_CODE_SUCCESS = 0
        private const val PANO_STOP = 1
        private const val ERROR_CODE_FAILD = 3
        private const val TAG = "PanoUltraWideAngle"
        private const val ERROR_CODE_START_STITCHING = 4
    }
}
