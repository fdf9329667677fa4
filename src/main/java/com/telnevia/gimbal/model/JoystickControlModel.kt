package com.telnevia.gimbal.model

/**
 * Sends joystick commands to the gimbal. Implemented by JoystickControlModelImpl.
 */
interface JoystickControlModel {
    /**
     * (Re)starts the sending loop, unless stop() was called.
     */
    fun start()

    /**
     * Stops sending for good.
     */
    fun stop()

    /**
     * Pauses the sending loop until the next start() or move().
     */
    fun pause()

    /**
     * Moves the gimbal back to its initial position.
     */
    fun setToInitialPosition()

    /**
     * Stores the joystick input and makes sure the sending loop runs.
     * @param roll       {@code true} - the input controls roll
     * @param degree     direction: 0 right, 90 up, 180 left, 270 down
     * @param moveRadius deflection in px, at most totalRadius
     * @param totalRadius full deflection in px
     */
    fun move(roll: Boolean, degree: Int, moveRadius: Int, totalRadius: Int)
}
