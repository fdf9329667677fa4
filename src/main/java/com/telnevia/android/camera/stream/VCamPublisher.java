package com.telnevia.android.camera.stream;

import android.net.Network;

/**
 * Publishes to an RTMP server. startStreamPublish and stopStreamPublish bracket each publishing
 * session.
 */
public interface VCamPublisher {

    /**
     * 设置鉴权的用户名和密码
     *
     * @param user     用户名
     * @param password 密码
     */

    void setAuthorization(String user, String password);

    /**
     * 设置 rtmp 推流使用的网络
     *
     * @param network NetWork 对象
     */
    void setNetwork(Network network);


    /**
     * 开始推流
     *
     * @param rtmpStreamUrl rtmp 推流地址
     */
    void startStreamPublish(String rtmpStreamUrl);

    /**
     * 停止推流
     */
    void stopStreamPublish();

    /**
     * 判断是否已经和 rtmp 服务器建立连接
     *
     * @return true 成功连接到服务器， false 连接失败
     */
    boolean isConnected();

    /**
     * 判断是否正在推流的状态
     *
     * @return true 正在推流， false 停止推流
     */
    boolean isStreaming();

    /**
     * Asks the current connection to reconnect after the given delay.
     */
    void reConnect(long delay);

}
