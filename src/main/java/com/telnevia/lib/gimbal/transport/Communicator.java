/*
 * Declares a transport for talking to gimbals. initialize takes the Application and an Observable,
 * setCallback registers the Callback through which new connections, received bytes and loaded
 * properties come back, and createAndConnect opens a GimbalConnection for a GimbalDevice. Outgoing
 * bytes go through the returned DataWriter. updaterFactory and externalRequester may return null
 * when the transport offers no such feature.
 */
package com.telnevia.lib.gimbal.transport;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.wandersnail.commons.observer.Observable;

import com.telnevia.lib.gimbal.Config;
import com.telnevia.lib.gimbal.factory.UpdaterFactory;
import com.telnevia.lib.gimbal.property.AbstractPropertiesLoader;
import com.telnevia.lib.gimbal.property.Properties;
import com.telnevia.lib.gimbal.property.PropertiesHolder;
import com.telnevia.lib.gimbal.request.ExternalRequester;

public interface Communicator {
    /**
     * Each created connection must be answered with a non-null ConnectionListener, which receives
     * that connection's events. Received data arrives with the sending device and a recordId
     * string, the same kind of id that DataWriter.write takes.
     */
    interface Callback {
        /**
         * 连接已创建
         */
        @NonNull
        ConnectionListener onConnectionCreated(@NonNull GimbalConnection connection);
        /**
         * 收到数据
         * @param from 收到数据的设备
         * @param recordId 记录ID
         * @param data 数据
         */
        void onDataReceive(@NonNull GimbalDevice from, @NonNull String recordId, @NonNull byte[] data);
        /**
         * 属性加载完成
         *
         */
        void onPropertiesLoaded(@NonNull PropertiesHolder holder);
    }

    /**
     * 完成初始化
     * @param app {@link Application}
     * @param observable 被观察者
     */
    void initialize(@NonNull Application app, @NonNull Observable observable);

    /**
     * 设置是否开启帮助信息日志
     */
    void setLogEnabled(boolean logEnabled);

    /**
     * 设置回调
     *
     */
    void setCallback(@NonNull Callback callback);

    /**
     * 创建连接并发起连接
     *
     */
    void createAndConnect(@NonNull GimbalDevice device, boolean addAsFavorite);

    /**
     * 释放
     */
    void release();

    /**
     * 数据传输者
     *
     */
    @NonNull
    DataWriter dataWriter();

    /**
     * 配置
     */
    @NonNull
    Config config();

    /**
     * 更新工具工场，没有时返回null
     *
     */
    @Nullable
    UpdaterFactory updaterFactory();

    /**
     * 外部请求，没有时返回null
     *
     */
    @Nullable
    ExternalRequester externalRequester();
    /**
     * 属性加载装置
     */
    @NonNull
    AbstractPropertiesLoader<? extends Properties> getPropertiesLoader();
}
