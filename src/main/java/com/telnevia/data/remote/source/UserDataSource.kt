/*
 * Declares account operations: verification codes, login, registration, and uploading and fetching
 * the user figure, each taking an optional callback. Login and register come in overloads with and
 * without a verificationCode.
 */
package com.telnevia.data.remote.source

import com.telnevia.data.DataSource
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import java.io.File

interface UserDataSource : DataSource {
    fun requestVerificationCode(phone: String, callback: OperateCallback?)
    fun login(account: String, callback: OperateCallback?)
    fun login(account: String, verificationCode: String, callback: OperateCallback?)
    fun register(account: String, callback: OperateCallback?)
    fun register(account: String, verificationCode: String, callback: OperateCallback?)
    fun uploadUserFigure(account: String, file: File, callback: OperateCallback?)
    fun getUserFigure(account: String, callback: LoadCallback<String>?)
}
