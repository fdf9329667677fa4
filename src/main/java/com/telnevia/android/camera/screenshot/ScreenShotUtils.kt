package com.telnevia.android.camera.screenshot

/**
 * Small helpers for the floating screenshot window.
 */
object ScreenShotUtils {

    /**
     * true when the value is missing (null).
     */
    fun isNull(any: Any?): Boolean = any == null
}
