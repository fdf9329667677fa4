/*
 * Describes the function bound to a key: a type code plus the raw parameter bytes kept as ints in
 * origin. At construction, value is derived by turning origin back into bytes and passing them to
 * ByteUtil.ByteConverter.convert with false. Equality and hashing combine type, value and the
 * contents of origin.
 */
package com.telnevia.lib.gimbal.data

import com.telnevia.lib.gimbal.util.ByteUtil

data class KeyFunction(
    val type: Int,
    val origin: IntArray
) {
    /**
     * Form used by the parser: the raw bytes, kept as signed values in [origin].
     */
    constructor(type: Int, origin: ByteArray) : this(type, IntArray(origin.size) { origin[it].toInt() })

    companion object {
        const val PHOTO = 0x00
        const val VIDEO = 0x01
        const val SWITCH_CAMERA_MODE = 0x02
        const val SWITCH_CAMERA = 0x03
        const val SWITCH_CAMERA_PARAM_SETTING = 0x04
        const val ADJUST_PARAM = 0x05
        const val MENU = 0x06
        const val JOYSTICK_ACTION = 0x07

        const val CONTINUOUS_SHOOTING = 0x09
        const val SMART_FOLLOW = 0x0A
        const val LOCK_IN_CENTER = 0x0B
        const val ALBUM_OPERATION = 0x0C
        const val STORY = 0x0D
        const val FOCUSING = 0x0E             // 对焦
        const val FOLLOW_FOCUS = 0x0F          // 对焦跟随
        const val ZOOM = 0x10                  // 变焦
        const val SMART_FACE_FOLLOWING = 0x11   // 智能人像跟随
        const val ULTRA_WIDE_ANGLE_PHOTO = 0x12
        const val PANORAMA_180_ANGLE = 0x13   // 180°全景
        const val PANORAMA_360_ANGLE = 0x14   // 360°全景
        const val TIMELAPSE_PHOTOGRAPHY_PATH = 0x15   // 延时摄影-轨迹
        const val VIDEO2 = 0x16   // 视频2

        // Sits far above the 0x00 to 0x16 range of the other codes.
        const val DIRECTION_ACTION = 0x7FFFFFFE

    }

    /**
     * Each origin entry is narrowed with toByte before conversion. Entries built from a ByteArray
     * round-trip unchanged (-128 returns as 0x80), while an entry such as 300 passed through the
     * IntArray constructor becomes 44.
     */
    val value = ByteUtil.ByteConverter.convert(false, *ByteArray(origin.size) { origin[it].toByte() })

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyFunction) return false
        val that = other
        if (type != that.type) return false
        if (value != that.value) return false
        // The arrays are compared by content, so two instances holding equal bytes in different
        // arrays still match.
        return if (!origin.contentEquals(that.origin)) false else true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + value
        // contentHashCode keeps the hash consistent with the content-based equals above.
        result = 31 * result + origin.contentHashCode()
        return result
    }
}
