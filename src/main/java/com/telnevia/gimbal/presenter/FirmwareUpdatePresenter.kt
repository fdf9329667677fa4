/*
 * Runs a firmware update on a BLE gimbal device, which is either the connected one or one handed
 * in through setDevice. start builds a Firmware from a local file or a download URL and asks the
 * gimbal library's updater factory for an Updater. It then picks a callback from the device's
 * update mode and starts the updater. The callbacks forward progress and outcome to the view, save
 * each finished attempt as an UpdateResult through the model, and on success ask the gimbal to
 * restart. While an update runs, an observer copies raw characteristic traffic into logs keyed by
 * startTime. onDestroy tears all of this down.
 */
package com.telnevia.gimbal.presenter

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.FileManager
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.util.Utils
import com.telnevia.data.local.entity.UpdateResult
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.contract.FirmwareUpdateContract
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.ota.OtaModeRequiredCallback
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.ota.SendFileUpdater
import com.telnevia.lib.gimbal.ota.SendUrlUpdater
import com.telnevia.lib.gimbal.ota.Updater
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import java.io.File
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirmwareUpdatePresenter(view: FirmwareUpdateContract.View, model: FirmwareUpdateContract.Model) :
    BasePresenter<FirmwareUpdateContract.View, FirmwareUpdateContract.Model>(view, model),
    FirmwareUpdateContract.Presenter {
    /**
     * Kept after the update ends so that onDestroy can still release it and report the stop to
     * GimbalModule; cancel and isUpdating also read it.
     */
    private var updater: Updater? = null
    /**
     * Fallback device from setDevice, used by the device getter only when the base presenter has
     * none.
     */
    private var otaDevice: BleDevice? = null
    /**
     * Stays zero until updater start has returned. Every saved log and the UpdateResult use it as
     * their key, timeConsuming is measured from it, and onDestroy reads it to tell whether an
     * update was launched.
     */
    private var startTime: Long = 0L
    private var bleCache: Cache? = cache
    /**
     * Stays -1 when no keyboard firmware version is cached; onFail passes it to
     * isSupportForceUpdate.
     */
    private var keyboardFirmwareVersion = -1
    private var type = Firmware.Type.GIMBAL
    /**
     * Registered in start and unregistered in onDestroy. It logs only while the updater reports
     * isUpdating, so traffic before the start or after the end is dropped.
     */
    private val eventObserver: EventObserver = object : EventObserver {
        @Observe
        override fun onCharacteristicChanged(device: Device, service: UUID, characteristic: UUID, value: ByteArray) {
            if (updater?.isUpdating == true) {
                // The second argument tags the direction: 2 for values received from the device, 1
                // below for values written to it.
                model.saveOriginLog(startTime, 2, StringUtils.toHex(value))
            }
        }

        @Observe
        override fun onCharacteristicWrite(request: Request, value: ByteArray) {
            if (updater?.isUpdating == true) {
                model.saveOriginLog(startTime, 1, StringUtils.toHex(value))
            }
        }
    }

    /**
     * The base presenter's device wins; otaDevice is used only when that is null.
     */
    override val device: BleDevice?
        get() = super.device ?: otaDevice

    override fun setDevice(device: BleDevice?) {
        this.otaDevice = device
    }

    /**
     * The updater is cancelled before it is released. onUpdateStop is reported even when the
     * update already finished, which balances onUpdateStart from the callback.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super<BasePresenter>.onDestroy(owner)
        if (updater?.isUpdating == true) {
            updater?.cancel()
        }
        updater?.release()
        if (updater != null) {
            GimbalModule.instance.onUpdateStop(updater!!)
        }
        Gimbal.instance.unregisterObserver(eventObserver)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // After any launched update, closing this screen opens the home route.
        if (startTime > 0) {
            ARouter.getInstance().build("/app/activity/home").navigation()
        }
    }

    override fun cancel() {
        updater?.cancel()
    }

    /**
     * Mode 0 reads path and throws if it is null; mode 1 reads downloadUrl. Every early failure,
     * including a missing device, an unknown mode or a null updater, reports
     * showUpdateResult(false, -1).
     */
    override fun start(
        context: Context,
        type: Firmware.Type,
        mode: Int,
        path: String?,
        downloadUrl: String?
    ) {
        this.type = type
        this@FirmwareUpdatePresenter.device?.apply {
            Gimbal.instance.registerObserver(eventObserver)
            // The cache captured at construction is null when no device was connected then (e.g. a
            // device in OTA mode set through setDevice); take this device's cache for the result record.
            bleCache = bleCache ?: Gimbal.instance.getCache(this)
            // Read from the device's current cache rather than bleCache.
            keyboardFirmwareVersion =
                Gimbal.instance.getCache(this).getFirmwareVersion(Firmware.Type.KEYBOARD)?.versionCode() ?: -1
            val firmware = when (mode) {
                0 -> Firmware(type, FileUtils.toUri(File(path!!), context))
                1 -> Firmware(type, Uri.parse(downloadUrl))
                else -> null
            }
            if (firmware == null) {
                view?.showUpdateResult(false, -1)
            } else {
                // The factory may return null when it has no updater for this device and firmware.
                updater = Gimbal.instance.updaterFactory.getUpdater(context, this, firmware)
                if (updater == null) {
                    view?.showUpdateResult(false, -1)
                    return
                }
                updater!!.enableLog()
                // The update mode from the device properties picks the callback. For example, 6
                // gets DfuCallback, which can also ask the user to enter DFU mode. Modes 4 and 5
                // show loading and subscribe to EventBus so that onEvent can cancel; any other
                // unlisted mode fails before start.
                val updateMode = properties.firmwareProperty.getUpdateMode(type)
                when (updateMode) {
                    0, 2, 3, 7 -> {
                        updater!!.setCallback(NormalCallback(this, updateMode, updater!!))
                    }
                    6 -> {
                        updater!!.setCallback(DfuCallback(this, updateMode, updater!!))
                    }
                    4, 5 -> {
                        view?.showLoading()
                        EventBus.getDefault().register(this@FirmwareUpdatePresenter)
                        updater!!.setCallback(UrlCallback(this, updateMode, updater!!))
                    }
                    else -> {
                        view?.showUpdateResult(false, -1)
                        return
                    }
                }
                updater!!.start()
                // Set only after start returns, so the logs and result of this run share this
                // timestamp.
                startTime = System.currentTimeMillis()
            }
        } ?: let {
            view?.showUpdateResult(false, -1)
        }
    }

    /**
     * Hides loading, then builds a record of app, phone and cached firmware versions together with
     * the mode label, duration and optional resend count, and hands it to the model.
     */
    private fun saveResult(
        device: BleDevice, updateMode: String, result: String,
        resendCount: String? = null
    ) {
        view?.hideLoading()
        val updateResult = UpdateResult(startTime)
        val infos = mutableMapOf("app" to "FeiyuON V" + AppHolder.getInstance().packageInfo?.versionName)
        infos["phone"] = Build.BRAND + " " + Build.MODEL
        updateResult.gimbal = device.properties.model
        updateResult.deviceAddr = device.address
        bleCache?.getFirmwareVersion(Firmware.Type.GIMBAL)?.let {
            infos["gimbalVer"] = it.versionName()
        }
        bleCache?.getFirmwareVersion(Firmware.Type.KEYBOARD)?.let {
            // The suffix is a Chinese brand name taken from the cached keyboard firmware type, or
            // nothing for other types.
            val keyboardName = when (bleCache?.keyboardFirmwareType) {
                Firmware.Type.SONY -> " 索尼"
                Firmware.Type.PANASONIC -> " 松下"
                Firmware.Type.CANON -> " 佳能"
                else -> ""
            }
            infos["keyboardVer"] = it.versionName() + keyboardName
        }
        bleCache?.getFirmwareVersion(Firmware.Type.BLUETOOTH)?.let {
            infos["btVer"] = it.versionName()
        }
        bleCache?.getFirmwareVersion(Firmware.Type.ICON_LIBRARY)?.let {
            infos["iconLibVer"] = it.versionName()
        }
        bleCache?.getFirmwareVersion(Firmware.Type.USB_HUB)?.let {
            infos["usbhubVer"] = it.versionName()
        }
        infos["firmwareType"] = type.descriptionCn
        infos["upgradeMode"] = updateMode
        // Whole seconds, truncated: 125900 ms gives 125.
        infos["timeConsuming"] = Utils.formatDuration(((System.currentTimeMillis() - startTime) / 1000).toInt())
        resendCount?.let {
            infos["resendCount"] = it
        }

        // The status comes from the result text: containing 成功 (success) gives 0, 取消 (cancel)
        // gives 1, anything else gives 2. So 升级取消 from onCancel gives 1.
        updateResult.result = when {
            result.contains("成功") -> 0
            result.contains("取消") -> 1
            else -> 2
        }
        updateResult.infos = infos
        updateResult.firmwareType = type.value
        model!!.saveResult(updateResult)
    }

    override val isUpdating: Boolean
        get() = updater?.isUpdating == true

    /**
     * Exports the logs saved under the current startTime into the cache directory. With no file,
     * the callback runs at once; otherwise the file and the callback go to the model's upload.
     */
    override fun uploadLog(callback: () -> Unit) {
        GimbalUtils.exportFirmwareUpgradeLogs(
            startTime,
            FileManager.getCacheDir(BaseApplication.instance).absolutePath
        ){
            Logger.e("515123101545551111102020", " 上传日志  file   file= $it")
            if (it == null) {
               callback.invoke()
            } else {
                model!!.upload(it, callback)
            }
        }
    }

    override fun getTargetKeyboardFirmwareTypeName(type: Firmware.Type): String {
        // Gives a bracketed label only when a device is present and the type is SONY, CANON or
        // PANASONIC; otherwise it gives an empty string.
        return if (this@FirmwareUpdatePresenter.device != null && (type == Firmware.Type.SONY || type == Firmware.Type.CANON || type == Firmware.Type.PANASONIC)) {
            getKeyboardFirmwareName(type)
        } else ""
    }

    override fun getCurrentKeyboardFirmwareTypeName(type: Firmware.Type): String {
        val device = this@FirmwareUpdatePresenter.device
        return if (device != null && (type == Firmware.Type.SONY || type == Firmware.Type.CANON || type == Firmware.Type.PANASONIC)) {
            // The argument only gates the call; the label comes from the keyboard type cached for
            // the device, or is empty when none is cached.
            Gimbal.instance.getCache(device).keyboardFirmwareType?.let {
                getKeyboardFirmwareName(it)
            } ?: ""
        } else ""
    }

    /**
     * Any type other than SONY and PANASONIC gets the Canon label. The locale check compares
     * language codes only, so every Chinese region gets the Chinese text.
     */
    private fun getKeyboardFirmwareName(type: Firmware.Type) = when (type) {
        Firmware.Type.SONY -> if (Locale.CHINESE.language == Locale.getDefault().language) "[索尼]" else "[SONY]"
        Firmware.Type.PANASONIC -> if (Locale.CHINESE.language == Locale.getDefault().language) "[松下]" else "[Panasonic]"
        else -> if (Locale.CHINESE.language == Locale.getDefault().language) "[佳能]" else "[Canon]"
    }

    /**
     * Subscribed only in modes 4 and 5 and delivered on the main thread; any other action string
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        if (action == "com.telnevia.gimbal.CANCEL_CONNECT_CAMERA_WIFI") {
            view?.cancel()
        }
    }

    /**
     * Base callback for every update mode. The label stored in the saved record comes from
     * updateMode, and unlisted modes get 未知.
     */
    private open inner class NormalCallback(val device: BleDevice, private val updateMode: Int, val updater: Updater) :
        Updater.Callback {
        private val mode = when(updateMode) {
            0 -> "ELET OTA"
            1 -> "ACTIONS OTA"
            2, 3 -> "FY BLE"
            4, 5 -> "FY WiFi"
            6 -> "DFU OTA"
            else -> "未知"
        }

        /**
         * Reports the start to GimbalModule and closes any waiting dialogs; only mode 6 also shows
         * the preparing state.
         */
        override fun onStart() {
            GimbalModule.instance.onUpdateStart(updater)
            view?.hideWaitingForDfuMode()
            view?.dismissWaitingPowerOn()
            if (updateMode == 6) {
                view?.onPreparing()
            }
        }

        /**
         * The result is saved before the restart request, and the view is told last.
         */
        override fun onSuccess() {
            saveResult(
                device, mode, "升级成功",
                if (updater is SendFileUpdater) (updater as? SendFileUpdater)!!.retransmissionCount.toString() else null
            )
            notifyRestart()
            view?.showUpdateResult(true, -1)
        }

        override fun onFail(code: Int, msg: String) {
            saveResult(
                device, mode, "升级失败",
                if (updater is SendFileUpdater) (updater as? SendFileUpdater)!!.retransmissionCount.toString() else null
            )
            // When the device and keyboard version allow a forced update, the view shows that
            // prompt instead of the failure code.
            if (GimbalUtils.isSupportForceUpdate(device.properties, keyboardFirmwareVersion)) view?.showForceUpdatePrompt()
            else view?.showUpdateResult(false, code)
        }

        /**
         * Only saves the record; the view gets no result here.
         */
        override fun onCancel() {
            saveResult(
                device, mode, "升级取消",
                if (updater is SendFileUpdater) (updater as? SendFileUpdater)!!.retransmissionCount.toString() else null
            )
        }

        override fun onProgress(progress: Int, total: Int) {
            // Progress with a zero or negative total is not forwarded.
            if (total > 0) {
                view?.updateProgress(progress, total)
            }
        }

        override fun onFinishing() {
            view?.onFinishing()
        }

        override fun onLog(priority: Int, log: String) {
            // Updater log lines go under the same startTime key as the raw traffic logs.
            model!!.saveCustomLog(startTime, priority, log)
        }

        override fun onConnectionStateChange(state: Int) {
            saveConnectionStateLog(state)
        }
    }

    /**
     * Adds the Wi-Fi prompts that a SendUrlUpdater needs on top of the normal handling.
     */
    private inner class UrlCallback(device: BleDevice, updateMode: Int, updater: Updater) :
        NormalCallback(device, updateMode, updater), SendUrlUpdater.Callback {
        override fun onConfigureWifiRequired() {
            // Hides the loading that start showed for the URL modes before asking for network
            // setup.
            view?.hideLoading()
            view?.showConfigNetwork()
        }

        override fun onWifiConnectTimeout() {
            view?.showWifiConnectTimeout()
        }
    }

    /**
     * Adds the prompt shown when the device must first enter OTA mode.
     */
    private inner class DfuCallback(device: BleDevice, updateMode: Int, updater: Updater) :
        NormalCallback(device, updateMode, updater), OtaModeRequiredCallback {
        override fun onOtaModeRequired() {
            view?.showWaitingForDfuMode()
        }
    }

    private fun saveConnectionStateLog(state: Int) {
        var priority = Log.DEBUG
        // State 1 logs connecting and 2 logs connected at DEBUG; 3 logs disconnected at WARN. Any
        // other state is not logged.
        val stateText = when (state) {
            1 -> "连接中..."
            2 -> "连接成功"
            3 -> {
                priority = Log.WARN
                "连接断开"
            }
            else -> ""
        }
        if (stateText.isNotEmpty()) {
            model!!.saveCustomLog(startTime, priority, stateText)
        }
    }

    /**
     * Sends one set request through the device's general request builder. The device is cast to
     * GimbalDevice and may be null.
     */
    fun notifyRestart() {
        Logger.e("515123101545551111102020", " notifyRestart  重启云台 ")
        val requester = Gimbal.instance.getRequesterProvider(this@FirmwareUpdatePresenter.device as GimbalDevice?).generalRequestBuilder
        // 146: restart the gimbal
        requester.addRequest(SetRequest(146))
        requester.buildAndExecSet()
    }
}
