/*
 * Handles phone-number login and registration for the view. A login attempt goes to the model. An
 * unknown account or a transport failure switches to the register page, where a verification code
 * is sent either through SMSSDK or through the model's server call. SMSSDK results arrive
 * asynchronously in mobEventHandler, which is registered in onAttachView and removed in
 * onDetachView. The fields phoneNum, exists, isUserMob and isMobLimited are shared by all these
 * callbacks, so a code is checked through the same channel that sent it. Every accepted code ends
 * with the phone user saved and navigation() called.
 */
package com.telnevia.gimbalCamera.presenter

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import cn.wandersnail.commons.util.Logger
import com.telnevia.basic.model.entity.User
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.util.isPhoneNum
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.exception.OperationException
import com.telnevia.data.remote.CloudRequester
import com.telnevia.gimbalCamera.contract.PhoneLoginContract
import com.telnevia.gimbalCamera.model.SmsVerifiCodeTimer
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

class PhoneLoginPresenter(view: PhoneLoginContract.View, model: PhoneLoginContract.Model) : BasePresenter<PhoneLoginContract.View, PhoneLoginContract.Model>(view, model), PhoneLoginContract.Presenter {
    /**
     * Set by showRegister from the number that failed to log in; every code request and submission
     * in this class reads it.
     */
    internal var phoneNum = ""
    /**
     * True only after model.login succeeds; when true, an accepted code skips registration and
     * goes straight to navigation().
     */
    private var exists: Boolean = false
    /**
     * Records which channel sent the latest code. requestVerificationCode(Boolean) writes it, and
     * submitVerificationCode reads it to check the code where it was issued.
     */
    private var isUserMob: Boolean = true
    /**
     * Set when a Mob error carries a status outside the handled set. Nothing in this class clears
     * it, so from then on the public requestVerificationCode uses the server.
     */
    private var isMobLimited = false
    private val smsVerifyCodeTimer = SmsVerifiCodeTimer()

    private val mobEventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            // SMSSDK may call back on its own thread, so all handling is posted to the Android
            // main thread before any view call.
            AndroidSchedulers.mainThread().scheduleDirect {
                // A failure carries a Throwable whose message must parse as JSON with an integer
                // status. If parsing fails or status is missing, the catch block reports a server
                // access failure.
                if (data is Throwable) {
                    val message = data.message;
                    try {
                        val jobj = JSONObject(message)
                        Logger.e("PhoneLoginPresenter", "mob error: $jobj")
                        val status = jobj.getInt("status")
                        when(status){
                            457, 603 -> {
                                this@PhoneLoginPresenter.view?.hideLoading()
                                this@PhoneLoginPresenter.view?.showInvalidPhoneNumPrompt()
                            }
                            467 -> {
                                this@PhoneLoginPresenter.view?.hideLoading()
                                this@PhoneLoginPresenter.view?.onVerificationCodeInvalid()
                            }
                            468 -> {
                                this@PhoneLoginPresenter.view?.hideLoading()
                                this@PhoneLoginPresenter.view?.onVerificationCodeError()
                            }
                            else -> {
                                // 其他错误时改用自己的验证码系统
                                isMobLimited = true
                                // Falls back to the server channel, which sets isUserMob to false,
                                // so the next submit goes to model.register. This runs for any
                                // unhandled status, including one from a failed submission, which
                                // then sends a fresh code through the server.
                                requestVerificationCode(false)
                                Logger.e("PhoneLoginPresenter", "Mob平台受限了，使用自己的短信系统")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this@PhoneLoginPresenter.view?.hideLoading()
                        this@PhoneLoginPresenter.view?.onServerAccessFailed()
                    }
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                    // 获取验证码
                    if(result == SMSSDK.RESULT_COMPLETE){
                        this@PhoneLoginPresenter.view?.hideLoading()
                        // A Mob send updates the timer the same way the server path does after its
                        // own successful send.
                        smsVerifyCodeTimer.updateTimestamp()
                    }
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // 提交验证码
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // 验证码正确
                        if(!exists){
                            // Mob accepted the code for a number that never logged in, so
                            // registerByMob is called before the local user is saved.
                            model.registerByMob(phoneNum, object : OperateCallback{
                                override fun onSuccess() {
                                    getUser().apply {
                                        uniqueId = phoneNum
                                        account = User.generateAccount(uniqueId, User.PHONE)
                                        save()
                                    }
                                    this@PhoneLoginPresenter.view?.hideLoading()
                                    this@PhoneLoginPresenter.view?.navigation()
                                }

                                override fun onError(t: Throwable?) {
                                    this@PhoneLoginPresenter.view?.hideLoading()
                                    // 主动上报到服务器失败不需要提示，但需要保存用户名，然后执行后面的登录
                                    if(t is OperationException){
                                        // An OperationException means the server answered with an
                                        // error; it is only logged, and the user is still saved
                                        // and navigated on as in onSuccess. Any other error shows
                                        // onServerAccessFailed and saves nothing.
                                        getUser().apply {
                                            uniqueId = phoneNum
                                            account = User.generateAccount(uniqueId, User.PHONE)
                                            save()
                                        }
                                        this@PhoneLoginPresenter.view?.hideLoading()
                                        this@PhoneLoginPresenter.view?.navigation()
                                        Logger.e("PhoneLoginPresenter", "registerByMob error: code=${t.code}, msg=${t.msg}")
                                    }else{
                                        this@PhoneLoginPresenter.view?.onServerAccessFailed()
                                    }
                                }
                            })
                        }else{
                            this@PhoneLoginPresenter.view?.hideLoading()
                            this@PhoneLoginPresenter.view?.navigation()
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run before any code request so SMSSDK results reach mobEventHandler. The timer callback
     * forwards countdown ticks and the end of the limit to the view.
     */
    override fun onAttachView() {
        SMSSDK.registerEventHandler(mobEventHandler)
        smsVerifyCodeTimer.callback = object : SmsVerifiCodeTimer.Callback {
            override fun onTick(secondsUntilFinished: Int) {
                view?.onVerificationCodeRequestLimitTick(secondsUntilFinished)
            }

            override fun onFinish() {
                view?.onVerificationCodeRequestAvailable()
            }
        }
    }

    /**
     * Stops the timer and unregisters the handler so SMSSDK no longer calls into this presenter
     * after the view is gone.
     */
    override fun onDetachView() {
        smsVerifyCodeTimer.destroy()
        SMSSDK.unregisterEventHandler(mobEventHandler)
    }

    /**
     * On the Mob path the result arrives later in mobEventHandler; on the server path the model
     * callback below handles it.
     */
    override fun submitVerificationCode(code: String) {
        view?.showLoading()
        if(isUserMob){
            // 使用mob验证码
            SMSSDK.submitVerificationCode("86", phoneNum, code)
        }else{
            // 使用服务器验证码
            if(!exists){
                // A single server call checks the code and creates the account. Code 1016 is shown
                // as a wrong code, other server errors as a failed registration, and transport
                // errors as a server access failure.
                model!!.register(phoneNum, code, object : OperateCallback{
                    override fun onSuccess() {
                        view?.hideLoading()
                        getUser().apply {
                            uniqueId = phoneNum
                            account = User.generateAccount(uniqueId, User.PHONE)
                            save()
                        }
                        view?.navigation()
                    }

                    override fun onError(t: Throwable?) {
                        view?.hideLoading()
                        if(t is OperationException){
                            if(t.code == 1016){
                                // 验证码错误
                                view?.onVerificationCodeError()
                            }else{
                                // 服务端处理失败
                                view?.onRegisterFailed()
                            }
                            Logger.e("PhoneLoginPresenter", "register error: code=${t.code}, msg=${t.msg}")
                        }else{
                            view?.onServerAccessFailed()
                        }
                    }
                })
            }else{
                // Number already logged in once, so the code is never sent to the server.
                view?.navigation()
            }
        }
    }

    override fun login(phone: String) {
        if (phone.isPhoneNum()) {
            view?.showLoading()
            model!!.login(phone, object : OperateCallback {
                override fun onSuccess() {
                    // Remembered so that a later code submission skips registration.
                    exists = true
                    // The user is saved before the figure request, so a failed figure lookup still
                    // keeps the login, and both figure outcomes end in navigation().
                    val user = getUser().apply {
                        uniqueId = phone
                        account = User.generateAccount(uniqueId, User.PHONE)
                        save()
                    }
                    // 登录成功后请求用户头像地址
                    model!!.getUserFigure(phone, object : LoadCallback<String> {
                        override fun onLoaded(data: String) {
                            view?.hideLoading()
                            user.figureUrl = data
                            view?.navigation()
                        }

                        override fun onDataNotAvailable() {
                            // 若获取用户头像地址失败，不关系
                            view?.hideLoading()
                            view?.navigation()
                        }
                    })
                }

                override fun onError(t: Throwable?) {
                    view?.hideLoading()
                    if(t is OperationException){
                        Logger.e("PhoneLoginPresenter", "login error: code=${t.code}, msg=${t.msg}")
                        // Only the account-not-found code leads to registration; other server
                        // errors report a login failure.
                        if(t.code == CloudRequester.CODE_ACCOUNT_NOT_EXIST){
                            // 用户尚未注册
                            showRegister(phone)
                        }else{
                            // 登录失败
                            view?.onLoginFailed()
                        }
                    }else{
                        // A transport failure shows the access error and still opens the register
                        // page for this number.
                        Logger.e("PhoneLoginPresenter", "login 传输层失败: ${t?.javaClass?.name}, ${t?.message}", t)
                        view?.onServerAccessFailed()
                        showRegister(phone)
                    }
                }
            })
        } else {
            view?.showInvalidPhoneNumPrompt()
        }
    }

    override fun requestVerificationCode() {
        // Uses Mob unless an earlier Mob error has set isMobLimited.
        requestVerificationCode(!isMobLimited)
    }

    override fun getLoginRecord() = User.getLoginRecord(User.PHONE)

    /**
     * Returns a new User when nobody is logged in; callers then set uniqueId and account and call
     * save().
     */
    internal fun getUser() = User.getLoginedInUser() ?: User()

    /**
     * Stores the number first because every request and submission reads phoneNum. The register
     * page opens at once. The timer record only decides whether a Mob code is sent automatically,
     * when its callback gets true, and that automatic send ignores isMobLimited.
     */
    private fun showRegister(phone: String) {
        this.phoneNum = phone
        smsVerifyCodeTimer.loadRecord(phone) {
            if (it) {
                requestVerificationCode(true)
            }
        }
        view?.showRegisterPage()
    }

    private fun requestVerificationCode(useMob: Boolean){
        // Recorded before sending, so a later submit uses this channel even if the request fails.
        isUserMob = useMob
        view?.showLoading()
        if(useMob){
            // The outcome arrives in mobEventHandler, which hides loading on success.
            SMSSDK.getVerificationCode("86", phoneNum)
        }else {
            // On success, loading is hidden and the send is recorded in the timer. An
            // OperationException shows a request-failed prompt whatever its code, and other errors
            // show a server access failure.
            model!!.requestVerificationCode(phoneNum, object : OperateCallback {
                override fun onSuccess() {
                    view?.hideLoading()
                    smsVerifyCodeTimer.updateTimestamp()
                }

                override fun onError(t: Throwable?) {
                    view?.hideLoading()
                    if(t is OperationException){
                        if(t.code == CloudRequester.CODE_PROCESS_ERROR){
                            Logger.e("PhoneLoginPresenter", "requestVerificationCode 服务端处理失败：code=1000, msg=${t.msg}")
                            view?.onVerificationCodeRequestFailed()
                        }else{
                            view?.onVerificationCodeRequestFailed()
                        }
                        Logger.e("PhoneLoginPresenter", "requestVerificationCode error：code=${t.code}, msg=${t.msg}")
                    }else{
                        Logger.e("PhoneLoginPresenter", "requestVerificationCode 传输层失败: ${t?.javaClass?.name}, ${t?.message}", t)
                        view?.onServerAccessFailed()
                    }
                }
            })
        }
    }
}
