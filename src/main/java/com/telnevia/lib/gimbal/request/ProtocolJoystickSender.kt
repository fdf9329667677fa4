package com.telnevia.lib.gimbal.request

import android.util.Log
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Joystick sender for the legacy protocols (protocolType 0 and 1). Their frame format is not part
 * of this library, so nothing is sent; the first call per sender is logged.
 */
internal class ProtocolJoystickSender {
  @Volatile
  private var logged = false

  fun send(device: GimbalDevice?, rollFlag: Boolean, x: Int, y: Int) {
    if (!logged) {
      logged = true
      Gimbal.instance.logger.log(Log.WARN,
          "协议${device?.properties?.protocolType}的摇杆指令不受支持，未发送 (roll=$rollFlag, x=$x, y=$y)")
    }
  }
}
