/*
 * Reads and writes gimbal system parameters 24 (focus) and 25 (attitude) through request id 79.
 * onCreate sends both reads, and each successful get response is published to its LiveData. A
 * failed get response raises getFailed instead. save sends both writes, and onResp collects each
 * write's result by parameter id until both have arrived, then emits one combined setResult.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.markab

import android.util.SparseBooleanArray
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.telnevia.basic.ui.Event
import com.telnevia.gimbal.ui.activity.advancesettings.AdvanceSettingsBaseViewModel
import com.telnevia.lib.gimbal.data.GimbalParam
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.SysParamGetRequest
import com.telnevia.lib.gimbal.request.SysParamSetRequest

class MarkABCViewModel : AdvanceSettingsBaseViewModel() {
    /**
     * Starts at 0, so the screen shows progress 0 until the gimbal's reply arrives.
     */
    val focusDuration = MutableLiveData<Int>().apply { value = 0 }
    val attitudeDuration = MutableLiveData<Int>().apply { value = 0 }
    /**
     * Keyed by parameter id, so a repeated reply for the same id overwrites its entry instead of
     * adding one.
     */
    private val saveResultArr = SparseBooleanArray()
    companion object {
        private const val FOCUS_PARAM_ID = 24
        private const val ATTITUDE_PARAM_ID = 25
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // 79 is the system parameter request id
        obtainSysParamRequestBuilder()?.run {
            setRequest(SysParamGetRequest(79, FOCUS_PARAM_ID))
            buildAndExecute()
            setRequest(SysParamGetRequest(79, ATTITUDE_PARAM_ID))
            buildAndExecute()
        }
    }

    override fun onResp(event: ResponseEvent) {
        if (event.requestId == 79) {
            // Unchecked cast: a response with id 79 whose data is not a GimbalParam throws
            // ClassCastException.
            val data = event.data as GimbalParam
            if (data.paramId == FOCUS_PARAM_ID || data.paramId == ATTITUDE_PARAM_ID) {
                when (event.respType) {
                    // response to a set request
                    1 -> {
                        saveResultArr.put(data.paramId, event.result)
                        if (saveResultArr.size() == 2) {
                            // Emits only when both ids have replied. For example, focus true and
                            // attitude false gives Event(false).
                            setResult.value = Event(saveResultArr.get(FOCUS_PARAM_ID) && saveResultArr.get(ATTITUDE_PARAM_ID))
                        }
                    }
                    // response to a get request
                    2 -> {
                        if (event.result) {
                            if (data.paramId == FOCUS_PARAM_ID) {
                                focusDuration.value = data.value
                            } else {
                                attitudeDuration.value = data.value
                            }
                        } else {
                            // Each failed read emits its own event, so two failures show two
                            // toasts.
                            getFailed.value = Event(Unit)
                        }
                    }
                }
            }
        }
    }

    fun save(focus: Int, attitude: Int) {
        // Clears results from an earlier save; otherwise the size would already be 2 and the first
        // new reply would emit at once.
        saveResultArr.clear()
        // If no builder is available, nothing is sent and no setResult is ever emitted.
        obtainSysParamRequestBuilder()?.run {
            setRequest(SysParamSetRequest(79, FOCUS_PARAM_ID, focus))
            buildAndExecute()
            setRequest(SysParamSetRequest(79, ATTITUDE_PARAM_ID, attitude))
            buildAndExecute()
        }
    }
}
