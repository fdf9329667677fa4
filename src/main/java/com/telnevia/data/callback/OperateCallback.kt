/*
 * Reports whether an operation finished or failed; onError may receive a null cause.
 */
package com.telnevia.data.callback

interface OperateCallback {

    fun onSuccess()

    fun onError(error: Throwable?)

}
