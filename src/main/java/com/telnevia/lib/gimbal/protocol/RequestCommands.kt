package com.telnevia.lib.gimbal.protocol

import com.telnevia.lib.gimbal.data.AppStatus
import com.telnevia.lib.gimbal.data.AutoSceneParams
import com.telnevia.lib.gimbal.data.BleSetting
import com.telnevia.lib.gimbal.data.CTSSetting
import com.telnevia.lib.gimbal.data.CameraMode
import com.telnevia.lib.gimbal.data.ShootingScene
import com.telnevia.lib.gimbal.data.TimelapsePhotography
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.request.ParamsRequest

/**
 * The one place that turns a request id ([RequestId], or the literal ids the app uses) into an AK
 * command and a request value into its payload.
 *
 * Value encoding (all numbers little-endian, signed):
 * - no value: empty payload
 * - Int: 1 byte; 2 bytes for the commands in [TWO_BYTE_INT_CMDS]; Byte: 1 byte
 * - Boolean: 1 byte 0/1
 * - String: UTF-8 bytes; ByteArray: as is
 * - IntArray: first element 1 byte (a selector: axis, param id), every further element 2 bytes
 * - Array<TimelapsePhotography>: `[count, (course(2), pitch(2)) × count]`
 * - CameraMode: `[fwType, model(2), mode]` (the layout of the camera-mode reply)
 * - BleSetting: `[type, isConnecting 0/1]`
 * - CTSSetting: `[type, time(4)]` (epoch seconds)
 * - AutoSceneParams: `[last 0/1, axis, startAngle(2), stepInterval(2), count, step(2) × count]`
 * - ShootingScene: `[mode, deadArea, speed]`
 * - Firmware.Type: its value byte
 * - AppStatus: `[app, flags1, flags2]`, see [appStatus]
 *
 * Parameter commands (cmd 0x1F system params, 0x20 user params) carry the param id as subId:
 * GET `[paramId]`, SET `[paramId, value(2)]`; the reply echoes the param id first.
 */
internal object RequestCommands {
    const val SYS_PARAMS = 0x1F
    const val USER_PARAMS = 0x20
    private const val ROLLER_SETTING = 0x81
    private const val DIAL_WHEEL_CTRL = 0x98
    private const val GIMBAL_FIRMWARE_VERSION_PARAM = 127

    /**
     * A request in its wire form. [subId] is the byte the reply carries first when AkParser reads
     * one for this command (param id, roller/dial-wheel selector), else -1. [cacheMap] is what a
     * successful SET writes into the cache (AkParser.applyCacheUpdates).
     */
    class Command(val cmdId: Int, val subId: Int, val payload: ByteArray, val cacheMap: Map<String, Any?>)

    /**
     * Request id -> AK cmd id. Ids with no AK counterpart by name get cmd ids
     * from 0xA5 up: 144 BLE remote pairing, 145 auto-centre, 146 restart, 150 CTS time, 25 install
     * mode, 52 horizontal fine-tuning, 104 power-on mode, 123/127/141 key functions.
     */
    private val CMD_IDS: Map<Int, Int> = mapOf(
        0x12 to 0x04, 0x13 to 0x0B, 0x14 to SYS_PARAMS, 0x15 to 0x0F,
        0x1E to 0x23, 0x21 to 0x25, 0x23 to 0x19, 0x25 to 0x42, 0x27 to 0x15,
        0x29 to 0x17, 0x2B to 0x3E, 0x2C to 0x16, 0x2D to 0x3C, 0x2E to 0x24,
        0x30 to 0x1E, 0x31 to 0x18, 0x32 to 0x21, 0x33 to 0x40, 0x36 to 0x32,
        0x37 to 0x33, 0x38 to 0x31, 0x39 to 0x14, 0x3A to 0x1B, 0x3B to 0x0C,
        0x3C to 0x0D, 0x3D to 0x30, 0x3E to 0x38, 0x3F to 0x39, 0x40 to 0x3F,
        0x41 to 0x41, 0x42 to 0x08, 0x43 to 0x26, 0x4A to 0x43, 0x4B to 0x43,
        0x4D to SYS_PARAMS, 0x4E to SYS_PARAMS, 0x4F to SYS_PARAMS,
        0x50 to 0x47, 0x58 to 0x4F, 0x59 to 0x50, 0x5A to 0x51, 0x5B to 0x57,
        0x5C to 0x58, 0x5E to 0x5A, 0x5F to 0x5D, 0x63 to 0x61, 0x64 to 0x62,
        0x66 to 0x72, 0x67 to 0x73, 0x69 to 0x77, 0x6A to 0x7A, 0x6B to 0x7A,
        0x6C to 0x7A, 0x6D to 0x3F, 0x6E to 0x86, 0x6F to 0x85, 0x70 to 0x89,
        0x71 to 0x52, 0x72 to 0x53, 0x73 to 0x54, 0x74 to 0x28, 0x75 to 0x82,
        0x76 to 0x7B, 0x77 to 0x7D, 0x78 to 0x7E, 0x79 to 0x6A, 0x7A to 0x49,
        0x7C to ROLLER_SETTING, 0x7D to DIAL_WHEEL_CTRL, 0x80 to USER_PARAMS,
        0x81 to 0x95, 0x82 to 0x99, 0x83 to 0x9F, 0x85 to 0x9E, 0x86 to 0xA0,
        0x87 to 0xA1, 0x89 to 0x70, 0x8A to 0x68, 0x8B to 0x13, 0x8C to 0x7C,
        0x8E to 0xA2, 0x8F to 0xA4,
        144 to 0xA5, 145 to 0xA6, 146 to 0xA7, 150 to 0xA8, 25 to 0xA9, 52 to 0xAA,
        104 to 0xAB, 123 to 0xAC, 127 to 0xAD, 141 to 0xAE
    )

    /**
     * Request ids that stand for one user parameter (cmd 0x20, subId = param id). 1..15 follow
     * §2.4; 0x51 (trigger key) and the mode-key click ids 0x60/0x61/0x62/0x65 are params 36 and
     * 37/38/39/40 (the combos ModeKeyItemConfigPresenter and ModeKeyConfigPresenter pair up).
     */
    private val USER_PARAM_IDS: Map<Int, Int> = mapOf(
        1 to 7, 2 to 8, 3 to 9, 4 to 10, 5 to 11, 6 to 12, 7 to 13, 8 to 14, 9 to 15,
        10 to 18, 11 to 19, 12 to 16, 13 to 17, 14 to 20, 15 to 21,
        0x51 to 36, 0x60 to 37, 0x61 to 38, 0x62 to 39, 0x65 to 40
    )

    /** Cache fields (names of Cache members) that a successful SET of these ids writes. */
    private val CACHE_NAMES: Map<Int, String> = mapOf(
        0x19 to "installationMethod", 0x3A to "keyboardFirmwareType", 0x3D to "shootingScene"
    )

    /** Commands whose plain Int value takes 2 bytes: timelapse path duration, horizontal fine tuning. */
    private val TWO_BYTE_INT_CMDS = setOf(0x57, 0xAA)

    /** AK cmd id of [requestId], or -1 when it has none. */
    fun cmdIdOf(requestId: Int): Int = if (USER_PARAM_IDS.containsKey(requestId)) USER_PARAMS else CMD_IDS[requestId] ?: -1

    /** Request id whose value is user param [paramId], or -1. */
    fun requestIdOfUserParam(paramId: Int): Int = USER_PARAM_IDS.entries.firstOrNull { it.value == paramId }?.key ?: -1

    /**
     * The wire form of [request], or null when its id has no AK command or its value cannot be
     * encoded (such a request is not sent and fails at once).
     */
    fun resolve(request: ParamsRequest): Command? {
        val id = request.requestId
        val value = request.value
        USER_PARAM_IDS[id]?.let { paramId ->
            val v = intOf(value)
            return if (!request.isSet) {
                Command(USER_PARAMS, paramId, byteArrayOf(paramId.toByte()), emptyMap())
            } else if (v == null) {
                null
            } else {
                Command(USER_PARAMS, paramId, byteArrayOf(paramId.toByte()) + le(v, 2), mapOf(Cache.getUserParamCacheName(paramId) to v))
            }
        }
        val cmdId = CMD_IDS[id] ?: return null
        if (id == RequestId.GIMBAL_FIRMWARE_VERSION) {
            return Command(SYS_PARAMS, GIMBAL_FIRMWARE_VERSION_PARAM, byteArrayOf(GIMBAL_FIRMWARE_VERSION_PARAM.toByte()), emptyMap())
        }
        if (cmdId == SYS_PARAMS || cmdId == USER_PARAMS) {
            // GET: the value is the param id; SET: intArrayOf(paramId, value).
            val paramId = (if (request.isSet) (value as? IntArray)?.getOrNull(0) else intOf(value)) ?: return null
            if (!request.isSet) {
                return Command(cmdId, paramId and 0xFF, byteArrayOf(paramId.toByte()), emptyMap())
            }
            val v = (value as IntArray).getOrNull(1) ?: return null
            val cache = if (cmdId == USER_PARAMS) mapOf(Cache.getUserParamCacheName(paramId) to v) else emptyMap()
            return Command(cmdId, paramId and 0xFF, byteArrayOf(paramId.toByte()) + le(v, 2), cache)
        }
        val payload = encode(cmdId, value) ?: return null
        // AkParser reads a subId from the reply for SET 0x81 and GET 0x98; the reply echoes our
        // first payload byte there.
        val subId = if ((cmdId == ROLLER_SETTING && request.isSet || cmdId == DIAL_WHEEL_CTRL && !request.isSet) && payload.isNotEmpty()) {
            payload[0].toInt() and 0xFF
        } else -1
        val cache = CACHE_NAMES[id]?.takeIf { request.isSet }?.let { mapOf(it to value) } ?: emptyMap()
        return Command(cmdId, subId, payload, cache)
    }

    /** Payload of [value] for command [cmdId], or null for a kind this protocol cannot carry. */
    fun encode(cmdId: Int, value: Any?): ByteArray? = when (value) {
        null -> ByteArray(0)
        is Int -> le(value, if (cmdId in TWO_BYTE_INT_CMDS) 2 else 1)
        is Byte -> byteArrayOf(value)
        is Boolean -> byteArrayOf(if (value) 1 else 0)
        is String -> value.toByteArray(Charsets.UTF_8)
        is ByteArray -> value
        is IntArray -> if (value.isEmpty()) ByteArray(0) else value.drop(1).fold(byteArrayOf(value[0].toByte())) { acc, v -> acc + le(v, 2) }
        is Array<*> -> if (value.all { it is TimelapsePhotography }) {
            value.fold(byteArrayOf(value.size.toByte())) { acc, it ->
                val point = it as TimelapsePhotography
                acc + le(point.courseValue, 2) + le(point.pitchValue, 2)
            }
        } else null
        is CameraMode -> byteArrayOf(value.fwType.toByte()) + le(value.model.toInt(), 2) + value.mode.toByte()
        is BleSetting -> byteArrayOf(value.type.toByte(), if (value.isConnecting) 1 else 0)
        is CTSSetting -> byteArrayOf(value.type.toByte()) + le(value.time.toInt(), 4)
        is AutoSceneParams -> byteArrayOf(if (value.last) 1 else 0, value.axis.toByte()) +
            le(value.startAngle, 2) + le(value.stepInterval, 2) +
            value.steps.fold(byteArrayOf(value.steps.size.toByte())) { acc, step -> acc + le(step, 2) }
        is ShootingScene -> byteArrayOf(value.mode.toByte(), value.deadArea.toByte(), value.speed.toByte())
        is Firmware.Type -> byteArrayOf(value.value.toByte())
        is AppStatus -> appStatus(value)
        else -> if (value.javaClass == Any::class.java) ByteArray(0) else null
    }

    /**
     * `[app, flags1, flags2]`. flags1 bits 0..7: foreground, menuOpened, albumOpened,
     * panorama180AngleOpened, panorama360AngleOpened, timelapsePhotographyPathOpened,
     * useFrontCamera, ultraWideAngleOpened; flags2 bits 0..1: video2Opened, smartFollowInComposition.
     */
    fun appStatus(status: AppStatus): ByteArray {
        val flags1 = bits(status.foreground, status.menuOpened, status.albumOpened, status.panorama180AngleOpened,
            status.panorama360AngleOpened, status.timelapsePhotographyPathOpened, status.useFrontCamera,
            status.ultraWideAngleOpened)
        val flags2 = bits(status.video2Opened, status.smartFollowInComposition)
        return byteArrayOf(status.app.toByte(), flags1.toByte(), flags2.toByte())
    }

    private fun bits(vararg flags: Boolean): Int =
        flags.foldIndexed(0) { i, acc, flag -> if (flag) acc or (1 shl i) else acc }

    private fun intOf(value: Any?): Int? = when (value) {
        is Int -> value
        is Byte -> value.toInt()
        is Boolean -> if (value) 1 else 0
        else -> null
    }

    /** [value] as [size] little-endian bytes. */
    fun le(value: Int, size: Int): ByteArray = ByteArray(size) { (value shr (8 * it)).toByte() }
}
