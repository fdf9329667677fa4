/*
 * Declares a controller for one gimbal move toward a course and pitch target. It reports start,
 * progress, finish, cancel and error through a Callback set beforehand.
 */
package com.telnevia.router.gimbal

/**
 * 单次定点移动
 */
interface ISingleTimeMoveController {
    interface Callback {
        /**
         * 开始
         */
        fun onStart()

        /**
         * 结束
         */
        fun onFinish()

        /**
         * 取消
         */
        fun onCancel()

        /**
         * 错误
         */
        fun onError(code: Int, msg: String)

        /**
         * 进度
         */
        fun onProgress(course: Int, pitch: Int)
    }

    fun setCallback(callback: Callback)

    /**
     * startingAngle, speed, course and pitch are plain Int values. stop cancels a move that is
     * still in progress.
     */
    fun move(startingAngle: Int, speed: Int, course: Int, pitch: Int)

    fun reset()

    /**
     * 取消掉移动过程
     */
    fun stop()
}
