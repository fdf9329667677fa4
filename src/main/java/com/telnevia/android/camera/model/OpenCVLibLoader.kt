/*
 * Makes the OpenCV native library available on demand, reusing a local copy when its MD5 matches
 * the server's and otherwise offering to download it. load shows a load dialog, picks the device
 * ABI and asks the cloud service for the file's version info. The nested callback compares the
 * expected hash with the file under the external data directory, then installs it or asks the user
 * whether to download. The caller's callback receives true or false on every path, and failures
 * also dismiss the load dialog and show a toast.
 */
package com.telnevia.android.camera.model

import android.app.Activity
import android.view.View
import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.alibaba.fastjson.JSON
import com.telnevia.android.camera.R
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.DirectoryManager
import com.telnevia.basic.model.NativeLibLoader
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.ui.dialog.ProgressDialog
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

class OpenCVLibLoader {
    /**
     * Set by load and dismissed from the nested callbacks, so load must run before any response
     * arrives.
     */
    private var loadDialog : LoadDialog? = null

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private fun showLoadFailure() {
        loadDialog?.dismiss()
        ToastUtils.showShort(R.string.res_load_failed)
    }

    fun load(activity: Activity, callback: (Boolean) -> Unit) {
        loadDialog = LoadDialog(activity).apply {
            show()
        }
        val loader = NativeLibLoader()
        // cpu and soDir come from the same check, so the requested build matches the directory the
        // file is hashed and installed from.
        val cpu = if (loader.isArm64Supported) "ARM64V8A" else "ARMEABIV7A"
        val soDir = if (loader.isArm64Supported) "arm64-v8a" else "armeabi-v7a"
        CloudRequester().getFileVerInfo("OPENCVANDROID", cpu, DEFAULT_VALUE, false, FileVerCallback(callback, soDir, loader, activity))
    }

    private inner class FileVerCallback(val callback: (Boolean) -> Unit, private val soDir: String, private val loader: NativeLibLoader, private val activity: Activity) : RequestCallback<FileVerInfo> {
        override fun onResponse(response: Response<ResponseBody>, info: FileVerInfo?, errorBody: ResponseBody?) {
            val cell = info?.result?.firstOrNull()
            // descEn holds JSON; if it is absent or has no md5 entry, the failure branch below
            // runs.
            val descJson = cell?.descEn?.let { JSON.parseObject(it) }
            val md5 = descJson?.getString("md5")
            if (cell != null && md5 != null) {
                val dir = File(DirectoryManager(BaseApplication.getInstance()).getExternalDataDir(), "libs/$soDir/libopencv_world.so")
                // Dismissed before either branch, since both the install and the download prompt
                // continue without the load dialog.
                loadDialog!!.dismiss()
                if (md5 == EncryptUtils.getFileMD5Code(dir)) {
                    // Installs the containing libs/<abi> directory rather than the .so file
                    // itself.
                    loader.installNativeLibrary(dir.parentFile)
                    callback(true)
                } else {
                    DefaultAlertDialog(activity).setMessage(R.string.res_need_to_download)
                            .setSubMessage(FileUtils.formatFileSize(cell.fileSize))
                            .setNegativeButton(android.R.string.cancel, CancelClickListener())
                            .setPositiveButton(android.R.string.ok, DownloadClickListener(cell, dir, md5)).show()
                }
            } else {
                callback(false)
                showLoadFailure()
            }
        }

        override fun onError(t: Throwable) {
            callback(false)
            showLoadFailure()
        }

        private inner class CancelClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                // Cancel reports false without a toast.
                callback(false)
            }
        }

        private inner class DownloadClickListener(private val cell: FileVerInfo.Cell, private val dir: File, private val md5: String) : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = ProgressDialog(activity).apply {
                    setCancelable(false)
                    show()
                }
                loader.loadRemote(activity, cell.localPath ?: "", dir, md5, DownloadProgressCallback(dialog))
            }

            private inner class DownloadProgressCallback(private val dialog: ProgressDialog) : NativeLibLoader.Callback {
                override fun onProgress(progress: Long, total: Long) {
                    // Computed in Long before toInt; for example, 512 of 2048 bytes gives 51200 /
                    // 2048 = 25 percent.
                    dialog.setProgress((progress * 100 / total).toInt())
                }

                override fun onResult(success: Boolean) {
                    dialog.dismiss()
                    callback(success)
                    // On failure the load dialog is dismissed again, although it is already
                    // closed, and the failure toast is shown.
                    if (!success) {
                        showLoadFailure()
                    }
                }
            }
        }
    }
}
