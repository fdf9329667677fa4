package com.telnevia.lib.gimbal.data

/**
 * Zoom action from the handle (event 40): type (0 none, 1 in, 2 out) and knob speed.
 */
data class ZoomState(val type: Int, val speed: Int)
