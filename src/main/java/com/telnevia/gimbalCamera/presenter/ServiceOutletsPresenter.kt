/*
 * Fetches the service-outlet list named by a remote file-version record and keeps a cached JSON
 * copy whose MD5 must match that record's checksum. If the cached copy matches, it is parsed
 * directly. Otherwise the file at the record's localPath is downloaded to a temp file, verified,
 * and moved over the cache before parsing. Parsing runs on a background thread, and the list for
 * the device language goes to the view on the main thread. Each finishing path shown (request
 * error, empty result, cancel, bad checksum, parse success or failure) calls hideLoading.
 */
package com.telnevia.gimbalCamera.presenter

import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.NetworkUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import com.alibaba.fastjson.JSON
import com.telnevia.basic.FileManager
import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IView
import com.telnevia.basic.util.Utils
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.contract.ServiceOutletsContract
import com.telnevia.gimbalCamera.model.entity.ServiceOutlets
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.concurrent.thread
import okhttp3.ResponseBody
import retrofit2.Response

class ServiceOutletsPresenter(view: ServiceOutletsContract.View):BasePresenter<ServiceOutletsContract.View, IModel?>(view, null),
    ServiceOutletsContract.Presenter, TagProvider {

    override fun loadData() {
        // Without a network the method returns at once and never touches the view.
        if (NetworkUtils.isNetworkAvailable(MyApplication.instance)) {
            view?.showLoading()
            CloudRequester().getFileVerInfo("FEIYUONANDROID", "SERVICECENTER", -1, false, object :
                RequestCallback<FileVerInfo> {
                override fun onError(t: Throwable) {
                    view?.hideLoading()
                }

                override fun onResponse(
                    response: Response<ResponseBody>,
                    successBody: FileVerInfo?,
                    errorBody: ResponseBody?
                ) {
                    // This cached copy is compared against the server checksum, and it is replaced
                    // only after a downloaded copy passes the same check.
                    val localFile = File(FileManager.getCacheDir(MyApplication.instance), "service_outlets.json")

                    successBody?.let { result ->
                        if (!result.result.isNullOrEmpty()) {
                            // Only the first entry of the result list is used, and any others are
                            // ignored.
                            val cell = result.result!![0]
                            // For example, if the cached file's MD5 equals cell.checkSum, no
                            // download happens and parsing starts right away.
                            if (localFile.exists() && EncryptUtils.getFileMD5Code(localFile) == cell.checkSum) {
                                parseJsonFile(localFile)
                            } else {
                                // The download goes to a separate .tmp file, so an interrupted or
                                // corrupt transfer never overwrites the existing cache.
                                val tempFile = File(MyApplication.instance.cacheDir, "service_outlets.json.tmp")
                                EasyHttp.singleDownloadWorkerBuilder().setFileInfo(cell.localPath, tempFile.absolutePath)
                                    .setListener(object :DownloadListener<DownloadInfo>{
                                        override fun onStateChange(info: DownloadInfo, t: Throwable?) {
                                            when(info.state) {
                                                // Nothing is parsed on cancel or error, so the view
                                                // only leaves the loading state and keeps whatever
                                                // it showed before.
                                                TaskInfo.State.CANCEL, TaskInfo.State.ERROR -> view?.hideLoading()
                                                TaskInfo.State.COMPLETED -> {
                                                    if (EncryptUtils.getFileMD5Code(tempFile) == cell.checkSum) {
                                                        // The old cache is removed first and then the
                                                        // verified temp file is moved into its name, so
                                                        // parsing reads the new content.
                                                        localFile.delete()
                                                        cn.wandersnail.commons.util.FileUtils.move(tempFile, localFile, true)
                                                        parseJsonFile(localFile)
                                                    } else {
                                                        // A download whose MD5 differs is discarded, which
                                                        // leaves any earlier cache in place for the next
                                                        // attempt.
                                                        tempFile.delete()
                                                        view?.hideLoading()
                                                    }
                                                }
                                                else -> {}
                                            }
                                        }

                                        override fun onProgress(info: DownloadInfo) {

                                        }
                                    }).buildAndDownload()
                            }
                        }
                    }
                    // This covers a null body and an empty result list, the two cases in which the
                    // branch above starts nothing that would end loading.
                    if (successBody?.result.isNullOrEmpty()) {
                        view?.hideLoading()
                    }
                }
            })
        }
    }

    private fun parseJsonFile(localFile: File) {
        // File reading and JSON parsing run on a new thread, and every view call is posted back to
        // the main thread with scheduleDirect.
        thread {
            if (localFile.exists()) {
                val reader = BufferedReader(FileReader(localFile))
                val jsonStr = reader.readText()
                reader.close()
                try {
                    val data = JSON.parseObject(jsonStr, ServiceOutlets::class.java)
                    // dataCn is chosen when the device is set to Simplified Chinese, and dataEn
                    // otherwise. A null list still hides loading but skips updateData.
                    val result = if (Utils.isSimpleChinese()) data.dataCn else data.dataEn
                    AndroidSchedulers.mainThread().scheduleDirect {
                        view?.hideLoading()
                        // The view receives a mutable copy made with toMutableList.
                        result?.let { data -> view?.updateData(data.toMutableList()) }
                    }
                } catch (e: Exception) {
                    // A parse failure is logged and only ends the loading state, so the view keeps
                    // its previous data.
                    Logger.e(logTag(), e.message ?: "", e)
                    AndroidSchedulers.mainThread().scheduleDirect {
                        view?.hideLoading()
                    }
                }
            } else {
                Logger.e(logTag(), "文件不存在，无法解析")
                AndroidSchedulers.mainThread().scheduleDirect {
                    view?.hideLoading()
                }
            }
        }
    }
}
