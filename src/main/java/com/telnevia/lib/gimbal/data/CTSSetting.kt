package com.telnevia.lib.gimbal.data

/**
 * Time setting sent to the gimbal (SetRequest 150).
 */
class CTSSetting(var type: Int) {
    /**
     * Epoch time in seconds.
     */
    var time = 0L
}
