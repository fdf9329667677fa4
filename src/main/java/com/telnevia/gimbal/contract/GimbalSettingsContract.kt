/*
 * Defines reading and writing gimbal settings: get loads values into the view's overloaded
 * updateParams, and the two set overloads send either a FollowSetting or a ShootingScene together
 * with course and pitch reverse values, with the outcome shown by success or failure prompts.
 */
package com.telnevia.gimbal.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter
import com.telnevia.lib.gimbal.data.FollowSetting
import com.telnevia.lib.gimbal.data.ShootingScene

/**
 * 云台设置
 */
interface GimbalSettingsContract {

    interface View : IView {
        fun updateParams(followSetting: FollowSetting)
        fun updateParams(params: ShootingScene)
        fun updateParams(courseReverse: Int, pitchReverse: Int)
        fun onGetSuccess()
        fun showGetFailedPrompt()
        fun showSetFailedPrompt()
        fun showSetSuccessPrompt()
    }

    interface Presenter : IPresenter<View>, IGimbalPresenter {
        fun set(followSetting: FollowSetting, courseReverse: Int, pitchReverse: Int)
        fun set(scene: ShootingScene, courseReverse: Int, pitchReverse: Int)
        fun get()
        fun isShootingSceneSupported(): Boolean
    }
}
