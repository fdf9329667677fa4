package com.telnevia.lib.gimbal.entity

/**
 * Gimbal axis; [value] is the axis number on the wire (e.g. SetRequest(95, [axis, angle * 10])).
 */
enum class Axis(val value: Int) {
    COURSE(0),
    ROLL(1),
    PITCH(2)
}
