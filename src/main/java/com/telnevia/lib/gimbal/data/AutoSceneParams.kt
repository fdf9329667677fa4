package com.telnevia.lib.gimbal.data

/**
 * One scene of the story mode (SetRequest 107).
 */
class AutoSceneParams {
    /**
     * True for the last scene of the story.
     */
    var last = false
    var axis = 0
    var startAngle = 0

    /**
     * Interval between two steps, in ms.
     */
    var stepInterval = 0

    /**
     * Angle of each step.
     */
    val steps: MutableList<Int> = ArrayList()
}
