/*
 * Base of parameter requests. The id and value are fixed at construction. The communicator class,
 * destination address (default -1) and response flag are set through chaining setters that return
 * the same instance.
 */
package com.telnevia.lib.gimbal.request

import androidx.annotation.Keep
import com.telnevia.lib.gimbal.transport.Communicator

@Keep
abstract class ParamsRequest @JvmOverloads constructor(val requestId: Int, val value: Any = Any()) {
  abstract val isSet: Boolean
  var communicatorClass: Class<out Communicator>? = null
    private set
  var destAddress = -1
    private set
  var responseRequired = true
    private set

  fun setCommunicator(communicatorClass: Class<out Communicator>): ParamsRequest {
    this.communicatorClass = communicatorClass
    return this
  }

  fun setDestAddress(destAddress: Int): ParamsRequest {
    this.destAddress = destAddress
    return this
  }

  fun setResponseRequired(responseRequired: Boolean): ParamsRequest {
    this.responseRequired = responseRequired
    return this
  }

}
