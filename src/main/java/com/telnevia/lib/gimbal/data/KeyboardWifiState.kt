/*
 * Holds a reported Wi-Fi state, a model code and the SSID as raw bytes. The Byte constructor
 * sign-extends the state, turning 0xFF into -1. The SSID is compared and hashed by content.
 */
package com.telnevia.lib.gimbal.data

/**
 * ssid defaults to an empty array, so callers that omit it still get a non-null value to compare.
 */
data class KeyboardWifiState @JvmOverloads constructor(
    val state: Int,
    val model: Int,
    val ssid: ByteArray = ByteArray(0)
) {
    /**
     * Form used by the parser, which passes the state byte as is.
     */
    @JvmOverloads
    constructor(state: Byte, model: Int, ssid: ByteArray = ByteArray(0)) : this(state.toInt(), model, ssid)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyboardWifiState) return false
        val that = other
        if (state != that.state) return false
        if (model != that.model) return false
        // Two states with identical SSID bytes held in separate arrays count as equal.
        return if (!ssid.contentEquals(that.ssid)) false else true
    }

    override fun hashCode(): Int {
        var result = state
        result = 31 * result + model
        result = 31 * result + ssid.contentHashCode()
        return result
    }
}
