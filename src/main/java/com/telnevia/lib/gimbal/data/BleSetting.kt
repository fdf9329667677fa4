package com.telnevia.lib.gimbal.data

/**
 * BLE accessory setting (SetRequest 144); type 4 is the BLE remote pairing.
 */
class BleSetting {
    var type = 0
    var isConnecting = false
}
