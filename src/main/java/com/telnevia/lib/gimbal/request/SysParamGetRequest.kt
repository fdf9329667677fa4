package com.telnevia.lib.gimbal.request

import androidx.annotation.Keep

/**
 * Reads system parameter [paramId] (cmd 0x1F). The answer is event [eventType] (77 course, 78
 * roll, 79 pitch/general) carrying a GimbalParam.
 */
@Keep
class SysParamGetRequest(eventType: Int, val paramId: Int) : ParamsRequest(eventType, paramId) {
  override val isSet: Boolean
    get() = false
}
