/*
 * Contract for an auto-rotation settings screen built from selectable lists: the Presenter
 * supplies the photo interval list and two speed lists of CheckableItem<IntText>. It takes
 * selections by list position through onPhotoIntervalSelected and onSpeedSelected, and the View is
 * asked to redraw through onDataSetChange. Unlike AutoRotationAkContract, every Model call here
 * takes the BleDevice explicitly.
 */
package com.telnevia.gimbal.contract.advancesettings

import cn.wandersnail.commons.base.entity.CheckableItem

import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.model.entity.AutoRotation
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.presenter.IGimbalPresenter
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

import java.util.ArrayList

interface AutoRotationContract {
    interface View : IView {
        /**
         * 显示获取失败提示
         */
        fun showGetFailedPrompt()

        /**
         * 显示保存成功提示
         */
        fun showSaveSuccessPrompt()

        /**
         * 显示设置失败提示
         */
        fun showSetFailedPrompt()

        /**
         * 数据源变化
         */
        fun onDataSetChange()
    }

    interface Presenter : IPresenter<View>, IGimbalPresenter {
        /**
         * 获取参数
         */
        fun getParams()

        fun onPhotoIntervalSelected(position: Int)

        /**
         * course chooses which of the two speed lists position indexes into; getSpeedList takes
         * the same flag.
         */
        fun onSpeedSelected(course: Boolean, position: Int)

        /**
         * 获取拍照间隔列表
         */
        fun getPhotoIntervalList(): ArrayList<CheckableItem<IntText>>?

        /**
         * 获取速度数据源
         */
        fun getSpeedList(course: Boolean): ArrayList<CheckableItem<IntText>>

        /**
         * 保存
         */
        fun save()

        /**
         * 获取拍照间隔文字
         */
        fun getPhotoInterval(): String?

        /**
         * 获取航向文字
         */
        fun getCourseText(): String?

        /**
         * 获取俯仰文字
         */
        fun getPitchText(): String?

        /**
         * 匹配云台方向
         */
        fun matchDeviceRotation(): Int
    }

    interface Model : IModel {
        /**
         * Takes the device and returns an Int; the ROTATION_ constants below are Int values
         * defined in the same contract.
         */
        fun matchDeviceRotation(device: BleDevice): Int

        fun setParams(device: BleDevice, params: AutoRotation, callback: OnSetCallback)

        fun getParams(device: BleDevice, refresh: Boolean, callback: OnGetCallback<AutoRotation>)
    }

    /**
     * Declared in the companion so callers can write AutoRotationContract.ROTATION_A without an
     * instance; the three values 0, 1 and 2 are distinct.
     */
    companion object {
        /**
         * A 类云台方向
         */
        const val ROTATION_A = 0

        /**
         * WG 类云台方向
         */
        const val ROTATION_WG = 1

        /**
         * 其他云台方向
         */
        const val ROTATION_OTHER = 2
    }
}
