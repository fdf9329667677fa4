// Stand-in for EasyBLE (cn.wandersnail.ble): states of a Connection (and of its Device), written from the callers.
package cn.wandersnail.ble;

public enum ConnectionState {
    /** Not connected (initial state, after a disconnection or a failed attempt). */
    DISCONNECTED,
    /** A GATT connection attempt is running. */
    CONNECTING,
    /** Waiting to retry a lost connection. */
    SCANNING_FOR_RECONNECTION,
    /** GATT connected, services not discovered yet. */
    CONNECTED,
    /** Service discovery is running. */
    SERVICE_DISCOVERING,
    /** Services discovered: requests can be executed. */
    SERVICE_DISCOVERED,
    /** The connection was released and cannot be used again. */
    RELEASED
}
