/*
 * Loads the skill tutorial list from a given URL through CloudRequester when the network is
 * available, and reports the loading, no data, or load failed state to the view. A successful load
 * keeps the list in reverse order, and getTutorial later looks up an item by its position in that
 * kept list.
 */
package com.telnevia.gimbalCamera.presenter

import cn.wandersnail.commons.util.NetworkUtils
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.SkillTutorial
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.contract.TutorialContract
import okhttp3.ResponseBody
import retrofit2.Response

/**
 *  基本功页面（技巧教学）的业务处理类。
 */
class TutorialPresenter(view: TutorialContract.View) : BasePresenter<TutorialContract.View, IModel?>(view, null),
    TutorialContract.Presenter {
    private val cloudRequester = CloudRequester()
    /**
     * Null until the first successful load, and replaced by each later one; a failed load keeps
     * the previous list.
     */
    private var tutorials: List<SkillTutorial.Cell>? = null

    override fun getTutorials(url: String) {
        if (NetworkUtils.isNetworkAvailable(MyApplication.instance)) {
            if (view != null) view!!.showLoading()
            cloudRequester.get(url, JsonResponseConverter(SkillTutorial::class.java), object : RequestCallback<SkillTutorial> {
                    override fun onError(t: Throwable) {
                        if (view != null) view!!.showNoDataAvailable()
                    }

                    override fun onResponse(
                        response: Response<ResponseBody>,
                        successBody: SkillTutorial?,
                        errorBody: ResponseBody?
                    ) {
                        // A null body, a null result, or an empty result each show no data.
                        if (successBody != null && successBody.result != null && successBody.result!!.isNotEmpty()) {
                            // For example, a server list [a, b, c] is kept as [c, b, a], so
                            // position 0 returns c.
                            tutorials = successBody.result!!.reversed()
                            if (view != null) view!!.showDataLoaded(tutorials!!)
                        } else {
                            if (view != null) view!!.showNoDataAvailable()
                        }
                    }
                })
        } else {
            // No network gives load failed, which the view receives apart from an empty or failed
            // response.
            if (view != null) view!!.showLoadFailed()
        }
    }

    override fun getTutorial(position: Int): SkillTutorial.Cell? {
        // Returns null before any successful load or for a position at or beyond the list size.
        return if (tutorials != null && position < tutorials!!.size) {
            tutorials!![position]
        } else {
            null
        }
    }
}
