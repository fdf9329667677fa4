/*
 * Holds the latest update description fetched from the cloud and shares one UpdateHelper built
 * from it. checkUpdate() fills versionInfo later in its callback, so hasNew() and
 * getUpdateHelper() see null until a response has been parsed. A helper created before that
 * carries no version info, and its download() reports failure right away.
 */
package com.telnevia.gimbalCamera.model

import androidx.activity.ComponentActivity
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.callback.RequestCallback
import com.alibaba.fastjson.JSON
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.model.entity.AppVersionInfo
import okhttp3.ResponseBody
import retrofit2.Response

object VersionInfoMgr {
    var versionInfo: AppVersionInfo? = null
        private set

    fun checkUpdate() {
        CloudRequester().getFileVerInfo("FEIYUON", "APK", 0, false, object : RequestCallback<FileVerInfo> {
            override fun onResponse(response: Response<ResponseBody>, successBody: FileVerInfo?, errorBody: ResponseBody?) {
                successBody?.also {
                    if (!it.result.isNullOrEmpty()) {
                        it.result!![0].apply {
                            // The first result's Chinese description is parsed as JSON unless it
                            // is empty, then the English one; a parse failure keeps whatever
                            // versionInfo held before.
                            val json = if (descCh.isNullOrEmpty()) descEn else descCh.toString()
                            try {
                                versionInfo = JSON.parseObject(json, AppVersionInfo::class.java)
                            } catch (e: Throwable) {
                                Logger.e("VersionInfoMgr", "新版本检查失败：${e.message ?: e.javaClass.name}")
                            }
                        }
                    }
                }
            }

            override fun onError(t: Throwable) {

            }
        })
    }

    fun hasNew(): Boolean {
        val versionInfo = versionInfo
        return if (versionInfo == null) false else {
            // Example for the other branch: versionCode 450 with an empty url gives false.
            if (MyApplication.getInstance().isGooglePlayChannel) {
                versionInfo.googleVersion > 443
            } else {
                versionInfo.versionCode > 443 && versionInfo.url.isNotEmpty()
            }
        }
    }

    private var updateHelper: UpdateHelper? = null

    fun getUpdateHelper(activity: ComponentActivity, useCache: Boolean = true): UpdateHelper {
        // With useCache the stored helper is returned even for another activity or newer
        // versionInfo; passing false builds a new one and replaces the cache.
        return updateHelper?.takeIf { useCache } ?: UpdateHelper(activity, versionInfo).also {
            updateHelper = it
        }
    }
}
