/*
 * Writes a new function for one mode-key combo to the device and lists the function ids the device
 * can take. Combos 1 to 4 map to parameter ids 101, 96, 97 and 98. A change is sent as a single
 * SetRequest through the provider's general request builder, whose callback drives the loading and
 * result prompts.
 */
package com.telnevia.gimbal.presenter.advancesettings

import android.util.SparseArray
import android.util.SparseIntArray

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.advancesettings.ModeKeyItemConfigContract
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleProperties
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.property.Property
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.SetRequest

import java.util.ArrayList

/**
 * 模式键组合项设置
 */
class ModeKeyItemConfigPresenter(view: ModeKeyItemConfigContract.View) : BasePresenter<ModeKeyItemConfigContract.View, IModel?>(view, null), ModeKeyItemConfigContract.Presenter {
    // 组合编号 -> 参数ID
    private val combosFuncIdArr = SparseIntArray()

    init {
        combosFuncIdArr.put(1, 101)
        combosFuncIdArr.put(2, 96)
        combosFuncIdArr.put(3, 97)
        combosFuncIdArr.put(4, 98)
    }

    override fun set(combosNum: Int, originFuncId: Int, newFuncId: Int) {
        // An unchanged choice reports success at once without sending anything.
        if (originFuncId == newFuncId) {
            view?.showSetSuccessPrompt()
        } else {
            // requesterProvider is asserted non-null, so calling set with a changed id while it is
            // null throws.
            val generalRequestBuilder: GeneralParamsRequesterBuilder = requesterProvider!!.generalRequestBuilder
            val paramId: Int = combosFuncIdArr.get(combosNum, -1)
            // An unknown combo number returns silently, before any loading is shown and without
            // any prompt.
            if (paramId == -1) {
                return
            }
            generalRequestBuilder.addRequest(SetRequest(paramId, newFuncId))
            view?.showLoading()
            generalRequestBuilder.setCallback(object : GeneralParamsRequesterBuilder.Callback {

                override fun onSuccess(events: List<ResponseEvent>) {
                    view?.hideLoading()
                    view?.showSetSuccessPrompt()
                }

                override fun onFail(events: List<ResponseEvent>?) {
                    view?.hideLoading()
                    view?.showSetFailedPrompt()
                }
            })
            // Runs only after the request and the callback have both been added to the builder.
            generalRequestBuilder.buildAndExecSet()
        }
    }

    override fun getSupportedFunctionIds(): MutableList<Int> {
        val supportedIds: MutableList<Int> = ArrayList()
        val currentDevice: BleDevice? = device
        val properties: BleProperties? = currentDevice?.properties
        val supportedValues: SparseArray<Property>? = properties?.modeKeyConfigProperty?.supportedValues
        // Keeps the key of each supported value whose Property the device reports as supported;
        // with no device or no values the list comes back empty.
        if (currentDevice != null && supportedValues != null) {
            val size: Int = supportedValues.size()
            var i: Int = 0
            if (size > 0) {
                do {
                    val id: Int = supportedValues.keyAt(i)
                    val property: Property = supportedValues.valueAt(i)
                    if (currentDevice.isPropertySupported(property)) {
                        supportedIds.add(id)
                    }
                } while (i++ < size - 1)
            }
        }
        return supportedIds
    }
}
