package com.telnevia.lib.gimbal.parse

/**
 * Press state of one key, used to tell a click from a long press.
 *
 * @param key key code reported in KeyClick events
 */
internal class KeyPressTracker(val key: Int) {
    /**
     * Time (ms) the key went down; 0 while it is not pressed.
     */
    @Volatile
    var pressTime = 0L

    /**
     * Whether the long press of the current hold has already been reported.
     */
    @Volatile
    var isLongPressed = false
}
