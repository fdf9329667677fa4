/*
 * Reads a sequence of type-length-value entries into the cache, each with a two-byte type and a
 * two-byte length. Types 1 to 3 become gimbal, keyboard and Bluetooth firmware versions, types 4
 * to 6 are stored as raw update modes, and other types are skipped.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.entity.UpdateModes
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.lib.gimbal.util.ByteUtil

import java.nio.ByteBuffer

internal class DeviceDetailInfoParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(task: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        val buffer: ByteBuffer = ByteBuffer.wrap(data)
        // The loop needs more than four bytes left, so a final entry with an empty value is not
        // read.
        while (buffer.remaining() > 4) {
            val type = ByteUtil.bytesToInt(false, byteArrayOf(buffer.get(), buffer.get()))
            val length = ByteUtil.bytesToInt(false, byteArrayOf(buffer.get(), buffer.get()))
            // A length past the end of the data stops parsing, and entries read before it stay in
            // the cache.
            if (length < 0 || length > buffer.remaining()) {
                break
            }
            val value: ByteArray = ByteArray(length)
            buffer.get(value)
            val itemData = value.copyOf(length);
            // The whole value is read as one integer, which is used only for types 1 to 3.
            val version = ByteUtil.bytesToInt(false, itemData)
            when (type) {
                1, 2, 3 -> {
                    cache.setFirmwareVersion(
                        FirmwareVersion(
                            when (type) {
                                1 -> Firmware.Type.GIMBAL
                                2 -> Firmware.Type.KEYBOARD
                                else -> Firmware.Type.BLUETOOTH
                            }, version
                        )
                    )
                }

                4, 5, 6 -> {
                    if (cache.updateModes == null) {
                        cache.updateModes = UpdateModes()
                    }
                    // Example: type 5 with a one-byte value stores that byte array under key 5.
                    cache.updateModes!!.put(type, value)
                }
            }
        }
        // A response is sent only for a request and only when update modes exist, from this packet
        // or an earlier read; otherwise the request is ended without a response.
        cache.updateModes?.let { updateMode ->
            task?.let {
                notifyResponseEvent(task, getResponseEvent(task, updateMode).setRaw(originCmd))
            }
        } ?: task?.let { processNextTask(it) }
    }
}
