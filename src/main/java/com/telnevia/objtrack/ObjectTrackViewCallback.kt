package com.telnevia.objtrack

/**
 * Told by the tracking overlays when a target is picked or dropped.
 */
interface ObjectTrackViewCallback {
    /**
     * @param tracking true once a face or object has been chosen as the target
     */
    fun onTrakingStatus(tracking: Boolean)
}
