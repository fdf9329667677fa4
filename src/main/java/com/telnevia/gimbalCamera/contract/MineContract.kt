/*
 * Declares the MVP contract for the personal page. The presenter loads data such as the newest
 * activity item and version state. It also drives the avatar flow: it supplies Intents for picking
 * from the album or taking a photo, handles the picked result, and hands the view a crop Intent
 * through navigateToCrop. After handling the crop result, it either sets a bitmap or shows a
 * failure prompt. It also sends camera info by email and reports the outcome through
 * onCameraInfoSendResult.
 */
package com.telnevia.gimbalCamera.contract

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.data.remote.entity.ActivityItem

/**
 * 我的（页）相关契约接口
 */
interface MineContract {

    /**
     * getAvatarViewSize returns the avatar view's size as an IntArray, which the presenter can use
     * when preparing the bitmap it passes back to setAvatar.
     */
    interface View : IView {
        /**
         * 展示有新的资讯
         */
        fun showNewestActivity(cell: ActivityItem.Cell)

        /**
         * 跳转到剪切
         */
        fun navigateToCrop(intent: Intent)

        /**
         * 显示未登录提示
         */
        fun showNotLoggedInPrompt()

        /**
         * 设置头像
         */
        fun setAvatar(bitmap: Bitmap)

        /**
         * 获取头像视图大小
         */
        fun getAvatarViewSize(): IntArray

        /**
         * 显示头像更新失败提示
         */
        fun showAvatarUpdateFail()

        /**
         * 显示新版本信息
         */
        fun showNewVersionInfoPrompt()

        /**
         * 当前已经是最新版本了
         */
        fun versionNewest()

        /**
         * 邮件发送后的结果通知
         */
        fun onCameraInfoSendResult(success: Boolean)
    }

    /**
     * handleImageSelectResult takes a nullable Intent, so it must cope with a result that carries
     * no data, and byTaskPhoto tells it which of the two source Intents produced the result.
     * getNewestActivity is non-null, unlike the nullable account lookup.
     */
    interface Presenter : IPresenter<View> {

        /**
         * 加载数据
         */
        fun loadData()

        /**
         * 获取最新的资讯
         */
        fun getNewestActivity(): ActivityItem.Cell

        /**
         * 获取从本地相册选取图像的Intent
         */
        fun getSelectImageFromAlbumIntent(): Intent

        /**
         * 获取通过拍照获取图像的Intent
         */
        fun getImageByTaskPhotoIntent(): Intent

        /**
         * 处理图像选择结果
         */
        fun handleImageSelectResult(byTaskPhoto: Boolean, data: Intent?)

        /**
         * 处理剪切结果
         */
        fun handleCropResult()

        /**
         * 获取当前登录账号
         */
        fun getAccount(): String?

        /**
         * 获取版本名称
         */
        fun getVersionName(): String

        /**
         * 检查是否有新版本
         */
        fun checkNewVersion(context: Context)

        /**
         * 是否有新版本
         */
        fun hasNewVersion(): Boolean

        /**
         * 发送相机信息
         */
        fun sendCameraInfoEmail()
    }
}
