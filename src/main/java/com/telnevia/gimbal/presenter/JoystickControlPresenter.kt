/*
 * Drives the joystick control screen: it builds the joystick, camera-parameter and follow-mode
 * models around the current gimbal device, forwards their callbacks to the view, and passes the
 * view's move, mode and firmware requests back to them. initialize must run first, because the
 * model fields stay null until it does and later calls skip or check a null model. Gimbal
 * responses arrive through eventObserver, which is registered on attach and removed on detach,
 * while the restore-defaults action comes over EventBus. onDetachView tears down observers,
 * models, pending handler posts and the EventBus registration, and camera changes are reported to
 * the cloud along the way.
 */
package com.telnevia.gimbal.presenter

import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.data.converter.OriginRespConverter
import retrofit2.Converter
import okhttp3.ResponseBody
import com.telnevia.data.remote.CloudRequester
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.contract.JoystickControlContract
import com.telnevia.gimbal.model.CameraParamsModel
import com.telnevia.gimbal.model.CameraParamsModelImpl
import com.telnevia.gimbal.model.FollowModeModel
import com.telnevia.gimbal.model.FollowModeModelImpl
import com.telnevia.gimbal.model.JoystickControlModel
import com.telnevia.gimbal.model.JoystickControlModelImpl
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.GimbalParam
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.transport.GimbalDevice

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class JoystickControlPresenter(view: JoystickControlContract.View) : BasePresenter<JoystickControlContract.View, IModel?>(view, null),
    JoystickControlContract.Presenter {
    private var cameraParamsModel: CameraParamsModel? = null
    private var followModeModel: FollowModeModel? = null
    private var joystickControlModel: JoystickControlModel? = null
    /**
     * Main-thread handler used for the delayed keyboard-firmware read; all its pending posts are
     * dropped in onDetachView.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Last battery level sent to the view; -1 means none yet, so the first valid reading always
     * gets through.
     */
    private var lastBatLevel = -1
    private val cloudRequester = CloudRequester()
    /**
     * Id of the camera last reported to the cloud; -1 until the first report, so any real id
     * counts as a change.
     */
    private var cameraId: Int = -1

    override fun initialize(activity: FragmentActivity): Boolean {
        val device = device
        if (device != null) {
            GimbalModule.getInstance().enableGimbalEventListener(activity)
            joystickControlModel = JoystickControlModelImpl(device)
            cameraParamsModel = CameraParamsModelImpl(device)
            cameraParamsModel!!.setCameraParamsListener(object : CameraParamsModel.OnCameraParamsListener {
                override fun onCameraConnectionStateChange(connected: Boolean) {
                    view?.onCameraConnectionStateChange(connected)
                }

                override fun onKeyboardFirmwareTypeReading() {
                    view?.showLoading()
                }

                override fun onKeyboardFirmwareTypeGet(firmwareType: Int?) {
                    view?.hideLoading()
                    // Loading is hidden whatever the outcome, and the failure is shown only when
                    // the type came back null.
                    if (firmwareType == null) {
                        view?.showGetKeyboardFirmwareTypeFail()
                    }
                }

                override fun onCameraModeChange(connectedCameraId: Int, mode: Int) {
                    // Only a change of camera id is uploaded: with cameraId at -1, a first report
                    // of id 3 stores 3 and uploads it, and later reports of 3 send nothing.
                    if (this@JoystickControlPresenter.cameraId != connectedCameraId && this@JoystickControlPresenter.device != null) {
                        this@JoystickControlPresenter.cameraId = connectedCameraId
                        this@JoystickControlPresenter.pushConnectedCamera(this@JoystickControlPresenter.device!!.name, this@JoystickControlPresenter.cameraId)
                    }
                    // The mode reaches the view only while the model says a camera is connected.
                    if (cameraParamsModel!!.isCameraConnected()) {
                        view?.onCameraModeChange(mode)
                    }
                }
            })
            followModeModel = FollowModeModelImpl(device)
            cameraParamsModel!!.onCreate()
            followModeModel!!.onCreate()

            // Shows the current follow mode at once, before the callback below is even set.
            view?.onFollowModeChange(followModeModel!!.mode)
            // Requests the camera state (18, and 49 for protocolType 2).
            cameraParamsModel!!.getParams()
            EventBus.getDefault().register(this)
            followModeModel!!.setCallback(object : FollowModeModel.FollowModeCallback {
                override fun onGimbalState(state: GimbalState) {
                    // Readings of -1 and repeats are dropped: 80, 80, -1, 75 reaches the view as
                    // 80 then 75.
                    if (state.batLevel != -1 && state.batLevel != lastBatLevel) {
                        lastBatLevel = state.batLevel
                        val v = GimbalUtils.getGimbalElectricity(this@JoystickControlPresenter.device!!, state.batLevel)
                        // The view receives element 1 of the returned array first and element 0
                        // second.
                        view?.onGimbalBatLevel(v[1], v[0])
                    }
                }

                override fun onModeChange(mode: Int) {
                    view?.onFollowModeChange(mode)
                }

                override fun onModeSetResult(result: Boolean) {}
            })
            val cache = Gimbal.getInstance().getCache(device as GimbalDevice)
            // System param 14 of request 79 holds the power-on default mode
            if (device.isPropertySupported(device.properties.defaultModeGimbalPowerOnProperty)) {
                if (cache.getSysParam(79, 14)
                    != null
                )
                    view?.updateFollowModeViews()
            } else {
                view?.updateFollowModeViews()
            }
        } else {
            // Without a device no model is created; the view exits and false tells the caller
            // initialization failed.
            view?.exit()
            return false
        }
        return true
    }

    override fun isAdvanceSettingSupported(): Boolean {
            // A null device gives false; the return inside let leaves the whole function, so the
            // elvis only covers the null case.
            return device?.let {
                val cache = Gimbal.getInstance().getCache(it)
                val version = cache.getFirmwareVersion(Firmware.Type.GIMBAL)
                Logger.e("45515411631631522"," device.properties.model = "+device!!.properties.model)
                Logger.e(
                    "45515411631631522"," cache = "+cache
                )
                Logger.e(
                    "45515411631631522"," device = "+device
                )
                Logger.e(
                    "45515411631631522"," version = "+ version
                )
                Logger.e(
                    "45515411631631522"," version.versionCode() = "+ version?.versionCode()
                )
                // PocketV needs gimbal firmware versionCode 1127 or higher, VLOGmini and
                // SCORP_Mini never qualify, and any other model always does; a PocketV at 1126 or
                // with no cached version gives false.
                return if (version != null && version.versionCode() >= 1127 && device!!.properties.model=="PocketV"){
                    true
                }else if (device!!.properties.model!="PocketV" && device!!.properties.model!="VLOGmini" && device!!.properties.model!="SCORP_Mini"){
                    true
                }else{
                    false
                }
            } ?: false
        }

    override fun getGimbalBatLevel() {
            // Reads the cached state instead of waiting for a new one; unlike onGimbalState it
            // neither filters -1 nor updates lastBatLevel, and with no cached state the view is
            // not called.
            val device = device ?: return
            val cache = Gimbal.getInstance().getCache(device)
            val state = cache.gimbalState
            if (state != null) {
                val v = GimbalUtils.getGimbalElectricity(device, state.batLevel)
                view?.onGimbalBatLevel(v[1], v[0])
            }
        }

    override fun readNecessaryParams() {
        // Does nothing before initialize, as the model is still null.
        cameraParamsModel?.getParams()
    }

    override fun onStop(owner: LifecycleOwner) {
        super<BasePresenter>.onStop(owner)
        if (joystickControlModel != null) {
            // Stopping the screen only pauses the joystick; the full stop happens in onDetachView.
            joystickControlModel!!.pause()
        }
    }

    override fun onAttachView() {
        // Paired with the unregister in onDetachView; eventObserver receives gimbal events only
        // between the two.
        Gimbal.getInstance().registerObserver(eventObserver)
    }

    override fun onDetachView() {
        Gimbal.getInstance().unregisterObserver(eventObserver)
        if (null != joystickControlModel) joystickControlModel!!.stop()
        if (null != cameraParamsModel) cameraParamsModel!!.onDestroy()
        if (null != followModeModel) followModeModel!!.onDestroy()
        // Drops a pending delayed keyboard-firmware read so it cannot run after the models are
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    private fun startAfterSetMode() {
        device?.properties?.apply {
            // Only devices with protocolType 0 restart the joystick model after a mode change; for
            // the rest, setting the mode is all that happens.
            if (protocolType == 0) {
                joystickControlModel?.start()
            }
        }
    }

    override fun switchCameraMode() {
        if (null != cameraParamsModel) {
            cameraParamsModel!!.switchCameraMode()
        }
    }

    override fun setFollowMode(mode: Int) {
        Logger.e(
            "4545478879896","  \u5207\u6a21\u5f0f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f 1111 "
        )
        // Assigning the property hands the new mode to the follow-mode model; before initialize
        // both models are null, so nothing changes.
        followModeModel?.mode = mode
        startAfterSetMode()
    }

    override fun getKeyboardFirmwareVersion() {
        if (null != cameraParamsModel) {
            cameraParamsModel!!.getKeyboardFirmwareVersion()
        }
    }

    override fun getKeyboardFirmwareType() {
        if (null != cameraParamsModel) {
            cameraParamsModel!!.getKeyboardFirmwareType()
        }
    }

    override fun getConnectedCameraTypeName(): String {
        // Falls back to "Unknown" before initialize or when the model returns null.
        return cameraParamsModel?.getConnectedCameraTypeName() ?: "Unknown"
    }

    override fun isKeyboardFirmwareTypeGet(): Boolean {
        // False before initialize, when no model exists yet.
        return cameraParamsModel?.isKeyboardFirmwareTypeGet() ?: false
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(action: String) {
        // Only the restore-defaults action is handled, and only when the camera model supports
        // camera connection; the keyboard firmware type is then read again 300 ms later on the
        // main thread.
        if (action == "com.telnevia.gimbal.RESTORE_DEFAULT_SETTINGS") {
            if (cameraParamsModel != null && cameraParamsModel!!.supportConnectCamera()) {
                handler.postDelayed({ cameraParamsModel?.getKeyboardFirmwareType() }, 300)
            }
        }
    }

    private fun pushConnectedCamera(pn: String, cameraId: Int) {
        val params = HashMap<String, Any>()
        // App info goes in first, so the action, pn and t entries written next replace any
        // same-named keys it added.
        cloudRequester.fillAppInfoParams(params)
        val action = 1006
        with(params) {
            put("action", action)
            put("pn", pn)
            put("t", cameraId)
        }
        // The reply is not read here: null is passed as the last argument.
        cloudRequester.post(params, OriginRespConverter() as Converter<ResponseBody?, ResponseBody>, null)
    }

    override fun move(roll: Boolean, degree: Int, moveRadius: Int, totalRadius: Int) {
        // Ignored before initialize, as is resetPosition.
        if (null != joystickControlModel) {
            joystickControlModel!!.move(roll, degree, moveRadius, totalRadius)
        }
    }

    override fun resetPosition() {
        if (null != joystickControlModel) {
            joystickControlModel!!.setToInitialPosition()
        }
    }

    override fun isCameraConnectionSupported(): Boolean {
        return device?.properties?.cameraConnectionProperty?.isSupported ?: false
    }

    override fun getSupportedModes(): List<Int> {
        // Keyed by mode so each mode appears at most once.
        val modes = HashMap<Int, Int>()
        val device = device
        // The supported values are walked by index: each key is a mode and each value the property
        // the device must support for it; keys 0, 1, 2 with only the first two properties
        // supported give modes 0 and 1.
        device?.properties?.followModeProperty?.supportedValues?.let {
            val size = it.size()
            if (size > 0) {
                var i = 0
                while (i < size) {
                    val key = it.keyAt(i)
                    if (device.isPropertySupported(it.valueAt(i))) {
                        modes[key] = key
                    }
                    i++
                }
            }
        }
        device?.let {
            if (device.isPropertySupported(device.properties.defaultModeGimbalPowerOnProperty)) {
                val cache = Gimbal.getInstance().getCache(device)
                var powerModeDefault = cache.getSysParam(79, 14)
                // On a PocketV whose cached power-on default is 1, the entry under key 0 is set to
                // 2, so the list holds 2 in place of mode 0, and it gains an entry if key 0 was
                // absent.
                if (powerModeDefault != null && device.properties.model == "PocketV" && powerModeDefault == 1) {
                    modes[0] = 2
                }
            }
        }

        // With no device the map stays empty and an empty list is returned.
        return modes.values.toList()
    }

    override fun isRollControlSupported(): Boolean {
        return device?.let {
            val prop = it.properties.joystickRollControlProperty
            it.isPropertySupported(prop)
        }?:false
    }

    override fun isTimelapsePathSupported(): Boolean {
        // A null device gives false through the elvis operator.
        return device?.isPropertySupported(device?.properties?.timelapsePathProperty)?:false
    }

    private val eventObserver = object : EventObserver, GimbalEventObserver {
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onConnectionStateChanged(device: Device) {
            // Only disconnection is forwarded; other connection states are ignored.
            if (device.isDisconnected) view?.onGimbalDisconnected()
        }

        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
            // Enabling notification is taken as the gimbal being connected; disabling it is not
            // forwarded.
            if (isEnabled) view?.onGimbalConnected()
        }

        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onResponse(event: ResponseEvent) {
            // Refreshes the follow-mode views when a successful type-2 response to request 79
            // carries param 14, the case initialize leaves pending when that parameter was not
            // cached yet.
            if (event.respType == 2) {
                if (event.requestId == 79) {
                    val param = event.data as GimbalParam
                    if (event.result) {
                        if (param.paramId == 14) {
                            view?.updateFollowModeViews()
                        }
                    }
                }
            }
        }
    }
}
