package com.telnevia.lib.gimbal.data

/**
 * One generic (system) parameter: id and value.
 */
data class GimbalParam(val paramId: Int, val value: Int)
