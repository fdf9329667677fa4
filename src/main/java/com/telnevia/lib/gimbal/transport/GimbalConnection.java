package com.telnevia.lib.gimbal.transport;

import androidx.annotation.NonNull;

public interface GimbalConnection {
    /**
     * Declared out of numeric order. The values run connecting 1, connected 2, disconnected 3,
     * destroyed 4, and no state uses 0.
     */
    int STATE_CONNECTED = 2;
    int STATE_CONNECTING = 1;
    int STATE_DISCONNECTED = 3;
    int STATE_DESTROYED = 4;

    /**
     * 获取对应的设备
     *
     */
    @NonNull
    GimbalDevice getDevice();

    /**
     * 设置自动重连
     *
     */
    void setAutoReconnectEnabled(boolean enabled);

    /**
     * Whether auto-reconnect is on. Paired with the setter, Kotlin callers can write
     * {@code connection.isAutoReconnectEnabled = true}.
     */
    boolean isAutoReconnectEnabled();

    /**
     * 连接。
     *
     * @return 是否连接成功
     */
    boolean connect();

    /**
     * 断开连接
     *
     * @return 是否断开成功
     */
    boolean disconnect();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 查询是否已经销毁
     *
     */
    boolean isDestroyed();
}
