/*
 * Declares the home-screen MVP contract. The presenter is initialized with the hosting
 * FragmentActivity and exposes the gimbal and album fragments. It manages album selection and
 * refresh through the container given to setAlbumOperateViewContainer. Version handling runs
 * through updateVersion and handleNewVersion, which drive the view's new-version, up-to-date and
 * update-failed prompts and its startDownload call.
 */
package com.telnevia.gimbalCamera.contract

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbalCamera.model.entity.AppVersionInfo

/**
 * 首页相关契约接口
 */
interface HomeContract {

    /**
     * showFindNewVersionPrompt receives the text, version and size already formatted as strings,
     * along with the full AppVersionInfo for whatever the view does next.
     */
    interface View : IView {

        /**
         * 显示发现新版本提示
         */
        fun showFindNewVersionPrompt(
            content: String,
            version: String,
            fileSize: String,
            info: AppVersionInfo
        )

        /**
         * 显示最新版本信息
         */
        fun showNewVersionInfoPrompt()

        /**
         * 显示更新失败提示
         */
        fun showUpdateFailPrompt()

        /**
         * 开始下载
         */
        fun startDownload(force: Boolean)
    }

    /**
     * The fragment getters return nullable values, so callers must handle a fragment that is not
     * available.
     */
    interface Presenter : IPresenter<View> {

        /**
         * 初始化
         */
        fun initialize(activity: FragmentActivity)

        /**
         * 设置相册操作Bar容器
         */
        fun setAlbumOperateViewContainer(view: ViewGroup)

        /**
         * 获取云台Fragment
         */
        fun getGimbalFragment(): Fragment?

        /**
         * 获取相册Fragment
         */
        fun getAlbumFragment(): Fragment?

        /**
         * 是否正在选择相册内容
         */
        fun isAlbumSelecting(): Boolean

        /**
         * 取消相册选择模式操作
         */
        fun cancelAlbumSelect()

        /**
         * 刷新相册内容
         */
        fun refreshAlbum()

        /**
         * 检查处理升级
         */
        fun updateVersion(
            context: Context,
            force: Boolean
        )

        /**
         * 处理更新
         */
        fun handleNewVersion(forcePrompt: Boolean)
    }
}
