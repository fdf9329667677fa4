/*
 * Connects a TextureView's surface lifecycle to a BaseEGLHolder that each constructor creates
 * through init. The view registers itself as its own SurfaceTextureListener and forwards surface
 * creation, size changes and destruction to the holder. Binder, renderer, queued events and render
 * requests pass straight through to that same holder.
 */
package com.telnevia.android.camera.gl

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.TextureView.SurfaceTextureListener

import cn.wandersnail.commons.util.Logger

open class RecorderTextureView : TextureView, SurfaceTextureListener {

    private var baseGLHolder: BaseEGLHolder? = null

    constructor(context: Context) : super(context) {
        // All three constructors call init, so the holder is set before any public method can use
        // it.
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun setEGLBinder(binder: EGLBinder) {
        // The non-null assertion holds because every constructor runs init first.
        baseGLHolder!!.setEglBinder(binder)
    }

    fun setRenderer(renderer: Renderer) {
        baseGLHolder!!.setRenderer(renderer)
    }

    fun queueEvent(r: Runnable) {
        baseGLHolder!!.queueEvent(r)
    }

    fun requestRender() {
        baseGLHolder!!.requestRender()
    }

    private fun init() {
        baseGLHolder = BaseEGLHolder()
        // Sets the client version to 2 before the listener is registered, so the holder has it
        // before any surface callback arrives.
        baseGLHolder!!.setEGLContextClientVersion(2)
        surfaceTextureListener = this
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Log.d(TAG, "onSurfaceTextureAvailable ")
        // Creation is followed at once by a size change because this callback is where the initial
        // width and height first arrive.
        baseGLHolder?.surfaceCreated(surface)
        baseGLHolder?.surfaceChanged(width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        Log.d(TAG, "onSurfaceTextureSizeChanged ")
        baseGLHolder?.surfaceChanged(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Log.d(TAG, "onSurfaceTextureDestroyed ")
        baseGLHolder?.surfaceDestroyed()
        // Returning true lets the TextureView release the SurfaceTexture itself after this call.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(TAG, "onAttachedToWindow ")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(TAG, "onDetachedFromWindow ")
    }

    companion object {
        val TAG: String = "RecorderTextureView"
    }
}
