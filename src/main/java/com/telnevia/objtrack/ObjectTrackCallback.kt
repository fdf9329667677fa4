package com.telnevia.objtrack

/**
 * What the tracking threads ask of the camera screen while they steer the gimbal.
 */
interface ObjectTrackCallback {
    /**
     * The current shooting mode (Constants.CAMERA_MODE_*), read once when a tracker thread is built.
     */
    fun getCameraMode(): Int

    /**
     * true while the front camera is in use; the trackers then flip the horizontal direction.
     */
    fun getCameraLens(): Boolean
}
