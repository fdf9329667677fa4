/*
 * Wraps the album fragment for the router's album service: each getAlbumFragment call creates a
 * new fragment and keeps it as the one the other methods act on, until destroy clears it.
 */
package com.telnevia.edit

import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.telnevia.edit.ui.fragment.album.ViAlbumFragment
import com.telnevia.router.media.IAlbumFragmentService

class AlbumFragmentService : IAlbumFragmentService {

    private var fragment: ViAlbumFragment? = null

    override fun destroy() {
        fragment = null
    }

    override fun getAlbumFragment(): Fragment {
        return ViAlbumFragment().also { fragment = it }
    }

    override fun isEditing(): Boolean {
        // False when no fragment is held, because a null isSelecting is not equal to true.
        return fragment?.isSelecting == true
    }

    override fun setWindowTopContainer(view: ViewGroup) {
        fragment?.setOperationViewContainer(view)
    }

    override fun refreshAlbum() {
        fragment?.refreshAlbum()
    }

    override fun cancelSelect() {
        fragment?.isSelecting = false
    }
}
