package com.telnevia.lib.gimbal.transport;

/**
 * A {@link Communicator} that talks to devices over BLE GATT. It adds no members; it marks the
 * transport kind so callers can pick the BLE communicator by type.
 */
public interface BleGattCommunicator extends Communicator {
}
