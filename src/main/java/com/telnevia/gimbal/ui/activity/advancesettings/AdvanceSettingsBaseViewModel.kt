/*
 * Base view model for advanced settings. It offers general and system parameter request builders
 * for the latest BLE device, and relays gimbal responses to subclasses. It registers with Gimbal
 * on lifecycle onCreate and unregisters on onDestroy, so responses arrive only between those two
 * calls.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import com.telnevia.basic.ui.BaseViewModel
import com.telnevia.basic.ui.Event
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.SysParamsRequesterBuilder

/**
 * 高级设置共用基类，集成了一些公用的方法
 */
abstract class AdvanceSettingsBaseViewModel : BaseViewModel(), GimbalEventObserver {

    /**
     * Each value is wrapped in an Event, so screen observers react once per posted result.
     */
    val setResult = MutableLiveData<Event<Boolean>>()
    val getFailed = MutableLiveData<Event<Unit>>()
    val currentPosition = MutableLiveData<Event<Int>>()

    /**
     * Read once, when the view model is constructed. If no device is known, it stays null and both
     * builder getters return null.
     */
    protected val device: BleDevice? = BleManager.latestDevice

    protected fun obtainRequestBuilder(): GeneralParamsRequesterBuilder? = device?.let {
        Gimbal.instance.getRequesterProvider(it).generalRequestBuilder
    }

    protected fun obtainSysParamRequestBuilder(): SysParamsRequesterBuilder? = device?.let {
        Gimbal.instance.getRequesterProvider(it).sysParamRequestBuilder
    }

    override fun onCreate(owner: LifecycleOwner) {
        Gimbal.instance.registerObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Gimbal.instance.unregisterObserver(this)
    }

    /**
     * Marked for main-thread delivery, so onResp implementations can set LiveData values directly.
     */
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        onResp(event)
    }

    protected abstract fun onResp(event: ResponseEvent)
}
