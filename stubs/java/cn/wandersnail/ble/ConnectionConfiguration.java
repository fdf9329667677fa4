// Stand-in for EasyBLE (cn.wandersnail.ble): options of one connection, written from the callers.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Defaults: connectTimeoutMillis 10000, autoReconnect true, reconnectImmediatelyMaxTimes 3 (retries made at
 * once after a lost or failed connection; later retries wait reconnectIntervalMillis 2000), transport
 * TRANSPORT_LE, useAutoConnect false, requestTimeoutMillis 3000 (a GATT operation whose callback does not
 * come in time fails the request), discoverServicesDelayMillis 0 (service discovery is posted to the main
 * thread after the GATT connection is up).
 */
public class ConnectionConfiguration {
    private int connectTimeoutMillis = 10000;
    private boolean autoReconnect = true;
    private int reconnectImmediatelyMaxTimes = 3;
    private int reconnectIntervalMillis = 2000;
    private int transport = BluetoothDevice.TRANSPORT_LE;
    private boolean useAutoConnect = false;
    private int requestTimeoutMillis = 3000;
    private int discoverServicesDelayMillis = 0;

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    /** Time allowed from the start of an attempt until services are discovered. */
    public void setConnectTimeoutMillis(int connectTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    /** Whether a lost or failed connection is retried until released or disconnected on purpose. */
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public int getReconnectImmediatelyMaxTimes() {
        return reconnectImmediatelyMaxTimes;
    }

    public void setReconnectImmediatelyMaxTimes(int reconnectImmediatelyMaxTimes) {
        this.reconnectImmediatelyMaxTimes = reconnectImmediatelyMaxTimes;
    }

    public int getReconnectIntervalMillis() {
        return reconnectIntervalMillis;
    }

    public void setReconnectIntervalMillis(int reconnectIntervalMillis) {
        this.reconnectIntervalMillis = reconnectIntervalMillis;
    }

    /** BluetoothDevice.TRANSPORT_AUTO / _BREDR / _LE, passed to connectGatt. */
    public int getTransport() {
        return transport;
    }

    public void setTransport(int transport) {
        this.transport = transport;
    }

    public boolean isUseAutoConnect() {
        return useAutoConnect;
    }

    /** The autoConnect argument of connectGatt. */
    public void setUseAutoConnect(boolean useAutoConnect) {
        this.useAutoConnect = useAutoConnect;
    }

    public int getRequestTimeoutMillis() {
        return requestTimeoutMillis;
    }

    public void setRequestTimeoutMillis(int requestTimeoutMillis) {
        this.requestTimeoutMillis = requestTimeoutMillis;
    }

    public int getDiscoverServicesDelayMillis() {
        return discoverServicesDelayMillis;
    }

    public void setDiscoverServicesDelayMillis(int discoverServicesDelayMillis) {
        this.discoverServicesDelayMillis = discoverServicesDelayMillis;
    }
}
