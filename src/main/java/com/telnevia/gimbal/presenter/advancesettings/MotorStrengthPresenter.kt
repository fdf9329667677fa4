/*
 * Presents the connected gimbal's motor strength settings: it loads current strengths into the
 * view, writes new ones and runs a self-adaption routine. Reads and writes go through extension
 * requesters from Gimbal's factory. The requester is either per-axis MotorStrength or indexed
 * CustomMotorStrength, depending on what the device's properties report as supported.
 * Self-adaption starts with a set request, is confirmed in onResponse, and is then polled by a
 * timer until the reported value reaches 100. Adaption progress arrives only through onResponse,
 * so the presenter must be attached as a registered observer; detaching unregisters it and stops
 * polling.
 */
package com.telnevia.gimbal.presenter.advancesettings

import android.util.SparseArray

import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.advancesettings.MotorStrengthContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.CustomMotorStrength
import com.telnevia.lib.gimbal.data.MotorStrength
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest

/**
 * 电机强度
 */
class MotorStrengthPresenter(view: MotorStrengthContract.View) : BasePresenter<MotorStrengthContract.View, IModel?>(view, null), TagProvider,
    MotorStrengthContract.Presenter, GimbalEventObserver {
    private var requester: ExtensionRequester<MotorStrength, MotorStrength>? = null
    private var requesterCustom: ExtensionRequester<SparseArray<CustomMotorStrength>, CustomMotorStrength>? = null
    /**
     * Each tick sends a get for request 0x75, the same id that autoAdaptionBy0x82 sends as a set.
     * Replies arrive in onResponse, which stops this timer once progress reaches 100 or a poll
     * fails. A tick with no device sends nothing.
     */
    private val selfAdaptionTimer = object : AbstractTimer(false) {
        override fun onTick() {
            device?.run {
                val builder = Gimbal.getInstance().getRequesterProvider(this).generalRequestBuilder
                builder.addRequest(GetRequest(0x75))
                builder.buildAndExecGet()
            }
        }
    }

    /**
     * Returns properties only for a connected device, so every support check falls back to false
     * and getRange to its default while disconnected.
     */
    private fun getProperties() = if (device != null && device!!.isConnected) device!!.properties else null

    /**
     * Asks the factory each call while requester is null and a device is set. With no device it
     * returns null, which makes get and both set overloads return early.
     */
    private fun getRequester(): ExtensionRequester<MotorStrength, MotorStrength>? {
        return if (device != null && requester == null) {
            Gimbal.getInstance().getExtensionRequesterFactory().getMotorStrengthRequester(device!!)
        } else null
    }

    /**
     * Same pattern as getRequester for the indexed requester; get and set(index, ...) reach it
     * only after getRequester has passed their guard.
     */
    private fun getRequesterCustom(): ExtensionRequester<SparseArray<CustomMotorStrength>, CustomMotorStrength>? {
        return if (device != null && requesterCustom == null) {
            Gimbal.getInstance().getExtensionRequesterFactory().getCustomMotorStrengthRequester(device!!)
        } else null
    }

    /**
     * Falls back to six values alternating -100 and 100 when the device is disconnected or reports
     * no strength range.
     */
    override fun getRange() =
        if (getProperties()?.motorStrengthProperty?.strengthRange == null) intArrayOf(-100, 100, -100, 100, -100, 100)
        else getProperties()!!.motorStrengthProperty.strengthRange

    /**
     * False when there is no device, no properties, or isPropertySupported does not return true.
     */
    override fun isCustomSupported(): Boolean {
        return device?.isPropertySupported(getProperties()?.customMotorStrengthProperty) == true
    }

    /**
     * True if any one of the auto, self-adaption or custom properties is supported.
     */
    override fun isAutoAdaptionSupported(): Boolean {
        return device?.isPropertySupported(getProperties()?.autoMotorStrengthProperty) == true || device?.isPropertySupported(
            getProperties()?.motorStrengthSelfAdaptionProperty) == true || isCustomSupported()
    }

    /**
     * Chooses by priority: self-adaption via request 0x75 first, then the auto strength property.
     * If neither reports support, nothing is sent and no loading is shown.
     */
    override fun setToAutoAdaption() {
        if (getProperties()?.motorStrengthSelfAdaptionProperty?.isSupported == true) {
            autoAdaptionBy0x82()
        } else if (getProperties()?.autoMotorStrengthProperty?.isSupported == true) {
            // With useCmd3E the indexed custom write is used with index and all three strengths 0.
            // Otherwise autoMotorValue goes to course, pitch and roll, e.g. a value of 50 gives
            // set(50, 50, 50).
            if (getProperties()!!.autoMotorStrengthProperty.useCmd3E) {
                set(0, 0, 0, 0)
            } else {
                val autoValue = getProperties()!!.autoMotorStrengthProperty.autoMotorValue
                set(autoValue, autoValue, autoValue)
            }
        }
    }

    /**
     * Loading shown here stays visible until onResponse reports a failure or completion.
     */
    private fun autoAdaptionBy0x82() {
        device?.run {
            view?.showLoading()
            val builder = Gimbal.getInstance().getRequesterProvider(this).generalRequestBuilder
            builder.addRequest(SetRequest(0x75))
            builder.buildAndExecSet()
        }
    }

    /**
     * Runs on the main thread, so the view and timer calls below happen there; responses for other
     * request ids are ignored.
     */
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        if (event.requestId == RequestId.MOTOR_STRENGTH_SELF_ADAPTION) {
            // Response to the request that starts self-adaption; progress is then polled by the timer
            if (event.respType == 1) {
                if (event.result) {
                    selfAdaptionTimer.start(0, 500)
                } else {
                    view?.hideLoading()
                    view?.showAdaptiveFailedPrompt()
                }
            } else {
                if (event.result) {
                    // Progress below 100, e.g. 60, changes nothing and the timer keeps polling;
                    // 100 or more ends adaption.
                    if (event.data as Int >= 100) {
                        selfAdaptionTimer.stop()
                        view?.hideLoading()
                        view?.showAdaptiveCompletePrompt()
                        // Reloads the per-axis strengths with refresh set to true, so the view
                        // shows values read after adaption.
                        getByUserParams(true)
                    }
                } else {
                    selfAdaptionTimer.stop()
                    view?.hideLoading()
                    view?.showAdaptiveFailedPrompt()
                }
            }
        }
    }

    /**
     * Registers before the first get so that responses, including adaption ones, reach onResponse
     * while the view is attached.
     */
    override fun onAttachView() {
        Gimbal.getInstance().registerObserver(this)
        get()
    }

    /**
     * Stopping the timer ends polling that would otherwise keep sending requests after the view is
     * gone.
     */
    override fun onDetachView() {
        Gimbal.getInstance().unregisterObserver(this)
        selfAdaptionTimer.stop()
    }

    /**
     * Guarded on the per-axis requester even when the custom path is taken; with no device, no
     * loading is shown.
     */
    override fun get() {
        if (getRequester() == null || device == null) {
            return
        }
        view?.showLoading()
        // Custom-capable devices load the whole SparseArray of indexed strengths with refresh
        // true; others load a single MotorStrength.
        if (isCustomSupported()) {
            getRequesterCustom()?.get(true, object : OnGetCallback<SparseArray<CustomMotorStrength>> {
                override fun onSuccess(params: SparseArray<CustomMotorStrength>) {
                    Logger.d(logTag(), "view: $view, index:${params[-1].index})")
                    view?.hideLoading()
                    view?.updateParams(params)
                }

                override fun onFail(msg: String) {
                    Logger.d(logTag(), "onFail: $msg")
                    view?.hideLoading()
                    view?.showGetFailedPrompt()
                }
            })
        } else {
            getByUserParams(false)
        }
    }

    /**
     * Shared by get and by adaption completion. refresh is passed through as the requester's first
     * get argument: false on a normal load and true after adaption.
     */
    private fun getByUserParams(refresh: Boolean) {
        getRequester()?.get(refresh, object : OnGetCallback<MotorStrength> {
            override fun onSuccess(params: MotorStrength) {
                Logger.d(logTag(), "view: $view, course:${params.course}")
                view?.hideLoading()
                view?.updateParams(params)
            }

            override fun onFail(msg: String) {
                Logger.d(logTag(), "onFail: $msg")
                view?.hideLoading()
                view?.showGetFailedPrompt()
            }
        })
    }

    /**
     * Indexed write through the custom requester; the guard checks the per-axis requester, not the
     * custom one.
     */
    override fun set(index: Int, course: Int, pitch: Int, roll: Int) {
        if (getRequester() == null || device == null) {
            return
        }
        view?.showLoading()
        getRequesterCustom()?.set(CustomMotorStrength(index, course, pitch, roll), object : OnSetCallback {
            override fun onSuccess() {
                view?.hideLoading()
                view?.showSetSuccessPrompt()
            }

            override fun onFail(msg: String) {
                Logger.d(logTag(), "onFail: $msg")
                view?.hideLoading()
                view?.showSetFailedPrompt()
            }
        })
    }

    /**
     * Per-axis write; both the success and failure callbacks hide the loading shown here.
     */
    override fun set(course: Int, pitch: Int, roll: Int) {
        if (getRequester() == null || device == null) {
            return
        }
        view?.showLoading()
        getRequester()?.set(MotorStrength(course, pitch, roll), object : OnSetCallback {
            override fun onSuccess() {
                view?.hideLoading()
                view?.showSetSuccessPrompt()
            }

            override fun onFail(msg: String) {
                Logger.d(logTag(), "onFail: $msg")
                view?.hideLoading()
                // A failed write whose three values all equal autoMotorValue is reported as an
                // adaptive success. With autoValue 50, a failed set(50, 50, 50) shows that prompt,
                // while a failed set(50, 50, 40) shows the failure prompt. A null autoValue never
                // equals an Int, so it always leads to the failure prompt.
                val autoValue = getProperties()?.autoMotorStrengthProperty?.autoMotorValue
                if (autoValue == course && autoValue == pitch && autoValue == roll) {
                    view?.showSetAdaptiveSuccessPrompt()
                } else {
                    view?.showSetFailedPrompt()
                }
            }
        })
    }
}
