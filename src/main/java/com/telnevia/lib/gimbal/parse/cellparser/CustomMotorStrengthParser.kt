/*
 * Decodes a custom motor strength entry, keeps it in a per-index SparseArray in the cache and
 * sends it as a response event.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import android.util.SparseArray

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.CustomMotorStrength
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class CustomMotorStrengthParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(task: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // The index is byte 0. The constructor takes bytes 5 and 6 before bytes 3 and 4.
        val customMotorStrength = CustomMotorStrength(
            data[0],
            bytesToInt(data[1], data[2]),
            bytesToInt(data[5], data[6]),
            bytesToInt(data[3], data[4])
        )
        if (cache.customMotorStrengths == null) {
            cache.customMotorStrengths = SparseArray()
        }
        if (task != null) {
            // A request with target index -1 stores the result under key -1 instead of under the
            // entry's own index.
            val index = if (task.targetIndex() == -1) -1 else customMotorStrength.index
            cache.customMotorStrengths!!.put(index, customMotorStrength)
            notifyResponseEvent(
                task,
                getResponseEvent(task, customMotorStrength).setRaw(originCmd)
            )
        } else {
            // Without a request, the entry goes under its own index and is sent as an event of
            // type 43 without the raw command.
            cache.customMotorStrengths!!.put(customMotorStrength.index, customMotorStrength)
            notifyResponseEvent(
                null, ResponseEvent(
                    device, null, 43, 2, true, customMotorStrength
                )
            )
        }
    }
}
