/*
 * Wraps a DataWriter so that each write to a gimbal device reports its success through the
 * gimbal's internal observable, tagged with the same tag, device and bytes.
 */
package com.telnevia.lib.gimbal.transport.impl

import androidx.annotation.Keep
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.callback.BoolCallback
import com.telnevia.lib.gimbal.transport.DataWriter
import com.telnevia.lib.gimbal.transport.GimbalDevice

@Keep
class DataWriterHolder(
    private val gimbal: Gimbal,
    val writer: DataWriter
) {

    /**
     * 写数据
     */
    fun write(tag: String, device: GimbalDevice?, vararg data: Byte) {
        // With a null device nothing is written and no result is notified.
        if (device != null) {
            writer.write(tag, device, data, object: BoolCallback {
                override fun onCall(success: Boolean) {
                    gimbal.internalObservable.notifyWriteResult(success, tag, device, data)
                }
            })
        }
    }
}
