/*
 * Screen for internal and developer settings: two switches save an internal-function flag and a
 * server test-environment flag through InternalFuncUtils, and turning the first off disables and
 * unchecks every control in its layout. Other rows test whether the server can be reached and open
 * test, log and watermark screens. Another row fetches an APK record, shows its localPath as a QR
 * code and can download it and hand it to the package installer. MMKV holds a long-press unlock
 * for the developer section and the last time an image dialog was shown.
 */
package com.telnevia.gimbalCamera.ui.internalfunc

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.util.InternalFuncUtils
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.databinding.ActivityInternalFuncBinding
import com.telnevia.router.gimbal.IGimbalModule
import com.king.zxing.util.CodeUtils
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Calendar
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response

class InternalFuncActivity : BaseViewBindingActivity<ActivityInternalFuncBinding>() {
    companion object {
        /**
         * Boolean set by the long press and removed when internal functions are switched off;
         * initEvents reads it to keep the developer section visible.
         */
        private const val MMKV_KEY_DEVELOPER_FUNC = "mmkv_developer_func"
        /**
         * Epoch milliseconds of the last time the collection-code dialog was shown.
         */
        private const val MMKV_KEY_COLLECTION_CODE_DISPLAY_TIME = "collection_code_display_time"
    }
    private val cloudRequester = CloudRequester()
    @JvmField
    var gimbalModule: IGimbalModule? = null
    /**
     * First record of the last successful APK lookup, kept only when its localPath is non-empty,
     * so later taps skip the request.
     */
    private var snailApkInfo: FileVerInfo.Cell? = null
    /**
     * Built once by showSnailDialog and then reused, so its title and URL come from the first info
     * it was given.
     */
    private var snailDialog: DefaultAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initEvents so gimbalModule is already set when the test-environment switch
        // can call it.
        ARouter.getInstance().inject(this)
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initViews restores the switch states before initEvents attaches listeners, so restoring
        // saved values does not fire them.
        initViews()
        initEvents()
        showCollectionCode()
    }

    private fun showCollectionCode() {
        // MMKV returns 0 when the key is missing, so the first launch compares against the epoch.
        val lastDisplayTime = MMKV.defaultMMKV().decodeLong(MMKV_KEY_COLLECTION_CODE_DISPLAY_TIME)
        //与上一次显示不在同一天时，再次显示
        if (!DateUtils.isSame(Calendar.DAY_OF_MONTH, lastDisplayTime, System.currentTimeMillis())) {
            // The time is saved before showing, so a recreated activity on the same day does not
            // show the dialog again.
            MMKV.defaultMMKV().encode(MMKV_KEY_COLLECTION_CODE_DISPLAY_TIME, System.currentTimeMillis())
            // Example: a 1080 px screen gives an 810 px dialog holding a 729 px square image.
            val width = (UiUtils.getDisplayScreenWidth() * 0.75).toInt()
            val imageView = ImageView(this)
            val params = FrameLayout.LayoutParams((width * 0.9).toInt(), (width * 0.9).toInt())
            params.gravity = Gravity.CENTER
            imageView.layoutParams = params
            imageView.setImageResource(R.drawable.alipay_collection_qrcode)
            DefaultAlertDialog(this)
                .setTitle("是时候扫个码了")
                .setContentView(imageView)
                .setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(false)
                .setPositiveButton("关闭", null)
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun initViews() {
        binding.sbInternalFunc.isChecked = InternalFuncUtils.isInternalFuncEnabled()
        binding.sbServerTestEnvironment.isChecked = InternalFuncUtils.isServerTestEnvironment()
        // Disabling here also unchecks every CompoundButton inside layoutInternalFunc.
        if (!binding.sbInternalFunc.isChecked) {
            setToEnabled(binding.layoutInternalFunc, false)
        }
        // googlePlay is checked first, then beta; any other channel gets the full-version label.
        binding.tvAppType.text = if (MyApplication.getInstance().isChannel("googlePlay")) {
            "GooglePlay版"
        } else if (MyApplication.getInstance().isChannel("beta")) {
            "测试版"
        } else {
            "完全版"
        }
        // The download row appears only on the normal channel or when running in debug.
        if (MyApplication.getInstance().isChannel("normal") || SystemUtils.isRunInDebug(this)) {
            binding.tvDownloadLittleSnail.visibility = View.VISIBLE
        } else {
            binding.tvDownloadLittleSnail.visibility = View.GONE
        }
    }

    private fun initEvents() {
        // Re-enabling does not re-check children that were unchecked on disable. Removing the
        // developer flag does not hide the section now; it takes effect the next time the screen
        // opens.
        binding.sbInternalFunc.setOnCheckedChangeListener { _, isChecked ->
            setToEnabled(binding.layoutInternalFunc, isChecked)
            InternalFuncUtils.setInternalFuncEnabled(isChecked)
            if (!isChecked) {
                MMKV.defaultMMKV().remove(MMKV_KEY_DEVELOPER_FUNC)
            }
        }
        binding.sbServerTestEnvironment.setOnCheckedChangeListener { _, isChecked ->
            InternalFuncUtils.setServerEnvironment(isChecked)
            // Reloads the gimbal module's properties for the new environment; does nothing if
            // injection left it null.
            gimbalModule?.loadProperties(this)
        }
        binding.tvTestServerConnection.setOnClickListener {
            // onResponse shows the success toast whatever successBody or errorBody hold; only
            // onError reports failure.
            cloudRequester.getFileVerInfo("AK2000", "GIMBAL", -1, true, object :
                RequestCallback<FileVerInfo> {
                override fun onResponse(response: Response<ResponseBody?>, successBody: FileVerInfo?, errorBody: ResponseBody?) {
                    ToastUtils.showShort("服务器访问成功")
                }

                override fun onError(t: Throwable) {
                    ToastUtils.showShort("无法访问服务器")
                }
            })
        }
        binding.tvTestServerInterfaces.setOnClickListener {
            startActivity(Intent(this, ServerInterfaceTestActivity::class.java))
        }
        binding.tvDownloadLittleSnail.setOnClickListener {
            // A cached record with a path opens the dialog without a new request.
            if (snailApkInfo != null && !snailApkInfo!!.localPath.isNullOrEmpty()) {
                showSnailDialog(snailApkInfo!!)
                return@setOnClickListener
            }
            // Always queries the production base URL, whatever the test-environment switch says.
            cloudRequester.getFileVerInfo("BTTOOLANDROID", "APK", -1, false, object :
                RequestCallback<FileVerInfo> {
                override fun onResponse(response: Response<ResponseBody?>, successBody: FileVerInfo?, errorBody: ResponseBody?) {
                    // Only the first result is used; an empty list or a first record without
                    // localPath ends silently with no toast.
                    if (successBody != null && successBody.result != null && successBody.result!!.isNotEmpty()) {
                        val cell = successBody.result!![0]
                        if (!cell.localPath.isNullOrEmpty()) {
                            snailApkInfo = cell
                            showSnailDialog(cell)
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    ToastUtils.showShort("无法访问服务器")
                }
            }, CloudRequester.Server.PRODUCTION.baseUrl)
        }
        // The hidden view needs a 10000 ms press to unlock the developer section.
        binding.longPressView.setOnLongPressDuration(10000)
        binding.longPressView.setOnLongClickListener {
            binding.layoutDeveloperFunc.visibility = View.VISIBLE
            MMKV.defaultMMKV().encode(MMKV_KEY_DEVELOPER_FUNC, true)
            true
        }
        // Keeps the section visible on later visits once it has been unlocked.
        if (MMKV.defaultMMKV().decodeBool(MMKV_KEY_DEVELOPER_FUNC)) {
            binding.layoutDeveloperFunc.visibility = View.VISIBLE
        }
        binding.tvUpdateLog.setOnClickListener {
            startActivity(Intent(this, UpdateLogListActivity::class.java))
        }
        binding.tvAddWaterMark.setOnClickListener {
            startActivity(Intent(this, AddWorkMarkActivity::class.java))
        }
    }

    private fun showSnailDialog(info: FileVerInfo.Cell) {
        // Later calls reuse the existing dialog and ignore the info argument.
        if (snailDialog == null) {
            val width = (UiUtils.getDisplayScreenWidth() * 0.65).toInt()
            val imageView = ImageView(this)
            // Encodes localPath as a QR code of width pixels; a null bitmap shows the fail image
            // instead.
            val bitmap = CodeUtils.createQRCode(info.localPath, width)
            if (bitmap == null) {
                imageView.setImageResource(R.drawable.fail)
            } else {
                imageView.setImageBitmap(bitmap)
            }
            val padding = UiUtils.dp2px(14f)
            imageView.setPadding(padding, padding, padding, padding)
            snailDialog = DefaultAlertDialog(this)
                .setTitle("下载小蜗牛 V${info.version}")
                .setContentView(imageView, ViewGroup.LayoutParams(width, width))
                .setContentViewPadding(0, 0, 0, 0)
                .setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPositiveButton("下载安装包") {
                    // Callers pass only records whose localPath is non-empty, so the !! holds.
                    downloadLittleSnail(info.localPath!!)
                }
        }
        snailDialog?.show()
    }

    private fun downloadLittleSnail(url: String) {
        val dir = File(externalCacheDir, "apks")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val dest = File(dir, FileUtils.getFileName(url))
        // Any earlier file with the same name is deleted so the download starts from scratch.
        if (dest.exists()) {
            dest.delete()
        }
        val dialog = LoadDialog(this)
        dialog.show()
        EasyHttp.singleDownloadWorkerBuilder().setFileInfo(url, dest.absolutePath).setListener(object : DownloadListener<DownloadInfo> {
            override fun onProgress(info: DownloadInfo) {
                // Integer division, e.g. 2,500,000 of 10,000,000 bytes shows 25%.
                dialog.setText("下载中...${info.completionLength * 100 / info.contentLength}%")
            }

            override fun onStateChange(info: DownloadInfo, t: Throwable?) {
                when (info.state) {
                    TaskInfo.State.COMPLETED -> {
                        dialog.dismiss()
                        val intent = Intent(Intent.ACTION_VIEW)
                        // Sets the file as the intent data with the APK MIME type, so ACTION_VIEW
                        // resolves to the package installer.
                        FileUtils.setIntentDataAndType(dest, this@InternalFuncActivity, intent, "application/vnd.android.package-archive", false)
                        // The installer is started in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    TaskInfo.State.CANCEL -> {
                        dialog.dismiss()
                    }
                    TaskInfo.State.ERROR -> {
                        dialog.dismiss()
                        ToastUtils.showShort("下载失败")
                    }
                    else -> {
                    }
                }
            }
        }).buildAndDownload()
    }

    /**
     * Recurses into nested groups and changes only leaf views; the ViewGroups keep their own
     * enabled state. When disabling, CompoundButtons are also unchecked, which fires any change
     * listeners attached to them.
     */
    private fun setToEnabled(viewGroup: ViewGroup, isEnabled: Boolean) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) {
                setToEnabled(child, isEnabled)
            } else {
                if (!isEnabled && child is CompoundButton) {
                    child.isChecked = false
                }
                child.isEnabled = isEnabled
            }
        }
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<ActivityInternalFuncBinding> {
        return ActivityInternalFuncBinding::class.java
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {

    }
}
