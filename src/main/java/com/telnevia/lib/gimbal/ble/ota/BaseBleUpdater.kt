package com.telnevia.lib.gimbal.ble.ota

import android.content.Context
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.ota.BaseUpdater
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * BLE升级基类
 *
 * Base of the updaters that update a BLE device directly over Bluetooth (update modes 0, 6, 7). They are
 * only created for a [BleDevice] (see [OtaUpdaterFactory]).
 */
abstract class BaseBleUpdater(context: Context, device: GimbalDevice, firmware: Firmware) :
    BaseUpdater(context, device, firmware) {
    /**
     * The device as a [BleDevice].
     */
    val bleDevice: BleDevice = device as BleDevice

    /**
     * A BLE OTA updates the board the Bluetooth link ends at, so there is no target to choose.
     */
    override fun setTarget(target: Int) {}

    /**
     * A BLE OTA ends with its own exchange, not with a success push command.
     */
    override fun setWaitSuccessPushCmdRequired(required: Boolean) {}
}
