/*
 * Runs a thread that every 70 ms sends one joystick command with fixed course and pitch until
 * cancel() clears running.
 */
package com.telnevia.android.camera.entity

import com.telnevia.router.gimbal.IGimbalService

class KeepJoystickControlThread(
    private val service: IGimbalService,
    private val course: Int,
    private val pitch: Int
) : Thread() {
    private var running = true

    override fun run() {
        while (running) {
            sleep(70)

            service.controlJoystick(false, course, pitch)
        }
    }

    fun cancel() {
        running = false
    }
}
