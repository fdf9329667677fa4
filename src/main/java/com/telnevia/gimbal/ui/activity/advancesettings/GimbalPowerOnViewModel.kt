/*
 * Reads and writes one gimbal parameter, number 104, on BleManager's latest device through the
 * library's general parameter request builder, and reports which values of it the device supports.
 * Both get and set raise loading, send a one-request batch, and lower loading in either callback
 * before publishing an outcome. A successful read updates mode, a write fills saveResultEvent, and
 * an empty or failed read fires readFailedEvent. With no latest device, both calls do nothing at
 * all, so loading is never raised and no event is fired.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import androidx.lifecycle.MutableLiveData
import com.telnevia.basic.ui.BaseViewModel
import com.telnevia.basic.ui.Event
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest

class GimbalPowerOnViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val mode = MutableLiveData<Int>()
    /**
     * One-shot results are wrapped in Event so the activity can consume them through
     * EventObserver.
     */
    val saveResultEvent = MutableLiveData<Event<Boolean>>()
    val readFailedEvent = MutableLiveData<Event<Unit>>()

    fun set(mode: Int) {
        BleManager.latestDevice?.let {
            loading.value = true
            val generalRequestBuilder = Gimbal.getInstance().getRequesterProvider(it).getGeneralRequestBuilder()
            generalRequestBuilder.addRequest(SetRequest(104, mode))
            generalRequestBuilder.setCallback(object :
                GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(list: MutableList<ResponseEvent>) {
                    loading.value = false
                    // Only the first response is checked. An empty list counts as a failed save,
                    // otherwise its result flag decides.
                    if (list.isEmpty()) {
                        saveResultEvent.value = Event(false)
                    } else {
                        if (list[0].result) {
                            saveResultEvent.value = Event(true)
                        } else {
                            saveResultEvent.value = Event(false)
                        }
                    }
                }

                override fun onFail(list: MutableList<ResponseEvent>?) {
                    loading.value = false
                    saveResultEvent.value = Event(false)
                }
            })
            // Executed only after the callback is attached, so no response can arrive unhandled.
            generalRequestBuilder.buildAndExecSet()
        }
    }

    fun get() {
        BleManager.latestDevice?.let {
            loading.value = true
            val generalRequestBuilder = Gimbal.getInstance().getRequesterProvider(it).getGeneralRequestBuilder()
            generalRequestBuilder.addRequest(GetRequest(104))
            generalRequestBuilder.setCallback(object :
                GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(list: MutableList<ResponseEvent>) {
                    loading.value = false
                    if (list.isEmpty()) {
                        readFailedEvent.value = Event(Unit)
                    } else {
                        // Takes the first response's data and casts it to Int.
                        mode.value = list[0].data as Int
                    }
                }

                override fun onFail(list: MutableList<ResponseEvent>?) {
                    loading.value = false
                    readFailedEvent.value = Event(Unit)
                }
            })
            generalRequestBuilder.buildAndExecGet()
        }
    }

    /**
     * Returns an empty list when there is no device, no properties, no power-on property or no
     * supportedValues. Keys are mode numbers and values are property identifiers. A mode is kept
     * only if the device supports its mapped property; for example, keys 0 and 5 with only 0's
     * property supported give [0].
     */
    fun getSupportedModes(): MutableList<Int> {
        val list = mutableListOf<Int>()
        val gimbal = BleManager.latestDevice ?: return list
        gimbal.properties?.gimbalModePowerOnProperty?.let {
            // return@let leaves only the let block, so the function still returns the empty list.
            val modes = it.supportedValues ?: return@let
            for (i in 0 until modes.size()) {
                val mode = modes.keyAt(i)
                if (gimbal.isPropertySupported(modes.valueAt(i))) {
                    list.add(mode)
                }
            }
        }
        return list
    }
}
