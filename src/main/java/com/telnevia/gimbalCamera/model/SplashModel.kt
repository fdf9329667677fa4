/*
 * Backs the splash screen: login and user figure lookups pass to the user data source, and
 * getSplashAd finds a launch image for the given orientation and language. The ad path posts a
 * query to the cloud service and compares the returned checksum with the MD5 of the cached image.
 * On a match it returns the cached file at once; otherwise it reports null, deletes the file and
 * downloads a replacement. Query subscriptions are held in a CompositeDisposable, which destory
 * clears together with the data source.
 */
package com.telnevia.gimbalCamera.model

import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import com.telnevia.basic.FileManager
import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.data.remote.source.UserDataSource
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.contract.SplashContract
import com.telnevia.gimbalCamera.model.entity.SplashAd
import io.reactivex.disposables.CompositeDisposable
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

class SplashModel : SplashContract.Model {
    private val userDataSource = DataSourceFactory().getDataSource(UserDataSource::class.java)
    private val cloudRequester = CloudRequester()
    private var disposable = CompositeDisposable()

    override fun login(mail: String, callback: OperateCallback) {
        userDataSource.login(mail, callback)
    }

    override fun getUserFigure(mail: String, callback: LoadCallback<String>) {
        userDataSource.getUserFigure(mail, callback)
    }

    override fun getDevelopEmailInfo() {
        DevelopEmailGetter().getEmailInfo()
    }

    override fun getSplashAd(portrait: Boolean, zh: Boolean, callback: (splashAd: SplashAd?) -> Unit) {
        // The splash folder is created on demand so the later download has a directory to write
        // into.
        val dir = File(FileManager.getCacheDir(MyApplication.getInstance()), "splash")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // There is one cached image per orientation and language pair; for example, portrait with
        // zh gives portrait_zh.jpg.
        val file = File(dir, "${if (portrait) "portrait" else "landscape"}_${if (zh) "zh" else "en"}.jpg")
        checkSplashAd(portrait, zh, file, callback)
    }

    private fun checkSplashAd(portrait: Boolean, zh: Boolean, file: File, callback: (splashAd: SplashAd?) -> Unit) {
        val map = hashMapOf<String, Any>()
        map["action"] = 1009
        map["p"] = "FEIYUONANDROID"
        map["t"] = "LAUNCHIMG"
        map["b"] = 0
        map["s"] = if (portrait) "0x1" else "1x0"
        map["l"] = if (zh) "CH" else "EN"
        val d = cloudRequester.post(map, JsonResponseConverter(FileVerInfo::class.java), object : RequestCallback<FileVerInfo> {
            override fun onError(t: Throwable) {
                callback(null)
            }

            override fun onResponse(
                response: Response<ResponseBody>,
                result: FileVerInfo?,
                error: ResponseBody?
            ) {
                if (result != null && !result.result.isNullOrEmpty()) {
                    // Only the first entry of the result list is used; its remark, when present,
                    // becomes the ad link.
                    val cell = result.result!![0]
                    val ad = SplashAd()
                    if (cell.remark != null) {
                        ad.link = cell.remark!!
                    }
                    // When the cached image matches the checksum, it is shown on this launch
                    // without any download.
                    if (cell.checkSum.equals(EncryptUtils.getFileMD5Code(file), true)) {
                        ad.imgPath = file.absolutePath
                        callback(ad)
                    } else {
                        // On a mismatch the caller gets null straight away, and the callback may
                        // fire a second time when the download finishes, with the ad or with null.
                        callback(null)
                        file.delete()
                        EasyHttp.singleDownloadWorkerBuilder().setFileInfo(cell.localPath, file.absolutePath).setListener(object : DownloadListener<DownloadInfo> {
                            override fun onProgress(task: DownloadInfo) {

                            }

                            override fun onStateChange(task: DownloadInfo, error: Throwable?) {
                                // Both COMPLETED and ERROR re-check the MD5, so the image is
                                // accepted only if the file on disk matches the checksum. A
                                // failing file is deleted, and CANCEL produces no callback.
                                if (task.state == TaskInfo.State.COMPLETED || task.state == TaskInfo.State.ERROR) {
                                    if (cell.checkSum.equals(EncryptUtils.getFileMD5Code(file), true)) {
                                        ad.imgPath = file.absolutePath
                                        callback(ad)
                                    } else {
                                        file.delete()
                                        callback(null)
                                    }
                                }
                            }
                        }).buildAndDownload()
                    }
                } else {
                    callback(null)
                }
            }
        })
        // Kept so destory can dispose of the pending query along with any others.
        disposable.add(d)
    }

    override fun destory() {
        userDataSource.clear()
        disposable.clear()
    }
}
