package com.telnevia.android.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.android.camera.bluemic.ChooseVoiceSrcDialog
import com.telnevia.android.camera.camera.CameraFeature
import com.telnevia.android.camera.camera.ICameraController
import com.telnevia.android.camera.camera.VideoSize
import com.telnevia.android.camera.databinding.CameraFragmentBinding
import com.telnevia.android.camera.databinding.CameraPopuwindowLayoutBinding
import com.telnevia.android.camera.databinding.DialogFaceObjectBinding
import com.telnevia.android.camera.dialog.CameraAutoRotationModeDialog
import com.telnevia.android.camera.dialog.CameraMenuDialog
import com.telnevia.android.camera.dialog.CameraModeDialog
import com.telnevia.android.camera.dialog.CameraMoreSettingsDialog
import com.telnevia.android.camera.dialog.CameraTrackGuideDialog
import com.telnevia.android.camera.dialog.HitchcockModeDialog
import com.telnevia.android.camera.dialog.timelapse.TrackDelayModeDialog
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.entity.FaceData
import com.telnevia.android.camera.entity.ZoomHandler
import com.telnevia.android.camera.filter.AILutFilter
import com.telnevia.android.camera.filter.FilterManager
import com.telnevia.android.camera.filter.GPUImageFilter
import com.telnevia.android.camera.gl.MyTextureView
import com.telnevia.android.camera.picture.RealTimeAIController
import com.telnevia.android.camera.picture.GestureRecognitionController
import com.telnevia.android.camera.picture.HeadTrackController
import com.telnevia.android.camera.picture.ObjectStrackController
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.android.camera.widget.CameraParameterController
import com.telnevia.android.camera.widget.CanvasView
import com.telnevia.android.camera.widget.FaceCanvasView
import com.telnevia.android.camera.widget.FaceObjectCavas
import com.telnevia.android.camera.widget.GridLinesCanvas
import com.telnevia.android.camera.widget.AutoPanoStitcher
import com.telnevia.android.camera.widget.IPanoStitcher
import com.telnevia.android.camera.widget.OnPanoListener
import com.telnevia.android.camera.widget.PanoConstants
import com.telnevia.android.camera.widget.PanoStitcher
import com.telnevia.android.camera.widget.PanoUltraWideAngle
import com.telnevia.android.camera.widget.SuperPanoramaStitcher
import com.telnevia.android.camera.widget.PanoPreview
import com.telnevia.android.camera.widget.ProcessFaceThread
import com.telnevia.basic.util.Utils
import com.telnevia.basic.util.getMMKV
import com.telnevia.objtrack.MObjectTrackingViewNew
import com.telnevia.objtrack.MTrackerThreadNew
import com.telnevia.objtrack.ObjectTrackThreadCallback
import com.telnevia.objtrack.ObjectTrackViewCallback
import com.telnevia.router.gimbal.GimbalStateObserver
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.router.gimbal.IGimbalService
import com.telnevia.router.gimbal.ITimelapsePhotographyPathService
import com.telnevia.router.gimbal.story.IStoryModeController
import com.telnevia.router.gimbal.story.StorySceneParams
import com.telnevia.router.media.IMediaEditModule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * The camera screen that CameraActivity hosts. It shows the preview (binding.recorderView, which
 * owns the CameraController and makes the RecorderController and TakePictureController), the
 * controls (binding.recorderCtrlView) and the overlays it adds to binding.touchViewContainer, and
 * joins the dialogs (mode grid, settings sheet, gimbal menu, Hitchcock, time-lapse) and the
 * professional rulers (CameraParameterController) to them.
 *
 * Settings come from MMKV and from EventBus EventData("com.feiyu.camera.*") that the dialogs and
 * settings screens post. The gimbal is reached through IGimbalModule, injected by ARouter; without
 * it every gimbal call is skipped.
 */
class CameraFragment : Fragment(), MyTextureView.OnErrorCallback, ICameraController.AutoFocusCallBack,
    CameraParameterController.Callback, FilterChooser.OnSelectedFilterCallback, GimbalStateObserver,
    FaceObjectCavas.FaceObjectCallback, ICameraController.FaceDetectCallBack, ObjectTrackThreadCallback,
    MObjectTrackingViewNew.OverlayListener, ObjectStrackController.CallBack, HeadTrackController.CallBack,
    GestureRecognitionController.CallBack {

    companion object {
        private const val TAG = "CameraFragment"

        /**
         * True while a gimbal is connected and ready (BLE state 2). The failure toasts of the gimbal
         * callbacks and the watermark text read it.
         */
        @JvmField
        var BLUTOOTH_OK = false

        /**
         * Model name of the connected gimbal, shown in the watermark as "Orbit Cam@<model>".
         */
        @JvmField
        var gimbalModel = ""

        /**
         * One of Constants.CAMERA_MODE_*: 0 time-lapse, 1 slow motion, 2 video, 3 photo, 4
         * panorama. CameraController picks the AF mode from it.
         */
        var currentCameraMode = Constants.CAMERA_MODE_PHOTO

        /** Dial wheel targets of the gimbal: 0 zoom, 1 focus. */
        private const val DIAL_TARGET_ZOOM = 0
        private const val DIAL_TARGET_FOCUS = 1

        /** Frames saved per second of a burst: 5. */
        private const val BURST_INTERVAL_MS = 200L
    }

    @JvmField
    @Autowired
    var gimbalModule: IGimbalModule? = null

    @JvmField
    @Autowired
    var mediaEditModule: IMediaEditModule? = null

    lateinit var binding: CameraFragmentBinding

    var gimbalService: IGimbalService? = null
    var timelapsePathService: ITimelapsePhotographyPathService? = null
    var trackDelayDialog: TrackDelayModeDialog? = null
    var cameraProController: CameraParameterController? = null
    var panoPreview: PanoPreview? = null

    // Angles set by CameraFragmentOrientationListener from the device orientation.
    var larstViewDirection = 0
    var currentRotation = 0

    /**
     * The device rotation the recordings, photos and track points are turned by.
     */
    var larstDegree = 0
    var panoViewRotation = 0
    var toastRotation = 0
    var mOrientationValue = 1
    var isStartOpenGesture = false

    /**
     * True while a track time-lapse recording waits for the gimbal to end the path.
     */
    var isTrackDelayStop = false

    /**
     * True once a time-lapse recording has been stopped by its end, until TimelapseStopAction has
     * left the time-lapse.
     */
    var mIsVideoStop = false

    /**
     * The running time-lapse: 0 track (path) time-lapse, 1 static or motion time-lapse, -1 none.
     */
    var mStaticDelayOrTrackDelay = -1

    private val handler = Handler(Looper.getMainLooper())
    private var orientationListener: CameraFragmentOrientationListener? = null
    private var canvasView: CanvasView? = null
    private var trackingView: MObjectTrackingViewNew? = null
    private var faceCanvasView: FaceCanvasView? = null
    private var gridLinesCanvas: GridLinesCanvas? = null
    private var menuDialog: CameraMenuDialog? = null
    private var moreSettingsDialog: CameraMoreSettingsDialog? = null
    private var moreSettingsFeature: CameraFeature? = null
    private var hitchcockDialog: HitchcockModeDialog? = null
    private var voiceSrcDialog: ChooseVoiceSrcDialog? = null
    private var followModePopup: PopupWindow? = null
    private var filterChooser: FilterChooser? = null
    private var hitchcockAnimator: ValueAnimator? = null
    private var panoStitcher: IPanoStitcher? = null

    /** Story mode: the lengths (s) of the chosen style's segments; null when not in story mode. */
    private var storyTimes: ArrayList<Float>? = null
    private var storyController: IStoryModeController? = null

    private var cameraIdList: Array<String> = arrayOf()
    private var isCameraBound = false
    private var isRecording = false
    private var isLightTrailRecording = false
    private var isSlowMotionSize = false
    private var countDown = 0
    private var zoomValue = 1f
    private var mfValue = 0f
    private var lastZoomStepTime = 0L
    private var followMode = -1
    private var albumOpened = false
    private val videoNameFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH)

    // Tracking: the thread that steers the gimbal from the box (object tracking, smart follow) or
    // from the followed face, and the gimbal's joystick settings they scale by.
    private var trackerThread: MTrackerThreadNew? = null
    private var processFaceThread: ProcessFaceThread? = null
    private var installationMethod = 0
    private var joystickCourseReverse = 0
    private var joystickCourseSpeed = 50
    private var joystickPitchReverse = 0
    private var joystickPitchSpeed = 50

    /**
     * Self-timer: shows the seconds left in tvCountDown and takes the photo at 0.
     */
    private val countDownTick = object : Runnable {
        override fun run() {
            countDown--
            if (countDown <= 0) {
                binding.recorderCtrlView.tvCountDown.visibility = View.GONE
                capturePhoto()
            } else {
                binding.recorderCtrlView.tvCountDown.text = countDown.toString()
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Ends a story segment once its length has passed.
     */
    private val storySegmentEnd = Runnable { stopVideo() }

    /**
     * Ends a static or motion time-lapse once its duration has passed.
     */
    private val timelapseEndRunnable = Runnable {
        Logger.e("轨迹延时测试", "定点延时时间到，停止录像")
        stopVideo()
    }

    /**
     * The gimbal reports when it starts and ends running the recorded path; the recording follows
     * it.
     */
    private val timelapseStatusListener = object : ITimelapsePhotographyPathService.StatusListener {
        override fun onStart() {
            Logger.e("轨迹延时测试", "云台开始执行延时航线")
            if (!isRecording && getVideoMode() == Constants.CAMERA_TRACK_DELAY) {
                isTrackDelayStop = true
                startOrStopVideo()
            }
        }

        override fun onStop() {
            Logger.e("轨迹延时测试", "云台延时航线结束")
            if (isTrackDelayStop) {
                isTrackDelayStop = false
                if (isRecording && !mIsVideoStop) {
                    mIsVideoStop = true
                    stopVideo()
                }
                exitTimeLapseMode(2)
            }
        }
    }

    /**
     * Zoom and follow-focus steps coming from the gimbal's wheel and rocker through ZoomHandler, on
     * the main thread.
     */
    private val zoomListener = object : ZoomHandler.OnZoomChangeListener {
        override fun onFollowFocus(zoomIn: Boolean, hasKnob: Boolean) {
            if (cameraProController != null) {
                cameraProController!!.gimbalFollowFocus(zoomIn)
            } else {
                setFocusValue((mfValue + if (zoomIn) 0.4f else -0.4f).coerceIn(0f, 100f))
            }
        }

        override fun onZoom(zoomIn: Boolean, hasKnob: Boolean) {
            zoomStep(zoomIn)
        }

        override fun onZoom01(zoomIn: Boolean, hasKnob: Boolean) {
            zoomStep(zoomIn)
        }

        override fun onZoomHandleComplete(zoomIn: Boolean) {
            zoomStep(zoomIn)
        }
    }

    private val objectTrackViewCallback = object : ObjectTrackViewCallback {
        override fun onTrakingStatus(tracking: Boolean) {
            binding.recorderCtrlView.ivClearFaceObject.visibility = if (tracking) View.VISIBLE else View.GONE
            // FaceCanvasView tells when a tapped face becomes the target.
            if (tracking && processFaceThread == null) {
                readJoystickParams()
                processFaceThread = ProcessFaceThread(requireContext(), faceCanvasView!!, this@CameraFragment).also { it.start() }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CameraFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills gimbalModule and mediaEditModule; both stay null when their module is missing.
        ARouter.getInstance().inject(this)
        gimbalService = gimbalModule?.getGimbalService()
        timelapsePathService = gimbalModule?.getTimelapsePhotographyPathService()
        timelapsePathService?.setStatusListener(timelapseStatusListener)
        resetFollowStates()
        initOverlays()
        initControls()
        initCamera()
        orientationListener = CameraFragmentOrientationListener(this, context)
        ZoomHandler.instance.addListener(zoomListener)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // When a gimbal is known, the service then reports its connection state.
        gimbalService?.register(this)
    }

    override fun onResume() {
        super.onResume()
        getMMKV().encode("mmkv_fy_camera_fragment_is_open", true)
        orientationListener?.start()
        binding.recorderView.resume()
        if (albumOpened) {
            albumOpened = false
            gimbalService?.notifyAlbumState(false)
        }
    }

    override fun onPause() {
        getMMKV().encode("mmkv_fy_camera_fragment_is_open", false)
        stopVoiceCallback()
        if (isRecording) {
            stopVideo()
        }
        panoStitcher?.stop(true)
        orientationListener?.stop()
        binding.recorderView.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        gimbalService?.unregister(this)
        EventBus.getDefault().unregister(this)
        ZoomHandler.instance.removeListener(zoomListener)
        timelapsePathService?.setStatusListener(null)
        hitchcockAnimator?.cancel()
        stopTrackerThread()
        processFaceThread?.stopThread()
        handler.removeCallbacksAndMessages(null)
        storyController?.setEnabled(false)
        storyController?.destory()
        storyController = null
        followModePopup?.dismiss()
        menuDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * The follow, tracking and AI states start off on every opening of the screen.
     */
    private fun resetFollowStates() {
        getMMKV().encode("mmkv_camera_smart_follow", false)
        getMMKV().encode("mmkv_camera_head_track_follow", false)
        getMMKV().encode("mmkv_fy_camera_mtracker_istracking", false)
        getMMKV().encode("mmkv_fy_camera_screen_head_track_open", false)
        getMMKV().encode("mmkv_fy_camera_screen_head_track_target_lost", 0f)
        getMMKV().encode("mmkv_camera_real_time_ai_rotation_angle", 0)
        getMMKV().encode("mmkv_camera_real_time_ai", false)
    }

    /**
     * Adds the overlays over the preview. TouchViewContainer hands every touch to the CanvasView
     * (tap to focus) and to the tracking view.
     */
    private fun initOverlays() {
        val container = binding.touchViewContainer
        val params = { FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        gridLinesCanvas = GridLinesCanvas(requireContext()).also {
            container.addView(it, params())
            it.visibility = if (getMMKV().decodeInt("mmkv_camera_grid_line_selected") == 0) View.GONE else View.VISIBLE
        }
        faceCanvasView = FaceCanvasView(requireContext(), objectTrackViewCallback).also {
            container.addView(it, params())
            it.visibility = View.GONE
        }
        trackingView = MObjectTrackingViewNew(requireContext()).also {
            container.addView(it, params())
            it.visibility = View.GONE
            it.setFaceObjectCall(this)
            it.setOverlayListener(this)
        }
        canvasView = CanvasView(requireContext()).also {
            container.addView(it, params())
            it.setOnTouchListener(FocusTouchListener())
        }
        panoPreview = PanoPreview(requireContext()).also {
            container.addView(it, params())
            it.visibility = View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private inner class FocusTouchListener : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var downTime = 0L

        /**
         * A tap (short and nearly still) focuses and meters on the touched point.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    downTime = SystemClock.elapsedRealtime()
                }
                MotionEvent.ACTION_UP -> {
                    if (abs(event.x - downX) < 30 && abs(event.y - downY) < 30 && SystemClock.elapsedRealtime() - downTime < 500) {
                        // A tap on the preview also closes the filter strip.
                        binding.recorderCtrlView.listFilters.visibility = View.GONE
                        // In face mode a tap on a face makes it the one followed.
                        if (faceCanvasView?.visibility == View.VISIBLE) faceCanvasView!!.touchFaceId(event)
                        focusAt(event.x.toInt(), event.y.toInt())
                    }
                }
            }
            return true
        }
    }

    private fun initControls() {
        val rc = binding.recorderCtrlView
        rc.ivTakePicture.setOnClickListener { takePicture() }
        rc.ivSwitchVideoMode.setOnClickListener { setVideoMode(!isVideoMode()) }
        rc.ivSwitchCamera.setOnClickListener { switchCamera() }
        rc.ivCameraMode.setOnClickListener { showCameraModeDialog() }
        rc.ivCameraSettings.setOnClickListener { showMoreSettingsDialog() }
        rc.ivGallery.setOnClickListener { openAlbum() }
        rc.ivHome.setOnClickListener { requireActivity().finish() }
        rc.ivGimbalSettings.setOnClickListener { gimbalService?.goSettings(requireActivity()) }
        rc.ivBluetooth.setOnClickListener { gimbalService?.goScan(requireActivity()) }
        rc.ivGimbalFollowMode.setOnClickListener { showFollowModePopup() }
        rc.rgImgCloseStory.setOnClickListener { closeStoryMode() }
        rc.ivVoicePhone.setOnClickListener { voiceSrcDialog().show() }
        rc.ivWTJin.setOnClickListener { zoomStep(true) }
        rc.ivWTYuan.setOnClickListener { zoomStep(false) }
        // Near raises the focus percentage (closer focus distance), far lowers it.
        rc.ivJin.setOnClickListener { setFocusValue((mfValue + 1f).coerceIn(0f, 100f)) }
        rc.ivYuan.setOnClickListener { setFocusValue((mfValue - 1f).coerceIn(0f, 100f)) }
        rc.ivFaceObject.setOnClickListener { showFaceObjectChooser() }
        rc.ivClearFaceObject.setOnClickListener {
            close(if (faceCanvasView?.visibility == View.VISIBLE) FaceObjectCavas.TYPE_FACE else FaceObjectCavas.TYPE_OBJECT)
        }
        rc.ivZNGS.setOnClickListener { setSmartFollow(!getMMKV().decodeBool("mmkv_camera_smart_follow", false)) }
        DialogFaceObjectBinding.inflate(layoutInflater, rc.layoutFaceObject, true).apply {
            layoutFace.setOnClickListener { chooseFaceObject(FaceObjectCavas.FACE_MODE) }
            layoutObject.setOnClickListener { chooseFaceObject(FaceObjectCavas.OBJECT_MODE) }
        }
        rc.ivWT.setOnClickListener { setDialWheelTarget(DIAL_TARGET_ZOOM) }
        rc.ivAF.setOnClickListener { setDialWheelTarget(DIAL_TARGET_FOCUS) }
        rc.tvAELock.setOnClickListener {
            rc.tvAELock.isSelected = !rc.tvAELock.isSelected
            if (rc.tvAELock.isSelected) {
                binding.recorderView.cameraController?.lockAE()
            } else {
                binding.recorderView.cameraController?.unlockAE()
            }
        }
        rc.tvCountDown.visibility = View.GONE
        rc.timeLayout.visibility = View.GONE
        rc.listFilters.visibility = View.GONE
        rc.lvCameraParameter.visibility = View.GONE
        rc.cameraParameterRule.visibility = View.GONE
        rc.rulerView.visibility = View.GONE
        rc.mAFLayout.visibility = View.GONE
        rc.mWTLayout.visibility = View.GONE
        rc.ivBleRemoteConnectStatus.visibility = View.GONE
        rc.ivClearFaceObject.visibility = View.GONE
        updateModeViews()
    }

    private fun voiceSrcDialog(): ChooseVoiceSrcDialog {
        if (voiceSrcDialog == null) {
            voiceSrcDialog = ChooseVoiceSrcDialog(requireActivity())
        }
        return voiceSrcDialog!!
    }

    private fun initCamera() {
        val controller = binding.recorderView.cameraController ?: return
        cameraIdList = controller.getSupportedCameraIds() ?: arrayOf()
        // RearCameraSettingsActivity lists the rear cameras from this count.
        getMMKV().encode("mmkv_fy_camera_id", cameraIdList.size)
        binding.recorderView.setOnErrorCallback(this)
        controller.setAutoFocusCallBack(this)
        controller.setFaceDetectCallBack(this)
        bindCamera()
        if (getMMKV().decodeBool("mmkv_camera_beauty", false)) {
            changeFilter(FilterManager.FILTER_KEY_BEAUTY)
        }
    }

    /**
     * Binds the camera chosen by mmkv_camera_pos (0 rear, 1 front) and, for the rear, the one
     * picked in RearCameraSettingsActivity, then gives the preview its sizes.
     */
    private fun bindCamera() {
        val id = selectCameraId() ?: return
        Logger.d(TAG, "bindCamera $id")
        if (!binding.recorderView.bindCameraId(id)) {
            return
        }
        isCameraBound = true
        zoomValue = 1f
        mfValue = 0f
        applyCameraSize()
        // The rulers hold the lists of the camera they were made for.
        cameraProController = null
        initProfessionalMode()
    }

    private fun selectCameraId(): String? {
        if (cameraIdList.isEmpty()) return null
        if (getMMKV().decodeInt("mmkv_camera_pos") == 1) {
            val manager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
            return cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
            } ?: cameraIdList[0]
        }
        // 0 is the default rear camera; RearCameraSettingsActivity stores the index of another.
        val index = if (getMMKV().decodeBool("mmkv_fy_camera_setting_camera_id_boolean", false)) {
            getMMKV().decodeInt("mmkv_fy_camera_current_save_id")
        } else 0
        return cameraIdList.getOrNull(index) ?: cameraIdList[0]
    }

    private fun cameraFeature(): CameraFeature? {
        return if (isCameraBound) binding.recorderView.cameraController?.cameraFeature else null
    }

    /**
     * Video size from mmkv_video_resolution (or, for slow motion, mmkv_camera_slow_motion_resolution),
     * picture size from mmkv_picture_resolution; the first entry of each list when unset.
     */
    private fun applyCameraSize() {
        val feature = cameraFeature() ?: return
        isSlowMotionSize = isSlowMotionMode() && !feature.valueHighSpeedSize.isNullOrEmpty()
        val videoSize: VideoSize = if (isSlowMotionSize) {
            selectedHighSpeedSize(feature)!!
        } else {
            val list = feature.valueVideoSizes
            if (list.isNullOrEmpty()) {
                VideoSize(1920, 1080, 30)
            } else {
                list[feature.getVideoResolution(getMMKV().decodeString("mmkv_video_resolution", "")).coerceIn(0, list.size - 1)]
            }
        }
        val pictures = feature.valuePictureSizes
        val pictureSize = if (pictures.isNullOrEmpty()) {
            Size(videoSize.width, videoSize.height)
        } else {
            pictures[feature.getPictureResolution(getMMKV().decodeString("mmkv_picture_resolution", "")).coerceIn(0, pictures.size - 1)]
        }
        Logger.d(TAG, "applyCameraSize video $videoSize picture $pictureSize")
        applyPanoSize()
        binding.recorderView.setCameraSize(videoSize, pictureSize)
    }

    /**
     * The high-speed size chosen in mmkv_camera_slow_motion_resolution, else the first one offered.
     */
    private fun selectedHighSpeedSize(feature: CameraFeature): VideoSize? {
        val list = feature.valueHighSpeedSize
        if (list.isNullOrEmpty()) return null
        val index = feature.showHighSpeedSize?.indexOf(getMMKV().decodeString("mmkv_camera_slow_motion_resolution", "")) ?: -1
        return list[if (index >= 0) index else 0]
    }

    private fun isVideoMode(): Boolean = getMMKV().decodeBool("mmkv_camera_video_or_photo", false)

    /** The stored photo mode; unset means normal photo (5). */
    private fun getPhotoMode(): Int {
        val mode = getMMKV().decodeInt("mmkv_camera_phone_mode_selected")
        return if (mode == 0) Constants.CAMERA_NORMAL_PHOTO else mode
    }

    /** The stored video mode; unset means normal video (11). */
    private fun getVideoMode(): Int {
        val mode = getMMKV().decodeInt("mmkv_camera_video_mode_selected")
        return if (mode == 0) Constants.CAMERA_NORMAL_VIDEO else mode
    }

    private fun isSlowMotionMode(): Boolean = isVideoMode() && getVideoMode() == Constants.CAMERA_SLOW_MOTION

    /**
     * The camera mode code the gimbal and CameraController know for the current mode.
     */
    private fun cameraModeCode(): Int {
        return if (isVideoMode()) {
            when (getVideoMode()) {
                Constants.CAMERA_STATIC_DELAY, Constants.CAMERA_MOTION_DELAY, Constants.CAMERA_TRACK_DELAY -> Constants.CAMERA_MODE_DELAY
                Constants.CAMERA_SLOW_MOTION -> Constants.CAMERA_MODE_SLOW
                else -> Constants.CAMERA_MODE_VIDEO
            }
        } else {
            when (getPhotoMode()) {
                Constants.CAMERA_NORMAL_PHOTO, Constants.CAMERA_OVERLAPPING_IMAGE, Constants.CAMERA_LIGHT_RAIL_MODE -> Constants.CAMERA_MODE_PHOTO
                else -> Constants.CAMERA_MODE_PANORAMIC
            }
        }
    }

    private fun updateModeViews() {
        val rc = binding.recorderCtrlView
        val video = isVideoMode()
        rc.ivSwitchVideoMode.isSelected = video
        rc.ivTakePicture.isSelected = video
        rc.ivTakePicture.isActivated = isRecording
        currentCameraMode = cameraModeCode()
        gimbalService?.pushCameraModeChange(currentCameraMode)
    }

    /**
     * Switches between photo (false) and video (true). Not while recording.
     */
    private fun setVideoMode(video: Boolean) {
        if (isRecording) return
        getMMKV().encode("mmkv_camera_video_or_photo", video)
        onModeChanged()
    }

    /**
     * A new photo/video mode: slow motion needs the high-speed size, the others the normal one.
     */
    private fun onModeChanged() {
        if (isSlowMotionMode() != isSlowMotionSize) {
            applyCameraSize()
        }
        updateModeViews()
        applyFlash()
    }

    /**
     * The shutter: the button, the volume key (CameraActivity) and the gimbal photo key. In photo
     * mode it takes a photo (after the self-timer), in video mode it starts or stops recording.
     * While the time-lapse dialog is open it is handed to the dialog as the shutter event.
     */
    fun takePicture() {
        Logger.d(TAG, "takePicture")
        if (trackDelayDialog?.isShowing == true) {
            // TrackDelayModeDialog subscribes this one as a plain String.
            EventBus.getDefault().post("com.feiyu.camera.shutter_notify")
            return
        }
        if (isVideoMode()) {
            if (!isRecording) {
                when (getVideoMode()) {
                    // A time-lapse starts from its dialog, once points, duration and interval are set.
                    Constants.CAMERA_STATIC_DELAY, Constants.CAMERA_MOTION_DELAY, Constants.CAMERA_TRACK_DELAY -> {
                        showTimeLapseDialog(getVideoMode())
                        return
                    }
                    Constants.CAMERA_HITCHCOCK -> {
                        showHitchcockDialog()
                        return
                    }
                }
            }
            startOrStopVideo()
            return
        }
        val textureView = binding.recorderView
        when (getPhotoMode()) {
            Constants.CAMERA_NORMAL_PHOTO -> takePhotoAfterTimer()
            Constants.CAMERA_OVERLAPPING_IMAGE -> {
                // The first press starts blending the frames, the second saves the result.
                if (textureView.isStackPicWorking) {
                    textureView.stopStack(FileUtils.createPictureOutputFilename(), larstDegree)
                    binding.recorderCtrlView.ivTakePicture.isActivated = false
                } else {
                    textureView.startStack()
                    binding.recorderCtrlView.ivTakePicture.isActivated = true
                }
            }
            Constants.CAMERA_LIGHT_RAIL_MODE -> {
                if (textureView.isMovingLightWorking) {
                    textureView.stopMovingLight(FileUtils.createPictureOutputFilename(), larstDegree)
                    binding.recorderCtrlView.ivTakePicture.isActivated = false
                } else {
                    textureView.startMovingLight()
                    binding.recorderCtrlView.ivTakePicture.isActivated = true
                }
            }
            else -> startOrStopPanorama(getPhotoMode())
        }
    }

    /**
     * The frames the panorama stitchers work on, by mmkv_camera_panoramic_resolution (an entry of
     * pano_picture_quality_name; Medium when unset): 960x540, 1280x720 or 1920x1080.
     */
    private fun applyPanoSize() {
        val names = resources.getStringArray(R.array.pano_picture_quality_name)
        val sizes = arrayOf(Size(960, 540), Size(1280, 720), Size(1920, 1080))
        val index = names.indexOf(getMMKV().decodeString("mmkv_camera_panoramic_resolution", getString(R.string.mid)))
        binding.recorderView.setPanoSize(sizes[if (index in sizes.indices) index else 1])
    }

    /**
     * The shutter in a panorama mode starts its stitcher on the preview's frames; pressed again it
     * ends a free panorama's sweep (which then is stitched) or cancels a gimbal-driven one.
     */
    private fun startOrStopPanorama(mode: Int) {
        val running = panoStitcher
        if (running != null) {
            running.stop(mode != Constants.CAMERA_FREE_PANORAMA)
            return
        }
        val stitcher: IPanoStitcher = when (mode) {
            Constants.CAMERA_FREE_PANORAMA -> PanoStitcher(requireActivity()).also { it.setPanoPreviewListener(panoPreview) }
            Constants.CAMERA_ULTRA_WIDE_ANGLE -> PanoUltraWideAngle(requireActivity())
            Constants.CAMERA_180_PANORAMA -> AutoPanoStitcher(requireActivity(), PanoConstants.PANO_MODE_180)
            Constants.CAMERA_360_PANORAMA -> AutoPanoStitcher(requireActivity(), PanoConstants.PANO_MODE_360)
            Constants.CAMERA_QUICK_PANORAMA -> AutoPanoStitcher(requireActivity(), PanoConstants.PANO_MODE_NORMAL)
            Constants.CAMERA_SUPER_PANORAMA -> SuperPanoramaStitcher(requireActivity())
            else -> return
        }
        stitcher.setPanoStiticherListener(PanoListener(mode))
        panoStitcher = stitcher
        val rc = binding.recorderCtrlView
        rc.ivTakePicture.isActivated = true
        if (mode == Constants.CAMERA_FREE_PANORAMA) {
            // The hints to sweep the phone and the strip of what has been taken.
            panoPreview?.visibility = View.VISIBLE
            rc.ivGif.visibility = View.VISIBLE
            rc.tvyidongshouji.visibility = View.VISIBLE
        }
        notifyPanoramaState(mode, true)
        binding.recorderView.startPanorama(stitcher, larstDegree)
        stitcher.start()
    }

    private fun notifyPanoramaState(mode: Int, inProgress: Boolean) {
        when (mode) {
            Constants.CAMERA_ULTRA_WIDE_ANGLE -> gimbalService?.notifyUltraWideAngleState(inProgress)
            Constants.CAMERA_180_PANORAMA -> gimbalService?.notify180PanoramaState(inProgress)
            Constants.CAMERA_360_PANORAMA -> gimbalService?.notify360PanoramaState(inProgress)
        }
    }

    /**
     * A panorama session of [mode]: when it stops, the frames stop and the controls come back.
     */
    private inner class PanoListener(private val mode: Int) : OnPanoListener {
        override fun onStart() {
            Logger.d(TAG, "panorama $mode: the gimbal starts its sweep")
        }

        override fun onStop() {
            handler.post {
                panoStitcher = null
                if (view == null) return@post
                binding.recorderView.stopPanorama()
                val rc = binding.recorderCtrlView
                rc.ivTakePicture.isActivated = false
                rc.ivGif.visibility = View.GONE
                rc.tvyidongshouji.visibility = View.GONE
                panoPreview?.clear()
                panoPreview?.visibility = View.GONE
                notifyPanoramaState(mode, false)
            }
        }

        override fun onSuccess(path: String) {
            Logger.d(TAG, "panorama $mode stitched: $path")
        }

        override fun onComplete() {
            Logger.d(TAG, "panorama $mode complete")
        }

        override fun onError(code: Int, msg: String) {
            Logger.e(TAG, "panorama $mode: gimbal error $code $msg")
        }
    }

    /**
     * The gimbal's 180° and 360° panorama keys: the mode is chosen and its panorama started or
     * stopped.
     */
    private fun onGimbalPanoramaRequest(mode: Int, start: Boolean) {
        if (view == null || isRecording || start == (panoStitcher != null)) return
        if (start) {
            getMMKV().encode("mmkv_camera_video_or_photo", false)
            getMMKV().encode("mmkv_camera_phone_mode_selected", mode)
            onModeChanged()
        }
        startOrStopPanorama(mode)
    }

    override fun on180PanoramaRequest(start: Boolean) = onGimbalPanoramaRequest(Constants.CAMERA_180_PANORAMA, start)

    override fun on360PanoramaRequest(start: Boolean) = onGimbalPanoramaRequest(Constants.CAMERA_360_PANORAMA, start)

    private fun takePhotoAfterTimer() {
        // A press during the countdown is ignored.
        if (binding.recorderCtrlView.tvCountDown.visibility == View.VISIBLE) return
        val seconds = getMMKV().decodeInt("mmkv_camera_photo_timer_selected")
        if (seconds <= 0) {
            capturePhoto()
            return
        }
        countDown = seconds
        binding.recorderCtrlView.tvCountDown.text = countDown.toString()
        binding.recorderCtrlView.tvCountDown.visibility = View.VISIBLE
        handler.postDelayed(countDownTick, 1000)
    }

    /**
     * The photo goes through the media store to the app's images folder (TakePictureController adds
     * the watermark when mmkv_water_flag is set). While recording it is a frame of the video.
     */
    private fun capturePhoto() {
        applyFlash()
        binding.recorderView.takePicture(FileUtils.createPictureOutputFilename(), larstDegree)
    }

    private fun createVideoFilename(): String = "VID_" + videoNameFormat.format(Date()) + ".mp4"

    /**
     * Starts or stops the recording of the current video mode.
     */
    fun startOrStopVideo() {
        if (isRecording) {
            stopVideo()
        } else {
            startVideo()
        }
    }

    private fun startVideo() {
        val textureView = binding.recorderView
        val mode = getVideoMode()
        val fileName = createVideoFilename()
        val fps = if (getMMKV().decodeBool("mmkv_camera_setting_video_fps_60", false)) 60 else 30
        Logger.d(TAG, "startVideo mode $mode $fileName")
        applyFlash()
        val started = when (mode) {
            Constants.CAMERA_LIGHT_RAIL_VIDEO -> {
                textureView.startMovingLightVideo(fileName, larstDegree)
                true
            }
            // Captured at the high-speed rate and played at 30 fps.
            Constants.CAMERA_SLOW_MOTION -> {
                val highSpeedFps = cameraFeature()?.let { selectedHighSpeedSize(it) }?.fps ?: 30
                textureView.startRecord(fileName, highSpeedFps.toDouble(), 30, larstDegree, false)
            }
            // One frame per interval, played at 30 fps, without sound.
            Constants.CAMERA_STATIC_DELAY, Constants.CAMERA_MOTION_DELAY, Constants.CAMERA_TRACK_DELAY ->
                textureView.startRecord(fileName, getMMKV().decodeDouble("mmkv_camera_selected_timelapse_fps", 2.0), 30, larstDegree, false)
            else -> textureView.startRecord(fileName, 30.0, fps, larstDegree, true)
        }
        if (!started) {
            Logger.e(TAG, "startVideo failed")
            return
        }
        isRecording = true
        isLightTrailRecording = mode == Constants.CAMERA_LIGHT_RAIL_VIDEO
        val rc = binding.recorderCtrlView
        rc.tvTotalTime.visibility = View.GONE
        if (mode == Constants.CAMERA_STATIC_DELAY || mode == Constants.CAMERA_MOTION_DELAY || mode == Constants.CAMERA_TRACK_DELAY) {
            mStaticDelayOrTrackDelay = if (mode == Constants.CAMERA_TRACK_DELAY) 0 else 1
            mIsVideoStop = false
            val minutes = getMMKV().decodeInt("mmkv_camera_time_lapse_duration").coerceAtLeast(1)
            rc.tvTotalTime.text = "/" + Utils.formatDuration(minutes * 60)
            rc.tvTotalTime.visibility = View.VISIBLE
            // The track time-lapse ends when the gimbal has run the path.
            if (mode != Constants.CAMERA_TRACK_DELAY) {
                handler.postDelayed(timelapseEndRunnable, minutes * 60_000L)
            }
        }
        storyTimes?.let { startStorySegment(it) }
        rc.videoTimer.base = SystemClock.elapsedRealtime()
        rc.videoTimer.start()
        rc.timeLayout.visibility = View.VISIBLE
        updateModeViews()
        gimbalService?.notifyVideoRecordState(true)
    }

    private fun stopVideo() {
        if (!isRecording) return
        Logger.d(TAG, "stopVideo")
        isRecording = false
        handler.removeCallbacks(timelapseEndRunnable)
        handler.removeCallbacks(storySegmentEnd)
        hitchcockAnimator?.cancel()
        if (isLightTrailRecording) {
            binding.recorderView.stopMovingLightVideo()
        } else {
            binding.recorderView.stopRecord()
        }
        isLightTrailRecording = false
        onRecordingStopped()
    }

    private fun onRecordingStopped() {
        val rc = binding.recorderCtrlView
        rc.videoTimer.stop()
        rc.timeLayout.visibility = View.GONE
        updateModeViews()
        gimbalService?.notifyVideoRecordState(false)
        // A static or motion time-lapse ends with its recording; a track time-lapse when the
        // gimbal reports the end of the path.
        if (mStaticDelayOrTrackDelay == 1) {
            mIsVideoStop = true
            TimelapseStopAction(this).invoke()
        }
    }

    /**
     * Stops the self-timer countdown and the end timer of a time-lapse that may still be pending.
     */
    fun stopVoiceCallback() {
        handler.removeCallbacks(countDownTick)
        handler.removeCallbacks(timelapseEndRunnable)
        binding.recorderCtrlView.tvCountDown.visibility = View.GONE
    }

    /**
     * Leaves the time-lapse: type 1 the dialog was closed, 2 the path has been run, 3 the duration
     * could not be set. A track time-lapse is switched off on the gimbal first.
     */
    fun exitTimeLapseMode(type: Int) {
        Logger.e("轨迹延时测试", "退出延时摄影 type = $type")
        handler.removeCallbacks(timelapseEndRunnable)
        trackDelayDialog?.let {
            // Dismissing would call closeCallback again.
            it.closeCallback = ExitTimeLapseModeAction
            if (it.isShowing) it.dismiss()
        }
        trackDelayDialog = null
        if (getVideoMode() == Constants.CAMERA_TRACK_DELAY && timelapsePathService != null) {
            timelapsePathService!!.clearPoints()
            timelapsePathService!!.setTimelapsePhotographyEnabled(false) { result ->
                if (result) {
                    handler.post { if (view != null) TimelapseStopAction(this).invoke() }
                }
            }
        } else {
            TimelapseStopAction(this).invoke()
        }
    }

    /**
     * Time-lapse settings: the track time-lapse starts on the page that records points, the static
     * and motion ones on the duration page.
     */
    private fun showTimeLapseDialog(mode: Int) {
        val service = timelapsePathService ?: return
        if (trackDelayDialog?.isShowing == true) return
        val dialog = TrackDelayModeDialog(requireActivity(), service)
        val item = if (mode == Constants.CAMERA_TRACK_DELAY) 0 else 1
        dialog.addCallback = { service.recordPoint(TrackDelayPointCallback(this)) }
        dialog.startVideoCallback = TrackDelayModeAction(item, this)
        dialog.closeCallback = { exitTimeLapseMode(1) }
        if (mode == Constants.CAMERA_TRACK_DELAY) {
            service.clearPoints()
        } else {
            dialog.selectedCurrentItem(1)
        }
        trackDelayDialog = dialog
        dialog.show()
    }

    /**
     * Hitchcock: the chosen duration and zoom go to startHitchcock; zoom-out first jumps the preview
     * to the initial zoom.
     */
    private fun showHitchcockDialog() {
        if (hitchcockDialog?.isShowing == true) return
        val dialog = HitchcockModeDialog(requireActivity())
        dialog.startCallback = { duration, endZoom, isZoomIn -> startHitchcock(duration, endZoom, isZoomIn) }
        dialog.startZoomOutCallback = { _, endZoom, _ -> setZoomValue(endZoom.toFloat()) }
        dialog.closeCallback = { stopHitchcock() }
        hitchcockDialog = dialog
        dialog.show()
    }

    /**
     * Records while the zoom moves from 1x to endZoom (or back) over duration seconds, then stops.
     */
    private fun startHitchcock(duration: Int, endZoom: Int, isZoomIn: Boolean) {
        if (isRecording) return
        val from = if (isZoomIn) 1f else endZoom.toFloat()
        val to = if (isZoomIn) endZoom.toFloat() else 1f
        setZoomValue(from)
        startOrStopVideo()
        if (!isRecording) return
        hitchcockAnimator = ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration * 1000L
            addUpdateListener { setZoomValue(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    hitchcockAnimator = null
                    stopVideo()
                }
            })
            start()
        }
    }

    private fun stopHitchcock() {
        hitchcockAnimator?.cancel()
        stopVideo()
        hitchcockDialog = null
    }

    /**
     * Story ("Go Play"): the style chosen in CameraAutoRotationModeDialog gives the segments'
     * lengths.
     */
    private fun showAutoRotationModeDialog() {
        if (isRecording) return
        val dialog = CameraAutoRotationModeDialog(requireActivity())
        dialog.setRecordingTime = { name, times -> startStoryMode(name, times) }
        dialog.closeStoryModeCallback = { closeStoryMode() }
        dialog.show()
    }

    /**
     * Arms story mode: each press of the shutter records the next segment, of its length, while
     * the gimbal pans (its story scenes); after each, RecorderController shows the segments in
     * CameraAutoRotationRecordingDialog, where they are remade, or saved as one video.
     */
    private fun startStoryMode(name: String, times: ArrayList<Float>) {
        Logger.d(TAG, "story mode $name $times")
        getMMKV().encode("mmkv_camera_start_story_mode", true)
        getMMKV().encode("mmkv_camera_story_move_mode_sava", "Story")
        getMMKV().encode("mmkv_camera_story_mode_video_section_number", 0)
        storyTimes = times
        storyController = gimbalModule?.getStoryModeController()?.takeIf { it.init() }
        storyController?.setEnabled(true)
        binding.recorderCtrlView.rgImgCloseStory.visibility = View.VISIBLE
        setVideoMode(true)
    }

    /**
     * The segment of the stored section number: its length ends the recording, and the gimbal
     * pans 20° over it (angles in hundredths of a degree), to the right on even segments and back
     * on odd ones.
     */
    private fun startStorySegment(times: ArrayList<Float>) {
        val section = getMMKV().decodeInt("mmkv_camera_story_mode_video_section_number", 0).coerceIn(0, times.size - 1)
        val millis = (times[section] * 1000).toInt()
        binding.recorderView.setGoPlayTimeList(times)
        storyController?.setScene(StorySceneParams().apply {
            axis = 0
            startAngle = if (section % 2 == 0) -1000 else 1000
            last = section == times.size - 1
            appendStep(if (section % 2 == 0) 2000 else -2000, millis)
        })
        handler.postDelayed(storySegmentEnd, millis.toLong())
    }

    private fun closeStoryMode() {
        if (storyTimes == null && !getMMKV().decodeBool("mmkv_camera_start_story_mode", false)) return
        getMMKV().encode("mmkv_camera_start_story_mode", false)
        storyTimes = null
        handler.removeCallbacks(storySegmentEnd)
        storyController?.setEnabled(false)
        storyController?.destory()
        storyController = null
        if (view == null) return
        binding.recorderView.clearStoryVideoPathSparseArray()
        binding.recorderCtrlView.rgImgCloseStory.visibility = View.GONE
    }

    private fun showCameraModeDialog() {
        if (isRecording || !isCameraBound) return
        val controller = binding.recorderView.cameraController ?: return
        CameraModeDialog(requireActivity(), controller).show()
    }

    private fun showMoreSettingsDialog() {
        val feature = cameraFeature() ?: return
        // One sheet per camera: shown again, it marks its cells from the stored choices (onShow).
        if (moreSettingsDialog == null || moreSettingsFeature !== feature) {
            moreSettingsDialog = CameraMoreSettingsDialog(requireActivity(), feature)
            moreSettingsFeature = feature
        }
        moreSettingsDialog!!.show()
    }

    /**
     * The gimbal menu key opens the two-wheel menu and presses it again to close it.
     */
    private fun showMenuDialog() {
        if (menuDialog?.isShowing == true) {
            menuDialog!!.dismiss()
            return
        }
        val dialog = CameraMenuDialog(requireActivity())
        dialog.menuDismissCallback = MenuClickJoyCtrlAction(this)
        dialog.readParameters()
        menuDialog = dialog
        dialog.show()
        gimbalService?.notifyJoyCtrlMenuState(true)
    }

    /**
     * Follow modes of the gimbal: lock, pan follow, pan and tilt follow, full follow.
     */
    private fun showFollowModePopup() {
        val service = gimbalService ?: return
        if (!BLUTOOTH_OK) {
            ToastUtils.showShort(getString(R.string.tv_ble_not_connected))
            return
        }
        val popupBinding = CameraPopuwindowLayoutBinding.inflate(layoutInflater)
        val popup = PopupWindow(popupBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val items = listOf(
            popupBinding.popuLayout1 to popupBinding.imgCameraPopuView1,
            popupBinding.popuLayout2 to popupBinding.imgCameraPopuView2,
            popupBinding.popuLayout3 to popupBinding.imgCameraPopuView3,
            popupBinding.popuLayout4 to popupBinding.imgCameraPopuView4
        )
        items.forEachIndexed { mode, (layout, image) ->
            image.isSelected = mode == followMode
            layout.rotation = panoViewRotation.toFloat()
            layout.setOnClickListener {
                service.setFollowMode(mode)
                popup.dismiss()
            }
        }
        followModePopup = popup
        popup.showAsDropDown(binding.recorderCtrlView.ivGimbalFollowMode)
    }

    private fun openAlbum() {
        val className = mediaEditModule?.getAlbumActivityClassName() ?: return
        startActivity(Intent().setClassName(requireContext(), className))
        albumOpened = true
        gimbalService?.notifyAlbumState(true)
    }

    /**
     * Switches between the front and the rear camera.
     */
    private fun switchCamera() {
        if (isRecording || cameraIdList.size < 2) return
        val useFront = getMMKV().decodeInt("mmkv_camera_pos") != 1
        getMMKV().encode("mmkv_camera_pos", if (useFront) 1 else 0)
        bindCamera()
        gimbalService?.notifyAppCameraSwitch(useFront)
    }

    /**
     * Flash on: the torch while in video mode, the flash at capture in photo mode.
     */
    private fun applyFlash() {
        val type = when {
            !getMMKV().decodeBool("mmkv_camera_flash_mode", false) -> ICameraController.FLASH_OFF
            isVideoMode() -> ICameraController.FLASH_TORCH
            else -> ICameraController.FLASH_ON
        }
        binding.recorderView.cameraController?.openFlash(type)
    }

    private fun changeFilter(key: String) {
        FilterManager.curFilterKey = key
        binding.recorderView.setChangeFilter(FilterManager.generalFilter(key))
    }

    override fun onFilterSelected(imageFilter: GPUImageFilter) {
        binding.recorderView.setChangeFilter(imageFilter)
    }

    /** The preview's filter while real-time AI colour runs; it applies each table the model makes. */
    private var aiFilter: AILutFilter? = null
    private val realTimeAICallback = RealTimeAIController.CallBack { lut -> aiFilter?.setLUTBitmap(lut) }

    /**
     * Real-time AI colour: the preview frames go to the AI model and its look-up tables colour the
     * preview. Off, the chosen filter comes back.
     */
    private fun setRealTimeAI(on: Boolean) {
        if (on) {
            aiFilter = AILutFilter(resources)
            binding.recorderView.setChangeFilter(aiFilter!!)
            binding.recorderView.startRealTimeAI(realTimeAICallback)
        } else {
            binding.recorderView.stopRealTimeAI()
            aiFilter = null
            changeFilter(FilterManager.curFilterKey)
        }
    }

    private fun focusAt(x: Int, y: Int) {
        val controller = binding.recorderView.cameraController ?: return
        canvasView?.setSize(x, y)
        if (controller.setFocus(x, y)) {
            canvasView?.setFocus_start()
        }
    }

    override fun focusStart(msg: Message?) {
        handler.post { canvasView?.setFocus_start() }
    }

    override fun focusComplete() {
        handler.post {
            canvasView?.setFocus_complete()
            handler.postDelayed({ canvasView?.clearCanvas() }, 1000)
        }
    }

    override fun focusError() {
        handler.post {
            canvasView?.setFocus_error()
            handler.postDelayed({ canvasView?.clearCanvas() }, 1000)
        }
    }

    /**
     * One zoom step of 0.1x, at most one every 150 ms, from the zoom the camera runs at
     * (CameraController stores it with every frame).
     */
    private fun zoomStep(zoomIn: Boolean) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastZoomStepTime < 150) return
        lastZoomStepTime = now
        val max = cameraFeature()?.maxzoom ?: 1f
        val current = getMMKV().decodeFloat("mmkv_fy_camera_current_zoom_value", zoomValue)
        setZoomValue((current + if (zoomIn) 0.1f else -0.1f).coerceIn(1f, max.coerceAtLeast(1f)))
    }

    private fun setZoomValue(value: Float) {
        zoomValue = value
        binding.recorderView.cameraController?.setZoom(value)
        getMMKV().encode("mmkv_fy_camera_current_zoom_value", value)
        // The W/T ruler keeps 0..(max-1)*10 for 1x..max.
        cameraProController?.setWTPercentageValue((value - 1) * 10)
        cameraProController?.gimbalZoomValue(value)
    }

    private fun setFocusValue(value: Float) {
        mfValue = value
        binding.recorderView.cameraController?.setLenFocusPercentage(value)
        cameraProController?.setMFPercentageValue(value)
    }

    /**
     * Points the gimbal's dial wheel at zoom or focus and shows that ruler.
     */
    private fun setDialWheelTarget(target: Int) {
        getMMKV().encode("mmkv_fy_camera_dial_wheel_ctrl_target", target)
        showDialWheelTarget()
        if (target == DIAL_TARGET_ZOOM) {
            gimbalService?.setDialWheelCtrlTarget(target, WtSwitchCallback(this))
        } else {
            gimbalService?.setDialWheelCtrlTarget(target, AfSwitchCallback(this))
        }
    }

    /**
     * Shows the W/T or the AF ruler, whichever the dial wheel drives (mmkv_fy_camera_dial_wheel_ctrl_target).
     */
    private fun showDialWheelTarget() {
        val rc = binding.recorderCtrlView
        val target = if (getMMKV().containsKey("mmkv_fy_camera_dial_wheel_ctrl_target")) {
            getMMKV().decodeInt("mmkv_fy_camera_dial_wheel_ctrl_target")
        } else -1
        rc.mWTLayout.visibility = if (target == DIAL_TARGET_ZOOM) View.VISIBLE else View.GONE
        rc.mAFLayout.visibility = if (target == DIAL_TARGET_FOCUS) View.VISIBLE else View.GONE
        rc.ivWT.isSelected = target == DIAL_TARGET_ZOOM
        rc.ivAF.isSelected = target == DIAL_TARGET_FOCUS
    }

    /**
     * Reads the gimbal's dial wheel target; DialWheelTargetCallback stores it.
     */
    private fun readDialWheelTarget() {
        gimbalService?.getDialWheelCtrlTarget { target ->
            DialWheelTargetCallback(target)
            handler.post { if (view != null) showDialWheelTarget() }
        }
    }

    /**
     * Professional mode (mmkv_professional_mode): the parameter list with its rulers. The switch
     * posts professional_mode_notify before it stores the key, so the event's value comes as [on].
     */
    private fun initProfessionalMode(on: Boolean = getMMKV().decodeBool("mmkv_professional_mode", false)) {
        val rc = binding.recorderCtrlView
        val feature = cameraFeature()
        if (feature != null && on) {
            val controller = cameraProController
                ?: CameraParameterController(feature, rc.lvCameraParameter, rc.cameraParameterRule, rc.rulerView, this)
            cameraProController = controller
            controller.initialCameraParameter()
            getMMKV().decodeString("mmkv_fy_camera_professional_mode_current_value")?.let {
                controller.cameraParamChangeToKey(it)
            }
            controller.setRotations(panoViewRotation)
            rc.lvCameraParameter.visibility = View.VISIBLE
        } else {
            cameraProController?.closeView()
            cameraProController = null
            rc.lvCameraParameter.visibility = View.GONE
        }
    }

    /**
     * A ruler or a gimbal key moved a parameter: W/T and MF come as Floats (W/T 0..(max-1)*10 for
     * 1x..max, MF 0..100), EV, EXP, ISO and AWB as the index into their lists.
     */
    override fun onParameterChanged(key: String, value: Any?) {
        val controller = binding.recorderView.cameraController ?: return
        Logger.d(TAG, "onParameterChanged $key $value")
        when (key) {
            CameraParameterController.WT -> {
                zoomValue = 1 + (value as Float) / 10
                controller.setZoom(zoomValue)
                getMMKV().encode("mmkv_fy_camera_current_zoom_value", zoomValue)
            }
            CameraParameterController.MF -> {
                mfValue = value as Float
                controller.setLenFocusPercentage(mfValue)
            }
            CameraParameterController.EV -> controller.setControlEV(value as Int)
            CameraParameterController.EXP -> controller.setControlEXP(value as Int)
            CameraParameterController.ISO -> controller.setControlISO(value as Int)
            CameraParameterController.AWB -> controller.setControlAWB(value as Int)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventData) {
        if (view == null) return
        val rc = binding.recorderCtrlView
        when (data.action) {
            "com.feiyu.camera.mode_notify" -> {
                val mode = data.value as Int
                onModeChanged()
                // These modes are set up in their own dialog before they shoot.
                when (mode) {
                    Constants.CAMERA_STATIC_DELAY, Constants.CAMERA_MOTION_DELAY, Constants.CAMERA_TRACK_DELAY -> showTimeLapseDialog(mode)
                    Constants.CAMERA_HITCHCOCK -> showHitchcockDialog()
                }
            }
            "com.feiyu.camera.switch_video_or_photo_notify" -> setVideoMode(data.value as Boolean)
            "com.feiyu.camera.flash_mode_notify" -> applyFlash()
            "com.feiyu.camera.girdline_notify" -> {
                gridLinesCanvas?.visibility = if (getMMKV().decodeInt("mmkv_camera_grid_line_selected") == 0) View.GONE else View.VISIBLE
                gridLinesCanvas?.invalidate()
            }
            "com.feiyu.camera.beauty" -> changeFilter(if (data.value == true) FilterManager.FILTER_KEY_BEAUTY else FilterManager.DEFAULT_FILTER_KEY)
            "com.feiyu.camera.filter_notify" -> {
                if (filterChooser == null) {
                    filterChooser = FilterChooser(rc.listFilters, this)
                }
                rc.listFilters.visibility = if (rc.listFilters.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            "com.feiyu.camera.real_time_ai_notify" -> setRealTimeAI(data.value == true)
            "com.feiyu.camera.gesture_distinguish_notify" -> setGestureRecognition(data.value as Boolean)
            "com.feiyu.camera.ai_power_setting_notify" -> gimbalService?.setAIModulePower(data.value as Boolean, AiPowerFailCallback)
            "com.feiyu.camera.professional_mode_notify" -> initProfessionalMode(data.value == true)
            "com.feiyu.camera.resolution_notify" -> if (!isRecording) applyCameraSize()
            "com.feiyu.camera.panoramic_resolution" -> applyPanoSize()
            "com.feiyu.camera.story_mode_status_notify" -> if (data.value == true) showAutoRotationModeDialog() else closeStoryMode()
            "com.feiyu.camera.close_story_mode_notify" -> closeStoryMode()
            "com.feiyu.camera.switch_the_rear_camera_notify" -> {
                if (!isRecording && getMMKV().decodeInt("mmkv_camera_pos") != 1) bindCamera()
            }
            // ChooseVoiceSrcDialog posts the source it switched to; the advanced settings post no
            // value, and the audio input stored there (mmkv_radio_mode) is switched to.
            "com.feiyu.camera.current_voice_src" -> if (data.value == null) {
                if (getMMKV().decodeString("mmkv_radio_mode", getString(R.string.voice_src_phone)) == getString(R.string.voice_src_phone)) {
                    voiceSrcDialog().stopBluetoothSco()
                } else {
                    voiceSrcDialog().startBluetoothSco()
                }
            } else {
                rc.ivVoicePhone.isSelected = data.value == true
            }
            "com.feiyu.camera.timelapse_duration_notify" -> {
                val minutes = getMMKV().decodeInt("mmkv_camera_time_lapse_duration").coerceAtLeast(1)
                rc.tvTotalTime.text = "/" + Utils.formatDuration(minutes * 60)
            }
        }
    }

    // ---------------------------------------------------------------- gimbal

    override fun onBleConnectionChange(model: String, series: Int, officialModel: String, protocolType: Int, state: Int) {
        if (view == null) return
        val connected = state == 2
        Logger.d(TAG, "onBleConnectionChange $model $state")
        BLUTOOTH_OK = connected
        getMMKV().encode("mmkv_camera_ble_connection_success", connected)
        getMMKV().encode("mmkv_camera_bluetooth_connected", connected)
        val rc = binding.recorderCtrlView
        rc.ivBluetooth.isSelected = connected
        if (connected) {
            gimbalModel = officialModel.ifEmpty { model }
            getMMKV().encode("mmkv_CAMERA_gimbal_Model", model)
            gimbalService?.pushCameraModeChange(currentCameraMode)
            readDialWheelTarget()
            if (model == "SCORP_Mini2" || model == "SCORP_M2P" || model == "SCORP_M3P" || model == "SCORP_Mini3") {
                gimbalService?.getAIModulePower(AiPowerSwitchCallback)
            }
        } else {
            followMode = -1
            rc.ivBleRemoteConnectStatus.visibility = View.GONE
            rc.mWTLayout.visibility = View.GONE
            rc.mAFLayout.visibility = View.GONE
        }
        // Some models have no W/T and MF rows.
        if (cameraProController != null) {
            cameraProController = null
            initProfessionalMode()
        }
    }

    override fun onGimbalState(
        followMode: Int, courseAngle: Float, rollAngle: Float, pitchAngle: Float, batLevel: Int,
        taskType: Int, verticalAvailable: Int, installOrientation: Int, bleRemoteState: Int, originData: ByteArray?
    ) {
        // The panorama stitchers level their shots with the roll angle.
        EventBus.getDefault().post(EventData("com.feiyu.camera.gimbal_state_notify", rollAngle))
        if (view == null) return
        val rc = binding.recorderCtrlView
        if (this.followMode != followMode) {
            this.followMode = followMode
            rc.ivGimbalFollowMode.setImageLevel(followMode)
        }
        rc.ivBleRemoteConnectStatus.visibility = if (bleRemoteState == 1) View.VISIBLE else View.GONE
    }

    override fun onPhotoKeyDown() {
        if (view == null) return
        // While recording, the photo key takes a frame of the video.
        if (isRecording) {
            binding.recorderView.takePicture(FileUtils.createPictureOutputFilename(), larstDegree)
        } else {
            takePicture()
        }
    }

    /**
     * The gimbal's burst key: while it is held, a frame of the preview is saved every
     * BURST_INTERVAL_MS.
     */
    override fun onContinueShooting(enable: Boolean) {
        if (view == null) return
        handler.removeCallbacks(burstShot)
        if (enable) {
            burstShot.run()
        }
    }

    private val burstShot = object : Runnable {
        override fun run() {
            binding.recorderView.takePictureContinuousShooting(FileUtils.createPictureOutputFilename(), larstDegree)
            handler.postDelayed(this, BURST_INTERVAL_MS)
        }
    }

    override fun onVideoKeyDown() {
        if (view == null) return
        if (!isVideoMode()) {
            setVideoMode(true)
        }
        takePicture()
    }

    override fun onVideoRecordRequest(start: Boolean) {
        if (view == null || start == isRecording) return
        if (start && !isVideoMode()) {
            setVideoMode(true)
        }
        takePicture()
    }

    override fun onSwitchCameraMode() {
        if (view == null) return
        setVideoMode(!isVideoMode())
    }

    override fun onSwitchCamera() {
        if (view == null) return
        switchCamera()
    }

    override fun onSmartFollow() {
        if (view == null) return
        setSmartFollow(!getMMKV().decodeBool("mmkv_camera_smart_follow", false))
    }

    override fun onMenuClick() {
        if (view == null) return
        showMenuDialog()
    }

    override fun onMenuItemSelected(direction: Int) {
        // CameraMenuDialog moves its wheels on 1 up, 2 down, 3 left, 4 right.
        EventBus.getDefault().post(EventData("com.feiyu.camera.menu_item_selected_notify", direction))
    }

    override fun onZoom(type: Int, speed: Int) {
        ZoomHandler.instance.updateOriginalZoomState(type, speed)
    }

    override fun onZoom2(type: Int, speed: Int) {
        ZoomHandler.instance.updateOriginalZoomState01(type, speed)
    }

    override fun onFollowFocus(action: Int, speed: Int) {
        ZoomHandler.instance.updateOriginalFollowFocus(action, speed)
    }

    override fun onFocusing() {
        if (view == null) return
        focusAt(binding.touchViewContainer.width / 2, binding.touchViewContainer.height / 2)
    }

    override fun onAdjustParam(action: Int, speed: Int) {
        cameraProController?.gimbalZoom(action == 1)
    }

    override fun onSwitchCameraParamSetting() {
        cameraProController?.cameraParamChange()
    }

    override fun onDialWheelCtrlTargetChange() {
        if (view == null) return
        readDialWheelTarget()
    }

    override fun onAlbumOperation(action: Int) {
        if (view == null || action == 0) return
        openAlbum()
    }

    override fun onCameraPageFinishRequest() {
        activity?.finish()
    }

    // ---------------------------------------------------------------- preview errors and overlays

    override fun exitForError() {
        activity?.finish()
    }

    override fun onObjectTrackInitFailed() {
        close(FaceObjectCavas.TYPE_OBJECT)
    }

    override fun onRecordingError(what: Int, extra: Int) {
        Logger.e(TAG, "onRecordingError $what $extra")
        // MyTextureView has stopped the recorder and reopens the camera.
        if (isRecording) {
            isRecording = false
            isLightTrailRecording = false
            handler.removeCallbacks(timelapseEndRunnable)
            onRecordingStopped()
        }
    }

    override fun changeType(current_mode: Int) {
        trackingView?.visibility = if (current_mode == FaceObjectCavas.OBJECT_MODE) View.VISIBLE else View.GONE
        faceCanvasView?.visibility = if (current_mode == FaceObjectCavas.FACE_MODE) View.VISIBLE else View.GONE
        // The camera reports the faces it finds with each capture result (onDrawFace).
        binding.recorderView.cameraController?.openFace(current_mode == FaceObjectCavas.FACE_MODE)
    }

    /**
     * Closes the object (TYPE_OBJECT) or face (TYPE_FACE) overlay and stops what it drives.
     */
    override fun close(type: Int) {
        if (view == null) return
        if (type == FaceObjectCavas.TYPE_OBJECT) {
            binding.recorderView.stopObjectTracking()
            trackingView?.cleanTrackerRect()
            trackingView?.visibility = View.GONE
            getMMKV().encode("mmkv_fy_camera_mtracker_istracking", false)
            stopTrackerThread()
        } else if (type == FaceObjectCavas.TYPE_FACE) {
            processFaceThread?.stopThread()
            processFaceThread = null
            faceCanvasView?.isTrack = false
            binding.recorderView.cameraController?.openFace(false)
            faceCanvasView?.clearCanvas()
            faceCanvasView?.visibility = View.GONE
        }
        binding.recorderCtrlView.ivClearFaceObject.visibility = View.GONE
    }

    // ---------------------------------------------------------------- tracking

    /**
     * ivFaceObject: the face/object chooser; the tracking guide comes over it until "don't show
     * again" is ticked (mmkv_camera_nononononono).
     */
    private fun showFaceObjectChooser() {
        val chooser = binding.recorderCtrlView.layoutFaceObject
        chooser.visibility = if (chooser.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        if (chooser.visibility == View.VISIBLE && !getMMKV().decodeBool("mmkv_camera_nononononono", false)) {
            CameraTrackGuideDialog(requireActivity()).show()
        }
    }

    /**
     * Face mode follows a tapped face, object mode a box dragged on the preview.
     */
    private fun chooseFaceObject(mode: Int) {
        binding.recorderCtrlView.layoutFaceObject.visibility = View.GONE
        close(if (mode == FaceObjectCavas.FACE_MODE) FaceObjectCavas.TYPE_OBJECT else FaceObjectCavas.TYPE_FACE)
        changeType(mode)
    }

    /**
     * Smart follow (ivZNGS, the gimbal's smart follow key): the head tracker finds the person, the
     * box goes to the tracking view and MTrackerThreadNew steers the gimbal toward it.
     */
    private fun setSmartFollow(on: Boolean) {
        getMMKV().encode("mmkv_camera_smart_follow", on)
        getMMKV().encode("mmkv_fy_camera_mtracker_istracking", on)
        binding.recorderCtrlView.ivZNGS.isSelected = on
        val box = trackingView ?: return
        if (on) {
            box.visibility = View.VISIBLE
            box.status = MObjectTrackingViewNew.STATUS_DRAWING
            box.status = MObjectTrackingViewNew.STATUS_TRACKING
            binding.recorderView.startHeadTrack(this)
            startTrackerThread()
        } else {
            binding.recorderView.stopHeadTrack()
            box.cleanTrackerRect()
            box.visibility = View.GONE
            stopTrackerThread()
        }
        gimbalService?.notifySmartFollowCompositionState(on)
    }

    /**
     * Gesture control (settings sheet): every 5th frame goes to the gesture detector.
     */
    private fun setGestureRecognition(on: Boolean) {
        isStartOpenGesture = on
        if (on) {
            binding.recorderView.startGestureRecognition(this)
            binding.recorderView.setGestureOrientation(mOrientationValue)
        } else {
            binding.recorderView.stopGestureRecognition()
        }
    }

    private fun startTrackerThread() {
        if (trackerThread != null) return
        readJoystickParams()
        trackerThread = MTrackerThreadNew(requireActivity(), trackingView!!, this).also { it.start() }
    }

    private fun stopTrackerThread() {
        trackerThread?.stopThread()
        trackerThread = null
    }

    private fun readJoystickParams() {
        gimbalService?.getJoystickParams { courseReverse, courseSpeed, pitchReverse, pitchSpeed ->
            joystickCourseReverse = courseReverse
            joystickCourseSpeed = courseSpeed
            joystickPitchReverse = pitchReverse
            joystickPitchSpeed = pitchSpeed
        }
        gimbalService?.getGimbalInstallationMode { installationMethod = it }
    }

    /** Frame-to-view scale of the tracker frames (width, height). */
    private fun frameToView(frameW: Int, frameH: Int): Pair<Float, Float> {
        val box = trackingView!!
        return box.width.toFloat() / frameW to box.height.toFloat() / frameH
    }

    override fun onTouchActionUp(mLeft: Int, mTop: Int, mRectWidth: Int, mRectHeight: Int) {
        // Only a box drawn in object mode starts object tracking.
        if (trackingView?.visibility != View.VISIBLE || getMMKV().decodeBool("mmkv_camera_smart_follow", false)) return
        val (sx, sy) = frameToView(ObjectStrackController.DEF_WIDTH, ObjectStrackController.DEF_HEIGHT)
        getMMKV().encode("mmkv_fy_camera_mtracker_istracking", true)
        binding.recorderView.startObjectTracking(
            (mLeft / sx).toInt(), (mTop / sy).toInt(), (mRectWidth / sx).toInt(), (mRectHeight / sy).toInt(), this
        )
        startTrackerThread()
        binding.recorderCtrlView.ivClearFaceObject.visibility = View.VISIBLE
    }

    override fun onTouchActionDown() {}

    override fun onDraw(canvas: Canvas, rect: Rect, lost: Boolean) {}

    /** Bit 10 of the result marks a start the tracker refused. */
    override fun onObjectTrackStartResult(result: Int) {
        if ((result and 1024) == 1024) {
            handler.post {
                if (view != null) {
                    FileUtils.showToast(requireContext(), getString(R.string.tv_tracking_init_failed))
                    close(FaceObjectCavas.TYPE_OBJECT)
                }
            }
        }
    }

    override fun onObjectTrackUpdasteResult(x: Int, y: Int, width: Int, height: Int, isGet: Int) {
        handler.post {
            val box = trackingView ?: return@post
            if (isGet == 1) {
                val (sx, sy) = frameToView(ObjectStrackController.DEF_WIDTH, ObjectStrackController.DEF_HEIGHT)
                box.status = MObjectTrackingViewNew.STATUS_TRACKING
                box.drawObject((x * sx).toInt(), (y * sy).toInt(), ((x + width) * sx).toInt(), ((y + height) * sy).toInt(), isGet)
            } else {
                box.status = MObjectTrackingViewNew.STATUS_WARNING
            }
        }
    }

    override fun stopObjectStrack(result: Boolean) {
        handler.post { close(FaceObjectCavas.TYPE_OBJECT) }
    }

    override fun ObjectTrackFingerIsDown(): Boolean = trackingView?.status == MObjectTrackingViewNew.STATUS_DRAWING

    /** [x1, y1, x2, y2, found, ...] in head-tracker frame pixels. */
    override fun onHeadTrackUpdasteResult(result: FloatArray) {
        handler.post {
            val box = trackingView ?: return@post
            val (sx, sy) = frameToView(HeadTrackController.DEF_WIDTH, HeadTrackController.DEF_HEIGHT)
            box.drawObject((result[0] * sx).toInt(), (result[1] * sy).toInt(), (result[2] * sx).toInt(), (result[3] * sy).toInt(), result[4].toInt())
        }
    }

    override fun stopHeadTrack(result: Boolean) {
        handler.post { if (view != null) setSmartFollow(false) }
    }

    /** A recognised gesture is the shutter. */
    override fun onGestureRecognitionResult(result: IntArray) {
        handler.post { if (view != null) takePicture() }
    }

    override fun onDrawFace(rect: FaceData) {
        handler.post { if (faceCanvasView?.visibility == View.VISIBLE) faceCanvasView!!.drawFace(rect) }
    }

    override fun onClearFace() {
        handler.post { faceCanvasView?.clearCanvas() }
    }

    override fun onMoveJoystick(course: Int, pitch: Int) {
        gimbalService?.controlJoystick(false, course, pitch)
    }

    override fun getCameraMode(): Int = currentCameraMode

    override fun getCameraLens(): Boolean = getMMKV().decodeInt("mmkv_camera_pos") == 1

    override fun getGimbalModel(): String? = getMMKV().decodeString("mmkv_CAMERA_gimbal_Model", "")

    override fun getInstallationMethod(): Int = installationMethod

    override fun getScreenRotationOrientation(): Int = larstViewDirection

    override fun getJoystickCourseSpeed(): Int = joystickCourseSpeed

    override fun getJoystickPitchSpeed(): Int = joystickPitchSpeed

    override fun getJoystickCourseIfReverse(): Int = joystickCourseReverse

    override fun getJoystickPitchIfReverse(): Int = joystickPitchReverse
}
