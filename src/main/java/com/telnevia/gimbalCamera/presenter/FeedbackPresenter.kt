/*
 * Submits feedback for the logged-in user through a FeedbackDataSource, prefixing the text with
 * OS, phone, gimbal and app details. Loading is shown first, and success and error both hide it
 * before reporting the outcome to the view.
 */
package com.telnevia.gimbalCamera.presenter

import android.os.Build

import com.telnevia.basic.model.entity.User
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.remote.source.FeedbackDataSource
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.FeedbackContract

class FeedbackPresenter(view: FeedbackContract.View) : BasePresenter<FeedbackContract.View, IModel?>(view, null), FeedbackContract.Presenter {
    private val dataSource = DataSourceFactory().getDataSource<FeedbackDataSource>(FeedbackDataSource::class.java)

    override fun submit(content: String, product: String, fid: Int, tid: Int) {
        view?.showLoading()
        //提交时附带信息
        val con = "[OS: Android" + Build.VERSION.RELEASE + ", Phone: " + Build.MODEL + ", Gimbal: " + product + ", App: " + MyApplication.instance.getString(R.string.app_name) + " V3.2.96] " + content
        // When getLoginedInUser returns null, the elvis branch shows the not-logged-in prompt and
        // no request is sent.
        User.getLoginedInUser()?.let {
            dataSource.submitFeedback(it.uniqueId, con, product, fid, tid, object : OperateCallback {
                override fun onSuccess() {
                    view?.hideLoading()
                    view?.onSubmitSuccess()
                }

                override fun onError(t: Throwable?) {
                    view?.hideLoading()
                    view?.onSubmitFail()
                }
            })
        } ?: view?.showNotLoggedInPrompt()
    }
}
