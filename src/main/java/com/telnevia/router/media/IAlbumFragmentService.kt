/*
 * Contract for a service that exposes a nullable album Fragment, plus refresh, selection-cancel,
 * editing-state query and teardown operations.
 */
package com.telnevia.router.media

import android.view.ViewGroup

import androidx.fragment.app.Fragment

interface IAlbumFragmentService {
    fun getAlbumFragment(): Fragment?

    fun setWindowTopContainer (rootView: ViewGroup)

    fun refreshAlbum ()

    fun destroy()

    fun isEditing(): Boolean

    fun cancelSelect ()
}
