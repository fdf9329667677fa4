/*
 * Shows a PDF inside a given container, rendering the file at the given path when it already
 * exists and otherwise downloading it from the url first. load() and refresh() share the isLoading
 * flag, so only one attempt runs at a time, and each path that ends an attempt clears it again.
 * While a download starts, a main-looper handler moves a simulated progress up to 10, and real
 * download progress takes over the bar once it passes 10. destroy() sets isDestroyed, which every
 * callback checks before it touches the views.
 */
package com.telnevia.gimbalCamera.ui.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import cn.wandersnail.commons.util.NetworkUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import cn.wandersnail.http.download.DownloadWorker

import com.telnevia.gimbalCamera.R
import com.github.barteksc.pdfviewer.PDFView

import java.io.File
import java.lang.ref.WeakReference

class PdfLoader(val container: ViewGroup, private val path: String, val url: String) {
    private val contentView = View.inflate(container.context, R.layout.layout_pdf_loader, container)
    private val pdfView = contentView.findViewById<PDFView>(R.id.pdfView)
    private val progressBar = contentView.findViewById<ProgressBar>(R.id.progressBar)
    private val layoutNoNet = contentView.findViewById<View>(R.id.layoutLoadFailed)
    private val layoutLoadFail = contentView.findViewById<View>(R.id.layoutLoadFail)
    /**
     * Checked by the progress tick callback, which stops advancing once the context has been
     * collected.
     */
    private val weakContext = WeakReference(container.context)
    private val file = File(path)
    private var downloadWorker: DownloadWorker<DownloadInfo>? = null
    private var progress = 0
    private var isDestroyed = false // 是否已销毁
    private var isLoading = false // 是否正在加载

    private var handler: Handler? = Handler(Looper.getMainLooper(), HandlerCallback())

    fun load() {
        if (isDestroyed || isLoading) return // 已销毁或正在加载中，直接返回
        // Set before branching; the no-network branch, render success or error, and download
        // cancel or error each clear it so load() can run again.
        isLoading = true

        if (file.exists()) {
            loadPdfSafely()
        } else if (NetworkUtils.isNetworkAvailable(container.context)) {
            download(url, path)
        } else {
            isLoading = false
            layoutNoNet.visibility = View.VISIBLE
            layoutLoadFail.visibility = View.INVISIBLE
            progressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * 安全地加载PDF文件
     */
    private fun loadPdfSafely() {
        try {
            pdfView.fromFile(file)
                .onLoad {
                    if (isDestroyed) return@onLoad
                    Log.d("PdfLoader", "PDF loaded with $it pages")
                    isLoading = false
                    progressBar.visibility = View.INVISIBLE
                    layoutNoNet.visibility = View.INVISIBLE
                    layoutLoadFail.visibility = View.INVISIBLE
                }
                .onError {
                    if (isDestroyed) return@onError
                    Log.e("PdfLoader", "PDF load error: ${it.message}", it)
                    isLoading = false
                    // A file that fails to open is deleted in loadFail, so the next load()
                    // downloads it again instead of reopening the same copy.
                    loadFail()
                }
                .onPageError { page, t ->
                    if (isDestroyed) return@onPageError
                    Log.e("PdfLoader", "Page $page rendering error: ${t.message}", t)
                    // 页面级别的错误不一定要整体失败
                }
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .enableSwipe(true)
                .autoSpacing(true)
                .pageSnap(true)
                .load()
        } catch (e: Exception) {
            // Exceptions thrown while building or starting the load take the same failure path as
            // the onError callback.
            Log.e("PdfLoader", "Exception loading PDF: ${e.message}", e)
            isLoading = false
            loadFail()
        } catch (e: Throwable) {
            Log.e("PdfLoader", "Unexpected error loading PDF: ${e.message}", e)
            isLoading = false
            loadFail()
        }
    }

    private fun loadFail() {
        if (isDestroyed) return // 已销毁时不执行UI操作
        try {
            file.delete()
        } catch (e: Exception) {
            Log.e("PdfLoader", "Error deleting file", e)
        }
        // Stops any simulated progress ticks still queued.
        handler?.removeCallbacksAndMessages(null)
        progressBar.visibility = View.INVISIBLE
        layoutNoNet.visibility = View.INVISIBLE
        layoutLoadFail.visibility = View.VISIBLE
    }

    private fun download(url: String, path: String) {
        // Made visible for the download; the render callback or loadFail hides it again.
        progressBar.visibility = View.VISIBLE
        downloadWorker = EasyHttp.singleDownloadWorkerBuilder()
            .setFileInfo(url, path)
            .setListener(object : DownloadListener<DownloadInfo> {
                override fun onProgress(info: DownloadInfo) {
                    if (isDestroyed) return // 已销毁时不处理回调
                    if (info.contentLength <= 0) return // 总长度未知时无法计算进度
                    // Multiplies before dividing so integer math keeps the percentage: 512 of 2048
                    // bytes gives 51200 / 2048 = 25.
                    progress = (info.completionLength * 100 / info.contentLength).toInt()
                    // Values of 10 or below are not shown, which leaves the bar to the simulated
                    // ticks; those only advance while progress is under 10, so a real value such
                    // as 5 lets them continue from 5.
                    if (progress > 10) progressBar.progress = progress
                }

                override fun onStateChange(info: DownloadInfo, t: Throwable?) {
                    if (isDestroyed) return // 已销毁时不处理回调
                    when (info.state) {
                        TaskInfo.State.START -> {
                            // Starts the tick chain; each handled message schedules the next one.
                            handler?.sendEmptyMessage(0)
                        }
                        TaskInfo.State.COMPLETED -> {
                            if (!isDestroyed) {
                                // Renders the downloaded file; isLoading stays set until its
                                // onLoad or onError fires.
                                loadPdfSafely()
                                handler?.removeCallbacksAndMessages(null)
                            }
                        }
                        TaskInfo.State.CANCEL, TaskInfo.State.ERROR -> {
                            // A cancel caused by destroy() never reaches this branch, because
                            // isDestroyed is checked first.
                            isLoading = false
                            loadFail()
                        }
                        else -> {

                        }
                    }
                }
            })
            .buildAndDownload()
    }

    /**
     * 重新加载PDF，供外部调用
     */
    fun refresh() {
        if (isDestroyed || isLoading) return
        // Unlike load(), this ignores any existing file, skips the network check and always
        // downloads again.
        isLoading = true
        try {
            file.delete()
        } catch (e: Exception) {
            Log.e("PdfLoader", "Error deleting file during refresh", e)
        }
        download(url, path)
    }

    private inner class HandlerCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // Returning true marks the message handled; not rescheduling ends the tick chain.
            if (weakContext.get() == null || isDestroyed) {
                return true
            }
            // Adds 1 per tick: the first tick runs at once and the rest follow 400 ms apart, so
            // from 0 the bar reaches 10 about 3.6 seconds after start.
            if (progress < 10) {
                progress++
                progressBar.progress = progress
                handler?.sendEmptyMessageDelayed(0, 400)
            }
            return true
        }
    }

    /**
     * 销毁方法，必须在不再使用时调用
     */
    fun destroy() {
        // Set first so that any listener callback triggered by the cancel below returns without
        // touching views.
        isDestroyed = true
        isLoading = false
        
        // 取消下载任务
        downloadWorker?.cancel()
        
        // 清理Handler但保留实例
        handler?.removeCallbacksAndMessages(null)
        
        // 清理PDFView资源但不置null
        try {
            pdfView.recycle()
        } catch (e: Exception) {
            Log.e("PdfLoader", "Error recycling PDF view", e)
        }

        try {
            pdfView.jumpTo(0)
        } catch (e: Exception) {
            Log.e("PdfLoader", "Error resetting PDF view", e)
        }
    }
}
