/*
 * Base for updaters that send firmware to the device in blocks. It holds the retry count and block
 * index for subclasses, plus an optional block size that overrides the default. It also reconnects
 * the device, either through a given connection or through the available communicator.
 */
package com.telnevia.lib.gimbal.ota

import android.content.Context

import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.transport.GimbalConnection
import com.telnevia.lib.gimbal.transport.GimbalDevice

abstract class BaseSendFileUpdater(context: Context, device: GimbalDevice, firmware: Firmware): BaseUpdater(context, device, firmware), SendFileUpdater{
    companion object {
        const val MAX_RETRY_COUNT = 15//最多重试15次
        const val DEFAULT_BLOCK_SIZE = 1024
    }

    // Protected: AkSendFileUpdater counts them itself.
    protected var retryCount = 0
    protected var blockIndex = 0
    /**
     * -1 means unset, and any value of zero or below makes getBlockSize fall back to
     * getDefaultBlockSize.
     */
    private var blockSize: Int = -1

    protected fun connectDevice(connection: GimbalConnection?) {
        if (device.gimbalConnectionState != 4 && connection != null) {
            connection.connect()
        } else {
            // If no communicator holder or communicator is available, the safe calls make this a
            // no-op.
            gimbal.getAvailableCommunicatorHolder()?.communicator?.createAndConnect(device, true)
        }
    }

    override fun getBlockSize(): Int {
        return if (this.blockSize <= 0) {
            getDefaultBlockSize()
        } else {
            this.blockSize
        }
    }

    override fun getRetransmissionCount(): Int {
        return this.retryCount
    }

    override fun setBlockSize(size: Int) {
        blockSize = size
    }

    /**
     * Here only retryCount is cleared, and a block size set through setBlockSize stays in effect.
     */
    override fun reset() {
        super.reset()
        this.retryCount = 0
    }
}
