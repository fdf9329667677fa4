package com.telnevia.lib.gimbal.ble

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.WriteOptions
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.transport.ConnectionListener
import com.telnevia.lib.gimbal.transport.GimbalConnection
import com.telnevia.lib.gimbal.transport.GimbalDevice

import java.util.UUID

/**
 * Observer of one EasyBLE connection (given to EasyBLE.connect by [BleManager.connect]); turns
 * its events into [ConnectionListener] and [com.telnevia.lib.gimbal.transport.Communicator.Callback]
 * calls of [communicator]:
 * - every connection state change → `onConnectionStateChange(ConnectionStateMapper.toGimbalState(state))`;
 *   on services discovered the package size is reset, the MTU is requested when the device's
 *   properties support it, and notifications/indications are enabled
 *   ([BleManager.toggleNormalNotification]) before state 2 is reported;
 * - the first successful notification or indication enabling after services were discovered →
 *   `onDataChannelOpen()`;
 * - connect failure or timeout → `onConnectFailed()`;
 * - a characteristic value from the device → `callback.onDataReceive(device, channel, value)`,
 *   channel = the characteristic UUID string.
 *
 * Listener calls go to the communicator's (single) connection listener only while [device] is the
 * device of the most recent connect call, because that listener belongs to that connection.
 * Events of other devices are ignored.
 */
class ConcomitantObserver(private val communicator: BleCommunicator, private val device: Device) : EventObserver {
    // Reset whenever the state leaves "services discovered", so each connection opens once.
    @Volatile
    private var dataChannelOpen = false

    private fun isOwn(other: Device?): Boolean {
        return other != null && other.address == device.address
    }

    private fun listener(): ConnectionListener? {
        return if (BleManager.isLatest(device)) communicator.connectionListener else null
    }

    // Run on the notifying thread: the own observer is told before the global observers, so the
    // data channel requests are queued ahead of whatever those send on "services discovered".
    @Observe
    @RunOn(ThreadMode.POSTING)
    override fun onConnectionStateChanged(device: Device) {
        if (!isOwn(device)) {
            return
        }
        val state = ConnectionStateMapper.toGimbalState(device.connectionState)
        if (state == GimbalConnection.STATE_CONNECTED) {
            // The requests are queued before state 2 is reported, so they run ahead of any
            // command written after the report.
            setUpDataChannel()
        } else {
            dataChannelOpen = false
        }
        listener()?.onConnectionStateChange(state)
        (communicator.externalRequester() as? BleRequester)?.onConnectionStateChanged(this.device, state)
    }

    private fun setUpDataChannel() {
        val properties = (device as? BleDevice)?.properties
        val maxPackageSize = properties?.maxPackageSize ?: -1
        // A size raised for an earlier device must not carry over.
        val defaultSize = WriteOptions.Builder().build().packageSize
        communicator.writer.setPackageSize(if (maxPackageSize > 0) minOf(defaultSize, maxPackageSize) else defaultSize)
        if (properties?.supportMTU == true) {
            // ATT payload = MTU - 3; 517 is the largest MTU Android asks for.
            val mtu = if (maxPackageSize > 0) minOf(maxPackageSize + 3, MAX_MTU) else MAX_MTU
            EasyBLE.getInstance().getConnection(device)?.execute(RequestBuilderFactory().getChangeMtuBuilder(mtu).build())
        }
        BleManager.toggleNormalNotification(device, true)
    }

    @Observe
    override fun onMtuChanged(request: Request, mtu: Int) {
        if (!isOwn(request.device)) {
            return
        }
        val maxPackageSize = (device as? BleDevice)?.properties?.maxPackageSize ?: -1
        val size = if (maxPackageSize > 0) minOf(mtu - 3, maxPackageSize) else mtu - 3
        if (size > 0) {
            communicator.writer.setPackageSize(size)
        }
    }

    @Observe
    override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
        onChannelEnabled(request, isEnabled)
    }

    @Observe
    override fun onIndicationChanged(request: Request, isEnabled: Boolean) {
        onChannelEnabled(request, isEnabled)
    }

    private fun onChannelEnabled(request: Request, isEnabled: Boolean) {
        if (!isOwn(request.device) || !isEnabled || dataChannelOpen) {
            return
        }
        dataChannelOpen = true
        listener()?.onDataChannelOpen()
    }

    @Observe
    override fun onCharacteristicChanged(device: Device, service: UUID, characteristic: UUID, value: ByteArray) {
        if (!isOwn(device)) {
            return
        }
        // The connected BleDevice itself is reported, so receivers can compare it with the device
        // they hold.
        val from = this.device as? GimbalDevice ?: return
        communicator.callback?.onDataReceive(from, characteristic.toString(), value)
    }

    @Observe
    override fun onConnectFailed(device: Device, failType: Int) {
        if (!isOwn(device)) {
            return
        }
        Gimbal.getInstance().logger.log(5, "connect failed: ${device.address}, failType = $failType")
        listener()?.onConnectFailed()
    }

    @Observe
    override fun onConnectTimeout(device: Device, type: Int) {
        if (!isOwn(device)) {
            return
        }
        Gimbal.getInstance().logger.log(5, "connect timeout: ${device.address}, type = $type")
        listener()?.onConnectFailed()
    }

    private companion object {
        const val MAX_MTU = 517
    }
}
