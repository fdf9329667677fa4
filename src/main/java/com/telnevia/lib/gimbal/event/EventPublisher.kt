package com.telnevia.lib.gimbal.event

import cn.wandersnail.commons.observer.Observable
import cn.wandersnail.commons.poster.MethodInfo
import com.telnevia.lib.gimbal.parse.Cmd

/**
 * Hands parser output to the public observers of [observable]: every decoded frame as
 * onCmdReceive(Cmd) (observers without that method are skipped by the observable) and, on request,
 * a [ResponseEvent] as onResponse(ResponseEvent).
 */
class EventPublisher(private val observable: Observable) {
    internal fun publish(cmd: Cmd) {
        observable.notifyObservers(MethodInfo(METHOD_CMD, MethodInfo.Parameter(Cmd::class.java, cmd)))
    }

    fun publish(event: ResponseEvent) {
        observable.notifyObservers(MethodInfo(METHOD_RESPONSE, MethodInfo.Parameter(ResponseEvent::class.java, event)))
    }

    companion object {
        /**
         * Observer method that receives each decoded frame.
         */
        const val METHOD_CMD = "onCmdReceive"
        const val METHOD_RESPONSE = "onResponse"
    }
}
