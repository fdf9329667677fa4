package com.telnevia.lib.gimbal.entity

/**
 * Firmware version of one firmware type. [version] is the decimal version code reported by the
 * device (e.g. 1127); [versionName] spells its digits separated by dots, padded to four digits
 * (1127 -> "1.1.2.7", 106 -> "0.1.0.6"), so names compare like the codes through
 * VersionUtils.compare.
 */
class FirmwareVersion(val type: Firmware.Type, val version: Int) {
    /**
     * The version is a plain integer code (always the case for versions built from an Int).
     */
    val isInt: Boolean
        get() = true

    fun versionCode(): Int = version

    fun versionName(): String {
        if (version < 0) {
            return ""
        }
        return version.toString().padStart(4, '0').toCharArray().joinToString(".")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirmwareVersion) return false
        return type == other.type && version == other.version
    }

    override fun hashCode(): Int {
        return 31 * type.hashCode() + version
    }

    override fun toString(): String {
        return "FirmwareVersion(type=$type, version=$version, name=${versionName()})"
    }
}
