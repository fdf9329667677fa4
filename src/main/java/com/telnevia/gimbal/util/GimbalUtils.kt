/*
 * Provides stateless helpers for the gimbal app: battery and signal readings become bar counts,
 * device properties and the phone's ROM decide feature support, and a model string selects a
 * product image. It also opens the advanced settings screen and exports firmware-upgrade logs.
 * Each export path first loads an UpdateResult and then the UpdateLog list for the same start time
 * through nested callbacks. It then moves to an IO thread, writes text files and zips them. The
 * first path formats files through export and parseKey and zips with ZipHelper; the second goes
 * through processAsync, exportOriginLogs, exportCustomLogs and createZipFile. The object keeps no
 * state of its own; shared state lives in the data sources, which the first path clears after
 * reading.
 */
package com.telnevia.gimbal.util

import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import cn.wandersnail.commons.helper.ZipHelper
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.RomUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.FileManager
import com.telnevia.basic.util.alignment
import com.telnevia.basic.util.calcStrLen
import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.local.entity.UpdateLog
import com.telnevia.data.local.entity.UpdateResult
import com.telnevia.data.local.source.UpdateLogDataSource
import com.telnevia.data.local.source.UpdateResultDataSource
import com.telnevia.gimbal.R
import com.telnevia.gimbal.model.entity.GimbalSettingFuncProperty
import com.telnevia.gimbal.ui.activity.GimbalAdvanceSettingsActivity
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.property.Properties
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.router.camera.ICameraModule
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.Deflater
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Declared as a Kotlin object, so every helper is called on one instance and none keeps values
 * between calls.
 */
object GimbalUtils {

    /**
     * 获取云台的电量信息
     *
     * 返回值数组：index = 0 格数   index = 1 总格数
     */
    fun getGimbalElectricity(device: BleDevice, electricity: Int): IntArray {
        // result stays -1 when the property is unsupported or its format is not 1, 2 or 3. It also
        // stays -1 for format 1 with a battery count other than 1, 2 or 4, so callers must treat a
        // negative first element as unknown.
        var result = -1
        // The total defaults to 5 bars; only format 2 replaces it with the device's maxGrid.
        var number = 5
        Logger.e("5944444444444", "getGimbalElectricity: $electricity")
        val property = device.properties.electricityProperty
        Logger.e("5944444444444", "device.isPropertySupported(property) = : ${device.isPropertySupported(property)}")
        if (device.isPropertySupported(property)) {
            Logger.e("5944444444444", "property.format = : ${property.format}")
            // Format 1 compares the raw reading with thresholds chosen by battery count, format 2
            // takes it directly as a bar count, and format 3 treats it as a percentage.
            when (property.format) {
                1 -> {//单节电池
                    if (property.batteryNum == 1) {
                        // Thresholds are checked from the highest down, so the first match wins: a
                        // reading of 38 fails 41 and 39 but meets 37, giving 3 of 5 bars.
                        when {
                            electricity >= 41 -> result = 5
                            electricity >= 39 -> result = 4
                            electricity >= 37 -> result = 3
                            electricity >= 36 -> result = 2
                            electricity >= 35 -> result = 1
                            else -> result = 0
                        }
                    } else if (property.batteryNum == 2) { //双节电池
                        // The same descending scan applies with higher thresholds for two cells:
                        // 80 fails 82 but meets 79, giving 4.
                        when {
                            electricity >= 82 -> result = 5
                            electricity >= 79 -> result = 4
                            electricity >= 77 -> result = 3
                            electricity >= 73 -> result = 2
                            electricity >= 70 -> result = 1
                            else -> result = 0
                        }
                    } else if (property.batteryNum == 4) { //四节电池
                        // Four-cell case: 150 fails 162, 157 and 152 and first meets 147, giving
                        // 2.
                        when {
                            electricity >= 162 -> result = 5
                            electricity >= 157 -> result = 4
                            electricity >= 152 -> result = 3
                            electricity >= 147 -> result = 2
                            electricity >= 141 -> result = 1
                            else -> result = 0
                        }
                    }
                }
                //以格为单位
                2 -> {
                    // The reading is taken as the filled bar count itself and paired with maxGrid
                    // as the total.
                    result = electricity
                    number = property.maxGrid
                }
                //以百分比为单位
                3 -> {
                    // Percentages map to bars in steps of 20 from 20 upward, except that the top
                    // bar needs 90. For example, 65 gives 3, 85 gives 4 and 19 gives 0.
                    when {
                        electricity >= 90 -> result = 5
                        electricity >= 80 -> result = 4
                        electricity >= 60 -> result = 3
                        electricity >= 40 -> result = 2
                        electricity >= 20 -> result = 1
                        else -> result = 0
                    }
                }
            }
        }
        // Element 0 is the filled bar count, or -1 when unknown; element 1 is the total bar count.
        return intArrayOf(result, number)
    }

    /**
     * 判断是否支持极速升级
     */
    fun isSupportForceUpdate(properties: Properties, firmwareVersion: Int): Boolean {
        // Only two exact model strings qualify; any other model returns false without looking at
        // the version.
        return if (properties.model == "G6 Plus" || properties.model == "iG6 Plus") {
            // For those models the version must be at least 1000 and odd: 1001 gives true, while
            // 1002 and 999 give false.
            if (firmwareVersion >= 1000) {
                firmwareVersion % 2 != 0
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * 获取产品名称对应的图片资源id,没有对应产品图片返回0
     */
    fun getProductResId(model: String) = when(model) {
        "MVG220", "MVG220-", "MVG220--", "MVG220----", "MVG220-----",
        "MVG220FF", "MVG220FF-", "MVG220FF--", "MVG220FF----", "MVG220FF-----" -> R.drawable.mvg220
        "MVG460", "MVG460-", "MVG460--", "MVG460---", "MVG460----",
        "MVG460FFR", "MVG460FFR-", "MVG460FFR--", "MVG460FFR---", "MVG460FFR----" -> R.drawable.mvg460
        "MVG_REMOT" -> R.drawable.remote
        "AK2000" -> R.drawable.ak2000
        "AK2000C", "AK2000Ca", "AK2000Cc", "AK2000Ce", "AK2000Ci" -> R.drawable.ak2000c
        "AK2000S", "AK2000Sa", "AK2000Sc", "AK2000Se", "AK2000Si" -> R.drawable.ak2000s
        "AK4000" -> R.drawable.ak4000
        "AK4500", "AK4500a", "AK4500c", "AK4500e", "AK4500i" -> R.drawable.ak4500
        "MHMO Vlog2" -> R.drawable.mhmo_pocket_v2
        "G6", "iG6" -> R.drawable.g6
        "G6 Plus", "iG6 Plus" -> R.drawable.g6p
        "G6Maxi","G6Max" -> R.drawable.g6max
        "SPG" -> R.drawable.spg
        "SPG Plus" -> R.drawable.spg_plus
        "SPG C" -> R.drawable.spg_c
        "FA14", "FA14Beta" -> R.drawable.fa14
        "MG" -> R.drawable.mg_lite
        "WG2X" -> R.drawable.wg2x
        "SPG Live" -> R.drawable.spg_live
        "SPG2" -> R.drawable.spg2
        "G360" -> R.drawable.g360
        "G5GS" -> R.drawable.g5gs
        "a2000" -> R.drawable.a2000
        "G5" -> R.drawable.g5
        "VB01" -> R.drawable.vb01
        "X10", "VB5", "VB4", "VB4NBeta", "VB4N", "VB5SE" -> R.drawable.vimble4
        "SCORP_Mini" -> R.drawable.f1_mini
        "SCORP_Mini2" -> R.drawable.scorp_mini2
        "VLOGmini" -> R.drawable.pocket_m
        "SCORP_Mini3" -> R.drawable.scorp_mini3
        "SCORP_M2P" -> R.drawable.scorp_mini2
        "SCORP_M3P" -> R.drawable.scorp_mini3
        "SCORP_MiniP" -> R.drawable.scorp_minip
        "ELLA" -> R.drawable.ella
        "PocketVB2" -> R.drawable.pocket_v2
        "PocketV" -> R.drawable.pocket_v
        "Vimble2" -> R.drawable.vimble2
        "Vimble2S", "Vimble2S-DFH" -> R.drawable.vimble2s
        "Vimble2A" -> R.drawable.vimble2a
        "PocketV2" -> R.drawable.pocket_v2
        "SMVMBL" , "WESEE"-> R.drawable.vimble2
        "Vimble C"  -> R.drawable.vimble_c
        "Vimble3"  -> R.drawable.vimble3
        "REMOTE" -> R.drawable.remote
        "JZ_VBPRO" -> R.drawable.jz_vbpro
        "Smart Stabilizer" -> R.drawable.smart_stabilizer
        "WG2" -> R.drawable.wg2
        else -> 0
    }

    /**
     * 跳转进入高级设置页面
     */
    fun jumpToAdvanceSettings(activity: Activity, device: BleDevice) {
        val intent = Intent(activity, GimbalAdvanceSettingsActivity::class.java)
        val property = GimbalSettingFuncProperty()
        // The caller counts as the camera screen only when its class name equals the name reported
        // by the camera module found through ARouter. If that lookup gives null or something that
        // is not an ICameraModule, the comparison is against null and yields false.
        val isFromCameraActivity =activity.javaClass.name == (ARouter.getInstance().build("/camera/module")
            .navigation() as? ICameraModule)?.getCameraActivityClassName()
        // Outside the camera screen, the joystick entry and the follow-mode items are switched
        // off.
        if (!isFromCameraActivity) {//不支持后续配置
            property.showEnterJoystick = false
            property.showFollowMode = false
        }
        // For these two models every item is hidden first, and then joystick and follow mode are
        // switched back on. This overrides the camera-screen check above, so the order of the two
        // blocks matters.
        if (device.properties.model == "PocketV" || device.properties.model == "VLOGmini") {//隐藏所有其他设置项目
            property.hideAll()
            //进入这个界面同时需要显示进入遥杆的设置
            property.showEnterJoystick = true
            property.showFollowMode = true
        }
        // The settings activity must read the property object back under the key "property".
        intent.putExtra("property",property)
        activity.startActivity(intent)
    }

    /**
     * 导出固件升级日志
     *
     * @param startTime 固件升级开始时间
     * @param dir 导出zip包的文件夹
     * @param callback 回调，参数为生成的zip文件，为null则说明导出失败
     */
    fun exportFirmwareUpgradeLogs(startTime: Long, dir: String, callback: (File?) -> Unit) {
        // A new DataSourceFactory is created for each source; both loads below are keyed by the
        // same startTime.
        val logSource =
            DataSourceFactory().getDataSource(UpdateLogDataSource::class.java)
        val resultSource =
            DataSourceFactory().getDataSource(UpdateResultDataSource::class.java)
        val directory = File(dir)
        // When the target folder is missing or not writable, the method reports null at once,
        // before touching either data source.
        if (!directory.exists() || !directory.canWrite()) {
            callback(null)
            return
        }
        // The upgrade result is loaded first and the logs second. The nesting means logs are read
        // only after a result was found; a missing result or missing logs ends with null.
        resultSource.load(startTime, object : LoadCallback<UpdateResult> {
            override fun onLoaded(result: UpdateResult) {
                logSource.load(startTime, object : LoadCallback<List<UpdateLog>> {
                    override fun onLoaded(logs: List<UpdateLog>) {
                        // File work runs on the RxJava IO scheduler; the callback is later posted
                        // back to the Android main thread.
                        Schedulers.io().scheduleDirect {
                            //后续步骤所需数据在这里读取
                            val list = resultSource.loadByDeviceAddr(result.deviceAddr)
                            // Clearing happens here, before writing, and no later step restores
                            // the data, so the sources stay cleared even when a step below fails.
                            logSource.clear()
                            resultSource.clear()
                            val originLogs = ArrayList<UpdateLog>()
                            val customLogs = ArrayList<UpdateLog>()
                            // Category 0 goes to the raw list and category 1 to the custom list; a
                            // log with any other category is left out of both files.
                            for (log in logs) {
                                if (log.category == 0) {//原始日志
                                    originLogs.add(log)
                                } else if (log.category == 1) {//自定义日志
                                    customLogs.add(log)
                                }
                            }
                            // The raw file gets only the detailed log section, because no result
                            // is passed to export.
                            val originFile =
                                export(
                                    startTime,
                                    true,
                                    originLogs
                                )
                            // The custom file also gets the per-type statistics built from the
                            // device's history and the summary of this upgrade.
                            val customFile =
                                export(
                                    startTime,
                                    false,
                                    customLogs,
                                    result,
                                    list
                                )
                            // If either file could not be written, the other one is deleted and
                            // null is reported on the main thread.
                            if (originFile == null || customFile == null) {
                                originFile?.delete()
                                customFile?.delete()
                                AndroidSchedulers.mainThread().scheduleDirect {
                                    callback(null)
                                }
                                return@scheduleDirect
                            }
                            val creator = ZipHelper.zip()
                            // Spaces in the gimbal name and the firmware description become
                            // underscores. An unknown firmware type makes parseType return null,
                            // which puts the text null into the name.
                            val gimbal = result.gimbal.replace(" ", "_")
                            val firmwareName =
                                Firmware.parseType(result.firmwareType)?.description?.replace(" ", "_")
                            // The name is the gimbal, the firmware and startTime formatted down to
                            // milliseconds, so the same upgrade always maps to the same archive
                            // name.
                            val fileName =
                                "${gimbal}_${firmwareName}_${SimpleDateFormat(
                                    "yyyy-MM-dd_HH-mm-ss-SSS",
                                    Locale.ENGLISH
                                ).format(startTime)}"

                            //删除原有的同名zip文件
                            File(dir, "$fileName.zip").delete()

                            // The archive goes into the caller's folder under fileName and holds
                            // both text files, stored with deflate at maximum compression.
                            creator.setTarget(dir, fileName)
                            creator.addSourceFile(originFile)
                            creator.addSourceFile(customFile)
                            creator.setMethod(ZipEntry.DEFLATED)
                            creator.setLevel(Deflater.BEST_COMPRESSION)
                            // Whatever execute returns is passed to the callback unchanged.
                            val zipFile = creator.execute()
                            // The two text files are deleted whether or not zipping produced an
                            // archive.
                            originFile.delete()
                            customFile.delete()
                            AndroidSchedulers.mainThread().scheduleDirect {
                                callback(zipFile)
                            }
                        }
                    }

                    // When no logs exist, the already loaded result is also discarded by clearing
                    // both sources. Null is then reported on the thread that delivered this
                    // callback.
                    override fun onDataNotAvailable() {
                        resultSource.clear()
                        logSource.clear()
                        callback(null)
                    }
                })
            }

            // With no result for this start time, the logs are never loaded; both sources are
            // cleared and null is reported.
            override fun onDataNotAvailable() {
                resultSource.clear()
                logSource.clear()
                callback(null)
            }
        })
    }

    /**
     * 导出固件升级日志
     *
     * @param startTime 固件升级开始时间
     * @param dir 导出zip包的文件夹
     * @param callback 回调，参数为生成的zip文件，为null则说明导出失败
     */
    fun exportFirmwareUpgradeLogss(startTime: Long, dir: String, callback: (File?) -> Unit) {
        // Same entry flow as exportFirmwareUpgradeLogs, but the file work is handed to
        // processAsync.
        val logSource = DataSourceFactory().getDataSource(UpdateLogDataSource::class.java)
        val resultSource = DataSourceFactory().getDataSource(UpdateResultDataSource::class.java)

        Logger.e("515123101545551111102020", " 上传日志  454354 422524    dir = " + dir + " ")

        // The elvis branch calls the callback with null and returns its Unit as this function's
        // result when the folder is missing or not writable.
        val directory = File(dir).takeIf { it.exists() && it.canWrite() } ?:  return callback(null)

        Logger.e("515123101545551111102020", " 上传日志  66666666666666   dir = " + directory.absolutePath + " ")


        resultSource.load(startTime, object : LoadCallback<UpdateResult> {
            override fun onLoaded(result: UpdateResult) {
                logSource.load(startTime, object : LoadCallback<List<UpdateLog>> {
                    // On success neither source is cleared here, and the callback serves as the
                    // success handler, so it runs on the IO thread rather than the main thread.
                    override fun onLoaded(logs: List<UpdateLog>) {

                        Logger.e("515123101545551111102020", " 上传日志  777777777777777  ")
                        //异步处理
                        processAsync(
                            startTime,
                            result,
                            logs,
                            directory,
                            callback,
                            { callback(null) })
                    }

                    override fun onDataNotAvailable() {
                        Logger.e("515123101545551111102020", " 上传日志  8888888888888888  ")
                        resultSource.clear()
                        logSource.clear()
                        callback(null)
                    }
                })
            }

            override fun onDataNotAvailable() {
                Logger.e("515123101545551111102020", " 上传日志  999  88 8  8 8 8 8 8 8   ")
                resultSource.clear()
                logSource.clear()
                callback(null)
            }
        })
    }

    /**
     * Partitioning, writing the temp files and zipping all run on the IO scheduler. onSuccess or
     * onError is called on that same thread, and any exception inside the block becomes onError.
     */
    private fun processAsync(
        startTime: Long,
        result: UpdateResult,
        logs: List<UpdateLog>,
        directory: File,
        onSuccess: (File) -> Unit,
        onError: () -> Unit
    ) {
        Schedulers.io().scheduleDirect {
            try {
                // partition puts category 0 into the first list and every other category, not only
                // 1, into the second.
                val (originLogs, customLogs) = logs.partition { it.category == 0 }
                val originFile = exportOriginLogs(startTime, originLogs)
                val customFile = exportCustomLogs(startTime, customLogs, result)

                Logger.e("515123101545551111102020", " 上传日志  originFile = " + originFile + "  ")
                Logger.e("515123101545551111102020", " 上传日志  customFile = " + customFile + "  ")
                Logger.e("515123101545551111102020", " 上传日志  result = " + result + "  ")
                Logger.e("515123101545551111102020", " 上传日志  startTime = " + startTime + "  ")
                Logger.e("515123101545551111102020", " 上传日志  directory = " + directory.absolutePath + "  ")
                Logger.e("515123101545551111102020", " 上传日志  directory = " + directory + "  ")


                // If only one temp file was created, it is deleted before the error is reported.
                if (originFile == null || customFile == null) {
                    cleanupTempFiles(originFile, customFile)
                    onError()
                    return@scheduleDirect
                }

                // 创建ZIP文件
                val zipFile = createZipFile(directory, originFile, customFile, result)
                // A null archive means createZipFile hit an exception.
                if (zipFile != null) {
                    onSuccess(zipFile)
                } else {
                    onError()
                }
            } catch (e: Exception) {
                onError()
            }
        }
    }

    /**
     * Two filter passes split the logs into category 0 and category 1; logs of any other category
     * appear in neither list.
     */
    private fun partitionByCategory(logs: List<UpdateLog>): Pair<List<UpdateLog>, List<UpdateLog>> {
        return Pair(
            logs.filter { it.category == 0 },
            logs.filter { it.category == 1 }
        )
    }

    /**
     * Writes each log's content on its own line, with no trailing newline, to a new file in the
     * default temp folder whose prefix is origin_ plus startTime. Any exception gives null.
     */
    private fun exportOriginLogs(startTime: Long, logs: List<UpdateLog>): File? {
        return try {
            File.createTempFile("origin_$startTime", ".log").apply {
                writeText(logs.joinToString("\n") { it.content })
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun exportCustomLogs(
        startTime: Long,
        logs: List<UpdateLog>,
        result: UpdateResult
    ): File? {
        return try {
            // Writes a header with the device address, the gimbal and the numeric firmware type,
            // followed by one line per log. appendln ends each line with the system line
            // separator, and the logs heading is preceded by an extra blank line.
            File.createTempFile("custom_$startTime", ".log").apply {
                writeText(buildString {
                    appendln( "=== Firmware Upgrade Result ===")
                    appendln( "Device: ${result.deviceAddr}")
                    appendln( "Gimbal: ${result.gimbal}")
                    appendln( "Firmware: ${result.firmwareType}")
                    appendln( "\n=== Logs ===")
                    logs.forEach { appendln( it.content) }
                })
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Deletes each given file that is non-null and exists; null entries are skipped.
     */
    private fun cleanupTempFiles(vararg files: File?) {
        files.forEach { it?.takeIf { file -> file.exists() }?.delete() }
    }

    private fun createZipFile(
        directory: File,
        originFile: File,
        customFile: File,
        result: UpdateResult
    ): File? {
        return try {
            // The name joins the gimbal text without changes, the numeric firmware type and the
            // current time in milliseconds. Two exports therefore share a name only when they land
            // in the same millisecond.
            val zipFile = File(
                directory,
                "${result.gimbal}_${result.firmwareType}_${System.currentTimeMillis()}.zip"
            )

            // use closes the zip stream and each input stream even when an exception occurs. Each
            // temp file is copied as is into one entry, origin.log first and then custom.log.
            ZipOutputStream(zipFile.outputStream()).use { zos ->
                originFile.inputStream().use { input ->
                    zos.putNextEntry(ZipEntry("origin.log"))
                    input.copyTo(zos)
                    zos.closeEntry()
                }
                customFile.inputStream().use { input ->
                    zos.putNextEntry(ZipEntry("custom.log"))
                    input.copyTo(zos)
                    zos.closeEntry()
                }
            }
            zipFile
        } catch (e: Exception) {
            null
        }
    }



    /**
     * 判断该云台底板是否支持切换MCU发送与升级
     */
    fun isGimbalNewUnderlying(device:BleDevice):Boolean {
        // The as cast throws ClassCastException for any BleDevice that is not a GimbalDevice.
        Gimbal.getInstance().getCache(device as GimbalDevice).apply {
            if (updateModes != null) {
                // Both checks must pass for target 4; with no cached update modes the function
                // falls through to false.
                return updateModes!!.isSendingAndUpdatingSwitchMcuWithTargetSupported(4)&& updateModes!!.isUpdateSupported(4)
            }
        }
        return false
    }

    /**
     * 导出日志文件
     */
    private fun export(
        startTime: Long, origin: Boolean,
        logs: List<UpdateLog>,
        result: UpdateResult? = null,
        results: List<UpdateResult>? = null
    ): File? {
        // Both files go to the app cache folder, named origin_ or custom_ plus startTime to the
        // millisecond, so an earlier file for the same start time is deleted and rewritten.
        val dir = FileManager.getCacheDir(BaseApplication.getInstance())
        val file = if (origin) {
            File(
                dir,
                "origin_${SimpleDateFormat(
                    "yyyy-MM-dd_HH-mm-ss-SSS",
                    Locale.ENGLISH
                ).format(startTime)}.txt"
            )
        } else {
            File(
                dir,
                "custom_${SimpleDateFormat(
                    "yyyy-MM-dd_HH-mm-ss-SSS",
                    Locale.ENGLISH
                ).format(startTime)}.txt"
            )
        }
        if (file.exists()) {
            file.delete()
        }
        try {
            val writer = BufferedWriter(FileWriter(file))
            // Statistics and the upgrade summary are written only when a result is passed, which
            // is the case for the custom file only.
            if (result != null) {
                if (results != null && results.isNotEmpty()) {
                    // Counts are kept per firmware type: slot 0 counts results equal to 0 and slot
                    // 1 counts results equal to 2. Other values are ignored, so results 0, 0, 2, 1
                    // for one type give [2, 1].
                    val counter = SparseArray<IntArray>()
                    for (item in results) {
                        var counts = counter[item.firmwareType]
                        if (counts == null) {
                            counts = IntArray(2)
                            counter.put(item.firmwareType, counts)
                        }
                        when (item.result) {
                            0 -> {
                                counts[0] += 1
                            }
                            2 -> {
                                counts[1] += 1
                            }
                            else -> {}
                        }
                    }
                    // A first pass finds the widest type name so that the second pass can hand
                    // every name to alignment with that width plus 4. Unknown types print as an
                    // empty name.
                    var maxLen = 0
                    val info = StringBuilder()
                    for (i in 0 until counter.size()) {
                        val type = Firmware.parseType(counter.keyAt(i))
                        val typeName = type?.descriptionCn ?: ""
                        var len = calcStrLen(typeName)
                        if (maxLen < len) {
                            maxLen = len
                        }
                    }
                    info.append("**********************  统计信息  **********************\n\n")
                    for (i in 0 until counter.size()) {
                        val type = Firmware.parseType(counter.keyAt(i))
                        val typeName = type?.descriptionCn ?: ""
                        val counts = counter.valueAt(i)
                        info.append(
                            alignment(typeName, maxLen + 4)
                        ).append("：")
                            .append("    ").append("成功 = ").append(counts[0]).append("\t\t")
                            .append("失败 = ").append(counts[1]).append("\n")
                    }
                    info.append("\n********************************************************\n\n")
                    writer.write(info.toString())
                }

                val uploadInfo = StringBuilder()
                uploadInfo.append("**********************  本次升级  **********************\n\n")
                // The summary keeps the order of result.infos and inserts the gimbal name and
                // Bluetooth address right after the phone entry. If there is no phone key, those
                // two lines do not appear.
                val infos = LinkedHashMap<String, String?>()
                for (entry in result.infos.entries) {
                    infos[entry.key] = entry.value
                    if (entry.key == "phone") {
                        infos["云台"] = result.gimbal
                        infos["蓝牙地址"] = result.deviceAddr
                    }
                }
                // Result 0 is written as success, 1 as cancelled and any other value as failure;
                // this entry always comes last.
                infos["升级结果"] = when (result.result) {
                    0 -> "升级成功"
                    1 -> "升级取消"
                    else -> "升级失败"
                }
                // Keys are measured after parseKey translates them, so every label is aligned to
                // the longest translated label plus 2.
                var keyMaxLen = 0
                for (key in infos.keys) {
                    val keyLen = calcStrLen(parseKey(key))
                    if (keyMaxLen < keyLen) {
                        keyMaxLen = keyLen
                    }
                }
                for (entry in infos.entries) {
                    val key = entry.key
                    val value = entry.value
                    uploadInfo.append(alignment(parseKey(key), keyMaxLen + 2))
                        .append("：")
                        .append("    ").append(value).append("\n")
                }
                uploadInfo.append("\n********************************************************\n\n")
                writer.write(uploadInfo.toString())
            }
            writer.write("**********************  详细日志  **********************\n\n")
            for (item in logs) {
                // Type 1 marks a sent line and 2 a received line; other types get no marker. Each
                // line is the time to the millisecond, then the marker, then > and the content.
                val type = when (item.type) {
                    1 -> " 发送"
                    2 -> " 接收"
                    else -> ""
                }
                // The time uses the default time zone of the device running the export.
                val time = SimpleDateFormat(
                    "HH:mm:ss.SSS",
                    Locale.ENGLISH
                ).format(item.createTime) + type + ">"
                writer.write("$time ${item.content}\n")
            }
            writer.close()
            return file
        } catch (e: Exception) {
            return null
        }
    }
    private fun parseKey(key:String): String {
        // Maps stored info keys to display labels; unknown keys are printed as they are.
        return when (key) {
            "app" -> "App"
            "phone" -> "手机"
            "gimbalVer" -> "云台版本"
            "btVer" -> "蓝牙板版本"
            "usbhubVer" -> "USBHUB版本"
            "iconLibVer" -> "图标集版本"
            "keyboardVer" -> "按键板版本"
            "upgradeMode" -> "升级方式"
            "firmwareType" -> "目标固件"
            "resendCount" -> "重发计数"
            "timeConsuming" -> "耗时"
            else -> key
        }
    }

    /**
     * 是否具有增强版（客户定制版）
     */
    fun hasEnhancedEdition(device: BleDevice?) = isRomHasCustomized(device) || isCustomizedFirmware(device)

    /**
     * ROM中是否支持整个体系的自定义功能
     */
    fun isRomHasCustomized(device: BleDevice?): Boolean {
        // Only two models can have ROM-level customisation. The first needs either of two RomUtils
        // ROM checks; the second needs keyboard update mode 0 plus one ROM check. A null device
        // returns false.
        if (device?.properties?.model == "PocketV") {
            return RomUtils.isVivoOS() || RomUtils.isMIUI()
        }
        if (device?.properties?.model == "Vimble2S") {
            return device.properties.firmwareProperty.getUpdateMode(Firmware.Type.KEYBOARD) == 0 && RomUtils.isMIUI()
        }
        return false
    }

    /**
     * 是否为固化了定制型号的固件（单独的部分设备按单独的产品线定制的固件）
     */
    fun isCustomizedFirmware(device: BleDevice?): Boolean {
        if (device == null) {
            return false
        }
        // Customised firmware requires a non-empty realProductType whose second element is greater
        // than 1.
        return (device.properties.realProductType).isNotEmpty() && device.properties.realProductType[1] > 1
    }

    /**
     * 获取键盘产品编号<br/>
     */
    fun getKeyboardProductCode(device: BleDevice?): Int {
        // For the two ROM-customised models, a matching ROM decides the code first: 2 or 3 for the
        // first model, 2 for the second. Otherwise customised firmware supplies its second
        // realProductType element, and -1 means no code.
        if (device?.properties?.model == "PocketV") {
            if (RomUtils.isVivoOS()) {
                return 2
            } else if (RomUtils.isMIUI()) {
                return 3
            }
        } else if (device?.properties?.model == "Vimble2S") {
            if (RomUtils.isMIUI()) {
                return 2
            }
        }
        if (isCustomizedFirmware(device)) {
            // isCustomizedFirmware already returned false for null, so the !! cannot fail here.
            return device!!.properties.realProductType[1]
        }
        return -1
    }

    /**
     * 信号强度格数
     */
    fun getRssiLevel(rssi: Int): Int {
        // Each band is 10 units wide and checked from the weakest upward: -85 is below -80 but not
        // below -90, so it gives 1. Anything at -60 or above gives 4.
        return when {
            rssi < -90 -> 0
            rssi < -80 -> 1
            rssi < -70 -> 2
            rssi < -60 -> 3
            else -> 4
        }
    }

}
