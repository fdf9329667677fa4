/*
 * Contract for the follow mode setting: getSupportedModes answers at once, while getMode and
 * setMode return nothing, and the View receives onModeChange and onSetResult.
 */
package com.telnevia.gimbal.contract.advancesettings

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.model.entity.GimbalFollowMode
import com.telnevia.gimbal.presenter.IGimbalPresenter

interface FollowModeContract {
    interface Presenter: IPresenter<View>, IGimbalPresenter {
        fun getSupportedModes(): List<GimbalFollowMode>
        fun getMode()
        fun setMode(mode: Int)
    }

    interface View: IView {
        fun onModeChange(mode: Int)
        fun onSetResult(result: Boolean)
    }
}
