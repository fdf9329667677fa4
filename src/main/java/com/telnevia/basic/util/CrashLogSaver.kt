/*
 * Installs itself as the process-wide uncaught exception handler when constructed and keeps the
 * handler it replaces. On a crash it writes a timestamped log with the app version, the device and
 * the stack trace, then calls the callback and finally the previous handler.
 */
package com.telnevia.basic.util

import android.content.Context
import android.os.Build
import com.telnevia.basic.DirectoryManager
import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 崩溃日志保存：作为默认的未捕获异常处理器，把崩溃信息写入日志目录，回调后交给原来的处理器
 */
class CrashLogSaver(private val context: Context, private val callback: (Thread, Throwable) -> Unit) :
    Thread.UncaughtExceptionHandler {
    /**
     * Read before init installs this object, because initializers run in source order; read
     * afterwards, it would point back at this handler.
     */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Any error while saving is swallowed, so the callback and the previous handler still run.
        try {
            save(e)
        } catch (_: Throwable) {
        }
        callback(t, e)
        previousHandler?.uncaughtException(t, e)
    }

    private fun save(e: Throwable): File {
        val time = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val file = File(DirectoryManager(context).getLogsDir(), "crash_$time.log")
        PrintWriter(file).use { writer ->
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            writer.println("app: ${context.packageName} ${info.versionName}")
            writer.println("device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}")
            e.printStackTrace(writer)
        }
        return file
    }
}
