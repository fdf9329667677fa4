package com.telnevia.lib.gimbal.request

import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * BLE-only requests.
 */
interface BleExternalRequester : ExternalRequester {
  /**
   * Reads the firmware info ("capability") characteristic of [device]; [callback] gets its value,
   * or null when it cannot be read.
   */
  fun readFirmwareInfoCharacteristic(device: GimbalDevice, callback: (ByteArray?) -> Unit)
}
