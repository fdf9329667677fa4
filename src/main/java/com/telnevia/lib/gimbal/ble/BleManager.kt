package com.telnevia.lib.gimbal.ble

import cn.wandersnail.ble.ConnectionConfiguration
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.RequestBuilderFactory

import com.telnevia.lib.gimbal.Gimbal

import java.io.FileInputStream

/**
 * Singleton object (Java: BleManager.INSTANCE).
 */
object BleManager {
    // Device of the most recent successful connect call; read through latestDevice/getLatestDevice().
    private var latest: BleDevice? = null

    // Kotlin callers use both `communicator` and `getCommunicator()`, so the getter is renamed on the JVM.
    @get:JvmName("communicatorInstance")
    val communicator = BleCommunicator()

    fun getCommunicator(): BleCommunicator = communicator

    /**
     * Same value as [getLatestDevice]; the property form is what most callers use.
     */
    @get:JvmName("latestDeviceValue")
    val latestDevice: BleDevice?
        get() = getLatestDevice()

    init {
        // Logged once, when INSTANCE is created; the values are blank when BuildConfig cannot be
        // read.
        Gimbal.getInstance().logger.log(
            4, "gimbal-ble：SDK version = ${getSdkVersion()}，build time = ${getSdkBuildTime()}"
        )
    }

    fun connect(device: BleDevice, autoReconnect: Boolean): Boolean {
        val configuration = getConnectionConfig(autoReconnect)
        // Per-device transport and auto-connect settings override the defaults.
        configuration.transport = device.properties.transport
        configuration.isUseAutoConnect = device.properties.useAutoConnect
        return connect(device, configuration)
    }

    fun connect(device: BleDevice, config: ConnectionConfiguration): Boolean {
        // Every BleDevice passed here must also be a Device, or this cast throws.
        val bleDevice = device as Device
        val observer = ConcomitantObserver(communicator, bleDevice)
        val connection = EasyBLE.getInstance().connect(bleDevice, config, observer)
        if (connection != null) {
            // Reconnecting the same device tells the current listener state 3 before that listener
            // is replaced.
            if (latest == device) {
                communicator.connectionListener?.onConnectionStateChange(3)
            }
            latest = device
            // Becomes null when no callback is set or the callback returns null.
            communicator.connectionListener = communicator.callback
                ?.onConnectionCreated(GimbalConnectionImpl(device))
            // States reported before the listener was set did not reach it; replay the current one
            // (for a connection that is already ready this also opens the data channel again).
            observer.onConnectionStateChanged(bleDevice)
        }
        return connection != null
    }

    private fun getConnectionConfig(autoReconnect: Boolean): ConnectionConfiguration {
        val configuration = ConnectionConfiguration()
        configuration.isAutoReconnect = autoReconnect
        // No immediate reconnect retries; connection attempts time out after 30 000 ms (30 s).
        configuration.reconnectImmediatelyMaxTimes = 0
        configuration.connectTimeoutMillis = 30000
        return configuration
    }

    fun toggleNormalNotification(device: Device, enable: Boolean) {
        // May be null, in which case both requests below are silently skipped.
        val connection = EasyBLE.getInstance().getConnection(device)
        val notificationServiceUuid = UuidHelper.getNotificationServiceUuid(device)
        val notificationCharacteristicUuid = UuidHelper.getNotificationCharacteristicUuid(device)
        // Notification and indication are toggled independently; each is sent only when both of
        // its UUIDs are known.
        if (notificationServiceUuid != null && notificationCharacteristicUuid != null) {
            val builder = RequestBuilderFactory().getSetNotificationBuilder(
                notificationServiceUuid,
                notificationCharacteristicUuid,
                enable
            )
            connection?.execute(builder.build())
        }
        val indicationServiceUuid = UuidHelper.getIndicationServiceUuid(device)
        val indicationCharacteristicUuid = UuidHelper.getIndicationCharacteristicUuid(device)
        if (indicationServiceUuid != null && indicationCharacteristicUuid != null) {
            connection?.execute(
                RequestBuilderFactory().getSetIndicationBuilder(
                    indicationServiceUuid,
                    indicationCharacteristicUuid,
                    enable
                ).build()
            )
        }
    }

    fun plugCommunicatorIntoGimbal() {
        Gimbal.getInstance().plugCommunicator(communicator)
    }

    /**
     * By default also releases the communicator; pass false to detach it and keep it usable.
     */
    fun removeCommunicatorFromGimbal(release: Boolean = true) {
        if (release) {
            communicator.release()
        }
        Gimbal.getInstance().removeCommunicator(communicator)
    }

    fun getLatestDevice(): BleDevice? {
        // 仅当最近连接的设备仍在连接列表中时返回
        val device = latest
        return if (device != null) {
            // Matched by address, so a different Device instance with the same address still
            // counts. A null connection list counts as not found.
            val foundAnyConnection = EasyBLE.getInstance()
                .connections
                ?.any {
                    device.address == it.device.address
                } ?: false
            if (foundAnyConnection) device else null
        } else null
    }

    /**
     * True when [device] has the address of the device of the most recent connect call, whose
     * connection listener is the one held by [communicator].
     */
    internal fun isLatest(device: Device): Boolean {
        return latest?.address == device.address
    }

    /**
     * Loads a properties file in the deprecated XML format (see [PropertiesLoader]) and hands the
     * result to the communicator's callback, which replaces the properties loaded so far.
     *
     * @return true if the file was parsed and delivered; false when it cannot be read or parsed,
     * or no callback is set (communicator not plugged into Gimbal)
     */
    fun loadProperties(path: String): Boolean {
        val holder = try {
            @Suppress("DEPRECATION")
            PropertiesLoader().load(FileInputStream(path))
        } catch (e: Exception) {
            Gimbal.getInstance().logger.log(6, "properties file cannot be read: $path", e)
            null
        } ?: return false
        val callback = communicator.callback ?: return false
        callback.onPropertiesLoaded(holder)
        return true
    }

    fun getSdkVersion(): String {
        return try {
            // Reflection makes a missing class or field return an empty string instead of
            // throwing.
            val clz = Class.forName("com.telnevia.lib.gimbal.ble.BuildConfig")
            val field = clz.getDeclaredField("SDK_VERSION")
            field.isAccessible = true
            return field.get(null) as String
        } catch (e: Throwable) {
            ""
        }
    }

    fun getSdkBuildTime(): String {
        return try {
            val clz = Class.forName("com.telnevia.lib.gimbal.ble.BuildConfig")
            val field = clz.getDeclaredField("BUILD_TIME")
            field.isAccessible = true
            return field.get(null) as String
        } catch (e: Throwable) {
            ""
        }
    }
}
