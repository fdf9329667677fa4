package com.telnevia.lib.gimbal.ble

import android.bluetooth.BluetoothGattCharacteristic

import cn.wandersnail.ble.Connection
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.callback.ReadCharacteristicCallback

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.request.BleExternalRequester
import com.telnevia.lib.gimbal.transport.GimbalConnection
import com.telnevia.lib.gimbal.transport.GimbalDevice

import java.util.Locale

/**
 * BLE-only requests that do not go through the gimbal protocol.
 */
class BleRequester : BleExternalRequester {
    // Reads asked for while the device was still connecting, by device address; run (or failed)
    // by onConnectionStateChanged.
    private val pendingReads = HashMap<String, MutableList<(ByteArray?) -> Unit>>()

    /**
     * GATT-reads the firmware info ("capability") characteristic, the characteristic whose UUID
     * starts with [FIRMWARE_INFO_UUID_PREFIX], and passes its value to [callback] — or null when
     * the device is not a connected [BleDevice], has no such characteristic, or the read fails.
     * If the device is still connecting, the read runs once its services are discovered.
     * [callback] is called exactly once, on the thread that delivers the result.
     */
    override fun readFirmwareInfoCharacteristic(device: GimbalDevice, callback: (ByteArray?) -> Unit) {
        val bleDevice = device as? BleDevice
        val connection = bleDevice?.let { EasyBLE.getInstance().getConnection(it) }
        if (bleDevice == null || connection == null) {
            callback(null)
            return
        }
        val state = synchronized(pendingReads) {
            val current = ConnectionStateMapper.toGimbalState(connection.connectionState)
            if (current == GimbalConnection.STATE_CONNECTING) {
                pendingReads.getOrPut(bleDevice.address) { ArrayList() }.add(callback)
            }
            current
        }
        when (state) {
            GimbalConnection.STATE_CONNECTED -> read(connection, bleDevice, callback)
            GimbalConnection.STATE_CONNECTING -> Unit
            else -> callback(null)
        }
    }

    /**
     * Called by [ConcomitantObserver] on each connection state change of [device] (a
     * [GimbalConnection] state): once services are discovered the waiting reads run; when the
     * device is disconnected or released they get null.
     */
    internal fun onConnectionStateChanged(device: Device, state: Int) {
        if (state == GimbalConnection.STATE_CONNECTING) {
            return
        }
        val callbacks = synchronized(pendingReads) { pendingReads.remove(device.address) } ?: return
        val connection = EasyBLE.getInstance().getConnection(device)
        callbacks.forEach { callback ->
            if (state != GimbalConnection.STATE_CONNECTED || connection == null || device !is BleDevice) {
                callback(null)
            } else {
                read(connection, device, callback)
            }
        }
    }

    private fun read(connection: Connection, device: BleDevice, callback: (ByteArray?) -> Unit) {
        val characteristic = findFirmwareInfoCharacteristic(connection, device)
        if (characteristic == null) {
            Gimbal.getInstance().logger.log(5, "firmware info characteristic [$FIRMWARE_INFO_UUID_PREFIX] not found: ${device.address}")
            callback(null)
            return
        }
        val request = RequestBuilderFactory().getReadCharacteristicBuilder(characteristic.service.uuid, characteristic.uuid)
            .setTag("read_firmware_info_${device.address}")
            .setCallback(object : ReadCharacteristicCallback {
                override fun onCharacteristicRead(request: Request, value: ByteArray) {
                    callback(value)
                }

                override fun onRequestFailed(request: Request, failType: Int, gattStatus: Int, value: Any?) {
                    Gimbal.getInstance().logger.log(5, "firmware info read failed: failType = $failType, gattStatus = $gattStatus")
                    callback(null)
                }
            })
            .build()
        connection.execute(request)
    }

    /**
     * Looks through the services of the device's [UuidInfo] (notify, write and indicate service)
     * first, then through every discovered service.
     */
    private fun findFirmwareInfoCharacteristic(connection: Connection, device: BleDevice): BluetoothGattCharacteristic? {
        val info = UuidHelper.getUuidInfo(device)
        val services = listOfNotNull(info?.notifyService, info?.writeService, info?.indicateService).distinct()
            .mapNotNull { connection.getService(it) } + (connection.gatt?.services ?: emptyList())
        for (service in services) {
            service.characteristics?.forEach { characteristic ->
                if (characteristic.uuid.toString().lowercase(Locale.ENGLISH).startsWith(FIRMWARE_INFO_UUID_PREFIX)) {
                    return characteristic
                }
            }
        }
        return null
    }

    companion object {
        /** Start of the firmware info characteristic's UUID */
        const val FIRMWARE_INFO_UUID_PREFIX = "347f7608"
    }
}
