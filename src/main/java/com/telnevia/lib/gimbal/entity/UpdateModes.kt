/*
 * Keeps one capability byte array per firmware type and answers which update methods that type
 * supports. isUpdateSupported is true only when the array exists and holds a non-zero byte. Each
 * other check also needs at least one byte and then tests one bit of byte 0. For example, byte 0 =
 * 0x12 sets bits 0x02 and 0x10, so only isAfterSentWithBleSupported and
 * isSendingAndUpdatingSupported return true.
 */
package com.telnevia.lib.gimbal.entity

import android.util.SparseArray

class UpdateModes {
    private val modes = SparseArray<ByteArray>()

    /**
     * A later put for the same type replaces the earlier array.
     */
    internal fun put(type: Int, value: ByteArray) {
        modes.put(type, value)
    }

    private fun isLengthEnough(type: Int, size: Int): Boolean {
        return (modes[type] != null) && (modes[type].size >= size)
    }

    fun isUpdateSupported(type: Int): Boolean {
        // An absent type gives null from the map, and an empty or all-zero array makes find return
        // null, so both cases yield false.
        return modes[type]?.let { value -> modes[type].find { it != 0.toByte() } } != null
    }

    /**
     * 是否支持 WIFI 升级
     */
    fun isWifiSupported(type: Int) = isUpdateSupported(type) && isLengthEnough(type, 1) && ((modes[type][0].toInt() and 0x01) == 0x01)

    /**
     * 是否支持发送后同步升级方式
     */
    fun isAfterSentWithBleSupported(type: Int) = isUpdateSupported(type) && isLengthEnough(type, 1) && ((modes[type][0].toInt() and 0x02) == 0x02)

    /**
     * 是否支持切换MCU升级且带目标固件升级
     */
    fun isSendingAndUpdatingSwitchMcuWithTargetSupported(type: Int) = isUpdateSupported(type) && isLengthEnough(type, 1) && ((modes[type][0].toInt() and 0x04) == 0x04)

    /**
     * 是否支持切换MCU升级且不带目标固件升级
     */
    fun isSendingAndUpdatingSwitchMcuNoTargetSupported(type: Int) = isUpdateSupported(type) && isLengthEnough(type, 1) && ((modes[type][0].toInt() and 0x08) == 0x08)

    /**
     * 是否支持发送并升级
     */
    fun isSendingAndUpdatingSupported(type: Int) = isUpdateSupported(type) && isLengthEnough(type, 1) && ((modes[type][0].toInt() and 0x10) == 0x10)

    /**
     * 是否支持第三方升级方式
     */
    fun isThirdPartOtaSupported(type: Int) = isUpdateSupported(type) && isLengthEnough(type, 1) && ((modes[type][0].toInt() and 0x20) == 0x20)

    companion object {
        /**
         * 云台固件
         */
        const val GIMBAL = 4

        /**
         * 手柄固件
         */
        const val KEYBOARD = 5

        /**
         * 应用与蓝牙模块固件等包含文件系统的设备
         */
        const val BLUETOOTH = 6
    }
}
