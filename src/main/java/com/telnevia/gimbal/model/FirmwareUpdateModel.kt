/*
 * Stores firmware-update logs and results through two local data sources, and uploads a log file
 * with a multipart request. Each log is saved as an UpdateLog whose first field is 0 for raw logs
 * and 1 for custom ones, with the current time as its end time. upload calls the caller's callback
 * once, either right away or when the upload task ends. It then deletes the file, and destory
 * calls clear on both stores.
 */
package com.telnevia.gimbal.model

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.converter.JsonResponseConverter
import cn.wandersnail.http.upload.FileInfo
import cn.wandersnail.http.upload.UploadListener

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.model.entity.User
import com.telnevia.data.DataSourceFactory
import com.telnevia.data.local.entity.UpdateLog
import com.telnevia.data.local.entity.UpdateResult
import com.telnevia.data.local.source.UpdateLogDataSource
import com.telnevia.data.local.source.UpdateResultDataSource
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.BaseResponse
import com.telnevia.gimbal.contract.FirmwareUpdateContract

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Response

class FirmwareUpdateModel : FirmwareUpdateContract.Model, TagProvider {
    private val logDataSource = DataSourceFactory().getDataSource(UpdateLogDataSource::class.java)
    private val resultDataSource = DataSourceFactory().getDataSource(UpdateResultDataSource::class.java)

    override fun saveOriginLog(startTime: Long, logType: Int, log: String) {
        logDataSource.save(UpdateLog(0, startTime, System.currentTimeMillis(), logType, log))
    }

    override fun saveCustomLog(startTime: Long, priority: Int, log: String) {
        // Example: priority 4 is stored as 5 and 6 as 4; every value outside 3–6 is stored as 0.
        val prio = when (priority) {
            3 -> 6
            4 -> 5
            5 -> 3
            6 -> 4
            else -> 0
        }
        logDataSource.save(UpdateLog(1, startTime, System.currentTimeMillis(), prio, log))
    }

    override fun saveResult(result: UpdateResult) {
        resultDataSource.save(result)
    }

    /**
     * The callback is not told whether the upload worked; it only signals that the file is done
     * with.
     */
    override fun upload(logFile: File, callback: () -> Unit) {
        Logger.e("515123101545551111102020",  " 上传日志  logFile.exists() =  " + logFile.exists())
        if (!logFile.exists()) {
            // A missing file still invokes the callback, so callers waiting on it are not left
            // hanging.
            callback.invoke()
            return
        }
        val url = CloudRequester.baseUrl + "?action=8001"
        Logger.e("515123101545551111102020",  " 上传日志  url =  " + url)
        // The value part is the logged-in user's uniqueId, or a new random UUID on each call when
        // no user is logged in.
        EasyHttp.uploadWorkerBuilder()
            .setUrl(url)
            .setClient(CloudRequester.safeOkHttpClient)
            .setParamParts(mapOf(Pair("type", "Android_FeiyuON"),
                Pair("value", User.getLoginedInUser()?.uniqueId?:StringUtils.randomUuid())))
            .setConverter(JsonResponseConverter(BaseResponse::class.java))
            .setFileParts(listOf(FileInfo.Builder().setFile(logFile).build()))
            .setListener(object : UploadListener<BaseResponse> {
                override fun onProgress(fileInfo: FileInfo, progress: Long, max: Long) {
                    // Progress is only logged.
                    Logger.e("515123101545551111102020",  " 上传日志  onProgress   filename= " + fileInfo.file?.name)
                }

                override fun onResponseBodyParse(response: Response<ResponseBody>, convertedResponse: BaseResponse?) {
                    Logger.e("515123101545551111102020",  " 上传日志  onResponseBodyParse ")
                }

                override fun onStateChange(state: TaskInfo.State, t: Throwable?) {
                    Logger.e("515123101545551111102020",  " 上传日志  state = " + state +" ")
                    // ERROR, CANCEL and COMPLETED all end the task; the callback runs first and
                    // the file is then deleted, whatever the outcome.
                    if (state == TaskInfo.State.ERROR
                        || state == TaskInfo.State.CANCEL
                        || state == TaskInfo.State.COMPLETED
                    ) {
                        callback.invoke()
                        logFile.delete()
                    }
                }
            })
            .buildAndUpload()
    }

    override fun destory() {
        // Both stores are cleared, so every saved log and result goes, not only those from the
        // current update.
        logDataSource.clear()
        resultDataSource.clear()
    }
}
