package com.telnevia.lib.gimbal.data

/**
 * Key and joystick state of the handle (event 44). Compared by value: the parser publishes only
 * changes.
 */
data class KeyState(
    var isRecKeyPressed: Boolean = false,
    var isSwitchScreenKeyPressed: Boolean = false,
    var isModeKeyPressed: Boolean = false,
    var isControlKeyPressed: Boolean = false,
    var isKnobKeyPressed: Boolean = false,
    var joystickPitchValue: Int = 0,
    var joystickCourseValue: Int = 0,
    var knobSpeed: Int = 0,
    var joystickAngle: Int = 0
)
