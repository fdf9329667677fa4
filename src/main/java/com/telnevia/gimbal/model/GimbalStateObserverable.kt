/*
 * Relays BLE connection, notification and gimbal response events to a list of GimbalStateObserver
 * callbacks, as a process-wide singleton. After register() attaches it to Gimbal.instance, the
 * @Observe methods are annotated to run on the main thread; they turn each event into a connection
 * code or a key/zoom/state callback and call every observer. Each dispatch works on a copy of the
 * list taken under the list's own monitor, so add/remove during a callback does not disturb the
 * loop. release() empties the list and detaches from Gimbal, and register() must be called again
 * before events flow once more.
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

import com.telnevia.gimbal.GimbalModule
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.data.KeyClick
import com.telnevia.lib.gimbal.data.KeyFunction
import com.telnevia.lib.gimbal.data.ZoomState
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.router.gimbal.GimbalStateObserver

import kotlin.math.abs

/**
 * 云台状态被观察者
 */
class GimbalStateObserverable : EventObserver, GimbalEventObserver {
    /**
     * Guarded by synchronizing on the list itself; it holds no duplicates because addObserver
     * checks contains first.
     */
    private val observers = ArrayList<GimbalStateObserver>()
    /**
     * Bound to the main looper so the initial connection state is delivered on the main thread,
     * even when addObserver is called from another thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The nested object holds the single instance, and it is created on first use through the
     * companion property.
     */
    private object Holder {
        val instance = GimbalStateObserverable()
    }

    companion object {
        val instance: GimbalStateObserverable = Holder.instance
    }

    /**
     * Copies under the lock and returns, so callbacks run without holding the lock and may call
     * addObserver or removeObserver themselves.
     */
    private fun snapshotObservers(): Array<GimbalStateObserver> =
        synchronized(observers) { observers.toTypedArray() }

    /**
     * Flattens the GimbalState into the observer's positional parameters; the argument order must
     * match GimbalStateObserver.onGimbalState.
     */
    private fun dispatchGimbalState(state: GimbalState) {
        snapshotObservers().forEach {
            it.onGimbalState(state.followMode, state.courseAngle, state.rollAngle, state.pitchAngle, state.batLevel,
                state.taskType, state.verticalAvailable, state.installOrientation, state.bleRemoteState, state.data)
        }
    }

    private fun dispatchSwitchCamera() {
        snapshotObservers().forEach {
            it.onSwitchCamera()
        }
    }
    private fun dispatchSwitchCameraMode() {
        snapshotObservers().forEach {
            it.onSwitchCameraMode()
        }
    }

    private fun dispatchSwitchCameraParamSetting() {
        snapshotObservers().forEach {
            it.onSwitchCameraParamSetting()
        }
    }

    private fun dispatchPhotoKeyDown() {
        snapshotObservers().forEach {
            it.onPhotoKeyDown()
        }
    }

    private fun dispatchVideoKeyDown() {
        snapshotObservers().forEach {
            it.onVideoKeyDown()
        }
    }

    private fun dispatchMenuClick() {
        snapshotObservers().forEach {
            it.onMenuClick()
        }
    }

    private fun dispatchZoom(state: ZoomState) {
        snapshotObservers().forEach {
            it.onZoom(state.type, state.speed)
        }
    }

    private fun dispatchLockObjectCenter() {
        snapshotObservers().forEach {
            it.onLockObjectCenter()
        }
    }

    private fun dispatchJoystick(x: Int, y: Int) {
        snapshotObservers().forEach {
            it.onJoystick(x, y)
        }
    }

    private fun dispatchSmartFollow() {
        snapshotObservers().forEach {
            it.onSmartFollow()
        }
    }

    private fun dispatchMenuItemSelected(item: Int) {
        snapshotObservers().forEach {
            it.onMenuItemSelected(item)
        }
    }

    private fun dispatchAdjustParam(param: Int, value: Int) {
        snapshotObservers().forEach {
            it.onAdjustParam(param, value)
        }
    }

    private fun dispatchContinueShooting(continueShooting: Boolean) {
        snapshotObservers().forEach {
            it.onContinueShooting(continueShooting)
        }
    }

    /**
     * Does nothing when BleManager has no latest device. Otherwise it maps the device to 1 when
     * connecting, 2 when connected and 0 when neither.
     */
    private fun postLatestDeviceState(observer: GimbalStateObserver) {
        BleManager.getLatestDevice()?.let { device ->
            val state = when {
                // Connecting is tested before connected, so a device reporting both gives 1.
                device.isConnecting -> 1
                device.isConnected -> 2
                else -> 0
            }
            // Tell the new observer the current connection state on the main thread
            handler.post {
                val properties = device.properties
                observer.onBleConnectionChange(properties.model, properties.series, properties.officialModel, properties.protocolType, state)
            }
        }
    }

    /**
     * Events reach this object only after this call.
     */
    fun register() {
        Gimbal.instance.registerObserver(this)
    }

    /**
     * Clearing first means no observer gets a dispatch that lands between these two steps.
     */
    fun release() {
        synchronized(observers) {
            observers.clear()
        }
        Gimbal.instance.unregisterObserver(this)
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        // Properties are read through the BleDevice type, so the cast comes before any other step.
        device as BleDevice
        val properties = device.properties
        when (device.connectionState) {
            // SERVICE_DISCOVERED sends nothing; the connected code 2 is sent later, from
            // onNotificationChanged.
            ConnectionState.SERVICE_DISCOVERED -> {
            }
            else -> snapshotObservers().forEach {
                // Uses the same codes as postLatestDeviceState: 1 for CONNECTING and 0 for any
                // other state that reaches this branch.
                it.onBleConnectionChange(
                    properties.model, properties.series, properties.officialModel, properties.protocolType,
                    if (ConnectionState.CONNECTING == device.connectionState) 1 else 0
                )
            }
        }
    }

    /**
     * [Request]订阅/取消订阅回调
     *
     * @param request 相关的request
     * @param isEnabled `true`表示订阅，`false`表示取消订阅
     */
    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
        // Turning notifications off sends nothing to observers.
        if (isEnabled) {
            // Enables the app status pusher as soon as notifications are on; response id 102 can
            // switch it later.
            GimbalModule.instance.appStatusPusher.isEnabled = true
            val device = request.device as BleDevice
            val properties = device.properties
            snapshotObservers().forEach {
                it.onBleConnectionChange(properties.model, properties.series, properties.officialModel, properties.protocolType, 2)
            }
        }
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        // Each request id is matched to the payload type it is cast to; an unlisted id is ignored.
        when (event.requestId) {
            39 -> dispatchSwitchCamera()
            48 -> dispatchGimbalState(event.data as GimbalState)
            47 -> {
                val data = event.data as KeyClick
                // A KeyClick type with no branch here is dropped, and so are long clicks for types
                // 1 and 4.
                when (data.type) {
                    0 -> {
                        // For type 0 a long click means video and a short click means photo.
                        if (data.isLongClick) {
                            dispatchVideoKeyDown()
                        } else {
                            dispatchPhotoKeyDown()
                        }
                    }
                    1 -> {
                        if (!data.isLongClick) {
                            dispatchSwitchCameraParamSetting()
                        }
                    }
                    4 -> {
                        if (!data.isLongClick) {
                            dispatchSwitchCameraMode()
                        }
                    }
                }
            }

            89 -> {
                val keyFunction = event.data as KeyFunction
                // KeyFunction types are mapped one to one to dispatches; an unmatched type sends
                // nothing.
                when(keyFunction.type) {
                    3 -> {
                        dispatchSwitchCamera()
                    }
                    0 -> {
                        dispatchPhotoKeyDown()
                    }
                    1 -> {
                        dispatchVideoKeyDown()
                    }
                    11 -> {
                        dispatchLockObjectCenter()
                    }
                    6 -> {
                        dispatchMenuClick()
                    }
                    4 -> {
                        dispatchSwitchCameraParamSetting()
                    }
                    2 -> {
                        dispatchSwitchCameraMode()
                    }
                    7 -> {
                        // Reads the first two origin entries as the joystick x and y.
                        dispatchJoystick(keyFunction.origin[0], keyFunction.origin[1])
                    }
                    5 -> {
                        val device = event.device
                        val model = device.properties.model
                        val value = keyFunction.value
                        // Integer division, so level counts whole steps of 50. For example, value
                        // 120 gives level 2 and direction 1, so the call is dispatchAdjustParam(1,
                        // 2).
                        val level = abs(value) / 50
                        val isValid = abs(value) == 1 || value == 0
                        val direction =  when {
                            value > 0 -> 1
                            value < 0 -> -1
                            else -> 0
                        }
                        // When value is 0, 1 or -1 the level is replaced by -1. For example, value
                        // -1 gives dispatchAdjustParam(-1, -1) and value 0 gives (0, -1).
                        dispatchAdjustParam(direction, if (isValid) {
                            -1
                        } else {
                            level
                        })
                    }
                    // This type passes its value straight through as the selected menu item.
                    2147483646 -> {
                        dispatchMenuItemSelected(keyFunction.value)
                    }
                    9 -> {
                        // Any value other than 1 is sent as false.
                        dispatchContinueShooting(keyFunction.value == 1)
                    }
                    10 -> {
                        dispatchSmartFollow()
                    }
                }
            }

            102 -> {
                // The pusher is enabled only when the payload equals 1; anything else disables it.
                GimbalModule.instance.appStatusPusher.isEnabled = event.data == 1
            }

            40 -> dispatchZoom(event.data as ZoomState)
        }
    }

    /**
     * A new observer is told the current connection state straight away through the handler; a
     * duplicate add neither adds again nor posts.
     */
    fun addObserver(observer: GimbalStateObserver) {
        synchronized(observers) {
            if (!observers.contains(observer)) {
                observers.add(observer)
                postLatestDeviceState(observer)
            }
        }
    }

    /**
     * Removes only the first match, which is enough because addObserver keeps entries unique; an
     * unknown observer is ignored.
     */
    fun removeObserver(observer: GimbalStateObserver) {
        synchronized(observers) {
            val index = observers.indexOf(observer)
            if (index != -1) {
                observers.removeAt(index)
            }
        }
    }
}
