/*
 * Reads and writes one extension's parameter group on a gimbal device. Subclasses add their get or
 * set requests to a builder from the device's RequesterProvider and build GD from cached values.
 * get either answers from the cache at once while still sending a refresh, or waits for the
 * builder callback and routes it through onGetResult. set runs the builder and delivers success on
 * the main thread after 150 ms. Only the latest get and set callbacks are stored, so a new call
 * redirects the result of any earlier request still pending.
 */
package com.telnevia.lib.gimbal.extensions.request.impl

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.RequesterProvider
import com.telnevia.lib.gimbal.transport.GimbalDevice

@Keep
abstract class BaseExtensionRequester<GD, SD> internal constructor(val device: GimbalDevice) : ExtensionRequester<GD, SD> {
    protected val context: Context
    private val requesterProvider: RequesterProvider
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var getCallback: OnGetCallback<GD>? = null
    private var setCallback: OnSetCallback? = null

    init {
        // Resolved once at construction, so Gimbal.instance must already be usable when a
        // requester is created.
        requesterProvider = Gimbal.instance.getRequesterProvider(device)
        context = Gimbal.instance.context
    }

    protected abstract fun addGetRequests(builder: GeneralParamsRequesterBuilder)
    protected abstract fun addSetRequests(builder: GeneralParamsRequesterBuilder, data: SD)
    internal abstract fun createParams(): GD
    internal abstract fun hasCache(): Boolean

    override fun get(refresh: Boolean, callback: OnGetCallback<GD>?) {
        getCallback = callback
        //如果不同步且缓存已经存在，就直接缓存返回
        if (!refresh && hasCache()) {
            // Cached path: the caller gets the cached values immediately, and the refresh below
            // carries no builder callback, so its outcome never reaches the caller.
            getCallback?.onSuccess(createParams())
            val builder = requesterProvider.generalRequestBuilder
            addGetRequests(builder)
            builder.buildAndExecGet()
        } else {
            //不存在时，主动同步数据
            val builder = requesterProvider.generalRequestBuilder
            addGetRequests(builder)
            builder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onFail(responses: List<ResponseEvent>?) {
                    onGetResult(false, responses)
                }

                override fun onSuccess(responses: List<ResponseEvent>) {
                    onGetResult(true, responses)
                }
            })
            builder.buildAndExecGet()
            // Runs after buildAndExecGet returns, which can be before the result arrives.
            onGet()
        }
    }

    protected open fun onGet() {
        //do nothing
    }

    protected open fun onGetResult(result: Boolean, responses: List<ResponseEvent>?) {
        // A successful response is not enough: hasCache must also be true, otherwise the caller
        // gets a failure.
        if (result && hasCache()) {
            getCallback?.onSuccess(createParams())
        } else {
            getCallback?.onFail("普通失败")
        }
    }

    override fun set(data: SD, callback: OnSetCallback?) {
        setCallback = callback
        val builder = requesterProvider.generalRequestBuilder
        addSetRequests(builder, data)
        builder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
            override fun onFail(responses: List<ResponseEvent>?) {
                // Failure is passed on in the builder's calling context and drops the responses.
                onSetResult(false, null)
            }

            override fun onSuccess(responses: List<ResponseEvent>) {
                // Success is posted to the main looper with a 150 ms delay, so set failures and
                // successes may arrive on different threads.
                mainHandler.postDelayed({ onSetResult(true, responses) }, 150)
            }

        })
        builder.buildAndExecSet()
        onSet()
    }

    protected open fun onSet() {
        //do nothing
    }

    protected open fun onSetResult(result: Boolean, responses: List<ResponseEvent>?) {
        if (result) {
            setCallback?.onSuccess()
        } else {
            setCallback?.onFail("普通失败")
        }
    }
}
