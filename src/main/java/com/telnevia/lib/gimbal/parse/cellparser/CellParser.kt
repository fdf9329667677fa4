package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.parse.Cmd
import com.telnevia.lib.gimbal.protocol.RequestCommands
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.lib.gimbal.util.ByteUtil

/**
 * Base of the parsers that decode the payload of one command. The cache is rebound by
 * [ParserRegistry] on every lookup, so a parser never writes into a cache that
 * Parser.resetCache() has replaced.
 */
internal abstract class CellParser(val gimbal: Gimbal, val device: GimbalDevice, cache: Cache) {
    var cache: Cache = cache
        internal set

    /**
     * Decodes [data] (the payload after the subId byte, when the command has one). [request] is the
     * matched in-flight request, or null for unsolicited frames.
     */
    abstract fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray)

    open fun parse(request: GimbalRequest?, cmd: Cmd) {
        parse(request, cmd.data, cmd.originCmd)
    }

    /**
     * Same rule as Parser.getResponseEvent: respType 1 answers a set request, 2 a get request.
     */
    protected fun getResponseEvent(request: GimbalRequest, data: Any? = null): ResponseEvent {
        return ResponseEvent(
            device,
            request.requestTag(),
            request.responseType(),
            if (request.isSet) 1 else 2,
            true,
            data
        )
    }

    /**
     * Finishes [request] (when given) before observers see the event; unsolicited events pass null.
     */
    protected fun notifyResponseEvent(request: GimbalRequest?, event: ResponseEvent) {
        if (request != null) {
            gimbal.requestProcessor.finishRequest(true)
        }
        gimbal.internalObservable.notifyEvent(event)
    }

    /**
     * Ends [request] as failed (the request processor publishes the failure event), for replies
     * that cannot be decoded, so the queue moves on instead of waiting for the timeout. Does
     * nothing once [request] is no longer the in-flight one.
     */
    protected fun processNextTask(request: GimbalRequest) {
        if (gimbal.requestProcessor.currentRequest === request) {
            gimbal.requestProcessor.finishRequest(false)
        }
    }

    /**
     * Little-endian, sign-extended (1 to 4 bytes), the same conversion AkParser uses.
     */
    protected fun bytesToInt(vararg b: Byte): Int = ByteUtil.bytesToInt(false, *b)

    /**
     * Request id whose value is the user parameter [id] (the encoder's table, read backwards), or -1
     * when the parameter has no request id of its own.
     */
    protected fun getRequestIdFromUserParamId(id: Int): Int = RequestCommands.requestIdOfUserParam(id)
}
