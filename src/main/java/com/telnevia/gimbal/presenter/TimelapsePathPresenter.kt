/*
 * Connects the timelapse path screen to a TimelapsePhotographyPathService and to gimbal connection
 * events. While a view is attached, the presenter is both the service's status listener and a
 * gimbal observer. Each view request is passed to the service, and the service's callback result
 * is sent back to the view. Results are dropped if the view has gone. destroy() releases the
 * service separately from detaching.
 */
package com.telnevia.gimbal.presenter

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EventObserver
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.TimelapsePathContract
import com.telnevia.gimbal.model.TimelapsePhotographyPathService
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.router.gimbal.ITimelapsePhotographyPathService

class TimelapsePathPresenter(view: TimelapsePathContract.View) : BasePresenter<TimelapsePathContract.View, IModel?>(view, null), TimelapsePathContract.Presenter, ITimelapsePhotographyPathService.StatusListener, EventObserver {

    private val timelapseService = TimelapsePhotographyPathService()

    override fun onAttachView() {
        timelapseService.setStatusListener(this)
        Gimbal.instance.registerObserver(this)
    }

    override fun onDetachView() {
        timelapseService.setStatusListener(null)
        Gimbal.instance.unregisterObserver(this)
    }

    override fun destroy() {
        timelapseService.release()
    }

    override val isRunning: Boolean
        get() = timelapseService.isRunning()

    override fun onStart() {
        view?.onTimelapseStart()
    }

    override fun onStop() {
        view?.onTimelapseStop()
        // If the stop arrives after the view has detached, the listener is cleared again so the
        // service no longer calls back into this presenter.
        if (!isAttached()) {
            timelapseService.setStatusListener(null)
        }
    }

    override fun getCurrentAngle() {
        // The service's recordPoint callback carries the recorded angle back to the view.
        timelapseService.recordPoint {
            view?.onCurrentAngle(it)
        }
    }

    override fun setDuration(duration: Int) {
        timelapseService.setDuration(duration) {
            view?.onDurationSetResult(it)
        }
    }

    override fun start() {
        // Starting only happens when the service is not already running, so a repeated start gives
        // no onStartResult callback.
        if (!timelapseService.isRunning()) {
            timelapseService.start {
                view?.onStartResult(it)
            }
        }
    }

    override fun deletePoint(position: Int) {
        timelapseService.deletePoint(position)
    }

    override fun clearPoints() {
        timelapseService.clearPoints()
    }

    override fun setTimelapsePathEnabled(enable: Boolean) {
        timelapseService.setTimelapsePhotographyEnabled(enable) {
            // Only a failure while enabling is reported; a failed disable, or any success,
            // produces no view call.
            if (!it && enable) {
                view?.onTimelapsePathEnableFail()
            }
        }
    }

    override fun onConnectionStateChanged(device: Device) {
        // Only disconnection is forwarded; other connection state changes are ignored.
        if (device.isDisconnected) {
            view?.onDisconnected()
        }
    }

}
