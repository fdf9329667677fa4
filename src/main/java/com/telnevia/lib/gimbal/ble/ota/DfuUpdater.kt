package com.telnevia.lib.gimbal.ble.ota

import com.telnevia.lib.gimbal.ota.Updater

/**
 * DFU升级者
 *
 * Options of the Nordic DFU update; an option that is not set keeps the DFU library's default.
 */
interface DfuUpdater : Updater {
    fun setForceDfu(enable: Boolean)

    fun setKeepBond(enable: Boolean)

    fun setPacketsReceiptNotificationsEnabled(enable: Boolean)

    fun setPacketsReceiptNotificationsValue(number: Int)
}
