/*
 * Defines the firmware update flow as view, presenter and model roles, plus two constants for the
 * update mode. The presenter takes a BLE device through setDevice. Its start method takes a
 * Firmware.Type and a mode whose values are the MODE_ constants. The view is driven through
 * preparing, progress, DFU-mode waiting, power-on waiting, Wi-Fi timeout and result stages. The
 * model uploads logs and records results and log entries.
 */
package com.telnevia.gimbal.contract

import android.content.Context
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.data.local.entity.UpdateResult
import com.telnevia.gimbal.presenter.IGimbalPresenter
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Firmware
import java.io.File

/**
 * 固件更新
 */
interface FirmwareUpdateContract {

    interface View : IView {

        /**
         * 更新进度
         */
        fun updateProgress(progress: Int, total: Int)

        /**
         * 即将开始升级，准备中
         */
        fun onPreparing()

        /**
         * 升级结束后，电量不足或者升级失败等待关机重启
         */
        fun onFinishing()

        /**
         * 显示升级结果
         */
        fun showUpdateResult(result: Boolean, code: Int)

        /**
         * 显示进入升级模式
         */
        fun showWaitingForDfuMode()

        /**
         * 隐藏进入升级模式
         */
        fun hideWaitingForDfuMode()

        /**
         * 显示云台配网
         */
        fun showConfigNetwork()

        /**
         * 显示等待重启
         */
        fun showWaitingPowerOn()

        /**
         * 取消等待重启弹框
         */
        fun dismissWaitingPowerOn()

        /**
         * 取消升级
         */
        fun cancel()

        fun showForceUpdatePrompt()

        fun showWifiConnectTimeout()

    }

    interface Presenter : IPresenter<View>, IGimbalPresenter {

        /**
         * A read-only property, so callers can query update state but not set it.
         */
        val isUpdating: Boolean

        fun setDevice(device: BleDevice?)

        /**
         * 开始升级
         */
        fun start(context: Context, updateType: Firmware.Type, mode: Int, localFile: String?, downloadUrl: String?)

        /**
         * 获取当前升级类型的名字
         * 单手柄、双手柄、接收器等
         */
        fun getCurrentKeyboardFirmwareTypeName(type: Firmware.Type): String

        /**
         * 获取升级目标是什么
         */
        fun getTargetKeyboardFirmwareTypeName(type: Firmware.Type): String

        /**
         * 取消升级
         */
        fun cancel()

        /**
         * Completion is reported through a no-argument callback, the same shape as Model.upload.
         */
        fun uploadLog(callback: () -> Unit)

    }

    /**
     * Custom and origin log entries each carry a startTime along with a priority or log type.
     */
    interface Model : IModel {

        /**
         * 上传升级中产生的日志
         */
        fun upload(logFile: File, callback: () -> Unit)

        /**
         * 记录升级结果
         */
        fun saveResult(result: UpdateResult)

        /**
         * 记录自定义日志
         */
        fun saveCustomLog(startTime: Long, priority: Int, log: String)

        /**
         * 记录原始日志
         */
        fun saveOriginLog(startTime: Long, logType: Int, log: String)
    }

    /**
     * Values for start's mode argument: 0 means update from a file and 1 means update from a link.
     */
    companion object {

        /**
         * 使用文件升级
         */
        const val MODE_SEND_FILE = 0

        /**
         * 使用链接升级
         */
        const val MODE_SEND_URL = 1

    }
}
