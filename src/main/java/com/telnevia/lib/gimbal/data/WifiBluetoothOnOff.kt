package com.telnevia.lib.gimbal.data

/**
 * Result of switching Wi-Fi or Bluetooth of a module on or off (event 137); raw bytes as reported.
 */
class WifiBluetoothOnOff {
    var type: Byte = 0
    var actionResult = false
    var status: Byte = 0
}
