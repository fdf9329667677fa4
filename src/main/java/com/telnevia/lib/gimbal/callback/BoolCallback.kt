package com.telnevia.lib.gimbal.callback

/**
 * Result of an operation that either succeeds or fails, e.g. a data write.
 */
interface BoolCallback {
    fun onCall(success: Boolean)
}
