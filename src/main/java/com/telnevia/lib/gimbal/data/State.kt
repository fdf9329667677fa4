package com.telnevia.lib.gimbal.data

/**
 * Transient per-device state tracked by the parser.
 */
class State {
    var isContinuousShooting = false
    var isJoystickPushing = false
}
