package com.telnevia.lib.gimbal.request

import com.telnevia.lib.gimbal.protocol.AkProtocol
import com.telnevia.lib.gimbal.protocol.RequestCommands
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.lib.gimbal.util.ByteUtil

/**
 * One queued request of [device], built from a [ParamsRequest] by the RequestProcessor.
 */
class GimbalRequest internal constructor(
    val device: GimbalDevice,
    internal val request: ParamsRequest,
    val tag: String? = null
) {
    /** Wire form; null when the request id has no AK command (the request then fails at once). */
    internal val command: RequestCommands.Command? = RequestCommands.resolve(request)
    val isSet: Boolean
        get() = request.isSet
    /** The request id reported in the ResponseEvent (77/78/79 for system parameters). */
    val eventType: Int
        get() = request.requestId
    internal val cmdType: Int
        get() = if (isSet) AkProtocol.CmdType.SET else AkProtocol.CmdType.GET
    internal val dest: Int = command?.let { CommandRequest.destOf(device, request.destAddress, it.cmdId) } ?: AkProtocol.Target.GIMBAL_A
    /**
     * Equals ByteUtil.getCmdKey(cmdId, subId, cmdType) of the reply AkParser accepts for this
     * request: same cmd id, the subId rule of AkParser, RESPONSE_SET (3) or RESPONSE_GET (4).
     */
    val key = ByteUtil.getCmdKey(command?.cmdId ?: -1, command?.subId ?: -1,
        if (isSet) AkProtocol.CmdType.RESPONSE_SET else AkProtocol.CmdType.RESPONSE_GET)
    /** Cache entries a successful SET writes ("userParam#N" or Cache field names). */
    val cacheMap: Map<String, Any?>
        get() = command?.cacheMap ?: emptyMap()

    // Queue bookkeeping of RequestProcessor.
    internal var batch: RequestProcessor.Batch? = null
    internal var sendCount = 0
    internal var noResponseSendTimes = 0

    fun requestTag(): String? = tag

    fun responseType(): Int = eventType

    /**
     * True for a SET request: Parser.getResponseEvent turns this into respType 1 (set reply)
     * and false into 2 (get reply), so it must follow [isSet].
     */
    fun isSuccess(): Boolean = isSet

    /** Index a GET addresses (custom motor strength), -1 for the current one / none. */
    fun targetIndex(): Int = request.value as? Int ?: -1
}
