/*
 * Fetches the logged-in user's feedback from the remote FeedbackDataSource and groups it into
 * threads for the view. With no logged-in user the view is told to exit; with no network it shows
 * a load failure; otherwise it shows loading and waits for the callback. Entries with a parentFid
 * of -1 start a thread keyed by their fid, and each other entry joins its parent's thread.
 */
package com.telnevia.gimbalCamera.presenter

import android.util.SparseArray

import cn.wandersnail.commons.util.NetworkUtils

import com.telnevia.basic.model.entity.User
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.remote.entity.Feedback
import com.telnevia.data.remote.source.FeedbackDataSource
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.contract.MyFeedbackContract

class MyFeedbackPresenter(view: MyFeedbackContract.View)
    : BasePresenter<MyFeedbackContract.View, IModel?>(view, null), MyFeedbackContract.Presenter {
    private val dataSource = DataSourceFactory().getDataSource(FeedbackDataSource::class.java)

    override fun getFeedbacks() {
        val user = User.getLoginedInUser()
        if (user == null) {
            view?.exit()
            return
        }
        if (NetworkUtils.isNetworkAvailable(MyApplication.instance)) {
            view?.showLoading()
            dataSource.getFeedback(user.uniqueId, object : LoadCallback<List<Feedback.Cell>> {
                override fun onLoaded(data: List<Feedback.Cell>) {
                    val groups = ArrayList<ArrayList<Feedback.Cell>>()
                    val families = SparseArray<ArrayList<Feedback.Cell>>()
                    data.forEach {
                        // A reply whose parent has not appeared earlier in data is skipped: [A(fid
                        // 5, parent -1), B(parent 5)] gives [[A, B]], but [B, A] gives [[A]].
                        if (it.parentFid == -1) {
                            families.put(it.fid, arrayListOf<Feedback.Cell>().apply {
                                add(it)
                            })
                        } else {
                            families.get(it.parentFid)?.add(it)
                        }
                    }
                    val list = ArrayList<ArrayList<Feedback.Cell>>()
                    // SparseArray iterates in ascending key order, so threads come out sorted by
                    // fid; fids 3, 7 and 12 give [3, 7, 12], which the reverse below turns into
                    // [12, 7, 3].
                    for (i in 0 until families.size()) {
                        list.add(families.valueAt(i))
                    }
                    //new is in front
                    list.reverse()
                    groups.clear()
                    groups.addAll(list)
                    view?.showDataLoaded(groups)
                }

                // Reached when the data source reports nothing to return, which leads to the
                // view's empty state.
                override fun onDataNotAvailable() {
                    view?.showNoDataAvailable()
                }
            })
        } else {
            view?.showLoadFailed()
        }
    }
}
