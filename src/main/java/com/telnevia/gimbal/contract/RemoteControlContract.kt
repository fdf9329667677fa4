/*
 * Remote control screen contract: the view only exits, while the presenter starts its work or
 * launches an update for a Firmware.Type from an Activity.
 */
package com.telnevia.gimbal.contract

import android.app.Activity
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter
import com.telnevia.lib.gimbal.entity.Firmware

interface RemoteControlContract {

    interface View : IView {
        fun exit()
    }

    interface Presenter : IPresenter<View>, IGimbalPresenter {
        fun start()
        fun update(activity: Activity, type: Firmware.Type)
    }
}
