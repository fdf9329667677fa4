/*
 * Displays the current and target firmware versions from the launching intent and drives a
 * presenter through the upgrade, reacting to its view callbacks. onCreate checks the extras and
 * either closes the screen or calls initViews, which fills the texts, creates the dialogs and
 * wires the listeners. The upgrade button works only after the acknowledgement checkbox is ticked,
 * and may first ask for confirmation. It then calls startUpgrade, which hands control to
 * presenter.start. The presenter reports back through the View methods: waiting dialogs,
 * preparing, progress, finishing and the final result. Back is blocked while presenter.isUpdating
 * is true.
 */
package com.telnevia.gimbal.ui.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.dialog.DialogEventObserver
import com.alibaba.fastjson.JSONObject
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.CancelableLoadDialog
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.util.Utils
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.FirmwareUpdateContract
import com.telnevia.gimbal.databinding.ActivityFirmwareUpdateBinding
import com.telnevia.gimbal.model.FirmwareUpdateModel
import com.telnevia.gimbal.presenter.FirmwareUpdatePresenter
import com.telnevia.gimbal.ui.dialog.ConfigureNetworkDialog
import com.telnevia.gimbal.ui.dialog.ForcedUpgradeDialog
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Firmware
import java.util.Locale

/**
 * 固件升级界面
 */
class FirmwareUpdateActivity : TitleBarInitMvpActivity<FirmwareUpdateContract.View, FirmwareUpdateContract.Presenter, ActivityFirmwareUpdateBinding>(), FirmwareUpdateContract.View{
    /**
     * Shared by showLoading and hideLoading and created in initViews; its text is changed by
     * onFinishing and by the log-upload path before it is shown.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Cancelling this dialog cancels the presenter, via the observer registered in initViews; that
     * observer is removed in onDestroy.
     */
    private var waitingForDfuDialog: CancelableLoadDialog? = null
    private var waitingForPowerOnDialog: CancelableLoadDialog? = null
    /**
     * The same device given to the presenter, kept here so the upgrade button can check its camera
     * connection property.
     */
    private var device: BleDevice? = null
    /**
     * A new instance is created on every showConfigNetwork call; the field keeps the latest one so
     * configuration changes can be forwarded to it.
     */
    private var configNetDialog: ConfigureNetworkDialog? = null
    override fun configParameter(parameter: BaseActivity.Parameter) {}
    override fun getViewBindingClass(): Class<ActivityFirmwareUpdateBinding> {
        return ActivityFirmwareUpdateBinding::class.java
    }

    /**
     * The presenter receives this activity as its view and a fresh model.
     */
    override fun createPresenter(): FirmwareUpdateContract.Presenter {
        return FirmwareUpdatePresenter(this, FirmwareUpdateModel())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "type" extra gives -1; if parseType returns null for it, the screen finishes
        // below.
        val typeCode = intent.getIntExtra("type", -1)
        val path = intent.getStringExtra("path") ?: ""

        var info: FileVerInfo.Cell? = null
        // A parse failure is swallowed and leaves info null, so the validation below closes the
        // screen.
        try {
            info = JSONObject.parseObject(intent.getStringExtra("info"), FileVerInfo.Cell::class.java)
        } catch (_: Exception) {
        }
        val updateMode = intent.getIntExtra("update_mode", 0)
        // If the extra is absent, no device is set here, and the presenter.device check below
        // decides whether to continue.
        intent.getParcelableExtra<BleDevice>("device")?.let {
            presenter.setDevice(it)
            this.device = it
        }
        val type = Firmware.parseType(typeCode)
        // Without a local file only a non-zero update mode can proceed
        if (type == null || presenter.device == null || info == null || path.isEmpty() && updateMode == 0) {
            finish()
            return
        }
        initViews(info, type, updateMode, path)
    }

    private fun initViews(info: FileVerInfo.Cell, type: Firmware.Type, updateMode: Int, path: String) {
        // A null version name becomes "", which is later replaced by the "unknown" string once
        // logging is done.
        var versionName = intent.getStringExtra("version_name")
        if (versionName == null) {
            versionName = ""
        }
        Logger.e("8415851512171214116162456","info: $info")
        Logger.e("8415851512171214116162456","info: ${info.version}")
        Logger.e("8415851512171214116162456","id: ${info.id}")
        Logger.e("8415851512171214116162456","productName: ${info.productName}")
        Logger.e("8415851512171214116162456","localPath: ${info.localPath}")
        Logger.e("8415851512171214116162456","fileSize: ${info.fileSize}")
        Logger.e("8415851512171214116162456","descCh: ${info.descCh}")
        Logger.e("8415851512171214116162456","versionName: ${versionName}")
        if (versionName.isEmpty()) {
            versionName = getString(R.string.unknown)
        }
        initTitleBar(binding.titleBar)
        binding.titleBar.setTitle(R.string.firmware_upgrade)
        // All three dialogs are created here, before any presenter callback, so the View methods
        // that use !! depend on initViews having run.
        loadDialog = LoadDialog(this)
        waitingForDfuDialog = CancelableLoadDialog(this)
        waitingForPowerOnDialog = CancelableLoadDialog(this)
        val currentName = presenter.getCurrentKeyboardFirmwareTypeName(type)
        binding.tvCurrent.text = if (currentName.isEmpty()) getString(R.string.upgrade_current_version) + versionName else getString(R.string.upgrade_current_version) + currentName + " " + versionName
        val newName = presenter.getTargetKeyboardFirmwareTypeName(type)
        binding.tvNew.text = if (newName.isEmpty()) getString(R.string.upgrade_latest_version) + info.version else getString(R.string.upgrade_latest_version) + newName + " " + info.version
        // Any Chinese locale, whatever its region, gets descCh; every other language gets descEn.
        binding.tvUpdateContent.text =  if (Locale.CHINESE.language == Locale.getDefault().language) info.descCh else info.descEn
        // The upgrade button follows the checkbox state, so unticking it disables the button
        // again.
        binding.chkGotIt.setOnCheckedChangeListener { _, isChecked ->
            binding.btnUpgrade.isEnabled = isChecked
        }
        // Devices that report the camera connection property as supported get a confirmation
        // dialog first; cancelling it does nothing. All other devices start at once.
        binding.btnUpgrade.setOnClickListener {
            val properties = device?.properties
            if (properties != null && properties.cameraConnectionProperty?.isSupported == true) {
                DefaultAlertDialog(this)
                    .setMessage(R.string.disconnect_camera_gimbal)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok) {
                        startUpgrade(type, updateMode, path, info)
                    }
                    .show()
            }else{
                startUpgrade(type, updateMode, path, info)
            }
        }
        waitingForDfuDialog?.registerEventObserver(object : DialogEventObserver {
            override fun onCancel() {
                presenter.cancel()
            }
        })
    }

    /**
     * Hides the version texts, shows the progress area and disables the button and checkbox so the
     * upgrade cannot be started a second time. The scroll is posted so that it runs after the
     * layout change.
     */
    private fun startUpgrade(type: Firmware.Type, updateMode: Int, path: String, info: FileVerInfo.Cell) {
        binding.layoutProgress.visibility = View.VISIBLE
        binding.tvCurrent.visibility = View.GONE
        binding.tvNew.visibility = View.GONE
        binding.tvUpdateContent.visibility = View.GONE
        binding.btnUpgrade.isEnabled = false
        binding.chkGotIt.isEnabled = false
        binding.scrollView.post{ binding.scrollView.fullScroll(View.FOCUS_UP) }
        presenter.start(this, type, updateMode, path, info.localPath)
    }

    //弹出强制升级对话框
    override fun showForceUpdatePrompt() {
        // The dialog cannot be cancelled, so the user must choose. Exit finishes the activity.
        // Upload logs shows loading, and once the presenter's callback runs it shows a
        // ForcedUpgradeDialog whose close finishes the activity.
        hideLoading()
        DefaultAlertDialog(this).setCancelable(false).apply {
            setMessage(R.string.update_faild)
            setNegativeButton(R.string.exit) { finish() }
            setPositiveButton(R.string.upload_logs) {

                showLoading()
                Logger.e("515123101545551111102020"," 上传日志 9999999999999999999999999999999999")
                presenter.uploadLog {
                    hideLoading()
                    ForcedUpgradeDialog(this@FirmwareUpdateActivity).setOnCloseClickListener {
                        finish()
                    }.show()
                }


            }
            show()
        }
    }

    /**
     * The !! throws if called before initViews has created the dialog.
     */
    override fun showWaitingForDfuMode() {
        waitingForDfuDialog!!.setText(R.string.waiting_dfu_mode)
        waitingForDfuDialog!!.show()
    }

    override fun hideWaitingForDfuMode() {
        waitingForDfuDialog!!.dismiss()
    }

    override fun showWaitingPowerOn() {
        waitingForPowerOnDialog!!.setText(R.string.waiting_for_power_on_prompt)
        waitingForPowerOnDialog!!.show()
    }

    override fun dismissWaitingPowerOn() {
        waitingForPowerOnDialog!!.dismiss()
    }
    override fun onPreparing() {
        binding.tvState.setText(R.string.upgrade_preparing)
    }

    /**
     * Every branch finishes the activity once a button is chosen, and the dialog cannot be
     * cancelled. Success shows a reboot notice. Error code 7 shows update_fail_bat_low with only
     * an exit button. Any other code, including -1 from the Wi-Fi timeout, also offers a log
     * upload before finishing.
     */
    override fun showUpdateResult(success: Boolean, errorCode: Int) {
        hideLoading()
        DefaultAlertDialog(this).apply {
            setCancelable(false)
            if (success) {
                setMessage(R.string.tv_update_success_new)
                setSubMessage(getString(R.string.reboot_notice_after_upgrade))
                setPositiveButton(android.R.string.ok) { finish() }
            } else {
                if (errorCode == 7) {
                    setMessage(R.string.update_fail_bat_low)
                    setNegativeButton(R.string.exit) {
                        finish()
                    }
                } else {
                    setMessage(R.string.update_faild)
                    setNegativeButton(R.string.exit) {
                        finish()
                    }
                    setPositiveButton(R.string.upload_logs) {
                        // The text is reset here because onFinishing may have left a different
                        // message on the shared dialog.
                        loadDialog?.setText(R.string.uploading)
                        showLoading()
                        presenter.uploadLog {
                            hideLoading()
                            finish()
                        }
                    }
                }
            }
            show()
        }
    }

    override fun updateProgress(progress: Int, total: Int) {
        Logger.e("484545181089787485632","updateProgress   progress = $progress   total = $total")
        binding.tvState.setText(R.string.upgrading)

        // The maximum is reapplied on each call, so the total can change between callbacks.
        binding.progressBar.max = total

        // Progress only moves forward, so a lower or repeated value leaves the bar and the
        // percentage unchanged. For example, 50 of 200 shows "25.0%". Locale.ENGLISH keeps the
        // decimal point as a dot.
        if (progress>binding.progressBar.progress){
            binding.progressBar.progress = progress
            binding.tvProgress.text = String.format(Locale.ENGLISH, "%.1f%%", progress * 100f / total)
        }
    }


    override fun onFinishing() {
        // The text is chosen by the Utils locale checks, with English as the fallback. The loading
        // dialog then stays up until hideLoading, which showUpdateResult calls.
        var sTipLong = if (Utils.isSimpleChinese()) {
            "云台更新中，请等待约1-2分钟"

        } else if (Utils.isTraditionalChinese()) {
            "雲台更新中，請等待約1-2分鐘"

        } else {
            "Gimbal is processing, please wait 1~2 mins"
        }
        loadDialog?.setText( sTipLong)
        showLoading()
    }
    override fun showConfigNetwork() {
        configNetDialog = ConfigureNetworkDialog(this, getString(R.string.wifi_list), 2)
        configNetDialog!!.show()
    }

    override fun cancel() {
        finish()
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        if (loadDialog != null) {
            loadDialog!!.dismiss()
        }
    }

    /**
     * Cancel reports failure with -1, which falls into the generic failure branch; OK opens a new
     * network configuration dialog.
     */
    override fun showWifiConnectTimeout() {
        DefaultAlertDialog(this)
                .setMessage(R.string.wifi_cnt_timeout)
                .setNegativeButton(android.R.string.cancel) {
                    showUpdateResult(false, -1)
                }
                .setPositiveButton(android.R.string.ok) {
                    showConfigNetwork()
                }
                .show()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a network dialog that has been shown at least once receives the new configuration.
        if (configNetDialog != null) configNetDialog!!.onHostConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (waitingForDfuDialog != null) {
            waitingForDfuDialog!!.unregisterAllEventObserver()
        }
    }

    override fun onBackPressed() {
        // While the presenter reports an update in progress, back only shows a toast and the
        // activity stays open.
        if (presenter.isUpdating) {
            ToastUtils.showShort(R.string.updateing)
        } else {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the key while updating; in every other case the key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (presenter.isUpdating) {
                ToastUtils.showShort(R.string.updateing)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
