/*
 * Works out which camera brands and camera models the connected device supports, and shows them on
 * the view. getCameraBrandList probes each brand through the private getSupportCameraList, which
 * also records each camera info's firmware type in requestedFirmwareTypeArr. The public
 * getSupportCameraList later reads that array through isNeedDownloadFirmware, then either asks the
 * view to offer a firmware download or shows the filtered cameras. The keyboard firmware type
 * comes from the device cache; when the cache lacks it, a query is sent and -1 is used for that
 * call.
 */
package com.telnevia.gimbal.presenter

import android.util.SparseIntArray

import cn.wandersnail.commons.util.VersionUtils

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.contract.ConfigureNetworkContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.CameraInfo
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.request.GetRequest

/**
 * 配置网络的Presenter的实现
 */
class ConfigureNetworkPresenter(view: ConfigureNetworkContract.View) : BasePresenter<ConfigureNetworkContract.View, IModel?>(view, null), ConfigureNetworkContract.Presenter {
    /**
     * Maps a camera info id to its firmware type. It is filled only as a side effect of listing,
     * so brands should be listed before one is opened; ids not yet recorded read as
     * SparseIntArray's default of 0.
     */
    private val requestedFirmwareTypeArr = SparseIntArray()

    /**
     * Returns brand ids in the fixed order 1, 3, 4, 5, 6, 7, 2, keeping only those with at least
     * one supported camera. The list is empty when there is no device.
     */
    override fun getCameraBrandList(): List<Int> {
        val brands = mutableListOf<Int>()
        device?.let {
            if (getSupportCameraList(it, 1).isNotEmpty()) {
                brands.add(1)
            }
            if (getSupportCameraList(it, 3).isNotEmpty()) {
                brands.add(3)
            }
            if (getSupportCameraList(it, 4).isNotEmpty()) {
                brands.add(4)
            }
            if (getSupportCameraList(it, 5).isNotEmpty()) {
                brands.add(5)
            }
            if (getSupportCameraList(it, 6).isNotEmpty()) {
                brands.add(6)
            }
            if (getSupportCameraList(it, 7).isNotEmpty()) {
                brands.add(7)
            }
            if (getSupportCameraList(it, 2).isNotEmpty()) {
                brands.add(2)
            }
        }
        return brands
    }

    private fun getSupportCameraList(device: BleDevice, brand: Int): List<CameraInfo> {
        val cameras = mutableListOf<CameraInfo>()
        // The loop breaks at the first matching id, so infos after it are not recorded in
        // requestedFirmwareTypeArr on this call.
        for (info in device.properties.cameraConnectionProperty.cameraInfos) {
            requestedFirmwareTypeArr.put(info.id, info.firmwareType)
            if (info.id == brand) {
                val cache = Gimbal.getInstance().getCache(device)
                val gimbalVersion = cache.getFirmwareVersion(Firmware.Type.GIMBAL)?.versionName() ?: ""
                // For ids 3, 4 and 5, the Sony, Panasonic and Canon firmware versions serve as the
                // keyboard version; any other id uses the keyboard firmware.
                val cameraType = when (info.id) {
                    3 -> Firmware.Type.SONY
                    4 -> Firmware.Type.PANASONIC
                    5 -> Firmware.Type.CANON
                    else -> Firmware.Type.KEYBOARD
                }
                val keyboardVersion = cache.getFirmwareVersion(cameraType)?.versionName() ?: ""
                val bleVersion = cache.getFirmwareVersion(Firmware.Type.BLUETOOTH)?.versionName() ?: ""
                val keyboardFirmwareType = getKeyboardFirmwareType()
                for (camera in info.cameras) {
                    val firmwareType = Firmware.parseType(info.firmwareType)
                    val deviceKbVersion = if (firmwareType == null) "" else GimbalModule.getInstance().firmwareVersions[firmwareType]?.remote?.version ?: ""
                    // An empty minimum falls back to the device's own version, so that check
                    // compares equal and passes. For example, gimbal 1.2.0 against a minimum of
                    // 1.3.0 compares below zero and drops the camera.
                    val minGVersion = camera.minGimbalVersion.ifEmpty { gimbalVersion }
                    val minKVersion = camera.minKeyboardVersion.ifEmpty { keyboardVersion }
                    val minBVersion = camera.minBluetoothVersion.ifEmpty { bleVersion }
                    val remoteMatched = deviceKbVersion.isNotEmpty() && VersionUtils.compare(deviceKbVersion, minKVersion, true) >= 0
                    // 远端固件版本只在固件类型与当前键盘固件类型不同时参与判断
                    val multi = info.firmwareType != keyboardFirmwareType && remoteMatched || VersionUtils.compare(keyboardVersion, minKVersion, true) >= 0
                    if (VersionUtils.compare(gimbalVersion, minGVersion, true) >= 0 && multi && VersionUtils.compare(bleVersion, minBVersion, true) >= 0) {
                        cameras.add(camera)
                    }
                }
                if (cameras.size > 1) {
                    cameras.sortBy {
                        it.name
                    }
                }
                break
            }
        }
        return cameras
    }

    /**
     * Shows nothing when a firmware download dialog was shown instead, or when no device is set.
     */
    override fun getSupportCameraList(brand: Int) {
        device?.let {
            if (isNeedDownloadFirmware(it, brand)) {
                return
            }
            view?.showSupportedCameraList(getSupportCameraList(it, brand))
        }
    }

    private fun isNeedDownloadFirmware(device: BleDevice, brand: Int): Boolean {
        val requestedType = requestedFirmwareTypeArr.get(brand)
        // While the keyboard type is not cached, it reads -1 and no dialog is shown.
        if (device.properties.firmwareProperty.isKeyboardMultiFirmware && requestedType != -1 && getKeyboardFirmwareType().let { it != -1 && it != requestedType }) {
            // The dialog is used only if the recorded type parses to a known Firmware.Type;
            // otherwise the camera list is shown.
            val type = Firmware.parseType(requestedType)
            if (type != null) {
                view?.showNeedDownloadFirmwareDialog(type)
                return true
            }
        }
        return false
    }

    /**
     * 获取键盘固件类型
     */
    private fun getKeyboardFirmwareType(): Int {
        device?.let {
            val requesterProvider = Gimbal.getInstance().getRequesterProvider(it)
            val cache = Gimbal.getInstance().getCache(it)
            val keyboardFirmwareType = cache.keyboardFirmwareType
            if (keyboardFirmwareType != null) {
                return keyboardFirmwareType.value
            }
            //缓存中没有时向设备查询
            requesterProvider.generalRequestBuilder.apply {
                addRequest(GetRequest(58))
                buildAndExecGet()
            }
        }
        // -1 is returned both when there is no device and right after sending the query, so
        // callers must treat it as unknown.
        return -1
    }
}
