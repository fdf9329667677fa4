/*
 * Records camera frames and optional microphone audio into an MP4 file with MediaRecorder, taking
 * frames through the recorder's input surface. The expected order is initRecorder, then
 * startRecording, optionally zantingRecording and huifuRecording, then stopRecording, with
 * releaseRecorder for cleanup after failures. The recorder, the output stream provider and the
 * atomic recording flag are shared by all of these steps, and each step checks them before acting.
 * In story mode, stopRecording collects each finished section's Uri and passes the sections and
 * their times to a dialog, which can save them or ask for a section to be reshot.
 */
package com.telnevia.android.camera.record

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.net.Uri
import android.util.Log
import android.util.SparseArray
import android.view.Surface
import cn.wandersnail.commons.util.Logger
import com.telnevia.android.camera.camera.CameraController
import com.telnevia.android.camera.dialog.CameraAutoRotationRecordingDialog
import com.telnevia.android.camera.entity.EventData
import com.telnevia.basic.FileManager
import com.telnevia.basic.model.entity.OutputStreamProvider
import com.telnevia.basic.util.getMMKV
import org.greenrobot.eventbus.EventBus
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.log10

/**
 * 视频控制器
 */
class RecorderController(
    private val context: Context,
    private val activity: Activity,
    cameraController: CameraController,
    private val errorListener: MediaRecorder.OnErrorListener? = null,
    private val infoListener: MediaRecorder.OnInfoListener? = null
) {
    private val contextWeakReference = WeakReference(context)
    /**
     * Created anew by every initRecorder call and set to null only by releaseRecorder; start,
     * pause, resume, stop and amplitude reads do nothing while it is null.
     */
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Becomes true only after prepare() succeeds; releaseRecorder and stopRecording reset it, so a
     * finished recording needs a new initRecorder call.
     */
    var isRecorderSet = false
        private set
    /**
     * Kept from initRecorder until stopRecording, so the stream can be closed and its Uri and file
     * passed on after the recording ends.
     */
    private var outputStreamProvider: OutputStreamProvider? = null
    private val cameraController = cameraController

    private var mCameraAutoRotationRecordingDialog: CameraAutoRotationRecordingDialog? = null
    private var mCameraAutoRotationRecordingDialogAlt: CameraAutoRotationRecordingDialog? = null
    /**
     * Set only after a successful init; stopRecording uses width and height to size the dialog it
     * creates.
     */
    var height: Int = 0
        private set
    var width: Int = 0
        private set

    //重拍视频
    private var mIsRemake: Boolean = false

    /**
     * Keyed by the story-mode section number read from MMKV; SparseArray keeps keys in ascending
     * order, so the dialog sees sections in number order.
     */
    private var mSparseArray: SparseArray<Uri> = SparseArray()

    // 读取时总是返回当前 MediaRecorder 的 Surface
    var recorderSurface: Surface? = null
        get() = try {
            mediaRecorder?.surface
        } catch (e: Exception) {
            Logger.e(TAG, "getRecorderSurface failed: ${e.message}");null
        }
        private set

    // 状态
    private val mIsRecording = AtomicBoolean(false)

    val isRecording: Boolean
        get() = mIsRecording.get()

    /**
     * Divisor for the microphone level; with 1 the ratio equals the raw amplitude.
     */
    private val BASE = 1
    private val SPACE = 100// 间隔取样时间

    /**
     * setTimeList stores the caller's list itself rather than a copy.
     */
    private var mTimeList = ArrayList<Float>()
    /**
     * Uris of finished story sections; they are posted and then deleted once the dialog reports a
     * save.
     */
    private var mUriList = ArrayList<Uri>()


    /**
     * Returns true only when the recorder is prepared and the output stream is attached. On any
     * failure it releases the recorder, closes the stream and returns false. MediaRecorder
     * requires this setter order: sources before the output format, encoders and sizes after it,
     * and prepare() last.
     */
    fun initRecorder(
        fileName: String, displayWidth: Int, displayHeight: Int, captureRate: Double = 30.0, fps: Int,
        isAudio: Boolean = true, rotate: Int = 0
    ): Boolean {
        Log.d(TAG, "initRecorder ($displayWidth, $displayHeight) ($captureRate ${fps}) $rotate")

        // 获取当前曝光参数
        val currentExposureParams = getCurrentExposureParams()

        val recorder = MediaRecorder()
        mediaRecorder = recorder
        try {
            recorder.setOnInfoListener(infoListener)
            recorder.setOnErrorListener(errorListener)

            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            if (isAudio) recorder.setAudioSource(MediaRecorder.AudioSource.MIC)

            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            if (isAudio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                recorder.setAudioSamplingRate(48000)
                recorder.setAudioEncodingBitRate(120000)
            }
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            recorder.setVideoEncodingBitRate(12000000)
            // A fps of 0 or less falls back to 30 frames per second.
            if (fps > 0) recorder.setVideoFrameRate(fps) else recorder.setVideoFrameRate(30)
            // The capture rate is set only when the 60 fps setting is off; values at or below
            // 0.000001 count as unset, so 0.0 gives 30.0 and 120.0 stays 120.0.
            if (!getMMKV().decodeBool("mmkv_camera_setting_video_fps_60", false)) {
                if (captureRate > 0.000001) recorder.setCaptureRate(captureRate) else recorder.setCaptureRate(
                    30.0
                )
            }
            recorder.setVideoSize(displayWidth, displayHeight)


            recorder.setOrientationHint(rotate)
            // About 2 GB in bytes; when the limit is reached, MediaRecorder stops and notifies
            // infoListener.
            recorder.setMaxFileSize(2048000000L /*2G*/)
            if (isAudio) recorder.setAudioChannels(2)

            outputStreamProvider = FileManager.getVideoFileOutputStream(
                context, FileManager.Dir.VIDEOS, fileName, false
            )
            // Only a FileOutputStream is accepted. Any other stream type throws
            // ClassCastException, which the generic catch turns into release and false. prepare()
            // runs only when a stream was obtained; without one, init fails.
            outputStreamProvider?.out?.also {
                recorder.setOutputFile((it as FileOutputStream).fd)

                // 恢复曝光参数到相机
                applyCurrentExposureParamsToCamera(currentExposureParams)

                recorder.prepare()
            } ?: throw IllegalStateException("no output stream for $fileName")
            // State is updated only after prepare() succeeds, so a failed init leaves width,
            // height and isRecorderSet unchanged.
            isRecorderSet = true
            this.width = displayWidth
            this.height = displayHeight
            return true
        } catch (e: IllegalStateException) {
            e.printStackTrace();Logger.d("RecorderController", "IllegalStateException:${e.message}")
            releaseRecorder()
            try { outputStreamProvider?.out?.close() } catch (ignored: Exception) { }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            releaseRecorder()
            try { outputStreamProvider?.out?.close() } catch (ignored: Exception) { }
            return false
        }
    }

    /**
     * 获取当前相机的曝光参数
     */
    private fun getCurrentExposureParams(): Map<String, Any?> {
        // Returns an empty map when there is no preview builder. Keys the builder has not set map
        // to null, and an exception partway leaves only the keys read so far.
        val params = mutableMapOf<String, Any?>()
        try {
            cameraController.mPreviewBuilder?.let { builder ->
                params["ae_mode"] = builder.get(CaptureRequest.CONTROL_AE_MODE)
                params["exposure_compensation"] =
                    builder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION)
                params["iso"] = builder.get(CaptureRequest.SENSOR_SENSITIVITY)
                params["exposure_time"] = builder.get(CaptureRequest.SENSOR_EXPOSURE_TIME)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return params
    }


    /**
     * 将曝光参数应用到相机
     */
    private fun applyCurrentExposureParamsToCamera(params: Map<String, Any?>) {

        try {
            // Only non-null entries are written back. The casts match the CaptureRequest key
            // types: Int for AE mode, compensation and sensitivity, and Long for exposure time.
            // Any failure is logged and ignored, so init goes on.
            cameraController.mPreviewBuilder?.let { builder ->
                // 应用以前的曝光参数
                params["ae_mode"]?.let { builder.set(CaptureRequest.CONTROL_AE_MODE, it as Int) }
                params["exposure_compensation"]?.let {
                    builder.set(
                        CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
                        it as Int
                    )
                }
                params["iso"]?.let { builder.set(CaptureRequest.SENSOR_SENSITIVITY, it as Int) }
                params["exposure_time"]?.let {
                    builder.set(
                        CaptureRequest.SENSOR_EXPOSURE_TIME,
                        it as Long
                    )
                }
                // 立即更新相机请求
                cameraController.setRepeatingRequest(builder.build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //开始录制
    fun startRecording(): Boolean {
        // Starts only when a recorder exists and no recording is running. On failure it reports
        // ERROR_CODE_START with extra 1 to errorListener and releases the recorder, so
        // initRecorder must run again.
        return if (mediaRecorder != null && !mIsRecording.get()) {
            try {
                mediaRecorder!!.start()
                mIsRecording.set(true)
                true
            } catch (e: IllegalStateException) {
                Logger.w(TAG, "startRecording failed", e)
                mIsRecording.set(false)
                errorListener?.onError(mediaRecorder, ERROR_CODE_START, 1)
                try {
                    releaseRecorder()
                } catch (e: Exception) {
                    Logger.w(TAG, "getRecorderSurface failed", e)
                }
                false
            }
        } else false
    }


    /**
     * Drops every stored section Uri, so the next stopRecording in story mode starts a fresh set.
     */
    fun clearSparseArray() {
        mSparseArray.clear()
    }


    /**
     * Replaces the dialog that stopRecording would otherwise create on first use.
     */
    fun setDialog(dialog: CameraAutoRotationRecordingDialog) {
        Logger.e("12629451512362622225", "Go Play模式  getDialog   dialog = $dialog")
        mCameraAutoRotationRecordingDialog = dialog
    }

    fun setTimeList(list: ArrayList<Float>) {
        mTimeList = list
    }

    //暂停录制
    fun zantingRecording(): Boolean {
        // Acts only while the flag is set. A failure clears the flag and reports ERROR_CODE_STOP,
        // but leaves the recorder unreleased.
        return if (mediaRecorder != null && mIsRecording.get()) {
            try {
                mediaRecorder!!.pause()
                false
            } catch (e: RuntimeException) {
                Logger.e(TAG, "stopRecording failed", e)
                mIsRecording.set(false)
                errorListener?.onError(mediaRecorder, ERROR_CODE_STOP, 0)
                false
            }
        } else false
    }

    //恢复录制
    fun huifuRecording(): Boolean {
        // The flag stays true through a pause, so this guard passes for a paused recorder; a
        // failure is handled the same way as in zantingRecording.
        return if (mediaRecorder != null && mIsRecording.get()) {
            try {
                mediaRecorder!!.resume()
                false
            } catch (e: RuntimeException) {
                Logger.e(TAG, "stopRecording failed", e)
                mIsRecording.set(false)
                errorListener?.onError(mediaRecorder, ERROR_CODE_STOP, 0)
                false
            }
        } else false
    }


    //完成录制
    fun stopRecording(): Boolean {
        Logger.e(
            "调试测试",
            "Go Play模式  视频保存成功  mediaRecorder=  $mediaRecorder,"
        )
        Logger.e(
            "调试测试",
            "Go Play模式  视频保存成功  mIsRecording=  $mIsRecording,"
        )
        Logger.e(
            "调试测试",
            "Go Play模式  视频保存成功  mIsRecording.get()=  ${mIsRecording.get()},"
        )
        // Stops only a started recording. The finally block releases the recorder and closes the
        // stream whether stop() threw or not, so a failed stop still ends the session.
        return if (mediaRecorder != null && mIsRecording.get()) {
            var result = true
            try {
                mediaRecorder?.stop()
                mIsRecording.set(false)
                Logger.e(
                    "调试测试",
                    "Go Play模式  视频保存成功   ${getMMKV().decodeBool("mmkv_camera_start_story_mode", false)}"
                )
                // Story mode is read from MMKV at stop time, so changing the setting affects the
                // next stop without a new init.
                if (getMMKV().decodeBool("mmkv_camera_start_story_mode", false)) {
                    Logger.e(
                        "调试测试",
                        "Go Play模式  视频保存成功    outputStreamProvider!!.file!!.path = ${outputStreamProvider!!.uri}"
                    )
                    // Created on first use with the width and height stored by the last successful
                    // init, then reused for later sections.
                    if (mCameraAutoRotationRecordingDialog == null) {
                        mCameraAutoRotationRecordingDialog = CameraAutoRotationRecordingDialog(
                            activity,
                            width, height
                        )
                    }

                    if (outputStreamProvider?.uri != null) {
                        // A reshoot replaces the entry at the current section number, while a new
                        // section is appended and stored under its number. For example, a new
                        // section number 2 adds its Uri to mUriList and puts it at key 2 in
                        // mSparseArray.
                        if (mIsRemake) {
                            mUriList[getMMKV().decodeInt("mmkv_camera_story_mode_video_section_number", 0)] =
                                outputStreamProvider!!.uri!!
                            mSparseArray.setValueAt(
                                getMMKV().decodeInt("mmkv_camera_story_mode_video_section_number", 0),
                                outputStreamProvider!!.uri
                            )
                        } else {
                            mUriList.add(outputStreamProvider!!.uri!!)
                            //SparseArray 已经是有序的，不需要再排序
                            mSparseArray.put(
                                getMMKV().decodeInt("mmkv_camera_story_mode_video_section_number", 0),
                                outputStreamProvider!!.uri
                            )
                        }

                        mCameraAutoRotationRecordingDialog?.setStrPathUri(outputStreamProvider!!.uri)
                    }
                    // The dialog receives the same SparseArray and time list objects that this
                    // controller keeps, not copies, on every story-mode stop.
                    mCameraAutoRotationRecordingDialog?.setSparseArrayValue(
                        mSparseArray
                    )
                    mCameraAutoRotationRecordingDialog?.setCurrentVideoNum(
                        getMMKV().decodeInt("mmkv_camera_story_mode_video_section_number", 0)
                    )
                    Logger.e(
                        "调试测试",
                        "Go Play模式   传进去的列表  setTimeList   mTimeList = ${mTimeList.size}"
                    )
                    mCameraAutoRotationRecordingDialog?.setTimeList(mTimeList)
                    mCameraAutoRotationRecordingDialog?.show()
                    // After a save, the event carries the current mUriList object, each listed
                    // file is deleted, and then the field is given a new empty list, so the posted
                    // list is not cleared.
                    mCameraAutoRotationRecordingDialog?.saveSuccessCallback = {
                        val notifyEvent =
                            EventData("com.feiyu.camera.close_story_mode_notify", mUriList)
                        EventBus.getDefault().post(notifyEvent)
                        Logger.e("调试测试", " 保存成功了，关闭对话框，退出当前模式！！！  ${mUriList.size}  ")
                        for (value in mUriList) {
                            FileManager.deleteFile(context, value)
                            Logger.e("调试测试", " 保存成功了，  value  = $value ")
                        }
                        mUriList = ArrayList()
                    }

                    //重拍视频回调
                    mCameraAutoRotationRecordingDialog?.mVideoRemakeCallback = { isRemake ->
                        mIsRemake = isRemake
                    }
                }
            } catch (e: RuntimeException) {
                Logger.e(TAG, "stopRecording failed", e)
                mIsRecording.set(false)
                errorListener?.onError(mediaRecorder, ERROR_CODE_STOP, 0)
                result = false
            } finally {
                // The recorder is released here, but the field stays set until releaseRecorder
                // runs.
                mediaRecorder?.release()
                try {
                    outputStreamProvider?.out?.close()
                } catch (e: Exception) {
                    Logger.e("515151215215153313", "保存视频之后  e = $e")
                }
                //通知相册扫描文件
                outputStreamProvider?.file?.let {
                    FileManager.notifyAlbumScanFile(
                        context,
                        arrayOf(outputStreamProvider?.file?.absolutePath ?: "")
                    )
                }
            }
            // Reset after both success and failure, so the caller must call initRecorder before
            // the next startRecording.
            isRecorderSet = false
            mIsRecording.set(false)
            result
        } else false
    }

    //麦克风声音大小变换
    fun updateMicStatus(): Int {
        // Converts peak amplitude to decibels as 20·log10(amplitude / BASE). An amplitude of 1000
        // gives 60, and 0 or 1 gives 0. MediaRecorder reports the peak since the previous call, so
        // each call measures only the time since the last one. Any failure also gives 0.
        return if (mediaRecorder != null && mIsRecording.get()) {
            return try {
                val ratio = mediaRecorder!!.maxAmplitude / BASE.toDouble()
                if (ratio > 1) (20 * log10(ratio)).toInt() else 0
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                0
            } catch (e: RuntimeException) {
                Log.e(TAG, "getMaxAmplitude failed, using default value: ", e)
                0
            }
        } else 0
    }

    /**
     * Releases the surface and then the recorder, each in its own guard so one failure does not
     * block the other; with nothing held it only resets the fields.
     */
    fun releaseRecorder() {
        try {
            // Reading the property runs the getter, so this releases the surface taken from the
            // current recorder.
            recorderSurface?.release()
        } catch (e: Exception) {
            Logger.e(TAG, "recorderSurface.release failed: ${e.message}")
        }
        recorderSurface = null
        try {
            mediaRecorder?.release()
        } catch (e: Exception) {
            Logger.e(TAG, "mediaRecorder.release failed: ${e.message}")
        }
        mediaRecorder = null
        isRecorderSet = false
    }

    /**
     * The error codes are passed as the `what` argument of errorListener.onError, so callers can
     * tell a failed start from a failed pause, resume or stop.
     */
    companion object {

        //录制 开始异常情况
        const val ERROR_CODE_START = 1001
        //录制 结束异常情况
        const val ERROR_CODE_STOP = 1002
        private const val TAG = "RecorderController"
    }


}
