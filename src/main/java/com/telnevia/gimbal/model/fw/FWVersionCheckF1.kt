/*
 * Checks the cloud for newer firmware for one device. It first polls the device cache until every
 * readable firmware cell has a local version, or about a second passes, and records each local
 * version in GimbalModule's firmwareVersions. It then fetches the model's FWPACKAGE entry, whose
 * remark JSON parse walks entry by entry, downloading each image to record its size and MD5 as the
 * remote version. When firmwareVersions reports something new, the stored callback fires once and
 * an EventBus event is posted.
 */
package com.telnevia.gimbal.model.fw

import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.http.callback.RequestCallback

import com.alibaba.fastjson.JSON
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.util.HttpUtil
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Firmware

import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayInputStream

import okhttp3.ResponseBody

import retrofit2.Response

import org.greenrobot.eventbus.EventBus

/**
 * 检查mini,m2p,m3p,vb固件在线版本
 */
class FWVersionCheckF1(val device: BleDevice): IFirmwareNewVersionChecker {
    /**
     * Set by check and read from parse's background thread; cleared after the first firing so the
     * caller hears about new firmware at most once per check.
     */
    private var hasNewCallback: ((Firmware.Type) -> Unit)? = null
    override fun check(hasNewCallback: (Firmware.Type) -> Unit) {
        this.hasNewCallback = hasNewCallback
        // 先等待本地固件版本缓存信息完整（最多约1秒），再请求云端固件包信息
        Schedulers.io().scheduleDirect {
            val now = System.currentTimeMillis()
            // Each pass rechecks every cell; a missing cached version triggers a read request and
            // marks the pass incomplete, so it sleeps 50 ms and retries, giving roughly 20 passes
            // before the 1000 ms cutoff.
            while (true){
                val size = device.properties.firmwareProperty.cells.size()
                val cells = device.properties.firmwareProperty.cells
                var hasLocalVersion = true
                for (i in 0 until size){
                    val key = cells.keyAt(i)
                    // Only cells the device can read are waited on; other cells never hold the
                    // loop back.
                    if(cells.valueAt(i).isReadSupported){
                        try {
                            // A key that makes parseType throw skips that cell; a null type is
                            // ignored and leaves hasLocalVersion unchanged.
                            val type = Firmware.parseType(key)
                            type?.also { t ->
                                val fw = Gimbal.getInstance().getCache(device).getFirmwareVersion(t)
                                if(fw != null) {
                                    GimbalModule.instance.firmwareVersions.setLocal(t, fw.versionName())
                                } else {
                                    hasLocalVersion = false
                                    try {
                                        // The read's result is not used here; the next pass looks
                                        // in the cache again.
                                        Gimbal.getInstance().getFirmwareManager(device).readVersionInfo(t)
                                    } catch (e: Throwable) {
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            continue
                        }
                    }
                }
                if(hasLocalVersion){
                    break
                } else {
                    try {
                        Thread.sleep(50)
                    } catch (e: Throwable) {
                    }
                    // Stops waiting after about a second even if some versions are still missing,
                    // so the cloud request is still made.
                    if (System.currentTimeMillis() - now >= 1000){
                        break
                    }
                }
            }
            val requester = CloudRequester()
            Logger.e("升级调试", "device.properties.model  88  = ${device.properties.model}")
            // Requests the FWPACKAGE file entry for this model; only the first result's remark,
            // which holds the firmware JSON, is used.
            requester.getFileVerInfo(device.properties.model, "FWPACKAGE", -1, false,
                object : RequestCallback<FileVerInfo> {
                    override fun onResponse(
                        response: Response<ResponseBody>, successBody: FileVerInfo?, errorBody: ResponseBody?
                    ) {
                        Logger.e("升级调试", "successBody = ${successBody?.message}")
                        Logger.e("升级调试", "successBody?.result = ${successBody?.result}")
                        if (successBody?.result?.isNotEmpty() == true) {
                            val cell = successBody.result!![0]
                            Logger.e("升级调试", "cell  =   $cell")
                            if (cell.remark?.isNotEmpty() == true) {
                                val json = cell.remark
                                parse(json!!)
                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                    }
                }
            )
        }
    }

    /**
     * Runs on its own IO thread because it downloads every firmware image synchronously.
     */
    internal fun parse(json: String) {
        Schedulers.io().scheduleDirect {
            try {
                val jsonObject = JSON.parseObject(json)
                val jsonArray = jsonObject.getJSONArray("firmware")
                Logger.e("升级调试", "需要 jsonArray = ：$jsonArray")
                Logger.e("升级调试", "需要 jsonObject = ：$jsonObject")
                for (i in 0 until jsonArray.size) {
                    val fwJson = jsonArray.getJSONObject(i)
                    Logger.e("升级调试", "需要 fwJson = ：$fwJson")
                    val typeInt = fwJson.getIntValue("firmware_type")
                    // Unknown firmware_type values skip the entry.
                    val type = Firmware.parseType(typeInt) ?: continue
                    var matchProduct = false
                    // The server product gets an _EF suffix and must wholly match one of the
                    // device's BLE name patterns, ignoring case; e.g. product VB4 becomes VB4_EF,
                    // which a pattern VB4.* accepts.
                    val product = fwJson.getString("product") + "_EF"
                    Logger.e("升级调试", "需要 product = ：$product")
                    Logger.e("升级调试", "需要 device.properties.bleNameRegex = ：${device.properties.bleNameRegex}")
                    for (str in device.properties.bleNameRegex) {
                        if (product.matches("(?i)$str".toRegex())) {
                            matchProduct = true
                            break
                        }
                    }
                    Logger.e("升级调试", "需要：${device.properties.model}，服务器：$product")
                    if (!matchProduct) {
                        // This throw is caught at the end of parse, so a mismatch also stops
                        // processing of all later entries.
                        throw Throwable("需要的固件和服务器返回的不一致，需要：${device.properties.model}，服务器：$product")
                    }
                    val pathCN = fwJson.getString("path_cn")
                    val pathEN = fwJson.getString("path_en")
                    // The Chinese path is preferred; a null or empty one falls back to the English
                    // path.
                    val path = if(pathCN == null || pathCN.isEmpty()) pathEN else pathCN
                    if(path == null || path.isEmpty()) {
                        throw Throwable("【$type】固件下载链接为空")
                    } else {
                        val version = fwJson.getString("version")
                        val stream = HttpUtil.getInputStreamFromUrl(path)
                        if(stream == null) {
                            throw Throwable("【$type】固件下载链接无效，链接 = $path")
                        } else {
                            // The whole image is read into memory, so the byte count and the MD5
                            // come from the same data.
                            val bytes = stream.use { it.readBytes() }
                            val md5 = EncryptUtils.getMD5Code(ByteArrayInputStream(bytes))
                            val cell = FileVerInfo.Cell()
                            cell.version = version
                            // Maps the type to the name stored on the cell; types not listed get a
                            // random UUID.
                            val typeName = when (type) {
                                Firmware.Type.FOCUS_FOLLOWER -> "FOCUS_FOLLOWER"
                                Firmware.Type.BLUETOOTH -> "LYB"
                                Firmware.Type.BLE_REMOTE -> "GENERAL"
                                Firmware.Type.REMOTE -> "AJB"         // 遥控器
                                Firmware.Type.GIMBAL -> "GIMBAL"        // 云台
                                Firmware.Type.REMOTE_FONT_LIB -> "REMOTE_FONT_LIB"
                                Firmware.Type.AI_MODULE -> "AI_MODULE"
                                Firmware.Type.USB_HUB -> "HUB"
                                Firmware.Type.HANDLE_BLE -> "HANDLE_BLE"
                                else -> StringUtils.randomUuid()
                            }
                            cell.type = typeName
                            cell.fileSize = bytes.size.toLong()
                            cell.checkSum = md5
                            cell.setIsActive(1)
                            cell.descCh = fwJson.getString("desc_cn")
                            cell.descEn = fwJson.getString("desc_en")
                            cell.localPath = path
                            cell.productName = device.properties.model
                            Logger.d("FWVersionCheckF1", "【$type】固件版本信息解析：${JSON.toJSONString(cell)}")
                            Logger.e("升级调试", "【$type】固件版本信息解析：${JSON.toJSONString(cell)}")
                            // Stores this entry as the remote version, then asks firmwareVersions
                            // whether it now reports anything new.
                            GimbalModule.instance.firmwareVersions.setRemote(type, cell)
                            if(GimbalModule.instance.firmwareVersions.hasNew()) {
                                // The callback fires only for the first entry that finds something
                                // new, but the event is posted again for each later entry where
                                // hasNew is still true.
                                hasNewCallback?.invoke(type)
                                hasNewCallback = null
                                //发出通知，有新的固件版本
                                EventBus.getDefault().post("com.telnevia.gimbal.HAS_NEW_FIRMWARE")
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                Logger.e("FWVersionCheckF1", "固件版本信息解析失败：${e.message}")
                Logger.e("升级调试", "固件版本信息解析失败：${e.message}")
            }
        }
    }
}
