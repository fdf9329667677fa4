/*
 * Stores the joystick's reverse flag and speed for the course and pitch axes as mutable ints.
 * clone yields a separate object with the same four values, so an edited copy leaves the original
 * as it was.
 */
package com.telnevia.lib.gimbal.data

/**
 * 摇杆设置
 */
data class JoystickSetting(
    var courseReverse: Int,
    var courseSpeed: Int,
    var pitchReverse: Int,
    var pitchSpeed: Int
) : Cloneable {
    /**
     * Object.clone copies the fields shallowly, which is a full copy here since every field is an
     * Int.
     */
    @Throws(ClassCastException::class, CloneNotSupportedException::class)
    public override fun clone(): JoystickSetting {
        return super.clone() as JoystickSetting
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JoystickSetting) return false
        val that = other
        if (courseReverse != that.courseReverse) return false
        if (courseSpeed != that.courseSpeed) return false
        if (pitchReverse != that.pitchReverse) return false
        return pitchSpeed == that.pitchSpeed
    }

    /**
     * Example: all four fields set to 1 give ((1*31+1)*31+1)*31+1 = 30784.
     */
    override fun hashCode(): Int {
        var result: Int = courseReverse
        result = 31 * result + courseSpeed
        result = 31 * result + pitchReverse
        result = 31 * result + pitchSpeed
        return result
    }
}
