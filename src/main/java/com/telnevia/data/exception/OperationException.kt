/*
 * Throwable carrying a numeric code; msg defaults to empty and becomes the message.
 */
package com.telnevia.data.exception

class OperationException @JvmOverloads constructor(val code: Int, val msg: String = ""): Throwable(msg)
