package com.telnevia.lib.gimbal.extensions.request.impl

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.ParamsRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Firmware version of one [type], read with the same command the device's FirmwareManager uses:
 * cmd 0x26 (FIRMWARE_VERSION with the type) when the firmware cell supports it, to the cell's
 * readCmdTargetAddress if set; otherwise GIMBAL_FIRMWARE_VERSION (system parameter 127),
 * KEYBOARD_FIRMWARE_VERSION (0x0F) or BLUETOOTH_FIRMWARE_VERSION (0x19). A type the device does not
 * let read is answered from the cache only. Versions are kept in the device's cache. Read-only.
 */
internal class FirmwareVersionRequester(device: GimbalDevice, private val type: Firmware.Type) :
    BaseExtensionRequester<FirmwareVersion, Any>(device) {

    override fun addGetRequests(builder: GeneralParamsRequesterBuilder) {
        requestOf()?.let { builder.addRequest(it) }
    }

    private fun requestOf(): ParamsRequest? {
        val firmwareProperty = device.properties.firmwareProperty
        if (!firmwareProperty.supportFirmwareVersionRead(type)) {
            return null
        }
        val cell = firmwareProperty.getCell(type)
        val request = when {
            cell?.isReadBy0x26Supported == true -> GetRequest(RequestId.FIRMWARE_VERSION, type)
            type == Firmware.Type.GIMBAL -> GetRequest(RequestId.GIMBAL_FIRMWARE_VERSION)
            type == Firmware.Type.KEYBOARD -> GetRequest(RequestId.KEYBOARD_FIRMWARE_VERSION)
            type == Firmware.Type.BLUETOOTH -> GetRequest(RequestId.BLUETOOTH_FIRMWARE_VERSION)
            else -> return null
        }
        cell?.readCmdTargetAddress?.let { request.setDestAddress(it) }
        return request
    }

    override fun addSetRequests(builder: GeneralParamsRequesterBuilder, data: Any) {}

    override fun set(data: Any, callback: OnSetCallback?) {
        callback?.onFail("固件版本不能设置")
    }

    override fun createParams(): FirmwareVersion =
        Gimbal.instance.getCache(device).getFirmwareVersion(type) ?: FirmwareVersion(type, -1)

    override fun hasCache(): Boolean = Gimbal.instance.getCache(device).getFirmwareVersion(type) != null

    override fun onGetResult(result: Boolean, responses: List<ResponseEvent>?) {
        // Some replies (system parameter 127, Bluetooth version) may not be cached by the parser.
        responses?.forEach { event ->
            (event.data as? FirmwareVersion)?.let { Gimbal.instance.getRealCache(device).setFirmwareVersion(it) }
        }
        super.onGetResult(result, responses)
    }
}
