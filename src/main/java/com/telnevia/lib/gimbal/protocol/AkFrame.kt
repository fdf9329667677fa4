package com.telnevia.lib.gimbal.protocol

/**
 * Layout of one AK frame (protocolType 2), shared by the encoder (CommandRequest) and the splitter
 * (CmdSplitter):
 *
 * `A5 5A | src | dest | cmdId | cmdType | len lo | len hi | data[len] | crc lo | crc hi`
 *
 * The CRC is CRC-16/CCITT-XModem (poly 0x1021, init 0, no reflection, no final xor) over the bytes
 * from `src` through the last data byte. All multi-byte numbers are little-endian.
 */
internal object AkFrame {
    const val HEAD_0 = 0xA5
    const val HEAD_1 = 0x5A
    /** Header bytes up to and including the length field. */
    const val HEADER_SIZE = 8
    const val CRC_SIZE = 2
    /** The phone app's own address; frames for the app carry dest 3 (or broadcast 0xFF). */
    const val APP_ADDRESS = 3
    const val BROADCAST_ADDRESS = 0xFF
    /** A length field above this is taken for garbage that only looks like a header. */
    const val MAX_DATA_LENGTH = 4096

    fun encode(src: Int, dest: Int, cmdId: Int, cmdType: Int, data: ByteArray): ByteArray {
        val frame = ByteArray(HEADER_SIZE + data.size + CRC_SIZE)
        frame[0] = HEAD_0.toByte()
        frame[1] = HEAD_1.toByte()
        frame[2] = src.toByte()
        frame[3] = dest.toByte()
        frame[4] = cmdId.toByte()
        frame[5] = cmdType.toByte()
        frame[6] = data.size.toByte()
        frame[7] = (data.size shr 8).toByte()
        data.copyInto(frame, HEADER_SIZE)
        val crc = crc16(frame, 2, HEADER_SIZE + data.size)
        frame[frame.size - 2] = crc.toByte()
        frame[frame.size - 1] = (crc shr 8).toByte()
        return frame
    }

    /** CRC-16/CCITT-XModem of `bytes[from until to]`. */
    fun crc16(bytes: ByteArray, from: Int, to: Int): Int {
        var crc = 0
        for (i in from until to) {
            crc = crc xor ((bytes[i].toInt() and 0xFF) shl 8)
            repeat(8) {
                crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
            }
        }
        return crc and 0xFFFF
    }

    /** Unsigned 16-bit little-endian number at [offset]. */
    fun u16(bytes: ByteArray, offset: Int): Int =
        (bytes[offset].toInt() and 0xFF) or ((bytes[offset + 1].toInt() and 0xFF) shl 8)

    fun toHex(bytes: ByteArray): String = bytes.joinToString(" ") { "%02X".format(it) }
}
