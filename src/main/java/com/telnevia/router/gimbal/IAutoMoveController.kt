package com.telnevia.router.gimbal

/**
 * 定点环绕
 */
interface IAutoMoveController {
    /**
     * All five methods are abstract with no defaults, unlike GimbalStateObserver, so every
     * implementer must handle start, arrival, finish, cancel and error.
     */
    interface Callback {
        /**
         * 路径开始回调
         */
        fun onStart()

        /**
         * 移动中
         */
        fun onArrive(isWaiting: Boolean, axis: Int, angle: Int)

        /**
         * 路径完成回调
         */
        fun onFinish()

        /**
         * 路径取消回调
         */
        fun onCancel()

        /**
         * 路径错误回调
         */
        fun onError(code: Int, msg: String)
    }

    /**
     * 新增一个点
     *
     * @param axis          轴
     * @param angle         目标角度
     * @param needWait      到点后是否等待
     */
    fun addTrackPoints(axis: Int, angle: Int, needWait: Boolean)

    /**
     * 设置状态回调
     */
    fun setCallback(callback: Callback)

    /**
     * 开始执行
     */
    fun start()

    /**
     * 清除所有点
     */
    fun clearPoints()

    /**
     * 主动结束
     */
    fun stop()

    fun next()
}
