/*
 * Relays Bluetooth connection changes and gimbal responses to a list of registered
 * GimbalStateObserver instances, turning raw request ids and key codes into specific observer
 * callbacks. init() hooks the shared instance into Gimbal's event dispatch and destroy() unhooks
 * it. The @Observe handlers are marked to run on the main thread, and each one fans out over a
 * snapshot of the observer list taken under its lock. A newly registered observer is sent the
 * latest device's connection state through a main-looper post. Connection state is passed as 0, 1
 * or 2: onConnectionStateChanged only ever sends 0 or 1, while 2 comes from enabled notifications
 * or from a connected device seen at registration.
 */
package com.telnevia.gimbal.model

import android.os.Handler
import android.os.Looper

import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger

import com.telnevia.gimbal.GimbalModule
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.data.KeyClick
import com.telnevia.lib.gimbal.data.KeyFunction
import com.telnevia.lib.gimbal.data.MarkABC
import com.telnevia.lib.gimbal.data.ZoomState
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.router.gimbal.GimbalStateObserver

import kotlin.math.abs

/**
 * Implements both the BLE library's EventObserver, for connection and notification changes, and
 * GimbalEventObserver, for parsed responses, so one registration with Gimbal feeds every callback
 * below.
 */
class GimbalStateObservable : EventObserver, GimbalEventObserver {
    /**
     * Guarded by synchronizing on the list itself. Dispatch never iterates it directly; it goes
     * through getObservers, so a callback that registers or unregisters during dispatch cannot
     * break the loop.
     */
    private val observers = ArrayList<GimbalStateObserver>()
    /**
     * Used only by notifyConnectionState, so the initial state reaches a new observer on the main
     * thread whatever thread registration happened on.
     */
    private val handle = Handler(Looper.getMainLooper())

    /**
     * A duplicate observer is ignored and gets no extra state push. The initial state is posted
     * rather than called, so it arrives after this method returns, even when called on the main
     * thread.
     */
    fun registerObserver(observer: GimbalStateObserver) {
        synchronized(observers) {
            if (!observers.contains(observer)) {
                observers.add(observer)
                notifyConnectionState(observer)
            }
        }
    }

    /**
     * Removing an observer that was never registered does nothing.
     */
    fun unregisterObserver(observer: GimbalStateObserver) {
        synchronized(observers) {
            val idx = observers.indexOf(observer)
            if (idx != -1) {
                observers.removeAt(idx)
            }
        }
    }

    /**
     * Returns a copy, so observers added or removed while a dispatch is running only affect later
     * dispatches.
     */
    internal fun getObservers(): Array<GimbalStateObserver> {
        synchronized(observers) {
            return observers.toTypedArray()
        }
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        // Smart-casts the device for the rest of the method; a device that is not a BleDevice
        // throws ClassCastException here.
        device as BleDevice
        val properties = device.properties
        // 需要开启通知才算完全准备好指令发送，在这个时机更新云台状态
        when (device.connectionState) {
            ConnectionState.SERVICE_DISCOVERED -> {
                // do nothing ，需要开启通知才算完全准备好指令发送，在这个时机更新云台状态
            }
            else -> {
                // Every state other than SERVICE_DISCOVERED, connected ones included, is reported
                // as 0 unless it is CONNECTING (1). The ready value 2 is sent only from
                // onNotificationChanged.
                getObservers().forEach {
                    it.onBleConnectionChange(
                        properties.model,
                        properties.series,
                        properties.officialModel,
                        properties.protocolType,
                        if (ConnectionState.CONNECTING == device.connectionState) 1 else 0
                    )
                }
            }
        }
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
        // A disable event sends nothing to observers. An enable event first turns on the app
        // status pusher, then reports state 2 with the device's properties.
        if (isEnabled) {
            GimbalModule.instance.appStatusPusher.isEnabled = true
            val device = request.device as BleDevice
            val properties = device.properties
            getObservers().forEach {
                it.onBleConnectionChange(
                    properties.model,
                    properties.series,
                    properties.officialModel,
                    properties.protocolType,
                    2
                )
            }
        }
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        // Dispatches on the request id. Unlisted ids are ignored, and each typed branch checks the
        // payload class first, so a mismatched payload is silently dropped.
        val requestId = event.requestId
        val data = event.data
        when (requestId) {
            RequestId.GIMBAL_STATE -> {
                if (data is GimbalState) {
                    notifyAllGimbalState(data)
                }
            }
            RequestId.KEY_FUNCTION_EVENT -> {
                if (data is KeyFunction) {
                    when (data.type) {
                        KeyFunction.PHOTO -> {
                            notifyAllOnPhotoKeyDown()
                        }
                        KeyFunction.VIDEO -> {
                            notifyAllOnVideoKeyDown()
                        }
                        KeyFunction.SWITCH_CAMERA_MODE -> {
                            notifyAllOnSwitchCameraMode()
                        }
                        KeyFunction.SWITCH_CAMERA -> {
                            notifyAllOnSwitchCamera()
                        }
                        KeyFunction.SWITCH_CAMERA_PARAM_SETTING -> {
                            notifyAllOnSwitchCameraParamSetting()
                        }
                        KeyFunction.ADJUST_PARAM -> {
                            // A value of 0 or ±1 carries no speed and becomes -1; otherwise the
                            // speed is the magnitude and the sign gives the action. For example,
                            // -5 gives action -1 and speed 5, and 1 gives action 1 and speed -1.
                            val speed =
                                if (abs(data.value) == 1 || data.value == 0) -1 else abs(data.value)
                            val action = when {
                                data.value > 0 -> 1
                                data.value < 0 -> -1
                                else -> 0
                            }
                            notifyAllAdjustParam(action, speed)
                        }
                        KeyFunction.CONTINUOUS_SHOOTING -> {
                            // Only a value of exactly 1 starts continuous shooting; any other
                            // value passes false.
                            notifyAllContinueShooting(data.value == 1)
                        }
                        KeyFunction.DIRECTION_ACTION -> {
                            notifyAllMenuItemSelected(data.value)
                        }
                        KeyFunction.MENU -> {
                            notifyAllMenuClick()
                        }
                        KeyFunction.LOCK_IN_CENTER -> {
                            notifyAllLockObjectCenter()
                        }
                        KeyFunction.STORY -> {
                            notifyAllStory()
                        }
                        KeyFunction.FOCUSING -> {
                            notifyAllFocusing()
                        }
                        KeyFunction.FOLLOW_FOCUS -> {
                            val type = when {
                                data.value > 0 -> 1
                                data.value < 0 -> -1
                                else -> 0
                            }
                            // origin[1] is the speed; a shorter payload is dropped.
                            if (data.origin.size > 1) notifyAllFollowFocus(type, data.origin[1])
                        }
                        KeyFunction.SMART_FOLLOW -> {
                            notifyAllSmartFollow()
                        }
                        KeyFunction.JOYSTICK_ACTION -> {
                            // origin[0] is passed as x and origin[1] as y; a payload shorter than
                            // two entries is dropped.
                            if (data.origin.size > 1) notifyAllJoystickData(data.origin[0], data.origin[1])
                        }
                        KeyFunction.ALBUM_OPERATION -> {
                            notifyAllAlbumOperation(data.value)
                        }
                        KeyFunction.ZOOM -> {
                            // Same mapping as ADJUST_PARAM, for example 3 gives action 1 and speed
                            // 3, and 0 gives action 0 and speed -1. The result goes to onZoom2,
                            // not the onZoom used for ZOOM_STATE.
                            val speed =
                                if (abs(data.value) == 1 || data.value == 0) -1 else abs(data.value)
                            val action = when {
                                data.value > 0 -> 1
                                data.value < 0 -> -1
                                else -> 0
                            }
                            notifyAllOnZoom2(action, speed)
                        }
                        KeyFunction.SMART_FACE_FOLLOWING -> {
                            notifyAllSmartFaceTracking()
                        }
                        KeyFunction.ULTRA_WIDE_ANGLE_PHOTO -> {
                            notifyAllUltraWideAngleRequest(data.value)
                        }
                        KeyFunction.PANORAMA_180_ANGLE -> {
                            notifyAll180PanoramaRequest(data.value)
                        }
                        KeyFunction.PANORAMA_360_ANGLE -> {
                            notifyAll360PanoramaRequest(data.value)
                        }
                        KeyFunction.TIMELAPSE_PHOTOGRAPHY_PATH -> {
                            notifyAllTimelapsePhotographyPathRequest(data.value)
                        }
                        KeyFunction.VIDEO2 -> {
                            notifyAllVideoRecordRequest(data.value)
                        }
                    }
                }
            }
            RequestId.ZOOM_STATE -> {
                if (data is ZoomState) {
                    notifyAllOnZoom(data)
                }
            }
            RequestId.SWITCH_APP_CAMERA -> {
                // The payload is not checked; the response alone triggers the camera switch.
                notifyAllOnSwitchCamera()
            }
            RequestId.KEY_CLICK -> {
                if (data is KeyClick) {
                    when (data.type) {
                        // A long press of the record key means video and a short press means
                        // photo. The other two keys act only on short presses, and any other key
                        // type is ignored.
                        KeyClick.KEY_RECORD -> {
                            if (data.isLongClick) {
                                notifyAllOnVideoKeyDown()
                            } else {
                                notifyAllOnPhotoKeyDown()
                            }
                        }
                        KeyClick.KEY_SWITCH_SCREEN -> {
                            if (!data.isLongClick) {
                                notifyAllOnSwitchCameraMode()
                            }
                        }
                        KeyClick.KEY_KNOB -> {
                            if (!data.isLongClick) {
                                notifyAllOnSwitchCameraParamSetting()
                            }
                        }
                    }
                }
            }
            RequestId.APP_STATUS -> {
                // A payload of 1 enables the pusher; any other value, null included, disables it.
                GimbalModule.instance.appStatusPusher.isEnabled = data == 1
            }
            RequestId.GIMBAL_WARNING_PUSH -> {
                if (data is Int) {
                    notifyAllOnGimbalWarning(data)
                }
            }
            51 -> {
                // Notifies the same dial wheel callback as DIAL_WHEEL_CTRL, but without that
                // branch's push-type check.
                notifyDialWheelCtrlChange()
            }
            RequestId.MARK_ABC -> {
                if (data is MarkABC) {
                    notifyMarkABC(data)
                }
            }
            RequestId.GIMBAL_RESET_PUSH -> {
                // Logs at error level on every reset push, before checking the payload type.
                Logger.e("85641511541515115", "云台复位状态推送  RequestId.GIMBAL_RESET_PUSH ")
                if (data is Int) {
                    notifyAllGimbalReset(data)
                }
            }
            RequestId.DIAL_WHEEL_CTRL -> {
                // Only device-initiated pushes notify; a response to the app's own DIAL_WHEEL_CTRL
                // request is ignored.
                if (event.respType == ResponseEvent.RESP_TYPE_PUSH) {
                    notifyDialWheelCtrlChange()
                }
            }
        }
    }

    private fun notifyAllGimbalReset(data: Int) {
        getObservers().forEach {
            it.onGimbalReset(data)
        }
    }

    /**
     * Only a value of exactly 1 maps to true, as in the three request helpers that follow.
     */
    private fun notifyAllVideoRecordRequest(value: Int) {
        getObservers().forEach {
            it.onVideoRecordRequest(value == 1)
        }
    }

    private fun notifyAllUltraWideAngleRequest(value: Int) {
        getObservers().forEach {
            it.onUltraWideAngleRequest(value == 1)
        }
    }

    private fun notifyAll180PanoramaRequest(value: Int) {
        getObservers().forEach {
            it.on180PanoramaRequest(value == 1)
        }
    }

    private fun notifyAll360PanoramaRequest(value: Int) {
        getObservers().forEach {
            it.on360PanoramaRequest(value == 1)
        }
    }

    private fun notifyAllTimelapsePhotographyPathRequest(value: Int) {
        getObservers().forEach {
            it.onTimelapsePhotographyPathRequest(value == 1)
        }
    }

    private fun notifyAllSmartFaceTracking() {
        getObservers().forEach {
            it.onSmartFaceTracking()
        }
    }

    /**
     * Flattens the parsed MarkABC into its target, type and duration for the callback.
     */
    private fun notifyMarkABC(markABC: MarkABC) {
        getObservers().forEach {
            it.onMarkABC(markABC.target, markABC.type, markABC.duration)
        }
    }

    private fun notifyDialWheelCtrlChange() {
        getObservers().forEach {
            it.onDialWheelCtrlTargetChange()
        }
    }

    /**
     * Does nothing when BleManager reports no latest device. The connection type is read now, and
     * the posted callback reports that value even if the device changes before it runs.
     */
    private fun notifyConnectionState(observer: GimbalStateObserver) {
        // 在主线程向新注册的观察者回调当前连接状态
        val device = BleManager.getLatestDevice()
        device?.let {
            // isConnecting is checked first, so a device reporting both flags is sent as 1.
            val type = when {
                device.isConnecting -> 1
                device.isConnected -> 2
                else -> 0
            }
            handle.post {
                observer.onBleConnectionChange(
                    it.properties.model,
                    it.properties.series,
                    it.properties.officialModel,
                    it.properties.protocolType,
                    type
                )
            }
        }
    }

    private fun notifyAllJoystickData(x: Int, y: Int) {
        getObservers().forEach {
            it.onJoystick(x, y)
        }
    }

    private fun notifyAllSmartFollow() {
        getObservers().forEach {
            it.onSmartFollow()
        }
    }

    /**
     * type is the sign of the key value, and speed is the second raw byte taken in onResponse.
     */
    private fun notifyAllFollowFocus(type: Int, speed: Int) {
        getObservers().forEach {
            it.onFollowFocus(type, speed)
        }
    }

    private fun notifyAllAlbumOperation(type: Int) {
        getObservers().forEach {
            it.onAlbumOperation(type)
        }
    }

    private fun notifyAllFocusing() {
        getObservers().forEach {
            it.onFocusing()
        }
    }

    private fun notifyAllStory() {
        getObservers().forEach {
            it.onStory()
        }
    }

    private fun notifyAllLockObjectCenter() {
        getObservers().forEach {
            it.onLockObjectCenter()
        }
    }

    private fun notifyAllMenuClick() {
        getObservers().forEach {
            it.onMenuClick()
        }
    }

    private fun notifyAllMenuItemSelected(value: Int) {
        getObservers().forEach {
            it.onMenuItemSelected(value)
        }
    }

    private fun notifyAllContinueShooting(enable: Boolean) {
        getObservers().forEach {
            it.onContinueShooting(enable)
        }
    }

    /**
     * 变倍
     */
    private fun notifyAllOnZoom(data: ZoomState) {
        // Forwards the type and speed that ZoomState already carries, unlike notifyAllOnZoom2,
        // which receives values derived from a key event.
        getObservers().forEach {
            it.onZoom(data.type, data.speed)
        }
    }

    /**
     * 变倍2
     */
    private fun notifyAllOnZoom2(type: Int, speed: Int) {
        getObservers().forEach {
            it.onZoom2(type, speed)
        }
    }

    /**
     * 调整相机参数
     */
    private fun notifyAllAdjustParam(action: Int, speed: Int) {
        getObservers().forEach {
            it.onAdjustParam(action, speed)
        }
    }

    /**
     * 云台状态
     */
    private fun notifyAllGimbalState(gimbalState: GimbalState) {
        // Passes each GimbalState field through unchanged, including the raw data, in the order
        // the observer method declares.
        getObservers().forEach {
            it.onGimbalState(
                gimbalState.followMode,
                gimbalState.courseAngle,
                gimbalState.rollAngle,
                gimbalState.pitchAngle,
                gimbalState.batLevel,
                gimbalState.taskType,
                gimbalState.verticalAvailable,
                gimbalState.installOrientation,
                gimbalState.bleRemoteState,
                gimbalState.data
            )
        }
    }

    /**
     * 视频按下
     */
    private fun notifyAllOnVideoKeyDown() {
        getObservers().forEach {
            it.onVideoKeyDown()
        }
    }

    /**
     * 云台警告
     */
    private fun notifyAllOnGimbalWarning(code: Int) {
        getObservers().forEach {
            it.onGimbalWarning(code)
        }
    }

    /**
     * 拍照按下
     */
    private fun notifyAllOnPhotoKeyDown() {
        getObservers().forEach {
            it.onPhotoKeyDown()
        }
    }

    /**
     * 相机参数设置
     */
    private fun notifyAllOnSwitchCameraParamSetting() {
        getObservers().forEach {
            it.onSwitchCameraParamSetting()
        }
    }

    /**
     * 相机切换
     */
    private fun notifyAllOnSwitchCamera() {
        getObservers().forEach {
            it.onSwitchCamera()
        }
    }

    /**
     * 切换模式
     */
    private fun notifyAllOnSwitchCameraMode() {
        getObservers().forEach {
            it.onSwitchCameraMode()
        }
    }

    /**
     * The JVM initializes Holder on first access, so the instance is created lazily, exactly once,
     * without explicit locking.
     */
    private object Holder {
        val instance = GimbalStateObservable()
    }

    companion object {

        val instance: GimbalStateObservable
            get() = Holder.instance
    }

    /**
     * Drops all observers before detaching from Gimbal. The instance stays usable, and a later
     * init() re-attaches it, but earlier observers must register again.
     */
    fun destroy() {
        synchronized(observers) {
            observers.clear()
        }
        Gimbal.instance.unregisterObserver(this)
    }

    fun init() {
        // Must run before any handler above receives events, because this registration is what
        // feeds them.
        Gimbal.instance.registerObserver(this)
    }
}
