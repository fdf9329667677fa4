package com.telnevia.lib.gimbal.data

/**
 * Camera model and mode (event 49). [fwType] is the camera brand byte reported by the gimbal, -1
 * when unknown.
 */
class CameraMode @JvmOverloads constructor(val model: Int, val mode: Int, val fwType: Int = -1) {
    /**
     * Form used by the parser, which hands over the raw bytes.
     */
    constructor(model: Int, mode: Byte, fwType: Byte) : this(model, mode.toInt(), fwType.toInt())
}
