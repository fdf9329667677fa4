package com.telnevia.lib.gimbal.data

/**
 * One custom motor strength record (event 43).
 */
data class CustomMotorStrength(val index: Int, var course: Int, var pitch: Int, var roll: Int) {
    /**
     * Form used by the parser, which passes the index byte as is.
     */
    constructor(index: Byte, course: Int, pitch: Int, roll: Int) : this(index.toInt(), course, pitch, roll)
}
