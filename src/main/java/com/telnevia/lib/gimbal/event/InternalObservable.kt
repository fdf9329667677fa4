package com.telnevia.lib.gimbal.event

import android.util.Log
import cn.wandersnail.commons.poster.MethodInfo
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.transport.GimbalDevice
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Dispatches library-internal events to [InternalObserver]s, synchronously on the calling thread
 * and in registration order. [notifyEvent] also hands the event to the gimbal's public observers
 * (their onResponse(ResponseEvent)).
 *
 * @param gimbal the owner; when null the current Gimbal instance is used
 */
class InternalObservable @JvmOverloads constructor(private val gimbal: Gimbal? = null) {
    private val observers = CopyOnWriteArrayList<InternalObserver>()

    private fun owner(): Gimbal? = gimbal ?: Gimbal.internalInstance

    /**
     * Registering the same observer twice has no effect.
     */
    fun registerObserver(observer: InternalObserver) {
        observers.addIfAbsent(observer)
    }

    fun unregisterObserver(observer: InternalObserver) {
        observers.remove(observer)
    }

    fun isRegistered(observer: InternalObserver): Boolean = observers.contains(observer)

    // One failing observer does not keep the event from the others.
    private inline fun dispatch(action: (InternalObserver) -> Unit) {
        for (observer in observers) {
            try {
                action(observer)
            } catch (e: Throwable) {
                owner()?.logger?.log(Log.ERROR, "InternalObserver failed: $observer", e)
            }
        }
    }

    fun notifyEvent(event: ResponseEvent) {
        dispatch { it.onResponse(event) }
        owner()?.notifyObservers(MethodInfo("onResponse", MethodInfo.Parameter(ResponseEvent::class.java, event)))
    }

    fun notifyWriteResult(success: Boolean, tag: String, device: GimbalDevice, data: ByteArray) {
        dispatch { it.onDataWrite(success, tag, device, data) }
    }

    fun notifyConnectionStateChange(device: GimbalDevice, state: Int) {
        dispatch { it.onConnectionStateChange(device, state) }
    }

    fun notifyConnectFailed(device: GimbalDevice) {
        dispatch { it.onConnectFailed(device) }
    }

    fun notifyDataReceive(device: GimbalDevice, channel: String, data: ByteArray) {
        dispatch { it.onDataReceive(device, channel, data) }
    }

    fun notifyDataChannelOpen(device: GimbalDevice) {
        dispatch { it.onDataChannelOpen(device) }
    }
}
