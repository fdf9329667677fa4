/*
 * Fetches capture-skill tutorials from the cloud service and passes them to the view, caching them
 * in reversed order for position lookups. getSkills checks the network before it shows loading and
 * posts the request. Errors and empty or missing results both end in showNoDataAvailable, while no
 * network ends in showLoadFailed.
 */
package com.telnevia.gimbalCamera.presenter

import cn.wandersnail.commons.util.NetworkUtils
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.util.Utils
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.SkillTutorial
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.contract.CaptureSkillContract

import okhttp3.ResponseBody

import retrofit2.Response

class CaptureSkillPresenter(view: CaptureSkillContract.View) : BasePresenter<CaptureSkillContract.View, IModel?>(view, null), CaptureSkillContract.Presenter {
    private var skills: List<SkillTutorial.Cell>? = null
    private val cloudRequester = CloudRequester()

    override fun getSkills() {
        if (NetworkUtils.isNetworkAvailable(MyApplication.instance)) {
            view?.showLoading()
            getSkills(object : RequestCallback<SkillTutorial> {
                override fun onError(t: Throwable) {
                    view?.showNoDataAvailable()
                }

                override fun onResponse(response: Response<ResponseBody>, successBody: SkillTutorial?, errorBody: ResponseBody?) {
                    val list = successBody?.result
                    if (list.isNullOrEmpty()) {
                        view?.showNoDataAvailable()
                    } else {
                        // Both non-null assertions hold because the isNullOrEmpty check on the
                        // same result has just passed; the cached list is the reversed one the
                        // view receives.
                        skills = successBody!!.result!!.reversed()
                        view?.showDataLoaded(skills!!)
                    }
                }
            })
        } else {
            view?.showLoadFailed()
        }
    }

    /**
     * Null until a load succeeds, and null for positions at or beyond the list size.
     */
    override fun getSkill(position: Int) = if (skills != null && position < skills!!.size) skills!![position] else null

    private fun getSkills(callback: RequestCallback<SkillTutorial>) {
        val map = hashMapOf<String, Any>()

        map["action"] = 7001
        map["t"] = 4
        // Besides action and t, the l flag is 0 for Simplified Chinese and 1 for any other locale.
        map["l"] = if (Utils.isSimpleChinese()) 0 else 1
        cloudRequester.post(map, JsonResponseConverter(SkillTutorial::class.java), callback)
    }
}
