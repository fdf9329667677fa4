package com.telnevia.router.gimbal

/**
 * 延时航线
 */
interface ITimelapsePhotographyPathService {

    /**
     * 状态监听
     */
    interface StatusListener {
        /**
         * Both methods are abstract, so a listener must implement start and stop.
         * setStatusListener takes a single listener, not a list.
         */
        fun onStart()
        fun onStop()
    }

    /**
     * 设置状态监听
     *
     * @param listener  状态监听对象
     */
    fun setStatusListener(listener: StatusListener?)

    /**
     * 开关延时航线状态
     *
     * @param enabled    是否启用
     */
    fun setTimelapsePhotographyEnabled(enabled: Boolean, callback: ((Boolean) -> Unit)?)

    /**
     * 设置航点运动的间隔
     *
     * @param duration  间隔
     * @param callback  回调
     */
    fun setDuration(duration: Int, callback: (Boolean) -> Unit)

    /**
     * 记录航点
     *
     * @param callback  回调
     */
    fun recordPoint(callback: (IntArray?) -> Unit)

    /**
     * 删除点
     *
     * @param position     要删除点的下标
     */
    fun deletePoint(position: Int)

    /**
     * 清除所有点
     */
    fun clearPoints()

    /**
     * 执行
     *
     * @param callback  回调
     */
    fun start(callback: (Boolean) -> Unit)

    /**
     * 是否正在运行
     */
    fun isRunning(): Boolean

    /**
     * 释放占用资源
     */
    fun release()
}
