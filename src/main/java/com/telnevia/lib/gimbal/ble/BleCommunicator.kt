/*
 * Provides the BLE transport on top of the EasyBLE library. initialize builds the EasyBLE
 * singleton only on the first call, with a low-latency scan configuration, this class's logger and
 * the given observable, then initializes it with the application. release shuts EasyBLE down and
 * drops the callback and connection listener; initialize must run again before further use. The
 * writer, requester, OTA factory and config are fixed objects created with this communicator,
 * while the properties loader only exists after the first initialize.
 */
package com.telnevia.lib.gimbal.ble

import android.app.Application
import android.bluetooth.le.ScanSettings
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.ScanConfiguration
import cn.wandersnail.ble.util.DefaultLogger
import cn.wandersnail.commons.observer.Observable
import com.telnevia.lib.gimbal.Config
import com.telnevia.lib.gimbal.factory.UpdaterFactory
import com.telnevia.lib.gimbal.property.AbstractPropertiesLoader
import com.telnevia.lib.gimbal.request.BleExternalRequester
import com.telnevia.lib.gimbal.request.ExternalRequester
import com.telnevia.lib.gimbal.transport.BleGattCommunicator
import com.telnevia.lib.gimbal.transport.Communicator
import com.telnevia.lib.gimbal.transport.ConnectionListener
import com.telnevia.lib.gimbal.transport.DataWriter
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.lib.gimbal.ble.ota.OtaUpdaterFactory

/**
 * Ble通信管理类，负责初始化、释放库，以及连接设备
 */
class BleCommunicator : BleGattCommunicator {
    private val logger = DefaultLogger("BleCommunicator")
    internal val writer = BleDataWriter()
    private val bleRequester = BleRequester()
    private val otaUpdaterFactory = OtaUpdaterFactory()
    private val bleConfig = BleConfig()
    /**
     * Only setCallback can assign this, and release clears it to null.
     */
    internal var callback: Communicator.Callback? = null
        private set
    internal var connectionListener: ConnectionListener? = null
    //标识初始化是否已被调用过
    private var initialized = false
    private lateinit var propertiesLoader: BlePropertiesLoader

    /**
     * 初始化库
     */
    override fun initialize(application: Application, observable: Observable) {
        // On any later call, for example after release, the existing EasyBLE instance is reused.
        // Its scan settings and observable are not rebuilt, so the observable passed to this later
        // call is not applied.
        val ble = if (initialized) {
            EasyBLE.getInstance()
        } else {
            val settingsBuilder = ScanSettings.Builder()
            settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            settingsBuilder.build()
            val scanConfig = ScanConfiguration()
            scanConfig.setScanSettings(settingsBuilder.build())
            scanConfig.setRssiLowLimit(-130)
            scanConfig.setAcceptSysConnectedDevice(true)
            scanConfig.setOnlyAcceptBleDevice(true)
            val builder = EasyBLE.getBuilder()
            builder.setDeviceCreator(BleDeviceCreator())
            builder.setLogger(logger)
            builder.setScanConfiguration(scanConfig)
            builder.setObservable(observable)
            builder.build()
        }
        ble.initialize(application)
        initialized = true
        // The loader is created once and keeps the first application it was given; later
        // initialize calls reuse it.
        if (!::propertiesLoader.isInitialized) {
            propertiesLoader = BlePropertiesLoader(application, this)
        }
    }

    /**
     * 释放库，并通知连接监听器连接状态变化，之后需要重新[initialize]
     */
    override fun release() {
        EasyBLE.getInstance().release()
        // The listener is notified before the reference is cleared, so this state change is the
        // last event it receives from this communicator.
        connectionListener?.onConnectionStateChange(3)
        callback = null
        connectionListener = null
    }

    /**
     * A device that is not a BleDevice is ignored: no connection is attempted and no error is
     * reported.
     */
    override fun createAndConnect(device: GimbalDevice, autoReconnect: Boolean) {
        if (device is BleDevice) {
            BleManager.connect(device, autoReconnect)
        }
    }

    override fun dataWriter(): DataWriter {
        return writer
    }

    override fun externalRequester(): BleExternalRequester {
        return bleRequester
    }

    override fun updaterFactory(): UpdaterFactory {
        return otaUpdaterFactory
    }

    override fun config(): Config {
        return bleConfig
    }

    /**
     * This toggles the same logger object that was handed to the EasyBLE builder on first
     * initialization.
     */
    override fun setLogEnabled(enable: Boolean) {
        logger.isEnabled = enable
    }

    override fun setCallback(callback: Communicator.Callback) {
        this.callback = callback
    }

    /**
     * Because propertiesLoader is lateinit, calling this before the first initialize throws
     * UninitializedPropertyAccessException.
     */
    override fun getPropertiesLoader(): AbstractPropertiesLoader<BleProperties> {
        return propertiesLoader
    }
}
