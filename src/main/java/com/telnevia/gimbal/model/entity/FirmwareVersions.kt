/*
 * Collects local and remote firmware versions per Firmware.Type in a SparseArray keyed by
 * type.value. setLocal and setRemote merge into one Version entry, get reads it back, and hasNew
 * checks whether any entry is older than its remote version.
 */
package com.telnevia.gimbal.model.entity

import android.util.SparseArray

import cn.wandersnail.commons.util.VersionUtils

import com.telnevia.data.remote.entity.FileVerInfo.Cell
import com.telnevia.lib.gimbal.entity.Firmware

/**
 * 固件版本信息汇总
 */
class FirmwareVersions {
    private val versions = SparseArray<Version>()

    fun clear() {
        versions.clear()
    }

    /**
     * The entry is created on first use, and later calls overwrite only the non-null side, so
     * calling setLocal and then setRemote keeps both values.
     */
    private operator fun set(type: Firmware.Type, local: String?, remote: Cell?) {
        var version = versions[type.value]
        if (version == null) {
            version = Version(local ?: "", remote)
            versions.put(type.value, version)
        }
        if (local != null) {
            version.local = local
        }
        if (remote != null) {
            version.remote = remote
        }
    }

    fun setLocal(type: Firmware.Type, local: String) {
        set(type, local, null)
    }

    fun setRemote(type: Firmware.Type, remote: Cell) {
        set(type, null, remote)
    }

    operator fun get(type: Firmware.Type): Version? {
        // DUAL_CHIP_GIMBAL shares the GIMBAL entry.
        return if (type === Firmware.Type.DUAL_CHIP_GIMBAL) {
            versions[Firmware.Type.GIMBAL.value]
        } else versions[type.value]
    }

    fun hasNew(): Boolean {
        for (i in 0 until versions.size()) {
            // Returns true at the first entry that is not latest; an empty collection returns
            // false.
            if (!versions.valueAt(i).latest()) {
                return true
            }
        }
        return false
    }

    class Version(var local: String = "", var remote: Cell?) {
        constructor(cell: Cell?) : this("", cell)

        fun latest(): Boolean {
            val v = if (remote != null) remote!!.version else null
            // Counts as latest when the local version is empty, the remote version is missing or
            // empty, or local is at least remote. For example, local "1.2.0" against remote
            // "1.3.0" compares below 0, so it is not latest.
            return local.isEmpty() || v == null || v.isEmpty() || VersionUtils.compare(local, v, true) >= 0
        }
    }
}
