package com.telnevia.lib.gimbal.parse

/**
 * One decoded AK frame (layout in protocol/AkFrame). Addresses, cmdId and cmdType are unsigned.
 *
 * @param data the payload only
 * @param originCmd the whole raw frame, header and CRC included
 */
class Cmd(
    val src: Int,
    val dest: Int,
    val cmdId: Int,
    val cmdType: Int,
    val data: ByteArray,
    val originCmd: ByteArray
) {
    /** Payload length, the frame's length field. */
    val len: Int
        get() = data.size
}
