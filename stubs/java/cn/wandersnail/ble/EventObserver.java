// Stand-in for EasyBLE (cn.wandersnail.ble): observer of Bluetooth, connection and request events, written from the callers.
package cn.wandersnail.ble;

import java.util.UUID;

import cn.wandersnail.commons.observer.Observer;

/**
 * Every method has an empty default body; override the ones of interest. Events go to the observer given to
 * {@link EasyBLE#connect} (for that connection) and to every observer of the global Observable; request
 * results go here only for requests built without a callback. Each method runs on the thread chosen by the
 * overriding method's RunOn (else the dispatcher's default mode).
 */
public interface EventObserver extends Observer {
    /** @param state BluetoothAdapter.STATE_* */
    default void onBluetoothAdapterStateChanged(int state) {
    }

    /** The device's {@link Device#getConnectionState()} changed. */
    default void onConnectionStateChanged(Device device) {
    }

    /** @param failType Connection.CONNECT_FAIL_TYPE_* */
    default void onConnectFailed(Device device, int failType) {
    }

    /** @param type Connection.TIMEOUT_TYPE_CANNOT_CONNECT (1) or TIMEOUT_TYPE_CANNOT_DISCOVER_SERVICES (2) */
    default void onConnectTimeout(Device device, int type) {
    }

    /** A notification or indication arrived. */
    default void onCharacteristicChanged(Device device, UUID service, UUID characteristic, byte[] value) {
    }

    default void onCharacteristicRead(Request request, byte[] value) {
    }

    /** A whole write request was written (all chunks); {@code value} is the request's value. */
    default void onCharacteristicWrite(Request request, byte[] value) {
    }

    default void onNotificationChanged(Request request, boolean isEnabled) {
    }

    default void onIndicationChanged(Request request, boolean isEnabled) {
    }

    default void onMtuChanged(Request request, int mtu) {
    }

    /**
     * @param failType Connection.REQUEST_FAIL_TYPE_*
     * @param value    the request's value (write data), may be null
     */
    default void onRequestFailed(Request request, int failType, Object value) {
    }
}
