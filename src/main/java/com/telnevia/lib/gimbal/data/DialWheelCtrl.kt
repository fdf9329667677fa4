package com.telnevia.lib.gimbal.data

/**
 * Dial wheel control (event 125): type 0 carries [availableTargets], type 1 [currentTarget].
 */
class DialWheelCtrl {
    var type = 0
    var availableTargets = IntArray(0)

    /**
     * Currently selected target, -1 when unknown.
     */
    var currentTarget = -1
}
