/*
 * Loads BLE settings from the bundled asset gimbal-ble-properties.json. It first fills the shared
 * UuidHelper.uuidInfos table from the "uuidInfos" array, then walks "devices": for each model
 * whose entry in the holder's propertiesMap is a BleProperties, it adds that model's name patterns
 * and connection options. Models with no entry, or whose entry is not BLE properties, are skipped.
 * The communicator's callback, if set, receives the holder only after every device has been
 * processed.
 */
package com.telnevia.lib.gimbal.ble

import android.content.Context

import com.telnevia.lib.gimbal.property.AbstractPropertiesLoader
import com.telnevia.lib.gimbal.property.PropertiesHolder

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.InputStreamReader
import java.util.UUID

class BlePropertiesLoader(context: Context, private val communicator: BleCommunicator) : AbstractPropertiesLoader<BleProperties>(context) {
    override fun newProperties() = BleProperties()

    override fun loadCommunicatorProperties(holder: PropertiesHolder) {
        // use closes the asset stream even when parsing throws. If a required key such as
        // "devices", "model" or "uuidType" is missing, its accessor is called on a null element
        // and throws, so the load stops before the callback is reached.
        context.assets.open("gimbal-ble-properties.json").use { `is` ->
            val root = JsonParser.parseReader(InputStreamReader(`is`)).asJsonObject
            //解析UUID信息
            parseUuidInfos(root)
            val devices = root["devices"].asJsonArray
            devices.forEach {
                val obj = it.asJsonObject
                val model = obj["model"].asString
                //以model为key找出所有支持BLE的属性集
                val properties = holder.propertiesMap[model]
                if (properties is BleProperties) {
                    // The pattern field may be a single string or an array. Either way, entries
                    // are appended to the existing list rather than replacing it.
                    obj["bleNameRegex"]?.let { elem ->
                        if (elem.isJsonArray) {
                            elem.asJsonArray.forEach { item ->
                                properties.bleNameRegex.add(item.asString)
                            }
                        } else {
                            properties.bleNameRegex.add(elem.asString)
                        }
                    }
                    properties.uuidType = obj["uuidType"].asInt
                    obj["otaNameRegex"]?.let { elem ->
                        if (elem.isJsonArray) {
                            elem.asJsonArray.forEach { item ->
                                properties.otaNameRegex.add(item.asString)
                            }
                        } else {
                            properties.otaNameRegex.add(elem.asString)
                        }
                    }
                    // Optional fields fall back to fixed defaults: auto-connect off, MTU support
                    // off, maxPackageSize -1 and transport 0.
                    properties.useAutoConnect = obj["useAutoConnect"]?.asBoolean ?: false
                    properties.supportMTU = obj["supportMTU"]?.asBoolean ?: false
                    properties.maxPackageSize = obj["maxPackageSize"]?.asInt ?: -1
                    properties.transport = obj["transport"]?.asInt ?: 0
                }
            }
            communicator.callback?.onPropertiesLoaded(holder)
        }
    }

    /**
     * Builds one UuidInfo per entry of "uuidInfos" and stores it in UuidHelper.uuidInfos under its
     * type. A key that is present with a JSON null value is treated the same as an absent key.
     */
    private fun parseUuidInfos(root: JsonObject) {
        val uuidInfos = root["uuidInfos"].asJsonArray
        uuidInfos.forEach {
            val info = UuidInfo()
            val obj = it.asJsonObject
            info.type = obj["type"].asInt
            info.description = obj["description"].asString
            val service = obj["service"] //通用UUID
            val notifyService = obj["notifyService"] //接收通知的服务UUID
            val notifyCharc = obj["notifyCharc"] //接收通知的特性UUID
            val writeService = obj["writeService"] //发送数据的服务UUID
            val writeCharc = obj["writeCharc"] //发送数据的特性UUID
            val indicateService = obj["indicateService"]
            val indicateCharc = obj["indicateCharc"]

            // Each of the notify, write and indicate services uses its own key first and falls
            // back to the shared "service" key; with neither, the field keeps its UuidInfo
            // default. Example: an entry with only "service" gets that UUID for all three
            // services.
            if (notifyService != null && !notifyService.isJsonNull) {
                info.notifyService = UUID.fromString(notifyService.asString)
            } else if (service != null && !service.isJsonNull) {
                info.notifyService = UUID.fromString(service.asString)
            }
            if (writeService != null && !writeService.isJsonNull) {
                info.writeService = UUID.fromString(writeService.asString)
            } else if (service != null && !service.isJsonNull) {
                info.writeService = UUID.fromString(service.asString)
            }
            if (indicateService != null && !indicateService.isJsonNull) {
                info.indicateService = UUID.fromString(indicateService.asString)
            } else if (service != null && !service.isJsonNull) {
                info.indicateService = UUID.fromString(service.asString)
            }
            // Characteristic UUIDs have no fallback. UUID.fromString throws
            // IllegalArgumentException on a malformed string, which aborts the whole load.
            if (notifyCharc != null && !notifyCharc.isJsonNull) {
                info.notifyCharc = UUID.fromString(notifyCharc.asString)
            }
            if (writeCharc != null && !writeCharc.isJsonNull) {
                info.writeCharc = UUID.fromString(writeCharc.asString)
            }
            if (indicateCharc != null && !indicateCharc.isJsonNull) {
                info.indicateCharc = UUID.fromString(indicateCharc.asString)
            }
            UuidHelper.uuidInfos.put(info.type, info)
        }
    }
}
