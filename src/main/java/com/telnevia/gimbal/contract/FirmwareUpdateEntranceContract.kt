/*
 * Defines the screen that lists updatable firmware and routes to an update. The presenter's
 * prepare downloads firmware for a Firmware.Type and reports back through the view's download
 * progress, failure and newest-version prompts. The jump methods hand off to a file-based,
 * URL-based or BLE OTA update screen along with the version info. setAutoUpdate triggers the flow
 * for a given device and type.
 */
package com.telnevia.gimbal.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbal.presenter.IGimbalPresenter
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Firmware

/**
 * 固件升级入口，显示可以升级的固件列表
 */
interface FirmwareUpdateEntranceContract {

    /**
     * Status prompts are kept apart from the three jump methods; jumpToSendFileUpdate and
     * jumpToActionsBleOtaUpdate receive a filePath, while jumpToSendUrlUpdate gets only the
     * version info, name and type.
     */
    interface View : IView {

        /**
         * 数据设置，显示固件列表
         */
        fun onDataSetChange(deviceType: List<Firmware.Type>)

        /**
         * 更新固件下载进度
         */
        fun updateDownloadProgress(progress: Int)

        /**
         * 最新固件提示
         */
        fun showNewestPrompt()

        /**
         * 显示下载固件
         */
        fun showDownloadingFirmware()

        /**
         * 显示读取固件版本
         */
        fun showReadingFirmwareVersion()

        /**
         * 云台设备断开连接
         */
        fun onGimbalDisconnected()

        /**
         * 跳转到文件升级
         * @param info 固件版本信息
         * @param filePath 文件路径
         * @param versionName 版本名
         */
        fun jumpToSendFileUpdate(info: FileVerInfo.Cell, versionName: String, type: Firmware.Type, filePath: String)

        /**
         * 跳转到更新固件
         * @param info 固件版本信息
         */
        fun jumpToSendUrlUpdate(info: FileVerInfo.Cell, versionName: String, type: Firmware.Type)

        /**
         * 跳转到ota升级
         * @param info 固件版本信息
         * @param filePath 文件路径
         * @param versionName 版本名
         */
        fun jumpToActionsBleOtaUpdate(info: FileVerInfo.Cell, versionName: String, filePath: String);

        /**
         * 下载固件失败
         */
        fun showDownloadFailed()
    }

    /**
     * isCustomized defaults to false, so callers may pass only the type; cancelPreparing and
     * redownload act on that preparation, and setAutoUpdate accepts a null device or type.
     */
    interface Presenter : IPresenter<View>, IGimbalPresenter {

        /**
         * 准备升级，下载固件
         */
        fun prepare(type: Firmware.Type, isCustomized: Boolean = false)

        /**
         * 取消准备
         */
        fun cancelPreparing()

        /**
         * 获取升级项描述信息
         */
        fun getDescription(type: Firmware.Type): String?

        /**
         * 触发自动升级
         */
        fun setAutoUpdate(device: BleDevice?, type: Firmware.Type?)

        /**
         * 重新下载固件升级
         */
        fun redownload()

    }

}
