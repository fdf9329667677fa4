/*
 * Shared logic for screens that set what a trigger key's single click does; subclasses only name
 * the property group listing which actions the device supports. onCreate issues a read of setting
 * 123, then fills the option list. Replies to that id become setResult, currentPosition or
 * getFailed, and save writes the chosen row's value through a set request.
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

abstract class AbstractTriggerKeySingleClickViewModel : AdvanceSettingsBaseIntItemViewModel() {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        val requester = obtainRequestBuilder()
        requester?.run {
            addRequest(GetRequest(123))
            buildAndExecGet()
        }

        // The candidate actions are rebuilt on each onCreate; value 0x00 has no entry here, so a
        // device reporting it gets no row for it.
        val allItems = arrayOf(
            IntText(getString(R.string.smart_face_tracking), 0x01),
            IntText(getString(R.string.smart_object_tracking), 0x02),
            IntText(getString(R.string.switch_front_and_rear_camera), 0x03),
            IntText(getString(R.string.inception), 0x04)
        )
        val list = arrayListOf<IntText>()

        // Offer only the options the connected device supports
        getPropertyGroup()?.supportedValues?.let {

            val count = it.size()
            if (count > 0) {
                for (i in 0 until count) {
                    // Each key is an action value and its entry the property that gates it; rows
                    // follow supportedValues order, not allItems order.
                    val value = it.keyAt(i)
                    val property = it.valueAt(i)
                    device?.let { device ->
                        if (device.isPropertySupported(property)) {
                            allItems.firstOrNull { item -> item.value == value }?.let { item ->
                                list.add(item)
                            }
                        }
                    }
                }
            }
        }
        this.list.value = list
    }

    /**
     * Returning null, or a group with no supported values, leaves the list empty.
     */
    abstract fun getPropertyGroup(): PropertyGroup?

    override fun onResp(event: ResponseEvent) {
        if (event.requestId == 123) {
            if (event.respType == 1) {
                setResult.value = Event(event.result)
            } else if (event.respType == 2) {
                if (event.result) {
                    list.value?.let {
                        // All rows are scanned, so currentPosition is set once for each matching
                        // row; a reply value missing from the list leaves it unchanged.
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

    override fun save(position: Int) {
        list.value?.let {
            if (it.isNotEmpty()) {
                val item = it[position]
                val requester = obtainRequestBuilder()
                requester?.run {
                    addRequest(SetRequest(123, item.value))
                    buildAndExecSet()
                }
            }
        }
    }
}
