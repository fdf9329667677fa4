/*
 * Fetches a zipped native library, checks it and installs it for this class's loader. loadRemote
 * clears the target and downloads the zip into the app cache under a random name. When the
 * download completes, a background thread unzips it into a random folder and requires exactly one
 * extracted file. That file's MD5 is checked, it is copied to the target, and the MD5 is checked
 * again before the target's folder is handed to NativeLibInstaller. Progress and the final result
 * reach the Callback through a main-thread Handler, and the temporary zip and folder are deleted
 * after each completed attempt.
 */
package com.telnevia.basic.model

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import cn.wandersnail.commons.helper.ZipHelper
import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.NativeLibInstaller
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import java.io.File
import kotlin.concurrent.thread

class NativeLibLoader {

    /**
     * Both methods are called on the main thread, since every call is posted through mainHandler.
     */
    interface Callback {
        /**
         * 下载进度
         */
        fun onProgress(process: Long, max: Long)

        /**
         * 加载是否成功。即so从无到有便视为成功，这里的加载成功和load是无关的。
         */
        fun onResult(success: Boolean)
    }

    /**
     * Bound to the main looper so callbacks arrive on the UI thread, whichever thread the download
     * or unzip runs on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 当前设备是否支持64位
     */
    val isArm64Supported: Boolean
        get() = Build.SUPPORTED_64_BIT_ABIS.contains("arm64-v8a")

    fun installNativeLibrary(soDir: File) {
        // Takes a directory, not a file, and registers it with the class loader that loaded
        // NativeLibLoader.
        NativeLibInstaller.installLibrary(NativeLibLoader::class.java.classLoader!!, soDir)
    }

    /**
     * 从远程加载，下载完成后会自动进行安装，不须再单独调用[installNativeLibrary]
     * @param targetFile 最终的目标路径
     * @param soMd5 so文件的MD5
     */
    fun loadRemote(context: Context, url: String, targetFile: File, soMd5: String, callback: Callback? = null) {
        // An old target is removed before downloading, so after any failure no file is left at
        // targetFile.
        if (targetFile.exists()) {
            targetFile.delete()
        } else {
            targetFile.parentFile.mkdirs()
        }
        // A random UUID name keeps concurrent downloads from overwriting each other's zip.
        val zipFile = File(context.cacheDir, StringUtils.randomUuid() + ".zip")
        val info = DownloadInfo(url, zipFile.absolutePath)
        EasyHttp.download(info, object : DownloadListener<DownloadInfo> {
            override fun onStateChange(info: DownloadInfo, t: Throwable?) {
                // Only COMPLETED and ERROR are acted on; other states pass without effect.
                if (info.state == TaskInfo.State.COMPLETED) {
                    // 解压、校验和安装在子线程进行
                    thread {
                        val dir = File(zipFile.parent, StringUtils.randomUuid())
                        dir.mkdir()
                        if (ZipHelper.unzip().addZipFile(zipFile).setTargetDir(dir.absolutePath).execute()) {
                            val files = dir.listFiles()
                            // Zero files or more than one entry counts as failure, and it logs the
                            // same message as a failed unzip.
                            if (files != null && files.size == 1) {
                                val preSoFile = files[0]
                                // The hashes are compared by exact string equality, so soMd5 must
                                // have the same format as getFileMD5Code's output.
                                if (EncryptUtils.getFileMD5Code(preSoFile) == soMd5) {
                                    FileUtils.copy(preSoFile, targetFile)
                                    // The second hash check confirms that the copy at targetFile
                                    // is complete before it is installed.
                                    if (EncryptUtils.getFileMD5Code(targetFile) == soMd5) {
                                        installNativeLibrary(targetFile.parentFile)
                                        mainHandler.post { callback?.onResult(true) }
                                    } else {
                                        Logger.e("NativeLibLoader", "$url，文件移动失败")
                                        mainHandler.post { callback?.onResult(false) }
                                    }
                                } else {
                                    Logger.e("NativeLibLoader", "${url}，MD5不匹配，下载的：${EncryptUtils.getFileMD5Code(preSoFile)}，目标的：${soMd5}")
                                    mainHandler.post { callback?.onResult(false) }
                                }
                            } else {
                                Logger.e("NativeLibLoader", "${url}解压失败")
                                mainHandler.post { callback?.onResult(false) }
                            }
                        } else {
                            Logger.e("NativeLibLoader", "${url}解压失败")
                            mainHandler.post { callback?.onResult(false) }
                        }
                        // Cleanup runs after every branch of the unzip thread, success or failure.
                        FileUtils.deleteDir(dir)
                        zipFile.delete()
                    }
                } else if (info.state == TaskInfo.State.ERROR) {
                    Logger.e("NativeLibLoader", "${url}下载失败：${t?.message}")
                    // On a download error, no unzip thread runs, so the partial zip is removed
                    // here.
                    zipFile.delete()
                    mainHandler.post { callback?.onResult(false) }
                }
            }

            override fun onProgress(info: DownloadInfo) {
                // Reports bytes received so far against the total length given by the download.
                mainHandler.post { callback?.onProgress(info.completionLength, info.contentLength) }
            }
        })
    }
}
