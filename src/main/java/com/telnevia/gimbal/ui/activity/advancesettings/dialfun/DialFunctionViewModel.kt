/*
 * Loads the dial wheel's available targets from the gimbal, shows them as labelled options, marks
 * the device's current target and writes the chosen target back. onCreate uses cached targets when
 * present and otherwise requests them, then sends a second get request. onResp turns replies into
 * list, currentPosition, setResult or getFailed events for the shared item activity.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.dialfun

import androidx.lifecycle.LifecycleOwner

import com.telnevia.basic.ui.Event
import com.telnevia.gimbal.R
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.ui.activity.advancesettings.AdvanceSettingsBaseIntItemViewModel
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.DialWheelCtrl
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest

class DialFunctionViewModel : AdvanceSettingsBaseIntItemViewModel() {
    /**
     * Catalogue of every known target label; the shown list is filtered from it by the values the
     * device reports.
     */
    private val allItems = arrayOf(
        //0:变焦，1:对焦
        IntText(getString(R.string.control_zoom), 0),
        IntText(getString(R.string.control_focus), 1),
        IntText(getString(R.string.control_roll_axis), 2),
        IntText(getString(R.string.control_course_axis), 3),
        IntText(getString(R.string.control_pitch_axis), 4)
    )

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        obtainRequestBuilder()?.let { builder ->
            val cache = Gimbal.getInstance().getCache(device!!)
            val dialWheelCtrl = cache.dialWheelCtrl
            val availableTargets = dialWheelCtrl?.availableTargets
            if (dialWheelCtrl == null || availableTargets == null || availableTargets.isEmpty()) {
                builder.addRequest(GetRequest(125, 0))
                builder.buildAndExecGet()
            } else {
                handleSupportList(cache.dialWheelCtrl!!)
            }
        }
        // Sent on every creation, unlike the first request, which the cache can skip.
        obtainRequestBuilder()?.let { builder ->
            builder.addRequest(
                GetRequest(
                    125,
                    1
                )
            )
            builder.buildAndExecGet()
        }
    }

    override fun onResp(event: ResponseEvent) {
        if (event.requestId == RequestId.DIAL_WHEEL_CTRL) {
            when (event.respType) {
                ResponseEvent.RESP_TYPE_SET -> {
                    setResult.value = Event(event.result)
                }
                ResponseEvent.RESP_TYPE_GET -> {
                    if (event.result) {
                        val dialWheelCtrl = event.data as DialWheelCtrl
                        handleSupportList(dialWheelCtrl)
                        // Matching runs after the list is rebuilt; with no match no position is
                        // posted, and with duplicate values the last index wins.
                        list.value?.forEachIndexed { index, item ->
                            if (item.value == dialWheelCtrl.currentTarget) {
                                currentPosition.value = Event(index)
                            }
                        }
                    } else {
                        getFailed.value = Event(Unit)
                    }
                }
            }
        }
    }

    /**
     * Keeps the device's order and drops values that have no label in allItems, e.g. targets [3,
     * 1, 9] yield [course axis, focus]; an empty target list leaves the previous list untouched.
     */
    private fun handleSupportList(dialWheelCtrl: DialWheelCtrl) {
        if (dialWheelCtrl.availableTargets.isNotEmpty()) {
            val list = mutableListOf<IntText>()
            for (i in dialWheelCtrl.availableTargets) {
                allItems.find {
                    it.value == i
                }?.let {
                    list.add(it)
                }
            }
            this.list.value = list
        }
    }

    /**
     * position indexes the filtered list, not allItems: with list [focus, course axis], position 1
     * sends value 3. Nothing is sent while the list is null or empty.
     */
    override fun save(position: Int) {
        if (!list.value.isNullOrEmpty()) {
            val text = list.value!![position]
            obtainRequestBuilder()?.let { builder ->
                builder.addRequest(
                    SetRequest(
                        125,
                        text.value
                    )
                )
                builder.buildAndExecSet()
            }
        }
    }
}
