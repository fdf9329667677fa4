package com.telnevia.lib.gimbal.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.DeviceCreator

/**
 * Turns scanned devices into [BleDevice]s. A device is kept only when its name matches the
 * bleNameRegex of a model (normal mode) or, failing that, its otaNameRegex (then
 * [BleDevice.otaMode] is true), and that model is searchable by [BleConfig]; anything else gives
 * null, which filters it out of the scan results.
 */
class BleDeviceCreator : DeviceCreator {
    override fun create(device: BluetoothDevice, scanResult: ScanResult?): Device? {
        // Reading the name can throw SecurityException without the connect permission.
        val name = try {
            device.name
        } catch (e: SecurityException) {
            null
        } ?: scanResult?.scanRecord?.deviceName
        if (name.isNullOrEmpty()) {
            return null
        }
        val config = BleManager.communicator.config() as BleConfig
        PropertiesHelper.findProperties(name)?.let { properties ->
            if (!config.isSearchable(properties.model)) {
                return null
            }
            return BleDevice(device).apply { setProperties(properties.clone()) }
        }
        PropertiesHelper.findPropertiesByOtaName(name)?.let { properties ->
            if (!config.isSearchable(properties.model)) {
                return null
            }
            return BleDevice(device).apply {
                otaMode = true
                setProperties(properties.clone())
            }
        }
        return null
    }
}
