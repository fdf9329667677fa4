package com.telnevia.lib.gimbal.entity

/**
 * One camera model of a [CameraBrand]. The minimum versions are firmware version names; empty
 * means no requirement.
 */
class CameraInfo(val cameraId: Int, val name: String) {
    var minGimbalVersion = ""
    var minBluetoothVersion = ""
    var minKeyboardVersion = ""
}
