package com.telnevia.lib.gimbal.ota;

/**
 * An updater that sends the firmware file itself to the device, block by block.
 * <p>
 * Java so that Kotlin callers can read the getters in property form (e.g.
 * {@code updater.retransmissionCount}) while Kotlin implementations override them as functions.
 */
public interface SendFileUpdater extends Updater {
    /**
     * Bytes of firmware data per block; a size of zero or below means {@link #getDefaultBlockSize()}.
     */
    int getBlockSize();

    void setBlockSize(int size);

    /**
     * Block size used while none has been set.
     */
    int getDefaultBlockSize();

    /**
     * How many times blocks had to be sent again during the current or last run.
     */
    int getRetransmissionCount();
}
