/*
 * Contract for motor strength on three axes: the Presenter sets course, pitch and roll either as
 * one set of values or for a custom index, can switch to auto adaption, and reads back current
 * values. getRange answers at once as an IntArray. The View has two updateParams overloads: one
 * for a single MotorStrength and one for a SparseArray of CustomMotorStrength keyed by int.
 */
package com.telnevia.gimbal.contract.advancesettings

import android.util.SparseArray

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter
import com.telnevia.lib.gimbal.data.CustomMotorStrength
import com.telnevia.lib.gimbal.data.MotorStrength

interface MotorStrengthContract {
    interface Presenter : IPresenter<View>, IGimbalPresenter {
        /**
         * 是否支持自适应
         */
        fun isAutoAdaptionSupported(): Boolean

        /**
         * 是否支持自定义
         */
        fun isCustomSupported(): Boolean

        /**
         * 设置自适应
         */
        fun setToAutoAdaption()

        /**
         * 设置电机力度
         */
        fun set(course: Int, pitch: Int, roll: Int)

        /**
         * 按索引设置自定义电机力度
         */
        fun set(index: Int, course: Int, pitch: Int, roll: Int)

        /**
         * 获取
         */
        fun get()

        /**
         * 获取电机动力范围
         */
        fun getRange(): IntArray
    }

    /**
     * Adaptive setting has its own three prompts (success, failure and complete), separate from
     * the plain set prompts.
     */
    interface View : IView {
        /**
         * 显示设置失败提示
         */
        fun showSetFailedPrompt()

        /**
         * 显示设置成功提示
         */
        fun showSetSuccessPrompt()

        /**
         * 显示自适应设置成功提示
         */
        fun showSetAdaptiveSuccessPrompt()

        /**
         * 显示自适应设置失败提示
         */
        fun showAdaptiveFailedPrompt()

        /**
         * 显示自适应设置完成提示
         */
        fun showAdaptiveCompletePrompt()

        /**
         * 显示获取失败提示
         */
        fun showGetFailedPrompt()

        /**
         * 更新参数
         */
        fun updateParams(strength: MotorStrength)

        /**
         * 更新参数
         */
        fun updateParams(strengthArr: SparseArray<CustomMotorStrength>)
    }
}
