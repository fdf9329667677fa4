/*
 * Logs in with an email address. An invalid address only shows a prompt; otherwise the model's
 * login runs. On success, the user record is saved before the figure URL is fetched. Both the
 * success path and the error path store the email as uniqueId with an account generated from it,
 * then navigate, so a valid address leads to navigation whether or not the login succeeds.
 */
package com.telnevia.gimbalCamera.presenter

import com.telnevia.basic.model.entity.User
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.util.isEmailAddr
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.gimbalCamera.contract.EmailLoginContract

class EmailLoginPresenter(view: EmailLoginContract.View, model: EmailLoginContract.Model) : BasePresenter<EmailLoginContract.View, EmailLoginContract.Model>(view, model), EmailLoginContract.Presenter {

    override fun login(mail: String) {
        if (mail.isEmailAddr()) {
            view?.showLoading()
            model!!.login(mail, object : OperateCallback {
                override fun onSuccess() {
                    // Reads the property once so the same User instance is updated, saved and
                    // later given the figure URL; when nobody is logged in, each property read
                    // creates a new User.
                    val user = user
                    user.uniqueId = mail
                    user.account = User.generateAccount(user.uniqueId, User.EMAIL)
                    // The first save happens before the figure request, so the account is stored
                    // even when no figure arrives; hideLoading waits until the figure callback
                    // answers.
                    user.save()
                    //异步获取头像
                    model!!.getUserFigure(mail, object : LoadCallback<String> {
                        override fun onLoaded(data: String) {
                            // A second save stores the figure URL on the same user object.
                            user.figureUrl = data
                            user.save()
                            view?.hideLoading()
                            view?.navigation()
                        }

                        override fun onDataNotAvailable() {
                            view?.hideLoading()
                            view?.navigation()
                        }
                    })
                }

                override fun onError(t: Throwable?) {
                    view?.hideLoading()

                    //跳过登录
                    val user = user
                    user.uniqueId = mail
                    user.account = User.generateAccount(user.uniqueId, User.EMAIL)
                    user.save()
                    view?.navigation()
                }
            })
        } else {
            view?.showInvalidEmailPrompt()
        }
    }

    //如果已经登录则不需要重新生成用户
    private val user: User
        get() = User.getLoginedInUser() ?: User()

    override fun getLoginRecord() = User.getLoginRecord(User.EMAIL)
}
