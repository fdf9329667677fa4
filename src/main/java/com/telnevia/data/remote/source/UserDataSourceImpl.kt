/*
 * Sends account-related requests to a cloud endpoint and reports each outcome to an optional
 * caller callback. Most methods build a parameter map, fill it through
 * cloudRequester.fillAppInfoParams, add an action code and account fields, then post it through
 * cloudRequester with a JSON converter to BaseResponse. The handle returned by each request is
 * passed to addDisposable from BaseRemoteDataSource. A request succeeds only when the parsed
 * body's code equals CloudRequester.CODE_PROCESS_SUCCESS; a missing body, any other code or a
 * transport failure goes to onError. The avatar upload uses an EasyHttp upload worker instead,
 * keeping the parsed body and deciding the outcome only when the task reaches COMPLETED.
 */
package com.telnevia.data.remote.source

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import cn.wandersnail.http.upload.FileInfo
import cn.wandersnail.http.upload.UploadListener

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.exception.OperationException
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.BaseResponse

import java.io.File
import java.io.FileNotFoundException

import okhttp3.ResponseBody

import retrofit2.Response

class UserDataSourceImpl : BaseRemoteDataSource(), UserDataSource, TagProvider {
    /**
     * Sends action 1001 with the account under "mail" and lang 1. The callback is nullable, so
     * every notification is silently skipped when it is null.
     */
    override fun register(account: String, callback: OperateCallback?) {
        val map = HashMap<String, Any>()
        cloudRequester.fillAppInfoParams(map)
        map["action"] = 1001
        map["mail"] = account
        map["lang"] = 1

        addDisposable(
            cloudRequester.post(
                map,
                JsonResponseConverter(BaseResponse::class.java),
                object : RequestCallback<BaseResponse> {
                    override fun onError(t: Throwable) {
                        callback?.onError(t)
                    }

                    override fun onResponse(
                        response: Response<ResponseBody?>,
                        successBody: BaseResponse?,
                        errorBody: ResponseBody?
                    ) {
                        // A null body and a non-success code both end here. A body with code 5 and
                        // message "x" gives OperationException(5, "x"), while a null body gives
                        // OperationException(-1, fallbackMessage), where fallbackMessage is the
                        // fixed message in the code.
                        if (successBody == null || successBody.code != CloudRequester.CODE_PROCESS_SUCCESS) {
                            callback?.onError(OperationException(successBody?.code ?: -1, successBody?.message ?: "请求失败"))
                        } else {
                            callback?.onSuccess()
                        }
                    }
                }
            )
        )
    }

    /**
     * Sends action 1001 with the account under "mail" and reports only success or failure. Nothing
     * from the response body is passed on to the caller.
     */
    override fun login(account: String, callback: OperateCallback?) {
        val map = HashMap<String, Any>()
        cloudRequester.fillAppInfoParams(map)
        map["action"] = 1001
        map["mail"] = account
        map["lang"] = 1

        addDisposable(
            cloudRequester.post(
                map,
                JsonResponseConverter(BaseResponse::class.java),
                object : RequestCallback<BaseResponse> {
                    override fun onError(t: Throwable) {
                        callback?.onError(t)
                    }

                    override fun onResponse(
                        response: Response<ResponseBody?>,
                        successBody: BaseResponse?,
                        errorBody: ResponseBody?
                    ) {
                        if (successBody == null || successBody.code != CloudRequester.CODE_PROCESS_SUCCESS) {
                            callback?.onError(OperationException(successBody?.code ?: -1, successBody?.message ?: "请求失败"))
                        } else {
                            callback?.onSuccess()
                        }
                    }
                }
            )
        )
    }

    /**
     * Sends action 1011 with the number under "phone". Only the code in the body decides the
     * result, not the HTTP status.
     */
    override fun requestVerificationCode(phone: String, callback: OperateCallback?) {
        val map = HashMap<String, Any>()
        cloudRequester.fillAppInfoParams(map)
        map["action"] = 1011
        map["phone"] = phone
        map["lang"] = 1

        addDisposable(
            cloudRequester.post(
                map,
                JsonResponseConverter(BaseResponse::class.java),
                object : RequestCallback<BaseResponse> {
                    override fun onError(t: Throwable) {
                        callback?.onError(t)
                    }

                    override fun onResponse(
                        response: Response<ResponseBody?>,
                        successBody: BaseResponse?,
                        errorBody: ResponseBody?
                    ) {
                        // The error body is read once with string(). Any exception while reading
                        // is replaced by "read fail", so the logging that follows cannot throw. A
                        // null errorBody shows up as "null" in the log.
                        val errStr = errorBody?.let { eb ->
                            try {
                                eb.string()
                            } catch (ex: Exception) {
                                "read fail"
                            }
                        }
                        // Logs at error level on every response, successful ones included,
                        // together with the HTTP status and both bodies.
                        Logger.e(
                            "UserDataSourceImpl",
                            "action=1011 http=${response.code()} ${response.message()}, successBody=$successBody, errorBody=$errStr"
                        )
                        if (successBody == null || successBody.code != CloudRequester.CODE_PROCESS_SUCCESS) {
                            callback?.onError(
                                OperationException(successBody?.code ?: -1, successBody?.message ?: "请求失败")
                            )
                        } else {
                            callback?.onSuccess()
                        }
                    }
                }
            )
        )
    }

    /**
     * Sends action 1012 with the account under "phone" and the code under "code". The result check
     * is the same as in the other calls.
     */
    override fun register(account: String, verificationCode: String, callback: OperateCallback?) {
        val map = HashMap<String, Any>()
        cloudRequester.fillAppInfoParams(map)
        map["action"] = 1012
        map["phone"] = account
        map["code"] = verificationCode
        map["lang"] = 1

        addDisposable(
            cloudRequester.post(
                map,
                JsonResponseConverter(BaseResponse::class.java),
                object : RequestCallback<BaseResponse> {
                    override fun onError(t: Throwable) {
                        callback?.onError(t)
                    }

                    override fun onResponse(
                        response: Response<ResponseBody?>,
                        successBody: BaseResponse?,
                        errorBody: ResponseBody?
                    ) {
                        if (successBody == null || successBody.code != CloudRequester.CODE_PROCESS_SUCCESS) {
                            callback?.onError(OperationException(successBody?.code ?: -1, successBody?.message ?: "请求失败"))
                        } else {
                            callback?.onSuccess()
                        }
                    }
                }
            )
        )
    }

    /**
     * Sends action 1013 with the account under "phone" and the verification code under "code".
     */
    override fun login(account: String, verificationCode: String, callback: OperateCallback?) {
        val map = HashMap<String, Any>()
        cloudRequester.fillAppInfoParams(map)
        map["action"] = 1013
        map["phone"] = account
        map["code"] = verificationCode
        map["lang"] = 1

        addDisposable(
            cloudRequester.post(
                map,
                JsonResponseConverter(BaseResponse::class.java),
                object : RequestCallback<BaseResponse> {
                    // Logs the exception class and message, then forwards the same Throwable
                    // unchanged to the caller.
                    override fun onError(t: Throwable) {
                        Logger.e(
                            "UserDataSourceImpl",
                            "action=1013 传输/解析失败: ${t.javaClass.name}, msg=${t.message}",
                            t
                        )
                        callback?.onError(t)
                    }

                    override fun onResponse(
                        response: Response<ResponseBody?>,
                        successBody: BaseResponse?,
                        errorBody: ResponseBody?
                    ) {
                        // Reads the error body once, the same way as in requestVerificationCode,
                        // so the log line can include it.
                        val errStr = errorBody?.let { eb ->
                            try {
                                eb.string()
                            } catch (ex: Exception) {
                                "read fail"
                            }
                        }
                        Logger.e(
                            "UserDataSourceImpl",
                            "action=1013 http=${response.code()} ${response.message()}, successBody=$successBody, errorBody=$errStr"
                        )
                        if (successBody == null || successBody.code != CloudRequester.CODE_PROCESS_SUCCESS) {
                            callback?.onError(
                                OperationException(successBody?.code ?: -1, successBody?.message ?: "请求失败")
                            )
                        } else {
                            callback?.onSuccess()
                        }
                    }
                }
            )
        )
    }

    /**
     * Builds the map directly, without fillAppInfoParams, so only "mail" and action 1008 are sent.
     */
    override fun getUserFigure(account: String, callback: LoadCallback<String>?) {
        val map = mapOf("mail" to account, "action" to 1008)
        addDisposable(
            cloudRequester.post(map, JsonResponseConverter(BaseResponse::class.java), object : RequestCallback<BaseResponse> {
                // The Throwable is dropped here, so the caller only learns that no data is
                // available.
                override fun onError(t: Throwable) {
                    callback?.onDataNotAvailable()
                }

                override fun onResponse(
                    response: Response<ResponseBody?>,
                    successBody: BaseResponse?,
                    errorBody: ResponseBody?
                ) {
                    // The body's message is treated as the loaded value, and its code is not
                    // checked. A body with message "abc" calls onLoaded("abc") whatever its code.
                    // A null body or a null message calls onDataNotAvailable.
                    successBody?.message?.let {
                        callback?.onLoaded(it)
                    } ?: callback?.onDataNotAvailable()
                }
            })
        )
    }

    /**
     * Uploads the file as a multipart request and reports through the same success rule as the
     * posted calls.
     */
    override fun uploadUserFigure(account: String, file: File, callback: OperateCallback?) {
        // A missing file is reported as FileNotFoundException before any request is made.
        if (!file.exists()) {
            callback?.onError(FileNotFoundException("文件不存在"))
            return
        }
        // The action travels in the query string, while the account is sent as the "mailaddress"
        // form part built below.
        val url = CloudRequester.baseUrl + "?" + "action=" + 1007
        addDisposable(
            EasyHttp.uploadWorkerBuilder()
                .setUrl(url)
                .setClient(CloudRequester.safeOkHttpClient)
                .setConverter(JsonResponseConverter(BaseResponse::class.java))
                .setParamParts(mapOf("mailaddress" to account))
                .setFileParts(listOf(FileInfo.Builder().setFile(file).build()))
                .setListener(object : UploadListener<BaseResponse> {
                    // Holds the converted body between the parse callback and the COMPLETED state.
                    // If COMPLETED arrives with no parse, this stays null and the upload is
                    // reported as an error with code -1.
                    private var parsedBody: BaseResponse? = null

                    override fun onStateChange(state: TaskInfo.State, t: Throwable?) {
                        // ERROR and CANCEL are both forwarded as errors, with t passed as is even
                        // when it is null. States other than these and COMPLETED are ignored.
                        if (state == TaskInfo.State.ERROR || state == TaskInfo.State.CANCEL) {
                            callback?.onError(t)
                            Logger.d(logTag(), "uploadUserFigure error: $t")
                        } else if (state == TaskInfo.State.COMPLETED) {
                            // On COMPLETED the body's own code, kept by the parse hook below,
                            // decides between success and error.
                            val body = parsedBody
                            if (body == null || body.code != CloudRequester.CODE_PROCESS_SUCCESS) {
                                callback?.onError(OperationException(body?.code ?: -1, body?.message ?: "请求失败"))
                            } else {
                                callback?.onSuccess()
                            }
                        }
                    }

                    // Upload progress is not reported to the caller.
                    override fun onProgress(fileInfo: FileInfo, progress: Long, max: Long) {

                    }

                    // Only stores the converted body. The success or error decision is left to
                    // onStateChange on COMPLETED.
                    override fun onResponseBodyParse(
                        response: Response<ResponseBody?>,
                        convertedResponse: BaseResponse?
                    ) {
                        parsedBody = convertedResponse
                    }
                })
                .buildAndUpload()
        )
    }
}
