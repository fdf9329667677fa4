/*
 * Declares reading firmware version info for all types or for one type, and clearing the cached
 * version info.
 */
package com.telnevia.lib.gimbal.mgr

import com.telnevia.lib.gimbal.entity.Firmware

interface FirmwareManager {
    fun readAllVersionInfos()

    fun clearVersionInfosCache()

    fun readVersionInfo(type: Firmware.Type)
}
