package com.telnevia.lib.gimbal.parse

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.protocol.AkFrame
import java.util.concurrent.Executor

/**
 * Reassembles AK frames from notification chunks: a frame may arrive split over several chunks,
 * and one chunk may hold several frames. Frames are found by their `A5 5A` header and cut by
 * their length field; a frame whose CRC does not match is reported through dispatchError and the
 * search restarts one byte after its header. Bytes before a header are reported and dropped.
 */
class CmdSplitter(gimbal: Gimbal, executor: Executor) : Splitter<Cmd>(gimbal, executor) {
    // Bytes not yet consumed. Only handleBytes touches it, one run at a time (see Splitter).
    private var buffer = ByteArray(0)

    override fun handleBytes(bytes: ByteArray) {
        buffer += bytes
        var start = 0
        while (true) {
            val head = findHeader(start)
            if (head < 0) {
                // Keep a trailing A5: it may be the first half of the next header.
                val keep = if (buffer.size > start && buffer.last().toInt() and 0xFF == AkFrame.HEAD_0) buffer.size - 1 else buffer.size
                if (keep > start) {
                    dispatchError("丢弃无帧头数据：${AkFrame.toHex(buffer.copyOfRange(start, keep))}")
                }
                start = keep
                break
            }
            if (head > start) {
                dispatchError("丢弃帧头前数据：${AkFrame.toHex(buffer.copyOfRange(start, head))}")
            }
            start = head
            if (buffer.size - start < AkFrame.HEADER_SIZE) {
                break
            }
            val len = AkFrame.u16(buffer, start + 6)
            if (len > AkFrame.MAX_DATA_LENGTH) {
                dispatchError("长度字段异常：$len")
                start++
                continue
            }
            val end = start + AkFrame.HEADER_SIZE + len
            if (buffer.size < end + AkFrame.CRC_SIZE) {
                break
            }
            if (AkFrame.crc16(buffer, start + 2, end) != AkFrame.u16(buffer, end)) {
                dispatchError("CRC校验失败：${AkFrame.toHex(buffer.copyOfRange(start, end + AkFrame.CRC_SIZE))}")
                start++
                continue
            }
            val frame = buffer.copyOfRange(start, end + AkFrame.CRC_SIZE)
            start = end + AkFrame.CRC_SIZE
            dispatchSuccess(Cmd(
                src = frame[2].toInt() and 0xFF,
                dest = frame[3].toInt() and 0xFF,
                cmdId = frame[4].toInt() and 0xFF,
                cmdType = frame[5].toInt() and 0xFF,
                data = frame.copyOfRange(AkFrame.HEADER_SIZE, AkFrame.HEADER_SIZE + len),
                originCmd = frame
            ))
        }
        buffer = buffer.copyOfRange(start, buffer.size)
    }

    private fun findHeader(from: Int): Int {
        for (i in from until buffer.size - 1) {
            if (buffer[i].toInt() and 0xFF == AkFrame.HEAD_0 && buffer[i + 1].toInt() and 0xFF == AkFrame.HEAD_1) {
                return i
            }
        }
        return -1
    }
}
