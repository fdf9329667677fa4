/*
 * Defines the contract for a camera controller: bind a camera id, open it, feed preview frames to
 * a surface, and apply settings such as ISO, exposure, white balance, focus, zoom and flash.
 * Results come back through three callback interfaces, each registered with its own setter. The
 * companion holds the shared flash and exposure-mode codes.
 */
package com.telnevia.android.camera.camera

import android.os.Handler
import android.os.Message
import android.util.Range
import android.util.Size
import com.telnevia.android.camera.entity.FaceData
import com.telnevia.android.camera.gl.MyTextureView
import java.io.File

interface ICameraController {
    companion object{
        val isPanoStatus =false;
        /**
         * These are the flash codes passed as openFlash's flashType; CameraParameter.flashType
         * defaults to FLASH_OFF.
         */
        val FLASH_OFF = 0;
        val FLASH_TORCH = 1;
        val FLASH_ON = 2;
        val FLASH_AUTO = 3;
        val EXP_MODE_OFF = 0;
        val EXP_MODE_RUN = 1;
        val EXP_MODE_LIGHT = 2;
        val MULTIPLE = 1000000
    }
    interface FaceDetectCallBack{
        fun onDrawFace(rect: FaceData)
        fun onClearFace()
    }
    interface AutoFocusCallBack {
        fun focusComplete()
        fun focusError()
        fun focusStart(msg: Message?)
    }
    interface CameraControllerCallback {
        fun onCaptureFrame()
        fun onTakePictureCompleted()
        fun onCameraOpenError()
        fun onVideoSessionCreated()
        fun onHighSpeedSessionCreated()
        /**
         * 相机会话出错时回调
         */
        fun onCameraSessionError()
    }
    fun setISO(num: Int)
    fun setCameraSize(cameraSize: Size)
    fun filterSupportPreviewSizes(targetSize: Size): Size?
    fun bindCameraId(cameraId: String?): Boolean
    val backgroundHandler: Handler?
    fun init()
    val maxZoom: Int
    fun tryToOpenCamera()
    /**
     * The surface is typed Any, so each implementation decides which surface types it accepts.
     */
    fun setPreviewSurface(surface: Any)
    fun setCameraControllerCallback(cameraControllerCallback: CameraControllerCallback?)
    fun setAutoFocusCallBack(autoFocusCallBack: AutoFocusCallBack?)
    fun setFaceDetectCallBack(faceDetectCallBack: FaceDetectCallBack?)
    val supportedCameraIds: Array<String>?
    val supportedPhotoSizes: Array<Size?>?
    val supportedPreviewSizes: Array<Size?>?
    val supportedVideoSizes: Array<Size?>?
    fun openCamera()
    fun closeCamera()
    fun setTextureWH(width: Int, height: Int)
    fun takePictureComplete()
    val isFrontCamera: Boolean
    fun onTakePictureComplete()
    fun setLightRail(isOpen: Boolean)
    fun takePicture(file: File?, orientation: Int)
    /**
     * The coordinates come with the MyTextureView they refer to, so an implementation can map them
     * against that view.
     */
    fun setFocus(x : Int,y:Int,mTextureView: MyTextureView) : Boolean
    fun setAWB(indexWB: Int)
    fun setLenFocus(distance: Int)
    fun openFlash(flashType: Int)
    fun setExposure(exposure: Int)
    fun setAE_exposure(time_num: Int)
    fun setZoom(index: Int)
    fun setAutoFocus(isAutoFocus: Boolean)
    var hdrMode : Boolean
    /**
     * These ranges are nullable, so callers must check for null before reading their bounds.
     */
    val isoRange : Range<Int>?
    val aeRange : Range<Int>?
    val aeTimeRange : Range<Long>?
    val maxAwbList :Int
    val sensorOrientation:Int
    val isFrontFace :Boolean
    fun openFace(isOpen: Boolean)
    fun lockAE()
    fun unlockAE()
}
