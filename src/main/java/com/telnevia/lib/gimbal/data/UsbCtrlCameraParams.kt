package com.telnevia.lib.gimbal.data

import android.util.SparseArray
import android.util.SparseIntArray

/**
 * Exposure options of a USB-controlled camera (event 112): for ISO, aperture (AV) and shutter (TV)
 * the current key, the number of options and the options by key.
 */
class UsbCtrlCameraParams {
    var currentISOKey = 0
    var totalISOCount = 0
    var currentAVKey = 0
    var totalAVCount = 0
    var currentTVKey = 0
    var totalTVCount = 0
    val mISOList = SparseIntArray()
    val mAVList = SparseIntArray()

    /**
     * Shutter values as two numbers each (e.g. numerator and denominator).
     */
    val mTVList = SparseArray<IntArray>()
}
