/*
 * Holds the current camera settings as mutable fields, plus flags recording which values a capture
 * result reported. The defaults are 1.0 zoom, auto exposure, auto focus, auto white balance and
 * flash off.
 */
package com.telnevia.android.camera.camera

import android.graphics.Rect
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest

class CameraParameter {

    var zoom:Float =1.0f
    var autoExposure = CaptureRequest.CONTROL_AE_MODE_ON
    var autoFocus = true
    var capture_result_awb = CameraMetadata.CONTROL_AWB_MODE_AUTO
    var capture_result_has_awb = false
    var capture_result_has_exposure_time = false
    var capture_result_has_iso = false
    var scaleCropRegion: Rect? =null
    var capture_result_has_lensFocusDis = false
    var lensFocusDis: Float = 0F
    var flashType = ICameraController.FLASH_OFF

    var sensor_frame_duration = 0L
    var iso = 0
    var ev = 0
    var openHdr =false
    var indexWb =0
    var valueAETime =0L
}
