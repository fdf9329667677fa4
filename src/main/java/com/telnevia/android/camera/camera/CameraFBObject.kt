/*
 * Owns an external GL texture and the SurfaceTexture and Surface built on it. A producer such as
 * the camera can draw frames into mSurface, and GL code then samples them as fboTexture.
 */
package com.telnevia.android.camera.camera

import android.graphics.SurfaceTexture
import android.view.Surface
import cn.wandersnail.commons.util.Logger
import com.telnevia.android.camera.gl.GLUtil

class CameraFBObject {



    var mSurface: Surface? = null
        private set
    var surfaceTexture: SurfaceTexture? = null
        private set
    var fboTexture = -1
        private set
    fun initCustomCanvasTexture(width: Int, height: Int) {
        fboTexture = GLUtil.createExternalTexture()
        // A non-positive id means creation failed, and mSurface and surfaceTexture then stay null.
        if (fboTexture > 0) {
            surfaceTexture = SurfaceTexture(fboTexture)
            Logger.e("15500000000" ,"  "+width+"  "+height)
            surfaceTexture!!.setDefaultBufferSize(width, height)
            mSurface = Surface(surfaceTexture)
        }
    }

    /**
     * Each release is wrapped so one failure does not skip the rest. The fields are nulled, so a
     * second call does nothing.
     */
    private fun releaseSurface() {
        if (fboTexture != -1) {
            GLUtil.deleteTexture(fboTexture)
            fboTexture = -1
        }
        try {
            surfaceTexture?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mSurface?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mSurface = null
        surfaceTexture = null
    }

    fun release() {
        releaseSurface()
    }

    /**
     * Latches the newest frame into fboTexture. SurfaceTexture requires this call on the thread
     * that holds the GL context owning the texture.
     */
    fun updateTexImage() {
        try {
            surfaceTexture?.updateTexImage()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
