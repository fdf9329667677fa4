package com.telnevia.lib.gimbal.factory

import android.content.Context
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.ota.Updater
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Creates the updater that writes [Firmware] to a device, chosen by the device's update mode for
 * the firmware type; null when none applies.
 */
interface UpdaterFactory {
    fun getUpdater(context: Context, device: GimbalDevice, firmware: Firmware): Updater?
}
