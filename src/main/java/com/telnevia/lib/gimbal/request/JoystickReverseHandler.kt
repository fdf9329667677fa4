package com.telnevia.lib.gimbal.request

import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Decides whether the joystick directions of a device must be flipped by user params 10/11.
 */
fun interface JoystickReverseHandler {
  fun needReverse(device: GimbalDevice): Boolean
}
