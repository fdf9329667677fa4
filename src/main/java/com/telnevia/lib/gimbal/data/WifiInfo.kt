package com.telnevia.lib.gimbal.data

/**
 * Wi-Fi information reported by the device (events 131 / 136).
 */
class WifiInfo {
    var ssid = ""
    var password = ""
    var status = 0
    var frequency = 0

    /**
     * The raw payload (JSON text).
     */
    var dataOrigin = ByteArray(0)
}
