/*
 * Parses a panoramic shooting reply of at least 11 bytes, and only for a pending request. Byte 0
 * is the status and byte 10 selects which of bytes 1 to 9 are read. Without a pending request the
 * payload is ignored entirely. With a pending request but a short payload, the request is ended
 * through processNextTask with no response.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.PanoramicShootingResp
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class PanoramicShootingParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) : CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        request?.also {
            if (data.size > 10) {
                val resp = PanoramicShootingResp().also { r ->
                     r.type = data[10]
                    r.status = data[0]
                    // Type 0x01 reads the photo total and the current photo from bytes 5 to 8, the
                    // same positions that type 0x00 uses for its photo counts. Any other type
                    // keeps only the status and type.
                    when (r.type.toInt()) {
                        0x00->{
                            r.courseAngle = bytesToInt(data[1], data[2])
                            r.pitchAngle = bytesToInt(data[3], data[4])
                            r.coursePhotoCount = bytesToInt(data[5], data[6])
                            r.pitchPhotoCount = bytesToInt(data[7], data[8])
                            r.waitingDuration = data[9]
                        }
                        0x01->{
                            r.setPhotoCount(bytesToInt(data[5], data[6]))
                            r.setPhotoCurrent(bytesToInt(data[7], data[8]))
                        }
                    }
                }


                notifyResponseEvent(it, getResponseEvent(it, resp).setRaw(originCmd))
            }else{
                processNextTask(it)
            }
        }
    }
}
