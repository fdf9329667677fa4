/*
 * Handles a user-parameter change notification through the Cmd overload. It reads a one-byte
 * parameter id and a two-byte value, stores them in the cache, and emits an event with status 2
 * and the id as sub-id. The byte-array overload does nothing.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.parse.Cmd
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class UserParamsChangeNotifyParser(
    gimbal: Gimbal,
    device: GimbalDevice,
    cache: Cache
) : CellParser(
    gimbal, device, cache
) {
    /**
     * Left empty, so this parser does its work only when called with a Cmd.
     */
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {

    }

    override fun parse(request: GimbalRequest?, cmd: Cmd) {
        // Payloads shorter than 3 bytes are ignored with no cache write and no event.
        if (cmd.data.size >= 3) {
            val id = cmd.data[0].toInt() and 0xFF
            // Id 0xFF is skipped before the cache is touched.
            if (id == 0xFF) {
                return
            }
            val value = bytesToInt(cmd.data[1], cmd.data[2])
            // The cache is written before the event is sent, and this happens on both the mapped
            // and unmapped paths.
            cache.setUserParam(id, value)
            // The lookup is keyed by the parameter id. A result of -1 means no mapped request id,
            // and event 128 is used instead.
            val requestId = getRequestIdFromUserParamId(id)
            notifyResponseEvent(
                null,
                if (requestId != -1) {
                    // Both branches attach the parameter id as sub-id, so listeners can tell which
                    // parameter changed even under the generic event 128.
                    ResponseEvent(
                        device,
                        null,
                        requestId,
                        2,
                        true,
                        value
                    ).setSubId(id)
                } else {
                    //未映射的参数ID，作为通用参数变化上报
                    ResponseEvent(
                        device,
                        null,
                        128,
                        2,
                        true,
                        value
                    ).setSubId(id)
                }
            )
        }
    }
}
