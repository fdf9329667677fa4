/*
 * Contract for choosing the default mode at power-on: set and get on the Presenter pair with
 * success, failure and updateParams callbacks on the View.
 */
package com.telnevia.gimbal.contract.advancesettings

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter

interface DefaultModePowerOnContract {
    interface Presenter : IPresenter<View>, IGimbalPresenter {
        fun set(mode: Int)

        fun get()

    }

    interface View : IView {
        fun showSetSuccessPrompt()

        fun showSetFailedPrompt()

        fun showGetFailedPrompt()

        fun updateParams(mode: Int)
    }
}
