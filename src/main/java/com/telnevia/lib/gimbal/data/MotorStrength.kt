/*
 * Stores motor strength for the course, pitch and roll axes as mutable ints. clone gives an
 * independent object holding the same three values.
 */
package com.telnevia.lib.gimbal.data

/**
 * 马达强度
 */
data class MotorStrength(var course: Int, var pitch: Int, var roll: Int) : Cloneable {
    /**
     * Object.clone copies the three Int fields.
     */
    @Throws(ClassCastException::class, CloneNotSupportedException::class)
    public override fun clone(): MotorStrength {
        return super.clone() as MotorStrength
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MotorStrength) return false
        val that = other
        if (course != that.course) return false
        if (pitch != that.pitch) return false
        return roll == that.roll
    }

    /**
     * Example: course 1, pitch 2, roll 3 gives (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result: Int = course
        result = 31 * result + pitch
        result = 31 * result + roll
        return result
    }
}
