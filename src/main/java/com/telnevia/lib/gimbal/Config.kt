package com.telnevia.lib.gimbal

/**
 * Transport-level configuration, returned by Communicator.config(). Subclasses (e.g. BleConfig)
 * add their own settings and react to [onConfigLoaded].
 */
open class Config {
    /**
     * When true, JoystickController keeps sending zero-speed frames for a while after the last
     * joystick update, so the gimbal stops even if the final frame was lost.
     */
    var isJoystickControlAutoEndingEnabled = true

    /**
     * Minimum interval in ms between two synthesized joystick direction events: [0] applies during
     * the first 2 s of a continuous push, [1] afterwards.
     */
    var joystickSelectionEventThreshold = intArrayOf(500, 200)

    /**
     * Called once the device properties of the communicator have been loaded.
     */
    open fun onConfigLoaded() {
    }
}
