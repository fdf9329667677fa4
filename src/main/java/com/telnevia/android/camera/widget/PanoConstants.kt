/*
 * Holds four distinct compile-time Int codes, 0 through 3, one per pano mode.
 */
package com.telnevia.android.camera.widget

object PanoConstants {

    const val PANO_MODE_NORMAL = 0
    const val PANO_MODE_180 = 1
    const val PANO_MODE_9 = 2
    const val PANO_MODE_360 = 3

}
