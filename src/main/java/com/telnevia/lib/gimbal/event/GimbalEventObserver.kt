package com.telnevia.lib.gimbal.event

import cn.wandersnail.commons.observer.Observer

/**
 * Public observer of gimbal events, registered with Gimbal.registerObserver. Every push and reply
 * of a device arrives as [onResponse]; implementers may override only what they need.
 */
interface GimbalEventObserver : Observer {
    /**
     * A device pushed data or answered a request.
     */
    fun onResponse(event: ResponseEvent) {}
}
