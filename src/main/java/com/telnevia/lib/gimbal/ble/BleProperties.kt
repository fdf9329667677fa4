/*
 * Extends Properties with Bluetooth settings: name regex lists, MTU and auto-connect flags, a
 * transport that defaults to TRANSPORT_AUTO, and a maximum package size. clone() returns the
 * superclass copy typed as BleProperties.
 */
package com.telnevia.lib.gimbal.ble

import android.bluetooth.BluetoothDevice

import com.telnevia.lib.gimbal.property.Properties

class BleProperties : Properties() {
    val bleNameRegex = arrayListOf<String>()
    val otaNameRegex = arrayListOf<String>()
    var uuidType = 0
    var supportMTU = false
    var useAutoConnect = false
    var realProductType: IntArray = intArrayOf()
    var transport = BluetoothDevice.TRANSPORT_AUTO
    var maxPackageSize = -1

    override fun clone(): BleProperties {
        return super.clone() as BleProperties
    }
}
