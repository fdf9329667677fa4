/*
 * Loads gimbal device configuration from bundled JSON assets on a background thread and hands the
 * result to a callback. load claims a run through the isLoading flag under the instance lock, and
 * doLoad then fills a fresh PropertiesHolder in a fixed order: a shared table of auto-shutdown
 * reasons, then one subclass-built properties object per device file (built through newProperties
 * and the parse helpers), then whatever the subclass adds in loadCommunicatorProperties. A failure
 * at any step is logged and stops the later steps. The callback still receives the partly filled
 * holder, and the flag is cleared afterwards. Firmware requirements are read as SparseArrays keyed
 * by firmware type, and group-level requirements are merged into items that lack their own.
 */
package com.telnevia.lib.gimbal.property

import android.content.Context
import android.util.Log
import android.util.SparseArray
import androidx.core.util.putAll
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.CameraBrand
import com.telnevia.lib.gimbal.entity.CameraInfo
import com.telnevia.lib.gimbal.entity.Firmware
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 属性配置加载器抽象基类
 */
abstract class AbstractPropertiesLoader<T : Properties>(protected val context: Context) {

    /**
     * Only this class changes the flag, and only while holding the instance lock. It is true from
     * the moment load claims a run until the callback has returned or thrown.
     */
    var isLoading: Boolean = false
        private set

    /**
     * A cached pool, so each run that gets past the flag check executes on a pooled thread rather
     * than the caller's thread.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * 异步加载属性配置
     */
    fun load(callback: OnLoadCallback? = null) {
        // Checking and setting the flag in one synchronized block stops two concurrent calls from
        // both starting a run. A call made while a run is in progress returns at once, and its
        // callback is never invoked.
        synchronized(this) {
            if (isLoading) {
                return
            }
            isLoading = true
        }
        // Because doLoad runs here, onLoadComplete is called on a pool thread, not on the thread
        // that called load.
        executor.execute {
            doLoad(callback)
        }
    }

    /**
     * Builds a new holder on every run, so results of earlier runs are never reused. Entries
     * already put before a failure stay in the holder that the callback receives.
     */
    private fun doLoad(callback: OnLoadCallback?) {
        val propertiesHolder = PropertiesHolder()
        val instance = Gimbal.instance
        try {
            // 获取自动关机原因码
            context.assets.open("config/gimbal-core-common.json").use {
                // The common file must contain an autoShutdownReason array, and each entry needs
                // code, descriptionCn and descriptionEn. If any is missing, the null access
                // throws, and the outer catch skips all device files and communicator loading.
                val root = JsonParser.parseReader(InputStreamReader(it)).asJsonObject
                for (reasonJsonElement in root["autoShutdownReason"].asJsonArray) {
                    val reasonJsonObject = reasonJsonElement.asJsonObject
                    val autoShutReason = AutoShutReason()
                    autoShutReason.code = reasonJsonObject["code"].asInt
                    autoShutReason.descriptionCn = reasonJsonObject["descriptionCn"].asString
                    autoShutReason.descriptionEn = reasonJsonObject["descriptionEn"].asString
                    // Reasons are keyed by their code, so the holder can look one up directly from
                    // a numeric reason code.
                    propertiesHolder.autoShutdownReasons.put(autoShutReason.code, autoShutReason)
                }
            }
            // 获取所有云台的配置
            val filenames = context.assets.list("config/devices")
            // list can return null, in which case no device is loaded. Names not ending in .json
            // are skipped.
            filenames?.forEach { filename ->
                if (filename.endsWith(".json")) {
                    context.assets.open("config/devices/$filename").use {
                        // Each device file gets its own new instance from the subclass, so values
                        // never leak between devices.
                        val propertiesItem = newProperties()
                        val root = JsonParser.parseReader(InputStreamReader(it)).asJsonObject
                        // parseBasicInfo must run before parseAutoRotation, because the legacy
                        // flag there reads the protocolType set here.
                        parseBasicInfo(propertiesItem, root)
                        parseFirmware(propertiesItem, root)
                        parseStrength(propertiesItem, root)
                        parseAutoStrength(propertiesItem, root)
                        parseCustomStrength(propertiesItem, root)
                        parseJoystickControl(propertiesItem, root)
                        parseJoystickRollControl(propertiesItem, root)
                        parseCameraConnection(propertiesItem, root)
                        parseModeKey(propertiesItem, root)
                        parseAutoRotation(propertiesItem, root)
                        parseShootingScene(propertiesItem, root)
                        parseElectricity(propertiesItem, root)
                        parseAppStatus(propertiesItem, root)
                        parseCommTargetAddress(propertiesItem, root)
                        // Each call below maps one JSON key to one optional property. Note that
                        // some keys, such as mMKeyConfigProperty and autoSceneProperty, include
                        // the word Property in the JSON name itself.
                        parseProperty(root, propertiesItem.followModeProperty, "followMode")
                        parseProperty(root, propertiesItem.triggerKeyConfigProperty, "triggerKey")
                        parseProperty(root, propertiesItem.gimbalModePowerOnProperty, "gimbalModePowerOn")
                        parseProperty(root, propertiesItem.triggerKey2SingleClickProperty, "triggerKey2SingleClick")
                        parseProperty(root, propertiesItem.triggerKeySingleClickProperty, "triggerKeySingleClick")
                        parseProperty(root, propertiesItem.triggerKey2DoubleClickProperty, "triggerKey2DoubleClick")
                        parseProperty(root, propertiesItem.triggerKey2LongPressProperty, "triggerKey2LongPress")
                        parseProperty(root, propertiesItem.triggerKeyLongPressProperty, "triggerKeyLongPress")
                        parseProperty(root, propertiesItem.mMKeyConfigProperty, "mMKeyConfigProperty")
                        parseProperty(root, propertiesItem.followSpeedProperty, "followSpeed")
                        parseProperty(root, propertiesItem.joystickSettingProperty, "joystickSetting")
                        parseProperty(root, propertiesItem.horizontalCalibrationProperty, "horizontalCalibration")
                        parseProperty(root, propertiesItem.timelapsePathProperty, "timelapsePath")
                        parseProperty(root, propertiesItem.rotateSpecifiedAngleProperty, "rotateSpecifiedAngle")
                        parseProperty(root, propertiesItem.followSettingProperty, "followSetting")
                        parseProperty(root, propertiesItem.defaultModeGimbalPowerOnProperty, "defaultModeGimbalPowerOn")
                        parseProperty(root, propertiesItem.autoSceneProperty, "autoSceneProperty")
                        parseProperty(root, propertiesItem.inceptionModeProperty, "inceptionMode")
                        parseProperty(root, propertiesItem.selfieModeProperty, "selfieMode")
                        parseProperty(root, propertiesItem.verticalPhotoModeProperty, "verticalPhotoMode")
                        parseProperty(root, propertiesItem.usbCtrlCameraProperty, "usbCtrlCamera")
                        parseProperty(root, propertiesItem.timelapsePath2Property, "timelapsePath2")
                        parseProperty(root, propertiesItem.panoramicShootingProperty, "panoramicShooting")
                        parseProperty(root, propertiesItem.gyroCalibrationProperty, "gyroCalibration")
                        parseProperty(root, propertiesItem.motorStrengthSelfAdaptionProperty, "motorStrengthSelfAdaption")
                        parseProperty(root, propertiesItem.rollerSettingProperty, "rollerSetting")
                        parseProperty(root, propertiesItem.dialWheelCtrlProperty, "dialWheelCtrl")
                        parseProperty(root, propertiesItem.markABCDurationSettingProperty, "markABCDurationSetting")
                        parseProperty(root, propertiesItem.hasAiModule, "hasAiModule")
                        // Devices are keyed by the model string read in parseBasicInfo.
                        propertiesHolder.propertiesMap.put(propertiesItem.model, propertiesItem)
                    }
                }
            }
            // Logged only after every device file parsed. A failure in any file jumps past this
            // line to the error log.
            instance.logger.log(Log.DEBUG, "基础配置加载成功. 产品数 = ${propertiesHolder.propertiesMap.size}")

            // 加载设备通信协议
            loadCommunicatorProperties(propertiesHolder)

        } catch (e: Throwable) {
            // Catching Throwable means even errors from malformed JSON do not escape the pool
            // thread. The remaining device files and loadCommunicatorProperties are skipped, but
            // the callback below still runs.
            instance.logger.log(Log.ERROR, "基础配置解析失败", e)
        }
        // The callback is optional. The finally clears the flag even if the callback throws, so a
        // later load call can start a new run.
        try {
            callback?.onLoadComplete(propertiesHolder)
        } finally {
            synchronized(this) {
                isLoading = false
            }
        }
    }

    /**
     * 加载设备通信协议
     */
    @Throws(IOException::class)
    abstract fun loadCommunicatorProperties(propertiesHolder: PropertiesHolder)

    /**
     * 创建一个属性配置项的新实例
     */
    abstract fun newProperties(): T

    /**
     * 解析基础信息
     */
    private fun parseBasicInfo(properties: T, root: JsonObject) {
        // model, category, protocolType and series are required, and a missing one aborts the
        // whole load. officialModel falls back to model when it is absent or empty: with
        // {"model":"X"} and no officialModel, officialModel becomes "X".
        properties.model = root["model"].asString
        root["productCode"]?.let {
            properties.productCode = it.asString
        }
        properties.officialModel = root["officialModel"]?.asString ?: ""
        if (properties.officialModel.isEmpty()){
            properties.officialModel = properties.model
        }
        properties.category = root["category"].asInt
        properties.protocolType = root["protocolType"].asInt
        properties.series = root["series"].asInt
    }

    /**
     * 解析最低版本号
     */
    private fun parseMinVersions(property: Property, root: JsonObject) {
        // Requirements come from the object's firmwareRequirement array. putAll overwrites any
        // type already in minVersions with the newly read version.
        val minVersions = parseSparseStrings(root)
        property.minVersions.putAll(minVersions)
    }

    /**
     * 解析云台自身的固件信息
     */
    private fun parseFirmware(properties: T, root: JsonObject) {
        // If a firmware object is present, its cells array is required. keyboardMulti defaults to
        // false.
        root["firmware"]?.asJsonObject?.let { jsonObject ->
            properties.firmwareProperty.isKeyboardMultiFirmware = jsonObject["keyboardMulti"]?.asBoolean ?: false
            for (fwItemJsonElement in jsonObject["cells"].asJsonArray) {
                val fwItem = FirmwareProperty.Cell()
                val fwItemJsonObject = fwItemJsonElement.asJsonObject
                val type = fwItemJsonObject["type"].asInt
                // 适配键盘支持多固件的情况
                if (type == 7) {
                    properties.firmwareProperty.cells.put(Firmware.Type.KEYBOARD.value, fwItem)
                    if (properties.firmwareProperty.isKeyboardMultiFirmware) {
                        properties.firmwareProperty.cells.put(Firmware.Type.SONY.value, fwItem)
                        properties.firmwareProperty.cells.put(Firmware.Type.PANASONIC.value, fwItem)
                        properties.firmwareProperty.cells.put(Firmware.Type.CANON.value, fwItem)
                    }
                } else {
                    properties.firmwareProperty.cells.put(type, fwItem)
                }
                // The fields are filled after the cell was put into the map, which works because
                // the map holds the same object. Absent flags default to false, updateMode to -1,
                // and the two target addresses and needWaitSuccessCmdPush stay null.
                fwItem.readSupported = fwItemJsonObject["readSupported"]?.asBoolean ?: false
                fwItem.updateSupported = fwItemJsonObject["updateSupported"]?.asBoolean ?: false
                fwItem.upgradeMode = fwItemJsonObject["updateMode"]?.asInt ?: -1
                fwItem.readCmdTargetAddress = fwItemJsonObject["readCmdTargetAddress"]?.asInt
                fwItem.updateCmdTargetAddress = fwItemJsonObject["updateCmdTargetAddress"]?.asInt
                fwItem.needWaitSuccessCmdPush = fwItemJsonObject["needWaitSuccessCmdPush"]?.asBoolean
                fwItem.readBy0x26Supported = fwItemJsonObject["readBy0x26Supported"]?.asBoolean ?: false
            }
        }
    }

    /**
     * 解析电量信息
     */
    private fun parseElectricity(properties: T, root: JsonObject) {
        // The mere presence of electricity marks the feature as supported. batNum, format and
        // maxGrid overwrite the property's existing values only when present.
        root["electricity"]?.asJsonObject?.let { jsonObject ->
            properties.electricityProperty.supported = true
            parseMinVersions(properties.electricityProperty, jsonObject)
            jsonObject["batNum"]?.let {
                properties.electricityProperty.batteryNum = it.asInt
            }
            jsonObject["format"]?.let {
                properties.electricityProperty.format = it.asInt
            }
            jsonObject["maxGrid"]?.let {
                properties.electricityProperty.maxGrid = it.asInt
            }
        }

    }

    /**
     * 解析电机力矩信息
     */
    private fun parseStrength(properties: T, root: JsonObject) {
        root["strength"]?.asJsonObject?.let { jsonObject ->
            properties.motorStrengthProperty.supported = true
            // With no range or an empty range, the six defaults are used. Otherwise
            // comma-separated integers are written by index into the existing strengthRange array:
            // "-100, 100" becomes indexes 0 and 1 set to -100 and 100, with the rest left
            // unchanged.
            val rangeString = jsonObject["range"]?.asString
            var index = 0
            if (rangeString.isNullOrEmpty()) {
                properties.motorStrengthProperty.strengthRange = intArrayOf(-20000, 20000, -20000, 20000, -20000, 20000)
            } else {
                try {
                    for (item in rangeString.replace(" ", "").split(",")) {
                        properties.motorStrengthProperty.strengthRange[index++] = item.toInt()
                    }
                } catch (e: Exception) {
                    properties.motorStrengthProperty.strengthRange = intArrayOf(-20000, 20000, -20000, 20000, -20000, 20000)
                }
            }
            parseMinVersions(properties.motorStrengthProperty, jsonObject)
        }
    }

    /**
     * 解析自动力矩
     */
    private fun parseAutoStrength(properties: T, root: JsonObject) {
        // Without value or useCmd3E in the JSON, autoMotorValue becomes -1 and useCmd3E false.
        root["autoStrength"]?.asJsonObject?.let { jsonObject ->
            properties.autoMotorStrengthProperty.supported = true
            properties.autoMotorStrengthProperty.autoMotorValue = jsonObject["value"]?.asInt ?: -1
            properties.autoMotorStrengthProperty.useCmd3E = jsonObject["useCmd3E"]?.asBoolean ?: false
            parseMinVersions(properties.autoMotorStrengthProperty, jsonObject)
        }
    }

    /**
     * 解析云台支持的自定义力矩数量
     */
    private fun parseCustomStrength(properties: T, root: JsonObject) {
        // maxGear and customCount keep the property's existing values when absent. Presence of the
        // object alone marks custom strength as supported.
        root["customStrength"]?.asJsonObject?.let { jsonObject ->
            properties.customMotorStrengthProperty.supported = true
            jsonObject["maxGear"]?.let {
                properties.customMotorStrengthProperty.maxGear = it.asInt
            }
            jsonObject["customCount"]?.let {
                properties.customMotorStrengthProperty.customCount = it.asInt
            }
            parseMinVersions(properties.customMotorStrengthProperty, jsonObject)
        }
    }

    /**
     * 解析摇杆控制参数
     */
    private fun parseJoystickControl(properties: T, root: JsonObject) {
        // pitchSameAsVb2 defaults to false. The two timing values are read as longs and kept
        // unchanged when absent.
        root["joystickControl"]?.asJsonObject?.let { jsonObject ->
            properties.joystickControlProperty.supported = true
            properties.joystickControlProperty.pitchSameAsVb2 = jsonObject["pitchSameAsVb2"]?.asBoolean ?: false
            jsonObject["keepZeroSendingDuration"]?.let {
                properties.joystickControlProperty.keepZeroSendingDuration = it.asLong
            }
            jsonObject["transmitFrequency"]?.let {
                properties.joystickControlProperty.transmitFrequency = it.asLong
            }
        }
    }

    /**
     * Parses roll-axis joystick support: presence marks it supported, keepSendingTimes is read
     * when given, and firmware requirements are merged.
     */
    private fun parseJoystickRollControl(properties: T, root: JsonObject) {
        root["joystickRollControl"]?.asJsonObject?.let { jsonObject ->
            properties.joystickRollControlProperty.supported = true
            jsonObject["keepSendingTimes"]?.let {
                properties.joystickRollControlProperty.keepSendingTimes = it.asInt
            }
            parseMinVersions(properties.joystickRollControlProperty, jsonObject)
        }
    }

    /**
     * 摄影摄像连接设置
     */
    private fun parseCameraConnection(properties: T, root: JsonObject) {
        // Each array entry becomes one CameraBrand appended to cameraInfos, so a repeated brand id
        // yields a second entry. Brand id, camera id and camera name are required, while
        // firmwareType and the three minimum versions are optional.
        root["cameraConnection"]?.asJsonArray?.let { jsonArray ->
            jsonArray.forEach { jsonElement ->
                val jsonObject = jsonElement.asJsonObject
                val cameraBrand = CameraBrand(jsonObject["id"].asInt)
                jsonObject["firmwareType"]?.let {
                    cameraBrand.firmwareType = it.asInt
                }
                jsonObject["cameras"]?.asJsonArray?.forEach {
                    val cameraJsonObject = it.asJsonObject
                    val cameraModel = CameraInfo(cameraJsonObject["id"].asInt, cameraJsonObject["name"].asString)
                    cameraJsonObject["minGimbal"]?.asString?.let { version -> cameraModel.minGimbalVersion = version }
                    cameraJsonObject["minBluetooth"]?.asString?.let { version -> cameraModel.minBluetoothVersion = version }
                    cameraJsonObject["minKeyboard"]?.asString?.let { version -> cameraModel.minKeyboardVersion = version }
                    cameraBrand.cameras.add(cameraModel)
                }
                properties.cameraConnectionProperty.cameraInfos.add(cameraBrand)
            }
        }
    }

    /**
     * 设置设备数据包发送的目标地址
     */
    private fun parseCommTargetAddress(properties: T, root: JsonObject) {
        // id and address are required keys (a missing one aborts the load), but both are parsed as
        // hex with an optional 0x or 0X prefix. For example, id "0x0A" with address "1F" stores 10
        // mapped to 31. Empty strings are skipped, and text that is not valid hex is silently
        // ignored.
        root["commTargetAddress"]?.asJsonArray?.forEach {
            val jsonObject = it.asJsonObject
            val id = jsonObject["id"].asString
            val address = jsonObject["address"].asString
            if (!id.isNullOrEmpty() && !address.isNullOrEmpty()) {
                try {
                    val addrId = if (id.startsWith("0x") || id.startsWith("0X")) id.substring(2) else id
                    val addrVal = if (address.startsWith("0x") || address.startsWith("0X")) address.substring(2) else address
                    properties.commTargetAddressArray.put(addrId.toInt(16), addrVal.toInt(16))
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * 解析拨轮模式键
     */
    private fun parseModeKey(properties: T, root: JsonObject) {
        // Top-level firmwareRequirement entries act as defaults for every func entry. Combos are a
        // comma-separated list, with spaces removed and non-integer items ignored.
        root["modeKey"]?.asJsonObject?.let { jsonObject ->
            val funcFw = parseSparseStrings(jsonObject)
            jsonObject["combos"]?.asString?.let {
                for (comboStr in it.replace(" ", "").split(",")) {
                    comboStr.toIntOrNull()?.let { combo ->
                        properties.modeKeyConfigProperty.supportedCombos.add(combo)
                    }
                }
            }
            jsonObject["func"]?.asJsonArray?.forEach { func ->
                val funcJsonObject = func.asJsonObject
                val fw = parseSparseStrings(funcJsonObject)
                // Only types missing from the func entry are filled from the defaults. With
                // defaults {1:"1.0", 2:"2.0"} and a func requiring {1:"1.5"}, the result is
                // {1:"1.5", 2:"2.0"}.
                for (index in 0 until funcFw.size()) {
                    val key = funcFw.keyAt(index)
                    val value = funcFw.valueAt(index)
                    if (fw.get(key) == null) {
                        fw.put(key, value)
                    }
                }
                val property = Property()
                property.supported = true
                property.minVersions.putAll(fw)
                // Each func needs an integer value, which becomes its key in supportedValues.
                properties.modeKeyConfigProperty.supportedValues.put(funcJsonObject["value"].asInt, property)
            }
        }
    }

    /**
     * 解析自动旋转相关功能配置
     */
    private fun parseAutoRotation(properties: T, root: JsonObject) {
        // Only the presence of the sub-objects matters for timingTakePhoto and
        // takePhotoWaitDuration; each then gets its own firmware requirements.
        root["autoRotation"]?.asJsonObject?.let { jsonObject ->
            properties.autoRotationProperty.supported = true
            parseMinVersions(properties.autoRotationProperty, jsonObject)
            // 协议类型 1 和 0 为旧版
            properties.autoRotationProperty.legacy = properties.protocolType == 1 ||
                    properties.protocolType == 0
            jsonObject["timingTakePhoto"]?.asJsonObject?.let {
                properties.autoRotationProperty.timingTakePhoto.supported = true
                parseMinVersions(properties.autoRotationProperty.timingTakePhoto, it)
            }
            jsonObject["takePhotoWaitDuration"]?.asJsonObject?.let {
                properties.autoRotationProperty.takePhotoWaitDuration.supported = true
                parseMinVersions(properties.autoRotationProperty.takePhotoWaitDuration, it)
            }
        }
    }

    /**
     * 解析拍摄场景
     */
    private fun parseShootingScene(properties: T, root: JsonObject) {
        // The shootingScene object itself sets no supported flag; only its normal and custom
        // children do.
        root["shootingScene"]?.asJsonObject?.let { jsonObject ->
            jsonObject["normal"]?.asJsonObject?.let {
                properties.shootingSceneProperty.normal.supported = true
                parseMinVersions(properties.shootingSceneProperty.normal, it)
            }
            jsonObject["custom"]?.asJsonObject?.let {
                properties.shootingSceneProperty.custom.supported = true
                parseMinVersions(properties.shootingSceneProperty.custom, it)
            }
        }
    }

    /**
     * 解析下层app状态
     */
    private fun parseAppStatus(properties: T, root: JsonObject) {
        // The flags and supportMaxBytes overwrite existing values only when present; presence of
        // appStatusPush marks the feature supported.
        root["appStatusPush"]?.asJsonObject?.let { jsonObject ->
            properties.appStatusProperty.supported = true
            jsonObject["required"]?.let {
                properties.appStatusProperty.required = it.asBoolean
            }
            jsonObject["supportParse"]?.let {
                properties.appStatusProperty.supportParse = it.asBoolean
            }
            jsonObject["supportMaxBytes"]?.let {
                properties.appStatusProperty.supportMaxBytes = it.asInt
            }
        }
    }

    /**
     * 解析某些不常用的非必要属性
     */
    private fun parseProperty(root: JsonObject, property: Property, name: String) {
        // Used for the many optional properties read from a top-level key. A missing key leaves
        // the property untouched.
        root[name]?.asJsonObject?.let { jsonObject ->
            property.supported = true
            jsonObject["writeLimit"]?.let {
                property.writeLimit = it.asBoolean
            }
            parseMinVersions(property, jsonObject)
        }
        // For a PropertyGroup, the same key's items are also parsed. parseGroup returns at once
        // when the key is absent.
        if (property is PropertyGroup) parseGroup(root, property, name)
    }

    /**
     * 解析某些不常用的非必要属性分组
     */
    private fun parseGroup(root: JsonObject, group: PropertyGroup, name: String) {
        // Items inherit the group's firmware requirements for any type they do not list
        // themselves, as in parseModeKey. The group's writeLimit is not inherited; an item's
        // writeLimit is set only from its own JSON.
        root[name]?.asJsonObject?.let { jsonObject ->
            val minVersions1 = parseSparseStrings(jsonObject)
            jsonObject["items"]?.asJsonArray?.forEach {
                val itemJsonObject = it.asJsonObject
                val minVersions2 = parseSparseStrings(itemJsonObject)
                for (index in 0 until minVersions1.size()) {
                    val key = minVersions1.keyAt(index)
                    val value = minVersions1.valueAt(index)
                    if (minVersions2.get(key) == null) {
                        minVersions2.put(key, value)
                    }
                }
                val property = Property()
                property.supported = true
                property.minVersions.putAll(minVersions2)
                itemJsonObject["writeLimit"]?.let {
                    property.writeLimit = it.asBoolean
                }
                // Each item needs an integer value, which keys the item in supportedValues.
                group.supportedValues.put(itemJsonObject["value"].asInt, property)
            }
        }
    }

    /**
     * Reads firmwareRequirement into a map from firmware type to version string. A missing type is
     * stored under -1, a missing version as an empty string, and a repeated type keeps the last
     * entry. Without the array, the result is an empty SparseArray.
     */
    private fun parseSparseStrings(jsonObject: JsonObject): SparseArray<String> {
        val versions = SparseArray<String>()
        jsonObject["firmwareRequirement"]?.asJsonArray?.forEach {
            val fw = it.asJsonObject
            val type = fw["type"]?.asInt ?: -1
            val value = fw["version"]?.asString ?: ""
            versions.put(type, value)
        }
        return versions
    }

    /**
     * 属性配置加载完成回调
     */
    interface OnLoadCallback {

        /**
         * 属性配置加载完成
         *
         * @param data 属性配置集合
         */
        fun onLoadComplete(data: PropertiesHolder)
    }
}
