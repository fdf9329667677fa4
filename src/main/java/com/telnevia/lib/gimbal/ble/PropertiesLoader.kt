/*
 * Turns an XML properties document into a PropertiesHolder of per-model BLE gimbal capability
 * descriptions. load() reads the document with SAXReader and checks its header through
 * readHolderVersion. It then registers the UUID sets in the shared UuidInfoHolder and collects the
 * auto-shutdown reasons. After that it builds one BleProperties per gimbal element by running the
 * private load* helpers, each of which reads one optional child element. Most helpers mark a
 * Property as supported only when their element exists, and they fill its minVersions through
 * parseMinVersions. Any exception makes load() log the failure and return null, and the input
 * stream is closed in every case.
 */
package com.telnevia.lib.gimbal.ble

import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import androidx.core.util.putAll
import cn.wandersnail.commons.util.IOUtils
import cn.wandersnail.commons.util.Logger
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.CameraBrand
import com.telnevia.lib.gimbal.entity.CameraInfo
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.property.AutoShutReason
import com.telnevia.lib.gimbal.property.FirmwareProperty
import com.telnevia.lib.gimbal.property.PropertiesHolder
import com.telnevia.lib.gimbal.property.Property
import com.telnevia.lib.gimbal.property.PropertyGroup
import org.dom4j.Document
import org.dom4j.Element
import org.dom4j.Node
import org.dom4j.io.SAXReader
import org.xml.sax.InputSource
import java.io.InputStream
import java.io.StringReader
import java.util.UUID

/**
 * 属性加载器
 */
@Deprecated("废弃")
class PropertiesLoader {

    /**
     * Only the exact text "true" counts as true, so "TRUE" or "1" read as false. A missing or
     * empty attribute yields the default, so readBoolean("writeLimit") gives false when the
     * attribute is absent.
     */
    private fun Node.readBoolean(name: String, default: Boolean = false): Boolean {
        val str = this.valueOf("@$name")
        return if (str.isNotEmpty()) {
            str == "true"
        } else {
            default
        }
    }

    /**
     * The value is parsed as a double and then truncated, so an attribute of "3.7" reads as 3. A
     * missing attribute returns the default, which is -1 unless the caller passes another value.
     */
    private fun Node.readInt(name: String, default: Int = -1): Int {
        return readNumber(name, default.toDouble()).toInt()
    }

    /**
     * Works the same way as readInt but keeps a Long, so large duration values are not cut to 32
     * bits. It also goes through a double first.
     */
    private fun Node.readLong(name: String, default: Long = -1): Long {
        return readNumber(name, default.toDouble()).toLong()
    }

    /**
     * The attribute is checked for emptiness first so that an absent attribute returns the
     * caller's default. The XPath number conversion is only applied when text is present.
     */
    private fun Node.readNumber(name: String, default: Double = -1.0): Number {
        val str = this.valueOf("@$name")
        return if (str.isNotEmpty()) {
            this.numberValueOf("@$name")
        } else {
            default
        }
    }

    /**
     * Only direct children named firmwareRequirement are read, and nested levels are ignored. Each
     * one maps its type attribute to its version string. If two requirements share a type, the
     * later put overwrites the earlier one. A requirement without a type is stored under key -1.
     */
    private fun parseMinVersions(element: Element): SparseArray<String> {
        val result = SparseArray<String>()
        val itr = element.elementIterator()
        while (itr.hasNext()) {
            val childElem = itr.next()
            if (childElem.name == "firmwareRequirement") {
                result.put(childElem.readInt("type"), childElem.valueOf("@version"))
            }
        }
        return result
    }

    /**
     * Merges into the property's existing minVersions instead of replacing them, so entries
     * already present stay unless a type key is repeated.
     */
    private fun loadMinVersions(property: Property, element: Element) {
        property.minVersions.putAll(parseMinVersions(element))
    }

    /**
     * legacy is derived from protocolType, so loadModelInfo must run before this for the same
     * BleProperties. Otherwise protocolType still holds whatever BleProperties starts with.
     */
    private fun loadAutoRotation(element: Element, properties: BleProperties) {
        val autoRotationElem = element.element("autoRotation") ?: return
        properties.autoRotationProperty.supported = true
        loadMinVersions(properties.autoRotationProperty, autoRotationElem)
        properties.autoRotationProperty.legacy =
            properties.protocolType == 1 || properties.protocolType == 0

        // timingTakePhoto
        val timingPhotoElem = autoRotationElem.element("timingTakePhoto")
        if (timingPhotoElem != null) {
            properties.autoRotationProperty.timingTakePhoto.supported = true
            loadMinVersions(properties.autoRotationProperty.timingTakePhoto, timingPhotoElem)
        }

        // takePhotoWaitDuration
        val takePhotoWaitDurationElem = autoRotationElem.element("takePhotoWaitDuration")
        if (takePhotoWaitDurationElem != null) {
            properties.autoRotationProperty.takePhotoWaitDuration.supported = true
            loadMinVersions(
                properties.autoRotationProperty.takePhotoWaitDuration,
                takePhotoWaitDurationElem
            )
        }
    }

    private fun loadAutoMotorStrength(element: Element, properties: BleProperties) {
        // Both attributes fall back to readInt's -1 and readBoolean's false when they are missing.
        val strengthElem = element.element("autoStrength") ?: return
        properties.autoMotorStrengthProperty.supported = true
        properties.autoMotorStrengthProperty.autoMotorValue = strengthElem.readInt("value")
        properties.autoMotorStrengthProperty.useCmd3E = strengthElem.readBoolean("useCmd3E")
        loadMinVersions(properties.autoMotorStrengthProperty, strengthElem)
    }

    private fun loadCameraConnection(element: Element, properties: BleProperties) {
        // Each brand is appended to cameraInfos in document order, and every camera goes into that
        // brand's list. Children with other names are skipped at both levels.
        val cameraConnectionElem = element.element("cameraConnection") ?: return
        val itr = cameraConnectionElem.elementIterator()
        while (itr.hasNext()) {
            val elem = itr.next()
            if (elem.name == "brand") {
                val brand = CameraBrand(elem.readInt("id"))
                // firmwareType is assigned only when the attribute is present. Otherwise the value
                // CameraBrand was constructed with is kept, instead of being overwritten with -1.
                if (elem.valueOf("@firmwareType").isNotEmpty()) {
                    brand.firmwareType = elem.readInt("firmwareType")
                }
                val itr2 = elem.elementIterator()
                while (itr2.hasNext()) {
                    val elem2 = itr2.next()
                    if (elem2.name == "camera") {
                        val name = elem2.valueOf("@name")
                        val idx = elem2.readInt("id")
                        val cameraInfo = CameraInfo(idx, name)
                        // The three minimum versions are copied as raw strings and are not parsed
                        // here. An absent attribute gives whatever string valueOf returns for it.
                        cameraInfo.minGimbalVersion = elem2.valueOf("@minGimbal")
                        cameraInfo.minBluetoothVersion = elem2.valueOf("@minBluetooth")
                        cameraInfo.minKeyboardVersion = elem2.valueOf("@minKeyboard")
                        brand.cameras.add(cameraInfo)
                    }
                }
                properties.cameraConnectionProperty.cameraInfos.add(brand)
            }
        }
    }

    private fun loadCommTargetAddress(element: Element, properties: BleProperties) {
        // Each child maps its id attribute to its text, both read as hexadecimal. For example,
        // id="0x0A" with text "0x1F" stores 10 -> 31. A child with an empty id or text, or with a
        // value that does not parse, is skipped silently, and the remaining children are still
        // processed.
        val element = element.element("commTargetAddress") ?: return
        val itr = element.elementIterator()
        while (itr.hasNext()) {
            val elem = itr.next()
            val id = elem.valueOf("@id")
            val data = elem.text
            if (!id.isNullOrEmpty() && !data.isNullOrEmpty()) {
                try {
                    // 去掉0x前缀后按十六进制解析
                    var idValue = id
                    if (idValue.startsWith("0x") || idValue.startsWith("0X")) {
                        idValue = idValue.substring(2)
                    }
                    var dataValue = data
                    if (dataValue.startsWith("0x") || dataValue.startsWith("0X")) {
                        dataValue = dataValue.substring(2)
                    }
                    // A repeated id overwrites the earlier target address.
                    properties.commTargetAddressArray.put(idValue.toInt(16), dataValue.toInt(16))
                } catch (_: Exception) {
                }
            }
        }
        Logger.d("Prop", "commTargetAddressArray = ${properties.commTargetAddressArray}")
    }

    private fun loadCustomStrength(element: Element, properties: BleProperties) {
        // maxGear and customCount become -1 when their attributes are missing.
        val strengthElem = element.element("customStrength") ?: return
        properties.customMotorStrengthProperty.supported = true
        properties.customMotorStrengthProperty.maxGear = strengthElem.readInt("maxGear")
        properties.customMotorStrengthProperty.customCount = strengthElem.readInt("customCount")
        loadMinVersions(properties.customMotorStrengthProperty, strengthElem)
    }

    private fun loadElectricity(element: Element, properties: BleProperties) {
        val electrElem = element.element("electricity") ?: return
        properties.electricityProperty.supported = true
        loadMinVersions(properties.electricityProperty, electrElem)
        // When the attributes are missing, the battery count defaults to 2 and the format to 1,
        // not to -1.
        properties.electricityProperty.batteryNum = electrElem.readInt("batNum", 2)
        properties.electricityProperty.format = electrElem.readInt("format", 1)
    }

    /**
     * This is the generic handler for a single on/off feature. If the tag is present, the feature
     * becomes supported, writeLimit is read (false when absent), and minVersions are filled from
     * the tag's firmwareRequirement children.
     */
    private fun loadFeature(element: Element, property: Property, tag: String) {
        val featureElement = element.element(tag) ?: return
        property.supported = true
        property.writeLimit = featureElement.readBoolean("writeLimit")
        loadMinVersions(property, featureElement)
    }

    /**
     * The parent tag's firmwareRequirements act as fallbacks for every item child. For example,
     * with parent {1:"1.2", 2:"2.0"} and item {1:"1.5"}, the item ends up with {1:"1.5", 2:"2.0"}.
     * Each item becomes its own supported Property, keyed by its value attribute in
     * supportedValues. The parent tag itself does not set a supported flag on the group.
     */
    private fun loadFeature(element: Element, group: PropertyGroup, tag: String) {
        val featureElement = element.element(tag) ?: return
        val minVersions = parseMinVersions(featureElement)
        val itr = featureElement.elementIterator()
        while (itr.hasNext()) {
            val element = itr.next()
            if (element.name == "item") {
                val minVersions2 = parseMinVersions(element)
                // 用总的补充一下
                for (i in 0 until minVersions.size()) {
                    val typeId = minVersions.keyAt(i)
                    val version = minVersions.valueAt(i)
                    if (minVersions2.get(typeId) == null) {
                        minVersions2.put(typeId, version)
                    }
                }
                val property = Property()
                property.supported = true
                property.writeLimit = element.readBoolean("writeLimit")
                property.minVersions.putAll(minVersions2)
                group.supportedValues.put(element.readInt("value"), property)
            }
        }
    }

    /**
     * Every child element becomes a Cell, whatever its name, and is keyed by its type. The Cell is
     * put into the map before its fields are set. This works because the map holds the same object
     * that is then filled in.
     */
    private fun loadFirmwares(element: Element, properties: BleProperties) {
        val element = element.element("firmwares") ?: return
        properties.firmwareProperty.isKeyboardMultiFirmware = element.readBoolean("keyboardMulti")
        val cells = properties.firmwareProperty.cells
        val itr = element.elementIterator()
        while (itr.hasNext()) {
            val elem = itr.next()
            val cell = FirmwareProperty.Cell()
            // type
            val type = elem.readInt("type")
            // A type of 7 is stored under the KEYBOARD slot. When keyboardMulti is true, the same
            // Cell object is also stored under SONY, PANASONIC and CANON, so all four slots share
            // one configuration.
            if (type == 7) {
                // 键盘对应多种固件
                cells.put(Firmware.Type.KEYBOARD.value, cell)
                if (properties.firmwareProperty.isKeyboardMultiFirmware) {
                    cells.put(Firmware.Type.SONY.value, cell)
                    cells.put(Firmware.Type.PANASONIC.value, cell)
                    cells.put(Firmware.Type.CANON.value, cell)
                }
            } else {
                cells.put(type, cell)
            }
            // readSupported
            cell.readSupported = elem.readBoolean("readSupported")
            // updateSupported
            cell.updateSupported = elem.readBoolean("updateSupported")
            // updateMode
            cell.upgradeMode = elem.readInt("updateMode")
            // readCmdTargetAddress
            if (!elem.valueOf("@readCmdTargetAddress").isNullOrEmpty()) {
                // The two target addresses are assigned only when their attributes are present, so
                // the Cell keeps its own initial values otherwise. readInt is not used here
                // because its -1 default would replace that value.
                cell.readCmdTargetAddress =
                    elem.numberValueOf("@readCmdTargetAddress").toInt()
            }
            // updateCmdTargetAddress
            if (!elem.valueOf("@updateCmdTargetAddress").isNullOrEmpty()) {
                cell.updateCmdTargetAddress =
                    elem.numberValueOf("@updateCmdTargetAddress").toInt()
            }
            // needWaitSuccessCmdPush
            val needWaitCmdProp = elem.valueOf("@needWaitSuccessCmdPush")
            // needWaitSuccessCmdPush also keeps the Cell's own value when absent, unlike
            // readSupported and the other flags, which become false when absent.
            if (!needWaitCmdProp.isNullOrEmpty()) {
                cell.needWaitSuccessCmdPush = needWaitCmdProp == "true"
            }
            cell.readBy0x26Supported = elem.readBoolean("readBy0x26Supported")
        }
    }

    private fun loadJoystickControl(element: Element, properties: BleProperties) {
        // Both timing values fall back to 0 instead of -1 when they are missing. pitchSameAsVb2
        // falls back to false.
        val joystickElem = element.element("joystickControl") ?: return
        properties.joystickControlProperty.supported = true
        properties.joystickControlProperty.pitchSameAsVb2 = joystickElem.readBoolean("pitchSameAsVb2")
        properties.joystickControlProperty.keepZeroSendingDuration =
            joystickElem.readLong("keepZeroSendingDuration", 0L)
        properties.joystickControlProperty.transmitFrequency =
            joystickElem.readLong("transmitFrequency", 0L)
    }

    private fun loadJoystickRollControl(element: Element, properties: BleProperties) {
        // keepSendingTimes becomes -1 when the attribute is missing.
        val elem = element.element("joystickRollControl") ?: return
        properties.joystickRollControlProperty.supported = true
        properties.joystickRollControlProperty.keepSendingTimes = elem.readInt("keepSendingTimes")
        loadMinVersions(properties.joystickRollControlProperty, elem)
    }

    /**
     * The parent's firmwareRequirements fill in any type a fun child lacks, in the same way as the
     * group form of loadFeature. For example, parent {3:"1.0"} and a fun with no requirements
     * gives that fun {3:"1.0"}.
     */
    private fun loadModeKey(element: Element, properties: BleProperties) {
        val modeKeyElement = element.element("modeKey") ?: return
        // 父节点的minVersions
        val minVersions = parseMinVersions(modeKeyElement)
        val itr = modeKeyElement.elementIterator()
        while (itr.hasNext()) {
            val element = itr.next()
            if (element.name == "fun") {
                val minVersions2 = parseMinVersions(element)
                // 用父节点的补充一下
                for (i in 0 until minVersions.size()) {
                    val typeId = minVersions.keyAt(i)
                    val version = minVersions.valueAt(i)
                    if (minVersions2.get(typeId) == null) {
                        minVersions2.put(typeId, version)
                    }
                }
                val property = Property()
                property.supported = true
                property.minVersions.putAll(minVersions2)
                properties.modeKeyConfigProperty.supportedValues.put(element.readInt("value"), property)
            } else if (element.name == "combos") {
                // nums is a comma list. Spaces are stripped first and entries that are not
                // integers are dropped, so " 1, 2,x" adds 1 and 2. The values are appended to
                // supportedCombos, and a second combos element adds more values instead of
                // replacing the first.
                val nums = element.valueOf("@nums")
                nums?.apply {
                    val strs = replace(" ".toRegex(), "").split(",".toRegex()).toTypedArray()
                    for (str in strs) {
                        str.toIntOrNull()?.also { num ->
                            properties.modeKeyConfigProperty.supportedCombos.add(num)
                        }
                    }
                }
            }
        }
    }

    private fun loadShootingScene(element: Element, properties: BleProperties) {
        // normal and custom are independent. Each is marked supported only when its own child
        // element is present, and having shootingScene alone enables neither of them.
        val sceneElem = element.element("shootingScene") ?: return
        val normalElem = sceneElem.element("normal")
        if (normalElem != null) {
            properties.shootingSceneProperty.normal.supported = true
            loadMinVersions(properties.shootingSceneProperty.normal, normalElem)
        }
        val customElem = sceneElem.element("custom")
        if (customElem != null) {
            properties.shootingSceneProperty.custom.supported = true
            loadMinVersions(properties.shootingSceneProperty.custom, customElem)
        }
    }

    private fun loadMotorStrength(element: Element, properties: BleProperties) {
        val strengthElem = element.element("strength") ?: return
        properties.motorStrengthProperty.supported = true
        // range is a comma list of up to six integers that are written in order into the existing
        // strengthRange array. An empty attribute, or any parse or index failure, replaces the
        // whole array with six values alternating -20000 and 20000. If the list has fewer than six
        // entries, the later slots keep their previous values.
        val range = strengthElem.valueOf("@range")
        if (range.isEmpty()) {
            properties.motorStrengthProperty.strengthRange = intArrayOf(
                -20000, 20000,
                -20000, 20000,
                -20000, 20000
            )
        } else {
            try {
                val strs = range.replace(" ".toRegex(), "").split(",".toRegex()).toTypedArray()
                val rangeArray = properties.motorStrengthProperty.strengthRange
                for (i in strs.indices) {
                    rangeArray[i] = strs[i].toInt()
                }
            } catch (e: Exception) {
                properties.motorStrengthProperty.strengthRange = intArrayOf(
                    -20000, 20000,
                    -20000, 20000,
                    -20000, 20000
                )
            }
        }
        loadMinVersions(properties.motorStrengthProperty, strengthElem)
    }

    /**
     * This has to run first for each gimbal. It sets protocolType, which loadAutoRotation reads,
     * and model, which becomes the key in the result map.
     */
    private fun loadModelInfo(properties: BleProperties, element: Element) {
        properties.model = element.valueOf("@model")
        // Regexes are appended, not assigned, and only when non-empty. BleProperties starts fresh
        // for each gimbal, so each list ends up holding at most this one pattern.
        element.valueOf("@bleNameRegex").takeIf { it.isNotEmpty() }?.let { properties.bleNameRegex.add(it) }
        element.valueOf("@otaNameRegex").takeIf { it.isNotEmpty() }?.let { properties.otaNameRegex.add(it) }
        val officialModel = element.valueOf("@officialModel")
        // When officialModel is absent it falls back to model.
        properties.officialModel =
            if (officialModel.isEmpty()) properties.model else officialModel
        properties.category = element.readInt("category")
        properties.uuidType = element.readInt("uuidType")
        properties.protocolType =
            element.readInt("protocolType")
        properties.series = element.readInt("series")
        properties.useAutoConnect = element.readBoolean("useAutoConnect")
    }

    private fun loadUuidInfos(doc: Document) {
        // The uuidInfos node is required. If it is missing, the cast fails and the whole load()
        // returns null.
        val baseElem = doc.selectSingleNode("//props//uuidInfos") as Element
        val itr = baseElem.elementIterator()
        while (itr.hasNext()) {
            val element = itr.next()
            val uuidInfo = UuidInfo()
            uuidInfo.type = element.readInt("type")
            uuidInfo.desc = element.valueOf("@desc")

            // Each UUID is set only when its element exists and has text. Malformed UUID text
            // makes UUID.fromString throw, which aborts the whole load.
            element.element("notifyService")?.text.let {
                if(!it.isNullOrEmpty()) {
                    uuidInfo.notifyService = UUID.fromString(it)
                }
            }
            element.element("writeService")?.text.let {
                if(!it.isNullOrEmpty()) {
                    uuidInfo.writeService = UUID.fromString(it)
                }
            }
            element.element("notifyCharc")?.text.let {
                if(!it.isNullOrEmpty()) {
                    uuidInfo.notifyCharc = UUID.fromString(it)
                }
            }
            element.element("writeCharc")?.text.let {
                if(!it.isNullOrEmpty()) {
                    uuidInfo.writeCharc = UUID.fromString(it)
                }
            }
            element.element("indicateService")?.text.let {
                if(!it.isNullOrEmpty()) {
                    uuidInfo.indicateService = UUID.fromString(it)
                }
            }
            element.element("indicateCharc")?.text.let {
                if(!it.isNullOrEmpty()) {
                    uuidInfo.indicateCharc = UUID.fromString(it)
                }
            }

            // UuidInfoHolder is shared state outside the returned holder. Entries stay registered
            // even if a later step makes load() return null, and an entry with an equal key()
            // replaces the earlier one.
            UuidInfoHolder.infos().put(uuidInfo.key(), uuidInfo)
        }
    }

    private fun loadAppStatus(element: Element, properties: BleProperties) {
        val appStatusPush = element.element("appStatusPush") ?: return
        properties.appStatusProperty.supported = true
        // required defaults to true when the attribute is missing, but supported is set only when
        // appStatusPush exists.
        properties.appStatusProperty.required =
            appStatusPush.readBoolean("required", true)
        properties.appStatusProperty.supportMaxBytes = appStatusPush.readInt("supportMaxBytes", -1)
    }

    /**
     * The ver, configType and loaderVer nodes must all exist and hold integer text, or an
     * exception rejects the document. configType must be 0. loaderVer may be at most
     * maxLoaderVersion, so 26 is accepted and 27 is rejected. The returned number is the
     * document's own version.
     */
    private fun readHolderVersion(doc: Document): Int {
        val verElem = doc.selectSingleNode("//props//ver")
        val configType = doc.selectSingleNode("//props//configType")
        val loaderVersion = doc.selectSingleNode("//props//loaderVer")
        if (verElem == null || configType == null || loaderVersion == null || TextUtils.isEmpty(
                configType.text
            ) || TextUtils.isEmpty(verElem.text) || TextUtils.isEmpty(loaderVersion.text)
        ) {
            throw Exception("properties file format error")
        }
        val verNum = verElem.text.toIntOrNull() ?: throw Exception("properties file format error")
        val configTypeNum = configType.text.toIntOrNull() ?: throw Exception("properties file format error")
        val loaderVerNum = loaderVersion.text.toIntOrNull() ?: throw Exception("properties file format error")

        // 得满足配置类型和loader类型
        if (configTypeNum != 0) {
            throw Exception("properties type does not match")
        }
        if (loaderVerNum > maxLoaderVersion) {
            throw Exception("PropertiesLoader version is too low")
        }
        return verNum
    }

    /**
     * Returns null on any failure, whether from parsing, the header checks or a bad value inside a
     * gimbal. Callers therefore get either a complete holder or nothing.
     */
    fun load(input: InputStream): PropertiesHolder? {
        return try {
            val reader = SAXReader()
            reader.encoding = "utf-8"
            // 不解析外部实体
            reader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
            val doc = reader.read(input)
            val holder = PropertiesHolder()
            // 版本号
            holder.version = readHolderVersion(doc)

            // 加载uuidinfo
            loadUuidInfos(doc)

            // 加载自动关机原因
            loadAutoShutdownReasons(doc, holder)

            // The map is keyed by model. If two gimbal elements share a model, the later one
            // replaces the earlier one.
            val map = HashMap<String, BleProperties>()
            // 加载gimbal节点
            for (obj in doc.selectNodes("//props//gimbal")) {
                val properties = BleProperties()
                val element = obj as Element
                // 先加载modelinfo
                loadModelInfo(properties, element)

                // 固件
                loadFirmwares(element, properties)
                loadMotorStrength(element, properties)
                loadAutoMotorStrength(element, properties)
                loadCustomStrength(element, properties)
                loadJoystickControl(element, properties)
                loadJoystickRollControl(element, properties)
                // followMode
                loadFeature(element, properties.followModeProperty, "followMode")
                // followSpeed
                loadFeature(element, properties.followSpeedProperty, "followSpeed")
                // joystickSetting
                loadFeature(element, properties.joystickSettingProperty, "joystickSetting")
                // cameraConnection
                loadCameraConnection(element, properties)
                // triggerKey
                loadFeature(element, properties.triggerKeyConfigProperty, "triggerKey")
                // gimbalModePowerOn
                loadFeature(
                    element,
                    properties.gimbalModePowerOnProperty,
                    "gimbalModePowerOn"
                )
                // modeKey
                loadModeKey(element, properties)
                // autoRotation
                loadAutoRotation(element, properties)
                // shootingScene
                loadShootingScene(element, properties)
                // horizontalCalibration
                loadFeature(
                    element, properties.horizontalCalibrationProperty,
                    "horizontalCalibration"
                )
                // timelapsePath
                loadFeature(element, properties.timelapsePathProperty, "timelapsePath")
                // rotateSpecifiedAngle
                loadFeature(
                    element,
                    properties.rotateSpecifiedAngleProperty,
                    "rotateSpecifiedAngle"
                )
                // followSetting
                loadFeature(element, properties.followSettingProperty, "followSetting")
                // defaultModeGimbalPowerOn
                loadFeature(
                    element,
                    properties.defaultModeGimbalPowerOnProperty,
                    "defaultModeGimbalPowerOn"
                )
                // autoSceneProperty
                loadFeature(element, properties.autoSceneProperty, "autoSceneProperty")
                // inceptionMode
                loadFeature(element, properties.inceptionModeProperty, "inceptionMode")
                // selfieMode
                loadFeature(element, properties.selfieModeProperty, "selfieMode")
                // verticalPhotoMode
                loadFeature(
                    element,
                    properties.verticalPhotoModeProperty,
                    "verticalPhotoMode"
                )
                // usbCtrlCamera
                loadFeature(
                    element,
                    properties.usbCtrlCameraProperty,
                    "usbCtrlCamera"
                )
                // timelapsePath2
                loadFeature(
                    element,
                    properties.timelapsePath2Property,
                    "timelapsePath2"
                )
                // panoramicShooting
                loadFeature(
                    element,
                    properties.panoramicShootingProperty,
                    "panoramicShooting"
                )
                // gyroCalibration
                loadFeature(
                    element,
                    properties.gyroCalibrationProperty,
                    "gyroCalibration"
                )
                // motorStrengthSelfAdaption
                loadFeature(
                    element,
                    properties.motorStrengthSelfAdaptionProperty,
                    "motorStrengthSelfAdaption"
                )
                // triggerKey2SingleClick
                loadFeature(
                    element,
                    properties.triggerKey2SingleClickProperty,
                    "triggerKey2SingleClick"
                )
                // triggerKey2DoubleClick
                loadFeature(
                    element,
                    properties.triggerKey2DoubleClickProperty,
                    "triggerKey2DoubleClick"
                )
                // triggerKey2LongPress
                loadFeature(
                    element,
                    properties.triggerKey2LongPressProperty,
                    "triggerKey2LongPress"
                )
                // rollerSetting
                loadFeature(
                    element,
                    properties.rollerSettingProperty,
                    "rollerSetting"
                )
                // dialWheelCtrl
                loadFeature(
                    element,
                    properties.dialWheelCtrlProperty,
                    "dialWheelCtrl"
                )
                // markABCDurationSetting
                loadFeature(
                    element,
                    properties.markABCDurationSettingProperty,
                    "markABCDurationSetting"
                )

                // The electricity, app status and target address sections are read last. No other
                // loader here depends on them.
                loadElectricity(element, properties)
                loadAppStatus(element, properties)
                loadCommTargetAddress(element, properties)
                map[properties.model] = properties
            }
            // Copies into the holder's existing propertiesMap, and this happens only after every
            // gimbal has parsed. A failure partway through therefore never leaves a partially
            // filled holder behind.
            holder.propertiesMap.putAll(map)
            Gimbal.instance.logger.log(
                Log.DEBUG,
                "properties file load succeeded. version = ${holder.version}"
            )
            holder
        } catch (e: Exception) {
            Gimbal.instance.logger.log(Log.ERROR, "properties file parsing failed", e)
            null
        } finally {
            // The stream is closed in the finally block on both success and failure, so callers
            // must not reuse it after load().
            IOUtils.close(input)
        }
    }

    /**
     * The section is optional, and when it is missing the holder keeps no reasons. Each child
     * becomes an AutoShutReason keyed by its code attribute, with -1 when the attribute is absent.
     * The description attributes are copied as plain strings.
     */
    private fun loadAutoShutdownReasons(doc: Document, holder: PropertiesHolder) {
        val baseElem = doc.selectSingleNode("//props//autoShutdownReason")
        if (baseElem is Element) {
            val itr = baseElem.elementIterator()
            while (itr.hasNext()) {
                val element = itr.next()
                val code = element.readInt("code")
                val reason = AutoShutReason().apply { this.code = code }
                reason.descriptionCn = element.valueOf("@descriptionCn")
                reason.descriptionEn = element.valueOf("@descriptionEn")
                holder.autoShutdownReasons.put(reason.code, reason)
            }
        }
    }

    companion object {
        /**
         * This is the highest loaderVer value readHolderVersion accepts. A document declaring a
         * larger number is rejected.
         */
        private const val maxLoaderVersion = 26
    }
}
