package com.telnevia.lib.gimbal.request

import androidx.annotation.Keep

/**
 * Writes [value] to system parameter [paramId] (cmd 0x1F, value 2 bytes). The answer is event
 * [eventType] carrying a GimbalParam.
 */
@Keep
class SysParamSetRequest(eventType: Int, val paramId: Int, value: Int) :
  ParamsRequest(eventType, intArrayOf(paramId, value)) {
  override val isSet: Boolean
    get() = true
}
