/*
 * Contract for components that start listening for gimbal events on a FragmentActivity.
 */
package com.telnevia.gimbal.model

import androidx.fragment.app.FragmentActivity

interface IGimbalEventListener {
    fun listen(activity: FragmentActivity)
}
