/*
 * Implements the router's media edit module: it hands out a new album fragment service on each
 * call, gives the class names of the main and switch album activities, and starts clip
 * compilation.
 */
package com.telnevia.edit

import android.app.Activity
import android.content.Context

import com.telnevia.edit.base.ViCompileVideoHandler
import com.telnevia.edit.ui.activity.ViMainActivity
import com.telnevia.edit.ui.activity.ViSwitchAlbumActivity
import com.telnevia.router.media.IAlbumFragmentService
import com.telnevia.router.media.IMediaEditModule
import com.telnevia.router.media.VideoClipListener

class MediaEditModule : IMediaEditModule {

    override fun getAlbumFragmentService(): IAlbumFragmentService {
        return AlbumFragmentService()
    }

    override fun getAlbumActivityClassName(): String {
        return ViMainActivity::class.java.name
    }

    override fun getSwitchAlbumActivityClassName(): String {
        return ViSwitchAlbumActivity::class.java.name
    }

    override fun init(context: Context) {

    }

    /**
     * Each call builds its own handler; the listener is attached before compileVideo because
     * progress, failure and save results all arrive through it.
     */
    override fun generateClipVideo(context: Activity, paths: List<String>, width: Int, height: Int, listener: VideoClipListener) {
        val handler = ViCompileVideoHandler(context, width, height)
        handler.listener = listener
        handler.compileVideo(paths)
    }
}
