/*
 * Decodes one ISO, AV or TV setting frame into the cached UsbCtrlCameraParams, then broadcasts
 * event 112 and sends a reply to the device. Byte 0 picks the list and whether the entry becomes
 * current, byte 1 is the list total, byte 2 the key, and bytes 3 to 6 the value. The params object
 * lives in the shared cache, so entries build up across frames.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.UsbCtrlCameraParams
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.CommandRequest
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class UsbCtrlCameraParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // Bytes 3 to 6 are read below, so shorter frames are dropped with no event and no reply.
        if (data.size < 7) {
            return
        }
        if (cache.usbCtrlCameraParams == null) {
            cache.usbCtrlCameraParams = UsbCtrlCameraParams()
        }
        val params = cache.usbCtrlCameraParams!!
        val total = data[1].toInt() and 0xFF
        val key = data[2].toInt() and 0xFF
        val bytes = data.copyOfRange(3, 7)
        val value = bytesToInt(*bytes)
        var noCallback = false
        when (data[0]) {
            // Types 0x00 and 0x03 both store an ISO entry, but only 0x00 also sets the current
            // key; AV (0x01/0x04) and TV (0x02/0x05) follow the same pattern.
            0x00.toByte(), 0x03.toByte() -> {
                if (data[0] == 0x00.toByte()) {
                    params.currentISOKey = key
                }
                params.totalISOCount = total
                params.mISOList.put(key, value)
            }

            0x01.toByte(), 0x04.toByte() -> {
                if (data[0] == 0x01.toByte()) {
                    params.currentAVKey = key
                }
                params.totalAVCount = total
                params.mAVList.put(key, value)
            }

            0x02.toByte(), 0x05.toByte() -> {
                if (data[0] == 0x02.toByte()) {
                    params.currentTVKey = key
                }
                params.totalTVCount = total
                // A TV entry is stored as two values built from bytes 3-4 and 5-6, not as the
                // single 4-byte value used for ISO and AV.
                params.mTVList.put(
                    key,
                    intArrayOf(
                        bytesToInt(*data.copyOfRange(3, 5)),
                        bytesToInt(*data.copyOfRange(5, 7))
                    )
                )
            }

            else -> {
                // Unknown types store nothing, but the event below is still sent and the reply
                // carries result code 2.
                noCallback = true
            }
        }
        notifyResponseEvent(null, ResponseEvent(device, null, 112, 0, true, params).setRaw(originCmd))
        // 回复设备：首字节为结果码（未知类型为2，否则为0），次字节为原类型
        data[1] = data[0]
        data[0] = if (noCallback) 2.toByte() else 0.toByte()
        // The rest of the reply is the received frame from byte 2 onward, left unchanged.
        CommandRequest().send(null, device, originCmd[2], 0x89, *data)
    }
}
