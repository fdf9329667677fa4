/*
 * Keeps a local gimbal BLE properties file in step with a server copy and loads it into
 * BleManager. load asks CloudRequester for version info and compares its checkSum with the MD5 of
 * the local file. On a match it loads the local file; otherwise it downloads into cache, verifies
 * the download and moves it into place. After loading it posts an APP_ACTIVE_STATE_CHANGE string
 * on EventBus. The empty-result, error and cancel fallbacks reuse the existing local file and post
 * only when that file exists.
 */
package com.telnevia.gimbal.model

import android.content.Context
import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.lib.gimbal.ble.BleManager
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.io.File

/**
 * 云台属性加载器
 */
class GimbalPropertiesLoader {
    fun load(context: Context) {
        val file = File(context.filesDir, "config/gimbal-properties-ble.xml")
        val parent = file.parentFile
        // Creating the config directory under filesDir gives the later rename of the downloaded
        // file a directory to land in.
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }

        // The request is asynchronous, so load returns before anything is loaded. Callers learn of
        // completion only through the EventBus post.
        CloudRequester().getFileVerInfo("FEIYUONANDROID", "PRODUCTCONF", 0, false, object : RequestCallback<FileVerInfo> {
            override fun onResponse(response: Response<ResponseBody>, successBody: FileVerInfo?, errorBody: ResponseBody?) {
                // A missing body or empty result list falls back to any existing local file.
                if (successBody?.result.isNullOrEmpty()) {
                    if (file.exists()) {
                        BleManager.loadProperties(file.absolutePath)
                        EventBus.getDefault().post("com.telnevia.basic.APP_ACTIVE_STATE_CHANGE")
                    }
                    return
                }
                // The guard above has ruled out a null body and an empty list, so index 0 exists;
                // only this first entry is used.
                val verInfo = successBody!!.result!![0]
                Logger.d("GimbalConfigDownloader", "服务器产品配置版本：${verInfo.version}")
                // A local file whose MD5 equals the server checkSum counts as current, and nothing
                // is downloaded. A missing file or a differing hash falls through to the download.
                if (file.exists() && verInfo.checkSum == EncryptUtils.getFileMD5Code(file)) {
                    //本地配置文件正常
                    BleManager.loadProperties(file.absolutePath)
                    EventBus.getDefault().post("com.telnevia.basic.APP_ACTIVE_STATE_CHANGE")
                    return
                }

                //下载配置文件
                val temp = File(context.cacheDir, StringUtils.randomUuid())
                EasyHttp.singleDownloadWorkerBuilder()
                    .setFileInfo(verInfo.localPath, temp.absolutePath)
                    .setListener(object : DownloadListener<DownloadInfo> {
                        override fun onProgress(info: DownloadInfo) {}

                        override fun onStateChange(info: DownloadInfo, t: Throwable?) {
                            when (info.state) {
                                TaskInfo.State.COMPLETED -> {
                                    // && short-circuits, so a checksum mismatch never reaches
                                    // loadProperties. The temp file replaces the local one only if
                                    // both checks pass; otherwise the old file is reloaded.
                                    if (verInfo.checkSum == EncryptUtils.getFileMD5Code(temp) && BleManager.loadProperties(temp.absolutePath)) {
                                        file.delete()
                                        // The old file is deleted first, so renameTo targets a
                                        // free path.
                                        temp.renameTo(file)
                                    } else if (file.exists()) {
                                        BleManager.loadProperties(file.absolutePath)
                                    }
                                    EventBus.getDefault().post("com.telnevia.basic.APP_ACTIVE_STATE_CHANGE")
                                }

                                TaskInfo.State.ERROR, TaskInfo.State.CANCEL -> {
                                    if (file.exists()) {
                                        BleManager.loadProperties(file.absolutePath)
                                        EventBus.getDefault().post("com.telnevia.basic.APP_ACTIVE_STATE_CHANGE")
                                    }
                                }

                                else -> {}
                            }
                        }
                    })
                    .buildAndDownload()
            }

            // A failed request gets the same fallback as an empty result: load the local file if
            // present.
            override fun onError(t: Throwable) {
                if (file.exists()) {
                    BleManager.loadProperties(file.absolutePath)
                    EventBus.getDefault().post("com.telnevia.basic.APP_ACTIVE_STATE_CHANGE")
                }
            }
        })
    }
}
