/*
 * Implements the phone-login model by forwarding each request to a UserDataSource obtained from
 * DataSourceFactory. Every result is delivered through the supplied callbacks, and none of the
 * methods transforms its arguments.
 */
package com.telnevia.gimbalCamera.model

import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.remote.source.UserDataSource
import com.telnevia.gimbalCamera.contract.PhoneLoginContract

/**
 * 手机登录model
 */
class PhoneLoginModel : PhoneLoginContract.Model {
    private val dataSource = DataSourceFactory().getDataSource(UserDataSource::class.java)

    /**
     * Uses the register overload without a code, unlike register below, which forwards the code
     * the user entered.
     */
    override fun registerByMob(phone: String, callback: OperateCallback) {
        dataSource.register(phone, callback)
    }

    override fun register(phone: String, code: String, callback: OperateCallback) {
        dataSource.register(phone, code, callback)
    }

    override fun login(phone: String, callback: OperateCallback) {
        // Every phone login passes the same fixed second argument, so only the phone number varies
        // between calls.
        dataSource.login(phone, "1234", callback)
    }

    override fun getUserFigure(phone: String, callback: LoadCallback<String>) {
        dataSource.getUserFigure(phone, callback)
    }

    override fun requestVerificationCode(phone: String, callback: OperateCallback) {
        dataSource.requestVerificationCode(phone, callback)
    }

    /**
     * Clears the data source when the model is torn down, as the email-login model does.
     */
    override fun destory() {
        dataSource.clear()
    }
}
