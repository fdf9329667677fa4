package com.telnevia.lib.gimbal.ota;

import androidx.annotation.NonNull;

import com.telnevia.lib.gimbal.callback.ProgressCallback;
import com.telnevia.lib.gimbal.entity.Firmware;

/**
 * 固件更新者。一般用于固件的升级
 *
 */
public interface Updater {
    /**
     * BLE OTA（Actions）
     */
    int MODE_BLE_OTA_ACTIONS = 1;
    /**
     * BLE OTA（ELET）
     */
    int MODE_BLE_OTA_ELET = 0;
    /**
     * 常规文件传输（G6）
     */
    int MODE_SEND_FILE_G6 = 2;
    /**
     * 常规文件传输（AK）
     */
    int MODE_SEND_FILE_AK = 3;
    /**
     * URL传输（WG2X）
     */
    int MODE_SEND_URL_WG2X = 4;
    /**
     * URL传输（AK）
     */
    int MODE_SEND_URL_AK = 5;
    /**
     * BLE OTA（DFU）
     */
    int MODE_BLE_OTA_DFU = 6;
    /**
     * BLE OTA（BAIRUI）
     */
    int MODE_BLE_OTA_BAIRUI = 7;

    /**
     * 启动更新
     */
    void start();

    /**
     * 取消
     */
    void cancel();

    /**
     * 释放资源
     */
    void release();

    /**
     * 获取包大小
     *
     */
    int getPackageSize();

    /**
     * 获取包写入延迟
     */
    int getPackageWriteDelayMillis();

    /**
     * 设置请求超时时间
     * @param requestTimeoutMillis 请求超时时间，毫秒为单位
     */
    void setRequestTimeoutMillis(int requestTimeoutMillis);

    /**
     * 获取请求超时时间
     *
     */
    int getRequestTimeoutMillis();

    /**
     * 是否正在更新
     *
     */
    boolean isUpdating();

    /**
     * 设置是否需要等待成功推送指令
     */
    void setWaitSuccessPushCmdRequired(boolean required);

    /**
     * 设置包大小
     *
     */
    void setPackageSize(int size);

    /**
     * 设置包写入延迟
     *
     */
    void setPackageWriteDelayMillis(int delayMillis);

    /**
     * 设置要更新的目标对象，用于更新特定的模块固件
     *
     * @param target  要更新的目标对象的类型
     */
    void setTarget(int target);


    /**
     * 此方法的意思是更新结束后不需要断开有效的OTA连接。
     * 非必要不调用该方法。
     */
    void disableDestroyConnectionAfterFinish();


    /**
     * 启用帮助信息日志
     */
    void enableLog();

    /**
     * 设置回调
     * @param callback 回调
     */
    void setCallback(Callback callback);

    /**
     * Listener for one update run, set through setCallback. onDeviceUpdating and the deprecated
     * onFail(String) have empty default bodies; an implementor provides every other method here
     * and those inherited from ProgressCallback. The msg and log arguments are declared non-null.
     * onDeviceUpdating reports progress together with the Firmware.Type being written. The
     * connection state arrives as a plain int.
     */
    interface Callback extends ProgressCallback {
        /**
         * 开始
         */
        void onStart();

        /**
         * 更新指定固件
         * @param gimbal 固件类型
         * @param progress 进度
         */
        default void onDeviceUpdating(Firmware.Type gimbal, int progress) {
        }

        /**
         * 发生异常
         * @param code 错误码
         * @param msg 错误信息
         */
        void onFail(int code, @NonNull String msg);

        /**
         * 发生异常
         * @param msg 错误信息
         */
        @Deprecated
        default void onFail(@NonNull String msg) {
        }

        /**
         * 结束中
         */
        void onFinishing();

        /**
         * 成功
         */
        void onSuccess();

        /**
         * 取消成功
         */
        void onCancel();

        /**
         * 帮助信息反馈
         *
         */
        void onLog(int level, @NonNull String log);

        /**
         * 当前连接状态的变化
         */
        void onConnectionStateChange(int connectionState);
    }
}
