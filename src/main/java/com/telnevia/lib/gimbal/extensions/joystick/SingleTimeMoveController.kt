package com.telnevia.lib.gimbal.extensions.joystick

/**
 * Moves the gimbal by a given number of degrees at a given speed, by streaming joystick frames:
 * [prepare] first, then [move] once [Callback.onPrepared] has been called.
 */
interface SingleTimeMoveController {
    val isRunning: Boolean

    /**
     * Reads what a move needs (joystick reverse flags, installation method).
     */
    fun prepare()

    /**
     * Moves [course] and [pitch] degrees (signed) at [initialSpeed].
     */
    fun move(initialSpeed: Int, course: Int, pitch: Int)

    fun stop()

    /**
     * Stops and re-centres the gimbal.
     */
    fun reset()

    fun setCallback(callback: Callback?)

    /**
     * Raw target-angle readings (0.01°) to ignore while detecting the mechanical limit.
     */
    fun setIgnoreAngle(course: Int, pitch: Int)

    interface Callback {
        fun onPrepared()

        fun onStart()

        fun onFinish()

        fun onCancel()

        /**
         * Degrees moved so far on each axis.
         */
        fun onProgress(course: Int, pitch: Int)

        /**
         * [code] 3 mechanical limit reached, 6 not prepared, 7 preparation timed out.
         */
        fun onError(code: Int, msg: String)

        fun onLog(level: Int, msg: String) {}
    }
}
