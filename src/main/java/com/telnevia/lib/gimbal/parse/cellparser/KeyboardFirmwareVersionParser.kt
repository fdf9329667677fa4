/*
 * Reads keyboard firmware versions in two layouts. A payload whose length is a multiple of three
 * is a list of records, each a type byte and a two-byte version. Any other length is a bare
 * two-byte version for the KEYBOARD type. Every recognised version is written to
 * cache.firmwareVersion, so with several records the last recognised one stays cached. A pending
 * request gets a response for a single record, or only for the records whose type matches
 * cache.keyboardFirmwareType.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * 读取键盘固件版本。
 *
 */
internal class KeyboardFirmwareVersionParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) : CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        if (data.isEmpty()) return
        // 总长度必须能被整除
        if (data.size % 3 == 0) {
            var i = 0
            while (i < data.size) {
                val type = data[i]
                // Indexes i + 1 and i + 2 stay in range because the length is a multiple of three.
                val version = bytesToInt(data[i + 1], data[i + 2])
                // Records whose type byte Firmware.parseType does not recognise are skipped, both
                // for caching and for responses.
                Firmware.parseType(type)?.let { firmwareType ->
                    val fv = FirmwareVersion(firmwareType, version)
                    cache.firmwareVersion = fv
                    request?.also { req ->
                        if (data.size > 3) {// 返回了多个版本的数据时，全部更新cache，只对与当前键盘固件类型一致的版本回调
                            cache.keyboardFirmwareType?.also {
                                // If cache.keyboardFirmwareType is null, a multi-record payload
                                // produces no response at all.
                                if (it.value == type.toInt()) {
                                    notifyResponseEvent(req, this.getResponseEvent(req, fv).setRaw(originCmd))
                                }
                            }
                        } else {
                            notifyResponseEvent(req, this.getResponseEvent(req, fv).setRaw(originCmd))
                        }

                    }
                }
                i += 3
            }
        } else {
            // For example, 2, 4 or 5 bytes reach this branch and only the first two are used,
            // while a single byte is dropped.
            if (data.size < 2) return
            val version = bytesToInt(data[0], data[1])
            val fv = FirmwareVersion(Firmware.Type.KEYBOARD, version)
            cache.firmwareVersion = fv
            request?.also { req ->
                notifyResponseEvent(req, this.getResponseEvent(req, fv).setRaw(originCmd))
            }
        }
    }

}
