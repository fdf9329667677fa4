/*
 * Sends feedback requests through cloudRequester and turns each reply into callback calls; every
 * request is passed to addDisposable. A submission succeeds only when the body parses and its code
 * equals CloudRequester.CODE_PROCESS_SUCCESS, while loading treats any error, a missing list or an
 * empty list as no data.
 */
package com.telnevia.data.remote.source

import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import com.telnevia.basic.util.Utils
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.BaseResponse
import com.telnevia.data.remote.entity.Feedback
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.Locale

class FeedbackDataSourceImpl : BaseRemoteDataSource(), FeedbackDataSource {

    override fun submitFeedback(mail: String, content: String, type: String?, fid: Int, tid: Int, callback: OperateCallback?) {
        val params: MutableMap<String, Any> = HashMap()
        params["action"] = 4001
        params["mail"] = mail
        params["content"] = content
        // Locale.ENGLISH keeps case mapping independent of device language; a null type is sent as
        // "ALL".
        params["type"] = type?.uppercase(Locale.ENGLISH) ?: "ALL"
        params["fid"] = fid
        params["tid"] = tid
        params["lang"] = if (Utils.isSimpleChinese()) 0 else 1
        params["app"] = 0
        addDisposable(cloudRequester.post(params, JsonResponseConverter(BaseResponse::class.java), object : RequestCallback<BaseResponse?> {
            override fun onError(t: Throwable) {
                callback?.onError(t)
            }

            override fun onResponse(response: Response<ResponseBody?>, successBody: BaseResponse?, errorBody: ResponseBody?) {
                // A transport failure reaches callback.onError with its Throwable, but a missing
                // body or any other code gives onError(null), so handlers must accept a null
                // cause.
                if (successBody == null || successBody.code != CloudRequester.CODE_PROCESS_SUCCESS) {
                    callback?.onError(null)
                } else {
                    callback?.onSuccess()
                }
            }
        }))
    }

    override fun getFeedback(mail: String, callback: LoadCallback<List<Feedback.Cell>>?) {
        val params: MutableMap<String, Any> = HashMap()
        params["action"] = 4002
        params["mail"] = mail
        addDisposable(cloudRequester.post(params, JsonResponseConverter(Feedback::class.java), object : RequestCallback<Feedback?> {
            override fun onError(t: Throwable) {
                // The Throwable is dropped here; callers only learn that no data came.
                callback?.onDataNotAvailable()
            }

            override fun onResponse(response: Response<ResponseBody?>, successBody: Feedback?, errorBody: ResponseBody?) {
                // An empty list is reported the same as a failed request, so callers cannot tell
                // them apart.
                if (successBody?.result == null || successBody.result!!.isEmpty()) {
                    callback?.onDataNotAvailable()
                } else {
                    callback?.onLoaded(successBody.result!!)
                }
            }
        }))
    }
}
