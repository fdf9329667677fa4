/*
 * Drives the auto rotation settings screen. It loads the current parameters through the model when
 * the view attaches. It checks and saves the parameters the user edits. It shows live progress
 * from gimbal responses while a rotation runs. Parameters are requested before the observer is
 * registered. isRotating and lastPhotoNum are shared between the observer's callbacks: a variable
 * response opens a run, and a gimbal state of 0 closes it. Every model call shows loading first
 * and hides it in both the success and the failure callback.
 */
package com.telnevia.gimbal.presenter.advancesettings

import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.util.Utils
import com.telnevia.gimbal.contract.advancesettings.AutoRotationAkContract
import com.telnevia.gimbal.model.entity.AutoRotation
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.data.TimelapsePhotographyVariable
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback
import com.telnevia.lib.gimbal.protocol.RequestId

/**
 * 自动转动
 */
class AutoRotationAkPresenter(view: AutoRotationAkContract.View, model: AutoRotationAkContract.Model): BasePresenter<AutoRotationAkContract.View, AutoRotationAkContract.Model>(view, model), AutoRotationAkContract.Presenter {
    /**
     * isRotating mirrors whether the state layout is shown; lastPhotoNum stays -1 until a photo
     * count has been shown in the current run.
     */
    private var isRotating = false
    private var lastPhotoNum = -1

    /**
     * Responses are handled on the main thread. Request ids other than the three below are
     * ignored.
     */
    private val eventObserver = object : GimbalEventObserver {
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onResponse(event: ResponseEvent) {
            when (event.requestId) {
                RequestId.TIMELAPSE_PHOTOGRAPHY_ERROR -> {
                    //提示设置无效
                    this@AutoRotationAkPresenter.view?.showInvalidSettingPrompt()
                }

                RequestId.TIMELAPSE_PHOTOGRAPHY_VARIABLE -> {
                    //更新自动转动的实时状态
                    if (!isRotating) {
                        isRotating = true
                        this@AutoRotationAkPresenter.view?.setStateLayoutVisibility(true)
                    }
                    val tv = event.data as TimelapsePhotographyVariable
                    // Photo count views are shown only when the run takes photos and the count
                    // differs from the last one seen. For example, 3 after 2 passes, while a
                    // repeated 3 is skipped. After a reset to -1, a first count of 0 still passes.
                    // updateState is called for every response either way.
                    if (tv.photosTotal > 0 && tv.photosTaken != lastPhotoNum) {
                        lastPhotoNum = tv.photosTaken
                        this@AutoRotationAkPresenter.view?.setPhotoNumViewsVisibility(true)
                    }
                    this@AutoRotationAkPresenter.view?.updateState(tv)
                }
                RequestId.GIMBAL_STATE -> {
                    val state = event.data as GimbalState
                    // A timelapse state of 0 ends a run only if one was open. Both view groups are
                    // then hidden, and lastPhotoNum returns to -1 for the next run.
                    if (state.timelapsePhotographyState == 0.toByte() && isRotating) {
                        isRotating = false
                        lastPhotoNum = -1
                        this@AutoRotationAkPresenter.view?.setStateLayoutVisibility(false)
                        this@AutoRotationAkPresenter.view?.setPhotoNumViewsVisibility(false)
                    }
                }
            }
        }
    }

    override fun onAttachView() {
        getParams()
        Gimbal.instance.registerObserver(eventObserver)
    }

    override fun onDetachView() {
        Gimbal.instance.unregisterObserver(eventObserver)
    }

    override fun getParams() {
        //显示正在获取
        view?.showLoading()
        // model is asserted non-null here, so this presenter needs a model to be supplied.
        model!!.getParams(true, object : OnGetCallback<AutoRotation> {
            override fun onFail(msg: String) {
                //获取失败
                Logger.d("AutoRotationAkPresenter", "onFail: $msg")
                view?.hideLoading()
                view?.showGetFailedPrompt()
            }

            override fun onSuccess(params: AutoRotation) {
                view?.hideLoading()
                view?.updateParams(params)
            }

        })
    }

    override fun save(course: String, pitch: String, photoInterval: String, photoExp: String) {
        // The exposure stay must be strictly shorter than the interval. For example, exposure 2
        // with interval 2 is rejected before anything is sent.
        if (Integer.parseInt(photoExp) >= Integer.parseInt(photoInterval)) {
            //拍照停留时间必须小于拍照间隔
            view?.showPhotoStopTimeCannotGtPhotoIntervalPrompt()
            return
        }
        // The interval may not exceed either axis duration in seconds. For example, interval 10
        // with a course of 8 seconds is rejected, while an equal value passes.
        if (Integer.parseInt(photoInterval) > Utils.parseSeconds(course)
            || Integer.parseInt(photoInterval) > Utils.parseSeconds(pitch)) {
            //自动转动时长不能小于拍照间隔
            view?.showMaximumRotationTimeCannotLtPhotoIntervalPrompt()
            return
        }
        //显示保存中
        view?.showLoading()
        // The strings are parsed again into an AutoRotation in the order course, pitch, interval,
        // exposure. The two durations are converted to seconds by Utils.parseSeconds.
        val autoRotation = AutoRotation(Utils.parseSeconds(course), Utils.parseSeconds(pitch), Integer.parseInt(photoInterval), Integer.parseInt(photoExp))
        model!!.setParams(autoRotation, object : OnSetCallback {
            override fun onFail(msg: String) {
                //保存失败
                Logger.d("AutoRotationAkPresenter", "onFail: $msg")
                view?.hideLoading()
                view?.showSetFailedPrompt()
            }

            override fun onSuccess() {
                view?.hideLoading()
                view?.showSaveSuccessPrompt()
            }

        })
    }

}
