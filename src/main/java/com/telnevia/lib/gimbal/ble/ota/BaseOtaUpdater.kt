package com.telnevia.lib.gimbal.ble.ota

import android.content.Context
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * OTA升级基类
 *
 * Base of the BLE updaters that hand the transfer to a vendor OTA library (Nordic DFU) talking to the
 * device in its OTA/DFU mode, outside the library's own connection.
 */
abstract class BaseOtaUpdater(context: Context, device: GimbalDevice, firmware: Firmware) :
    BaseBleUpdater(context, device, firmware)
