/*
 * Adapts the register contract's model to the user data source: register passes the mail address
 * and callback straight through, and destory clears the source.
 */
package com.telnevia.gimbalCamera.model

import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.remote.source.UserDataSource
import com.telnevia.gimbalCamera.contract.RegisterContract

class RegisterModel : RegisterContract.Model {
    private val dataSource = DataSourceFactory().getDataSource(UserDataSource::class.java)

    override fun register(mail: String, callback: OperateCallback) {
        dataSource.register(mail, callback)
    }

    override fun destory() {
        dataSource.clear()
    }
}
