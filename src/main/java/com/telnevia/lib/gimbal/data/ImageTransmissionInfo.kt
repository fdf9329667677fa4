package com.telnevia.lib.gimbal.data

/**
 * Product information reported by the image transmission module (event 134).
 */
class ImageTransmissionInfo {
    var content = ""

    /**
     * Information type: the first payload byte.
     */
    var type: Byte = 0

    /**
     * The whole payload.
     */
    var dataOrigin = ByteArray(0)
}
