// Stand-in for EasyBLE (cn.wandersnail.ble): builder of one Request, written from the callers.
package cn.wandersnail.ble;

import java.util.UUID;

import cn.wandersnail.ble.callback.RequestCallback;

/**
 * Got from {@link RequestBuilderFactory}. {@code T} is the callback type matching the request type.
 */
public final class RequestBuilder<T extends RequestCallback> {
    private final RequestType type;
    private final UUID service;
    private final UUID characteristic;
    private final byte[] value;
    private final boolean enable;
    private final int mtu;
    private String tag;
    private int priority;
    private T callback;
    private WriteOptions writeOptions;

    RequestBuilder(RequestType type, UUID service, UUID characteristic, byte[] value, boolean enable, int mtu) {
        this.type = type;
        this.service = service;
        this.characteristic = characteristic;
        this.value = value;
        this.enable = enable;
        this.mtu = mtu;
    }

    public RequestBuilder<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /** Higher runs earlier among queued requests; default 0. */
    public RequestBuilder<T> setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** With a callback the result goes only to it, not to the observers. */
    public RequestBuilder<T> setCallback(T callback) {
        this.callback = callback;
        return this;
    }

    /** Only used by write requests. */
    public RequestBuilder<T> setWriteOptions(WriteOptions writeOptions) {
        this.writeOptions = writeOptions;
        return this;
    }

    public Request build() {
        return new Request(type, service, characteristic, value == null ? null : value.clone(), enable, mtu, tag,
                priority, callback, writeOptions);
    }
}
