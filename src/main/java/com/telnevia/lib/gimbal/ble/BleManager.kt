package com.telnevia.lib.gimbal.ble

import cn.wandersnail.ble.ConnectionConfiguration
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.RequestBuilderFactory

import com.telnevia.lib.gimbal.Gimbal

/**
 * Singleton, reached through INSTANCE.
 */
class BleManager private constructor() {
    private var latestDevice: BleDevice? = null
    val communicator = BleCommunicator()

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
            if (latestDevice == device) {
                communicator.connectionListener?.onConnectionStateChange(3)
            }
            latestDevice = device
            // Becomes null when no callback is set or the callback returns null.
            communicator.connectionListener = communicator.callback
                ?.onConnectionCreated(GimbalConnectionImpl(device))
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
        return if (latestDevice != null) {
            // Matched by address, so a different Device instance with the same address still
            // counts. A null connection list counts as not found.
            val foundAnyConnection = EasyBLE.getInstance()
                .connections
                ?.any {
                    latestDevice?.address == it.device.address
                } ?: false
            if (foundAnyConnection) latestDevice else null
        } else null
    }

    companion object {
        @JvmField
        val INSTANCE = BleManager()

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
}
