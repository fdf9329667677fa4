package com.telnevia.lib.gimbal.request

import androidx.annotation.Keep
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Sends one system-parameter request (SysParamGetRequest / SysParamSetRequest) per
 * [buildAndExecute]; the answer arrives as event 77/78/79 with a GimbalParam. The builder can be
 * reused: set the next request and execute again.
 */
@Keep
class SysParamsRequesterBuilder internal constructor(private val device: GimbalDevice?) {
  private var request: ParamsRequest? = null

  fun setRequest(request: ParamsRequest): SysParamsRequesterBuilder {
    this.request = request
    return this
  }

  fun buildAndExecute() {
    val r = request ?: return
    request = null
    Gimbal.instance.requestProcessor.execute(device, listOf(r), null, 0)
  }
}
