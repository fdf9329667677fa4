/*
 * Fetches a remote file-version record, decrypts its descEn payload with key material from the
 * native PrivateInfoProvider, and stores the resulting email and password on the MyApplication
 * singleton. The request is asynchronous, so commEmail and commEmailPassword are set only once
 * onResponse has parsed a record. A failure in the request, decryption or parsing is only logged
 * and never reaches the caller.
 */
package com.telnevia.gimbalCamera.model

import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.callback.RequestCallback
import com.alibaba.fastjson.JSON
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.jni.privateinfo.PrivateInfoProvider
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 获取开发邮箱地址信息
 */
class DevelopEmailGetter {

    /**
     * 获取开发邮箱信息
     */
    fun getEmailInfo() {
        CloudRequester().getFileVerInfo(
            "FEIYUONANDROID",
            "PRODUCTCONF",
            1,
            false,
            object : RequestCallback<FileVerInfo> {
                override fun onResponse(
                    response: Response<ResponseBody>,
                    successBody: FileVerInfo?,
                    errorBody: ResponseBody?
                ) {
                    // A missing body or result, or an empty result list, is ignored without
                    // logging. Only the first record is used: with three records, only it[0] is
                    // decrypted.
                    successBody?.result?.let {
                        if (it.isNotEmpty()) {
                            val info = it[0]
                            try {
                                // The decrypt string must have at least 24 characters. The key is
                                // characters 2 to 17 and the IV is characters 8 to 23, 16 each,
                                // overlapping on 8 to 17. A shorter string throws
                                // StringIndexOutOfBoundsException, which the catch below logs.
                                val decrypt = PrivateInfoProvider.getEmailDecryptInfo(MyApplication.instance.packageName)
                                // 密钥与向量均取自本地解密信息的不同片段
                                val decrypted = EncryptUtils.decrypt(decrypt.substring(2, 18), info.descEn, decrypt.substring(8, 24))
                                // If parsing throws, neither field is assigned, because both
                                // assignments happen inside this block after parsing.
                                JSON.parseObject(decrypted).let { json ->
                                    MyApplication.instance.commEmail = json.getString("email")
                                    Logger.d("DevelopEmailGetter", "email = ${MyApplication.instance.commEmail}")
                                    MyApplication.instance.commEmailPassword = json.getString("password")
                                }
                            } catch (e: Throwable) {
                                Logger.e("DevelopEmailGetter", "开发邮箱信息获取出错", e)
                            }
                        }
                    }
                }

                // A failed request is only logged, so the email fields keep whatever values they
                // already held.
                override fun onError(t: Throwable) {
                    Logger.e("DevelopEmailGetter", "开发邮箱信息获取出错", t)
                }
            })
    }
}
