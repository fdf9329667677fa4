package com.telnevia.lib.gimbal.data

/**
 * Live state of a running timelapse / auto rotation (event 46). Remaining times are in seconds.
 */
data class TimelapsePhotographyVariable(
    val photosTaken: Int,
    val photosTotal: Int,
    val courseRemainTime: Int,
    val pitchRemainTime: Int
)
