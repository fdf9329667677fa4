package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.UsbCameraConnectionState
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * USB camera connection state (cmd 0x49, PUSH). Payload `[usb, sonyInterface, gopro]`, each
 * non-zero = connected; missing bytes read as not connected. Updates
 * cache.usbCameraConnectionState and publishes event 122 (push).
 */
internal class UsbCameraConnectionStateParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        if (data.isEmpty()) {
            request?.let { processNextTask(it) }
            return
        }
        val state = UsbCameraConnectionState(
            data[0].toInt() != 0,
            data.size > 1 && data[1].toInt() != 0,
            data.size > 2 && data[2].toInt() != 0
        )
        cache.usbCameraConnectionState = state
        val event = if (request != null) {
            getResponseEvent(request, state)
        } else {
            ResponseEvent(device, null, 122, 0, true, state)
        }
        notifyResponseEvent(request, event.setRaw(originCmd))
    }
}
