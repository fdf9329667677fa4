package com.telnevia.lib.gimbal.ble

import java.util.UUID

/**
 * Resolves the service and characteristic that data is written to, from the device's
 * [UuidInfo] (see [UuidHelper]). Null when the device is null or has no such UUID.
 */
object BleUuidResolver {
    fun serviceUuid(device: BleDevice?): UUID? = UuidHelper.getUuidInfo(device)?.writeService

    fun characteristicUuid(device: BleDevice?): UUID? = UuidHelper.getUuidInfo(device)?.writeCharc
}
