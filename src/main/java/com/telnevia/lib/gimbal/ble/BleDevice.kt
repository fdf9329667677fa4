/*
 * Represents a Bluetooth gimbal that can also be passed between components as a Parcelable.
 * Firmware versions are read from the Gimbal cache kept for this device. Properties are found by
 * matching the device name, and isPropertySupported uses them together with those cached versions.
 * writeToParcel writes the base state, then hwVersion, then otaMode, and the Parcel constructor
 * must read them back in that same order.
 */
package com.telnevia.lib.gimbal.ble

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable

import cn.wandersnail.ble.Device
import cn.wandersnail.commons.util.VersionUtils

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.entity.HardwareVersion
import com.telnevia.lib.gimbal.property.Property
import com.telnevia.lib.gimbal.transport.GimbalDevice

class BleDevice : Device, GimbalDevice {
    internal var hwVersion: HardwareVersion? = null
    /**
     * Chooses which name patterns getProperties matches against. It can only be set from inside
     * this module.
     */
    var otaMode = false
        internal set

    /**
     * Stays null until a name lookup succeeds or setProperties is called.
     */
    private var cachedProperties: BleProperties? = null

    constructor(originDevice: BluetoothDevice) : super(originDevice)

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * The base device is rebuilt from the BluetoothDevice read first, then the remaining fields
     * are read in the order writeToParcel wrote them.
     */
    constructor(source: Parcel) : super(source.readParcelable<Parcelable>(BluetoothDevice::class.java.classLoader) as BluetoothDevice) {
        readFromParcel(source)
        hwVersion = source.readParcelable(HardwareVersion::class.java.classLoader)
        // Stored as an int: 1 means true, and any other value means false.
        otaMode = source.readInt() == 1
    }

    override fun getFirmwareVersion(firmwareType: Firmware.Type): FirmwareVersion? {
        return Gimbal.getInstance().getCache(this).getFirmwareVersion(firmwareType)
    }

    override fun getGimbalConnectionState(): Int {
        return ConnectionStateMapper.toGimbalState(connectionState)
    }

    override fun getHardwareVersion(): HardwareVersion? {
        return hwVersion
    }

    override fun getId(): String {
        // Prefixes the address with "ble_", so a device at address A becomes "ble_A".
        return "ble_$address"
    }

    // Looks up a copy of the matching properties once and caches it; falls back to defaults when none match.
    override fun getProperties(): BleProperties {
        var properties = cachedProperties
        if (properties == null) {
            val tempPropertiesHolder: BleProperties? = if (otaMode) {
                PropertiesHelper.findPropertiesByOtaName(name)
            } else {
                PropertiesHelper.findProperties(name)
            }
            properties = tempPropertiesHolder?.clone()
            cachedProperties = properties
            // The default object is returned but not cached, so an unmatched name is looked up
            // again on every call.
            if (properties == null) {
                properties = BleProperties()
            }
        }
        return properties
    }

    /**
     * Replaces the cached properties directly, so later getProperties calls skip the name lookup.
     */
    internal fun setProperties(properties: BleProperties) {
        cachedProperties = properties
    }

    override fun isPropertySupported(property: Property?): Boolean {
        if (property == null || !property.isSupported) {
            return false
        }
        val cache = Gimbal.getInstance().getCache(this)
        val gimbalVer = cache.getFirmwareVersion(Firmware.Type.GIMBAL)
        val gimbalCurVer: String = gimbalVer?.versionName() ?: ""
        val btVer = cache.getFirmwareVersion(Firmware.Type.BLUETOOTH)
        val btCurVer: String = btVer?.versionName() ?: ""
        val keyVer = cache.getFirmwareVersion(Firmware.Type.KEYBOARD)
        val keyCurVer: String = keyVer?.versionName() ?: ""
        var keyMinVer: String
        // When keyboard firmware comes in several types, the minimum depends on which type the
        // gimbal reported. If no type is cached yet, the property counts as unsupported.
        if (getProperties().firmwareProperty.isKeyboardMultiFirmware) {
            val firmwareKeyboardType = cache.keyboardFirmwareType ?: return false
            keyMinVer = property.getMinKeyboardVersion(firmwareKeyboardType)
        } else {
            keyMinVer = property.getMinKeyboardVersion()
        }
        val gimbalMinVer = property.minGimbalVersion
        val btMinVer = property.minBluetoothVersion
        // An empty minimum means no requirement, so the current version is compared against itself
        val targetGimbalVersion = if (gimbalMinVer.isEmpty()) gimbalCurVer else gimbalMinVer
        val targetKeyboardVersion = if (keyMinVer.isEmpty()) keyCurVer else keyMinVer
        val targetBtVersion = if (btMinVer.isEmpty()) btCurVer else btMinVer
        // A required version whose current version is unknown cannot be satisfied
        return if (gimbalCurVer.isEmpty() && targetGimbalVersion.isNotEmpty() || keyCurVer.isEmpty() && targetKeyboardVersion.isNotEmpty() || btCurVer.isEmpty() && targetBtVersion.isNotEmpty()) {
            false
        } else VersionUtils.compare(gimbalCurVer, targetGimbalVersion, true) >= 0
                && VersionUtils.compare(keyCurVer, targetKeyboardVersion, true) >= 0
                && VersionUtils.compare(btCurVer, targetBtVersion, true) >= 0
    }

    /**
     * Any change to the field order here must be matched in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(hwVersion, flags)
        dest.writeInt(if (otaMode) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BleDevice> = object : Parcelable.Creator<BleDevice> {
            override fun createFromParcel(source: Parcel): BleDevice {
                return BleDevice(source)
            }

            override fun newArray(size: Int): Array<BleDevice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
