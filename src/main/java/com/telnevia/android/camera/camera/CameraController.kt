/*
 * Runs one camera2 device for preview, still capture and video. bindCameraId loads the device's
 * characteristics into cameraFeature. openCamera then opens the device on a background
 * HandlerThread, and onOpened makes a fresh CameraParameter and a preview session. Each user
 * setting (zoom, ISO, exposure, white balance, focus, flash) edits the shared mPreviewBuilder and
 * resubmits it through setRepeatingRequest, which switches to a repeating burst in high-speed
 * sessions. Each frame result goes to process. process advances the still-capture state machine
 * armed by takePicture, copies ISO, exposure, focus and AWB into parameter, and reports faces and
 * new frames. After a still capture, unlockFocus restores the preview request.
 */
package com.telnevia.android.camera.camera

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.media.MediaActionSound
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.animation.DecelerateInterpolator
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.Logger
import com.telnevia.android.camera.CameraFragment
import com.telnevia.android.camera.R
import com.telnevia.android.camera.entity.FaceData
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.util.getMMKV
import java.lang.ref.WeakReference
import java.util.Comparator
import kotlin.math.log
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * The permission lint warning is suppressed, but CameraManager.openCamera throws SecurityException
 * without camera permission. openCamera catches that and only logs and reports it, so nothing
 * opens.
 */
@SuppressLint("MissingPermission", "MissingPermission")
class CameraController constructor(private val context: Context) {

    /**
     * Take-picture states live in mTakePictureState and focus states in mFocusState. FOCUS_START
     * shares the value 5 with STATE_RE_FOCUSING, and FOCUS_COMPLETE shares 6 with
     * STATE_FORCE_TAKE, but because the fields differ the values never collide.
     */
    companion object {
        private const val TAG = "CameraController"

        /**
         * Idle state. process does nothing for it, and takePicture only arms a capture from here.
         * closePreviewSession, unlockFocus and a failed still capture all return to it.
         */
        private const val STATE_PREVIEW = 0

        /**
         * Camera state: Waiting for the focus to be locked.
         */
        private const val STATE_WAITING_LOCK = 1

        /**
         * Camera state: Waiting for the exposure to be precapture state.
         */
        private const val STATE_WAITING_PRECAPTURE = 2

        /**
         * Camera state: Waiting for the exposure state to be something other than precapture.
         */
        private const val STATE_WAITING_NON_PRECAPTURE = 3

        /**
         * Camera state: Picture was taken.
         */
        private const val STATE_PICTURE_TAKEN = 4

        /**
         * process turns this into STATE_WAITING_LOCK on the next frame, so focus and exposure are
         * checked again before shooting.
         */
        private const val STATE_RE_FOCUSING = 5

        /**
         * The next frame result captures at once, without looking at AF or AE state.
         */
        private const val STATE_FORCE_TAKE = 6

        /**
         * Focus state: focusing started by the user
         */
        private const val FOCUS_START = 5
        private const val FOCUS_COMPLETE = 6
        private const val STATE_FLASH = 7
        private const val STATE_FLASH_PREPARE = 8
        private const val STATE_FLASH_NON_PREPARE = 9
        private const val STATE_FLASH_DONE = 10

        /**
         * Shared by all instances. setZoom and setZoomAnimated set it to the fraction of sensor width
         * left after the zoom crop: 1.0 at 1x, 0.5 at 2x.
         */
        var face_scale2 = 1.0f
        /**
         * Always equal to face_scale2, because setZoom and the zoom animator assign both together.
         */
        var face_scale = 1.0f

        /**
         * Maps a 0..1 slider fraction onto 0..1 along an exponential curve, (25^f - 1) / 24. f = 0
         * gives 0 and f = 1 gives 1, but f = 0.5 gives (5 - 1) / 24 ≈ 0.167, so the lower half of
         * the slider covers only a sixth of the range.
         */
        fun seekbarScaling(frac: Double): Double {
            return (Math.pow(25.0, frac) - 1.0) / 24.0
        }

        /**
         * Logarithmic curve log15(1 + 14f) over 0..1: f = 0 gives 0, f = 1 gives 1, and f = 0.5
         * gives log15(8) ≈ 0.77.
         */
        fun inverseSeekbarScaling(frac: Double): Double {
            return log(1.0 + 14.0 * frac, 15.0)
        }
    }

    /**
     * Assigned only by initCameraFeature during a successful bindCameraId. Reading it before that
     * throws UninitializedPropertyAccessException, and setControlEV and the setters read it
     * directly.
     */
    lateinit var cameraFeature: CameraFeature
    /**
     * Replaced by a new CameraParameter in every onOpened. Manual ISO, exposure, focus and zoom
     * values stored here therefore start over each time the device reopens.
     */
    lateinit var parameter: CameraParameter
    /**
     * Set to null by stopBackgroundThread. After that, every backgroundHandler?.post call is
     * silently skipped.
     */
    var backgroundHandler: Handler? = null
        private set

    /**
     * Receives device lifecycle events on backgroundHandler, because openCamera passes that
     * handler to CameraManager.
     */
    private val mStateCallback = object : CameraDevice.StateCallback() {
        // Set by closeCamera just before closing the device. It is invoked at most once in
        // onClosed, then cleared.
        var onCloseCallback: (() -> Unit)? = null
        override fun onOpened(cameraDevice: CameraDevice) {
            mCameraDevice = cameraDevice
            // A fresh parameter exists before startPreview, so updatePreview's setupBuilder
            // applies default settings to the new session.
            parameter = CameraParameter()
            startPreview()
        }

        // The device is closed and dropped. Closing it also delivers onClosed, which runs any
        // pending close callback.
        override fun onDisconnected(cameraDevice: CameraDevice) {
            cameraDevice.close()
            mCameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            cameraDevice.close()
            mCameraDevice = null
        }

        override fun onClosed(camera: CameraDevice) {
            onCloseCallback?.invoke()
            onCloseCallback = null
            mCameraDevice = null
        }
    }

    /**
     * Shared callback for every repeating preview request and for every one-off capture sent
     * through capture() or runPrecaptureSequence. Only onCaptureCompleted does any work.
     */
    private val mCaptureCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {}
        override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {}
        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and later, each frame stores in MMKV the zoom ratio currently set on
                // the preview builder (not the ratio in the result). When no ratio is set, it
                // stores 1.
                val zoom = mPreviewBuilder!!.get(CaptureRequest.CONTROL_ZOOM_RATIO)
                if (zoom != null) {
                    getMMKV().encode("mmkv_fy_camera_current_zoom_value", zoom)
                } else {
                    getMMKV().encode("mmkv_fy_camera_current_zoom_value", 1f)
                }
            }
            // Runs on the background thread, so process and the setters it calls share that thread
            // with posted zoom and focus work.
            process(result)
        }

        override fun onCaptureBufferLost(session: CameraCaptureSession, request: CaptureRequest, target: Surface, frameNumber: Long) {}
        override fun onCaptureSequenceCompleted(session: CameraCaptureSession, sequenceId: Int, frameNumber: Long) {}
        override fun onCaptureSequenceAborted(session: CameraCaptureSession, sequenceId: Int) {}
        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {}
    }

    /**
     * Null when the system has no camera service. Every use goes through ?. so calls become
     * no-ops, and bindCameraId returns false.
     */
    private val manager: CameraManager?
    private val mediaActionSound: MediaActionSound

    private var mCameraDevice: CameraDevice? = null
    private var mPreviewSession: CameraCaptureSession? = null
    /**
     * Public and replaced by each startPreview, startVideoSession and startHighSpeedSession.
     * Setters change it in place and rebuild from it, so a value set once persists in every later
     * request built from it.
     */
    var mPreviewBuilder: CaptureRequest.Builder? = null

    // 相机ID
    private var boundCameraId: String? = null

    /**
     * Cache of the last camera id list. getSupportedCameraIds returns it unchanged when the query
     * fails.
     */
    private var supportedCameraIds: Array<String>? = null

    private var cameraControllerCallback: ICameraController.CameraControllerCallback? = null

    private var mBackgroundThread: HandlerThread? = null
    private var mHandler: Handler? = null
    private var mHandlerRef: WeakReference<Handler>? = null

    private var autoFocusCallBack: ICameraController.AutoFocusCallBack? = null

    private var faceDetectCallBack: ICameraController.FaceDetectCallBack? = null
    private var aeFpsRanges: Array<Range<Int>>? = null

    /**
     * Still-capture state. takePicture arms it, process advances it frame by frame,
     * runPrecaptureSequence jumps it forward, and unlockFocus or closePreviewSession resets it.
     */
    private var mTakePictureState: Int = STATE_PREVIEW
    /**
     * SystemClock.elapsedRealtime() in ms when takePicture armed the capture. process forces the
     * shot once 3000 ms have passed since this time.
     */
    private var beginTakePictureTime: Long = 0

    /**
     * Surfaces supplied by the caller before a session is built. previewSurface is the target of
     * repeating requests. pictureSurface is only configured in the preview session so still
     * requests can target it. recorderSurface is only used in the video sessions.
     */
    var previewSurface: Surface? = null // 预览
    var recorderSurface: Surface? = null // 录像
    var pictureSurface: Surface? = null // 拍照

    var isRecording: Boolean = false
    /**
     * Called once per new frame number with the result's focus distance, ISO and exposure time,
     * any of which may be null.
     */
    var onCaptureParams: ((focusDistance: Float?, iso: Int?, exposureTime: Long?) -> Unit)? = null
    /**
     * When true, captureStillPicture takes an exposure-bracketed burst instead of one still.
     */
    var hdrMode: Boolean = false

    //相机属性
    private var mCharacteristics: CameraCharacteristics? = null

    /**
     * Integer part of the 1..10 factor computed in the percentage zoom setters. For example, 5.5
     * is stored as 5.
     */
    private var mZoomFactor = 1

    private var flash_value = "flash_off"

    /**
     * 0 when idle. setFocus sets FOCUS_START, and process resets it to 0 once AF reports a settled
     * state, so each tap reports one outcome.
     */
    private var mFocusState: Int = 0

    private var mAwb = 0

    private var textureW: Int = 0

    private var textureH: Int = 0

    private var last_afstatus = -1

    /**
     * True only while a constrained high-speed session is active. Then setRepeatingRequest sends
     * bursts and autoFocus reports completion without focusing. startPreview clears it.
     */
    private var is_video_high_speed = false

    /**
     * Three bracketed frames two stops apart: the base frame, one darker frame and one brighter
     * frame. The darker and brighter frames use a factor of 2^2 = 4.
     */
    private val expo_bracketing_n_images = 3
    private val expo_bracketing_stops = 2.0

    /**
     * Metering rectangles from the most recent tap, in sensor coordinates. They are null when the
     * device reports no AF or AE regions.
     */
    private var ae_regions: Array<MeteringRectangle>? = null
    private var af_regions: Array<MeteringRectangle>? = null

    /**
     * Flash mode chosen by openFlash, compared against the ICameraController flash constants in
     * setFlash and setAEMode.
     */
    private var flash_states = 0

    private var displayRotation: Int? = 0

    /**
     * Maps the camera's -1000..1000 area space to preview pixels. It is rebuilt on every tap from
     * the sensor orientation, the display rotation and the texture size.
     */
    private var camera_to_preview_matrix = Matrix()

    // inverse of camera_to_preview_matrix
    private var preview_to_camera_matrix = Matrix()

    /**
     * Highest frame number already reported. updatePreview resets it to 0, because a new session
     * numbers its frames from scratch.
     */
    private var curFrame = 0L

    /**
     * fps is the target rate for high-speed recording. lower and upper form the AE target FPS
     * range used by the normal preview.
     */
    private var fps = 30
    private var lower = 30
    private var upper = 30

    internal var face_detect_mode = CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF

    private var has_focus_area = false

    /**
     * Set by openFace. process only builds face data while it is true.
     */
    private var has_face_detect_mode = false

    /**
     * Smoothed zoom value for setZoomPercentage. Each call moves it 30% of the way toward the new
     * input.
     */
    private var zoomHist: Float = 1.0f

    /**
     * Start point of setZoomAnimated's animation. Only that animation updates it, so setZoom calls do
     * not move it.
     */
    private var currentZoomLevel = 1.0f
    /**
     * One animator, reused by every setZoomAnimated call. A new call cancels any animation still
     * running.
     */
    private var zoomAnimator: ValueAnimator

    /**
     * Shutter and recording sounds are preloaded so playback does not wait on loading. The
     * background thread starts here, so backgroundHandler exists before openCamera passes it to
     * CameraManager.
     */
    init {
        mediaActionSound = MediaActionSound()
        mediaActionSound.load(MediaActionSound.SHUTTER_CLICK)
        mediaActionSound.load(MediaActionSound.START_VIDEO_RECORDING)
        mediaActionSound.load(MediaActionSound.STOP_VIDEO_RECORDING)
        manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
        startBackgroundThread()
        zoomAnimator = ValueAnimator()
    }

    /**
     * 处理每帧的拍摄结果
     */
    private fun process(result: CaptureResult) {
        // The AF state read here drives both tap-to-focus completion and the take-picture wait.
        val afState = result.get(CaptureResult.CONTROL_AF_STATE)
        val evdis = result.get(CaptureResult.LENS_FOCUS_DISTANCE)
        // Tap-to-focus completes only when AF reaches FOCUSED_LOCKED, PASSIVE_FOCUSED or
        // NOT_FOCUSED_LOCKED. The AF trigger is then cancelled. The first two count as success,
        // NOT_FOCUSED_LOCKED as an error, and mFocusState returns to 0 so the callback fires once.
        if (mFocusState == FOCUS_START && afState != null &&
            (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                    || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED
                    || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
            cancelAutoFocus()
            if (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED
                || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
            ) {
                Logger.e("测试对焦", " FOCUS_START   里面 ")
                autoFocusCallBack?.focusComplete()
            } else {
                autoFocusCallBack?.focusError()
            }
            mFocusState = 0
        }
        if (afState != null) {
            last_afstatus = afState
        }
        // One step of the still-capture state machine per frame. Each branch that decides to shoot
        // first sets STATE_PICTURE_TAKEN, so later frames arriving before the capture completes do
        // not shoot again.
        when (mTakePictureState) {
            STATE_WAITING_LOCK -> {

                val currentTime = SystemClock.elapsedRealtime()
                Logger.e("2019年10月14日", " STATE_WAITING_LOCK  ")
                Log.d(TAG, "STATE_WAITING_LOCK $afState  ${currentTime - beginTakePictureTime}")

                // The shot is ready when AF is not in auto mode or reports no state, when 3000 ms
                // have passed, when AF is focused and AE has converged, is absent or is manual, or
                // when AF is inactive. Focused with AE still adjusting starts the precapture
                // sequence instead. Any other AF state, such as scanning, keeps waiting.
                var isReady = false
                if (parameter.autoFocus && afState != null) {
                    // Example: takePicture at 0 ms and AF still scanning at 3010 ms; that frame
                    // shoots anyway.
                    if (currentTime - beginTakePictureTime > 3000) {
                        //超时直接拍摄
                        Logger.e("2019年10月14日", " STATE_WAITING_LOCK   02 ")
                        isReady = true
                    } else {
                        if (CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState
                            || CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                        ) {
                            val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                            if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                                Logger.e("2019年10月14日", " STATE_WAITING_LOCK   03 1  ")
                                isReady = true
                            } else {
                                if (parameter.autoExposure == 0) {
                                    Logger.e("2019年10月14日", " STATE_WAITING_LOCK   03 2  ")
                                    isReady = true
                                } else {
                                    Logger.e("2019年10月14日", " STATE_WAITING_LOCK   03 3  ")
                                    runPrecaptureSequence()
                                }
                            }
                        } else if (CaptureResult.CONTROL_AF_STATE_INACTIVE == afState) {
                            //未锁定对焦
                            Logger.e("2019年10月14日", " STATE_WAITING_LOCK   04  ")
                            isReady = true
                        }
                    }
                } else {
                    Logger.e("2019年10月14日", " STATE_WAITING_LOCK   01  ")
                    isReady = true
                }

                if (isReady) {
                    // The state changes before captureStillPicture, so a result arriving while the
                    // request is being built cannot start a second capture.
                    mTakePictureState = STATE_PICTURE_TAKEN
                    captureStillPicture()
                }
            }

            STATE_WAITING_PRECAPTURE -> {
                Logger.e("2019年10月14日", " STATE_WAITING_PRECAPTURE ")
                Log.d(TAG, "STATE_WAITING_PRECAPTURE $afState ")
                //等待AE收敛告知可以拍摄
                if (parameter.autoExposure == 0) {
                    mTakePictureState = STATE_PICTURE_TAKEN
                    Logger.e("2019年10月14日", " STATE_WAITING_PRECAPTURE   001")
                    captureStillPicture()
                } else {
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    // PRECAPTURE moves on to STATE_WAITING_NON_PRECAPTURE. Capture once AE reports
                    // nothing, has converged, or is at FLASH_REQUIRED, or 3000 ms after
                    // takePicture. SEARCHING and LOCKED keep waiting until then.
                    if (aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        mTakePictureState = STATE_WAITING_NON_PRECAPTURE
                    } else if (aeState == null || aeState < CaptureResult.CONTROL_AE_STATE_INACTIVE ||
                        aeState >= CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED ||
                        aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED ||
                        SystemClock.elapsedRealtime() - beginTakePictureTime > 3000
                    ) {
                        Logger.e("2019年10月14日", " STATE_WAITING_PRECAPTURE   002")
                        mTakePictureState = STATE_PICTURE_TAKEN
                        captureStillPicture()
                    }
                }
            }

            // Reached after AE reported PRECAPTURE. The shot is taken on the first frame where AE
            // leaves PRECAPTURE or reports nothing. This branch has no timeout.
            STATE_WAITING_NON_PRECAPTURE -> {

                Logger.e("2019年10月14日", " STATE_WAITING_NON_PRECAPTURE  ")
                Log.d(TAG, "STATE_WAITING_NON_PRECAPTURE $afState ")
                // CONTROL_AE_STATE can be null on some devices
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    mTakePictureState = STATE_PICTURE_TAKEN
                    captureStillPicture()
                }
            }
            STATE_FORCE_TAKE -> {

                Logger.e("2019年10月14日", " STATE_FORCE_TAKE  ")
                Log.d(TAG, "STATE_FORCE_TAKE $afState ")
                mTakePictureState = STATE_PICTURE_TAKEN
                captureStillPicture()
            }
            // Sends the state back through the AF-lock wait rather than shooting directly.
            STATE_RE_FOCUSING -> {
                Logger.e("2019年10月14日", " STATE_RE_FOCUSING  ")
                Log.d(TAG, "STATE_WAITING_NON_PRECAPTURE $afState ")
                mTakePictureState = STATE_WAITING_LOCK
            }
        }

        //每帧预览都获取一下曝光信息和ISO信息
        val iso = result.get(CaptureResult.SENSOR_SENSITIVITY)//ISO 特征
        // Stores the last ISO reported by the sensor. The has-flag tells setExposure and the
        // bracketing code whether a measured value exists or whether a fallback should be used.
        if (iso != null) {
            parameter.capture_result_has_iso = true
            parameter.iso = iso
        } else
            parameter.capture_result_has_iso = false

        // The latest measured exposure time becomes parameter.valueAETime. The bracketing burst
        // and takeHighResolutionPicture read it as their base exposure.
        val capture_result_exposure_time = result.get(CaptureResult.SENSOR_EXPOSURE_TIME)//曝光特征
        if (capture_result_exposure_time != null) {
            parameter.capture_result_has_exposure_time = true
            parameter.valueAETime = capture_result_exposure_time
        } else
            parameter.capture_result_has_exposure_time = false
        if (result.get(CaptureResult.LENS_FOCUS_DISTANCE) != null) {
            parameter.capture_result_has_lensFocusDis = true
        } else {
            parameter.capture_result_has_lensFocusDis = false
        }
        val capture_result_focus_distance = result.get(CaptureResult.LENS_FOCUS_DISTANCE)//手动对焦特征

        if (capture_result_focus_distance != null) {
            parameter.capture_result_has_lensFocusDis = true
            parameter.lensFocusDis = capture_result_focus_distance
        } else
            parameter.capture_result_has_lensFocusDis = false

        // The AWB mode reported for this frame, copied into the single still request.
        val capture_result_awb = result.get(CaptureResult.CONTROL_AWB_MODE)//白平衡特征

        if (capture_result_awb != null) {
            parameter.capture_result_has_awb = true
            parameter.capture_result_awb = capture_result_awb
        } else
            parameter.capture_result_has_awb = false


        if (has_face_detect_mode) {
            getFaceDetect(result)
        }

        //处理完一帧数据
        val frameNumber = result.frameNumber

        // Only a frame number above the last reported one fires the frame callbacks. For example,
        // with curFrame at 10, a late result for frame 9 from a one-off capture is ignored.
        if (frameNumber > curFrame) {
            cameraControllerCallback?.onCaptureFrame()
            onCaptureParams?.invoke(evdis, iso, capture_result_exposure_time)
            curFrame = frameNumber
        }
    }

    /**
     * Converts the Surface.ROTATION_* value to degrees. Null or any other value yields 0.
     */
    private val displayRotationDegrees: Int
        get() {
            var degrees = 0
            val rotation: Int? = getDisplayRotation()
            if (rotation == Surface.ROTATION_0) {
                degrees = 0
            } else if (rotation == Surface.ROTATION_90) {
                degrees = 90
            } else if (rotation == Surface.ROTATION_180) {
                degrees = 180
            } else if (rotation == Surface.ROTATION_270) {
                degrees = 270
            }
            Logger.e("20191007", "displayRotationDegrees = $degrees")
            return degrees
        }

    fun setDisplayRotation(value: Int?) {
        this.displayRotation = value
    }

    /**
     * Casts the controller's context to Activity, so building with any other Context makes this
     * throw ClassCastException.
     */
    fun getDisplayRotation(): Int? {
        val activity = context as Activity
        Logger.e("20191007", "displayRotation = ${activity.windowManager.defaultDisplay.rotation}")
        return activity.windowManager.defaultDisplay.rotation
    }

    /**
     * On failure the previous cached list is returned, which is null if no query has ever
     * succeeded.
     */
    fun getSupportedCameraIds(): Array<String>? {
        try {
            supportedCameraIds = manager?.cameraIdList
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return supportedCameraIds
    }

    /**
     * Binding a different id closes the session and the device, if one is open, before loading
     * the new characteristics. Returns false when the camera service is missing or the characteristics
     * cannot be read. openCamera must follow.
     */
    fun bindCameraId(cameraId: String): Boolean {
        try {
            manager?.let {
                Logger.d(TAG, "bindCameraId")
                if (boundCameraId != null && boundCameraId != cameraId) {
                    closePreviewSession()
                    mCameraDevice?.close()
                    mCameraDevice = null
                }
                boundCameraId = cameraId
                mCharacteristics = it.getCameraCharacteristics(cameraId)
                // startPreview takes the last entry of these ranges as the preview's AE target FPS
                // range.
                aeFpsRanges = mCharacteristics!!.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
                //获取相机各种属性
                initCameraFeature(mCharacteristics!!)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when manager is null, so let is skipped, or when reading the characteristics
        // threw.
        return false
    }

    private fun startBackgroundThread() {
        mBackgroundThread = HandlerThread("CameraBackground")
        mBackgroundThread!!.start()
        backgroundHandler = Handler(mBackgroundThread!!.looper)
    }

    /**
     * quitSafely lets messages that are already due finish, and join waits for the thread to end.
     * The fields are cleared only when join returns normally.
     */
    private fun stopBackgroundThread() {
        if (mBackgroundThread != null) {
            mBackgroundThread!!.quitSafely()
            try {
                mBackgroundThread!!.join()
                mBackgroundThread = null
                backgroundHandler = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    @Suppress("DEPRECATION")
    fun openCamera() {
        if (boundCameraId == null) {
            return
        }
        try {
            Log.i(TAG, "openCamera")
            manager?.openCamera(boundCameraId!!, mStateCallback, backgroundHandler)
            isOpenedCamera = true
        } catch (e: Exception) {
            FileUtils.eventToMobclickAgent(javaClass.name, "E", "openCamera", "openCamera failed " + e.message)
            e.printStackTrace()
        }
    }

    var isOpenedCamera: Boolean = false
        private set

    /**
     * 拍照
     */
    fun takePicture() {
        if (!isOpenedCamera) return
        if (mTakePictureState == STATE_PREVIEW) {
            mTakePictureState = STATE_WAITING_LOCK
            beginTakePictureTime = SystemClock.elapsedRealtime()
        }
        backgroundHandler?.post { Logger.e("512151215121545788874", "  ${FileUtils.isInMainThread()}  ") }
    }

    /**
     * closePreviewSession posts its own work as well, so the session is released two hops later on
     * the background thread.
     */
    fun stopPreview() {
        backgroundHandler?.post { closePreviewSession() }
    }

    /**
     * Only rates above 30 are attempted, and only when the size offers a high-speed range whose
     * upper bound equals fps. For example, 120 needs a range ending at 120. Otherwise nothing
     * changes.
     */
    fun startHighSpeedRecord(recordSize: Size, fps: Int = 30) {
        if (!isOpenedCamera) return
        if (fps > 30) {
            if (isSupportHighSpeed(recordSize, fps)) {
                this.fps = fps
                backgroundHandler?.post { this.startHighSpeedSession() }
            }
        }
    }

    /**
     * Ends recording by rebuilding the normal preview session, which also clears the high-speed
     * flag and resets fps to 30.
     */
    fun stopRecord() {
        if (!isOpenedCamera) return
        backgroundHandler?.post { startPreview() }
    }

    /**
     * Sets AE to auto-flash on the given builder, but only when the camera is open and reports a
     * flash unit.
     */
    private fun setAutoFlash(requestBuilder: CaptureRequest.Builder?) {
        if (isOpenedCamera) {
            if (requestBuilder != null) {
                if (cameraFeature.mFlashSupported) {
                    requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                }
            }
        }
    }

    /**
     * If a device is open, the callback runs later from onClosed on the background thread.
     * Otherwise it runs immediately on the caller's thread. isOpenedCamera is cleared at once in
     * both cases.
     */
    fun closeCamera(onCloseCallback: (() -> Unit)? = null) {
        try {
            closePreviewSession()
            isOpenedCamera = false
            if (mCameraDevice != null) {
                mStateCallback.onCloseCallback = onCloseCallback
                mCameraDevice!!.close()
                mCameraDevice = null
                Log.i(TAG, "close camera")
            } else {
                onCloseCallback?.invoke()
            }
        } catch (e: Exception) {
            Logger.w(TAG, "close camera failed")
            FileUtils.eventToMobclickAgent(javaClass.name, "E", "closeCamera", "closeCamera failed " + e.message)
        }
    }

    /**
     * 缩放
     */
    fun setZoomPercentage(percent: Float) {
        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null) {
            return
        }
        if (percent > 16) {
            return
        }

        val v2 = 1f * (1 - (percent / 100.00)) + 10 * (percent / 100.00)
        mZoomFactor = v2.toInt()

        Logger.e(TAG, "zoom testtttttt   999999  zoomHist =  $zoomHist")
        Logger.e("调试测试", "setZoomPercentage   percent  = $percent ")
        getMMKV().encode("mmkv_camera_wt_curren_multiple", percent)
        // Smoothing runs on the background thread. From zoomHist 1 with input 4, successive calls
        // give 0.3 * 4 + 0.7 * 1 = 1.9, then 2.53. A result below 1 is sent as 1.001.
        backgroundHandler?.post {
            zoomHist = percent * 0.3f + zoomHist * 0.7f
            Logger.e(TAG, "zoom testtttttt $zoomHist")
            Logger.e("调试测试1119999999999999999999999", "zoom testtttttt $zoomHist")
            var zoomHist1 = if (zoomHist < 1) 1.001f else zoomHist
            setZoom(zoomHist1)
        }
    }

    /**
     * 缩放
     *
     * @param percent(0-100) 缩放百分比
     */
    fun setZoomPercentageValue(percent: Float) {
        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null) {
            return
        }
        Logger.e("荣耀100", "  percent= $percent")
        if (percent > 100) {
            return
        }
        val v2 = 1f * (1 - (percent / 100.00)) + 10 * (percent / 100.00)
        mZoomFactor = v2.toInt()
        getMMKV().encode("mmkv_camera_wt_curren_multiple", mZoomFactor)
        backgroundHandler?.post {
            Logger.e("荣耀100", "   mZoomFactor= $mZoomFactor")
            Logger.e("调试测试1119999999999999999999999", "setZoomPercentageValue 里面 ：  ${v2}")
            setZoom(v2.toFloat())
        }

    }

    /**
     * 设置平滑缩放的历史值
     */
    fun setZoomHistValue(zoomHist: Float) {
        this.zoomHist = zoomHist
    }

    /**
     * 真正支持变焦Api超过21有
     *
     * @param num(1 -> 10.0)倍数
     */
    fun setZoom(num: Float) {

        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null || cameraFeature.activeArraySize == null) {
            return
        }
        Logger.e("CameraController", "setZoomPercentage $num")
        Logger.e("调试测试1999999999999999999", "setZoom  Percentage num =  $num")
        Logger.e("调试测试1119999999999999999999999", "setZoom   里面 ：  $num")
        //限制在（1.0 - 最大倍数）之间
        var finalZoom: Float = min(max(1.0f, num), cameraFeature.maxzoom)

        val activeArray = cameraFeature.activeArraySize ?: return
        // 返回渲染到传感器坐标系的中心位置
        val cx = (activeArray.width() / 2)
        val cy = (activeArray.height() / 2)
        // 计算缩放区域
        val cropW = (activeArray.width() / (finalZoom * 2.0)).toInt()
        val cropH = (activeArray.height() / (finalZoom * 2.0)).toInt()
        val zoomRect = Rect(cx - cropW, cy - cropH, cx + cropW, cy + cropH)
        face_scale = zoomRect.width()
                .toFloat() / cameraFeature.activeArraySize!!.width()
        face_scale2 = face_scale
        Logger.e("15151511662231152156", "${zoomRect.left},${zoomRect.top},${zoomRect.right},${zoomRect.bottom}")
        Logger.e("定时器", " 我们计算出来传进去的值  num= $num")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mPreviewBuilder!!.set(CaptureRequest.CONTROL_ZOOM_RATIO, finalZoom)
        } else {
            mPreviewBuilder!!.set(CaptureRequest.SCALER_CROP_REGION, zoomRect)
        }
        try {
            val builder = mPreviewBuilder!!.build()
            setRepeatingRequest(builder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        parameter.zoom = finalZoom
        parameter.scaleCropRegion = zoomRect
    }


    /**
     * 带动画的变焦
     *
     * @param num(1 -> 10.0)倍数
     */
    fun setZoomAnimated(num: Float) {

        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null || cameraFeature.activeArraySize == null) {
            return
        }
        //限制在（1.0 - 最大倍数）之间
        var finalZoom: Float = min(max(1.0f, num), cameraFeature.maxzoom)

        if (finalZoom != currentZoomLevel) {
            zoomAnimator.cancel()  // 取消之前的动画
            zoomAnimator.setFloatValues(currentZoomLevel, finalZoom)
            zoomAnimator.duration = 120  // 动画时长120ms
            zoomAnimator.interpolator = DecelerateInterpolator()

            zoomAnimator.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                val activeArray = cameraFeature.activeArraySize!!
                // 返回渲染到传感器坐标系的中心位置
                val cx = (activeArray.width() / 2)
                val cy = (activeArray.height() / 2)
                // 计算缩放区域
                val cropW = (activeArray.width() / (value * 2.0)).toInt()
                val cropH = (activeArray.height() / (value * 2.0)).toInt()
                val zoomRect = Rect(cx - cropW, cy - cropH, cx + cropW, cy + cropH)
                face_scale = zoomRect.width()
                        .toFloat() / activeArray.width()
                face_scale2 = face_scale
                parameter.zoom = value
                parameter.scaleCropRegion = zoomRect
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mPreviewBuilder?.set(CaptureRequest.CONTROL_ZOOM_RATIO, value)
                } else {
                    mPreviewBuilder?.set(CaptureRequest.SCALER_CROP_REGION, zoomRect)
                }
                val builder = mPreviewBuilder!!.build()
                setRepeatingRequest(builder)
                currentZoomLevel = value
            }
            zoomAnimator.start()
        }
    }


    /**
     * 真正支持调整ISO
     *
     * @param num(200, 400...) 倍数
     */
    fun setISO(num: Int) {
        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null) {
            return
        }
        // 检查当前设备是否支持相应的模式
        val AE_modes: IntArray? = cameraFeature.aeModes
        if (AE_modes == null || !AE_modes.contains(CaptureRequest.CONTROL_AE_MODE_OFF)) {
            FileUtils.showToast(context, context.getString(R.string.iso_supported))
        } else {
            var num = num
            if (!cameraFeature.sensor_sensitivity) {
                //检测下，当前设备是否支持改模式
                FileUtils.showToast(context, context.getString(R.string.iso_supported))
                return
            }
            if (num > 0) {
                val iso = cameraFeature.isoRange?.clamp(num)
                num = iso ?: 0
            }

            //如果aeTime使用的是手动调整，那么直接获取
            val aeTime: Long = if (!parameter.capture_result_has_exposure_time && parameter.valueAETime <= 0)
                cameraFeature.exposureTimeRange?.lower ?: 0L
            else
                parameter.valueAETime
            // Manual mode turns AE off and forces the flash off, because the AE-driven flash modes
            // need AE on. Zero or less restores CONTROL_AE_MODE_ON.
            if (num > 0) {
                mPreviewBuilder!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
                mPreviewBuilder!!.set(CaptureRequest.SENSOR_SENSITIVITY, num)
                mPreviewBuilder!!.set(CaptureRequest.SENSOR_EXPOSURE_TIME, aeTime)// 将曝光度修复
                Logger.e("setIso", "iso  iso = $num")
                Logger.e("setIso", "iso  capture_result_exposure_time = $aeTime")
                mPreviewBuilder!!.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)//设置离关闭闪光灯
                parameter.autoExposure = 0 //设置为手动曝光
            } else {
                Logger.e("AE 闪光灯调试", "  642行          111111111111111111111 ")
                // 还原到自动曝光模式
                mPreviewBuilder!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                parameter.autoExposure = 1 //设置为自动曝光
            }
            try {
                val request = mPreviewBuilder!!.build()
                setRepeatingRequest(request)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // valueAETime is reset afterwards, but the next frame result overwrites it whenever
            // the sensor reports an exposure time.
            parameter.valueAETime = 0  //恢复自动
            parameter.iso = num
        }
    }

    /**
     * 设置白平衡
     *
     * @param num 白平衡模式
     */
    fun setAWB(num: Int) {
        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null || cameraFeature.awb_modes == null) {
            return
        }
        //检测下，当前设备是否支持改模式
        Logger.e("997350", "setAWB 前 num: $num ")
        if (cameraFeature.awb_modes!!.contains(num)) {
            Logger.e("997350", "setAWB 后 num: $num ")
            // indexWb keeps the mode's position in valueAWBList (AUTO first, so 0), which
            // setAWBMode reads back. An unsupported mode changes nothing.
            mAwb = cameraFeature.valueAWBList?.indexOf(num) ?: 0
            mPreviewBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, num)
            try {
                val request = mPreviewBuilder!!.build()
                setRepeatingRequest(request)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            parameter.indexWb = mAwb
        }
    }

    /**
     * 真正支持调整曝光（快门）
     *
     * @param ns(1 -> 1/100000) 时间
     */
    fun setExposure(num: Long) {
        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null) {
            return
        }
        if (!cameraFeature.sensor_sensitivity) {
            return
        }
        val AE_modes = cameraFeature.aeModes
        if (AE_modes == null || !AE_modes.contains(CaptureRequest.CONTROL_AE_MODE_OFF)) {
            FileUtils.showToast(context, context.getString(R.string.iso_supported))
        } else {

            val finalEV = min(cameraFeature.exposureTimeRange?.upper ?: 0L, num)
            Log.d(TAG, "setExposure $finalEV")
            //finalEV = 0表示自动曝光
            if (finalEV == 0L) {
                Logger.e("AE 闪光灯调试", "  694行          222222222222222222222222222222222222222 ")
                // 还原到自动曝光模式
                mPreviewBuilder!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                parameter.autoExposure = 1 //设置为自动曝光
            } else {
                //如果iso使用的是手动调整，那么直接获取
                val aeIso = if (!parameter.capture_result_has_iso && parameter.iso <= 0)
                    cameraFeature.isoRange?.lower ?: 0
                else
                    parameter.iso
                // 切换到手动曝光方式

                Logger.e("AE 闪光灯调试", "  702行          333333333333333333333333333333333333   $finalEV")
                mPreviewBuilder!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
                mPreviewBuilder!!.set(CaptureRequest.SENSOR_SENSITIVITY, aeIso)// 将曝光度修复
                mPreviewBuilder!!.set(CaptureRequest.SENSOR_EXPOSURE_TIME, finalEV)
                parameter.autoExposure = 0 //设置为手动曝光
                parameter.valueAETime = finalEV
                parameter.iso = aeIso
            }

            try {
                val request = mPreviewBuilder!!.build()
                setRepeatingRequest(request)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 手动对焦
     *
     * @param percent 距离百分比
     */
    fun setLenFocusPercentage(percent: Float) {
        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null) {
            return
        }
        if (!cameraFeature.lens_focus_distance) {
            //检测下，当前设备是否支持改模式
            return
        }
        Logger.e("451511156154185115115", " MF   percent= $percent")
        val valueAF = percent / 100.0
        val scaling = seekbarScaling(valueAF)
        // use seekbar_scaling so user has more control over smaller focus distances
        val focus_distance1 = (cameraFeature.minimum_focus_distance * scaling).toFloat()
        Logger.e("451511156154185115115", " MF   percent= $percent")
        Logger.e("451511156154185115115", " MF   valueAF= $valueAF")
        Logger.e("451511156154185115115", " MF   scaling= $scaling")
        Logger.e("451511156154185115115", " MF   cameraFeature.minimum_focus_distance= ${cameraFeature.minimum_focus_distance}")
        Logger.e("451511156154185115115", " MF   focus_distance1= $focus_distance1")
        backgroundHandler?.post { setLenFocus(focus_distance1) }

    }

    /**
     * 手动对焦
     *
     * @param distance 对焦距离
     */
    fun setLenFocus(distance: Float) {
        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null) {
            return
        }
        if (!cameraFeature.lens_focus_distance) {
            return
        }
        val finalDistance = min(max(0f, distance), cameraFeature.minimum_focus_distance)
        Log.d(TAG, "setLenFocus $finalDistance")
        Logger.e("AE 闪光灯调试", "  00000000000000 ")
        // 切换到手动 方式
        mPreviewBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
        mPreviewBuilder!!.set(CaptureRequest.LENS_FOCUS_DISTANCE, finalDistance)// 将距离修复
        try {
            val request = mPreviewBuilder!!.build()
            setRepeatingRequest(request)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        parameter.lensFocusDis = finalDistance
        parameter.autoFocus = false
    }

    /**
     * 设置曝光补偿
     *
     * @param num 曝光补偿值
     */
    fun setExposureCompensation(num: Int) {
        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null) {
            return
        }

        Logger.e("测试对焦", " setControlEV  num: $num")
        Logger.e("测试对焦", " setControlEV  evRange: ${cameraFeature.evRange}")

        val finalEV = cameraFeature.evRange?.clamp(num) ?: 0
        Logger.e("测试对焦", " setControlEV  ev: $finalEV")

        if (parameter.autoExposure == 0) { //手动曝光状态切换到自动曝光状态
            Logger.e("AE 闪光灯调试", "  761行          444444444444444444444444444444 ")
            mPreviewBuilder!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            parameter.autoExposure = 1 //设置为自动曝光
        }
        Logger.e("闪光灯", "ev = $finalEV")
        mPreviewBuilder!!.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, finalEV)
        try {
            val request = mPreviewBuilder!!.build()
            setRepeatingRequest(request)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: IllegalAccessError) {
            e.printStackTrace()
        }
        parameter.ev = finalEV
    }


    /**打开闪光灯
     * @param type 闪光灯模式
     */
    fun openFlash(type: Int) {
        if (!isOpenedCamera || mPreviewSession == null) {
            return
        }
        val builder: CaptureRequest.Builder? = mPreviewBuilder
        if (builder != null) {
            try {
                flash_states = type
                setFlash(builder)
                val request = mPreviewBuilder!!.build()
                setRepeatingRequest(request)
            } catch (e: Exception) {
            }
            parameter.flashType = flash_states
        }
    }

    /**
     * The auto and forced-flash modes pair their AE mode with FLASH_MODE_OFF, because AE fires the
     * flash itself in those modes. Torch needs FLASH_MODE_TORCH together with plain AE ON.
     */
    private fun setFlash(builder: CaptureRequest.Builder?) {
        if (!isOpenedCamera || mPreviewSession == null || builder == null) {
            return
        }
        if (flash_states == ICameraController.FLASH_OFF) {
            Logger.e("AE 闪光灯调试", "  801行          55555555555555555555555555555555 ")
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
        } else if (flash_states == ICameraController.FLASH_AUTO) {
            Logger.e("AE 闪光灯调试", "  ICameraController.FLASH_AUTO  333333333333333333333333333333333 ")
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
        } else if (flash_states == ICameraController.FLASH_ON) {
            Logger.e("AE 闪光灯调试", "  822行          6666666666666666666666666666 ")
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH)
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
        } else if (flash_states == ICameraController.FLASH_TORCH) {
            Logger.e("AE 闪光灯调试", "  827行          6666666666666666666666666666 ")
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
        }
        AppHolder.getInstance().context
    }

    /**
     * The preview FPS range is the last of the AE ranges, or 30..30 without them. The MMKV 60 fps
     * setting overrides it with 60..60. Any previous session is closed first. Only previewSurface
     * is a target of the repeating request. pictureSurface is configured in the session so still
     * requests can target it.
     */
    private fun startPreview() {
        try {
            Logger.e("1551454", "  aeFpsRanges  = ${aeFpsRanges?.size} ")
            Logger.e("1551454", "  aeFpsRanges  = ${aeFpsRanges?.get(aeFpsRanges!!.size - 1)?.lower} ")
            Logger.e("1551454", "  aeFpsRanges  = ${aeFpsRanges?.get(aeFpsRanges!!.size - 1)?.upper} ")
            if (aeFpsRanges != null) {
                lower = aeFpsRanges!![aeFpsRanges!!.size - 1].lower
                upper = aeFpsRanges!![aeFpsRanges!!.size - 1].upper
            } else {
                lower = 30
                upper = 30
            }
            closePreviewSession()
            fps = 30
            is_video_high_speed = false
            mPreviewBuilder = mCameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val list: MutableList<Surface> = mutableListOf()
            previewSurface?.let {
                mPreviewBuilder!!.addTarget(it)
                list.add(it)
            }
            pictureSurface?.let {
                list.add(it)
            }
            if (getMMKV().decodeBool("mmkv_camera_setting_video_fps_60", false)) {
                Logger.e("22222222222222222", "startPreview   设置了60帧 ")
                lower = 60
                upper = 60
            }

            mPreviewBuilder?.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(lower, upper))
            // The session arrives asynchronously on the background thread. onConfigured stores it
            // and starts the repeating request. A configuration failure is only logged, leaving
            // mPreviewSession null, so every setter returns early.
            mCameraDevice!!.createCaptureSession(list, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    Logger.e(TAG, "startPreview onConfigured  :$session")
                    mPreviewSession = session
                    updatePreview()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Logger.e(TAG, "Camera creates Capture Session failed")
                }
            }, backgroundHandler)
            Logger.e("202001141441", "  startPreview  结束  ")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 录像
     *
     * 创建录像session
     */
    fun startVideoSession() {
        try {
            closePreviewSession()
            var builder: CaptureRequest.Builder? = mCameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            val list: MutableList<Surface> = mutableListOf()
            previewSurface?.let {
                builder!!.addTarget(it)
                list.add(it)
            }
            recorderSurface?.let {
                builder!!.addTarget(it)
                list.add(it)
            }
            mPreviewBuilder = builder

            val afMode = when {
                cameraFeature.AF_modes?.contains(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) == true ->
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                cameraFeature.AF_modes?.contains(CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE) == true ->
                    CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                else -> CaptureResult.CONTROL_AF_MODE_OFF
            }
            mPreviewBuilder?.set(CaptureRequest.CONTROL_AF_MODE, afMode)
            Logger.d(TAG, "startVideoSession: Set AF mode to $afMode for recording")

            mCameraDevice?.createCaptureSession(list, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    Logger.e("20200114", "startHighSpeedSession onConfigured   session =$session")
                    mPreviewSession = session
                    updatePreview()
                    cameraControllerCallback?.onVideoSessionCreated()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Logger.w(TAG, "startHighSpeedSession Session failed")
                }

            }, backgroundHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 录像
     *
     * 创建高帧率session
     */
    private fun startHighSpeedSession() {
        try {
            closePreviewSession()
            var builder: CaptureRequest.Builder? = mCameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)

            val list: MutableList<Surface> = mutableListOf()
            previewSurface?.let {
                builder!!.addTarget(it)// 预览view(textureView)
                list.add(it)
            }
            recorderSurface?.let {
                builder!!.addTarget(it)// 用于录制的Surface
                list.add(it)
            }
            builder?.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(fps, fps))

            mPreviewBuilder = builder

            val afMode = when {
                cameraFeature.AF_modes?.contains(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) == true ->
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                cameraFeature.AF_modes?.contains(CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE) == true ->
                    CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                else -> CaptureResult.CONTROL_AF_MODE_OFF
            }
            mPreviewBuilder?.set(CaptureRequest.CONTROL_AF_MODE, afMode)
            Logger.d(TAG, "startHighSpeedSession: Set AF mode to $afMode for recording")

            is_video_high_speed = true


            mCameraDevice?.createConstrainedHighSpeedCaptureSession(list, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    Logger.e("20200114", "startHighSpeedSession onConfigured   session =$session")
                    mPreviewSession = session
                    updatePreview()
                    cameraControllerCallback?.onHighSpeedSessionCreated()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Logger.w(TAG, "startHighSpeedSession Session failed")
                }

            }, backgroundHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新实时预览
     */
    private fun updatePreview() {
        if (mCameraDevice == null && mPreviewSession == null) {
            return
        }
        try {
            setupBuilder(mPreviewBuilder)
            curFrame = 0
            val builder = mPreviewBuilder!!.build()
            setRepeatingRequest(builder)
            isOpenedCamera = true
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: IllegalAccessError) {
            e.printStackTrace()
        }
    }

    /**
     * The state resets on the calling thread, but stopping, aborting and closing run on the
     * background thread. A close posted before createCaptureSession runs ahead of that call's
     * onConfigured on the same looper, so the new session is never cleared by it.
     */
    private fun closePreviewSession() {
        mTakePictureState = STATE_PREVIEW
        backgroundHandler?.post {
            if (mPreviewSession != null) {
                try {
                    mPreviewSession!!.stopRepeating()
                    mPreviewSession!!.abortCaptures()
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: IllegalAccessError) {
                    e.printStackTrace()
                }
                mPreviewSession!!.close()
                mPreviewSession = null
            }
        }
    }

    /**
     * 看手机是否支持高帧率
     */
    private fun isSupportHighSpeed(cameraSize: Size, fps: Int): Boolean {
        val map = mCharacteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        Logger.e("15151231856415156135151515", "  map = $map")
        val ranges = map?.getHighSpeedVideoFpsRangesFor(cameraSize)
        Logger.e("15151231856415156135151515", "  ranges = $ranges")
        var support = -1
        val fpsRanges: Array<Range<Int>>? = ranges
        if (fpsRanges != null) {
            for (i in fpsRanges.indices) {
                if (fpsRanges[i].upper != null && fpsRanges[i].upper == fps) {
                    support = i
                    break
                }
            }
        }
        return support > -1
    }

    /**
     * 获取相机各种属性
     */
    private fun initCameraFeature(characteristics: CameraCharacteristics) {
        cameraFeature = CameraFeature()
        mCharacteristics = characteristics
        cameraFeature.initCameraFeatures(characteristics)
    }

    /**
     * 统一设置更新预览，高帧率模式下使用setRepeatingBurst
     */
    fun setRepeatingRequest(request: CaptureRequest) {

        if (mCameraDevice == null || mPreviewSession == null) {
            return
        }
        try {
            if (is_video_high_speed) {
                // A constrained high-speed session only accepts the request list produced by
                // createHighSpeedRequestList, submitted as a repeating burst.
                val session = mPreviewSession as CameraConstrainedHighSpeedCaptureSession
                val requestList = session.createHighSpeedRequestList(request)
                session.setRepeatingBurst(requestList, mCaptureCallback, backgroundHandler)
            } else {
                Logger.e("15151511662231152156", "  20200114 setRepeatingRequest     request=:$request, mCaptureCallback = $mCaptureCallback,  backgroundHandler= $backgroundHandler")
                Logger.e("", "")
                mPreviewSession!!.setRepeatingRequest(request, mCaptureCallback, backgroundHandler)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the AE precapture START trigger once as a single capture, then puts IDLE back on the
     * builder so later repeating requests do not re-trigger it. The state is set before
     * submitting, so the results of this capture already reach the STATE_WAITING_PRECAPTURE
     * branch.
     */
    private fun runPrecaptureSequence() {
        try {
            // This is how to tell the camera to trigger.
            mPreviewBuilder!!.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START)
            val precaptureRequest = mPreviewBuilder!!.build()
            mPreviewBuilder!!.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE)
            // Tell #mPreCaptureCallback to wait for the precapture sequence to be set.
            mTakePictureState = STATE_WAITING_PRECAPTURE
            mPreviewSession!!.capture(precaptureRequest, mCaptureCallback, backgroundHandler)
            Logger.w(TAG, "captureStillPicture 5")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Suppress("DEPRECATION")
    private fun captureStillPicture() {
        try {
            if (null == mCameraDevice) {
                return
            }
            val captureBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)

            captureBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE)
            // The shutter sound of the advanced settings (on unless switched off).
            if (getMMKV().decodeBool("mmkv_camera_shutter_sound_settings", true)) {
                mediaActionSound.play(MediaActionSound.SHUTTER_CLICK)
            }

            if (hdrMode) {
                captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_USE_SCENE_MODE)
                captureBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_HDR)
                takePictureBurstBracketing()
                Logger.e("2019年10月14日", "  HDR拍照 ")

            } else {
                Logger.e("2019年10月14日", "  拍照 ")
                takeHighResolutionPicture()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds three manual-exposure requests on pictureSurface: base, darker and brighter. ISO is
     * the last measured one (default 200), clamped to the range. With a base of 10,000,000 ns and
     * a factor of 4, the darker frame gets 2,500,000 ns, limited by the range floor. The brighter
     * frame gets 40,000,000 ns, limited by the ceiling.
     */
    private fun takePictureBurstBracketing() {
        if (null == mCameraDevice || null == mPreviewSession) {
            return
        }
        try {
            val n_burst = expo_bracketing_n_images
            val base_builder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            val burst_builder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            val still_builder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)

            base_builder.addTarget(pictureSurface!!)
            burst_builder.addTarget(pictureSurface!!)
            still_builder.addTarget(pictureSurface!!)
            val requests: MutableList<CaptureRequest> = java.util.ArrayList<CaptureRequest>()

            base_builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
            val iso_range = cameraFeature.isoRange
            if (iso_range == null) {
                Log.e(TAG, "takePictureBurstBracketing called but null iso_range")
            } else {
                var base_iso = 200

                if (parameter.capture_result_has_iso) {
                    base_iso = parameter.iso
                }
                base_iso = iso_range.clamp(base_iso)

                // set fixed iso for base image
                base_builder.set(CaptureRequest.SENSOR_SENSITIVITY, base_iso)
            }

            //避免黑暗条件下的帧率下降
            base_builder.set(CaptureRequest.SENSOR_FRAME_DURATION, 33333333L)
            val base_exposure_time = parameter.valueAETime
            //因为有亮有暗
            val n_half_images = n_burst / 2

            val scale = 2.0.pow(expo_bracketing_stops / n_half_images)

            Logger.d(TAG, "add burst request for base image")
            Logger.d(TAG, "    base_exposure_time: $base_exposure_time")
            base_builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, base_exposure_time)
            val base_request = base_builder.build()

            requests.add(base_request)
            Logger.e("65126521541541", " base_exposure_time = $base_exposure_time ")

            // darker images
            for (i in 0 until n_half_images) {
                val exposure_range = cameraFeature.exposureTimeRange
                if (exposure_range != null) {
                    var this_scale = scale
                    // Darker frame i is divided by scale^(n_half_images - i), so the last darker
                    // frame is the least darkened. Integer division drops any fraction of a
                    // nanosecond.
                    for (j in i until n_half_images - 1) {
                        this_scale *= scale
                    }
                    var exposure_time: Long = base_exposure_time / this_scale.toLong()
                    exposure_time = max(exposure_time, exposure_range.lower)
                    Logger.d(TAG, "add burst request for " + i + "th dark image:")
                    Logger.d(TAG, "    this_scale: $this_scale")
                    Logger.d(TAG, "    exposure_time: $exposure_time")
                    Logger.e("65126521541541", " exposure_time = $exposure_time ")
                    base_builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposure_time)
                    requests.add(base_builder.build())

                }
            }

            // lighter images
            for (i in 0 until n_half_images) {
                val exposure_range = cameraFeature.exposureTimeRange
                if (exposure_range != null) {
                    var this_scale = scale
                    // Brighter frame i is multiplied by scale^(i + 1).
                    for (j in 0 until i) {
                        this_scale *= scale
                    }
                    var exposure_time: Long = this_scale.toLong() * base_exposure_time
                    exposure_time = Math.min(exposure_time, exposure_range.upper)
                    Logger.d(TAG, "add burst request for " + i + "th light image:")
                    Logger.d(TAG, "    this_scale: $this_scale")
                    Logger.d(TAG, "    exposure_time: $exposure_time")
                    Logger.e("65126521541541", " exposure_time = $exposure_time ")
                    base_builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposure_time)
                    if (i == n_half_images - 1) {
                        Logger.d(TAG, "set RequestTag.CAPTURE for last burst request")
                    }
                    requests.add(base_builder.build())
                }
            }
            Thread.sleep(200)
            // Each frame of the burst completes separately, so unlockFocus runs once per request
            // and the preview is restored after the first one.
            mPreviewSession!!.captureBurst(requests, object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                    Logger.e("999515150", " 拍照+++++++++++++++++++++++++++++++++++++++++ ")
                    unlockFocus()
                }
            }, backgroundHandler)

        } catch (e: Exception) {
            Logger.e("65126521541541", " 拍照+++++++++++++++++++++++++++++++++++++++++   异常")
            e.printStackTrace()
        }
    }


    /**
     * A single still that copies focus and AE modes, ISO, exposure time, AWB mode, focus distance
     * and any crop from parameter. camera2 only honours the sensor values while AE or AF is off.
     * Success and failure both return to preview through unlockFocus; an exception before
     * submission resets the state directly.
     */
    private fun takeHighResolutionPicture() {
        if (mCameraDevice == null || mPreviewSession == null) {
            return
        }
        try {
            Logger.e("2019年10月15日", "pictureSurface = $pictureSurface")
            Logger.e("2019年10月15日", "parameter.iso = ${parameter.iso}")
            Logger.e("2019年10月15日", "parameter.valueAETime = ${parameter.valueAETime}")
            Logger.e("2019年10月15日", "parameter.capture_result_awb = ${parameter.capture_result_awb}")
            Logger.e("2019年10月15日", "parameter.lensFocusDis = ${parameter.lensFocusDis}")
            Logger.e("2019年10月15日", "parameter.zoom = ${parameter.zoom}")

            val captureBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            captureBuilder.addTarget(pictureSurface!!)
            // Focus, exposure and flash modes follow the preview settings.
            setFocusMode(captureBuilder)
            setAEMode(captureBuilder)

            captureBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, parameter.iso)
            captureBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, parameter.valueAETime)
            captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, parameter.capture_result_awb)
            captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, parameter.lensFocusDis)
            if (parameter.scaleCropRegion != null) {
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, parameter.scaleCropRegion)
            }
            val request = captureBuilder.build()
            mPreviewSession!!.capture(request, object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                    unlockFocus()
                }

                override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
                    unlockFocus()
                }
            }, backgroundHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            mTakePictureState = STATE_PREVIEW
        }
    }

    /**
     * 锁定AE   -- 曝光锁定
     */
    fun lockAE() {
        if (mPreviewBuilder == null) return
        mPreviewBuilder!!.set(CaptureRequest.CONTROL_AE_LOCK, true)
        try {
            setRepeatingRequest(mPreviewBuilder!!.build())
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * 解锁AE   -- 曝光解锁
     */
    fun unlockAE() {
        if (mPreviewBuilder == null) return
        mPreviewBuilder!!.set(CaptureRequest.CONTROL_AE_LOCK, false)
        try {
            setRepeatingRequest(mPreviewBuilder!!.build())
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * 设置Camera预览尺寸
     */
    fun setTextureWH(w: Int, h: Int) {
        textureW = w
        textureH = h
    }

    /**
     * Ends a still capture: the state returns to preview, stored settings are reapplied, the AF
     * trigger is set to idle and the repeating request is resubmitted.
     */
    private fun unlockFocus() {

        try {
            mTakePictureState = STATE_PREVIEW
            setupBuilder(mPreviewBuilder)
            mPreviewBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
            val request = mPreviewBuilder!!.build()
            setRepeatingRequest(request)
            Logger.i(TAG, "unlockFocus")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sets face-priority scene mode on the builder and returns false in every case.
     */
    private fun setSceneMode(builder: CaptureRequest.Builder): Boolean {
        builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_USE_SCENE_MODE)
        builder.set(CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_FACE_PRIORITY)
        return false
    }


    /**
     * Collects every face from the result, each in active-array coordinates, along with the array
     * size and lens facing needed to map them on screen. An empty face array still produces a
     * callback. A result with no face statistics produces none.
     */
    private fun getFaceDetect(partialResult: CaptureResult) {
        if (partialResult.get(CaptureResult.STATISTICS_FACES) == null) return
        val faces = partialResult.get(CaptureResult.STATISTICS_FACES)
        val faceData = FaceData()
        for (face in faces!!) {
            faceData.bounds.add(face)
            faceData.largest = Size(cameraFeature.activeArraySize!!.width(), cameraFeature.activeArraySize!!.height())
            faceData.isFront = cameraFeature.isFrontFace
        }
        faceDetectCallBack?.onDrawFace(faceData)
    }

    fun setFaceDetectCallBack(faceDetectCallBack: ICameraController.FaceDetectCallBack) {
        this.faceDetectCallBack = faceDetectCallBack
    }

    fun setAutoFocusCallBack(autoFocusCallBack: ICameraController.AutoFocusCallBack) {
        this.autoFocusCallBack = autoFocusCallBack
    }

    /**
     * x and y are preview pixels. FOCUS_START is armed first, so process reports the outcome once
     * AF settles. Regions go into the builder only if the device reports AF or AE regions. The
     * method returns true even when AF is unsupported and no trigger is sent.
     */
    fun setFocus(x: Int, y: Int): Boolean {
        if (!isOpenedCamera || mPreviewSession == null || mPreviewBuilder == null) {
            return false
        }
        //开始聚焦
        Logger.e("测试对焦", " setFocus  聚焦开始 ")
        mFocusState = FOCUS_START
        cancelAutoFocus()
        has_focus_area = false
        if (setFocusAndMeteringArea(getAreas(x.toFloat(), y.toFloat()))) {
            has_focus_area = true
        }
        tryAutoFocus()
        return true
    }

    fun openFace(flag: Boolean) {
        this.has_face_detect_mode = flag
    }

    //设置ISO
    fun setControlISO(position: Int) {
        cameraFeature.valueISOList?.get(position)?.let {
            setISO(it)
        }
    }

    //设置快门
    fun setControlEXP(position: Int) {
        cameraFeature.valueExpList?.get(position)?.let {
            setExposure(it)
        }
    }

    //设置EV
    fun setControlEV(position: Int) {
        Logger.e("测试对焦", " setControlEV  position: $position")
        Logger.e("测试对焦", " setControlEV  evRange!!.lower: ${cameraFeature.evRange!!.lower}")
        setExposureCompensation(position + cameraFeature.evRange!!.lower)
    }

    //设置白平衡
    fun setControlAWB(position: Int) {
        cameraFeature.valueAWBList?.get(position)?.let {
            setAWB(it)
        }
    }

    fun setCameraControllerCallback(cameraControllerCallback: ICameraController.CameraControllerCallback) {
        this.cameraControllerCallback = cameraControllerCallback
    }

    private fun tryAutoFocus() {
        if (supportsAutoFocus()) {
            autoFocus(autoFocusCallBack)
        }
    }

    /**
     * Reports completion at once when the builder has no AF mode or a high-speed session is
     * active. Otherwise it picks continuous-video or continuous-picture (preferring video while
     * recording), falling back to AUTO. It sends the repeating request with trigger IDLE, then one
     * capture with START, and finally leaves IDLE on the builder so the trigger fires only once.
     */
    private fun autoFocus(cb: ICameraController.AutoFocusCallBack?) {
        if (mCameraDevice == null || mPreviewSession == null || mPreviewBuilder == null) {
            cb?.focusError()
            return
        }

        val mode = mPreviewBuilder!![CaptureRequest.CONTROL_AF_MODE]
        if (mode == null) {
            Logger.e("测试对焦", " autoFocus  里面")
            cb?.focusComplete()
            return
        }
        if (is_video_high_speed) {
            cb?.focusComplete()
            return
        }
        val builder = mPreviewBuilder!!
        try {
            val afMode = if (isRecording) {
                when {
                    cameraFeature.AF_modes?.contains(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) == true ->
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                    cameraFeature.AF_modes?.contains(CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE) == true ->
                        CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                    else -> CaptureResult.CONTROL_AF_MODE_AUTO
                }
            } else {
                when {
                    cameraFeature.AF_modes?.contains(CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE) == true ->
                        CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                    cameraFeature.AF_modes?.contains(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) == true ->
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                    else -> CaptureResult.CONTROL_AF_MODE_AUTO
                }
            }
            parameter.autoFocus = true
            if (cameraFeature.control_af_mode) {
                Logger.e("AE 闪光灯调试", "  222222222222222222 ")
                builder.set(CaptureRequest.CONTROL_AF_MODE, afMode)
            }
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
            val request = builder.build()
            setRepeatingRequest(request)
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
            val requestStart = builder.build()
            capture(requestStart)
        } catch (e: CameraAccessException) {
            // mFocusState is cleared on failure, so process does not keep waiting for an AF result
            // that will not arrive.
            e.printStackTrace()
            mFocusState = 0
        }
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
    }

    private fun supportsAutoFocus(): Boolean {
        return isOpenedCamera && mPreviewSession != null && mPreviewBuilder != null && cameraFeature.control_af_mode
    }

    /**
     * Applies the stored AF regions only when the device supports at least one AF region.
     * Unsupported devices keep whatever regions the builder already had.
     */
    private fun setAFRegions(builder: CaptureRequest.Builder?) {
        if (af_regions == null || cameraFeature.maxRegionsAF <= 0 || builder == null) {
            return
        }
        builder.set(CaptureRequest.CONTROL_AF_REGIONS, af_regions)
    }

    private fun setAERegions(builder: CaptureRequest.Builder?) {
        if (ae_regions == null || cameraFeature.maxRegionsAE <= 0 || builder == null) {
            return
        }
        builder.set(CaptureRequest.CONTROL_AE_REGIONS, ae_regions)
    }

    /**
     * A metering area in the -1000..1000 camera space, with its weight.
     */
    class Area(internal val rect: Rect, internal val weight: Int)

    /**
     * Linearly maps -1000..1000 onto the crop rectangle, then clamps each edge inside it. For
     * example, with crop (0, 0, 4000, 3000), left -50 becomes 0.475 * 3999 = 1899 and right 50
     * becomes 2099.
     */
    private fun convertRectToCamera2(crop_rect: Rect, rect: Rect): Rect {
        // 把 (-1000, 1000) 坐标映射到裁剪区域
        val left_f = (rect.left + 1000) / 2000.0
        val top_f = (rect.top + 1000) / 2000.0
        val right_f = (rect.right + 1000) / 2000.0
        val bottom_f = (rect.bottom + 1000) / 2000.0
        var left = (crop_rect.left + left_f * (crop_rect.width() - 1)).toInt()
        var right = (crop_rect.left + right_f * (crop_rect.width() - 1)).toInt()
        var top = (crop_rect.top + top_f * (crop_rect.height() - 1)).toInt()
        var bottom = (crop_rect.top + bottom_f * (crop_rect.height() - 1)).toInt()
        left = Math.max(left, crop_rect.left)
        right = Math.max(right, crop_rect.left)
        top = Math.max(top, crop_rect.top)
        bottom = Math.max(bottom, crop_rect.top)
        left = Math.min(left, crop_rect.right)
        right = Math.min(right, crop_rect.right)
        top = Math.min(top, crop_rect.bottom)
        bottom = Math.min(bottom, crop_rect.bottom)
        return Rect(left, top, right, bottom)
    }

    private fun convertAreaToMeteringRectangle(sensor_rect: Rect, area: Area): MeteringRectangle {
        val rect = convertRectToCamera2(sensor_rect, area.rect)
        return MeteringRectangle(rect, area.weight)
    }

    //对焦返回  true 对焦  false 测光
    private fun setFocusAndMeteringArea(areas: List<Area>): Boolean {
        val viewable_rect = viewableRect
        var focus_set = false

        //先AF后AE
        if (cameraFeature.maxRegionsAF > 0) {
            af_regions = Array(areas.size) { convertAreaToMeteringRectangle(viewable_rect, areas[it]) }
            setAFRegions(mPreviewBuilder)
            focus_set = true
        } else
            af_regions = null
        if (cameraFeature.maxRegionsAE > 0) {
            ae_regions = Array(areas.size) { convertAreaToMeteringRectangle(viewable_rect, areas[it]) }
            setAERegions(mPreviewBuilder)
        } else {
            ae_regions = null
        }
        return focus_set
    }


    /**
     * Front cameras are mirrored by flipping y. The points are then rotated by sensor orientation
     * minus display rotation, scaled from 2000 units to the texture and moved to its centre. For
     * example, with sensor 90°, display 0° and a 1080x1920 texture, (1000, 0) becomes (0, 1000),
     * then (0, 960), then (540, 1920).
     */
    private fun calculateCameraToPreviewMatrix() {
        camera_to_preview_matrix.reset()
        camera_to_preview_matrix.setScale(1f, if (cameraFeature.isFrontFace) -1.0f else 1.0f)
        camera_to_preview_matrix.setScale(1f, if (cameraFeature.isFrontFace) -1.0f else 1.0f)
        //顺时针旋转
        val degrees = displayRotationDegrees
        // rotation matrix concatenates in reverse, so we reverse the degrees, so [matrix]
        // represents the rotations from sensor to preview screen
        val result_angle = (cameraFeature.mSensorOrientation - degrees + 360) % 360
        Logger.d(TAG, "orientation of display relative to natural orientaton: $degrees")
        Logger.d(TAG, "orientation of display relative to camera orientaton: $result_angle")
        camera_to_preview_matrix.postRotate(result_angle.toFloat())
        camera_to_preview_matrix.postScale(textureW / 2000.0f, textureH / 2000.0f)
        camera_to_preview_matrix.postTranslate(textureW / 2.0f, textureH / 2.0f)
    }

    /**
     * The tap path needs preview-to-camera, so the forward matrix is rebuilt from current values
     * and inverted.
     */
    private fun calculatePreviewToCameraMatrix() {
        calculateCameraToPreviewMatrix()
        camera_to_preview_matrix.invert(preview_to_camera_matrix)
    }

    /**
     * Uses the crop region set on the preview builder if there is one. Otherwise it returns the
     * sensor's full active array moved to start at (0, 0).
     */
    private val viewableRect: Rect
        get() {
            if (mPreviewBuilder != null) {
                val crop_rect = mPreviewBuilder!!.get(CaptureRequest.SCALER_CROP_REGION)
                if (crop_rect != null) {
                    return crop_rect
                }
            }
            // return the full area of the sensor
            val full_rect = mCharacteristics!!.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
            full_rect.right -= full_rect.left
            full_rect.left = 0
            full_rect.bottom -= full_rect.top
            full_rect.top = 0
            return full_rect
        }

    //用户点击
    private fun getAreas(x: Float, y: Float): ArrayList<Area> {
        val coords = floatArrayOf(x, y)
        calculatePreviewToCameraMatrix()
        preview_to_camera_matrix.mapPoints(coords)
        val x_f = coords[0]
        val y_f = coords[1]

        val rect = Rect()
        rect.left = x_f.toInt() - 50
        rect.right = x_f.toInt() + 50
        rect.top = y_f.toInt() - 50
        rect.bottom = y_f.toInt() + 50
        //限制在 (-1000, 1000) 范围内
        if (rect.left < -1000) {
            rect.left = -1000
            rect.right = rect.left + 100
        } else if (rect.right > 1000) {
            rect.right = 1000
            rect.left = rect.right - 100
        }
        if (rect.top < -1000) {
            rect.top = -1000
            rect.bottom = rect.top + 100
        } else if (rect.bottom > 1000) {
            rect.bottom = 1000
            rect.top = rect.bottom - 100
        }
        val list = ArrayList<Area>()
        list.add(Area(rect, 1000))
        return list
    }

    /**
     * 取消取景对焦
     */
    fun cancelAutoFocus() {
        // The CANCEL trigger is sent once in a single capture; mPreviewBuilder then holds IDLE.
        if (mPreviewBuilder == null) return
        mPreviewBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
        try {
            capture(mPreviewBuilder!!.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mPreviewBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
    }

    /**
     * AF_MODE_OFF stays on the builder, so the lens holds the distance the request carries until
     * an AF mode is set again.
     */
    fun cancelAutoFocusOff() {
        if (mPreviewBuilder == null) return
        mPreviewBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF)
        try {
            setRepeatingRequest(mPreviewBuilder!!.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * AUTO mode stays on the builder. In this mode the lens only moves when an AF trigger is sent,
     * as autoFocus does.
     */
    fun cancelAutoFocusOpen() {
        if (mPreviewBuilder == null) return
        mPreviewBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
        try {
            setRepeatingRequest(mPreviewBuilder!!.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * After this, backgroundHandler is null, so posted work and callbacks passed with it are no
     * longer delivered through this thread, and the shutter sounds are released.
     */
    fun exit() {
        stopBackgroundThread()
        mediaActionSound.release()
    }

    /**
     * The result of a one-shot request also arrives at mCaptureCallback and so passes through
     * process like a preview frame. Without a device or session the call does nothing.
     */
    @Throws(CameraAccessException::class)
    private fun capture(request: CaptureRequest) {
        if (mCameraDevice == null || mPreviewSession == null) {
            return
        }
        Logger.e("20200114", "   capture    99999999999999999  ")
        mPreviewSession!!.capture(request, mCaptureCallback, backgroundHandler)
    }

    /**
     * Orders sizes by pixel count. The products are taken in Long so large sizes cannot overflow
     * Int, and signum turns the difference into -1, 0 or 1.
     */
    class CompareSizesByArea : Comparator<Size> {
        override fun compare(lhs: Size, rhs: Size): Int {
            // We cast here to ensure the multiplications won't overflow
            return java.lang.Long.signum(
                lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height
            )
        }
    }

    /**
     * Picks FULL face detection when cameraFeature reports it, then SIMPLE, then OFF.
     * Face-priority scene mode is also set, but camera2 only uses a scene mode while CONTROL_MODE
     * is USE_SCENE_MODE.
     */
    private fun setFaceDetectMode(builder: CaptureRequest.Builder) {
        face_detect_mode = if (cameraFeature.supports_face_detect_mode_full)
            CaptureRequest.STATISTICS_FACE_DETECT_MODE_FULL//人脸关键点
        else if (cameraFeature.supports_face_detect_mode_simple)
            CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE//人脸矩形
        else
            CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF
        //设置场景模式
        builder.set(CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_FACE_PRIORITY)
        //设置人脸识别模式
        builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, face_detect_mode)
    }

    @Suppress("DEPRECATION", "CascadeIf")
    private fun setupBuilder(builder: CaptureRequest.Builder?) {
        if (builder == null) {
            return
        }
        if (cameraFeature.isHardwareLevelSupported(cameraFeature.hardwareLevel, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL)) {

            //设置自动对焦模式
            setFocusMode(builder)
            //设置缩放模式
            setZoomMode(builder)
            //设置白平衡模式
            setAWBMode(builder)
            //设置自动曝光模式
            setAEMode(builder)
            Logger.e("20200114", "  setupBuilder     true ")
        } else {
            Logger.e("20200114", "  setupBuilder     false ")
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
        }

        //设置人脸识别
        setFaceDetectMode(builder)

    }

    /**
     * Only applies after some zoom has set scaleCropRegion: API 30 and later get the ratio,
     * earlier versions the crop rectangle.
     */
    private fun setZoomMode(builder: CaptureRequest.Builder) {
        if (parameter.scaleCropRegion != null) {
            Logger.d(TAG, "setZoomMode  " + parameter.scaleCropRegion)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                builder.set(CaptureRequest.CONTROL_ZOOM_RATIO, parameter.zoom)
            } else {
                builder.set(CaptureRequest.SCALER_CROP_REGION, parameter.scaleCropRegion)
            }
        }
    }

    /**
     * parameter.indexWb is a position in cameraFeature.valueAWBList, which setAWB keeps in step
     * with the chosen mode.
     */
    private fun setAWBMode(builder: CaptureRequest.Builder) {
        cameraFeature.valueAWBList?.let {
            builder.set(CaptureRequest.CONTROL_AWB_MODE, it[parameter.indexWb])
        }
    }

    /**
     * With AF enabled, mode is AUTO when CameraFragment.currentCameraMode is 4 and
     * continuous-picture otherwise. With AF disabled, mode stays 0, which equals
     * CONTROL_AF_MODE_OFF, and the stored focus distance is written too.
     */
    private fun setFocusMode(builder: CaptureRequest.Builder) {
        Logger.e(TAG, "setFocusMode ${parameter.autoFocus} ${parameter.lensFocusDis}")
        var mode = 0
        if (parameter.autoFocus) {
            mode = if (CameraFragment.currentCameraMode == 4) {
                CaptureRequest.CONTROL_AF_MODE_AUTO
            } else {
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            }
        }
        Logger.e("AE 闪光灯调试", "  1111111111111111 ")
        builder.set(CaptureRequest.CONTROL_AF_MODE, mode)
        if (mode == CaptureRequest.CONTROL_AF_MODE_OFF) {
            builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, parameter.lensFocusDis)
        }
    }

    /**
     * Manual exposure writes the stored ISO and exposure time, plus a frame duration when one
     * above 0 is stored, but only when the sensor supports it; otherwise AE stays on. With auto
     * exposure the AE and flash pair follows flash_states, and the value 4 selects auto flash with
     * red-eye reduction.
     */
    private fun setAEMode(builder: CaptureRequest.Builder) {
        Logger.e(TAG, "setAEMode ${parameter.autoExposure} exp:${parameter.valueAETime} iso:${parameter.iso}" )
        if (parameter.autoExposure == 0) {
            //手动曝光优先级最高
            if (cameraFeature.sensor_sensitivity) {
                Logger.e("AE 闪光灯调试", "  1586行          6666666666666666666666666666 ")
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
                builder.set(CaptureRequest.SENSOR_SENSITIVITY, parameter.iso)
                builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, parameter.valueAETime)
                if (parameter.sensor_frame_duration > 0)
                    builder.set(CaptureRequest.SENSOR_FRAME_DURATION, parameter.sensor_frame_duration)
            } else {
                Logger.e("AE 闪光灯调试", "  1592行          7777777777777777777777777777777 ")
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            }
            flash_value = "flash_off"
        } else {
            if (flash_states == ICameraController.FLASH_OFF) {
                Logger.e("AE 闪光灯调试", "  1601行          88888888888888888888888 ")
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            } else if (flash_states == ICameraController.FLASH_AUTO) {
                Logger.e(" AE 闪光灯调试", "  ICameraController.FLASH_AUTO  22222222222222222222222222 ")
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
                Logger.e("stillpic", "flash_auto")
            } else if (flash_states == ICameraController.FLASH_ON) {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH)
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            } else if (flash_states == ICameraController.FLASH_TORCH) {
                Logger.e("AE 闪光灯调试", "  1616行          999999999999999999999999999 ")
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            } else if (flash_states == 4) {
                Logger.e(" AE 闪光灯调试", "  FLASH_RED_EYE  111111111111111111 ")
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE)
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }
        }
    }
}
