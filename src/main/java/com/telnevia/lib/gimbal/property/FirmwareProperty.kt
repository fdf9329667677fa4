/*
 * Stores firmware configuration Cells in a SparseArray keyed by Firmware.Type.value and answers
 * capability queries from them. A type with no cell falls back to upgrade mode -1 and false for
 * every support flag. A GIMBAL version-read query also accepts a DUAL_CHIP_GIMBAL cell.
 */
package com.telnevia.lib.gimbal.property

import android.util.SparseArray
import com.telnevia.lib.gimbal.entity.Firmware

class FirmwareProperty {
    /**
     * The query methods only read this array, so cells must be put in before capabilities are
     * asked for.
     */
    val cells = SparseArray<Cell>()

    /**
     * 获取指定固件类型的配置
     */
    fun getCell(type: Firmware.Type): Cell? {
        return cells[type.value]
    }

    /**
     * 获取指定固件类型的升级模式，无配置时返回-1
     */
    fun getUpdateMode(type: Firmware.Type): Int {
        return cells[type.value]?.upgradeMode ?: -1
    }

    fun isUpdateSupported(type: Firmware.Type): Boolean {
        return cells[type.value]?.isUpdateSupported ?: false
    }

    fun supportFirmwareVersionRead(type: Firmware.Type): Boolean {
        // For GIMBAL, a cell for either GIMBAL or DUAL_CHIP_GIMBAL is enough; for example, if only
        // a DUAL_CHIP_GIMBAL cell exists and it has readSupported true, the result is true.
        return if (type == Firmware.Type.GIMBAL) {
            ((cells[Firmware.Type.GIMBAL.value]?.isReadSupported ?: false)
                    || (cells[Firmware.Type.DUAL_CHIP_GIMBAL.value]?.isReadSupported ?: false))
        } else {
            cells[type.value]?.isReadSupported ?: false
        }
    }

    var isKeyboardMultiFirmware = false

    /**
     * The target addresses and needWaitSuccessCmdPush start as null, so readers must handle an
     * unset value.
     */
    class Cell {
        /**
         * 是否支持通过0x26读取版本
         */
        var readBy0x26Supported = false
        /**
         * The is-prefixed properties are read-only views of the matching vars.
         */
        val isReadBy0x26Supported get() = readBy0x26Supported

        /**
         * 读取版本指令的目标地址
         */
        var readCmdTargetAddress: Int? = null

        /**
         * 升级指令的目标地址
         */
        var updateCmdTargetAddress: Int? = null

        /**
         * 是否可以读取version与code
         */
        var readSupported = false
        val isReadSupported get() = readSupported

        /**
         * 是否支持升级
         */
        var updateSupported = false
        val isUpdateSupported get() = updateSupported

        /**
         * 是否需要等待成功指令推送
         */
        var needWaitSuccessCmdPush: Boolean? = null

        /**
         * 升级模式，默认-1
         */
        var upgradeMode = -1
    }
}
