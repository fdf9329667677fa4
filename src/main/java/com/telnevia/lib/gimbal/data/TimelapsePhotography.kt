package com.telnevia.lib.gimbal.data

/**
 * One point of a timelapse path: course and pitch values.
 */
data class TimelapsePhotography(val courseValue: Int, val pitchValue: Int)
