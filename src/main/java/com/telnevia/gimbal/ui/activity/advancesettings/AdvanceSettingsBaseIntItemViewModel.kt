/*
 * Extends the shared settings view model with a list of IntText options and a save hook that takes
 * the chosen list index.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import androidx.lifecycle.MutableLiveData
import com.telnevia.gimbal.model.entity.IntText

abstract class AdvanceSettingsBaseIntItemViewModel : AdvanceSettingsBaseViewModel() {

    val list = MutableLiveData<List<IntText>>()

    abstract fun save(position: Int)
}
