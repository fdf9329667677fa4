/*
 * Implements the email-login model as a thin pass-through. Login and user-figure requests go
 * straight to a UserDataSource from DataSourceFactory, and their results are delivered through the
 * given callbacks.
 */
package com.telnevia.gimbalCamera.model

import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.remote.source.UserDataSource
import com.telnevia.gimbalCamera.contract.EmailLoginContract

/**
 * 邮箱登录model
 */
class EmailLoginModel : EmailLoginContract.Model {
    private val dataSource = DataSourceFactory().getDataSource(UserDataSource::class.java)

    override fun login(mail: String, callback: OperateCallback) {
        dataSource.login(mail, callback)
    }

    override fun getUserFigure(mail: String, callback: LoadCallback<String>) {
        dataSource.getUserFigure(mail, callback)
    }

    /**
     * The only teardown step here is clearing the data source, which this model created for
     * itself.
     */
    override fun destory() {
        dataSource.clear()
    }
}
