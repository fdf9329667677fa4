/*
 * Reads and writes one system parameter on the connected gimbal, sending a mode value when
 * writing, and reports the outcome to the view. get and set only send a request through the
 * requester's parameter builder and do not wait for a reply. Replies come back as ResponseEvents
 * to onResponse, which runs on the main thread while the presenter is registered, from
 * onAttachView until onDetachView.
 */
package com.telnevia.gimbal.presenter.advancesettings

import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.advancesettings.DefaultModePowerOnContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.GimbalParam
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.SysParamGetRequest
import com.telnevia.lib.gimbal.request.SysParamSetRequest

class DefaultModePowerOnPresenter(view: DefaultModePowerOnContract.View) :
    BasePresenter<DefaultModePowerOnContract.View, IModel?>(view, null),
    DefaultModePowerOnContract.Presenter, GimbalEventObserver{

    override fun onAttachView() {
        // Registering before get() puts the observer in place before the reply can arrive.
        Gimbal.instance.registerObserver(this)
        get()
    }

    override fun onDetachView() {
        Gimbal.instance.unregisterObserver(this)
        super.onDetachView()
    }

    override fun get() {
        device?.let {
            view?.showLoading()
            // The reply, success or failure, reaches onResponse and not this method.
            val builder = Gimbal.instance.getRequesterProvider(it).sysParamRequestBuilder
            builder.setRequest(SysParamGetRequest(79,14))
            builder.buildAndExecute()
        }
    }

    override fun set(mode: Int) {
        device?.let {
            view?.showLoading()
            val builder = Gimbal.instance.getRequesterProvider(it).sysParamRequestBuilder
            builder.setRequest(SysParamSetRequest(79,14,mode))
            builder.buildAndExecute()
        }
    }

    /**
     * Both branches act only on request id 79, so events for other requests leave the view alone.
     * hideLoading runs before the result is checked, so the indicator clears on both success and
     * failure.
     */
    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        // 2: response to a get request, 1: response to a set request
        when(event.respType){
            2 -> {
                if (event.requestId == 79){
                    val param = event.data as GimbalParam
                    view?.hideLoading()
                    if (event.result){
                        view?.updateParams(param.value)
                    }else {
                        view?.showGetFailedPrompt()
                    }
                }
            }
            1 -> {
                if (event.requestId == 79){
                    view?.hideLoading()
                    if (event.result){
                        view?.showSetSuccessPrompt()
                    }else {
                        view?.showSetFailedPrompt()
                    }
                }
            }
        }
    }
}
