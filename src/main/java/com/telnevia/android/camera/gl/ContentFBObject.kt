package com.telnevia.android.camera.gl

import android.opengl.GLES20
import cn.wandersnail.commons.util.Logger

/**
 * An offscreen framebuffer with one RGBA texture as its colour target. The camera frame is drawn
 * into it first, and every output then copies its texture. Building it does no GL work; initFBO,
 * bindCurrentFBO and release must run on the GL thread.
 */
class ContentFBObject {
    /**
     * The colour texture, -1 while there is none.
     */
    var fBOTexture = -1
        private set
    var width = 0
        private set
    var height = 0
        private set
    private var frameBuffer = 0

    /**
     * Makes the texture and framebuffer at the given size. false when GL reports the framebuffer
     * incomplete; nothing is kept then.
     */
    fun initFBO(width: Int, height: Int): Boolean {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
        )
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        val frameBuffers = IntArray(1)
        GLES20.glGenFramebuffers(1, frameBuffers, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0])
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D, textures[0], 0
        )
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Logger.e(TAG, "framebuffer $width x $height incomplete: 0x${Integer.toHexString(status)}")
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0)
            GLES20.glDeleteTextures(1, textures, 0)
            return false
        }
        fBOTexture = textures[0]
        frameBuffer = frameBuffers[0]
        this.width = width
        this.height = height
        return true
    }

    /**
     * Drawing goes into this framebuffer until another one is bound.
     */
    fun bindCurrentFBO() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
    }

    fun release() {
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, intArrayOf(frameBuffer), 0)
            frameBuffer = 0
        }
        if (fBOTexture != -1) {
            GLES20.glDeleteTextures(1, intArrayOf(fBOTexture), 0)
            fBOTexture = -1
        }
    }

    companion object {
        private const val TAG = "ContentFBObject"
    }
}
