package com.telnevia.lib.gimbal.factory.impl

import com.telnevia.lib.gimbal.extensions.joystick.AutoMoveController
import com.telnevia.lib.gimbal.extensions.joystick.SingleTimeMoveController
import com.telnevia.lib.gimbal.extensions.joystick.impl.AutoMoveControllerImpl
import com.telnevia.lib.gimbal.extensions.joystick.impl.AutoMoveControllerImpl2
import com.telnevia.lib.gimbal.extensions.joystick.impl.SingleTimeMoveControllerImpl
import com.telnevia.lib.gimbal.factory.ControllerFactory
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * A device that supports rotating to a given angle (cmd 0x5D) gets [AutoMoveControllerImpl2];
 * any other one the controller that follows target-angle system parameters 165/171.
 */
class DefaultControllerFactory : ControllerFactory {
    override fun getAutoMoveController(device: GimbalDevice): AutoMoveController {
        return if (device.isPropertySupported(device.properties.rotateSpecifiedAngleProperty)) {
            AutoMoveControllerImpl2(device)
        } else {
            AutoMoveControllerImpl(device)
        }
    }

    override fun getSingleTimeMoveController(device: GimbalDevice): SingleTimeMoveController {
        return SingleTimeMoveControllerImpl(device)
    }
}
