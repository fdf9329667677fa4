/*
 * Adds nothing to BaseViewModel; it has no members of its own.
 */
package com.telnevia.android.camera

import com.telnevia.basic.ui.BaseViewModel

class CameraViewModel(): BaseViewModel() {

}
