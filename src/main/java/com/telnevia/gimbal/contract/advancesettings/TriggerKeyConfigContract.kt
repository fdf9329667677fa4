/*
 * Declares the presenter and view pair for a gimbal key setting: the presenter reads or writes one
 * integer key and lists supported function ids, while the view shows the key value or reports
 * failed reads, failed writes and successful writes.
 */
package com.telnevia.gimbal.contract.advancesettings

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter

/**
 *
 * @describe 云台拨杆 MVP 接口声明
 */
interface TriggerKeyConfigContract {


    interface Presenter: IPresenter<View>, IGimbalPresenter {

        val supportedFunctionIds: List<Int>

        fun get()

        fun set(key: Int)
    }


    interface View: IView {

        fun updateParams(key: Int)

        fun showGetFailedPrompt()

        fun showSetFailedPrompt()

        fun showSetSuccessPrompt()



    }

}
