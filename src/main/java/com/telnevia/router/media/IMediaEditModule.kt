/*
 * ARouter IProvider contract exposing album activity class names as strings, a nullable
 * IAlbumFragmentService, and clip-video generation from path strings at a given width and height.
 */
package com.telnevia.router.media

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

interface IMediaEditModule : IProvider {
    fun getAlbumActivityClassName (): String

    fun getAlbumFragmentService (): IAlbumFragmentService?

    fun getSwitchAlbumActivityClassName (): String

    fun generateClipVideo (activity: Activity, paths: List<String>, width: Int, height: Int, listener: VideoClipListener)
}
