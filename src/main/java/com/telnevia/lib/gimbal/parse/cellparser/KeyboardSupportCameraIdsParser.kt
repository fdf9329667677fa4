/*
 * Decodes a run of blocks, each a model byte, a count byte and that many ID bytes, into a
 * SparseArray that maps each model to absolute camera IDs. The result replaces the cached map, and
 * it is returned to a pending request if there is one.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import android.util.SparseArray
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import java.nio.ByteBuffer

/**
 * 解析键盘支持的相机ID。
 */
internal class KeyboardSupportCameraIdsParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) : CellParser(gimbal, device, cache) {
        override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
                    if (data.isEmpty()) return

                    val idMap = SparseArray<IntArray>()
                    val byteBuffer = ByteBuffer.wrap(data)

                    // At least three bytes must remain, so a trailing block that is only a
                    // two-byte header with zero IDs is not read.
                    while (byteBuffer.remaining() > 2) {

                            // Masking with 0xFF makes the model and count read as 0 to 255 rather
                            // than as negative values.
                            val modelValue = byteBuffer.get().toInt() and 0xFF
                            val idCount = byteBuffer.get().toInt() and 0xFF

                            // A truncated block stops parsing, and the blocks already decoded are
                            // still cached and returned.
                            if (idCount > byteBuffer.remaining()) break

                            val idBlockData = ByteArray(idCount)
                            byteBuffer.get(idBlockData)

                            // Each ID byte is an offset from the model's base: model 3 with ID
                            // byte 0x05 gives 1005, model 2 with 0x05 gives 5005, and model 7 with
                            // 0x05 gives 7005.
                            val baseId = when (modelValue) {
                                    2 -> 5000
                                    3 -> 1000
                                    4 -> 2000
                                    5 -> 3000
                                    else -> modelValue * 1000
                            }

                            val actualIds = IntArray(idCount) { index ->
                                    baseId + (idBlockData[index].toInt() and 0xFF)
                            }

                            // A model value that appears twice overwrites its earlier entry.
                            idMap.put(modelValue, actualIds)
                    }

                    if (cache.keyboardSupportCameraIds == null) {
                            cache.keyboardSupportCameraIds = SparseArray()
                    }
                    cache.keyboardSupportCameraIds = idMap

                    // Unsolicited reports update the cache but raise no event.
                    request?.also {
                            notifyResponseEvent(it, getResponseEvent(it, idMap).setRaw(originCmd))
                    }
            }
}
