package com.telnevia.lib.gimbal.entity

/**
 * Camera brand supported by the camera connection feature, with its cameras. [firmwareType] is
 * the Firmware.Type value of the keyboard firmware that drives this brand.
 */
class CameraBrand(val id: Int) {
    var firmwareType = Firmware.Type.KEYBOARD.value
    val cameras: MutableList<CameraInfo> = ArrayList()
}
