package com.telnevia.lib.gimbal.data

import com.telnevia.lib.gimbal.entity.Firmware

/**
 * Firmware update state pushed by the device (event 142). A [state] of -1 means a forced update.
 */
class FirmwareUpdateState(val type: Firmware.Type, val state: Int) {
    /**
     * Form used by the parser, which passes the state byte as is (sign-extended, so 0xFF is -1).
     */
    constructor(type: Firmware.Type, state: Byte) : this(type, state.toInt())
}
