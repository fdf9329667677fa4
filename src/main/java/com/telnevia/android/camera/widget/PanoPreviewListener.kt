package com.telnevia.android.camera.widget

import android.graphics.Bitmap

/**
 * The strip that previews a panorama while it is being shot (PanoPreview).
 */
interface PanoPreviewListener {
    /**
     * Adds one frame to the strip.
     *
     * @return true when the strip is full
     */
    fun setBitmapResource(bitmap: Bitmap): Boolean

    fun clear()
}
