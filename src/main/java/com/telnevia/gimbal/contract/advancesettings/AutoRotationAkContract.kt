/*
 * Contract for an auto-rotation settings screen with its own Model layer: the Presenter loads and
 * saves AutoRotation parameters, the Model gets and sets them through OnGetCallback and
 * OnSetCallback, and the View shows results and validation prompts. save receives its four fields
 * as raw Strings rather than numbers, and invalid or conflicting values have dedicated View
 * prompts.
 */
package com.telnevia.gimbal.contract.advancesettings

import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.model.entity.AutoRotation
import com.telnevia.gimbal.presenter.IGimbalPresenter
import com.telnevia.lib.gimbal.data.TimelapsePhotographyVariable
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

interface AutoRotationAkContract {
    interface View : IView {
        /**
         * 显示保存成功提示
         */
        fun showSaveSuccessPrompt()

        /**
         * 显示设置失败提示
         */
        fun showSetFailedPrompt()

        /**
         * 显示无效的设置提示
         */
        fun showInvalidSettingPrompt()

        /**
         * 显示获取失败提示
         */
        fun showGetFailedPrompt()

        /**
         * 显示最大旋转时间不能小于拍照间隔提示
         */
        fun showMaximumRotationTimeCannotLtPhotoIntervalPrompt()

        /**
         * 显示拍照停止时间不能大于拍照间隔提示
         */
        fun showPhotoStopTimeCannotGtPhotoIntervalPrompt()

        /**
         * 设置拍照张数相关视图的可见性
         */
        fun setPhotoNumViewsVisibility(visible: Boolean)

        /**
         * 更新延时摄影状态
         */
        fun updateState(state: TimelapsePhotographyVariable)

        fun setStateLayoutVisibility(visible: Boolean)

        fun updateParams(params: AutoRotation)

    }

    interface Presenter : IPresenter<View>, IGimbalPresenter {
        /**
         * 获取参数
         */
        fun getParams()

        /**
         * 保存
         */
        fun save(course: String, pitch: String, photoInterval: String, photoExp: String)
    }

    interface Model : IModel {
        fun setParams(params: AutoRotation, callback: OnSetCallback)

        /**
         * Unlike setParams, the callback here is nullable, so a caller may pass null and get no
         * callback.
         */
        fun getParams(refresh: Boolean, callback: OnGetCallback<AutoRotation>?)

    }
}
