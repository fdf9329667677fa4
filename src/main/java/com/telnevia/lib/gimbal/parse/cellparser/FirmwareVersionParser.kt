package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class FirmwareVersionParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) : CellParser(gimbal, device, cache) {

    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // Needs a type byte plus two version bytes; a shorter payload or an unrecognised type byte
        // is dropped without caching, and a pending request is ended without a response.
        if (data.size < 3 || Firmware.parseType(data[0]) == null) return request?.let { processNextTask(it) } ?: Unit
        val version = bytesToInt(data[1], data[2])
        Firmware.parseType(data[0])?.let { type ->
            val fv = FirmwareVersion(type, version)
            gimbal.logger.log(3, "读取到固件版本。类型：$type，版本号：$version")
            cache.firmwareVersion = fv
            request?.let { req ->
                notifyResponseEvent(req, this.getResponseEvent(req, fv).setSubId(type.value).setRaw(originCmd))
            }
        }
    }
}
