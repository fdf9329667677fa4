package com.telnevia.lib.gimbal.mgr.impl

import android.util.Log
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.mgr.FirmwareManager
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads firmware versions of one device, for every firmware cell of its properties that allows
 * reading. Versions arrive as events and are kept in the device's cache.
 *
 * Command per type: cmd 0x26 (request 67) with the type when the cell supports it, sent to the
 * cell's readCmdTargetAddress if set; otherwise GIMBAL → request 20 (system parameter 127),
 * KEYBOARD → request 21 (cmd 0x0F), BLUETOOTH → request 35 (cmd 0x19). Other types without 0x26
 * support cannot be read.
 */
class DefaultFirmwareManager(private val gimbal: Gimbal, private val device: GimbalDevice) : FirmwareManager {

    override fun readAllVersionInfos() {
        // A new connection's reads start afresh: reads pending on an earlier link never complete.
        synchronized(pendingReads) { pendingReads.keys.removeAll { it.startsWith("${device.id}#") } }
        val firmwareProperty = device.properties.firmwareProperty
        for (type in Firmware.Type.values()) {
            if (firmwareProperty.supportFirmwareVersionRead(type)) {
                readVersionInfo(type)
            }
        }
    }

    /**
     * Forgets the versions read so far: the device's cache is reset, so the next reads start from
     * an empty cache.
     */
    override fun clearVersionInfosCache() {
        gimbal.clearCache(device)
    }

    /**
     * Reads the version of [type]. While a read of the same type for this device is still
     * pending (at most [PENDING_EXPIRY_MILLIS]), further calls are ignored (callers may poll).
     */
    override fun readVersionInfo(type: Firmware.Type) {
        val firmwareProperty = device.properties.firmwareProperty
        if (!firmwareProperty.supportFirmwareVersionRead(type)) {
            gimbal.logger.log(Log.WARN, "Firmware version of $type is not readable on ${device.name}")
            return
        }
        val cell = firmwareProperty.getCell(type)
        val request = when {
            cell?.isReadBy0x26Supported == true -> GetRequest(REQUEST_FIRMWARE_VERSION, type)
            type == Firmware.Type.GIMBAL -> GetRequest(REQUEST_GIMBAL_FIRMWARE_VERSION)
            type == Firmware.Type.KEYBOARD -> GetRequest(REQUEST_KEYBOARD_FIRMWARE_VERSION)
            type == Firmware.Type.BLUETOOTH -> GetRequest(REQUEST_BLUETOOTH_FIRMWARE_VERSION)
            else -> {
                gimbal.logger.log(Log.WARN, "No command reads the firmware version of $type")
                return
            }
        }
        cell?.readCmdTargetAddress?.let { request.setDestAddress(it) }
        val key = "${device.id}#${type.name}"
        synchronized(pendingReads) {
            val startedAt = pendingReads[key]
            if (startedAt != null && System.currentTimeMillis() - startedAt < PENDING_EXPIRY_MILLIS) {
                return
            }
            pendingReads[key] = System.currentTimeMillis()
        }
        try {
            val builder = gimbal.getRequesterProvider(device).generalRequestBuilder
            builder.addRequest(request)
            builder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(responses: List<ResponseEvent>) {
                    pendingReads.remove(key)
                    for (response in responses) {
                        val version = response.data
                        // Some replies (requests 20 and 35) are not cached by the parser.
                        if (version is FirmwareVersion) {
                            gimbal.getRealCache(device).setFirmwareVersion(version)
                        }
                    }
                }

                override fun onFail(responses: List<ResponseEvent>?) {
                    pendingReads.remove(key)
                    gimbal.logger.log(Log.WARN, "Reading the firmware version of $type failed")
                }
            })
            builder.buildAndExecGet()
        } catch (e: Throwable) {
            pendingReads.remove(key)
            gimbal.logger.log(Log.ERROR, "Reading the firmware version of $type failed", e)
        }
    }

    companion object {
        private const val REQUEST_GIMBAL_FIRMWARE_VERSION = 20
        private const val REQUEST_KEYBOARD_FIRMWARE_VERSION = 21
        private const val REQUEST_BLUETOOTH_FIRMWARE_VERSION = 35
        private const val REQUEST_FIRMWARE_VERSION = 67

        /**
         * A pending read older than this no longer blocks a new one (its answer was lost).
         */
        const val PENDING_EXPIRY_MILLIS = 10_000L

        // Managers are created per call (Gimbal.getFirmwareManager), so pending reads are shared.
        // Key "deviceId#type", value the time the read was sent.
        private val pendingReads = ConcurrentHashMap<String, Long>()
    }
}
