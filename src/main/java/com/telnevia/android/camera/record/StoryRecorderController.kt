/*
 * Wraps one MediaRecorder that encodes surface-fed H.264 video, with optional AAC microphone
 * audio, into an MPEG-4 file. initRecorder releases any earlier recorder and configures and
 * prepares a new one. After that, getRecorderSurface supplies the input surface, startRecording
 * begins encoding, and stopRecording stops and releases the recorder, so each clip needs a fresh
 * initRecorder. When the MMKV flag mmkv_camera_start_story_mode is on, stopRecording also stores
 * the clip path in mPathList and hands it, the section number and mTimeList to a
 * CameraAutoRotationRecordingDialog. The dialog's callbacks set mIsRemake for the next stop and
 * post an EventBus close event after a save.
 */
package com.telnevia.android.camera.record

import android.app.Activity
import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.util.Log
import android.util.SparseArray
import android.view.Surface
import cn.wandersnail.commons.util.Logger
import com.telnevia.android.camera.dialog.CameraAutoRotationRecordingDialog
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.utils.DocumentsUtils
import com.telnevia.basic.model.entity.OutputStreamProvider
import com.telnevia.basic.util.getMMKV
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.log10
import org.greenrobot.eventbus.EventBus

/**
 * 视频录制控制器
 */
class StoryRecorderController {
    /**
     * Created by initRecorder and set to null only by releaseRecorder; the other public methods
     * check it for null before using it.
     */
    private var mediaRecorder: MediaRecorder? = null
    private var recorderSurface: Surface? = null
    private var width = 0
    private var height = 0
    /**
     * Set true only after prepare() succeeds in initRecorder, and cleared by both releaseRecorder
     * and stopRecording.
     */
    private var isRecorderSet = false
    /**
     * Gates start and stop so that start() runs only while idle and stop() only while recording.
     */
    private val mIsRecording = AtomicBoolean(false)

    private var outputStreamProvider: OutputStreamProvider? = null
    private val context: Context
    private val activity: Activity
    /**
     * Registered on each new recorder, and also called directly with ERROR_CODE_START or
     * ERROR_CODE_STOP when start() or stop() throws; when it is null those failures are only
     * logged.
     */
    private val errorListener: MediaRecorder.OnErrorListener?
    private val infoListener: MediaRecorder.OnInfoListener?
    private var strPath: String? = null
    /**
     * Either supplied through setDialog or created at the first story-mode stop, then reused for
     * later clips.
     */
    private var mCameraAutoRotationRecordingDialog: CameraAutoRotationRecordingDialog? =
        null
    private var mCameraAutoRotationRecordingDialog1: CameraAutoRotationRecordingDialog? =
        null

    private val contextWeakReference: WeakReference<Context>

    constructor(
        context: Context,
        activity: Activity,
        errorListener: MediaRecorder.OnErrorListener? = null,
        infoListener: MediaRecorder.OnInfoListener? = null
    ) {
        this.context = context
        this.activity = activity
        contextWeakReference = WeakReference(context)
        this.errorListener = errorListener
        this.infoListener = infoListener
    }

    /**
     * Returns null when there is no recorder or when the recorder rejects the call, for example
     * before prepare() has run.
     */
    fun getRecorderSurface(): Surface? {
        try {
            return mediaRecorder?.surface
        } catch (e: Exception) {
            Logger.e(TAG, "getRecorderSurface failed: ${e.message}")
        }
        return null
    }

    /**
     * 录制器是否已经设置
     */
    fun isRecorderSet(): Boolean {
        return isRecorderSet
    }

    /**
     * 获取宽度
     */
    fun getWidth(): Int {
        return width
    }

    /**
     * 获取高度
     */
    fun getHeight(): Int {
        return height
    }

    /**
     * 是否正在录制
     */
    fun isRecording(): Boolean {
        return mIsRecording.get()
    }

    private var mSparseArray = SparseArray<Uri>()
    /**
     * Set by the dialog's remake callback; when true, the next story-mode stop replaces the path
     * at the saved section number instead of appending a new one.
     */
    private var mIsRemake = false

    // 计算分贝时振幅的参考值
    private val BASE = 1
    private val SPACE = 100

    /**
     * Replaced as a whole by setTimeList and passed to the dialog on every story-mode stop.
     */
    private var mTimeList = ArrayList<Float>()//时间列表
    private var mUriList = ArrayList<Uri>()//Uri列表
    /**
     * Holds story-mode clip paths in section order; when remaking, the index is the section number
     * read from MMKV.
     */
    private var mPathList = ArrayList<String>()//Path列表

    /**
     * 构建或重新构建录制器
     * @param displayWidth 视频宽度
     * @param displayHeight 视频高度
     * @param captureRate 视频录制倍率
     * @param fps 实际视频帧率
     * @param rotate 视频方向
     * @return 是否成功
     */

    fun initRecorder(
        saveToFile: File,
        displayWidth: Int,
        displayHeight: Int,
        captureRate: Double = 30.0,
        fps: Int = 30,
        isAudio: Boolean = true,
        rotate: Int = 0
    ): Boolean {
        Log.d(
            TAG,
            "initRecorder ($displayWidth, $displayHeight) ($captureRate $fps) $rotate"
        )

        // Kept for stopRecording, which reports this path to story mode once the clip ends.
        strPath = saveToFile.path
        // Frees any previous recorder and surface first, so a repeated call always starts from a
        // fresh instance.
        releaseRecorder()
        mediaRecorder = MediaRecorder()

        try {
            // 步骤1：设置监听
            mediaRecorder!!.setOnInfoListener(infoListener)
            mediaRecorder!!.setOnErrorListener(errorListener)

            // 步骤2：配置Source
            // 必须在setOutputFormat方法之前
            mediaRecorder!!.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            // The audio source must be set before the output format; with isAudio false the file
            // gets only a video track.
            if (isAudio) {
                mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            }
            // 步骤3：设置输出文件的格式
            // 必须在在setVideoSource/setAudioSource之后，setVideoEncoder/setAudioEncoder之前
            mediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)

            // 步骤4：设置输出文件的编码格式
            // 必须在setOutputFormat之后，prepare之前
            if (isAudio) {
                mediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                mediaRecorder!!.setAudioSamplingRate(48000)
                mediaRecorder!!.setAudioEncodingBitRate(120000)
            }
            mediaRecorder!!.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            mediaRecorder!!.setVideoEncodingBitRate(12000000)
            // A non-positive fps falls back to 30, so fps 0 still gives 30 output frames per
            // second.
            if (fps > 0) {
                mediaRecorder!!.setVideoFrameRate(fps)
            } else {
                mediaRecorder!!.setVideoFrameRate(30)
            }
            // Values at or below 1e-6 count as unset, so 0.0 becomes 30.0. A capture rate that
            // differs from the frame rate changes playback speed: for example, 120.0 against fps
            // 30 plays back four times slower.
            if (captureRate > 0.000001) {
                mediaRecorder!!.setCaptureRate(captureRate)
            } else {
                mediaRecorder!!.setCaptureRate(30.0)
            }
            // 步骤5：设置视频大小
            mediaRecorder!!.setVideoSize(displayWidth, displayHeight)
            // 步骤6：设置视频方向
            mediaRecorder!!.setOrientationHint(rotate)
            if (isAudio) {
                // 步骤7：设置音频通道数
                mediaRecorder!!.setAudioChannels(2)
            }
            // 步骤8：设置保存目录
            mediaRecorder!!.setOutputFile(DocumentsUtils.saveVideoToFile(context, saveToFile))
            // 步骤9，验证参数生效情况
            mediaRecorder!!.prepare()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            Logger.d(TAG, "IllegalStateException:${e.message}")
            // Any configuration or prepare failure tears the recorder down and returns false,
            // leaving isRecorderSet false and width and height as they were after the last
            // success.
            releaseRecorder()
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            releaseRecorder()
            return false
        }

        // Size is recorded only after prepare() has succeeded, so getWidth and getHeight describe
        // the prepared recorder.
        this.isRecorderSet = true
        this.width = displayWidth
        this.height = displayHeight
        return true
    }

    /**
     * 开始录制
     */
    fun startRecording(): Boolean {
        var value = false
        // Returns false without any action when no recorder exists or recording is already
        // running.
        if (mediaRecorder != null && !mIsRecording.get()) {
            try {
                mediaRecorder!!.start()
                this.mIsRecording.set(true)
                value = true
            } catch (e: IllegalStateException) {
                Logger.w(TAG, "startRecording failed", e)
                mIsRecording.set(false)
                // Reports the failure as ERROR_CODE_START with extra 1 and frees the recorder, so
                // initRecorder must run again before retrying.
                errorListener?.onError(mediaRecorder, ERROR_CODE_START, 1)
                try {
                    releaseRecorder()
                } catch (e: Exception) {
                    Logger.w(TAG, "getRecorderSurface failed", e)
                }
            }
        }
        return value
    }

    fun clearSparseArray() {
        mSparseArray.clear()
    }

    /**
     * Lets the caller supply the dialog that stopRecording shows in story mode.
     */
    fun setDialog(dialog: CameraAutoRotationRecordingDialog) {
        Logger.e(
            "12629451512362622225",
            "Go Play模式  getDialog   dialog = ${dialog}"
        )
        mCameraAutoRotationRecordingDialog = dialog
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes by the caller reach the
     * dialog.
     */
    fun setTimeList(list: ArrayList<Float>) {
        Logger.e(
            "调试测试",
            "Go Play模式 是不是这个列表 setTimeList   list = ${list}"
        )
        mTimeList = list
        Logger.e("调试测试", "Go Play模式  setTimeList   mTimeList = ${mTimeList}")
    }

    /**
     * 停止录制
     */
    fun stopRecording(): Boolean {
        // Returns false without touching the recorder unless a recording is running.
        if (mediaRecorder != null && mIsRecording.get()) {
            var result = true
            try {
                mediaRecorder!!.stop()
                mIsRecording.set(false)
                // Story-mode handling runs only after stop() returns normally and a path was
                // recorded by initRecorder.
                if (strPath != null) {
                    //是不是开启了 Go Play 模式
                    if (getMMKV().decodeBool("mmkv_camera_start_story_mode", false)) {
                        if (mCameraAutoRotationRecordingDialog == null) {
                            mCameraAutoRotationRecordingDialog =
                                CameraAutoRotationRecordingDialog(activity, width, height)
                        }
                        //重拍时替换当前段的路径，否则追加
                        if (mIsRemake) {
                            // Remake example: with section number 2, the new path replaces
                            // mPathList[2], so that index must already exist in the list.
                            val mmkv_camera_story_mode_video_section_number =
                                getMMKV().decodeInt(
                                    "mmkv_camera_story_mode_video_section_number",
                                    0
                                )
                            mPathList.set(
                                mmkv_camera_story_mode_video_section_number,
                                strPath!!
                            )
                        } else {
                            // Normal clips append, so the list grows by one entry per recorded
                            // section.
                            mPathList.add(strPath!!)
                        }
                        mCameraAutoRotationRecordingDialog?.setStrPath(strPath!!)
                        mCameraAutoRotationRecordingDialog?.setCurrentVideoNum(
                            getMMKV().decodeInt(
                                "mmkv_camera_story_mode_video_section_number",
                                0
                            )
                        )
                        Logger.e(
                            "调试测试",
                            "Go Play模式   传进去的列表  setTimeList   mTimeList = ${mTimeList.size}"
                        )
                        mCameraAutoRotationRecordingDialog?.setTimeList(mTimeList)
                        mCameraAutoRotationRecordingDialog?.show()
                        // Both callbacks are reassigned on every stop; the save callback posts the
                        // close event on the default EventBus.
                        mCameraAutoRotationRecordingDialog?.saveSuccessCallback = {
                            EventBus.getDefault()
                                .post(EventData("com.feiyu.camera.close_story_mode_notify"))
                            Logger.e("调试测试", " 保存成功了，关闭对话框，退出当前模式！！！   ")
                        }
                        mCameraAutoRotationRecordingDialog?.mVideoRemakeCallback = {
                            //记录下一段是否为重拍
                            mIsRemake = it
                        }
                    }
                }
            } catch (e: RuntimeException) {
                //MediaRecorder.stop方法抛出RuntimeException说明没有获取到有效的视频数据
                Logger.e(TAG, "stopRecording failed", e)
                mIsRecording.set(false)
                // When stop() itself throws, the story-mode steps are skipped, the failure is
                // reported as ERROR_CODE_STOP with extra 0, and the method returns false.
                errorListener?.onError(mediaRecorder, ERROR_CODE_STOP, 0)
                result = false
            } finally {
                // The recorder is released whether or not stop() succeeded, so the next clip needs
                // initRecorder again.
                mediaRecorder!!.release()
            }
            isRecorderSet = false
            mIsRecording.set(false)
            return result
        }
        return false
    }

    /**
     * 更新麦克风状态
     * @return 声音分贝
     */
    fun updateMicStatus(): Int {
        // Returns 0 whenever no recording is running.
        if (mediaRecorder != null && mIsRecording.get()) {
            val ratio: Double = try {
                mediaRecorder!!.maxAmplitude.toDouble() / BASE
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                0.0
            }

            var db = 0// 分贝
            // Converts peak amplitude to decibels relative to BASE: a maxAmplitude of 1000 gives
            // 20·log10(1000) = 60, and a ratio of 1 or less stays 0. maxAmplitude reports the peak
            // since the previous call, so the polling interval sets the measuring window.
            if (ratio > 1) db = (20 * log10(ratio)).toInt()

            return db
        }
        Logger.e("15151231856415156135151515", " updateMicStatus  db  =  0000   ");
        return 0
    }

    /**
     * 释放录制器
     * 释放视频录制器
     */
    fun releaseRecorder() {
        // Releases the surface before the recorder, and each step catches its own exception so a
        // failure in one does not block the other.
        try {
            getRecorderSurface()?.release()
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

    companion object {
        /**
         * Passed as the what argument of errorListener.onError when start() or stop() throws,
         * alongside the recorder's own error codes.
         */
        const val ERROR_CODE_START = 1001
        const val ERROR_CODE_STOP = 1002
        private const val TAG = "RecorderController"
    }
}
