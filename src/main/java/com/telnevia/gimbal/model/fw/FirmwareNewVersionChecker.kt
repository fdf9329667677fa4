/*
 * Checks a connected BLE gimbal's firmware parts against the cloud for newer releases. check
 * stores the caller's callback, then reads the version from the device for each firmware type the
 * device reports as updatable. getVersionFromDevice records the local version name and, unless a
 * model or version gate stops it, calls getVersionFromServer; a failed device read still goes to
 * the server. getVersionFromServer builds a model, group and code key and stores the first active
 * release in GimbalModule.instance.firmwareVersions. When that store reports something new, it
 * fires the callback once and posts an EventBus string. All reads are asynchronous, so results
 * arrive in whatever order the requests finish.
 */
package com.telnevia.gimbal.model.fw

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.callback.RequestCallback
import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.util.getString
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.R
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.factory.ExtensionRequesterFactory
import com.telnevia.lib.gimbal.transport.GimbalDevice
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.util.Locale

/**
 * 固件是否有新版本检查器
 */
class FirmwareNewVersionChecker(val device: BleDevice) : TagProvider,
    IFirmwareNewVersionChecker {

    /**
     * One requester per checker, used for every server lookup this checker starts.
     */
    private val cloudRequester = CloudRequester()
    private val requesterFactory: ExtensionRequesterFactory = Gimbal.instance.extensionRequesterFactory
    /**
     * Set by check, invoked at most once and then nulled, so later new-version results only post
     * the EventBus event.
     */
    private var hasNewCallback: ((type: Firmware.Type) -> Unit)? = null

    /**
     * The device must be a GimbalDevice, since the casts below throw otherwise. Calling check
     * again replaces any callback still pending.
     */
    override fun check(hasNewCallback: ((type: Firmware.Type) -> Unit)) {

        this.hasNewCallback = hasNewCallback
        ///判断收否支持按键板固件升级
        if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.KEYBOARD) ||
            device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.REMOTE)
        ) {

            Logger.e(
                "升级调试",
                " 11111111111111111111111  按键板固件  KEYBOARD: " + device.properties.firmwareProperty.isUpdateSupported(
                    Firmware.Type.KEYBOARD
                )
            )
            Logger.e(
                "升级调试",
                " 11111111111111111111111  按键板固件  REMOTE: " + device.properties.firmwareProperty.isUpdateSupported(
                    Firmware.Type.REMOTE
                )
            )



            Logger.e(
                "升级调试",
                " 11111111111111111111111  按键板是否多种固件: " + device.properties.firmwareProperty.isKeyboardMultiFirmware
            )

            Logger.e(
                "升级调试",
                " 11111111111111111111111   device.properties.model =   " + device.properties.model
            )

            // A keyboard with several firmware variants is first asked which variant it runs. Only
            // that variant is read from the device; the other camera variants are looked up only
            // on the server.
            if (device.properties.firmwareProperty.isKeyboardMultiFirmware) {
                val extension = requesterFactory.getParamsRequester(
                    device as GimbalDevice, listOf(
                        getString(R.string.gcn_keyboardFirmwareType)
                    )
                )
                extension.get(false, object : OnGetCallback<Map<String, Any?>> {
                    override fun onSuccess(params: Map<String, Any?>) {

                        // A missing or non-Int value becomes -1 for parseType. If parseType yields
                        // null, no keyboard or camera lookup happens.
                        val type = params[getString(R.string.gcn_keyboardFirmwareType)] as? Int

                        val firmwareType = Firmware.parseType(type ?: -1)
                        Logger.d(
                            logTag(),
                            "按键板固件类型：" + firmwareType?.descriptionCn
                        )


                        Logger.e(
                            "升级调试",
                            "按键板固件类型：" + "firmwareType = $firmwareType"
                        )
                        Logger.e(
                            "升级调试",
                            "按键板固件类型：" + "firmwareType?.descriptionCn = ${firmwareType?.descriptionCn}"
                        )
                        Logger.e(
                            "升级调试",
                            "按键板固件类型：" + "firmwareType?.description = ${firmwareType?.description}"
                        )
                        Logger.e(
                            "升级调试",
                            "按键板固件类型：" + "firmwareType?.name = ${firmwareType?.name}"
                        )
                        Logger.e(
                            "升级调试",
                            "按键板固件类型：" + "firmwareType?.value = ${firmwareType?.value}"
                        )

                        if (firmwareType != null) {
                            getVersionFromDevice(firmwareType)
                            // 其余相机类型的固件只查询服务器版本
                            for (t in arrayOf(
                                Firmware.Type.SONY,
                                Firmware.Type.PANASONIC,
                                Firmware.Type.CANON
                            )) {
                                // For example, if the keyboard reports SONY, SONY is read from the
                                // device, while PANASONIC and CANON go straight to the server.
                                if (firmwareType != t) {
                                    getVersionFromServer(t)
                                }
                            }
                        }
                    }

                    // When the type query fails, no keyboard or camera firmware is checked at all
                    // for this call.
                    override fun onFail(msg: String) {
                        Logger.e(logTag(), "按键板的固件类型读取失败：" + msg)
                    }
                })
            } else {
                // The listed model strings read the KEYBOARD type; every other model reads the
                // REMOTE type.
                if (device.properties.model == "REMOTE" || device.properties.model == "MVG_REMOT" || device.properties.model == "VB5" || device.properties.model == "X10" ||device.properties.model == "VB5SE") {
                    getVersionFromDevice(Firmware.Type.KEYBOARD)
                } else {
                    getVersionFromDevice(Firmware.Type.REMOTE)
                }
            }
        }

        if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.BLUETOOTH)) {
            getVersionFromDevice(Firmware.Type.BLUETOOTH)
        }
        if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.ICON_LIBRARY)) {
            getVersionFromDevice(Firmware.Type.ICON_LIBRARY)
        }
        if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.USB_HUB)) {
            getVersionFromDevice(Firmware.Type.USB_HUB)
        }

        if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.GIMBAL) || device.properties.firmwareProperty.isUpdateSupported(
                Firmware.Type.DUAL_CHIP_GIMBAL
            )
        ) {
            // The gimbal version comes from the cache, so it reflects an earlier read rather than
            // a fresh one.
            val cache = Gimbal.instance.getCache(device as GimbalDevice)
            val gimbalFirmwareVersion = cache.getFirmwareVersion(Firmware.Type.GIMBAL)
            //AK2000S版本比较低的时候，app不需要提示升级
            val isNeedUpGrade =
                if (device.properties.model == "AK2000S" && (gimbalFirmwareVersion == null || gimbalFirmwareVersion.versionCode() < 2000)) {
                    false
                } else {
                    true
                }
            //G6Max版本比较低的时候，app不需要提示升级
            val isG6MaxNeedUpGrade =
                if (device.properties.model == "G6Max" && (gimbalFirmwareVersion == null || gimbalFirmwareVersion.versionCode() < 1006)) {
                    false
                } else {
                    true
                }
            // Only GIMBAL is read here, even when the device supports only DUAL_CHIP_GIMBAL.
            if (isNeedUpGrade && isG6MaxNeedUpGrade) {
                getVersionFromDevice(Firmware.Type.GIMBAL)
            }
        }

        if (device.properties.firmwareProperty.isUpdateSupported(Firmware.Type.FOCUS_FOLLOWER)) {
            getVersionFromDevice(Firmware.Type.FOCUS_FOLLOWER)
        }

        if (device. properties.firmwareProperty.isUpdateSupported(Firmware.Type.MULTIFUNCTION_KNOB)){
            getVersionFromDevice(Firmware.Type.MULTIFUNCTION_KNOB)
        }

    }

    private fun getVersionFromDevice(type: Firmware.Type) {
        Logger.d(logTag(), "读取固件版本---类型：${type.description}")
        Logger.d(logTag(), "读取固件版本---类型：${type}")

        Logger.e("升级调试", "读取固件版本---类型：${"type  = " + type}")
        Logger.e("升级调试", "读取固件版本---类型：${"type name = " + type.name}")
        Logger.e("升级调试", "读取固件版本---类型：${"type description  = " + type.description}")
        Logger.e("升级调试", "读取固件版本---类型：${"type descriptionCn  = " + type.descriptionCn}")
        Logger.e("升级调试", "读取固件版本---类型：${"type value  = " + type.value}")

        val versionRequester = requesterFactory.getFirmwareVersionRequester(
            device as GimbalDevice,
            type
        )

        versionRequester.get(false, object : OnGetCallback<FirmwareVersion> {
            override fun onSuccess(params: FirmwareVersion) {

                var ver = params.versionName()

                // The cached version is only logged here and is never compared with the value just
                // read.
                val cache = Gimbal.instance.getCache(this@FirmwareNewVersionChecker.device as GimbalDevice)
                val firmwareVersion = cache.getFirmwareVersion(params.type)


                Logger.e("升级调试","**************************************************************")
                Logger.e("升级调试","读取固件版本---类型：${"ver  = " + ver}")
                Logger.e("升级调试","读取固件版本---类型：${"cache  = " + cache}")

                Logger.e("升级调试","读取固件版本---类型：${"cacheVer  = " + firmwareVersion}")








                Logger.d(
                    logTag(),
                    "读取到固件版本---类型：${params.type.description}, 版本号：${params.version}，版本名：${ver} \n 缓存的固件版本---版本号：${firmwareVersion?.version}，版本名：${firmwareVersion?.versionName()}"
                )
                Logger.e(
                    "升级调试",
                    "读取到固件版本---类型：${params.type.description}, 版本号：${params.version}，版本名：${ver} \n 缓存的固件版本---版本号：${firmwareVersion?.version}，版本名：${firmwareVersion?.versionName()}"
                )


                // The local version is stored before the gates below, so it is recorded even when
                // the server lookup is skipped.
                GimbalModule.instance.firmwareVersions.setLocal(params.type, ver)
                // A PocketV gimbal with versionCode below 1049 (for example 1048) keeps its local
                // version but gets no server lookup.
                if (type == Firmware.Type.GIMBAL && device.properties.model == "PocketV") {
                    if (params.versionCode() < 1049) {
                        return
                    }
                }

                // G6 Plus and iG6 Plus gimbals go to the server only when GimbalUtils reports the
                // new underlying firmware. Their server group is then GIMBALNEW.
                if (type == Firmware.Type.GIMBAL && device.properties.model == "G6 Plus" && !GimbalUtils.isGimbalNewUnderlying(device)) {
                    return
                }

                if (type == Firmware.Type.GIMBAL && device.properties.model == "iG6 Plus" && !GimbalUtils.isGimbalNewUnderlying(device)) {
                    return
                }
                getVersionFromServer(type)
            }

            // A failed read still queries the server, so a remote entry may be stored with no
            // local version beside it.
            override fun onFail(msg: String) {
                Logger.e(logTag(), "固件版本读取失败：" + msg)
                Logger.e("升级调试", "固件版本读取失败：" + msg)
                getVersionFromServer(type)
            }
        })
    }

    /**
     * Builds the model, group and code for a cloud version query, applying per-model exceptions,
     * and records an active result.
     */
    private fun getVersionFromServer(type: Firmware.Type) {
        //Vimble2A特殊处理
        if (device.properties.model == "Vimble2A") {
            val cache = Gimbal.instance.getCache(device as GimbalDevice)
            val firmwareVersion = cache.getFirmwareVersion(Firmware.Type.GIMBAL)
            val firmwareVersion1 = cache.getFirmwareVersion(Firmware.Type.BLUETOOTH)
            val firmwareVersion2 = cache.getFirmwareVersion(Firmware.Type.KEYBOARD)

            if (firmwareVersion == null || firmwareVersion1 == null || firmwareVersion2 == null) {
                return
            }

            if (firmwareVersion.versionCode() == 100 || firmwareVersion1.versionCode() == 100 || firmwareVersion2.versionCode() == 100) {
                return
            }
        }
        // The code stays -1 unless the type is a camera variant or a customized keyboard.
        var code = -1
        // Spaces are removed and letters uppercased, for example "G6 Plus" becomes "G6PLUS".
        var model = device.properties.model.replace(" ", "").uppercase(Locale.ENGLISH)


        // The group stays "AJB" for SONY, PANASONIC and CANON, for REMOTE on REMOTE or MVG_REMOT
        // models, and for KEYBOARD when neither keyboard branch applies. Types that fall to else
        // are still queried, with an empty group.
        var group = "AJB"
        when (type) {
            Firmware.Type.BLUETOOTH -> {
                group = "LYB"
            }

            Firmware.Type.GIMBAL, Firmware.Type.DUAL_CHIP_GIMBAL -> {
                group = "GIMBAL"
                if (device.properties.model == "G6 Plus" || device.properties.model == "iG6 Plus") {
                    group = "GIMBALNEW"
                }
            }

            Firmware.Type.ICON_LIBRARY -> {
                group = "AJBICON"
            }

            Firmware.Type.KEYBOARD -> {
                if (GimbalUtils.isCustomizedFirmware(device)) {
                    // Uses the second element of realProductType as an Int, so it fails if there
                    // are fewer than two elements.
                    code = device.properties.realProductType[1].toInt()
                    group = "KEYBOARD_CUSTOMIZED"
                } else if (device.properties.model == "Vimble2S" && device.properties.firmwareProperty.getUpdateMode(
                        Firmware.Type.KEYBOARD
                    ) == 0
                ) {
                    group = "KEYBOARD"
                }
            }

            Firmware.Type.REMOTE -> {
                // The REMOTE type on any other model is still queried, but with an empty group.
                if (device.properties.model != "REMOTE" && device.properties.model != "MVG_REMOT") {
                    group = ""
                }
            }

            Firmware.Type.USB_HUB -> {
                group = "USBHUB"
            }

            Firmware.Type.SONY -> {
                code = 0
            }

            Firmware.Type.CANON -> {
                group = "AJB"
                code = 1
            }

            Firmware.Type.PANASONIC -> {
                code = 2
            }

            else -> {
                group = ""
            }
        }
        // On AK2000C, a hardware revision above 1 adds a suffix to the model name, for example
        // keyboard revision 3 gives "AK2000C_KB3". A revision of -1 aborts the lookup, and 0 or 1
        // leaves the name plain. A null hardwareVersion skips all of this.
        if (model == "AK2000C") {
            val hw = device.hardwareVersion
            if (hw != null) {
                var customChineseName = model
                if (type == Firmware.Type.SONY || type == Firmware.Type.PANASONIC || type == Firmware.Type.CANON || type == Firmware.Type.KEYBOARD) {
                    if (hw.keyboard > 1) {
                        customChineseName += "_KB${hw.keyboard}"
                    } else if (hw.keyboard == -1) {
                        return
                    }
                }
                if (type == Firmware.Type.GIMBAL || type == Firmware.Type.DUAL_CHIP_GIMBAL) {
                    // If both gimbal revisions are above 1, the plain gimbal revision wins. The
                    // lookup aborts only when both revisions are -1.
                    if (hw.gimbal > 1 || hw.dualChipGimbal > 1) {
                        customChineseName += "_GIMBAL${if (hw.gimbal > 1) hw.gimbal else hw.dualChipGimbal}"
                    } else if (hw.gimbal == -1 && hw.dualChipGimbal == -1) {
                        return
                    }
                }
                if (type == Firmware.Type.ICON_LIBRARY) {
                    if (hw.iconLib > 1) {
                        customChineseName += "_AJBICON${hw.iconLib}"
                    } else if (hw.iconLib == -1) {
                        return
                    }
                }
                if (type == Firmware.Type.USB_HUB) {
                    if (hw.usbHub > 1) {
                        customChineseName += "_USBHUB${hw.usbHub}"
                    } else if (hw.usbHub == -1) {
                        return
                    }
                }
                model = customChineseName
            }
        }
        Logger.e("2156151125156165156212351", "服务器固件版本---类型：${"999999999999999999999999  = " + type}")
        cloudRequester.getFileVerInfo(model, group, code, false, object : RequestCallback<FileVerInfo> {
            override fun onResponse(response: Response<ResponseBody>, successBody: FileVerInfo?, errorBody: ResponseBody?) {
                // Only the first result is used, and an inactive release is ignored without being
                // stored.
                successBody?.run {

                    if (!result.isNullOrEmpty()) {
                        result!![0].run {
                            Logger.d(logTag(), "服务器固件版本---类型：${type.descriptionCn}, 版本号：${version}")
                            if (this.isActive) {
                                GimbalModule.instance.firmwareVersions.setRemote(type, this)
                                // hasNew takes no type, so the type passed to the callback is the
                                // one whose reply was just stored.
                                if (GimbalModule.instance.firmwareVersions.hasNew()) {
                                    hasNewCallback?.invoke(type)
                                    // Clearing the callback makes it fire once per check, while
                                    // the event is still posted on every later positive result.
                                    this@FirmwareNewVersionChecker.hasNewCallback = null
                                    EventBus.getDefault().post("com.telnevia.gimbal.HAS_NEW_FIRMWARE")
                                }
                            }
                        }
                    }
                }
            }

            override fun onError(t: Throwable) {
                // Network errors are only logged: there is no retry and the callback is not
                // invoked.
                Logger.e(logTag(), t.message ?: "", t)
            }
        })
    }

}
