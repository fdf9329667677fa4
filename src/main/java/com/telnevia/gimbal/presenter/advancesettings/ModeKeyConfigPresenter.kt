/*
 * Reads which function each mode-key combo is assigned to and pushes those values to the view. The
 * requester getter maps combo numbers 1 to 4 onto the user-parameter cache names for parameters
 * 40, 37, 38 and 39. It keeps only the combos the device reports as supported and asks the factory
 * for a params requester over those names. getData() runs once the view attaches and reports each
 * returned value under its combo number.
 */
package com.telnevia.gimbal.presenter.advancesettings

import android.util.SparseArray

import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.advancesettings.ModeKeyConfigContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback

import java.util.ArrayList

/**
 * 模式键设置组合项参数获取
 */
class ModeKeyConfigPresenter(view: ModeKeyConfigContract.View) : BasePresenter<ModeKeyConfigContract.View, IModel?>(view, null), ModeKeyConfigContract.Presenter, TagProvider {
    /**
     * Stays null in the code shown, so every read of paramsRequester builds the name list again
     * and asks the factory for a new requester.
     */
    private var requester: ExtensionRequester<MutableMap<String, Any>, MutableMap<String, Any>>? = null

    // 当前连接的设备对应的用户参数请求器
    private val paramsRequester: ExtensionRequester<MutableMap<String, Any>, MutableMap<String, Any>>?
        get() = if (device != null && requester == null) {
            // 组合编号 -> 用户参数缓存名
            val idCacheNameMap: SparseArray<String> = SparseArray()
            idCacheNameMap.put(1, Cache.getUserParamCacheName(40))
            idCacheNameMap.put(2, Cache.getUserParamCacheName(37))
            idCacheNameMap.put(3, Cache.getUserParamCacheName(38))
            idCacheNameMap.put(4, Cache.getUserParamCacheName(39))
            val cacheNames: MutableList<String> = ArrayList()
            // Combo ids with no entry in the map, such as 5, are skipped; with no device
            // properties the supported list is empty, so the requester gets no names.
            for (id in getSupportedCombos()) {
                val cacheName = idCacheNameMap.get(id)
                if (cacheName != null) {
                    cacheNames.add(cacheName)
                }
            }
            Gimbal.getInstance().extensionRequesterFactory.getParamsRequester(device!!, cacheNames)
        } else null

    override fun onAttachView() {
        // 获取数据
        getData()
    }

    override fun getData() {
        if (paramsRequester != null) {
            view?.showLoading()
            // Runs the request with a false flag; both callbacks hide loading before they show
            // values or the failure prompt.
            paramsRequester!!.get(false, object : OnGetCallback<MutableMap<String, Any>> {

                override fun onSuccess(params: MutableMap<String, Any>) {
                    view?.hideLoading()
                    // Each of the four names is looked up separately, so a missing or unsupported
                    // combo is simply not updated; a present value must be an Int or the cast
                    // throws.
                    var value = params[Cache.getUserParamCacheName(40)]
                    if (value != null) {
                        view?.updateCombosFunc(1, value as Int)
                    }
                    value = params[Cache.getUserParamCacheName(37)]
                    if (value != null) {
                        view?.updateCombosFunc(2, value as Int)
                    }
                    value = params[Cache.getUserParamCacheName(38)]
                    if (value != null) {
                        view?.updateCombosFunc(3, value as Int)
                    }
                    value = params[Cache.getUserParamCacheName(39)]
                    if (value != null) {
                        view?.updateCombosFunc(4, value as Int)
                    }
                }

                override fun onFail(msg: String) {
                    Logger.e(logTag(), "onFail: $msg")
                    view?.hideLoading()
                    view?.showGetFailedPrompt()
                }
            })
        }
    }

    override fun getSupportedCombos(): MutableList<Int> {
        // Falls back to a new empty list when there is no device, no properties or no mode key
        // config.
        return device?.properties?.modeKeyConfigProperty?.supportedCombos ?: ArrayList()
    }
}
