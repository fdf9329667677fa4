/*
 * Contract for a timelapse path screen: the Presenter starts, configures and edits the path
 * points, and the View receives outcomes as callbacks such as onStartResult and
 * onDurationSetResult.
 */
package com.telnevia.gimbal.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView

interface TimelapsePathContract {

    interface Presenter : IPresenter<View> {
        fun start()

        fun destroy()

        val isRunning: Boolean

        fun setDuration(duration: Int)

        fun getCurrentAngle()

        fun setTimelapsePathEnabled(enable: Boolean)

        fun deletePoint(position: Int)

        fun clearPoints()

    }

    interface View : IView {
        fun onStartResult(success: Boolean)

        fun onTimelapseStart()

        fun onDurationSetResult(success: Boolean)

        fun onTimelapsePathEnableFail()

        fun onTimelapseStop()
        fun onDisconnected()
        /**
         * The angle array is nullable, so the view must handle null.
         */
        fun onCurrentAngle(angle: IntArray?)

    }

}
