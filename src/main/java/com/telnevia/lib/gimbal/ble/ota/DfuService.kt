/*
 * Nordic DFU service whose notifications open NotificationActivity, with debug mode always
 * enabled.
 */
package com.telnevia.lib.gimbal.ble.ota

import android.app.Activity

import no.nordicsemi.android.dfu.DfuBaseService

class DfuService : DfuBaseService() {

    override fun getNotificationTarget(): Class<out Activity?> {
        return NotificationActivity::class.java
    }

    override fun isDebug() = true
}
