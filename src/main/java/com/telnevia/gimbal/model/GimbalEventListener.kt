/*
 * Turns BLE connection events and gimbal responses into dialogs for one hosting activity, and
 * reports connection results to the cloud. listen() binds the activity through a weak reference,
 * adds this object as its lifecycle observer, and builds the companion-app and forced-update
 * prompts. The lifecycle then drives registration: onStart seeds lastState and registers with
 * Gimbal, and onStop unregisters. Connection callbacks compare the new state against lastState,
 * and responses are routed by request id to lazily built dialogs. Before listen() runs, both
 * prompts are null, so the calls that show them do nothing.
 */
package com.telnevia.gimbal.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import com.telnevia.basic.util.MarketUtil
import com.telnevia.basic.util.Utils
import com.telnevia.data.converter.OriginRespConverter
import retrofit2.Converter
import okhttp3.ResponseBody
import com.telnevia.data.remote.CloudRequester
import com.telnevia.gimbal.R
import com.telnevia.gimbal.ui.activity.ActionsOtaActivity
import com.telnevia.gimbal.ui.activity.FirmwareUpdateActivity
import com.telnevia.gimbal.ui.activity.FirmwareUpdateEntranceActivity
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.data.FirmwareUpdateState
import com.telnevia.lib.gimbal.data.UsbCameraConnectionState
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SysParamGetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.tencent.mmkv.MMKV

import java.lang.ref.WeakReference

class GimbalEventListener : IGimbalEventListener, EventObserver, GimbalEventObserver, DefaultLifecycleObserver {
    /**
     * Weak so the listener does not keep the activity alive; it is replaced only once it has
     * emptied, so the dialog helpers keep using the first live activity passed to listen().
     */
    private var weakRef: WeakReference<FragmentActivity>? = null
    private var protectionShutdownDialog: DefaultAlertDialog? = null
    private var disconnectedDialog: DefaultAlertDialog? = null
    private var notLeveledDialog: DefaultAlertDialog? = null
    private var goScopAppPrompt: DefaultAlertDialog? = null
    private var forceFirmwareUpdateStatePrompt: DefaultAlertDialog? = null
    /**
     * Last reported camera connection, so the companion prompt appears only on a false-to-true
     * change.
     */
    private var usbCameraConnected = false
    /**
     * State before the current callback; a disconnect raises the dialog only when this was
     * SERVICE_DISCOVERED, so failed connection attempts stay silent.
     */
    private var lastState: ConnectionState = ConnectionState.DISCONNECTED
    /**
     * Milliseconds of the last forced-update prompt; starting at 0 lets the first prompt pass the
     * 1000 ms gate.
     */
    private var lastHandleForceFirmwareUpdateTime: Long = 0
    private val cloudRequester = CloudRequester()

    override fun listen(activity: FragmentActivity) {
        // Registers for lifecycle events only while no activity is held, so repeated calls do not
        // add duplicate observers.
        if (weakRef?.get() == null) {
            weakRef = WeakReference(activity)
            activity.lifecycle.addObserver(this)
        }
        // Rebuilt on every call, so the prompt belongs to the latest activity; it is not
        // cancellable and needs an explicit answer.
        goScopAppPrompt = DefaultAlertDialog(activity)
                .setMessage(R.string.go_to_scrop_app_prompt)
                .setPositiveButton(R.string.yes) {
                    // Tries the deep link first, then falls back to the package's launch intent
                    // with NEW_TASK. BLE connections are released only after a start succeeds, and
                    // nothing happens when no launch intent exists.
                    if (SystemUtils.isAppInstalled(activity, "com.telnevia.feiyuscorp")) {
                        try {
                            activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse("feiyu://feiyuscorp:8888/SplashActivity")))
                            EasyBLE.getInstance().releaseAllConnections()
                        } catch (ignored: Throwable) {
                            val intent: Intent? = activity.packageManager.getLaunchIntentForPackage("com.telnevia.feiyuscorp")
                            if (intent != null) {
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                try {
                                    activity.startActivity(intent)
                                    EasyBLE.getInstance().releaseAllConnections()
                                } catch (t: Throwable) {
                                    ToastUtils.showShort(R.string.app_jump_failed)
                                }
                            }
                        }
                    } else {
                        MarketUtil.navigateToAppMarket(activity, "com.telnevia.feiyuscorp")
                    }
                }
                .setNegativeButton(R.string.no) {
                    // Stores the refusal so the prompt stays hidden until the next CONNECTED
                    // removes the key, then asks every state observer to close the camera page.
                    MMKV.defaultMMKV().encode(MMKV_KEY_CANCEL_JUMP_TO_SCROP, true)
                    for (observer in GimbalStateObservable.instance.getObservers()) {
                        observer.onCameraPageFinishRequest()
                    }
                }.setCancelable(false)

        forceFirmwareUpdateStatePrompt = DefaultAlertDialog(activity)
                .setMessage("设备处于强制升级状态，请立即进行固件升级。")
                .setPositiveButton("去升级") {
                    // Opens the entrance only when neither update activity is already alive, so
                    // repeated taps do not stack duplicate screens.
                    if (AppHolder.getInstance().getActivity(FirmwareUpdateActivity::class.java.getName()) == null
                            && AppHolder.getInstance().getActivity(FirmwareUpdateEntranceActivity::class.java.getName()) == null) {
                        activity.startActivity(Intent(activity, FirmwareUpdateEntranceActivity::class.java))
                    }
                }.setNegativeButton(android.R.string.cancel) {
                    // Declining the forced update drops every BLE connection.
                    EasyBLE.getInstance().releaseAllConnections()
                }.setCancelable(false)
    }


    @Observe
    @RunOn(ThreadMode.BACKGROUND)
    override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
        // Acts only when notifications turn on, for devices whose series is not 8 and whose
        // category is 1; protocolType 0 sends request 28, any other type sends request 4.
        if (isEnabled) {
            val device = request.device as BleDevice
            if (device.properties.series != 8) {
                val provider = Gimbal.getInstance().getRequesterProvider(device)
                val category = device.properties.category
                if (category == 1) {
                    if (device.properties.protocolType == 0) {
                        val builder = provider.generalRequestBuilder
                        builder.addRequest(GetRequest(28))
                        builder.buildAndExecGet()
                    } else {
                        val builder = provider.generalRequestBuilder
                        builder.addRequest(GetRequest(4))
                        builder.buildAndExecGet()
                    }
                }
            }
        }
    }

    @Observe
    @RunOn(ThreadMode.BACKGROUND)
    override fun onConnectTimeout(device: Device, type: Int) {
        // Map the timeout type to the code reported to the cloud
        val tips = when (type) {
            1 -> 0
            2 -> 1
            else -> -1
        }
        // For example, type 2 reports code 1; types other than 1 and 2 map to -1 and are not
        // reported.
        if (tips >= 0) {
            val name = device.name
            pushBleConnectFail(name, tips)
        }
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        when (device.connectionState) {
            ConnectionState.CONNECTED -> {
                // A fresh connection clears the stored refusal, so the companion prompt may appear
                // again.
                MMKV.defaultMMKV().remove(MMKV_KEY_CANCEL_JUMP_TO_SCROP)
            }
            ConnectionState.DISCONNECTED -> {
                // The dialog appears only for a drop after service discovery, and is suppressed
                // while either update activity exists.
                if (lastState == ConnectionState.SERVICE_DISCOVERED) {
                    val instance = AppHolder.getInstance()
                    if (instance.getActivity(FirmwareUpdateActivity::class.java.name) == null
                            && instance.getActivity(ActionsOtaActivity::class.java.name) == null) {
                        showDisconnectedDialog()
                    }
                }
                forceFirmwareUpdateStatePrompt?.dismiss()
                // Resetting lets the next camera connection count as a new transition.
                usbCameraConnected = false
            }
            ConnectionState.SERVICE_DISCOVERED -> {
                // Stale dialogs are dismissed only while the activity is still alive.
                if (weakRef?.get() != null) {
                    disconnectedDialog?.dismiss()
                    protectionShutdownDialog?.dismiss()
                }
                if (device is GimbalDevice) {
                    val builder = Gimbal.getInstance().getRequesterProvider(device).generalRequestBuilder
                    builder.addRequest(GetRequest(121))
                    builder.buildAndExecGet()
                }
            }
            else -> {
            }
        }
        // Recorded after the branches above so they compare against the previous state.
        lastState = device.connectionState
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        // Failed responses are ignored entirely.
        if (event.result) {
            val device = event.device as BleDevice
            when (event.requestId) {
                122 -> {
                    // Data of another type ends handling for this event.
                    val connectionState = event.data as? UsbCameraConnectionState ?: return

                    if (device.properties.model == "SCORP_Mini"
                            || device.properties.model == "SCORP_Mini2"
                            || device.properties.model == "SCORP_M2P"
                            || device.properties.model == "SCORP_Mini3"
                            || device.properties.model == "SCORP_M3P") {
                        val connected = connectionState.usbConnected
                                || connectionState.sonyInterfaceWayConnected
                                || connectionState.goproConnected
                        // Example: false then true shows the prompt unless it was refused; true
                        // then true does nothing; a change to false dismisses it.
                        if (connected && !usbCameraConnected) {
                            if (!MMKV.defaultMMKV().decodeBool(MMKV_KEY_CANCEL_JUMP_TO_SCROP)) {
                                goScopAppPrompt?.show()
                            }
                        } else if (!connected) {
                            goScopAppPrompt?.dismiss()
                        }
                        usbCameraConnected = connected
                    }
                }
                100 -> {
                    // The code selects the shutdown reason shown in the dialog.
                    showProtectionShutdownDialog(event.data as Int)
                }
                105 -> {
                    val state = event.data as? Int ?: return
                    // States 1, 2 and 3 map to the pitch, roll and pan messages; any other value
                    // shows nothing.
                    when (state) {
                        1 -> {
                            showNotLeveledDialog(state)
                        }
                        2 -> {
                            showNotLeveledDialog(state)
                        }
                        3 -> {
                            showNotLeveledDialog(state)
                        }
                    }
                }
                20 -> {
                    // Report the connection; newer PocketV firmware also gets a system parameter query
                    val gimbalConfirmed = device as GimbalDevice
                    // Defaults to -1 when no gimbal firmware is cached, which also fails the
                    // version check below; user parameter 7 defaults to 0.
                    val version = Gimbal.getInstance().getCache(gimbalConfirmed).getFirmwareVersion(Firmware.Type.GIMBAL)?.versionCode() ?: -1
                    pushBleConnection(device.name, device.address, Gimbal.getInstance().getCache(gimbalConfirmed).getUserParam(7)?.toInt() ?: 0, version)

                    // Example: version 1127 sends system parameter query 79/14, while 1126 does
                    // not.
                    if (device.properties.model == "PocketV" && version >= 1127) {
                        val builder = Gimbal.getInstance().getRequesterProvider(gimbalConfirmed).sysParamRequestBuilder
                        builder.setRequest(SysParamGetRequest(79, 14))
                        builder.buildAndExecute()
                    }
                }
                142 -> {
                    val state = event.data as? FirmwareUpdateState ?: return
                    // Show the forced update prompt at most once per second
                    if (state.state == -1 && System.currentTimeMillis() - lastHandleForceFirmwareUpdateTime > 1000) {
                        // Example: prompts at t=0 and t=500 ms give one dialog, and a third at
                        // t=1200 ms shows it again.
                        forceFirmwareUpdateStatePrompt?.show()
                        lastHandleForceFirmwareUpdateTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    /**
     * Shows nothing unless the activity is alive and the screen is interactive. The dialog is
     * created once and reused, its message replaced on each call, and an unknown state leaves it
     * unshown.
     */
    private fun showNotLeveledDialog(state: Int) {
        weakRef?.get()?.run {
            val pm = applicationContext?.getSystemService(Context.POWER_SERVICE) as? PowerManager
            if (pm != null && pm.isInteractive) {
                if (notLeveledDialog == null) {
                    notLeveledDialog = DefaultAlertDialog(this).setPositiveButton(android.R.string.ok, null)
                }
                val resId = when (state) {
                    1 -> R.string.pitch_axis_not_leveled
                    2 -> R.string.roll_axis_not_leveled
                    3 -> R.string.pan_axis_not_leveled
                    else -> return@run
                }
                notLeveledDialog!!.setMessage(resId)
                notLeveledDialog!!.show()
            }
        }
    }

    /**
     * Same screen and activity checks as the other dialogs, with a fixed message, built once and
     * reused.
     */
    private fun showDisconnectedDialog() {
        weakRef?.get()?.run {
            val pm = applicationContext?.getSystemService(Context.POWER_SERVICE) as? PowerManager
            if (pm != null && pm.isInteractive) {
                if (disconnectedDialog == null) {
                    disconnectedDialog = DefaultAlertDialog(this)
                            .setMessage(R.string.msg_bt_disconnected)
                            .setPositiveButton(android.R.string.ok, null)
                }
                disconnectedDialog!!.show()
            }
        }
    }

    /**
     * Returns early once the activity is gone. The reason is looked up by code and its Chinese or
     * English text chosen by locale, with the unknown string when missing. Description "X" with
     * code 5 yields "X(5)".
     */
    private fun showProtectionShutdownDialog(code: Int) {
        val activity = weakRef?.get() ?: return
        val pm = activity.applicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
        if (pm != null && pm.isInteractive) {
            if (protectionShutdownDialog == null) {
                protectionShutdownDialog = DefaultAlertDialog(activity)
                        .setTitle(R.string.gimbal_shutdown_warning)
                        .setPositiveButton(android.R.string.ok, null)
            }
            val reason = Gimbal.getInstance().propertiesHolder.autoShutdownReasons[code]
            val des = if (Utils.isChinese()) {
                reason?.descriptionCn ?: activity.getString(R.string.unknown)
            } else {
                reason?.descriptionEn ?: activity.getString(R.string.unknown)
            }
            protectionShutdownDialog!!.setMessage("$des($code)")
            protectionShutdownDialog!!.show()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Seeds lastState from the live connection so the first DISCONNECTED after a restart is
        // compared against the real prior state.
        // No gimbal connected yet (fresh start): nothing to seed, lastState stays DISCONNECTED.
        val latest = BleManager.latestDevice as Device?
        val connection = if (latest == null) null else EasyBLE.getInstance().getConnection(latest)
        if (connection != null) {
            lastState = connection.connectionState
        }
        // Paired with onStop, so this listener is registered with Gimbal only between start and
        // stop.
        Gimbal.getInstance().registerObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        Gimbal.getInstance().unregisterObserver(this)
        // Also hides the companion prompt so it is not left open while the activity is stopped.
        goScopAppPrompt?.dismiss()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Detaches from the lifecycle so a destroyed activity no longer drives this object.
        owner.lifecycle.removeObserver(this)
    }

    /**
     * Posts action 1004. App info is filled first, so the explicit keys written after it win on
     * any name clash.
     */
    private fun pushBleConnection(name: String, mac: String, pitchMotorPower: Int, gimbalFwVer: Int) {
        cloudRequester.post(hashMapOf<String, Any>().also {
            cloudRequester.fillAppInfoParams(it)
            it["action"] = 1004
            it["pn"] = name
            it["pm"] = mac
            it["p"] = pitchMotorPower
            it["v"] = gimbalFwVer
        }, OriginRespConverter() as Converter<ResponseBody?, ResponseBody>, null)
    }

    /**
     * Posts action 1005 with the device name and the timeout code chosen in onConnectTimeout.
     */
    private fun pushBleConnectFail(name: String, type: Int) {
        cloudRequester.post(hashMapOf<String, Any>().also {
            cloudRequester.fillAppInfoParams(it)
            it["action"] = 1005
            it["pn"] = name
            it["s"] = type
        }, OriginRespConverter() as Converter<ResponseBody?, ResponseBody>, null)
    }

    companion object {
        /**
         * Stored in MMKV, so a refusal persists across app restarts until a connection removes it.
         */
        private const val MMKV_KEY_CANCEL_JUMP_TO_SCROP = "cancel_jump_to_scrop"
    }
}
