package com.telnevia.lib.gimbal.util

/**
 * Text of the error codes a device reports during a firmware transfer.
 */
object ErrorCodeUtil {
    /**
     * Status 1: answer to the upgrade request (command 0x10), code = result byte.
     */
    const val STATUS_UPGRADE_REQUEST = 1

    /**
     * Status 2: SHA-256 check of the received firmware (command 0x4F), code = error byte.
     */
    const val STATUS_SHA256_CHECK = 2

    private val descriptions = mapOf(
        STATUS_UPGRADE_REQUEST to mapOf(
            1 to "Upgrade refused by the device",
            2 to "Firmware type not supported",
            3 to "Battery too low to upgrade",
            4 to "Device busy"
        ),
        STATUS_SHA256_CHECK to mapOf(
            1 to "SHA-256 of the firmware does not match",
            2 to "Firmware data incomplete"
        )
    )

    /**
     * Description of [code] (unsigned byte) under [status], "" when unknown.
     */
    @JvmStatic
    fun describe(status: Int, code: Byte): String {
        return descriptions[status]?.get(code.toInt() and 0xFF) ?: ""
    }
}
