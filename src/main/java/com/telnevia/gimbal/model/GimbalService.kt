/*
 * Implements the app's gimbal service, turning calls from other screens into Bluetooth parameter
 * reads and writes on the most recently connected device. Most methods start from
 * BleManager.latestDevice and, when it is absent, either do nothing or answer the callback with a
 * fixed fallback value. Parameter access goes through a general request builder: a Get or Set
 * request is added, a callback is attached and the build-and-exec call sends it, so results arrive
 * asynchronously. Camera-screen state changes are written into AppStatusPusher's appStatus and
 * pushed at once, while the navigation methods pick a dialog or activity by device model and
 * firmware.
 */
package com.telnevia.gimbal.model

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.util.keyIterator
import androidx.fragment.app.FragmentActivity
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.commons.util.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.util.getString
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.R
import com.telnevia.gimbal.model.entity.GimbalSettingFuncProperty
import com.telnevia.gimbal.ui.activity.GimbalAdvanceSettingsActivity
import com.telnevia.gimbal.ui.activity.RemoteJoystickActivity
import com.telnevia.gimbal.ui.dialog.GimbalSettingsDialog
import com.telnevia.gimbal.ui.dialog.ScanConnectDialog
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.ble.PropertiesHelper
import com.telnevia.lib.gimbal.data.DialWheelCtrl
import com.telnevia.lib.gimbal.data.JoystickSetting
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.router.camera.ICameraModule
import com.telnevia.router.gimbal.GimbalStateObserver
import com.telnevia.router.gimbal.IGimbalService

/**
 * Apart from the lazily created scan dialog, this class keeps no device state; the target device
 * is looked up from BleManager.latestDevice on each call rather than stored here.
 */
class GimbalService(private val gimbalModule: GimbalModule) : IGimbalService, TagProvider {
    /**
     * Created on the first goScan from the camera screen and reused afterwards, so it stays bound
     * to the activity passed that first time.
     */
    private var scanConnectDialog: ScanConnectDialog? = null
    /**
     * Read once when the service is constructed; the joystick and installation-mode getters take
     * their requesters from it.
     */
    private val requesterFactory = Gimbal.instance.extensionRequesterFactory

    /**
     * Observers are held by the GimbalStateObservable singleton, not by this service, so each
     * register needs a matching unregister on the same observer.
     */
    override fun register(observer: GimbalStateObserver) {
        GimbalStateObservable.instance.registerObserver(observer)
    }

    override fun unregister(observer: GimbalStateObserver) {
        GimbalStateObservable.instance.unregisterObserver(observer)
    }

    override fun getJoystickParams(callback: (checkReverse: Int, checkSpeedLevel: Int, pitchReverse: Int, pitchSpeedLevel: Int) -> Unit) {
        BleManager.latestDevice?.let {
            val requester = requesterFactory.getJoystickSettingRequester(it)
            // The first argument to get is passed as true by both requesters in this class. The
            // callback runs only on success, so a caller gets nothing back when the read fails,
            // which is only logged, or when no device is connected.
            requester.get(true, object : OnGetCallback<JoystickSetting> {
                override fun onSuccess(params: JoystickSetting) {
                    Logger.e("getJoystickSetting", "params.courseReverse:${params.courseReverse}, params.courseSpeed:${params.courseSpeed}, params.pitchReverse:${params.pitchReverse}, params.pitchSpeed:${params.pitchSpeed} ")
                    callback(params.courseReverse, params.courseSpeed,params.pitchReverse,params.pitchSpeed)
                }

                override fun onFail(msg: String) {
                    Logger.e(logTag(),msg)
                }
            })
        }

    }

    override fun getGimbalInstallationMode(callback: (Int) -> Unit) {
        BleManager.latestDevice?.let {
            // The requester is built for the single key from the gcn_installationMethod string
            // resource, and the same key pulls the value out of the result map.
            val requester = requesterFactory.getParamsRequester(it, listOf(getString(R.string.gcn_installationMethod)))
            requester.get(true, object : OnGetCallback<Map<String, Any>> {
                override fun onSuccess(params: Map<String, Any>) {
                    val mode = params[getString(R.string.gcn_installationMethod)] as Int
                    callback(mode)
                }

                override fun onFail(msg: String) {
                    Logger.e(logTag(),msg)
                }
            })
        }
    }

    override fun goScan(activity: FragmentActivity) {
        val cameraModule : ICameraModule? = ARouter.getInstance().build("/camera/module").navigation() as? ICameraModule
        // The dialog opens only when the caller is the camera activity reported by the module at
        // /camera/module; if that module cannot be resolved, the class name is compared against
        // null and nothing is shown.
        if (activity.javaClass.name == cameraModule?.getCameraActivityClassName()) {
            // Reusing the instance means later scan taps show the same dialog rather than building
            // a new one.
            if (scanConnectDialog == null){
                scanConnectDialog = ScanConnectDialog(activity)
            }
            scanConnectDialog?.show()
        }
    }

    /**
     * Goes through the module singleton's push requester, not the gimbalModule passed to the
     * constructor, and does not check for a connected device here.
     */
    override fun controlJoystick(roll: Boolean, course: Int, pitch: Int) {
        GimbalModule.instance.pushRequester.controlJoystick(roll, course, pitch)
    }

    /**
     * 推送相机模式
     */
    override fun pushCameraModeChange(mode: Int) {
        GimbalModule.instance.pushRequester.pushCameraMode(mode)
    }

    /**
     * A missing device and a disconnected one both end in the same please-connect message dialog;
     * only a connected device reaches the model switch.
     */
    override fun goSettings(activity: FragmentActivity) {
        BleManager.latestDevice?.apply {
            if (isConnected){
                val cameraModule : ICameraModule? = ARouter.getInstance().build("/camera/module").navigation() as? ICameraModule
                cameraModule?.getCameraActivityClassName() == activity.javaClass.name

                val selectDevice = BleManager.latestDevice!!
                // Models in this list open an activity; every other model string falls through to
                // GimbalSettingsDialog.
                when(selectDevice.properties.model){
                    "SCORP_Mini",
                    "PocketVB2",
                    "VB4",
                    "VB01",
                    "PocketV2",
                    "VLOGmini",
                    "SCORP_M2P",
                    "JZ_VBPRO",
                    "PocketV",
                    "Stabilizer2",
                    "SCORP_Mini2",
                    "SCORP_MiniP",
                    "Vimble3"-> {

                        //高级设置(云台固件版本 >= 1127)
                        val firmVersion = Gimbal.instance.getCache(selectDevice).getFirmwareVersion(Firmware.Type.GIMBAL)
                        // Only PocketV can reach the advanced settings screen, and only with a
                        // cached gimbal firmware whose versionCode is at least 1127. PocketV at
                        // 1130 opens GimbalAdvanceSettingsActivity; PocketV at 1120 or with no
                        // cached version, and every other listed model, opens
                        // RemoteJoystickActivity.
                        if (firmVersion != null && firmVersion.versionCode() >= 1127 && selectDevice.properties.model == "PocketV") {
                            activity.startActivity(Intent(activity, GimbalAdvanceSettingsActivity::class.java).apply {
                                // The advanced screen receives a property object under the extra
                                // key "property", with the restore-default option turned off.
                                val property = GimbalSettingFuncProperty()
                                property.showRestoreDefaultSettings = false
                                putExtra("property",  property)
                            })
                        } else {
                            activity.startActivity(Intent(activity, RemoteJoystickActivity::class.java))

                        }
                    }
                    else -> GimbalSettingsDialog(activity).show()
                }
            } else {
                BaseActivity.showMsgDialog(activity, R.string.please_connect_gimbal, android.R.string.ok, null)
            }
        } ?: BaseActivity.showMsgDialog(activity, R.string.please_connect_gimbal, android.R.string.ok, null)
    }

    /**
     * Returns false when there is no device or when any link of the property chain is null.
     */
    override fun isPitchSameAsVb2(): Boolean {
        Logger.e("isPitchSameAsVb2"," Device: ${BleManager.latestDevice}")
        Logger.e("isPitchSameAsVb2"," isPitchSameAsVb2: ${BleManager.latestDevice?.properties?.joystickControlProperty?.isPitchSameAsVb2}")
        return BleManager.latestDevice?.properties?.joystickControlProperty?.isPitchSameAsVb2 ?: false
    }

    //设置跟随模式
    override fun setFollowMode(mode: Int){
        Logger.e("4545478879896", "  切模式？？？？？？？？？？？？ 222222 ")
        // Uses the module singleton's requester provider rather than one for latestDevice, writing
        // parameter 54 with the caller's mode in a single set request with no callback.
        val generalRequestBuilder = GimbalModule.instance.requesterProvider.generalRequestBuilder
        generalRequestBuilder.addRequest(SetRequest(54,mode))
        generalRequestBuilder.buildAndExecSet()
    }

    //复位指令
    override fun resetGimbal(){
        // Same path as setFollowMode, but writes the fixed value 2 to parameter 55; no callback is
        // attached, so no result is reported back.
        val generalRequestBuilder = GimbalModule.instance.requesterProvider.generalRequestBuilder
        generalRequestBuilder.addRequest(SetRequest(55,2))
        generalRequestBuilder.buildAndExecSet()
    }

    /**
     * Each notify method below follows one pattern: take the pusher for this module, change
     * exactly one field of its appStatus, then call pushAppStatus straight away.
     */
    override fun notifyJoyCtrlMenuState(opened: Boolean) {
        val appStatusPusher = AppStatusPusher.getInstance(gimbalModule)
        appStatusPusher.appStatus.menuOpened = opened
        appStatusPusher.pushAppStatus()
    }

    override fun notifyAlbumState(opened: Boolean) {
        val appStatusPusher = AppStatusPusher.getInstance(gimbalModule)
        appStatusPusher.appStatus.albumOpened = opened
        appStatusPusher.pushAppStatus()
    }

    override fun notify180PanoramaState(inProgress: Boolean) {
        val appStatusPusher = AppStatusPusher.getInstance(gimbalModule)
        appStatusPusher.appStatus.panorama180AngleOpened = inProgress
        appStatusPusher.pushAppStatus()
    }

    override fun notify360PanoramaState(inProgress: Boolean) {
        val appStatusPusher = AppStatusPusher.getInstance(gimbalModule)
        appStatusPusher.appStatus.panorama360AngleOpened = inProgress
        appStatusPusher.pushAppStatus()
    }

    override fun notifyTimelapsePhotographyPathState(inProgress: Boolean) {
        val appStatusPusher = AppStatusPusher.getInstance(gimbalModule)
        appStatusPusher.appStatus.timelapsePhotographyPathOpened = inProgress
        appStatusPusher.pushAppStatus()
    }

    override fun notifyAppCameraSwitch(useFront: Boolean) {
        val appStatusPusher = AppStatusPusher.getInstance(gimbalModule)
        appStatusPusher.appStatus.useFrontCamera = useFront
        appStatusPusher.pushAppStatus()
    }

    override fun notifyUltraWideAngleState(inProgress: Boolean) {
        val appStatusPusher = AppStatusPusher.getInstance(gimbalModule)
        appStatusPusher.appStatus.ultraWideAngleOpened = inProgress
        appStatusPusher.pushAppStatus()
    }

    override fun notifyVideoRecordState(opened: Boolean) {
        val appStatusPusher = AppStatusPusher.getInstance(gimbalModule)
        appStatusPusher.appStatus.video2Opened = opened
        appStatusPusher.pushAppStatus()
    }

    /**
     * Maps a mode number to its display text for the supported-items lists. For example, 1 gives
     * the full-follow string and 5 the lock string, while any number outside 0 to 6 gives an empty
     * string that is still added to the map.
     */
    private fun getModeDescription(mode: Int): String = when (mode) {
        0 -> getString(R.string.gimbal_course_pitch)
        1 -> getString(R.string.gimbal_full_follow)
        2 -> getString(R.string.mode_180_degree_self_timer)
        3 -> getString(R.string.timelapse_photo)
        4 -> getString(R.string.inception)
        5 -> getString(R.string.gimbal_lock)
        6 -> getString(R.string.gimbal_course)
        else -> ""
    }

    /**
     * Builds an insertion-ordered map from the device's mode key supported values. Each entry's
     * key becomes the map key, and its value is what isPropertySupported must accept for the entry
     * to appear. With no device or no property, the map comes back empty.
     */
    override fun getModeKeySingleClickSupportedItems(): LinkedHashMap<Int, String> {
        val map = linkedMapOf<Int, String>()
        BleManager.latestDevice?.let { device ->
            device.properties?.modeKeyConfigProperty?.supportedValues?.let { properties ->
                val len = properties.size()
                // The size check guards the do-while, which would otherwise read position 0 of an
                // empty collection before testing the bound.
                if (len > 0) {
                    var i = 0
                    do {
                        val key = properties.keyAt(i)
                        if (device.isPropertySupported(properties.valueAt(i))) {
                            map.put(key, getModeDescription(key))
                        }
                        i++
                    } while (i < len)
                }
            }
        }
        return map
    }

    /**
     * Same walk as the mode key list, but over gimbalModePowerOnProperty. For example, supported
     * values keyed 1 and 5, where only the second passes isPropertySupported, yield a map holding
     * just 5 with its lock description.
     */
    override fun getGimbalModePowerOnSupportedItems(): LinkedHashMap<Int, String> {
        val map = linkedMapOf<Int, String>()
        BleManager.latestDevice?.let { device ->
            device.properties?.gimbalModePowerOnProperty?.supportedValues?.let { properties ->
                val len = properties.size()
                if (len > 0) {
                    var i = 0
                    do {
                        val key = properties.keyAt(i)
                        if (device.isPropertySupported(properties.valueAt(i))) {
                            map.put(key, getModeDescription(key))
                        }
                        i++
                    } while (i < len)
                }
            }
        }
        return map
    }

    /**
     * Reads parameter 101 and reports its data as an Int; an empty result, a failed request and a
     * missing device all report -1.
     */
    override fun getModeKeySingleClickFunction(callback: (func: Int) -> Unit) {
        BleManager.latestDevice?.let {
            val setReqBuilder = Gimbal.instance.getRequesterProvider(it).generalRequestBuilder
            setReqBuilder.addRequest(GetRequest(101))
            setReqBuilder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(results: List<ResponseEvent>) {
                    if (results.isEmpty()) {
                        callback(-1)
                    } else {
                        callback(results[0].data as Int)
                    }
                }

                override fun onFail(results: List<ResponseEvent>) {
                    callback(-1)
                }
            })
            setReqBuilder.buildAndExecGet()
        } ?: callback(-1)
    }

    /**
     * Writes func to parameter 101 and reports the result flag of the first response; empty
     * results, failures and a missing device all report false.
     */
    override fun setModeKeySingleClickFunction(func: Int, callback: (result: Boolean) -> Unit) {
        BleManager.latestDevice?.let {
            val setReqBuilder = Gimbal.instance.getRequesterProvider(it).generalRequestBuilder
            setReqBuilder.addRequest(SetRequest(101, func))
            setReqBuilder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(results: List<ResponseEvent>) {
                    if (results.isEmpty()) {
                        callback(false)
                    } else {
                        callback(results[0].result)
                    }
                }

                override fun onFail(results: List<ResponseEvent>) {
                    callback(false)
                }
            })
            setReqBuilder.buildAndExecSet()
        } ?: callback(false)
    }

    /**
     * The getter and setter for parameter 104 mirror the 101 pair above, including -1 and false as
     * the fallbacks.
     */
    override fun getGimbalModePowerOn(callback: (mode: Int) -> Unit) {
        BleManager.latestDevice?.let {
            val setReqBuilder = Gimbal.instance.getRequesterProvider(it).generalRequestBuilder
            setReqBuilder.addRequest(GetRequest(104))
            setReqBuilder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(results: List<ResponseEvent>) {
                    if (results.isEmpty()) {
                        callback(-1)
                    } else {
                        callback(results[0].data as Int)
                    }
                }

                override fun onFail(results: List<ResponseEvent>) {
                    callback(-1)
                }
            })
            setReqBuilder.buildAndExecGet()
        } ?: callback(-1)
    }

    override fun setGimbalModePowerOn(mode: Int, callback: (result: Boolean) -> Unit) {
        BleManager.latestDevice?.let {
            val setReqBuilder = Gimbal.instance.getRequesterProvider(it).generalRequestBuilder
            setReqBuilder.addRequest(SetRequest(104, mode))
            setReqBuilder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(results: List<ResponseEvent>) {
                    if (results.isEmpty()) {
                        callback(false)
                    } else {
                        callback(results[0].result)
                    }
                }

                override fun onFail(results: List<ResponseEvent>) {
                    callback(false)
                }
            })
            setReqBuilder.buildAndExecSet()
        } ?: callback(false)
    }

    override fun getDialWheelCtrlTarget(callback: (mode: Int) -> Unit) {
        BleManager.latestDevice?.let {
            val setReqBuilder = Gimbal.instance.getRequesterProvider(it).generalRequestBuilder
            // The get request for 125 carries an extra argument 1, and the response data is
            // expected to be a DialWheelCtrl whose currentTarget is passed on.
            setReqBuilder.addRequest(GetRequest(125, 1))
            setReqBuilder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(results: List<ResponseEvent>) {
                    if (results.isEmpty()) {
                        callback(-1)
                    } else {
                        val dwCtrl = results[0].data as DialWheelCtrl
                        callback(dwCtrl.currentTarget)
                    }
                }

                override fun onFail(results: List<ResponseEvent>) {
                    callback(-1)
                }
            })
            setReqBuilder.buildAndExecGet()
        } ?: callback(-1)
    }

    override fun setDialWheelCtrlTarget(target: Int, callback: (result: Boolean) -> Unit) {
        BleManager.latestDevice?.let {
            val setReqBuilder = Gimbal.instance.getRequesterProvider(it).generalRequestBuilder
            // The setter writes the target directly as the value of 125, without the getter's
            // extra argument.
            setReqBuilder.addRequest(SetRequest(125, target))
            setReqBuilder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(results: List<ResponseEvent>) {
                    if (results.isEmpty()) {
                        callback(false)
                    } else {
                        callback(results[0].result)
                    }
                }

                override fun onFail(results: List<ResponseEvent>) {
                    callback(false)
                }
            })
            setReqBuilder.buildAndExecSet()
        } ?: callback(false)
    }

    /**
     * 获取拍摄方向 (0:横向 1:竖向)
     */
    override fun getCaptureOrientation(callback: ((result: Boolean?) -> Unit)){
        // Maps the Int data of parameter 140 to a Boolean that is true only for 1. Empty results
        // and failures give null and a missing device gives false, while data that is null or not
        // an Int leaves the callback uncalled.
        BleManager.latestDevice?.let { it ->
            val setReqBuilder = Gimbal.instance.getRequesterProvider(it).generalRequestBuilder
            setReqBuilder.addRequest(GetRequest(140))
            setReqBuilder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(results: List<ResponseEvent>) {
                    if (results.isEmpty()) {
                        callback(null)
                    } else {
                        results[0].data?.let {
                            if (it is Int){
                                callback(it==1)
                            }
                        }
                    }
                }

                override fun onFail(results: List<ResponseEvent>) {
                    callback(null)
                }
            })
            setReqBuilder.buildAndExecGet()
        } ?: callback(false)
    }

    /**
     * 设置拍摄方向
     */
    override fun setCaptureOrientation(vertical: Boolean, callback: (result: Boolean) -> Unit){
        val device = BleManager.latestDevice
        Logger.e("5411522526262626626", "   111111    vertical = $vertical ")
        Logger.e("5411522526262626626", "   111111    device = $device ")
        device?.let { it ->
            val setReqBuilder = Gimbal.instance.getRequesterProvider(it).generalRequestBuilder
            // Encodes vertical as 1 and horizontal as 0, the same encoding the getter decodes.
            setReqBuilder.addRequest(SetRequest(140, if (vertical) 1 else 0))
            setReqBuilder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(results: List<ResponseEvent>) {
                    Logger.e("5411522526262626626", "   111111  onSuccess   list = $results ")
                    if (results.isEmpty()) {
                        callback(false)
                    } else {
                        callback(results[0].result)
                    }
                }

                override fun onFail(results: List<ResponseEvent>) {
                    Logger.e("5411522526262626626", "   111111  onFail   list = $results ")
                    callback(false)
                }
            })
            setReqBuilder.buildAndExecSet()
        } ?: callback(false)
    }




    //获取AI模块开关状态
    override fun getAIModulePower(callback: (result: Boolean?) -> Unit) {
        // The early return leaves the method after reporting false when there is no device.
        // Otherwise it follows the capture-orientation getter, using parameter 143 and null for
        // empty or failed results.
        val selectDevice = BleManager.latestDevice?:run{
            callback(false)
            return
        }

        Gimbal.instance.getRequesterProvider(selectDevice).generalRequestBuilder.apply {
            addRequest(GetRequest(143))
            setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(results: List<ResponseEvent>) {
                    if (results.isEmpty()) {
                        callback(null)
                    } else {
                        results[0].data?.let {
                            if (it is Int){
                                callback(it==1)
                            }
                        }
                    }
                }

                override fun onFail(results: List<ResponseEvent>) {
                    callback(null)
                }
            })
            buildAndExecGet()
        }
    }

    //设置AI模块开关状态
    override fun setAIModulePower(on: Boolean, callback: (result: Boolean) -> Unit) {
        BleManager.latestDevice?.let { it ->
            Gimbal.instance.getRequesterProvider(it).generalRequestBuilder.apply {
                // Writes 1 for on and 0 for off to parameter 143, then reports the first
                // response's result flag, or false.
                addRequest(SetRequest(143,if (on) 1 else 0))
                setCallback(object : GeneralParamsRequesterBuilder.Callback {
                    override fun onSuccess(results: List<ResponseEvent>) {
                        if (results.isEmpty()) {
                            callback(false)
                        } else {
                            callback(results[0].result)
                        }
                    }

                    override fun onFail(results: List<ResponseEvent>) {
                        callback(false)
                    }
                })
                buildAndExecSet()
            }
        } ?: callback(false)
    }

    //设置构图状态
    override fun notifySmartFollowCompositionState(inComposition: Boolean) {
        // Composition state goes through the same one-field-then-push pattern as the other notify
        // methods.
        val appStatusPusher = AppStatusPusher.getInstance(gimbalModule)
        appStatusPusher.appStatus.smartFollowInComposition = inComposition
        appStatusPusher.pushAppStatus()
    }

    /**
     * Returns label-value pairs in insertion order: adapter state and connection source first,
     * then, for a connected app device, its product name, serial, firmware versions and follow
     * mode.
     */
    override fun getDeviceStatus(context: Context): Map<String, String> {
        val map = LinkedHashMap<String, String>()

        val latestDevice = BleManager.latestDevice
        val connected = latestDevice?.isConnected == true
        // On Android 12 and later, bonded devices are read only when BLUETOOTH_CONNECT is granted;
        // earlier versions skip the check. Without the permission, btFound stays false.
        val btFound = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
        } else {
            true
        }).let { granted ->
            var btFoundInternal = false
            if (granted) {
                EasyBLE.getInstance().bluetoothAdapter?.bondedDevices?.forEach {
                    try {
                        // isConnected is not called directly but looked up by reflection on each
                        // bonded device and made accessible. Any exception, including a missing
                        // method, is swallowed and that device is skipped.
                        it.javaClass.getDeclaredMethod("isConnected").apply {
                            isAccessible = true
                        }.invoke(it)?.let { retVal ->
                            if (retVal as Boolean) {
                                // A connected bonded device counts only if its name, or an empty
                                // string when it has none, matches known properties through
                                // PropertiesHelper.
                                if (PropertiesHelper.findProperties(it.name ?: "") != null) {
                                    btFoundInternal = true
                                }
                            }
                        }
                    } catch (ignore: Exception) {
                    }
                }
            }
            btFoundInternal
        }

        map["Bluetooth State"] = if (EasyBLE.getInstance().isBluetoothOn) "ON" else "OFF"
        // Combines the two sources. A system-level link plus a connected app device gives "System
        // & APP"; a gimbal linked in system Bluetooth but not connected in the app gives "System".
        if (btFound && connected) {
            map["Bluetooth Connection"] = "System & APP"
        } else if (btFound) {
            map["Bluetooth Connection"] = "System"
        } else if (connected) {
            map["Bluetooth Connection"] = "APP"
        } else {
            map["Bluetooth Connection"] = "Not connected"
        }

        // Device details are added only when the app's latest device is connected; otherwise the
        // map holds just the two Bluetooth entries.
        latestDevice?.takeIf { connected }?.let { device ->
            map["Product"] = if (device.properties.officialModel.isEmpty()) {
                // Falls back to the internal model name when officialModel is empty.
                device.properties.model
            } else {
                device.properties.officialModel
            }
            // Inside this block, sn, getFirmwareVersion and gimbalState resolve against the
            // device's cache from Gimbal.instance.
            with(Gimbal.instance.getCache(device)) {
                map["SN"] = sn ?: "unknown"

                device.properties.firmwareProperty.cells.keyIterator().forEach { v ->
                    val type = Firmware.parseType(v)
                    // Cell keys that Firmware.parseType cannot map are skipped, as are types whose
                    // cached version name is missing or empty.
                    type?.apply {
                        val firmwareVersion = getFirmwareVersion(this)
                        val version = firmwareVersion?.versionName() ?: ""
                        if (version.isNotEmpty()) {
                            // Series 10 devices use their own labels: GIMBAL is shown as Motor
                            // Firmware and USB_HUB as Gimbal Firmware, and types not listed add
                            // nothing.
                            if (device.properties.series == 10) {
                                when (type) {
                                    Firmware.Type.GIMBAL -> {
                                        map["Motor Firmware"] = version
                                        // The non-null assertions in these branches rely on the
                                        // earlier check: a non-empty version name means
                                        // firmwareVersion was not null.
                                        map["Motor Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }

                                    Firmware.Type.BLUETOOTH -> {
                                        map["Bluetooth Firmware"] = version
                                        map["Bluetooth Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }

                                    Firmware.Type.REMOTE -> {
                                        map["Handle Firmware"] = version
                                        map["Handle Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }

                                    Firmware.Type.USB_HUB -> {
                                        map["Gimbal Firmware"] = version
                                        map["Gimbal Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }

                                    Firmware.Type.FOCUS_FOLLOWER -> {
                                        map["Focus Motor Firmware"] = version
                                        map["Focus Motor Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }

                                    Firmware.Type.REMOTE_FONT_LIB -> {
                                        map["Handle Language Package Firmware"] = version
                                        map["Handle Language Package Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }

                                    else -> {}
                                }
                            } else {
                                // All other series label GIMBAL and DUAL_CHIP_GIMBAL the same way.
                                // If both are present, the later key in iteration order overwrites
                                // the value while the entry keeps its first position in the
                                // LinkedHashMap.
                                when (type) {
                                    Firmware.Type.GIMBAL, Firmware.Type.DUAL_CHIP_GIMBAL -> {
                                        map["Gimbal Firmware"] = version
                                        map["Gimbal Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }

                                    Firmware.Type.BLUETOOTH -> {
                                        map["Bluetooth Firmware"] = version
                                        map["Bluetooth Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }

                                    Firmware.Type.USB_HUB -> {
                                        map["USB HUB Firmware"] = version
                                        map["USB HUB Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }

                                    Firmware.Type.ICON_LIBRARY -> {
                                        map["LED Icons Firmware"] = version
                                        map["LED Icons Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }

                                    else -> {
                                        // 剩余所有类型
                                        map["Keyboard Firmware"] = version
                                        // Every type not matched above is written under the same
                                        // keyboard keys, so several such types leave only the
                                        // version of the last one iterated.
                                        map["Keyboard Firmware Code"] = firmwareVersion!!.versionCode().toString()
                                    }
                                }
                            }
                        }
                    }
                }

                // A missing gimbal state maps to -1 and, like any unlisted number such as 4, shows
                // an empty string.
                map["Follow Mode"] = when (gimbalState?.followMode ?: -1) {
                    0 -> "Lock"
                    1 -> "Pan Follow"
                    2 -> "Pan&Tilt Follow"
                    3 -> "All Follow"
                    7 -> "All Follow + R"
                    else -> ""
                }
            }
        }
        return map
    }

    override fun getAllProductNames(): List<String> {
        val list = mutableListOf<String>()
        // Collects officialModel from every entry of the available communicator holder's
        // properties map; a null anywhere in that chain gives an empty list.
        Gimbal.instance.availableCommunicatorHolder?.propertiesHolder?.propertiesMap?.entries?.forEach {
            list.add(it.value.officialModel)
        }
        // sorted returns a new list in natural string order; duplicate names and empty official
        // models are kept.
        return list.sorted()
    }

    /**
     * Returns the internal model string, or null when no device is selected.
     */
    override fun getModel(): String? {
        return BleManager.latestDevice?.properties?.model
    }
}
