package com.telnevia.lib.gimbal.data

/**
 * Name, gimbal firmware version and serial number of the device.
 */
data class DeviceInfo(val name: String, val version: Int, val sn: String)
