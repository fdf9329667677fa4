/*
 * Decodes a dial wheel reply into the cached DialWheelCtrl and responds only when a request is
 * present, so unsolicited data is ignored.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.DialWheelCtrl
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class DialWheelCtrlParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(task: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        task?.let {
            // A new instance is written back into the cache.
            val latestWheelCtrl = cache.dialWheelCtrl ?: DialWheelCtrl().also { cache.dialWheelCtrl = it }
            var index = 0
            latestWheelCtrl.type = data[0].toInt()
            // Type 0 lists the available targets and type 1 carries the current target. Other
            // types only update the type.
            when (latestWheelCtrl.type) {
                0 -> {
                    latestWheelCtrl.availableTargets = IntArray(data.size - 1)
                    // the first byte is the type, the rest are the available targets
                    for (targetType in data) {
                        if (index++ > 0) {
                            // index has already been incremented, so index - 2 maps byte 1 to slot
                            // 0. Example: data [0, 5, 7] gives targets [5, 7].
                            latestWheelCtrl.availableTargets[index - 2] = targetType.toInt() and 0xFF
                        }
                    }
                }

                1 -> latestWheelCtrl.currentTarget = data[1].toInt()
            }
            notifyResponseEvent(
                it,
                getResponseEvent(it, latestWheelCtrl).setRaw(originCmd).setSubId(latestWheelCtrl.type)
            )
        }
    }
}
