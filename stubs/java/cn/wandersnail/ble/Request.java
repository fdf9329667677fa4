// Stand-in for EasyBLE (cn.wandersnail.ble): one GATT request, made by a RequestBuilder, written from the callers.
package cn.wandersnail.ble;

import java.util.UUID;

import cn.wandersnail.ble.callback.RequestCallback;

/**
 * Run it with {@link #execute(Connection)} or {@link Connection#execute(Request)}; requests of a connection run
 * one at a time, higher priority first, otherwise in order.
 */
public final class Request {
    private final RequestType type;
    private final UUID service;
    private final UUID characteristic;
    private final byte[] value;
    private final boolean enable;
    private final int mtu;
    private final String tag;
    private final int priority;
    private final RequestCallback callback;
    private final WriteOptions writeOptions;
    private volatile Device device;

    Request(RequestType type, UUID service, UUID characteristic, byte[] value, boolean enable, int mtu, String tag,
            int priority, RequestCallback callback, WriteOptions writeOptions) {
        this.type = type;
        this.service = service;
        this.characteristic = characteristic;
        this.value = value;
        this.enable = enable;
        this.mtu = mtu;
        this.tag = tag;
        this.priority = priority;
        this.callback = callback;
        this.writeOptions = writeOptions;
    }

    public RequestType getType() {
        return type;
    }

    /** The device of the connection that executed it; null before it was executed. */
    public Device getDevice() {
        return device;
    }

    void setDevice(Device device) {
        this.device = device;
    }

    public UUID getService() {
        return service;
    }

    public UUID getCharacteristic() {
        return characteristic;
    }

    /** The value to write (WRITE_CHARACTERISTIC), else null. */
    public byte[] getValue() {
        return value;
    }

    /** For SET_NOTIFICATION / SET_INDICATION: enable or disable. */
    public boolean isEnable() {
        return enable;
    }

    /** For CHANGE_MTU: the MTU asked for. */
    public int getMtu() {
        return mtu;
    }

    public String getTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    /** Write options given to the builder; null means the defaults. */
    public WriteOptions getWriteOptions() {
        return writeOptions;
    }

    /** Same as {@code connection.execute(this)}; does nothing for a null connection. */
    public void execute(Connection connection) {
        if (connection != null) {
            connection.execute(this);
        }
    }

    @Override
    public String toString() {
        return "Request{type=" + type + ", tag='" + tag + "', service=" + service + ", characteristic=" + characteristic + '}';
    }
}
