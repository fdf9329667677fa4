package com.telnevia.lib.gimbal.data

import com.telnevia.lib.gimbal.entity.Axis

/**
 * Target angle of one axis for the automatic move controllers. With [needWait] the controller
 * pauses after reaching it until next() is called; a [isDefault] point is the starting position.
 */
data class TargetAngle @JvmOverloads constructor(
    val axis: Axis,
    val angle: Int,
    val needWait: Boolean = false,
    val isDefault: Boolean = false
)
