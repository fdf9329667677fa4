package com.telnevia.lib.gimbal.ble.ota

import android.content.Context
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.ota.bairui.BaiRuiUpdater
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.factory.UpdaterFactory
import com.telnevia.lib.gimbal.ota.Updater
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * BLE OTA升级者工厂
 *
 * Creates the updater for the BLE OTA update modes of a [BleDevice], chosen by the device's configured
 * update mode for the firmware type: [Updater.MODE_BLE_OTA_ELET] → [BleUpdater],
 * [Updater.MODE_BLE_OTA_DFU] → [DfuUpdaterImpl], [Updater.MODE_BLE_OTA_BAIRUI] → [BaiRuiUpdater] (the one on
 * the BleBaseAdapter OTA SDK). Any other mode, or a device that is not a [BleDevice], gives null.
 */
class OtaUpdaterFactory : UpdaterFactory {
    override fun getUpdater(context: Context, device: GimbalDevice, firmware: Firmware): Updater? {
        if (device !is BleDevice) {
            return null
        }
        return when (device.properties.firmwareProperty.getUpdateMode(firmware.type)) {
            Updater.MODE_BLE_OTA_ELET -> BleUpdater(context, device, firmware)
            Updater.MODE_BLE_OTA_DFU -> DfuUpdaterImpl(context, device, firmware)
            Updater.MODE_BLE_OTA_BAIRUI -> BaiRuiUpdater(context, device, firmware)
            else -> null
        }
    }
}
