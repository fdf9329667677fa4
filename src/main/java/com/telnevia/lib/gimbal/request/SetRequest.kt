/*
 * ParamsRequest whose isSet is always true, so it is sent as a write.
 */
package com.telnevia.lib.gimbal.request

import androidx.annotation.Keep

@Keep
class SetRequest @JvmOverloads constructor(requestId: Int, value: Any = Any()) :
  ParamsRequest(requestId, value) {
  override val isSet: Boolean
    get() = true
}
