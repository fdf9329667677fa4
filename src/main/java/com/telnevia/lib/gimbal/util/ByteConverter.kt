package com.telnevia.lib.gimbal.util

/**
 * Same job as [ByteUtil.converter], under the names some callers use.
 */
object ByteConverter {
    /**
     * Same tag as [ByteUtil.ByteConverter.makeTag].
     */
    @JvmStatic
    fun createWriteTag(cmdId: Int, subId: Int, cmdType: Int): String = ByteUtil.converter.makeTag(cmdId, subId, cmdType)

    @JvmStatic
    fun bytesToInt(bigEndian: Boolean, b: ByteArray): Int = ByteUtil.converter.bytesToInt(bigEndian, b)
}
