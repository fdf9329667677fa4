package com.telnevia.lib.gimbal.extensions.joystick.impl

import android.os.Handler
import android.os.Looper
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.request.RequesterProvider
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Base of the move controllers of one device. Every member has a property and a function form,
 * as the subclasses use both.
 */
abstract class BaseMoveController(protected val device: GimbalDevice) {
    protected val gimbal: Gimbal = Gimbal.getInstance()

    /**
     * Main-thread handler: the controllers' posted work runs on the thread their observers are
     * called on (ThreadMode.MAIN), so their state needs no locking.
     */
    protected val handler = Handler(Looper.getMainLooper())

    /**
     * Request builders and push requester of [device], fetched on each use as the Gimbal renews
     * it when the connection state changes.
     */
    protected val communicator: RequesterProvider
        get() = gimbal.getRequesterProvider(device)

    protected fun device(): GimbalDevice = device

    protected fun gimbal(): Gimbal = gimbal

    protected fun handler(): Handler = handler

    protected fun communicator(): RequesterProvider = communicator
}
