/*
 * Picks a checker by exact model name: the seven listed SCORP and VB4 models use FWVersionCheckF1,
 * and all others use FirmwareNewVersionChecker.
 */
package com.telnevia.gimbal.model.fw

import com.telnevia.lib.gimbal.ble.BleDevice

object FWVersionCheckerFactory {
    fun getChecker(device: BleDevice): IFirmwareNewVersionChecker {
        return when (device.properties.model) {
            "SCORP_Mini",
            "VB4",
            "VB4N",
            "SCORP_M2P",
            "SCORP_M3P",
            "SCORP_Mini2",
            "SCORP_Mini3" -> FWVersionCheckF1(device)
            else -> FirmwareNewVersionChecker(device)
        }
    }
}
