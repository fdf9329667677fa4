/*
 * Renders a camera preview through OpenGL ES and copies each frame out to several EGL surfaces:
 * the screen, a video recorder, frame shots, object tracking, gesture recognition, head tracking,
 * real-time AI, streaming, panorama and a story cache. Each frame draws the camera texture into
 * one content framebuffer. In stack and moving-light modes that draw also blends in a stored
 * previous frame. That single content texture is then redrawn into every active surface, each with
 * its own viewport and rotation. Public start/stop methods flip a flag on the caller's thread and
 * queue the EGL surface creation or destruction with queueEvent, while UI work goes back through
 * post. The camera opens only after onEglCreated has stored the EGL handles and onSurfaceCreated
 * has built the content framebuffer object, texRect and the full-screen program.
 */
package com.telnevia.android.camera.gl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaRecorder
import android.opengl.GLES20
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.Size

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.android.camera.R
import com.telnevia.android.camera.camera.CameraController
import com.telnevia.android.camera.camera.CameraFBObject
import com.telnevia.android.camera.camera.ICameraController
import com.telnevia.android.camera.camera.VideoSize
import com.telnevia.android.camera.dialog.CameraAutoRotationRecordingDialog
import com.telnevia.android.camera.filter.AILutFilter
import com.telnevia.android.camera.filter.FilterManager
import com.telnevia.android.camera.filter.GPUImageFilter
import com.telnevia.android.camera.filter.MovingLightFilter
import com.telnevia.android.camera.filter.StackPicturesFilter
import com.telnevia.android.camera.filter.TransitioneRotateScaleFadeFilter
import com.telnevia.android.camera.picture.FrameShotController
import com.telnevia.android.camera.picture.GestureRecognitionController
import com.telnevia.android.camera.picture.HeadTrackController
import com.telnevia.android.camera.picture.ObjectStrackController
import com.telnevia.android.camera.picture.PanoramaController
import com.telnevia.android.camera.picture.RealTimeAIController
import com.telnevia.android.camera.picture.StreamController
import com.telnevia.android.camera.picture.TakePictureController
import com.telnevia.android.camera.record.RecorderController
import com.telnevia.android.camera.record.StoryCacheController
import com.telnevia.android.camera.stream.VCamPublisherImpl
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.android.camera.widget.IPanoStitcher
import com.telnevia.basic.util.getMMKV
import com.telnevia.objtrack.MObjectTrackingViewNew

import java.io.File
import java.nio.ByteBuffer
import java.util.ArrayList

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import javax.microedition.khronos.opengles.GL10

/**
 * Serves as its own Renderer, EGLBinder and SurfaceTexture listener (wired in init), so the base
 * class reports EGL creation to onEglCreated, GL setup to onSurfaceCreated and each frame to
 * onDrawFrame. Most modes use a pair of fields: a Boolean flag that onDrawFrame checks and an
 * EGLSurface built or destroyed inside queueEvent. A mode draws only when its flag is set and its
 * surface exists.
 */
@Suppress("UNUSED_PARAMETER")
class MyTextureView : RecorderTextureView, Renderer, EGLBinder {

    /**
     * Created once in init. The setter is private, so outside code can reach the controller but
     * cannot replace it.
     */
    var cameraController: CameraController? = null
        private set
    /**
     * Offscreen framebuffer that every frame is first rendered into. Its texture is what the
     * preview, recorder, frame shots and analysis surfaces all sample. It is created in
     * onSurfaceCreated but only gets a size from initFBO in generalCameraSurface, so it is unsized
     * until the camera has been opened once.
     */
    private var content: ContentFBObject? = null
    private var mFullScreen: FullFrameRect? = null
    private var texRect: CanvasRectangle? = null
    /**
     * EGL handles supplied by onEglCreated. Every extra EGLSurface here is created from this
     * display and config and made current with this context.
     */
    private var mEgl: EGL10? = null
    private var eglContext: EGLContext? = null
    private var eglDisplay: EGLDisplay? = null
    private var eglConfig: EGLConfig? = null
    /**
     * Set by onEglCreated and cleared by onDestroyEgl. resume and setCameraSize open or reopen the
     * camera only while it is true, because openCamera queues GL work.
     */
    private var eglCreated = false
    /**
     * The view's own EGL surface. drawContent and drawStackPictureContent make it current to
     * render into the content framebuffer, and drawPreviewSurface draws to it on screen.
     */
    private var windowEGLSurface: EGLSurface? = null
    /**
     * Wraps the recorder's input Surface on the GL recording path. It is created in a queued block
     * after initRecorder succeeds and destroyed by stopRecord or stopMovingLightVideo.
     */
    private var recordEGLSurface: EGLSurface? = null
    private var headTrackEGLSurface: EGLSurface? = null
    private var realTimeAIEGLSurface: EGLSurface? = null
    private var streamEGLSurface: EGLSurface? = null
    /**
     * Video size in the order passed to setCameraSize. The camera texture is allocated at this
     * size, while contentWidth and contentHeight hold the swapped pair.
     */
    private var cameraWidth = 0
    private var cameraHeight = 0
    private var cameraFBObject: CameraFBObject? = null
    /**
     * Drives drawRecording in onDrawFrame. It is set only after the recorder EGL surface exists
     * and startRecording has been called. It stays false on the high-speed path.
     */
    private var isRecording = false
    /**
     * True when the last startRecord chose the high-speed path. stopRecord reads it to pick the
     * matching teardown.
     */
    var isHighSpeedRecroding = false
    private var mRecorderController: RecorderController? = null
    private var mPictureController: TakePictureController? = null
    private var mObjectTrackController: ObjectStrackController? = null
    private var objectTrackEGLSurface: EGLSurface? = null
    private var gestureRecognitionEGLSurface: EGLSurface? = null
    private var screenshotEGLSurface: EGLSurface? = null
    /**
     * Device rotation in degrees from the latest startRecord, takePicture, startPanorama, stack or
     * moving-light call. The recorder, frame shots, panorama and story cache pass it to drawFrame,
     * and a value of 90 or 270 swaps the width and height of those targets.
     */
    private var mRotate = 0
    private var isObjectTracking = false
    /**
     * Failed attempts at building the object tracking EGL surface. It is reset to 0 on start and
     * on success, and compared against MAX_OBJECT_TRACK_RETRY in retryCreateSurface.
     */
    private var objectTrackRetryCount = 0
    private var mGestureRecognitionController: GestureRecognitionController? = null
    private var isGestureRecognitioning = false
    private var mHeadTrackController: HeadTrackController? = null
    private var isHeadTracking = false
    private var mRealTimeAIController: RealTimeAIController? = null
    private var isRealTimeAIing = false
    private var streamController: StreamController? = null
    private var isStreaming = false
    /**
     * Holds the previous composited frame for stack and moving-light modes. It exists only between
     * generalStackPictureRect and releaseStackPictureRect, both of which run inside queueEvent.
     */
    private var previousFrameFBO: ContentFBObject? = null
    private var stackPictureRect: StackRectangle? = null
    private var storyCacheController: StoryCacheController? = null
    private var errorCallback: OnErrorCallback? = null
    /**
     * Frame counter over a window of roughly five seconds. onDrawFrame resets it when more than
     * 5000 ms have passed since lastFrame, and uses it to feed gesture recognition on every fifth
     * frame.
     */
    private var frame = 0
    private var lastFrame: Long = 0
    private var filter: GPUImageFilter? = null
    private var pictureWidth = 0
    private var pictureHeight = 0
    /**
     * Size of the content framebuffer: the video size with width and height swapped, so a 1920 x
     * 1080 video gives 1080 x 1920 content. stopRecord restores this pairing from cameraWidth and
     * cameraHeight.
     */
    private var contentWidth = 0
    private var contentHeight = 0
    private var videoWidth = 0
    private var videoHeight = 0
    var isStackPicWorking = false
    var isMovingLightWorking = false
    /**
     * False means the next stack or moving-light frame is the first one. That frame draws the
     * plain camera image and seeds previousFrameFBO. onDrawFrame sets the flag and the stop
     * methods clear it.
     */
    private var isStackPicFirstFrame = false
    var shouldApplyTransision = false
    private var takingFastPicture = 0
    private var isTakingPicture = false
    // 全景图宽高
    private var panoWidth = 0
    private var panoHeight = 0
    private var isPanoramaWorking = false
    /**
     * Built fresh by each startPanorama. Its width and height set drawPanorama's viewport.
     */
    private var panoramaController: PanoramaController? = null

    /**
     * Returns the recorder controller's updateMicStatus value while recording, and 0 otherwise,
     * including when no recorder controller exists yet.
     */
    val recorderDB: Int
        get() = if (mRecorderController != null && mRecorderController!!.isRecording) {
            mRecorderController!!.updateMicStatus()
        } else 0

    /**
     * Reflects the recorder controller's own state rather than isRecording. On the high-speed path
     * it can therefore report true while isRecording stays false.
     */
    val isRecordingVideo: Boolean
        get() = mRecorderController?.isRecording ?: false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Registers this view as the EGL binder and renderer, creates the camera controller, and sets
     * itself as the SurfaceTexture listener so the onSurfaceTexture overrides below receive the
     * view's texture events.
     */
    private fun init() {
        setEGLBinder(this)
        setRenderer(this)
        cameraController = CameraController(context)
        Logger.e("12629451512362622225", "activityByContext  =  " + UiUtils.getActivityByContext(context))
        surfaceTextureListener = this
    }

    /**
     * Returns false when there is no camera controller, otherwise whatever the controller's
     * bindCameraId reports.
     */
    fun bindCameraId(cameraId: String): Boolean {
        return if (cameraController == null) {
            false
        } else {
            cameraController!!.bindCameraId(cameraId)
        }
    }

    /**
     * Only stores the size. generalPanoramaSurface later uses mRotate to decide whether to apply
     * it as given or with width and height swapped.
     */
    fun setPanoSize(cameraPanoSize: Size) {
        this.panoHeight = cameraPanoSize.height
        this.panoWidth = cameraPanoSize.width
    }

    /**
     * Records the sizes and rebuilds the picture reader. For a 1920 x 1080 video and a 4000 x 3000
     * picture, cameraWidth/Height become 1920 x 1080, contentWidth/Height become 1080 x 1920, and
     * the reader is set up at 4000 x 3000. Any previous TakePictureController is released first,
     * and the camera controller receives the new reader surface.
     */
    fun setCameraSize(videoSize: VideoSize, pictureSize: Size) {
        pictureWidth = pictureSize.width
        pictureHeight = pictureSize.height
        cameraWidth = videoSize.width
        cameraHeight = videoSize.height

        contentWidth = videoSize.height
        contentHeight = videoSize.width

        Logger.e("20200114ccc", " setCameraSize  pictureWidth = $pictureWidth, pictureHeight = $pictureHeight")
        Logger.e("20200114ccc", " setCameraSize  cameraWidth = $cameraWidth, cameraHeight = $cameraHeight")
        Logger.e("20200114ccc", " setCameraSize  contentWidth = $contentWidth, contentHeight = $contentHeight")
        if (mPictureController != null) {
            mPictureController!!.release()
        }
        mPictureController = TakePictureController(context)
        mPictureController!!.initReader(pictureWidth, pictureHeight, 3)
        cameraController?.pictureSurface = if (mPictureController != null) mPictureController!!.surface else null
        // New sizes take effect only when generalCameraSurface runs again, so an open camera is
        // closed and reopened. Before EGL exists, onSurfaceCreated opens the camera with these
        // sizes anyway.
        if (eglCreated && cameraController?.isOpenedCamera == true) {
            reOpenCamera()
        }
    }

    /**
     * Closes the camera only. EGL surfaces, framebuffers and running modes are left as they are.
     */
    fun pause() {
        Log.d(TAG, "pause")
        closeCamera()
    }

    /**
     * Opens the camera only when EGL is ready and the camera is not already open. On a first
     * start, onSurfaceCreated does the opening instead.
     */
    fun resume() {
        Log.d(TAG, "resume")
        if (eglCreated && cameraController?.isOpenedCamera != true) {
            openCamera()
        }
    }

    /**
     * The field changes at once, but texRect receives the filter in a queued changeFilter.
     * stopRecord and loadStoryTrasitionCache read the field, so they can see the new filter before
     * it is drawn.
     */
    fun setChangeFilter(key: GPUImageFilter) {
        filter = key
        queueEvent { changeFilter() }
    }

    val superLUT: Bitmap?
        get() = mRealTimeAIController?.superLUT

    /**
     * Starts recording on one of two paths. If the capture rate is above 30 fps and the camera
     * feature reports high-speed support, the recorder is sized from the camera and fed by it
     * directly. Otherwise frames are drawn through GL into a recorder EGL surface. Returns false
     * only when initRecorder fails. On the GL path, the recorder's start itself runs later through
     * post.
     */
    fun startRecord(fileName: String, captureRate: Double, fps: Int, rotate: Int, isAudio: Boolean): Boolean {
        Logger.e("20200115","   开始录像 。。。。。。。。。。。")
        mRotate = rotate
        // One RecorderController is kept across recordings and created only on first use. The same
        // RecordCallback instance serves as both the error listener and the info listener.
        if (mRecorderController == null) {
            val callback = RecordCallback()
            mRecorderController = RecorderController(
                context,
                UiUtils.getActivityByContext(context),
                cameraController!!, callback, callback
            )
        }
        val feature = cameraController?.cameraFeature
        // For example, a captureRate of 60 on a supporting camera selects high speed. A rate of
        // 30, or any rate on a camera without support, takes the GL path.
        isHighSpeedRecroding = captureRate > 30 && feature != null && feature.isSupportHighSpeedVideo
        Logger.e("15151231856415156135151515", "  isHighSpeedRecroding  =  " + isHighSpeedRecroding + "     ")
        Logger.e("15151231856415156135151515", "  mRotate  =  " + mRotate + "     ")

        Logger.e("22222222222222222", "  isHighSpeedRecroding  =  " + isHighSpeedRecroding + "     ")
        Logger.e("22222222222222222", "  mRotate  =  " + mRotate + "     ")

        if (isHighSpeedRecroding) {
            isHighSpeedRecroding = true
            //mRotate  手机旋转角度  videoOrientation = 该相机传感器方向+手机旋转的角度
            val videoOrientation = (cameraController?.cameraFeature?.mSensorOrientation ?: 0) + rotate
            // A single subtraction keeps the sum in 0..359 when sensor and rotation are each below
            // 360. Sensor 90 plus rotate 270 is 360, giving 0; sensor 90 plus rotate 90 gives 180.
            val orientation = if (videoOrientation >= 360) (videoOrientation - 360) else videoOrientation
            return if (mRecorderController!!.initRecorder(
                    fileName,
                    cameraWidth,
                    cameraHeight,
                    captureRate,
                    fps,
                    isAudio,
                    orientation
                )
            ) {
                cameraController?.recorderSurface = mRecorderController!!.recorderSurface
                // Recording does not start here. onHighSpeedSessionCreated starts the recorder
                // once the camera has built the high-speed session on recorderSurface.
                cameraController?.startHighSpeedRecord(Size(cameraWidth, cameraHeight), captureRate.toInt())
                true
            } else {
                false
            }
        } else {
            // The recorder size follows the device rotation. With content at 1080 x 1920, a rotate
            // of 90 or 270 records 1920 x 1080 and any other value records 1080 x 1920. content
            // must already exist, which holds once onSurfaceCreated has run.
            if (mRotate == 90 || mRotate == 270) {
                if (!mRecorderController!!.initRecorder(
                        fileName,
                        content!!.height,
                        content!!.width,
                        captureRate,
                        fps,
                        isAudio
                    )
                ) {
                    return false
                }
            } else {
                if (!mRecorderController!!.initRecorder(
                        fileName,
                        content!!.width,
                        content!!.height,
                        captureRate,
                        fps,
                        isAudio
                    )
                ) {
                    return false
                }
            }
            // The recorder EGL surface is built in a queued block alongside the other EGL work.
            // Only if it was created does post start the recorder and set isRecording, so
            // isRecording is set only once there is a target.
            queueEvent {
                recordEGLSurface = EGLUtils.createEGLSurface(
                    mEgl!!, eglDisplay, eglConfig,
                    mRecorderController!!.recorderSurface
                )
                if (recordEGLSurface != null) {
                    post {
                        if (mRecorderController != null) mRecorderController!!.startRecording()
                        isRecording = true
                        // With the transition filter, the story index is reset to 0 and the cached
                        // transition frames are scheduled for loading. onDrawFrame then holds back
                        // recorder frames until drawContent has advanced the index past 0.
                        if (filter is TransitioneRotateScaleFadeFilter) {
                            shouldApplyTransision = true
                            shouldLoadCachePixBuffer = true
                            storyCacheIndex = 0
                        }
                    }
                }
            }
            // The camera controller is told right away, before the queued block has created the
            // surface and started the recorder.
            cameraController?.isRecording = true
            return true
        }
    }



    /**
     * Forwarding method. It does nothing until a RecorderController exists, which happens on the
     * first startRecord or startMovingLightVideo.
     */
    public fun clearStoryVideoPathSparseArray() {
        if (mRecorderController != null) mRecorderController!!.clearSparseArray()
    }

    /**
     * Same forwarding rule as clearStoryVideoPathSparseArray: no controller, no effect.
     */
    public fun setGoPlayTimeList(list: ArrayList<Float>) {
        if (mRecorderController != null) mRecorderController!!.setTimeList(list)
    }

    /**
     * Hands the dialog to the recorder controller once one exists. Before the first recording it
     * does nothing.
     */
    public fun setStoryDialog(dialog: CameraAutoRotationRecordingDialog){
        if (mRecorderController != null) mRecorderController!!.setDialog(dialog)
    }

    /**
     * Forwards to the controller's zantingRecording. An IllegalStateException from the recorder is
     * logged and not rethrown.
     */
    fun zantingRecord() {
        try {
            if (mRecorderController != null)
                mRecorderController!!.zantingRecording()
        } catch (e: IllegalStateException) {
            Log.w(TAG, "IllegalStateException", e)
        }
    }

    /**
     * Forwards to the controller's huifuRecording, with the same IllegalStateException handling as
     * zantingRecord.
     */
    fun huifuRecord() {
        try {
            if (mRecorderController != null)
                mRecorderController!!.huifuRecording()
        } catch (e: IllegalStateException) {
            Log.w(TAG, "IllegalStateException", e)
        }
    }

    /**
     * Restores the content dimensions to the swapped camera size, then tears down whichever path
     * startRecord chose. The high-speed path stops the recorder and reopens the camera so a normal
     * preview session is rebuilt. The GL path clears isRecording first so onDrawFrame stops
     * drawing into the recorder, then stops it and destroys the recorder EGL surface in a queued
     * block.
     */
    fun stopRecord() {
        Logger.e("20200115","   停止录像 。。。。。。。。")
        contentWidth = cameraHeight
        contentHeight = cameraWidth
        if (isHighSpeedRecroding) {
            isHighSpeedRecroding = false
            try {
                mRecorderController?.stopRecording()
            } catch (e: IllegalStateException) {
                Log.w(TAG, "IllegalStateException", e)
            }
            reOpenCamera()
        } else {
            isRecording = false
            try {
                if (mRecorderController != null)
                    mRecorderController!!.stopRecording()
            } catch (e: IllegalStateException) {
                Log.w(TAG, "IllegalStateException", e)
            }
            queueEvent {
                if (recordEGLSurface != null) EGLUtils.destroySurface(
                    mEgl!!,
                    eglDisplay, recordEGLSurface
                )
                recordEGLSurface = null
            }

            // Only the filter field is reset to the Standard filter here. texRect takes a new
            // filter when changeFilter runs through setChangeFilter.
            if (shouldApplyTransision) {
                filter = FilterManager.generalFilter("Standard")
                shouldApplyTransision = false
            }
            // When the caller has armed this, stopping a recording switches on per-frame story
            // caching, which onDrawFrame performs until 15 frames are saved.
            if (shouldCachePixBufferAfterRecording) {
                shouldCachePixBuffer = true
            }
        }
    }

    /**
     * Sets the output name and orientation on the picture controller, then captures either from
     * the GL content while recording or from the camera otherwise. The orientation is rotate plus
     * the sensor orientation, with rotate mirrored to 360 - rotate for a front camera. A back
     * camera with sensor 90 and rotate 90 gives 180. A front camera with sensor 270 and rotate 90
     * gives 270 + 270 = 540, which is reduced to 180.
     */
    fun takePicture(filename: String, rotate: Int) {
        mRotate = rotate
        mPictureController?.setFilename(filename)
        val cameraFeature = cameraController?.cameraFeature
        // Without a camera feature, the sensor orientation is taken as 90 and the camera is
        // treated as back-facing.
        val sensorOrientation = cameraFeature?.mSensorOrientation ?: 90
        var orientation = if (cameraController != null && cameraFeature != null && cameraFeature.isFrontFace) 360 - rotate else rotate
        orientation += sensorOrientation
        // Values already in 0..359 pass through. Others are reduced modulo 360, so 360 becomes 0
        // and 630 becomes 270.
        orientation = if (orientation < 360 && orientation >= 0) orientation else orientation % 360
        mPictureController?.setTransform(orientation, cameraController?.cameraFeature?.isFrontFace ?: false)
        // While the recorder is running, the picture is a fixed-size frame shot of the rendered
        // content rather than a camera capture.
        if (mRecorderController != null && mRecorderController!!.isRecording) { // 录像的情况下（截屏拍照）
            Logger.e("2019年10月14日", " 截屏拍照")
            Logger.e("54545184154185415151541541515", " 截屏拍照")
            takeFrameShot(filename)
        } else {               // 原始数据拍照
            Logger.e("2019年10月14日", " 原始数据拍照")
            // The HDR flag is read from MMKV on every shot. After the capture is requested, the
            // picture controller is told to expect 3 images for HDR or 1 otherwise.
            cameraController?.hdrMode = getMMKV().decodeBool("mmkv_camera_hdr_enabled", false)
            cameraController?.takePicture()
            mPictureController?.setImageCount(if (cameraController?.hdrMode == true) 3 else 1)
        }
    }

    /**
     * 连拍  速拍
     */
    fun takePictureContinuousShooting(filename: String, rotate: Int) {
        // Computes the same orientation as takePicture, but always takes a frame shot of the
        // rendered content, never a camera capture, whatever the recording state.
        Logger.e("54545184154185415151541541515", "takeFrameShot   takeFrameShot   takeFrameShot")
        mRotate = rotate
        mPictureController?.setFilename(filename)
        val cameraFeature = cameraController?.cameraFeature
        val sensorOrientation = cameraFeature?.mSensorOrientation ?: 90
        var orientation = if (cameraController != null && cameraFeature != null && cameraFeature.isFrontFace) 360 - rotate else rotate
        orientation += sensorOrientation
        orientation = if (orientation < 360 && orientation >= 0) orientation else orientation % 360
        mPictureController?.setTransform(orientation, cameraController?.cameraFeature?.isFrontFace ?: false)
        takeFrameShot(filename)
    }

    /**
     * Creates a fresh FrameShotController on each call, sized 1920 x 1080 when mRotate is 90 or
     * 270 and 1080 x 1920 otherwise, regardless of the content size. The draw itself runs inside
     * queueEvent against the content texture at that moment.
     */
    private fun takeFrameShot(fileName: String) {
        Logger.e("54545184154185415151541541515", "takeFrameShot   takeFrameShot$contentHeight   takeFrameShot$contentWidth")
        val shotController = FrameShotController(context)
        shotController.setFilename(fileName)
        Logger.e("20200114ccc", "takeFrameShot:$mRotate     contentHeight:$contentHeight ,contentWidth：$contentWidth ")
        if (mRotate == 90 || mRotate == 270) {
            shotController.setSize(1920, 1080)
        } else {
            shotController.setSize(1080, 1920)
        }
        queueEvent{
            drawFrameShot(shotController)
            // The stack and moving-light resources are freed only after their last frame has been
            // captured and neither mode is active. When nothing is allocated, this does nothing.
            if (!isStackPicWorking && !isMovingLightWorking) releaseStackPictureRect()
        }
    }

    /**
     * Reuses the existing tracker only while it reports isUpdating; otherwise it builds a new one
     * with the given callback. The shared ready flag is cleared and the retry count reset before
     * the EGL surface is built in a queued block. Consumers therefore wait until
     * generalObjectTrackSurface sets the flag again.
     */
    fun startObjectTracking(x: Int, y: Int, w: Int, h: Int,callBack: ObjectStrackController.CallBack) {
        if (mObjectTrackController == null || !mObjectTrackController!!.isUpdating) {
            mObjectTrackController = ObjectStrackController(context,callBack)
        }
        mObjectTrackController!!.setTrackedRect(x, y, w, h)
        isObjectTracking = true
        objectTrackRetryCount = 0
        MObjectTrackingViewNew.isObjectTrackSurfaceReady = false
        queueEvent { generalObjectTrackSurface() }
    }

    /**
     * Clears the draw flag and the ready flag first so onDrawFrame and consumers stop using the
     * tracker. It then releases the controller and destroys the EGL surface in a queued block.
     */
    fun stopObjectTracking() {
        isObjectTracking = false
        MObjectTrackingViewNew.isObjectTrackSurfaceReady = false
        if (mObjectTrackController != null) {
            mObjectTrackController!!.release()
        }
        queueEvent { releaseObjectTrackSurface() }
    }

    /**
     * Same reuse rule as object tracking: a new controller is built only when none exists or the
     * current one is not updating. The EGL surface is built afterwards in a queued block, and
     * until then drawGestureRecognition skips the null surface.
     */
    fun startGestureRecognition(callBack: GestureRecognitionController.CallBack) {
        if (mGestureRecognitionController == null || !mGestureRecognitionController!!.isUpdating) {
            mGestureRecognitionController = GestureRecognitionController(context,callBack)
        }
        mGestureRecognitionController!!.setGesture()
        isGestureRecognitioning = true
        queueEvent { generalGestureRecognitionSurface() }
    }

    /**
     * Clears the flag before releasing so onDrawFrame stops feeding the controller, then destroys
     * the EGL surface on the queue.
     */
    fun stopGestureRecognition() {
        isGestureRecognitioning = false
        if (mGestureRecognitionController != null) {
            mGestureRecognitionController!!.release()
        }
        queueEvent { releaseGestureRecognitionSurface() }
    }

    /**
     * Head tracking follows the gesture pattern: reuse the controller while it is updating, set
     * the flag, and build the surface in a queued block.
     */
    fun startHeadTrack(callBack: HeadTrackController.CallBack) {
        if (mHeadTrackController == null || !mHeadTrackController!!.isUpdating) {
            mHeadTrackController = HeadTrackController(context, callBack)
        }
        mHeadTrackController!!.setGesture()
        isHeadTracking = true
        queueEvent { generalHeadTrackSurface() }
    }

    /**
     * Same teardown order as stopGestureRecognition: clear the flag, release the controller, then
     * destroy the surface in a queued block.
     */
    fun stopHeadTrack() {
        isHeadTracking = false
        if (mHeadTrackController != null) {
            mHeadTrackController!!.release()
        }
        queueEvent { releaseHeadTrackSurface() }
    }

    /**
     * Real-time AI follows the same start pattern. Its controller also supplies superLUT.
     */
    fun startRealTimeAI(callBack: RealTimeAIController.CallBack) {
        if (mRealTimeAIController == null || !mRealTimeAIController!!.isUpdating) {
            Log.e("实时AI", "///////////////////////////////     2 ")
            mRealTimeAIController = RealTimeAIController(context, callBack)
            Log.e("实时AI", "///////////////////////////////     3")
        }
        mRealTimeAIController!!.setGesture()
        isRealTimeAIing = true
        queueEvent { generalRealTimeAISurface() }
    }

    /**
     * Same teardown order as the other analysis modes.
     */
    fun stopRealTimeAI() {
        isRealTimeAIing = false
        if (mRealTimeAIController != null) {
            mRealTimeAIController!!.release()
        }
        queueEvent { releaseRealTimeAISurface() }
    }

    /**
     * Streaming reuses the controller while it is updating. generalStreamSurface chooses the
     * surface size from the rotation stored in MMKV at the moment the queued block runs.
     */
    fun startCameraStream(publisher: VCamPublisherImpl) {
        if (streamController == null || !streamController!!.isUpdating) {
            streamController = StreamController(context, publisher)
        }

        isStreaming = true
        queueEvent { generalStreamSurface() }
    }

    /**
     * Clears the flag, releases the stream controller if there is one, then destroys the stream
     * EGL surface on the queue.
     */
    fun stopStream() {
        isStreaming = false
        streamController?.release()
        queueEvent { releaseStreamSurface() }
    }

    /**
     * Forwards to the gesture controller. It does nothing before startGestureRecognition has
     * created one.
     */
    fun setGestureOrientation(orientation: Int) {
        if (mGestureRecognitionController != null) mGestureRecognitionController!!.setGestureOrientation(orientation)
    }

    /**
     * Creates a new PanoramaController on each call and stores the rotation that
     * generalPanoramaSurface uses to orient the surface size.
     */
    fun startPanorama(panoStitcher: IPanoStitcher, rotate: Int) {
        panoramaController = PanoramaController(panoStitcher)
        mRotate = rotate
        isPanoramaWorking = true
        queueEvent { generalPanoramaSurface() }
    }

    /**
     * Clears the flag, releases the controller, and destroys the panorama EGL surface in a queued
     * block.
     */
    fun stopPanorama() {
        isPanoramaWorking = false
        panoramaController?.release()
        queueEvent { releasePanoramaSurface() }
    }

    fun setOnErrorCallback(callback: OnErrorCallback) {
        errorCallback = callback
    }

    /**
     * Creates the content framebuffer object, the full-screen texture program and texRect, resets
     * MatrixState, then opens the camera. A GL error here is reported, shown as a toast and passed
     * to exitForError on the UI thread, but setup still continues.
     */
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig) {
        Log.e(TAG, "onSurfaceCreated")
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_CULL_FACE)
        content = ContentFBObject()
        mFullScreen = FullFrameRect(Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D))
        val checkGlError = GLUtil.checkGlError("onSurfaceCreated Error")
        if (checkGlError != 0) {
            FileUtils.eventToMobclickAgent(Int::class.java.name, "E", "onDrawFrame", "onSurfaceCreated Error $checkGlError")
            post {
                FileUtils.showToast(context, resources.getString(R.string.str_err_gl))
                if (errorCallback != null) errorCallback!!.exitForError()
            }
        }
        // 初始化顶点数据
        texRect = CanvasRectangle(context)
        //initMatrix设置初始矩阵,调用MatrixState类中的setInitStack方法
        MatrixState.setInitStack()
        // openCamera queues generalCameraSurface, which needs content and texRect, so it is posted
        // only after both exist.
        post { openCamera() }
    }

    /**
     * The projection is the same fixed orthographic box at any size. Each draw sets its own
     * viewport, so width and height are not used here.
     */
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        MatrixState.setOrthoFrustum(-1f, 1f, -1f, 1f, 1f, 10f)
    }

    /**
     * Per-frame pipeline. First the camera is rendered into the content framebuffer, either plain
     * or blended with previousFrameFBO in moving-light and stack modes. That result is drawn to
     * the screen, then copied in a fixed order into each active target: recorder, object tracking,
     * gesture, head track, real-time AI, stream, panorama, and finally the story cache. After each
     * step a GL error is only reported through FileUtils, except in stack mode, where it also
     * shows a toast and calls exitForError.
     */
    override fun onDrawFrame(gl: GL10?) {
        val now = SystemClock.elapsedRealtime()
        // Once more than 5000 ms have passed since the last reset, lastFrame moves forward and
        // frame restarts at 1 after the increment below.
        if (now - lastFrame > 5000) {
            lastFrame = now
            frame = 0
        }
        frame++
        if (isMovingLightWorking) {//流光 模式或者运动模式
            // Moving light accumulates. After the first frame, each frame blends the camera image
            // with previousFrameFBO and then copies the blended result back into it, so the next
            // frame blends with everything drawn so far.
            Logger.e("154435511"," 进入了 isMovingLightWorking")
            if (!isStackPicFirstFrame) {
                //绘制画面  得到需要的纹理形态。
                drawContent()//第一帧时，直接绘制背景帧，然后再绘制上一保存过的帧。处理之后得到
                drawPreviousFBO()
                isStackPicFirstFrame = true
            } else {
                Logger.e("154435511"," 进入了 drawStackPictureContent")
                drawStackPictureContent()
                drawPreviousFBO()//保存上一帧。
            }
            val checkGlError = GLUtil.checkGlError("onDrawFrame draw fbo Error")
            if (checkGlError != 0) FileUtils.eventToMobclickAgent(
                Int::class.java.name,
                "E",
                "onDrawFrame","draw moving light content fbo Error $checkGlError"
            )
        }else if(isStackPicWorking) {
            // Stack mode seeds previousFrameFBO with the first frame only. Later frames blend the
            // live camera image with that fixed frame and never write back into it.
            if (!isStackPicFirstFrame) {
                //绘制画面
                drawContent()//第一帧时，直接绘制背景帧，然后再绘制上一保存过的帧。处理之后得到
                drawPreviousFBO()
                isStackPicFirstFrame = true
            } else {
                Logger.e("154435511"," 进入了 drawStackPictureContent")
                drawStackPictureContent()
            }
            val checkGlError = GLUtil.checkGlError("onDrawFrame draw fbo Error")
            if (checkGlError != 0) {
                FileUtils.eventToMobclickAgent(
                    Int::class.java.name,
                    "E",
                    "onDrawFrame","draw stack picture content fbo Error $checkGlError"
                )
                post {
                    FileUtils.showToast(context, resources.getString(R.string.str_err_gl))
                    if (errorCallback != null) errorCallback!!.exitForError()
                }
            }
        }else {
            // 绘制画面
            drawContent()

            val checkGlError = GLUtil.checkGlError("onDrawFrame draw fbo Error")
            if (checkGlError != 0) FileUtils.eventToMobclickAgent(
                Int::class.java.name,
                "E",
                "onDrawFrame","draw content fbo Error $checkGlError"
            )
        }

        // The preview is drawn on every frame, whatever modes are active.
        drawPreviewSurface()
        var checkGlError = GLUtil.checkGlError("onDrawFrame draw screen Error")
        if (checkGlError != 0) FileUtils.eventToMobclickAgent(
            Int::class.java.name,
            "E",
            "onDrawFrame","draw screen Error $checkGlError"
        )
        //绘制视频
        if (isRecording) {
            // While the transition is active, recorder frames are skipped as long as
            // storyCacheIndex is still 0. drawContent advances the index earlier in the same
            // frame, so recording resumes on the first frame after it has been incremented.
            if (shouldApplyTransision) {
                if (storyCacheIndex > 0) {
                    drawRecording()
                }
            } else drawRecording()
            checkGlError = GLUtil.checkGlError("draw recording Error")
            if (checkGlError != 0) FileUtils.eventToMobclickAgent(
                Int::class.java.name,
                "E",
                "onDrawFrame","draw recording Error $checkGlError"
            )
        }
        if (isObjectTracking) {
            drawTracking()
            checkGlError = GLUtil.checkGlError("onDrawFrame object tracking Error")
            if (checkGlError != 0) FileUtils.eventToMobclickAgent(
                Int::class.java.name,
                "E",
                "onDrawFrame","object tracking Error $checkGlError"
            )
        }
        // Gesture recognition receives one frame in five: those where frame is 5, 10, 15 and so on
        // within the current window.
        if (isGestureRecognitioning && frame % 5 == 0) {
            //修改绘制频率
            drawGestureRecognition()
            checkGlError = GLUtil.checkGlError("onDrawFrame object tracking Error")
            if (checkGlError != 0) FileUtils.eventToMobclickAgent(
                Int::class.java.name,
                "E",
                "onDrawFrame","object tracking Error $checkGlError"
            )
        }
        if (isHeadTracking) {
            drawHeadTrack()
            checkGlError = GLUtil.checkGlError("onDrawFrame object tracking Error")
            if (checkGlError != 0) FileUtils.eventToMobclickAgent(
                Int::class.java.name,
                "E",
                "onDrawFrame","object tracking Error $checkGlError"
            )
        }
        if (isRealTimeAIing) {
            drawRealTimeAI()
            checkGlError = GLUtil.checkGlError("onDrawFrame object tracking Error")
            if (checkGlError != 0) FileUtils.eventToMobclickAgent(
                Int::class.java.name,
                "E",
                "onDrawFrame","object tracking Error $checkGlError"
            )
        }
        if (isStreaming) {
            drawCameraStream()
            checkGlError = GLUtil.checkGlError("onDrawFrame object tracking Error")
            if (checkGlError != 0) FileUtils.eventToMobclickAgent(
                Int::class.java.name,
                "E",
                "onDrawFrame","object tracking Error $checkGlError"
            )
        }
        if (isPanoramaWorking) {
            drawPanorama()
            checkGlError = GLUtil.checkGlError("onDrawFrame panorama Error")
            if (checkGlError != 0) FileUtils.eventToMobclickAgent(
                Int::class.java.name,
                "E",
                "onDrawFrame","panorama Error $checkGlError"
            )
        }
        // Saves one content frame per draw to the story cache until saveStoryTrasitionCache turns
        // the flag off after 15 files.
        if (shouldCachePixBuffer) {
            saveStoryTrasitionCache()
        }
    }

    /**
     * Draws the content texture into the panorama surface at the panorama controller's size,
     * rotated by mRotate. It is skipped while the surface is missing or cannot be made current.
     */
    private fun drawPanorama() {
        if (screenshotEGLSurface != null && EGLUtils.makeCurrentSurface(
                mEgl!!,
                eglDisplay,
                eglContext, screenshotEGLSurface
            )
        ) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            GLES20.glViewport(0, 0, panoramaController!!.width, panoramaController!!.height)
            if (mFullScreen != null) mFullScreen!!.drawFrame(
                content!!.fBOTexture,
                mRotate
            )
            EGLUtils.swapSurface(mEgl!!, eglDisplay, screenshotEGLSurface)
        }
    }

    /**
     * Copies the content texture, unrotated, into the tracker surface. If the surface cannot be
     * made current, the shared ready flag is cleared so the tracker stops reading. Only
     * generalObjectTrackSurface sets that flag again.
     */
    private fun drawTracking() {
        if (objectTrackEGLSurface != null) {
            if (EGLUtils.makeCurrentSurface(
                    mEgl!!,
                    eglDisplay,
                    eglContext, objectTrackEGLSurface
                )
            ) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                // These numbers must match the setSize(DEF_WIDTH, DEF_HEIGHT) call in
                // generalObjectTrackSurface.
                GLES20.glViewport(0, 0, ObjectStrackController.DEF_WIDTH, ObjectStrackController.DEF_HEIGHT)
                if (mFullScreen != null) {
                    mFullScreen!!.drawFrame(content!!.fBOTexture, 0)
                }
                EGLUtils.swapSurface(mEgl!!, eglDisplay, objectTrackEGLSurface)
            } else {
                Logger.e(TAG, "eglMakeCurrent failed for tracking surface, stopping data feed")
                MObjectTrackingViewNew.isObjectTrackSurfaceReady = false
            }
        }
    }

    /**
     * Draws the content unrotated at the gesture controller's fixed size. onDrawFrame calls this
     * only on every fifth frame.
     */
    private fun drawGestureRecognition() {
        if (gestureRecognitionEGLSurface != null) {
            if (EGLUtils.makeCurrentSurface(
                    mEgl!!,
                    eglDisplay,
                    eglContext, gestureRecognitionEGLSurface
                )
            ) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                GLES20.glViewport(0, 0, GestureRecognitionController.DEF_WIDTH, GestureRecognitionController.DEF_HEIGHT)
                if (mFullScreen != null) {
                    mFullScreen!!.drawFrame(content!!.fBOTexture, 0)
                }
                EGLUtils.swapSurface(mEgl!!, eglDisplay, gestureRecognitionEGLSurface)
            }
        }
    }

    /**
     * Draws the content unrotated at the head tracker's fixed size, skipping the frame when the
     * surface is missing or not current.
     */
    private fun drawHeadTrack() {
        if (headTrackEGLSurface != null) {
            if (EGLUtils.makeCurrentSurface(
                    mEgl!!,
                    eglDisplay,
                    eglContext, headTrackEGLSurface
                )
            ) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                GLES20.glViewport(0, 0, HeadTrackController.DEF_WIDTH, HeadTrackController.DEF_HEIGHT)
                if (mFullScreen != null) {
                    mFullScreen!!.drawFrame(content!!.fBOTexture, 0)
                }
                EGLUtils.swapSurface(mEgl!!, eglDisplay, headTrackEGLSurface)
            }
        }
    }

    /**
     * Draws the content unrotated at the real-time AI controller's fixed size, with the same skip
     * rules as the other analysis targets.
     */
    private fun drawRealTimeAI() {
        if (realTimeAIEGLSurface != null) {
            if (EGLUtils.makeCurrentSurface(
                    mEgl!!,
                    eglDisplay,
                    eglContext, realTimeAIEGLSurface
                )
            ) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                GLES20.glViewport(0, 0, RealTimeAIController.DEF_WIDTH, RealTimeAIController.DEF_HEIGHT)
                if (mFullScreen != null) {
                    mFullScreen!!.drawFrame(content!!.fBOTexture, 0)
                }
                EGLUtils.swapSurface(mEgl!!, eglDisplay, realTimeAIEGLSurface)
            }
        }
    }

    /**
     * Draws the content unrotated into the stream surface. Frames are skipped while the surface is
     * missing or cannot be made current.
     */
    private fun drawCameraStream() {
        if (streamEGLSurface != null) {
            if (EGLUtils.makeCurrentSurface(
                    mEgl!!,
                    eglDisplay,
                    eglContext, streamEGLSurface
                )
            ) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                // The orientation is read from MMKV on every frame. For 90/270 the viewport
                // becomes DEF_HEIGHT x DEF_WIDTH.
                val currentDisplayOrientation = getMMKV().decodeInt(
                    "MMKV_CAMERA_KUAISHOU_CURRENT_ROTATION", 0
                )
                if (currentDisplayOrientation == 90 || currentDisplayOrientation == 270) {
                    GLES20.glViewport(0, 0, StreamController.DEF_HEIGHT, StreamController.DEF_WIDTH)
                } else {
                    GLES20.glViewport(0, 0, StreamController.DEF_WIDTH, StreamController.DEF_HEIGHT)
                }
                if (mFullScreen != null) {
                    mFullScreen!!.drawFrame(content!!.fBOTexture, 0)
                }
                EGLUtils.swapSurface(mEgl!!, eglDisplay, streamEGLSurface)
            }
        }
    }

    /**
     * Renders the latest camera frame into the content framebuffer. The window surface is made
     * current only to get the shared context; the real target is the bound framebuffer.
     * updateTexImage latches the newest camera image, then texRect draws it with the MatrixState
     * matrix. If makeCurrent fails, content keeps its previous image.
     */
    private fun drawContent() {
        if (EGLUtils.makeCurrentSurface(mEgl!!, eglDisplay, eglContext, windowEGLSurface)) {
            content!!.bindCurrentFBO()

            // When the filter is an AILutFilter, createLUTTexture is called on every frame before
            // drawing.
            if (texRect?.filter is AILutFilter) {
                (texRect?.filter as AILutFilter).createLUTTexture()
            }
            // For the transition filter, pending cached frames are loaded once first. While the
            // transition applies, storyCacheIndex advances by one per frame and is passed as
            // curIndex. Otherwise curProgress is held at 0.
            if (texRect?.filter is TransitioneRotateScaleFadeFilter) {
                if (shouldLoadCachePixBuffer) {
                    loadStoryTrasitionCache()
                }
                if (shouldApplyTransision) {
                    storyCacheIndex++
                    (texRect?.filter as TransitioneRotateScaleFadeFilter).curIndex =
                        storyCacheIndex
                } else {
                    (texRect?.filter as TransitioneRotateScaleFadeFilter).curProgress = 0f
                }
            }
            // The viewport matches the content framebuffer, for example 1080 x 1920 for a 1920 x
            // 1080 video.
            GLES20.glViewport(0, 0, content!!.width, content!!.height)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            if (cameraFBObject != null) cameraFBObject!!.updateTexImage()
            if (texRect != null) {
                texRect!!.setMvpMatrix(MatrixState.getFinalMatrix())
            }
            if (texRect != null) {
                texRect!!.drawSelf()
            }
        }
    }

    /**
     * Copies the content texture into previousFrameFBO, rotated by 360 minus the sensor
     * orientation: sensor 90 gives 270, and 270 gives 90. It relies on the context made current by
     * drawContent or drawStackPictureContent earlier in the same frame. It does nothing when
     * previousFrameFBO is null.
     */
    private fun drawPreviousFBO() {
        if (previousFrameFBO != null) {
            previousFrameFBO!!.bindCurrentFBO()
            //设置背景颜色
            GLES20.glClearColor(0f, 0f, 0f, 0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            val degree = 360-(cameraController?.cameraFeature?.mSensorOrientation ?:0)
            mFullScreen!!.drawFrame(content!!.fBOTexture, degree)
        }
    }

    /**
     * Like drawContent, but draws through stackPictureRect, which combines the new camera frame
     * with previousFrameFBO's texture. It returns at once when previousFrameFBO is null, so
     * nothing new reaches content until generalStackPictureRect has run.
     */
    private fun drawStackPictureContent() {
        if (previousFrameFBO == null) return
        if (EGLUtils.makeCurrentSurface(mEgl!!, eglDisplay, eglContext, windowEGLSurface)) {
            content!!.bindCurrentFBO()
            GLES20.glViewport(0, 0, content!!.width, content!!.height)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            if (cameraFBObject != null) cameraFBObject!!.updateTexImage()
            if (stackPictureRect != null) stackPictureRect!!.setPreviousFrame(previousFrameFBO!!.fBOTexture)
            if (stackPictureRect != null) stackPictureRect!!.drawSelf()
        }
    }

    /**
     * Releases the camera texture, closes the camera, frees texRect and the full-screen program,
     * stops any running recording, releases object tracking and frees the content framebuffer.
     */
    override fun onSurfaceDestroyed(gl: GL10?) {
        Log.i(TAG, "onSurfaceDestroyed")
        if (cameraFBObject != null) cameraFBObject!!.release()
        cameraFBObject = null
        if (cameraController != null) cameraController!!.closeCamera()
        if (texRect != null) texRect!!.onDestroy()
        texRect = null
        if (mFullScreen != null) mFullScreen!!.release(true)
        mFullScreen = null
        if (isRecordingVideo) stopRecord()
        if (mObjectTrackController != null) mObjectTrackController!!.release()
        isObjectTracking = false
        if (content != null) content!!.release()
    }

    /**
     * Stores the handles that every queued EGL call depends on. The eglSurface passed in becomes
     * windowEGLSurface.
     */
    override fun onEglCreated(egl: EGL10, eglContext: EGLContext, eglDisplay: EGLDisplay, eglSurface: EGLSurface, eglConfig: EGLConfig) {
        mEgl = egl
        this.eglContext = eglContext
        this.eglDisplay = eglDisplay
        this.eglConfig = eglConfig
        windowEGLSurface = eglSurface
        eglCreated = true
    }

    /**
     * Clears the handles and eglCreated, so resume and setCameraSize stop opening the camera until
     * EGL is created again.
     */
    override fun onDestroyEgl() {
        eglContext = null
        eglDisplay = null
        eglConfig = null
        eglCreated = false
    }

    /**
     * Both per-frame EGL hooks are empty; all drawing happens in onDrawFrame.
     */
    override fun onEGLPreDrawFrame(egl: EGL10, eglContext: EGLContext, eglDisplay: EGLDisplay, eglConfig: EGLConfig) {}
    override fun onEGLDrawFrame(egl: EGL10, eglContext: EGLContext, eglDisplay: EGLDisplay, eglConfig: EGLConfig) {}

    protected fun finalize() {
        cameraController = null
    }

    /**
     * Rebuilds the camera texture and content framebuffer for the current sizes. It releases the
     * old ones, allocates content at contentWidth x contentHeight and creates a camera texture at
     * cameraWidth x cameraHeight. It then points texRect at that texture, mirrored for a front
     * camera, and sets the MatrixState camera from the sensor orientation. It returns false when
     * content is missing or its framebuffer cannot be allocated, and openCamera then does not open
     * the camera.
     */
    private fun generalCameraSurface(): Boolean {
        if (cameraFBObject != null) {
            cameraFBObject!!.release()
        }
        // An fBOTexture of -1 is treated as no framebuffer allocated. Any other value is released
        // before initFBO allocates again.
        if (content?.fBOTexture != -1) {
            content?.release()
        }
        if (content != null && content!!.initFBO(contentWidth, contentHeight)) {
            cameraFBObject = CameraFBObject()
            // When a device flag in FileUtils is set and cameraHeight exceeds 2000, the camera
            // texture uses a fixed 3008 x 1692 size instead of the video size.
            if (FileUtils.IS_XIAOMICC9 && cameraHeight > 2000) {
                cameraFBObject!!.initCustomCanvasTexture(3008, 1692)
            } else {
                cameraFBObject!!.initCustomCanvasTexture(cameraWidth, cameraHeight)
            }
            if (texRect != null) {
                texRect!!.setRightToLeft(cameraController?.cameraFeature?.isFrontFace ?: false)
            }
            if (texRect != null) {
                texRect!!.setGlTexture(cameraFBObject!!.fboTexture, true)
            }
            if (texRect != null) {
                texRect!!.changeSize(contentWidth, contentHeight)
            }
            // The camera up-vector follows the sensor orientation: 0 uses (0, 1, 0), 90 uses (-1,
            // 0, 0), 180 uses (0, -1, 0) and 270 uses (1, 0, 0). Any other value, including a
            // missing camera feature, falls back to the 0 case.
            when (cameraController?.cameraFeature?.mSensorOrientation) {
                0 -> {
                    MatrixState.setCamera(0f, 0f, 3f, 0f, 0f, 0f, 0f, 1f, 0f)
                }
                90 -> {
                    MatrixState.setCamera(0f, 0f, 3f, 0f, 0f, 0f, -1f, 0f, 0f)
                }
                180 -> {
                    MatrixState.setCamera(0f, 0f, 3f, 0f, 0f, 0f, 0f, -1f, 0f)
                }
                270 -> {
                    MatrixState.setCamera(0f, 0f, 3f, 0f, 0f, 0f, 1f, 0f, 0f)
                }
                else -> {
                    MatrixState.setCamera(0f, 0f, 3f, 0f, 0f, 0f, 0f, 1f, 0f)
                }
            }
            return true
        }
        Logger.e("20200115", " generalCameraSurface  false false false false false false false false  ")
        return false
    }

    /**
     * Works in two hops. The texture setup runs in a queued block, then post hands the new preview
     * Surface to the camera controller and opens the camera. If generalCameraSurface fails or the
     * Surface is null, the camera is not opened and nothing is reported.
     */
    private fun openCamera() {
        queueEvent {
            if (generalCameraSurface()) {
                post {
                    Log.d(TAG, "openCamera")
                    val mSurface = cameraFBObject?.mSurface
                    if (mSurface != null) {
                        if (cameraController != null)
                        cameraController!!.previewSurface = mSurface
                        if (cameraController != null)
                        cameraController!!.openCamera()
                    }
                }
            }
        }
    }

    /**
     * Opens again only from closeCamera's completion callback, so the new session is built after
     * the old one has closed.
     */
    private fun reOpenCamera() {
        cameraController?.closeCamera { openCamera() }
    }

    private fun closeCamera() {
        if (cameraController != null) cameraController!!.closeCamera()
    }

    /**
     * Applies the stored filter to texRect and re-sends the content size. It runs from a queued
     * block, in step with drawing.
     */
    private fun changeFilter() {
        Logger.e("20200115","changeFilter  contentWidth:$contentWidth   contentHeight:$contentHeight")
        if (texRect != null) {
            texRect!!.changeFilter(filter)
        }
        if (texRect != null) {
            texRect!!.changeSize(contentWidth, contentHeight)
        }
    }

    //generalStackPictureRect()与  releaseStackPictureRect()就是生成初始化和销毁操作
    private fun generalStackPictureRect() {
        // Allocates previousFrameFBO at the content size and a StackRectangle that samples both
        // the camera texture and that framebuffer. Stack mode gets a StackPicturesFilter; any
        // other caller gets a MovingLightFilter. cameraFBObject must already exist, which means
        // the camera must have been opened through generalCameraSurface.
        Logger.e("20200115","generalStackPictureRect  contentWidth $contentWidth ,contentHeight $contentHeight")
        previousFrameFBO = ContentFBObject()
        previousFrameFBO!!.initFBO(contentWidth, contentHeight)
        stackPictureRect = StackRectangle(context)
        Logger.e("20191007"," cameraController?.cameraFeature?.isFrontFace = ${cameraController?.cameraFeature?.isFrontFace }")
        stackPictureRect!!.setRightToLeft(cameraController?.cameraFeature?.isFrontFace ?: false)
        stackPictureRect!!.setGlTexture(cameraFBObject!!.fboTexture, true)
        stackPictureRect!!.setPreviousFrame(previousFrameFBO!!.fBOTexture)
        if(isStackPicWorking) stackPictureRect!!.changeFilter(StackPicturesFilter(resources) as MovingLightFilter)
        else stackPictureRect!!.changeFilter(MovingLightFilter(resources))
        stackPictureRect!!.changeSize(contentWidth, contentHeight)
    }

    /**
     * Frees both stack resources and nulls them, which also turns drawStackPictureContent and
     * drawPreviousFBO into no-ops.
     */
    private fun releaseStackPictureRect() {
        if (previousFrameFBO != null) {
            previousFrameFBO!!.release()
        }

        if (stackPictureRect != null) {
            stackPictureRect!!.onDestroy()
        }
        previousFrameFBO = null
        stackPictureRect = null
    }

    /**
     * Binds framebuffer 0, which is the window, draws the content texture over the whole view,
     * then swaps so the frame appears.
     */
    private fun drawPreviewSurface() {
        if (EGLUtils.makeCurrentSurface(mEgl!!, eglDisplay, eglContext, windowEGLSurface)) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            GLES20.glViewport(0, 0, width, height)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            if (mFullScreen != null) {
                mFullScreen!!.drawFrame(content!!.fBOTexture, 0)
            }
            EGLUtils.swapSurface(mEgl!!, eglDisplay, windowEGLSurface)
        }
    }

    /**
     * Draws the content into the recorder surface at the recorder controller's size, rotated by
     * mRotate, and swaps to deliver the frame to the recorder's Surface.
     */
    private fun drawRecording() {
        if (recordEGLSurface != null) {
            if (EGLUtils.makeCurrentSurface(mEgl!!, eglDisplay, eglContext, recordEGLSurface)) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                GLES20.glViewport(0, 0, mRecorderController!!.width, mRecorderController!!.height)
                // rotate
                if (mFullScreen != null)
                    mFullScreen!!.drawFrame(content!!.fBOTexture, mRotate)
                EGLUtils.swapSurface(mEgl!!, eglDisplay, recordEGLSurface)
            }
        }
    }

    /**
     * Builds a one-off EGL surface on the frame shot controller's Surface, draws the content
     * rotated by mRotate at the controller's size, swaps once to deliver the image, then destroys
     * the surface. If the surface cannot be created or made current, nothing is drawn.
     */
    private fun drawFrameShot(frameShotController: FrameShotController) {
        val egl = EGLUtils.createEGLSurface(mEgl!!, eglDisplay, eglConfig, frameShotController.surface)
        if (egl != null && EGLUtils.makeCurrentSurface(mEgl!!, eglDisplay, eglContext, egl)) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            GLES20.glViewport(0, 0, frameShotController.width, frameShotController.height)
            // rotate

            mFullScreen!!.drawFrame(content!!.fBOTexture, mRotate)
            EGLUtils.swapSurface(mEgl!!, eglDisplay, egl)
            EGLUtils.destroySurface(mEgl!!, eglDisplay, egl)
        }
    }

    /**
     * Builds the tracker EGL surface in stages. A missing controller stops tracking. A Surface
     * that is not ready yet, or that cannot be wrapped, triggers retryCreateSurface. Success
     * resets the retry count and sets the shared ready flag. An exception from createEGLSurface is
     * logged and treated as a failed creation.
     */
    private fun generalObjectTrackSurface() {
        if (mObjectTrackController == null) {
            Logger.e(TAG, "mObjectTrackController is null, stop tracking")
            stopObjectTracking()
            return
        }
        mObjectTrackController!!.setSize(ObjectStrackController.DEF_WIDTH, ObjectStrackController.DEF_HEIGHT)
        // 检查surface是否就绪，未就绪则延迟重试
        if (!mObjectTrackController!!.isSurfaceReady) {
            Logger.e(TAG, "ObjectTrackController surface not ready yet")
            retryCreateSurface()
            return
        }
        // 创建EGL surface
        var createdSurface: EGLSurface? = null
        try {
            val surface = mObjectTrackController!!.surface
            if (surface != null && surface.isValid) {
                createdSurface = EGLUtils.createEGLSurface(mEgl!!, eglDisplay, eglConfig, surface)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "create surface error: " + e.message)
        }
        objectTrackEGLSurface = createdSurface
        if (createdSurface == null) {
            retryCreateSurface()
        } else {
            objectTrackRetryCount = 0
            MObjectTrackingViewNew.isObjectTrackSurfaceReady = true
        }
    }

    /**
     * Counts the failure, then either schedules another attempt after 100 ms or gives up. With
     * MAX_OBJECT_TRACK_RETRY at 3, failures 1 to 3 each retry, and the fourth posts a toast and
     * onObjectTrackInitFailed and then stops tracking, for at most four attempts. A delayed retry
     * is dropped if tracking stopped or the view detached in the meantime.
     */
    private fun retryCreateSurface(){
        objectTrackRetryCount++
        Logger.e(TAG, "EGL surface creation failed, retry $objectTrackRetryCount/$MAX_OBJECT_TRACK_RETRY")
        if (objectTrackRetryCount > MAX_OBJECT_TRACK_RETRY) {
            Logger.e(TAG, "EGL surface creation exceeded max retries, stopping object tracking")
            post {
                FileUtils.showToast(context, context.getString(R.string.tv_tracking_init_failed))
                errorCallback?.onObjectTrackInitFailed()
            }
            stopObjectTracking()
            return
        }
        postDelayed({
            if (isObjectTracking && isAttachedToWindow) {
                queueEvent { generalObjectTrackSurface() }
            }
        }, 100)
    }

    /**
     * Destroys the tracker surface if one exists. Nulling it makes drawTracking skip from the next
     * frame on.
     */
    private fun releaseObjectTrackSurface() {
        if (objectTrackEGLSurface != null) {
            EGLUtils.destroySurface(mEgl!!, eglDisplay, objectTrackEGLSurface)
            objectTrackEGLSurface = null
        }
    }

    /**
     * Sizes the gesture controller to its fixed defaults before wrapping its Surface, so the size
     * matches the viewport drawGestureRecognition sets.
     */
    private fun generalGestureRecognitionSurface() {
        mGestureRecognitionController!!.setSize(GestureRecognitionController.DEF_WIDTH, GestureRecognitionController.DEF_HEIGHT)
        gestureRecognitionEGLSurface = EGLUtils.createEGLSurface(mEgl!!, eglDisplay, eglConfig, mGestureRecognitionController!!.surface)
    }

    /**
     * Destroys the gesture surface if present and nulls it, so drawing stops.
     */
    private fun releaseGestureRecognitionSurface() {
        if (gestureRecognitionEGLSurface != null) {
            EGLUtils.destroySurface(mEgl!!, eglDisplay, gestureRecognitionEGLSurface)
            gestureRecognitionEGLSurface = null
        }
    }

    /**
     * Same as the gesture surface, using the head tracker's defaults.
     */
    private fun generalHeadTrackSurface() {
        mHeadTrackController!!.setSize(HeadTrackController.DEF_WIDTH, HeadTrackController.DEF_HEIGHT)
        headTrackEGLSurface = EGLUtils.createEGLSurface(mEgl!!, eglDisplay, eglConfig, mHeadTrackController!!.surface)
    }

    private fun releaseHeadTrackSurface() {
        if (headTrackEGLSurface != null) {
            EGLUtils.destroySurface(mEgl!!, eglDisplay, headTrackEGLSurface)
            headTrackEGLSurface = null
        }
    }

    /**
     * Same as the gesture surface, using the real-time AI defaults.
     */
    private fun generalRealTimeAISurface() {
        mRealTimeAIController!!.setSize(RealTimeAIController.DEF_WIDTH, RealTimeAIController.DEF_HEIGHT)
        realTimeAIEGLSurface = EGLUtils.createEGLSurface(mEgl!!, eglDisplay, eglConfig, mRealTimeAIController!!.surface)
    }

    private fun releaseRealTimeAISurface() {
        if (realTimeAIEGLSurface != null) {
            EGLUtils.destroySurface(mEgl!!, eglDisplay, realTimeAIEGLSurface)
            realTimeAIEGLSurface = null
        }
    }

    /**
     * Sizes the stream controller from the rotation stored in MMKV: 90 or 270 gives DEF_HEIGHT x
     * DEF_WIDTH, and any other value gives DEF_WIDTH x DEF_HEIGHT. It then wraps the controller's
     * Surface in an EGL surface.
     */
    private fun generalStreamSurface() {
        val displayOrientation =
            getMMKV().decodeInt("mmkv_camera_current_rotation", 0)
        if (displayOrientation == 90 || displayOrientation == 270) {
            streamController!!.setSize(StreamController.DEF_HEIGHT, StreamController.DEF_WIDTH)
        } else {
            streamController!!.setSize(StreamController.DEF_WIDTH, StreamController.DEF_HEIGHT)
        }
        streamEGLSurface = EGLUtils.createEGLSurface(mEgl!!, eglDisplay, eglConfig, streamController!!.surface)
    }

    private fun releaseStreamSurface() {
        if (streamEGLSurface != null) {
            EGLUtils.destroySurface(mEgl!!, eglDisplay, streamEGLSurface)
            streamEGLSurface = null
        }
    }

    /**
     * For mRotate 90 or 270 the panorama size is used as given; otherwise width and height are
     * swapped. With no controller or no Surface, this throws IllegalStateException inside the
     * queued block and no surface is created.
     */
    private fun generalPanoramaSurface() {
        if (mRotate == 90 || mRotate == 270) {
            if (panoramaController != null) panoramaController!!.setSize(panoWidth, panoHeight)
        } else {
            if (panoramaController != null) panoramaController!!.setSize(panoHeight, panoWidth)
        }
        Logger.e("4545411111111111111111111", "panoramaController = $panoramaController")
        val pcSurface = if (panoramaController != null) panoramaController!!.surface else null
        if (pcSurface == null) {
            throw IllegalStateException("Surface is null after setSize")
        }
        screenshotEGLSurface = EGLUtils.createEGLSurface(mEgl!!, eglDisplay, eglConfig, pcSurface)
    }

    private fun releasePanoramaSurface() {
        if (screenshotEGLSurface != null) {
            EGLUtils.destroySurface(mEgl!!, eglDisplay, screenshotEGLSurface)
            screenshotEGLSurface = null
        }
    }



    /**
     * Sets the stack flag, then queues the resource build. Until generalStackPictureRect has run,
     * the stack branch of onDrawFrame finds no previousFrameFBO to seed or blend.
     */
    fun startStack() {
        isStackPicWorking = true
        queueEvent {
            generalStackPictureRect()
        }
    }

    /**
     * Clearing both flags returns onDrawFrame to plain drawing and makes the next stack start seed
     * a new first frame. The result is then captured as a frame shot with the given rotation.
     */
    fun stopStack(fileName: String, rotate: Int) {
        Logger.e("54545184154185415151541541515","   进来了这里  stopStack   ！！！！！！")
        isStackPicWorking =false
        isStackPicFirstFrame = false
        mRotate = rotate
        takeFrameShot(fileName)
    }

    /**
     * Same as startStack, but sets the moving-light flag, so generalStackPictureRect picks the
     * MovingLightFilter.
     */
    fun startMovingLight() {
        isMovingLightWorking = true
        queueEvent {
            generalStackPictureRect()
        }
    }

    /**
     * Same teardown as stopStack, applied to the moving-light flag.
     */
    fun stopMovingLight(fileName: String, rotate: Int) {
        Logger.e("54545184154185415151541541515","   进来了这里  stopMovingLight   ！！！！！！")
        isMovingLightWorking = false
        isStackPicFirstFrame = false
        mRotate = rotate
        takeFrameShot(fileName)
    }

    // 运动模式/流光的视频录制时
    fun startMovingLightVideo(fileName: String, rotate: Int) {
        // Records moving-light output. It sets the mode flag and prepares the recorder at a fixed
        // 30 fps with audio, sized like startRecord's GL path (content swapped for 90 or 270). A
        // queued block then builds the recorder EGL surface and the stack resources before posting
        // the recorder start.
        isMovingLightWorking=true
        mRotate = rotate
        if (mRecorderController == null) {
            val callback = RecordCallback()
            mRecorderController = RecorderController(
                context,
                UiUtils.getActivityByContext(context),
                cameraController!!, callback, callback
            )
        }
        if (mRotate == 90 || mRotate == 270) {
            mRecorderController!!.initRecorder(
                fileName,
                content!!.height,
                content!!.width,
                30.0,
                30,
                true
            )
        } else {
            mRecorderController!!.initRecorder(
                fileName,
                content!!.width,
                content!!.height,
                30.0,
                30,
                true
            )
        }
        queueEvent {
            recordEGLSurface = EGLUtils.createEGLSurface(
                mEgl!!, eglDisplay, eglConfig,
                mRecorderController!!.recorderSurface
            )
            generalStackPictureRect()
            post {
                if (mRecorderController != null) mRecorderController!!.startRecording()
                isRecording = true
            }
        }
        cameraController?.isRecording = true
    }

    /**
     * Stops the recorder on the calling thread. A queued block then frees the stack resources and
     * the recorder surface and clears isRecording, so drawing into the recorder ends in the same
     * block that destroys its surface.
     */
    fun stopMovingLightVideo() {
        isMovingLightWorking=false
        isStackPicFirstFrame = false
        if (mRecorderController != null) mRecorderController!!.stopRecording()
        queueEvent {
            releaseStackPictureRect()
            if (recordEGLSurface != null) EGLUtils.destroySurface(mEgl!!, eglDisplay, recordEGLSurface)
            isRecording =false
            recordEGLSurface = null
        }
    }

    /**
     * On a MediaRecorder error, the recording is stopped, the error codes are passed to
     * onRecordingError, and the camera is reopened. Info events are ignored.
     */
    private inner class RecordCallback : MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
        override fun onError(mr: MediaRecorder, what: Int, extra: Int) {
            stopRecord()
            if (errorCallback != null) errorCallback!!.onRecordingError(what, extra)
            reOpenCamera()
        }

        override fun onInfo(mr: MediaRecorder, what: Int, extra: Int) {}
    }

    /**
     * Callbacks to the host: exitForError for GL and camera failures, onObjectTrackInitFailed when
     * tracker surface retries run out, and onRecordingError with MediaRecorder's what and extra
     * codes.
     */
    interface OnErrorCallback {
        fun exitForError()
        fun onObjectTrackInitFailed()
        fun onRecordingError(what: Int, extra: Int)
    }

    companion object {
        /**
         * Number of retries allowed after the first failed tracker surface attempt; see
         * retryCreateSurface.
         */
        private const val MAX_OBJECT_TRACK_RETRY = 3
    }

    /**
     * Lets the base class handle the new texture first, then registers the camera controller's
     * callbacks and passes it the view's texture size.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Log.e(TAG, "onSurfaceTextureAvailable $width, $height")
        super.onSurfaceTextureAvailable(surface, width, height)
        if (cameraController != null) {
            val textureView = this
            cameraController!!.setCameraControllerCallback(object : ICameraController.CameraControllerCallback {
                // High-speed path: the recorder starts once the high-speed session exists, because
                // the camera feeds it directly.
                override fun onHighSpeedSessionCreated() {
                    if (mRecorderController != null) mRecorderController!!.startRecording()
                }

                // Builds the recorder EGL surface. If that works, it starts recording and arms the
                // transition state, just as startRecord's GL path does.
                override fun onVideoSessionCreated() {
                    textureView.queueEvent {
                        recordEGLSurface =
                            EGLUtils.createEGLSurface(
                                mEgl!!,
                                eglDisplay, eglConfig, mRecorderController!!.recorderSurface
                            )
                        if (recordEGLSurface != null) {
                            post {
                                if (mRecorderController != null)
                                    mRecorderController!!.startRecording()
                                isRecording = true
                                if (filter is TransitioneRotateScaleFadeFilter) {
                                    shouldApplyTransision = true
                                    shouldLoadCachePixBuffer = true
                                    storyCacheIndex = 0
                                }
                            }
                        }
                    }
                }

                // Open errors and session errors both show the same toast and call exitForError.
                override fun onCameraOpenError() {
                    FileUtils.showToast(
                        context,
                        resources.getString(R.string.str_err_opencamera)
                    )
                    if (errorCallback != null) {
                        errorCallback!!.exitForError()
                    }
                }

                override fun onCameraSessionError() {
                    FileUtils.showToast(
                        context,
                        resources.getString(R.string.str_err_opencamera)
                    )
                    if (errorCallback != null) errorCallback!!.exitForError()
                }

                // On completion, takingFastPicture moves from 1 to 2; at 0, isTakingPicture is set
                // instead. Other values are left unchanged.
                override fun onTakePictureCompleted() {
                    Logger.e(
                        "19999999999999999",
                        "onTakePictureCompleted  拍照完成？？结束？"
                    )
                    if (takingFastPicture == 1) takingFastPicture = 2
                    else if (takingFastPicture == 0) {
                        isTakingPicture = true
                    }
                }

                // Asks the view to render once for each captured camera frame.
                override fun onCaptureFrame() {
                    textureView.requestRender()
                }
            })
        }

        Logger.e("222999999999292929", " 设置的  setTextureWH width = $width , height = $height")
        if (cameraController != null)
            cameraController!!.setTextureWH(width, height)

    }

    /**
     * Keeps the base class's return value, then exits the camera controller and releases the
     * picture controller.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger.e("5613515613215641", "      皮卡丘99998号  ")
        val value = super.onSurfaceTextureDestroyed(surface)
        Log.i(TAG, "onSurfaceTextureDestroyed " + width + ", " + height)
        if (cameraController != null)
            cameraController!!.exit()
        if (mPictureController != null)
            mPictureController!!.release()
        return value
    }

    /**
     * story video feature
     */
    var shouldCachePixBuffer = false

    var storyCacheFBObject = ContentFBObject()

    /**
     * Starts true so the first transition pass loads the cached frames. loadStoryTrasitionCache
     * clears it, and startRecord and onVideoSessionCreated set it again.
     */
    var shouldLoadCachePixBuffer: Boolean = true

    /**
     * Set by the owner. stopRecord reads it to switch on shouldCachePixBuffer after a recording.
     */
    var shouldCachePixBufferAfterRecording = false

    /**
     * Shared counter. While caching, it numbers the saved files 0 to 14; during a transition
     * recording, drawContent advances it once per frame. startRecord and onVideoSessionCreated
     * reset it to 0.
     */
    var storyCacheIndex: Int = 0

    /**
     * Writes one content frame per call to a file named after storyCacheIndex, for indexes 0 to
     * 14. Each call builds a StoryCacheController sized 1920 x 1080 for mRotate 90 or 270 and 1080
     * x 1920 otherwise. It then queues a one-off EGL surface draw of the content, rotated by
     * mRotate, and advances the index. At 15 it switches caching off instead.
     */
    private fun saveStoryTrasitionCache() {
        if(storyCacheIndex < 15){
            storyCacheController = StoryCacheController(context)
            storyCacheController?.setFilename("$storyCacheIndex.dat")
            if (mRotate == 90 || mRotate == 270) {
                storyCacheController?.setSize(1920, 1080)
            } else {
                storyCacheController?.setSize(1080, 1920)
            }
            queueEvent{
                val egl = EGLUtils.createEGLSurface(mEgl!!, eglDisplay, eglConfig, storyCacheController?.getSurface())
                if (egl != null && EGLUtils.makeCurrentSurface(mEgl!!, eglDisplay, eglContext, egl)) {
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                    GLES20.glViewport(0, 0, storyCacheController!!.width, storyCacheController!!.height)
                    mFullScreen!!.drawFrame(content!!.fBOTexture, mRotate)
                    EGLUtils.swapSurface(mEgl!!, eglDisplay, egl)
                    EGLUtils.destroySurface(mEgl!!, eglDisplay, egl)
                }
            }
            storyCacheIndex++
        } else shouldCachePixBuffer = false
    }

    /**
     * Reads cache files 0.dat to 14.dat from the app cache directory. Each file becomes an
     * ARGB_8888 bitmap oriented by mRotate and is handed to the transition filter under its index.
     * Missing files are logged and skipped.
     */
    private fun loadStoryTrasitionCache() {
        for (i in 0 until 15) {
            val store = "$i.dat"
            val file = File(context.cacheDir, store)
            if (file.exists()) {
                val reader = file.readBytes()
                // Each file must hold 1920 x 1080 x 4 = 8,294,400 bytes for ARGB_8888, saved
                // landscape (90/270) or portrait as saveStoryTrasitionCache sized it. A shorter
                // file makes copyPixelsFromBuffer throw.
                val landscape = mRotate == 90 || mRotate == 270
                val bitmap = Bitmap.createBitmap(if (landscape) 1920 else 1080, if (landscape) 1080 else 1920, Bitmap.Config.ARGB_8888)
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(reader))
                (filter as TransitioneRotateScaleFadeFilter).createCacheTexture(i, bitmap)
            } else {
                Logger.e(TAG, "loading cache failed" + file.absolutePath)
            }
            shouldLoadCachePixBuffer = false
        }
    }
}
