/*
 * Reads and writes one M key setting on the connected device as a pick-one list. onCreate sends a
 * read for setting 141 and builds the choice list from the device's supported values. The read
 * reply selects the matching row, and save writes the chosen row's value back with a set request.
 * Outcomes reach the screen through setResult, currentPosition and getFailed.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.mkey

import androidx.lifecycle.LifecycleOwner
import com.telnevia.basic.ui.Event
import com.telnevia.gimbal.R
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.ui.activity.advancesettings.AdvanceSettingsBaseIntItemViewModel
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest

class MKeySettingsViewModel : AdvanceSettingsBaseIntItemViewModel() {
    /**
     * Every choice this screen knows, paired with its device value; only the ones the device
     * reports as supported are shown.
     */
    private val allItems = arrayOf(
        IntText(getString(R.string.mkey_switch_ptf), 0x01),
        IntText(getString(R.string.mkey_switch_between_pf_ptf), 0x02),
        IntText(getString(R.string.mkey_switch_between_pf_af_ptf), 0x03)
    )

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val requester = obtainRequestBuilder()
        requester?.run {
            addRequest(GetRequest(141))
            buildAndExecGet()
        }

        val list = arrayListOf<IntText>()
        // Offer only the options the connected device supports
        device?.properties?.mMKeyConfigProperty?.supportedValues?.let {
            val count = it.size()
            if (count > 0) {
                for (i in 0 until count) {
                    // Each key is an option value and each entry the property that gates it; for
                    // example, key 0x02 is shown only if its property is supported and allItems
                    // has 0x02. Rows follow supportedValues order.
                    val value = it.keyAt(i)
                    val property = it.valueAt(i)
                    if (device!!.isPropertySupported(property)) {
                        allItems.firstOrNull { item -> item.value == value }?.let { item ->
                            list.add(item)
                        }
                    }
                }
            }
        }
        // Assigned even when empty, so a missing device or property yields an empty list rather
        // than no value.
        this.list.value = list
    }

    override fun save(position: Int) {
        list.value?.let {
            if (it.isNotEmpty()) {
                val item = it[position]
                val requester = obtainRequestBuilder()
                requester?.run {
                    addRequest(SetRequest(141, item.value))
                    buildAndExecSet()
                }
            }
        }
    }

    override fun onResp(event: ResponseEvent) {
        if (event.requestId == RequestId.M_KEY_FUNCTION) {
            if (event.respType == ResponseEvent.RESP_TYPE_SET) {
                setResult.value = Event(event.result)
            } else if (event.respType == ResponseEvent.RESP_TYPE_GET) {
                if (event.result) {
                    list.value?.let {
                        // Every matching row updates the position, so with reply data 0x02 and
                        // list [0x01, 0x02] position 1 is sent; a value not in the list leaves it
                        // unchanged.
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

}
