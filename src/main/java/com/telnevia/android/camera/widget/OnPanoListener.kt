package com.telnevia.android.camera.widget

/**
 * What a panorama session reports to the camera screen.
 */
interface OnPanoListener {
    fun onStart()

    fun onStop()

    /**
     * @param path the stitched panorama's file
     */
    fun onSuccess(path: String)

    /**
     * The session is over, whether or not a panorama came out.
     */
    fun onComplete()

    fun onError(code: Int, msg: String)
}
