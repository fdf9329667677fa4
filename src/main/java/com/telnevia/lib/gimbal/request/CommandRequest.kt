package com.telnevia.lib.gimbal.request

import android.util.Log
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.protocol.AkFrame
import com.telnevia.lib.gimbal.protocol.AkProtocol
import com.telnevia.lib.gimbal.transport.Communicator
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Encodes AK frames (layout in protocol/AkFrame, source address always the app, 3) and writes them
 * through the communicator holder of the given communicator class, or the available one when the
 * class is null.
 */
class CommandRequest {
    companion object {
        /**
         * Destination of [cmdId] for [device]: an explicit [requested] address (>= 0) wins, then the
         * device config's commTargetAddress entry for the cmd id, then the default: the keyboard for
         * APP_STATUS (0x72), the gimbal main board (0) for everything else.
         */
        internal fun destOf(device: GimbalDevice, requested: Int, cmdId: Int): Int {
            if (requested >= 0) {
                return requested
            }
            val default = if (cmdId == AkProtocol.CmdId.APP_STATUS) AkProtocol.Target.KEYBOARD else AkProtocol.Target.GIMBAL_A
            return device.properties.commTargetAddressArray.get(cmdId, default)
        }

        /** Write tag of a frame; write results come back to observers under it. */
        internal fun writeTag(cmdId: Int, subId: Int, cmdType: Int): String = "cmd_${cmdId}_${subId}_$cmdType"
    }

    /**
     * A frame for [dest]. [reserved] is kept for the callers' argument list and is not on the wire
     * (every caller passes 0).
     */
    fun buildPacket(dest: Int, cmdType: Int, cmdId: Int, reserved: Int, vararg data: Byte): ByteArray =
        AkFrame.encode(AkFrame.APP_ADDRESS, dest, cmdId, cmdType, data)

    /** Same as [buildPacket] with the payload as an array. */
    fun build(dest: Int, cmdType: Int, cmdId: Int, reserved: Int, data: ByteArray): ByteArray =
        AkFrame.encode(AkFrame.APP_ADDRESS, dest, cmdId, cmdType, data)

    /** The frame of a queued request, or null when its id has no AK command. */
    internal fun encode(request: GimbalRequest): ByteArray? {
        val command = request.command ?: return null
        return AkFrame.encode(AkFrame.APP_ADDRESS, request.dest, command.cmdId, request.cmdType, command.payload)
    }

    /**
     * Answers a frame the device sent (RESPONSE_GET, cmdType 4) to address [dest], e.g. the USB
     * camera control push or the SHA-256 query.
     */
    fun send(communicatorClass: Class<out Communicator>?, device: GimbalDevice?, dest: Byte, cmdId: Int, vararg data: Byte) {
        send(communicatorClass, device, dest.toInt() and 0xFF, cmdId, data)
    }

    fun send(communicatorClass: Class<out Communicator>?, device: GimbalDevice?, dest: Int, cmdId: Int, data: ByteArray) {
        device ?: return
        val frame = build(dest, AkProtocol.CmdType.RESPONSE_GET, cmdId, 0, data)
        write(communicatorClass, device, writeTag(cmdId, -1, AkProtocol.CmdType.RESPONSE_GET), frame)
    }

    /** A frame of [cmdType] to the destination [destOf] picks for [cmdId]; no reply is awaited. */
    fun sendCommand(communicatorClass: Class<out Communicator>?, device: GimbalDevice?, cmdType: Int, cmdId: Int, vararg data: Byte) {
        device ?: return
        val frame = build(destOf(device, -1, cmdId), cmdType, cmdId, 0, data)
        write(communicatorClass, device, writeTag(cmdId, -1, cmdType), frame)
    }

    /**
     * Joystick frame: cmd 0x0E, PUSH, data `[rollFlag, x(2), y(2)]` with x the course speed and y
     * the pitch speed.
     */
    fun send(communicatorClass: Class<out Communicator>?, device: GimbalDevice?, rollFlag: Boolean, x: Int, y: Int) {
        sendCommand(communicatorClass, device, AkProtocol.CmdType.PUSH, AkProtocol.CmdId.CONTROL_JOYSTICK,
            (if (rollFlag) 1 else 0).toByte(), x.toByte(), (x shr 8).toByte(), y.toByte(), (y shr 8).toByte())
    }

    /**
     * Writes [frame] to [device]; false when no communicator holder is available.
     */
    internal fun write(communicatorClass: Class<out Communicator>?, device: GimbalDevice, tag: String, frame: ByteArray): Boolean {
        val gimbal = Gimbal.instance
        val holder = communicatorClass?.let { gimbal.getCommunicatorHolder(it) } ?: gimbal.availableCommunicatorHolder
        if (holder == null) {
            gimbal.logger.log(Log.WARN, "无可用通信器，未发送：${AkFrame.toHex(frame)}")
            return false
        }
        gimbal.logger.log(Log.DEBUG, "发送：${AkFrame.toHex(frame)}")
        holder.write(tag, device, *frame)
        return true
    }
}
