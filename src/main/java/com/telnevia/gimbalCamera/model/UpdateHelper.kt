/*
 * Downloads an update package into the external cache and installs it, opening the app market if
 * installing throws. The constructor sets the target file, named after the expected MD5, and the
 * installer only when version info and a cache directory both exist. download() installs a
 * matching cached file directly; otherwise it deletes the file, downloads it again and checks the
 * MD5 before installing. The listener gets false with progress and true when nothing can be
 * downloaded, or a download fails, is cancelled, mismatches, or its install throws.
 */
package com.telnevia.gimbalCamera.model

import androidx.activity.ComponentActivity
import cn.wandersnail.commons.helper.ApkInstaller
import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import cn.wandersnail.http.download.DownloadWorker
import com.telnevia.basic.util.MarketUtil
import com.telnevia.gimbalCamera.model.entity.AppVersionInfo
import java.io.File

class UpdateHelper(private val activity: ComponentActivity, private val versionInfo: AppVersionInfo?) {
    /**
     * Set together with apkFile in init; while it is null apkFile may be uninitialized, so
     * download() checks it before touching the file.
     */
    private var installHelper: ApkInstaller? = null
    private lateinit var apkFile: File
    private var worker: DownloadWorker<DownloadInfo>? = null

    init {
        if (versionInfo != null) {
            activity.externalCacheDir?.absolutePath?.let {
                // Naming the file by MD5 lets a later call reuse an already downloaded package of
                // the same version.
                apkFile = File(it, "${versionInfo.md5}.apk")
                installHelper = ApkInstaller(activity, apkFile)
            }
        }
    }

    fun download(listener: (progress: Int, downloading: Boolean) -> Unit) {
        if (versionInfo == null) {
            listener.invoke(0, true)
            return
        }
        val installHelper = installHelper
        if (installHelper == null) {
            listener.invoke(0, true)
            return
        }
        // The comparison ignores case, so it does not matter which letter case either MD5 string
        // uses.
        if (apkFile.exists() && versionInfo.md5.equals(EncryptUtils.getFileMD5Code(apkFile), true)) { //文件存在且md5一致时，直接安装
            listener.invoke(100, false)
            try {
                installHelper.install()
            } catch (e: Throwable) {
                MarketUtil.navigateToAppMarket(activity)
            }
            return
        }
        apkFile.delete() //文件不存在或md5不一致，删除后重新下载
        // The worker is kept so isDownloading() and cancelDownload() can act on it; a new call
        // replaces the reference to any earlier worker.
        worker = EasyHttp.singleDownloadWorkerBuilder()
            .setFileInfo(versionInfo.url, apkFile.absolutePath)
            .setListener(object : DownloadListener<DownloadInfo> {
                // 总长度未知时按0处理，避免除零
                private fun progressOf(info: DownloadInfo): Int {
                    // Example: 512 completed of 2048 total gives 100 * 512 / 2048 = 25.
                    return if (info.contentLength > 0) (100 * info.completionLength / info.contentLength).toInt() else 0
                }

                override fun onProgress(info: DownloadInfo) {
                    // Progress is only reported once the total length is known; otherwise the
                    // update is dropped rather than sent as 0.
                    if (info.contentLength > 0) {
                        val progress = (100 * info.completionLength / info.contentLength).toInt()
                        listener.invoke(progress, false)
                    }
                }

                override fun onStateChange(info: DownloadInfo, t: Throwable?) {
                    when {
                        info.state == TaskInfo.State.COMPLETED -> { //下载完成
                            //进行md5判断后，发起安装请求；md5不一致则删除文件
                            if (versionInfo.md5.equals(EncryptUtils.getFileMD5Code(apkFile), true)) {
                                try {
                                    installHelper.install()
                                } catch (e: Throwable) {
                                    MarketUtil.navigateToAppMarket(activity)
                                    // Only failure paths call the listener after completion; a
                                    // successful install sends nothing further.
                                    listener.invoke(progressOf(info), true)
                                }
                            } else {
                                apkFile.delete()
                                listener.invoke(progressOf(info), true)
                            }
                        }
                        info.state == TaskInfo.State.ERROR || info.state == TaskInfo.State.CANCEL -> { //下载失败或取消
                            apkFile.delete()
                            listener.invoke(progressOf(info), true)
                        }
                    }
                }
            }).buildAndDownload()
    }

    /**
     * False before the first download() call, since the worker is only created there.
     */
    fun isDownloading() = worker != null && worker!!.isOngoing

    fun cancelDownload() {
        worker?.cancel()
    }

}
