package com.telnevia.lib.gimbal.request.impl

import com.telnevia.lib.gimbal.data.AppStatus
import com.telnevia.lib.gimbal.protocol.AkProtocol
import com.telnevia.lib.gimbal.protocol.RequestCommands
import com.telnevia.lib.gimbal.request.CommandRequest
import com.telnevia.lib.gimbal.request.JoystickController
import com.telnevia.lib.gimbal.request.PushRequester
import com.telnevia.lib.gimbal.transport.Communicator
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Fire-and-forget frames (cmdType PUSH, no reply awaited) for [device]; nothing is sent without a
 * device.
 */
internal class DefaultPushRequester(private val device: GimbalDevice?) : PushRequester {
    private val sender = CommandRequest()

    override fun sendHeartbeat(cmd: Int) = sendHeartbeat(null, cmd)

    /** A PUSH frame with cmd id [cmd] and no payload. */
    override fun sendHeartbeat(communicatorClass: Class<Communicator>?, cmd: Int) {
        sender.sendCommand(communicatorClass, device, AkProtocol.CmdType.PUSH, cmd)
    }

    override fun controlJoystick(controlRoll: Boolean, courseSpeed: Int, pitchSpeed: Int) =
        controlJoystick(null, controlRoll, courseSpeed, pitchSpeed)

    /** Joystick frames go through JoystickController, which also keeps sending zero speeds. */
    override fun controlJoystick(communicatorClass: Class<Communicator>?, controlRoll: Boolean, courseSpeed: Int, pitchSpeed: Int) {
        JoystickController.instance.sendJoystickWithCommunicator(communicatorClass, device, controlRoll, courseSpeed, pitchSpeed)
    }

    override fun pushAppStatus(appStatus: AppStatus) = pushAppStatus(null, appStatus)

    /** Cmd 0x72, payload of RequestCommands.appStatus cut to the device's supportMaxBytes (when > 0). */
    override fun pushAppStatus(communicatorClass: Class<Communicator>?, appStatus: AppStatus) {
        val d = device ?: return
        var data = RequestCommands.appStatus(appStatus)
        val max = d.properties.appStatusProperty.supportMaxBytes
        if (max in 1 until data.size) {
            data = data.copyOf(max)
        }
        sender.sendCommand(communicatorClass, d, AkProtocol.CmdType.PUSH, AkProtocol.CmdId.APP_STATUS, *data)
    }

    override fun pushCameraMode(cameraMode: Int) = pushCameraMode(null, cameraMode)

    /** Cmd 0x1A, payload `[mode]`. */
    override fun pushCameraMode(clazz: Class<Communicator>?, cameraMode: Int) {
        sender.sendCommand(clazz, device, AkProtocol.CmdType.PUSH, AkProtocol.CmdId.PUSH_APP_CAMERA_MODE, cameraMode.toByte())
    }

    override fun motionControl(axis: Int, option: Int, angle: Int) = motionControl(null, axis, option, angle)

    /** Cmd 0x71, payload `[axis, option, angle(2)]`. */
    override fun motionControl(clazz: Class<Communicator>?, axis: Int, option: Int, angle: Int) {
        sender.sendCommand(clazz, device, AkProtocol.CmdType.PUSH, AkProtocol.CmdId.MOTION_CONTROL,
            axis.toByte(), option.toByte(), angle.toByte(), (angle shr 8).toByte())
    }
}
