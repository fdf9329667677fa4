package com.telnevia.lib.gimbal.ble

import android.util.SparseArray

import cn.wandersnail.ble.Device

import java.util.UUID

/**
 * Store of the loaded [UuidInfo]s, keyed by [UuidInfo.type], and look-up of a device's UUIDs
 * through its [BleProperties.uuidType]. Devices that are not [BleDevice]s, or whose type has no
 * entry, get null.
 */
object UuidHelper {
    val uuidInfos = SparseArray<UuidInfo>()

    /**
     * The [UuidInfo] selected by the device's properties, or null.
     */
    fun getUuidInfo(device: Device?): UuidInfo? {
        val bleDevice = device as? BleDevice ?: return null
        return synchronized(uuidInfos) { uuidInfos.get(bleDevice.properties.uuidType) }
    }

    fun getNotificationServiceUuid(device: Device): UUID? = getUuidInfo(device)?.notifyService

    fun getNotificationCharacteristicUuid(device: Device): UUID? = getUuidInfo(device)?.notifyCharc

    fun getIndicationServiceUuid(device: Device): UUID? = getUuidInfo(device)?.indicateService

    fun getIndicationCharacteristicUuid(device: Device): UUID? = getUuidInfo(device)?.indicateCharc

    fun getWriteServiceUuid(device: Device): UUID? = getUuidInfo(device)?.writeService

    fun getWriteCharacteristicUuid(device: Device): UUID? = getUuidInfo(device)?.writeCharc
}
