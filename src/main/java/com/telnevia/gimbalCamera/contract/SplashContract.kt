/*
 * Declares the splash-screen MVP contract. The presenter walks through the startup steps:
 * privacy-policy confirmation, then permission checks and requests. It receives permission results
 * both as a BasePermissionsRequester.Callback and through onRequestPermissionsResult and
 * onActivityResult. It then fetches a splash image ad and navigates to the login or home page. The
 * model performs login, user-figure lookup, ad loading and the developer email lookup.
 */
package com.telnevia.gimbalCamera.contract

import cn.wandersnail.commons.helper.BasePermissionsRequester
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.gimbalCamera.model.entity.SplashAd
import java.io.File

/**
 * 启动页相关契约接口
 */
interface SplashContract {

    /**
     * showPrivacyPolicy reports the user's choice later through the callback's confirm flag, since
     * a dialog cannot answer through a return value.
     */
    interface View : IView {
        /**
         * 请求权限对话框
         */
        fun showRequestPermissionDialog()

        /**
         * 显示隐私政策
         */
        fun showPrivacyPolicy(callback: (confirm: Boolean) -> Unit)

        /**
         * 显示权限说明提示
         */
        fun showPermissionsExplainPrompt()

        /**
         * 设置背景图片
         */
        fun setBackgroundImage(image: File, adLink: String)

        /**
         * 跳转到登录界面
         */
        fun navigateToLoginPage()

        /**
         * 跳转到主页面
         */
        fun navigateToHomePage()
    }

    /**
     * Extending BasePermissionsRequester.Callback lets the presenter itself be handed to a
     * permissions requester as its result receiver.
     */
    interface Presenter : IPresenter<View>,
        BasePermissionsRequester.Callback {

        fun onActivityResult(requestCode: Int)

        fun checkAndRequestPermissions()

        /**
         * 直接跳转到主页（登录页）
         */
        fun navigateImmediately()

        /**
         * 获取启动图片广告
         */
        fun getSplashAd()

        fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        )
    }

    /**
     * getSplashAd selects an ad by the portrait and zh flags and may pass null to its callback
     * when no ad is available.
     */
    interface Model : IModel {

        /**
         * 登录
         */
        fun login(mail: String, callback: OperateCallback)

        /**
         * 获取用户形象
         */
        fun getUserFigure(mail: String, callback: LoadCallback<String>)

        /**
         * 获取启动图片广告
         */
        fun getSplashAd(portrait: Boolean, zh: Boolean, callback: (ad: SplashAd?) -> Unit)

        /**
         * 获取文件的验证信息（获取开发者邮箱信息）
         */
        fun getDevelopEmailInfo()
    }
}
