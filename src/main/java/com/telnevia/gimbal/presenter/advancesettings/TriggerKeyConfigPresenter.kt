/*
 * Reads and writes one user parameter, keyed by the cache name for index 36, which holds the
 * trigger key function. It also lists which function ids the connected device supports. Attaching
 * the view triggers get(), which asks a params requester for that single key. set() writes a
 * one-entry map under the same key, so reads and writes always target the same parameter. Both
 * show loading first and hide it in every callback before updating the view or prompting.
 * supportedFunctionIds is rebuilt from the device properties on every read.
 */
package com.telnevia.gimbal.presenter.advancesettings

import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.BaseApplication
import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.advancesettings.TriggerKeyConfigContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

class TriggerKeyConfigPresenter(view: TriggerKeyConfigContract.View) : BasePresenter<TriggerKeyConfigContract.View, IModel?>(view, null), TagProvider,
    TriggerKeyConfigContract.Presenter {
    private var requester: ExtensionRequester<Map<String, Any>, Map<String, Any>>? = null

    /**
     * 获取请求器，每次调用都从工厂重新获取
     */
    private val triggerKeyRequester: ExtensionRequester<Map<String, Any>, Map<String, Any>>?
        get() {
            // The requester is built for a one-item key list, so the result map can carry at most
            // that one parameter.
            if (device != null && requester == null) {
                return Gimbal.getInstance().extensionRequesterFactory.getParamsRequester(device!!, listOf(Cache.getUserParamCacheName(36)))
            }
            return null
        }

    protected override fun onAttachView() {
        // 请求当前的参数
        get()
    }

    private fun getString(resId: Int): String {
        return BaseApplication.getInstance().getString(resId)
    }

    /**
     * 请求参数
     */
    override fun get() {
        if (triggerKeyRequester != null) {
            view?.showLoading()
            // Unlike the scene presenter, there is no connectivity check here; the flag is true
            // only if properties exist and report protocolType 2.
            triggerKeyRequester!!.get(device?.properties?.protocolType == 2, object : OnGetCallback<Map<String, Any>> {
                override fun onSuccess(result: Map<String, Any>) {
                    val key = Cache.getUserParamCacheName(36)
                    val funcType = result[key]
                    Logger.d(logTag(), "funcType:$funcType")
                    view?.hideLoading()
                    // A missing key gives null: loading is hidden, but the view gets neither an
                    // update nor a failure prompt.
                    if (funcType != null) {
                        // The stored value must be an Int, or the cast throws inside the callback.
                        view?.updateParams(funcType as Int)
                    }
                }

                override fun onFail(msg: String) {
                    Logger.d(logTag(), "onFail: $msg")
                    view?.hideLoading()
                    view?.showGetFailedPrompt()
                }
            })
        }
    }

    /**
     * 设置参数
     */
    override fun set(key: Int) {
        if (triggerKeyRequester != null) {
            view?.showLoading()
            triggerKeyRequester!!.set(
                mapOf(
                    Pair(Cache.getUserParamCacheName(36), key)
                ), object : OnSetCallback {
                    override fun onSuccess() {
                        view?.hideLoading()
                        view?.showSetSuccessPrompt()
                    }

                    override fun onFail(msg: String) {
                        Logger.d(logTag(), "onFail: $msg")
                        view?.hideLoading()
                        view?.showSetFailedPrompt()
                    }
                }
                )
        }
    }

    /**
     * Keys of supportedValues whose paired value the device reports as a supported property. Keys
     * appear in index order. For example, entries (1→a, 2→b, 3→c) with only a and c supported give
     * [1, 3].
     */
    override val supportedFunctionIds: List<Int>
        get() {
            val list = mutableListOf<Int>()
            device?.let { device ->
                device.properties?.let { properties ->
                    properties.triggerKeyConfigProperty?.let { group ->
                        group.supportedValues?.let { array ->
                            val size = array.size()
                            // The size check stops keyAt(0) from being called on an empty array;
                            // the loop below runs once per index from 0 to size−1.
                            if (size > 0) {
                                var i = 0
                                while (true) {
                                    val key = array.keyAt(i)
                                    // Support is tested on the value, while the key is what gets
                                    // collected.
                                    if (device.isPropertySupported(array.valueAt(i))) {
                                        list.add(key)
                                    }
                                    if (++i >= size) {
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Empty when there is no device, no properties, no trigger key group, no supported
            // values, or no entry is supported.
            return list
        }
}
