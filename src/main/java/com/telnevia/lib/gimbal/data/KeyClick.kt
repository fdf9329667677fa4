/*
 * Records a single key event: which key, as one of the KEY_ codes, and whether it was a long
 * press. Both fields decide equality.
 */
package com.telnevia.lib.gimbal.data

data class KeyClick @JvmOverloads constructor(
    val type: Int,
    val isLongClick: Boolean = false
) {
    companion object {
        const val KEY_RECORD = 0x00
        const val KEY_KNOB = 0x01
        const val KEY_MODE = 0x02
        const val KEY_CONTROL = 0x03
        const val KEY_SWITCH_SCREEN = 0x04
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyClick) return false
        val that = other
        if (type != that.type) return false
        return isLongClick == that.isLongClick
    }

    override fun hashCode(): Int {
        var result = type
        // Example: a long press on KEY_MODE gives 2*31+1 = 63, and a short press gives 62.
        result = 31 * result + if (isLongClick) 1 else 0
        return result
    }
}
