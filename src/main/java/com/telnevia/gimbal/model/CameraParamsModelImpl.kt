/*
 * Tracks the camera attached to a gimbal keyboard, its shooting mode and the keyboard firmware
 * type, by sending GET and SET requests through the gimbal library's requester and reacting to
 * ResponseEvents on the main thread. onCreate registers the event observer, and onDestroy
 * unregisters it and drops pending handler callbacks, so state is only updated between those two
 * calls. Once notifications are enabled, the observer queries the parameters and the firmware
 * type. Replies fill cameraModel, cameraMode, firmwareType, isConnected and ssid, which
 * switchCameraMode, getConnectedCameraTypeName and the query methods read, and each change is
 * passed on to the optional listener.
 */
package com.telnevia.gimbal.model

import android.os.Handler

import cn.wandersnail.ble.Request
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode

import com.telnevia.gimbal.interfaces.BleGimbalEventObserver
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.data.CameraMode
import com.telnevia.lib.gimbal.data.KeyboardWifiState
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest

class CameraParamsModelImpl(val device: BleDevice) : CameraParamsModel {
    /**
     * Stays -1 until a CameraMode reply arrives; getConnectedCameraTypeName only resolves a camera
     * name when this is above 0.
     */
    private var cameraModel: Int = -1
    /**
     * While this is 0, before any reply, switchCameraMode requests mode 1.
     */
    private var cameraMode: Int = 0
    private var isConnected: Boolean = false
    private val requesterProvider = Gimbal.getInstance().getRequesterProvider(device)
    private var onCameraParamsListener: CameraParamsModel.OnCameraParamsListener? = null
    private var ssid: ByteArray? = null
    /**
     * Stays -1 until it is set from a request 58 reply, from the cache, or from CameraMode.fwType
     * on protocol type 2; isKeyboardFirmwareTypeGet relies on that sentinel.
     */
    private var firmwareType = -1
    /**
     * Counts consecutive firmware-type query timeouts; it is reset by a reply or after the third
     * timeout.
     */
    private var count = 0
    /**
     * The no-argument constructor binds to the Looper of the constructing thread, so the model
     * must be created on a thread that has one.
     */
    private val handler = Handler()

    /**
     * Request 18 is always sent; on protocol type 2 a separate GET 49 follows, and its CameraMode
     * reply fills cameraModel and cameraMode in onResponse.
     */
    override fun getParams() {
        requesterProvider.generalRequestBuilder.apply {
            addRequest(GetRequest(18))
            buildAndExecGet()
        }
        if (device.properties.protocolType == 2){
            requesterProvider.generalRequestBuilder.apply {
                addRequest(GetRequest(49))
                buildAndExecGet()
            }
        }
    }

    /**
     * Only a SET 49 is sent here; cameraMode itself changes only when the device's CameraMode
     * reply comes back, and nothing happens while no camera is connected.
     */
    override fun switchCameraMode() {
        if (isConnected) {
            var cMode = cameraMode + 1
            // Example: protocol type 2, model 1001 (isSupportDelay true), mode 3 gives 4 > 3, so
            // mode 1 is sent; other protocols with model 2 and mode 2 give 3 > 2, which also wraps
            // to 1.
            cMode = if (device.properties.protocolType == 2){
                if (isSupportDelay(cameraModel)){
                    if (cMode > 3) 1 else cMode
                }else{
                    if (cMode > 2) 1 else cMode
                }
            }else{
                if (cameraModel == 2) {
                    if (cMode > 2) 1 else cMode
                } else {
                    if (cMode > 3) 1 else cMode
                }
            }
            requesterProvider.generalRequestBuilder.apply {
                addRequest(SetRequest(49, CameraMode(cameraModel, cMode)))
                buildAndExecSet()
            }
        }
    }

    override fun setCameraParamsListener(listener: CameraParamsModel.OnCameraParamsListener?) {
        this.onCameraParamsListener = listener
    }

    /**
     * The MAIN thread mode keeps every state change on the main thread, the same thread the
     * handler runnables run on, so the shared fields need no locking.
     */
    private val eventObserver = object : BleGimbalEventObserver {
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onResponse(event: ResponseEvent) {
            if (event.result) {
                // Responses whose respType is 1 are skipped entirely.
                if (event.respType != 1) {
                    when (event.requestId) {
                        49 ->  {
                            val mode = event.data as CameraMode
                            cameraMode = mode.mode
                            cameraModel = mode.model
                            if (device.properties.protocolType == 2){
                                firmwareType = mode.fwType
                            }
                            onCameraParamsListener?.onCameraModeChange(cameraModel,cameraMode)
                        }
                        58 -> {
                            // A firmware-type reply resets the retry count and cancels the pending
                            // timeout, so a later query starts with a fresh budget.
                            count = 0
                            handler.removeCallbacks(queryCameraTypeTimeoutRunnable)
                            firmwareType = event.data as Int
                            onCameraParamsListener?.onKeyboardFirmwareTypeGet(firmwareType)
                        }
                    }
                    // This check sits outside the when, so it runs as well as any branch above.
                    if (event.requestId == RequestId.KEYBOARD_WIFI_STATE) {
                        val keyboardState = event.data as KeyboardWifiState
                        isConnected = keyboardState.state == 1
                        // The SSID is kept only while connected, so getConnectedCameraTypeName
                        // falls back to "Unknown" after a disconnect.
                        ssid = if (isConnected) keyboardState.ssid else null
                        onCameraParamsListener?.onCameraConnectionStateChange(isConnected)
                        if (isConnected && device.properties.protocolType == 2){
                            // On protocolType 2, a connected state triggers a CameraMode query 800
                            // ms later. The handler is cleared in onDestroy.
                            handler.postDelayed({
                                requesterProvider.generalRequestBuilder.apply {
                                    addRequest(GetRequest(49))
                                    buildAndExecGet()
                                }
                            },800)
                        }
                    }
                }
            }
        }

        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
            if (isEnabled) {
                // Enabled notifications are the point where replies can arrive, so the first
                // queries start here.
                getParams()
                getKeyboardFirmwareType()
            }
        }
    }

    override fun onCreate() {
        Gimbal.getInstance().registerObserver(eventObserver)
    }

    override fun onDestroy() {
        Gimbal.getInstance().unregisterObserver(eventObserver)
        handler.removeCallbacksAndMessages(null)
    }

    override fun isKeyboardFirmwareTypeGet(): Boolean {
        // True when the type is known, or when the keyboard is not multi-firmware and no type is
        // needed.
        return firmwareType != -1 || !device.properties.firmwareProperty.isKeyboardMultiFirmware
    }

    override fun isCameraConnected(): Boolean {
        return isConnected
    }

    /**
     * Starts from the SSID decoded as US-ASCII, or "Unknown". For protocol type 1 and the listed
     * device models, camera ids map to fixed names. Other protocol types join the matching camera
     * names from the device's camera table, for example "A / B" when two cameras share the id.
     */
    override fun getConnectedCameraTypeName(): String {
        var name = ssid?.toString(Charsets.US_ASCII) ?: "Unknown"
        if (cameraModel > 0) {
            if (device.properties.protocolType == 1) {
                when (device.properties.model) {
                    "G6", "iG6", "G6 Plus", "iG6 Plus", "WG2X" -> {
                        name = when (cameraModel) {
                            1 -> "GoPro"
                            2 -> "SONY"
                            4 -> "HiSilicon"
                            5, 6, 7 -> "GoPro7"
                            8 -> "SJCAM"
                            9 -> "YI"
                            else -> {
                                if (device.properties.model == "G6 Plus" || device.properties.model == "iG6 Plus"){
                                    // For the Plus models, an unlisted camera id is resolved by
                                    // the keyboard firmware type, so that type must already have
                                    // been fetched.
                                    if (firmwareType == Firmware.Type.SONY.value){
                                        "SONY"
                                    }else if (firmwareType == Firmware.Type.PANASONIC.value){
                                        "Panasonic"
                                    }else if (firmwareType == Firmware.Type.CANON.value){
                                        "Canon"
                                    }else{
                                        name
                                    }
                                }else if (device.properties.model == "WG2X" && cameraModel == 10){
                                    "SONY"
                                }else {
                                    name
                                }
                            }
                        }
                    }
                }
            } else {
                device.properties.cameraConnectionProperty.cameraInfos.forEach { brand ->
                    name = ""
                    brand.cameras.filter { it.cameraId == cameraModel }.forEach {
                        name = if (name.isEmpty()) {
                            it.name
                        } else {
                            "$name / ${it.name}"
                        }
                    }
                    // This return exits getConnectedCameraTypeName itself, so the result comes
                    // from the first cameraInfos entry and is empty when nothing there matches.
                    return name
                }
            }
        }
        return name
    }

    /**
     * Fires 5 s after an unanswered firmware-type query: counts 1 and 2 retry the query, and count
     * 3 resets the counter and reports null, so the query gives up after about 15 s.
     */
    private val queryCameraTypeTimeoutRunnable = Runnable {
        count++
        if (count >= 3) {
            count = 0
            onCameraParamsListener?.onKeyboardFirmwareTypeGet(null)
        } else {
            doGetSupportCameraType()
        }
    }

    private fun doGetSupportCameraType() {
        val cache = Gimbal.getInstance().getCache(device)
        // A missing cached value is treated like an unknown type.
        val type = cache.keyboardFirmwareType?.value ?: -1
        if (type == -1) {
            onCameraParamsListener?.onKeyboardFirmwareTypeReading()
            // The runnable is removed before it is posted again, so only one timeout is ever
            // pending.
            handler.removeCallbacks(queryCameraTypeTimeoutRunnable)
            handler.postDelayed(queryCameraTypeTimeoutRunnable, 5000)
            requesterProvider.generalRequestBuilder.apply {
                addRequest(GetRequest(58))
                setPriority(Int.MAX_VALUE)
                buildAndExecGet()
            }
        } else {
            firmwareType = type
            onCameraParamsListener?.onKeyboardFirmwareTypeGet(type)
        }
    }

    override fun supportConnectCamera(): Boolean {
        return device.properties.cameraConnectionProperty.isSupported
    }

    override fun getKeyboardFirmwareType() {
        // Only multi-firmware keyboards are queried; the version request is queued before the type
        // request.
        if (device.properties.firmwareProperty.isKeyboardMultiFirmware) {
            getKeyboardFirmwareVersion()
            doGetSupportCameraType()
        }
    }

    override fun getKeyboardFirmwareVersion() {
        val cache = Gimbal.getInstance().getCache(device)
        // 获取键盘固件版本
        if (cache.getFirmwareVersion(Firmware.Type.KEYBOARD) == null) {
            // GET 21 is sent only when the cache has no keyboard firmware version.
            requesterProvider.generalRequestBuilder.apply {
                addRequest(GetRequest(21))
                buildAndExecGet()
            }
        }
    }

    /**
     * True for ids below 1000, for 2000 and above, and for five listed ids in between; on protocol
     * type 2 this lets switchCameraMode reach mode 3, so id 1005 cycles only between 1 and 2.
     */
    private fun isSupportDelay(model: Int): Boolean {
        return model == 1001 || model == 1009 || model == 1006 ||model == 1011 || model == 1012 || model >= 2000 || model < 1000
    }
}
