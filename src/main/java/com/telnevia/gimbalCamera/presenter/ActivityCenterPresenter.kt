/*
 * Loads the activity list from the cloud service and passes it to the view, keeping a reversed
 * copy so later position lookups match what was shown. getActivities checks connectivity first and
 * shows loading before posting through the private overload. No network gives showLoadFailed,
 * while errors and missing or empty results both give showNoDataAvailable. getActivity returns an
 * item only after a load has succeeded.
 */
package com.telnevia.gimbalCamera.presenter

import cn.wandersnail.commons.util.NetworkUtils
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.util.Utils
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.ActivityItem
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.contract.ActivityCenterContract

import okhttp3.ResponseBody

import retrofit2.Response

class ActivityCenterPresenter(view: ActivityCenterContract.View) : BasePresenter<ActivityCenterContract.View, IModel?>(view, null), ActivityCenterContract.Presenter {
    private var activities: List<ActivityItem.Cell>? = null
    private val cloudRequester = CloudRequester()

    override fun getActivities() {
        if (NetworkUtils.isNetworkAvailable(MyApplication.instance)) {
            view?.showLoading()
            getActivities(object : RequestCallback<ActivityItem> {
                override fun onError(t: Throwable) {
                    view?.showNoDataAvailable()
                }

                override fun onResponse(response: Response<ResponseBody>, successBody: ActivityItem?, errorBody: ResponseBody?) {
                    val list = successBody?.result
                    if (list.isNullOrEmpty()) {
                        view?.showNoDataAvailable()
                    } else {
                        // Reversing puts the last received item first, and the same reversed list
                        // goes to the view, so getActivity(0) returns the first item displayed.
                        activities = successBody!!.result!!.reversed()
                        view?.showDataLoaded(activities!!)
                    }
                }
            })
        } else {
            view?.showLoadFailed()
        }
    }

    /**
     * Returns null before any successful load or when position is at or past the size, for example
     * position 3 on a three-item list.
     */
    override fun getActivity(position: Int) = if (activities != null && position < activities!!.size) activities!![position] else null

    private fun getActivities(callback: RequestCallback<ActivityItem>) {
        val map = hashMapOf<String, Any>()
        map["action"] = 6001
        // Language flag: 0 when the device uses Simplified Chinese, 1 for any other locale.
        map["l"] = if (Utils.isSimpleChinese()) 0 else 1
        cloudRequester.post(map, JsonResponseConverter(ActivityItem::class.java), callback)
    }
}
