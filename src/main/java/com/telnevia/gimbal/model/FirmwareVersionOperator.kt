/*
 * Checks for a newer firmware file for one device and firmware type, downloads it into the app
 * cache, and reports every result on the main thread through UpdateCallback. check either takes
 * the remote version GimbalModule already holds (for a fixed set of model names) or asks
 * CloudRequester. It then fills fileInfos and tests whether a cached file with a matching MD5
 * already exists. download reuses such a file or starts a single download worker, and checks the
 * MD5 again when the download completes. The checking and downloading flags block re-entry; cancel
 * and release reset them, drop queued posts and clear fileInfos.
 */
package com.telnevia.gimbal.model

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import cn.wandersnail.http.download.DownloadWorker

import com.telnevia.basic.BaseApplication
import com.telnevia.basic.FileManager
import com.telnevia.basic.util.InternalFuncUtils
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbal.GimbalModule
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Firmware

import io.reactivex.disposables.Disposable

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Response

class FirmwareVersionOperator(
    private val device: BleDevice,
    private val fwType: Firmware.Type,
    val type: String,
    var callback: UpdateCallback?
) {
    interface UpdateCallback{
        fun onCheckResult(checker:FirmwareVersionOperator,localFile: File?,infos:List<FileVerInfo.Cell>)
        fun onFail(checker:FirmwareVersionOperator,type:Int)
        fun onDownloadComplete(checker:FirmwareVersionOperator,file:File)
        fun onDownloadProgress(checker:FirmwareVersionOperator,progress:Int)
    }

    companion object{
        private const val CHECK_RESULT = 0
        private const val DOWNLOAD_COMPLETED = 1
        private const val CHECK_FAIL = 3
        private const val PROGRESS = 4
        /**
         * Codes that reach onFail's type argument; CHECK_FAIL is passed there too but stays
         * private.
         */
        const val DOWNLOAD_FAIL = 5
        const val CHECKOUT_FAIL = 6
    }

    /** 是否正在检查 */
    var checking = false
        /**
         * Only this class changes the flag; handleCallback clears it on every reported outcome.
         */
        private set

    private val cloudRequester = CloudRequester()
    /**
     * Bound to the main looper, so every UpdateCallback method runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Shared by check and download; whichever last called createDownloadFile decides the path that
     * DOWNLOAD_COMPLETED reports.
     */
    private var downloadFile : File?= null
    private var disposable : Disposable? = null
    /**
     * Holds the versions found by the latest check and is handed to onCheckResult; cancel empties
     * it, so each check starts empty.
     */
    val fileInfos = ArrayList<FileVerInfo.Cell>()

    /** 是否正在下载 */
    private var downloading = false

    /**
     * Queued posts are removed and the callback is nulled, so no result reaches the listener after
     * this call.
     */
    fun release(){
        cancel()
        callback = null
    }

    private var downloadWorker: DownloadWorker<DownloadInfo>? = null

    /**
     * Stops the worker, disposes the cloud request and removes queued posts before resetting the
     * flags, so late network or download events have nothing to deliver.
     */
    fun cancel(){
        stopDownload()
        disposable?.dispose()
        handler.removeCallbacksAndMessages(null)
        downloading = false
        checking = false
        fileInfos.clear()
    }

    /**
     * 检查新版本
     * @param product 产品
     */
    fun check(product:String,st:Int):Boolean{
        // Testing and setting checking under one lock keeps two concurrent calls from both
        // starting; the work after the block runs unlocked.
        synchronized(this) {
            Logger.e("13222222111151112" , "check   type = $type")
            // Rejected calls return false without any callback.
            if(checking || TextUtils.isEmpty(product) || TextUtils.isEmpty(type)){
                return false
            }

            Logger.e("13222222111151112" , "check   product = $product")
            Logger.e("13222222111151112" , "check   checking = $checking")

            // Clears stale fileInfos and pending posts; this also stops any running download.
            cancel()
            checking = true
        }

        // For these model names no request is sent; the remote version comes from GimbalModule's
        // cached firmwareVersions for fwType.
        if (device.properties.model == "SCORP_Mini"
            || device.properties.model == "SCORP_Mini2"
            || device.properties.model == "SCORP_M2P"
            || device.properties.model == "SCORP_Mini3"
            || device.properties.model == "SCORP_M3P"
        ){
            val version = GimbalModule.getInstance().firmwareVersions[fwType]
            val remote =version?.remote

            Logger.e("13222222111151112" , "check SCORP_MINI2  version = ${version?.local}")
            Logger.e("13222222111151112" , "check SCORP_MINI2  version = ${version?.toString()}")
            Logger.e("13222222111151112" , "check SCORP_MINI2  remote = $remote")

            // With no remote version the call returns false and no callback is made.
            if(remote==null){
                checking = false
            }else{
                fileInfos.add(remote)
                createDownloadFile(remote)
                // The local file is reported only when it exists and its MD5 equals checkSum
                // ignoring case; otherwise localFile is null.
                if(downloadFile!!.exists() && remote.checkSum.equals(EncryptUtils.getFileMD5Code(downloadFile!!), ignoreCase = true)
                ){
                    handleCallback(CHECK_RESULT,downloadFile,100)
                }else{
                    handleCallback(CHECK_RESULT,null,0)
                }
                checking = false
                return true
            }
            return false
        }

        // Network path: returns true at once, and the result arrives later in this
        // RequestCallback.
        disposable = cloudRequester.getFileVerInfo(product,type,st,
            InternalFuncUtils.isInternalFuncEnabled(), object : RequestCallback<FileVerInfo> {
                override fun onResponse(response: Response<ResponseBody>, successBody: FileVerInfo?, errorBody: ResponseBody?) {
                    // If cancel ran in the meantime, checking is false and the response is
                    // ignored.
                    if(checking){
                        if (successBody?.result == null) {
                            handleCallback(CHECK_FAIL,null,0)
                        } else {
                            if (successBody.result!!.isNotEmpty()) {
                                // Order comes from Cell's own comparison, so "first active"
                                // depends on it.
                                successBody.result = successBody.result!!.sorted()
                                val size = successBody.result!!.size
                                for (index in 0 until size) {
                                    val item = successBody.result!![index]
                                    // Inactive entries are skipped; with internal functions off
                                    // and [inactive, A, B] all active except the first, only A is
                                    // kept.
                                    if (item.isActive == true) { // 如果是内部功能，则取所有返回的版本，否则只取第一个版本
                                        fileInfos.add(item)
                                        if (!InternalFuncUtils.isInternalFuncEnabled()) {
                                            break
                                        }
                                    }
                                }
                                // The cached-file test runs only when exactly one version was
                                // kept; with several, localFile is null.
                                if (fileInfos.size == 1) {
                                    createDownloadFile(fileInfos[0])
                                    if(downloadFile!!.exists() && fileInfos[0].checkSum.equals(EncryptUtils.getFileMD5Code(downloadFile!!), ignoreCase = true)){
                                        handleCallback(CHECK_RESULT,downloadFile,100)
                                    }else{
                                        handleCallback(CHECK_RESULT,null,0)
                                    }
                                } else {
                                    handleCallback(CHECK_RESULT,null,0)
                                }
                            } else {
                                handleCallback(CHECK_RESULT,null,0)
                            }
                        }
                    }
                }

                // Network errors report CHECK_FAIL unless the check was cancelled.
                override fun onError(t: Throwable) {
                    if(checking){
                        handleCallback(CHECK_FAIL,null,0)
                    }
                }
            })
        return true
    }

    /**
     * 下载新版本文件
     * @param fileInfo 要下载的文件版本信息
     */
    fun download(fileInfo:FileVerInfo.Cell){
        synchronized(this) {
            // Ignored silently when a download is running or type/localPath is empty.
            if(downloading || TextUtils.isEmpty(fileInfo.type) || TextUtils.isEmpty(fileInfo.localPath)){
                return
            }
            downloading = true
        }
        // Cache file is named productName.type, so repeated checks and downloads of one product
        // reuse the same path.
        createDownloadFile(fileInfo)
        // 如果已经下载过，直接返回
        if(downloadFile!!.exists() && fileInfo.checkSum.equals(EncryptUtils.getFileMD5Code(downloadFile!!), ignoreCase = true)){
            downloading = false
            handleCallback(DOWNLOAD_COMPLETED,downloadFile,100)
            return
        }
        // 如果已经下载过，但MD5对不上，则先删除
        downloadFile!!.delete()

        // Kept so stopDownload can cancel it; localPath is the source and downloadFile the target.
        downloadWorker = EasyHttp.singleDownloadWorkerBuilder()
            .setFileInfo(fileInfo.localPath,downloadFile!!.absolutePath)
            .setListener(object :DownloadListener<DownloadInfo>{
                override fun onProgress(info: DownloadInfo) {
                    handleCallback(
                        PROGRESS,
                        null,
                        ((info.completionLength * 100) / info.contentLength).toInt()
                    )
                }

                override fun onStateChange(info: DownloadInfo, t: Throwable?) {
                    // CANCEL only clears the flag; only ERROR reports DOWNLOAD_FAIL.
                    if (info.state == TaskInfo.State.ERROR||info.state == TaskInfo.State.CANCEL) {
                        downloading = false
                        if(info.state == TaskInfo.State.ERROR){
                            handleCallback(DOWNLOAD_FAIL,null,0)
                        }
                    } else if (info.state == TaskInfo.State.COMPLETED) {
                        downloading = false
                        val file = File(info.savePath)
                        if(file.exists()){
                            // The finished file is checked against checkSum again; a mismatch
                            // reports CHECKOUT_FAIL and leaves the file in place.
                            if(fileInfo.checkSum.equals(EncryptUtils.getFileMD5Code(file),ignoreCase = true)){
                                handleCallback(DOWNLOAD_COMPLETED,downloadFile,100)
                                return
                            }else{
                                handleCallback(CHECKOUT_FAIL,null,0)
                            }
                        }else{
                            handleCallback(DOWNLOAD_FAIL,null,0)
                        }
                    }
                }
            }).buildAndDownload()
    }

    private fun createDownloadFile(fileInfo: FileVerInfo.Cell) {
        downloadFile =
            File(FileManager.getCacheDir(BaseApplication.getInstance()), fileInfo.productName + "." + fileInfo.type)
    }

    private fun stopDownload(){
        downloadWorker?.cancel()
        downloading = false
    }

    /**
     * The parameter type shadows the class property of the same name; every event, progress
     * included, clears checking and disposes the cloud request.
     */
    private fun handleCallback(type: Int, localFile: File?, progress: Int){
        checking = false
        disposable?.dispose()
        // 确保在主线程中回调
        handler.post {
            when (type) {
                CHECK_RESULT -> callback?.onCheckResult(this, localFile, fileInfos)
                // downloadFile is read when the post runs, not when it was queued.
                DOWNLOAD_COMPLETED -> callback?.onDownloadComplete(this, downloadFile!!)
                PROGRESS -> callback?.onDownloadProgress(this, progress)
                CHECK_FAIL,DOWNLOAD_FAIL,CHECKOUT_FAIL -> callback?.onFail(this,type)
            }
        }
    }
}
