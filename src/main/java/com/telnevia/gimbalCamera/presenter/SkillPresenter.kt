/*
 * Loads the product configuration file at ProductInfoHelper's default path and reports the parsed
 * result to the view, refreshing the file from the cloud first when a network is available.
 * loadProductInfos queries a file-version record. A matching MD5, or any failure (request error,
 * empty result, download cancel or error, checksum mismatch), falls back to the existing local
 * file, while a verified download replaces that file before it is loaded. Every route ends in
 * loadInfoFile, which chooses one of three view outcomes. loadInfoFile does no thread switching of
 * its own.
 */
package com.telnevia.gimbalCamera.presenter

import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.NetworkUtils
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.contract.SkillContract
import com.telnevia.gimbalCamera.model.ProductInfoHelper
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response

class SkillPresenter(view: SkillContract.View) : BasePresenter<SkillContract.View, IModel?>(view, null), TagProvider, SkillContract.Presenter {
    /**
     * One requester and one parser are created per presenter and reused across calls.
     */
    private val cloudRequester = CloudRequester()
    private val productInfoParser = ProductInfoHelper()

    override fun loadProductInfos() {
        val defaultProductInfoFile = productInfoParser.getDefaultProductInfoFile()
        // The parent directory is created up front so that a later move into the default path has
        // somewhere to land. If parentFile is null, both calls are skipped.
        if (defaultProductInfoFile.parentFile?.exists() == false) {
            defaultProductInfoFile.parentFile?.mkdirs()
        }
        if (NetworkUtils.isNetworkAvailable(MyApplication.instance)) {
            // 网络可用，都从云平台更新
            view?.showLoading()
            cloudRequester.getFileVerInfo("FEIYUON", "PRODUCTCONF", -1, false, object :
                RequestCallback<FileVerInfo> {
                override fun onError(t: Throwable) {
                    // A failed request still shows whatever local copy exists.
                    loadInfoFile(defaultProductInfoFile)
                }

                override fun onResponse(
                    response: Response<ResponseBody>,
                    successBody: FileVerInfo?,
                    errorBody: ResponseBody?
                ) {
                    // Only the first entry of the result list is consulted.
                    if (!successBody?.result.isNullOrEmpty()) {
                        val cell = successBody!!.result!![0]
                        // Equal MD5 values mean the local file is current, so no download is
                        // started.
                        if (EncryptUtils.getFileMD5Code(defaultProductInfoFile) == cell.checkSum) {
                            loadInfoFile(defaultProductInfoFile)
                        } else {
                            // 比较MD5不同，要更新
                            val tempFile = File(MyApplication.instance.cacheDir, StringUtils.randomUuid())
                            EasyHttp.singleDownloadWorkerBuilder().setFileInfo(cell.localPath, tempFile.absolutePath)
                                .setListener(object :DownloadListener<DownloadInfo>{
                                    override fun onStateChange(info: DownloadInfo, t: Throwable?) {
                                        when(info.state) {
                                            // A cancelled or failed download falls back to the
                                            // file already on disk.
                                            TaskInfo.State.CANCEL, TaskInfo.State.ERROR ->
                                                loadInfoFile(defaultProductInfoFile)
                                            TaskInfo.State.COMPLETED -> {
                                                // Only a download whose MD5 matches the record
                                                // replaces the default file. Otherwise the temp file
                                                // is deleted and the old file stays.
                                                if (EncryptUtils.getFileMD5Code(tempFile) == cell.checkSum) {
                                                    defaultProductInfoFile.delete()
                                                    FileUtils.move(tempFile, defaultProductInfoFile)
                                                } else {
                                                    tempFile.delete()
                                                }
                                                // This runs after both outcomes, so the view always
                                                // gets a result once the download completes.
                                                loadInfoFile(defaultProductInfoFile)
                                            }
                                            else -> {}
                                        }
                                    }

                                    override fun onProgress(info: DownloadInfo) {
                                        
                                    }
                                }).buildAndDownload()
                        }
                    } else {
                        // A null body or an empty result gives no update information, so the local
                        // file is used as is.
                        loadInfoFile(defaultProductInfoFile)
                    }
                }

            })
        } else {
            loadInfoFile(defaultProductInfoFile)
        }
    }

    private fun loadInfoFile(productInfoFile: File) {
        // A missing file leads to showLoadFailed. A file that exists but parses to null leads to
        // showNoDataAvailable, and any other result is passed to showDataLoaded.
        if (productInfoFile.exists()) {
            val productInfo = productInfoParser.parseProductInfoFile(productInfoFile)
            if (productInfo == null) {
                view?.showNoDataAvailable()
            } else {
                view?.showDataLoaded(productInfo)
            }
        } else {
            view?.showLoadFailed()
        }
    }
}
