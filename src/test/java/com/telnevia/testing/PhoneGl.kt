package com.telnevia.testing

import android.graphics.SurfaceTexture
import android.view.TextureView
import java.util.concurrent.ConcurrentHashMap
import javax.microedition.khronos.egl.EGLContext

/**
 * The host's part of a phone's screen and GPU for the camera preview. A phone's compositor hands a
 * shown TextureView a SurfaceTexture; Robolectric draws without hardware acceleration and never does,
 * so [showSurface] does it (and [hideSurface] takes it back, which ends the view's GL thread). The
 * EGL 1.0 calls of that thread go to the host's EGL (the stand-in in stubs/gl); GLES 2 stays
 * Robolectric's, which hands out texture, framebuffer, shader and program names and draws nothing,
 * so the frames hold no picture.
 */
object PhoneGl {
    private val textures = ConcurrentHashMap<TextureView, SurfaceTexture>()

    fun showSurface(view: TextureView) {
        val texture = SurfaceTexture(0)
        textures[view] = texture
        view.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, view.width, view.height)
    }

    fun hideSurface(view: TextureView) {
        textures.remove(view)?.let { view.surfaceTextureListener!!.onSurfaceTextureDestroyed(it) }
    }

    /**
     * The frames the view's GL thread has swapped onto the surface [showSurface] gave it.
     */
    fun framesShown(view: TextureView): Int = textures[view]?.let { framesOn(it) } ?: 0

    /**
     * The frames swapped onto an output (a Surface, e.g. a recorder's or an ImageReader's).
     */
    fun framesOn(output: Any): Int {
        // The host's EGL is loaded by the JVM's class loader, not Robolectric's: reached through the
        // instance EGLContext hands out.
        val egl = EGLContext.getEGL()
        return egl.javaClass.getMethod("framesOn", Any::class.java).invoke(null, output) as Int
    }
}
