/*
 * Declares the phone-login MVP contract across view, presenter and model. The presenter requests
 * and submits verification codes and logs in, passing each network call to the model, whose
 * results come back through callbacks. The view is driven through the code-request wait by
 * onVerificationCodeRequestLimitTick and onVerificationCodeRequestAvailable, and through the
 * error, registration and navigation outcomes.
 */
package com.telnevia.gimbalCamera.contract

import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback

/**
 * 手机登录相关契约接口
 */
interface PhoneLoginContract {

    /**
     * Separate callbacks tell apart a wrong code, an invalid code, a failed code request and a
     * failure to reach the code service, so each case can get its own message.
     */
    interface View : IView {

        /**
         * 展示注册界面
         */
        fun showRegisterPage()

        /**
         * 验证码错误
         */
        fun onVerificationCodeError()

        /**
         * 验证码无效
         */
        fun onVerificationCodeInvalid()

        /**
         * 验证码服务访问异常
         */
        fun onServerAccessFailed()

        /**
         * 请求验证码失败
         */
        fun onVerificationCodeRequestFailed()

        /**
         * 无法再次请求获取验证码
         */
        fun onVerificationCodeRequestLimitTick(secondsUntilFinished: Int)

        /**
         * 可再次请求获取验证码
         */
        fun onVerificationCodeRequestAvailable()

        /**
         * 跳转到主页
         */
        fun navigation()

        /**
         * 显示请输入有效手机号提示
         */
        fun showInvalidPhoneNumPrompt()

        /**
         * 登录失败
         */
        fun onLoginFailed()

        /**
         * 注册失败
         */
        fun onRegisterFailed()
    }

    /**
     * requestVerificationCode takes no phone argument, while the model's version needs one, so the
     * presenter must obtain the number itself before calling the model.
     */
    interface Presenter : IPresenter<View> {

        /**
         * 获取当前登录账号
         */
        fun getLoginRecord(): String?

        /**
         * 请求验证码
         */
        fun requestVerificationCode()

        /**
         * 提交验证码
         */
        fun submitVerificationCode(code: String)

        /**
         * 登录
         */
        fun login(phone: String)
    }

    /**
     * The model offers two registration paths: registerByMob takes only the phone, while register
     * also takes the code the user entered.
     */
    interface Model : IModel {
        /**
         * 登录
         */
        fun login(phone: String, callback: OperateCallback)

        /**
         * 注册（用MobSDK获取验证码时调用）
         */
        fun registerByMob(phone: String, callback: OperateCallback)

        /**
         * 注册
         */
        fun register(phone: String, code: String, callback: OperateCallback)

        /**
         * 获取用户形象
         */
        fun getUserFigure(phone: String, callback: LoadCallback<String>)

        /**
         * 请求验证码
         */
        fun requestVerificationCode(phone: String, callback: OperateCallback)
    }
}
