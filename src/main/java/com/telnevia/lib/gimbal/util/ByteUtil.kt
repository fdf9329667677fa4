package com.telnevia.lib.gimbal.util

import java.security.MessageDigest

/**
 * Byte helpers of the protocol. Multi-byte numbers are signed; with bigEndian = false (the AK
 * protocol) the first byte is the least significant one. At most 4 bytes are used.
 */
object ByteUtil {
    /**
     * Signed integer of 1–4 bytes, e.g. (false, 0x34, 0x12) -> 0x1234, (false, 0xFF, 0xFF) -> -1.
     */
    @JvmStatic
    fun bytesToInt(bigEndian: Boolean, vararg b: Byte): Int = toInt(bigEndian, b)

    /**
     * Same as the vararg form, for an array.
     */
    @JvmStatic
    @JvmName("bytesToIntOfArray")
    fun bytesToInt(bigEndian: Boolean, b: ByteArray): Int = toInt(bigEndian, b)

    /**
     * Key of a frame: the command id, the sub id (-1 when the command has none) and the command
     * type. A request and the frame that answers it have the same key when built from the
     * answer's id, sub id and type.
     */
    @JvmStatic
    fun getCmdKey(cmdId: Int, subId: Int, cmdType: Int): String = "$cmdId:$subId:$cmdType"

    /**
     * The converter instance (same functions as [ByteConverter]).
     */
    @JvmStatic
    val converter: ByteConverter
        get() = ByteConverter

    private fun toInt(bigEndian: Boolean, b: ByteArray): Int {
        val n = minOf(b.size, 4)
        if (n == 0) {
            return 0
        }
        var value = 0
        for (i in 0 until n) {
            val byte = if (bigEndian) b[i] else b[n - 1 - i]
            value = (value shl 8) or (byte.toInt() and 0xFF)
        }
        // sign extension from the highest byte
        val shift = 32 - 8 * n
        return (value shl shift) shr shift
    }

    /**
     * Number conversion, digests and write tags.
     */
    object ByteConverter {
        @JvmStatic
        fun convert(bigEndian: Boolean, vararg b: Byte): Int = toInt(bigEndian, b)

        @JvmStatic
        @JvmName("convertArray")
        fun convert(bigEndian: Boolean, b: ByteArray): Int = toInt(bigEndian, b)

        @JvmStatic
        fun bytesToInt(bigEndian: Boolean, b: ByteArray): Int = toInt(bigEndian, b)

        /**
         * SHA-256 digest (32 bytes) of [data].
         */
        @JvmStatic
        fun encode(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

        /**
         * Tag of a frame write, so that the write result can be matched to the frame.
         */
        @JvmStatic
        fun makeTag(cmdId: Int, subId: Int, cmdType: Int): String = "write:$cmdId:$subId:$cmdType"
    }
}
