/*
 * Gives presenters default accessors, each re-read on every access, for the latest connected
 * device, its requester provider and its parameter cache, plus Bluetooth and connection state.
 */
package com.telnevia.gimbal.presenter

import cn.wandersnail.ble.EasyBLE
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.request.RequesterProvider

/**
 * The cache is null whenever the latest device is missing or not connected.
 */
interface IGimbalPresenter {
    /**
     * 最近一次连接上的设备。
     */
    val device: BleDevice?
        get() = BleManager.latestDevice

    /**
     * 获取请求提供者。
     */
    val requesterProvider: RequesterProvider?
        get() = Gimbal.getInstance().getRequesterProvider(device)

    /**
     * 获取最新的参数缓存
     */
    val cache: Cache?
        get() = if (device?.isConnected == true) Gimbal.getInstance().getCache(device!!) else null

    /**
     * 蓝牙是否可用
     */
    val isBluetoothEnabled
        get() = EasyBLE.getInstance().isBluetoothOn

    /**
     * 是否已连接
     */
    val isConnected
        get() = device?.isConnected == true
}
