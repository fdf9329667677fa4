/*
 * Shared logic for screens that set what a trigger key's long press does; subclasses only supply
 * the property group that says which options the device supports. onCreate sends a read of setting
 * 127 and builds the option list. onResp turns the set and read replies into setResult,
 * currentPosition or getFailed. save writes the chosen row's value with a set request on the same
 * id.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.trigger

import androidx.lifecycle.LifecycleOwner
import com.telnevia.basic.ui.Event
import com.telnevia.gimbal.R
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.ui.activity.advancesettings.AdvanceSettingsBaseIntItemViewModel
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.property.PropertyGroup
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest

abstract class AbstractTriggerKeyLongPressViewModel : AdvanceSettingsBaseIntItemViewModel() {
    /**
     * Returning null leaves the option list empty.
     */
    protected abstract fun getPropertyGroup(): PropertyGroup?

    private val allItems = arrayOf(
        IntText(getString(R.string.no_function), 0x00),
        IntText(getString(R.string.gimbal_lock), 0x01),
        IntText(getString(R.string.pan_follow), 0x02),
        IntText(getString(R.string.gimbal_course_pitch), 0x03),
        IntText(getString(R.string.gimbal_full_follow), 0x04),
        IntText(getString(R.string.flash_follow), 0x05)
    )


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        val requester = obtainRequestBuilder()
        requester?.run {
            addRequest(GetRequest(127))
            buildAndExecGet()
        }

        val list = arrayListOf<IntText>()

        // Offer only the options the connected device supports
        getPropertyGroup()?.supportedValues?.let {
            val count = it.size()
            if (count > 0) {
                for (i in 0 until count) {
                    val value = it.keyAt(i)
                    val property = it.valueAt(i)
                    // A null device counts as unsupported, so nothing is added and the list ends
                    // empty.
                    if (device?.isPropertySupported(property) == true) {
                        allItems.firstOrNull { item -> item.value == value }?.let { item ->
                            list.add(item)
                        }
                    }
                }
            }
        }

        this.list.value = list
    }

    override fun onResp(event: ResponseEvent) {
        if (event.requestId == 127) {
            // Type 1 carries only the outcome of a write; type 2 carries the value read, which is
            // matched against the list's values.
            if (event.respType == 1) {
                setResult.value = Event(event.result)
            } else if (event.respType == 2) {
                if (event.result) {
                    list.value?.let {
                        it.forEachIndexed { index, item ->
                            if (item.value == event.data) {
                                currentPosition.value = Event(index)
                            }
                        }
                    }
                } else {
                    getFailed.value = Event(Unit)
                }
            }
        }
    }

    /**
     * Does nothing when the list is empty or unset; otherwise position must be a valid row, so
     * position 0 of [0x00, 0x02] writes 0x00.
     */
    override fun save(position: Int) {
        list.value?.let {
            if (it.isNotEmpty()) {
                val item = it[position]
                val requester = obtainRequestBuilder()
                requester?.run {
                    addRequest(SetRequest(127, item.value))
                    buildAndExecSet()
                }
            }
        }
    }
}
