/*
 * Holds global LiveData flags that the overlay service observes to show, hide, or remove its view.
 */
package com.telnevia.android.camera.screenshot

import androidx.lifecycle.MutableLiveData

object ViewModleMain {

    var isShowWindow: MutableLiveData<Boolean> = MutableLiveData()
    var isShowSuspendWindow: MutableLiveData<Boolean> = MutableLiveData()
    var isVisible : MutableLiveData<Boolean> = MutableLiveData()
}
