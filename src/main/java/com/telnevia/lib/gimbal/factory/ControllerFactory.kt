package com.telnevia.lib.gimbal.factory

import com.telnevia.lib.gimbal.extensions.joystick.AutoMoveController
import com.telnevia.lib.gimbal.extensions.joystick.SingleTimeMoveController
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Creates the move controllers of a device; each call gives a new controller.
 */
interface ControllerFactory {
    fun getAutoMoveController(device: GimbalDevice): AutoMoveController

    fun getSingleTimeMoveController(device: GimbalDevice): SingleTimeMoveController
}
