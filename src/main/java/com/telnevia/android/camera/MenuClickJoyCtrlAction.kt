/*
 * Tells the fragment's gimbalService that the joy control menu state is false, and does nothing
 * when gimbalService is null.
 */
package com.telnevia.android.camera

internal class MenuClickJoyCtrlAction(private val fragment: CameraFragment) : () -> Unit {
    override fun invoke() {
        fragment.gimbalService?.notifyJoyCtrlMenuState(false)
    }
}
