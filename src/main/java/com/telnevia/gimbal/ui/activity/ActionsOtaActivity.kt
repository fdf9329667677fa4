/*
 * Runs an over-the-air firmware upgrade of an audio board through the Actions Bluz SDK, then waits
 * for the rebooted device to show up again in EasyBLE scans. The intent supplies the firmware path
 * and version info. After the user confirms, the app drops the current BLE link and starts a
 * classic discovery. checkDevice picks the matching board and the discovery listener connects to
 * it. The connection listener then builds BluzManager and OTAUpdater, reads the device firmware
 * version and hands over to startUpgrade. The flags isUpgrading, isComplete and
 * waitUpgradeComplete, plus upgradeDevice, decide which of the runnables on the shared handler
 * still act.
 */
package com.telnevia.gimbal.ui.activity

import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.callback.ScanListener
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.actions.ibluz.manager.BluzManager
import com.actions.ibluz.ota.updater.OTAUpdater
import com.actions.ibluz.ota.updater.OnCheckFirmwareListener
import com.actions.ibluz.ota.updater.OnSendOtaDataListener
import com.actions.ibluz.ota.updater.OnUpdateListener
import com.actions.ibluz.ota.updater.Update
import com.actions.ibluz.ota.updater.UpdatePartConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.data.remote.entity.FileVerInfo
import com.telnevia.gimbal.R
import com.telnevia.gimbal.databinding.ActivityFirmwareUpdateBinding
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.router.app.IAppModule

import java.util.Locale

class ActionsOtaActivity : BaseViewBindingActivity<ActivityFirmwareUpdateBinding>() {
    /**
     * Set only when the user confirms the upgrade dialog, so onDestroy reconnects the BLE device
     * only if the upgrade flow really began.
     */
    private var hasStarted = false
    /**
     * How long connectTimeoutRunnable waits after a connect call (30 000 ms) before offering a
     * retry.
     */
    private val connectTimeoutMillis: Long = 30 * 1000
    /**
     * The classic device chosen by checkDevice. While it is non-null, checkDevice rejects every
     * other device. startDiscovery and releaseOta clear it so a new search can pick a device
     * again.
     */
    private var upgradeDevice: BluetoothDevice? = null
    /**
     * The BLE device taken from BleManager.latestDevice. Its name supplies the ID that checkDevice
     * matches, and scan results are compared with it after the reboot.
     */
    private var device: BleDevice? = null

    private var bluzConnector: IBluzDevice? = null
    private var bluzManager: BluzManager? = null
    private var otaUpdater: OTAUpdater? = null
    private var updatePartConfig: UpdatePartConfig? = null

    /**
     * True from startUpdate until a result dialog or a disconnect. While set, back presses are
     * refused and the discovery and connect timeouts do nothing.
     */
    private var isUpgrading = false
    /**
     * Once the update completes, later connects are ignored and a disconnect no longer restarts
     * discovery.
     */
    private var isComplete = false
    private var waitUpgradeComplete = false

    private var loadDialog: LoadDialog? = null
    private var discoveryDialog: DefaultAlertDialog? = null
    private var connectFailDialog: DefaultAlertDialog? = null

    /**
     * The version and module read from the connected device, compared in startUpgrade with the
     * values read from the firmware file.
     */
    private var versionName: String? = null
    private var moduleNum: String? = null
    private var fileVersion: String = ""
    private var fileModuleNum: String = ""

    /**
     * Every delayed runnable goes through this one handler, so removeCallbacksAndMessages(null)
     * cancels all of them at once.
     */
    private var handler = Handler()

    private var fwPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        device = BleManager.latestDevice
        fwPath = intent.getStringExtra("path") ?: ""
        val json = intent.getStringExtra("info")
        // A parse failure gives null, which leads to the failure dialog instead of the upgrade
        // screen.
        val info = try {
            JSONObject.parseObject(json, FileVerInfo.Cell::class.java)
        } catch (e: Exception) {
            null
        }

        if (fwPath.isNotEmpty() && info != null) {
            initViews(info)
        } else {
            performFailed("固件路径为空")
        }
    }

    /**
     * Returns whether the factory produced a connector. The partition config is loaded either way;
     * if the asset cannot be read, updatePartConfig keeps its previous value.
     */
    private fun initUpdater(): Boolean {
        bluzConnector = BluzDeviceFactory.getDevice(this)
        bluzConnector?.setOnConnectionListener(connectionListener)
        bluzConnector?.setOnDiscoveryListener(discoveryListener)
        initFilePartConfig()
        return bluzConnector != null
    }

    private fun initViews(info: FileVerInfo.Cell) {
        // A missing or empty extra is shown as the unknown-version string.
        val currentVersion = (intent.getStringExtra("version_name") ?: "").ifEmpty { getString(R.string.unknown) }
        binding.titleBar.setBarBackgroundColor(Color.TRANSPARENT)
        binding.titleBar.setDividerVisible(false)
        loadDialog = LoadDialog(this)
        binding.tvCurrent.text =
            getString(R.string.upgrade_current_version) + currentVersion
        binding.tvNew.text = getString(R.string.upgrade_target_version) + info.version
        // The Chinese description is shown only when the default locale's language is Chinese;
        // every other language gets descEn.
        binding.tvUpdateContent.text =
            if (Locale.CHINESE.language == Locale.getDefault().language) info.descCh else info.descEn
        // The upgrade button stays disabled until the acknowledgement box is checked.
        binding.chkGotIt.setOnCheckedChangeListener { _, isChecked ->
            binding.btnUpgrade.isEnabled = isChecked
        }
        binding.btnUpgrade.setOnClickListener {
            binding.layoutProgress.visibility = View.VISIBLE
            binding.tvCurrent.visibility = View.GONE
            binding.tvNew.visibility = View.GONE
            binding.tvUpdateContent.visibility = View.GONE
            binding.btnUpgrade.isEnabled = false
            binding.chkGotIt.isEnabled = false
            // Posted so the scroll runs after the layout has applied the hidden views.
            binding.scrollView.post {
                binding.scrollView.fullScroll(View.FOCUS_UP)
            }
            // The info views are already hidden at this point, so cancelling closes the whole
            // screen rather than returning to it.
            DefaultAlertDialog(this).setMessage(R.string.spg2_ota_disconnct_warn)
                .setNegativeButton(android.R.string.cancel) { finish() }
                .setPositiveButton(android.R.string.ok) {
                    hasStarted = true
                    if (initUpdater()) {
                        // Registered before the upgrade so the scan listener is already in place
                        // when the rebooted device starts advertising.
                        EasyBLE.getInstance().addScanListener(scanCallback)
                        // The BLE link to the gimbal is released so the board can be reached
                        // through the Bluz connector; onDestroy restores it.
                        EasyBLE.getInstance().releaseConnection(device)
                        // The paired-device check and the discovery need the connector, which
                        // exists only from here on (initUpdater).
                        var device = bluzConnector!!.connectedDevice
                        if (device == null) {
                            device = bluzConnector!!.connectedA2dpDevice
                        }
                        //先判断下是不是已经配对过
                        if (device != null && !checkDevice(device)) {
                            //如果配对过的和当前连接的设备不符，直接取消配对
                            EasyBLE.getInstance().removeBond(device.address)
                        }
                        // Discovery runs whether or not a bond was removed.
                        startDiscovery()
                    } else {
                        ToastUtils.showShort(R.string.bt_borad_not_support_ota)
                        onBackPressed()
                    }
                }.setCancelable(false).show()
        }
        // A max of 1000 makes onUpdateProgress scale to per-mille. For example, progress 30 of max
        // 120 gives 30*1000/120 = 250.
        binding.progressBar.max = 1000
        loadDialog = LoadDialog(this)
        loadDialog?.setCancelable(false)
    }

    /**
     * Clears upgradeDevice so checkDevice accepts a device again. It also arms a 10 s timer that
     * shows the nothing-found dialog unless onFound or a connection cancels it.
     */
    private fun startDiscovery() {
        upgradeDevice = null
        loadDialog?.setText(R.string.bluetooth_scanning)
        loadDialog?.show()
        bluzConnector?.startDiscovery()
        handler.postDelayed(discoveryFinishedRunnable, 10000)
    }

    private fun initFilePartConfig() {
        try {
            // The partition layout is read from a bundled asset. Errors are only printed.
            val inputStream = assets.open("spg2/OTA.xml")
            updatePartConfig = UpdatePartConfig(inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs otaUpdater, which onConnected creates just before calling this. Success continues
     * straight into startUpgrade; an error ends in the failure dialog.
     */
    private fun checkFwVersion() {
        otaUpdater!!.getFirmWareVersion(object : OnCheckFirmwareListener {
            override fun onCheckFWVersionSuccess(version: String, modelNum: String) {
                this@ActionsOtaActivity.versionName = version
                this@ActionsOtaActivity.moduleNum = modelNum
                startUpgrade()
            }

            override fun onCheckFWVersionError(errorCode: Int) {
                performFailed("当前固件版本获取失败")
            }
        })
    }

    /**
     * Builds a new Update each time it runs. Error codes 2 and 4 call it again after resetting the
     * machine data.
     */
    private fun startUpgrade() {
        try {
            val updateBuilder = Update.Builder()
            updateBuilder.addFirmware(fwPath)
            updateBuilder.listener(object : OnUpdateListener {
                override fun onUpdateProgress(progress: Int, max: Int, partId: Int) {
                    binding.progressBar.progress = progress * binding.progressBar.max / max
                }

                override fun onUpdateError(errorCode: Int) {
                    // Codes 2 and 4 reset the machine data and rebuild the update from scratch.
                    // Codes not listed here end the upgrade with the failure dialog.
                    when (errorCode) {
                        // Each failure message here is only logged; the user sees the generic
                        // failure dialog.
                        1 -> performFailed(
                            "文件太大，请重新选择"
                        )
                        2 -> {
                            otaUpdater!!.resetMachineData()
                            startUpgrade()
                        }
                        3 -> {
                            performFailed("固件版本号必须为四位,请重新选择固件")
                        }
                        4 -> {
                            otaUpdater!!.resetMachineData()
                            startUpgrade()
                        }
                        153 -> {
                            performFailed("升级失败: 未知错误")
                        }
                        else -> {
                            performFailed("升级失败: $errorCode")
                        }
                    }
                }

                override fun onUpdateComplete() {
                    // From here on, onConnected returns early and onDisconnected stops
                    // rediscovering.
                    isComplete = true
                    // Lets the scan listener report success as soon as the rebooted device is seen.
                    waitUpgradeComplete = true
                    binding.progressBar.progress = 1000
                    // After the reboot request, scanning starts 5 s later. A success dialog is
                    // forced after 30 s unless the scan listener sees the device first and cancels
                    // that timer.
                    otaUpdater!!.confirmUpdateAndReboot()
                    loadDialog?.setText(R.string.updateing)
                    loadDialog!!.show()
                    handler.postDelayed(
                        { EasyBLE.getInstance().startScan() },
                        5000
                    )
                    handler.postDelayed({ showUpgradeResultDialog(true) }, 30 * 1000L)
                }
            })
            updateBuilder.partConfig(updatePartConfig)
            val update = updateBuilder.build()
            // Both values come from the built firmware file and are checked below against the
            // device's values.
            fileVersion = update.fileVersion
            fileModuleNum = update.moduleNum
            loadDialog?.dismiss()
            // The module must equal the device's module or the fixed generic-partition name.
            // Otherwise the exception is caught below and reported as a failure.
            if (!(fileModuleNum == moduleNum || fileModuleNum == "普通分区")) {
                throw IllegalArgumentException("不能使用不同方案的固件进行升级！")
            }
            // When the file's version equals the device's, nothing is sent and back is re-enabled.
            if (fileVersion == versionName) {
                DefaultAlertDialog(this).setCancelable(false)
                    .setMessage(R.string.current_version_new).setPositiveButton(
                        android.R.string.ok
                    ) { _: View? ->
                        isUpgrading = false
                        onBackPressed()
                    }.show()
                return
            }
            otaUpdater!!.startUpdate(update)
            // Set only after startUpdate returns, so back presses are blocked for the whole
            // transfer.
            isUpgrading = true
        } catch (e: Exception) {
            // Catches the module mismatch and any builder or updater exception, and passes its
            // message to the failure path.
            performFailed(e.message)
        }
    }

    /**
     * Serves both outcomes. It clears isUpgrading so the dialog button and back press can close
     * the screen.
     */
    private fun showUpgradeResultDialog(isSuccess: Boolean) {
        isUpgrading = false
        loadDialog?.dismiss()
        BaseActivity.showMsgDialog(
            this,
            getString(if (isSuccess) R.string.upgrade_success else R.string.upgrade_fail),
            getString(android.R.string.ok)
        ) { _: View? ->
            val module = ARouter.getInstance().build("/app/module").navigation() as? IAppModule
            // All activities except the home one are closed, whether the upgrade succeeded or
            // failed. Without the app module only this screen closes, not every activity.
            val home = module?.getHomeActivityClassName()
            if (home != null) AppHolder.getInstance().finishAllWithout(home) else finish()
        }
    }

    /**
     * 升级失败/错误的处理
     *
     * @param msg 错误信息
     */
    private fun performFailed(msg: String?) {
        // Logs the reason, then shows the fail result; the flow offers no retry from here.
        Logger.e("ActionsOtaActivity", "ota--$msg")
        showUpgradeResultDialog(false)
    }

    private val discoveryFinishedRunnable =
        Runnable {
            // Runs 10 s after startDiscovery. It acts only if no device was chosen and no upgrade
            // is running. The dialog is built once and reused, and search again restarts discovery
            // and this timer.
            if (upgradeDevice == null && !isUpgrading) {
                if (discoveryDialog == null) {
                    discoveryDialog = DefaultAlertDialog(this).setMessage(R.string.bt_dialog_scan_nothing)
                        .setCancelable(false)
                        .setNegativeButton(android.R.string.cancel) {
                            isUpgrading = false
                            onBackPressed()
                        }.setPositiveButton(R.string.search_again) { startDiscovery() }
                }
                // loadDialog is created in initViews, which runs before any discovery can start.
                loadDialog!!.dismiss()
                discoveryDialog?.show()
            }
        }

    private val connectTimeoutRunnable =
        Runnable {
            // Fires when a device was chosen but no upgrade began within connectTimeoutMillis. Yes
            // reconnects to the same device without arming this timeout again.
            if (upgradeDevice != null && !isUpgrading) {
                if (connectFailDialog == null) {
                    connectFailDialog = DefaultAlertDialog(this)
                        .setMessage(R.string.ble_connection_fails).setCancelable(false)
                        .setNegativeButton(R.string.no) {
                            isUpgrading = false
                            onBackPressed()
                        }
                        .setPositiveButton(R.string.yes) { bluzConnector!!.connect(upgradeDevice) }
                }
                loadDialog?.dismiss()
                connectFailDialog?.show()
            }
        }

    private val discoveryListener: IBluzDevice.OnDiscoveryListener = object : IBluzDevice.OnDiscoveryListener {
        override fun onDiscoveryStarted() {}

        override fun onFound(device: BluetoothDevice?) {
            // checkDevice also records the device as upgradeDevice, so later onFound calls return
            // here once a device is chosen.
            if (!checkDevice(device)) return
            handler.removeCallbacks(discoveryFinishedRunnable)
            handler.removeCallbacks(connectTimeoutRunnable)
            // Both timers are cancelled first. A new connect and a new 30 s timeout start only
            // when no upgrade is running or finished.
            if (!isComplete && !isUpgrading) {
                loadDialog?.setText(R.string.bt_dialog_are_connected)
                loadDialog?.show()
                bluzConnector!!.connect(device)
                handler.postDelayed(
                    connectTimeoutRunnable,
                    connectTimeoutMillis
                )
            }
        }

        override fun onDiscoveryFinished() {}

        override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            if (device != null && upgradeDevice != null && device.address == upgradeDevice!!.address) {
                // Only state 11 for the chosen device is handled: it cancels both timers and hides
                // the connect-fail dialog. Other states are ignored.
                when (state) {
                    11 -> {
                        handler.removeCallbacks(connectTimeoutRunnable)
                        handler.removeCallbacks(discoveryFinishedRunnable)
                        connectFailDialog?.dismiss()
                    }
                }
            }
        }
    }

    private val connectionListener: IBluzDevice.OnConnectionListener = object : IBluzDevice.OnConnectionListener {
        override fun onConnected(device: BluetoothDevice?) {
            // Ignores the reconnect that follows the reboot after completion.
            if (isComplete) return
            // Overwrites the device chosen in discovery with the one actually connected.
            upgradeDevice = device
            handler.removeCallbacks(connectTimeoutRunnable)
            handler.removeCallbacks(discoveryFinishedRunnable)
            loadDialog?.setText(R.string.upgrade_preparing)
            loadDialog?.show()
            createBluzManager()
            if (bluzManager == null) {
                ToastUtils.showShort(R.string.bt_borad_not_support_ota)
                onBackPressed()
                return
            }
            // Created once per connection, because releaseOta sets it to null on disconnect.
            // Outgoing OTA data goes through sendCustomData, and incoming custom data is fed back
            // into onReceive.
            if (otaUpdater == null) {
                otaUpdater = OTAUpdater(
                    this@ActionsOtaActivity,
                    OnSendOtaDataListener { data -> bluzManager?.sendCustomData(data) }
                )
                bluzManager?.addOnCustomDataListener { data -> otaUpdater?.onReceive(data) }
            }
            checkFwVersion()
        }

        override fun onDisconnected(device: BluetoothDevice) {
            // Only a disconnect of the chosen device counts. releaseOta clears isUpgrading and
            // upgradeDevice, so startDiscovery can pick the device again.
            if (upgradeDevice != null && upgradeDevice!!.address == device.address) {
                otaUpdater?.suspendUpdate()
                releaseOta()
                releaseBluzManager()
                ToastUtils.showShort(R.string.msg_bt_disconnected)
                if (!isComplete) {
                    startDiscovery()
                }
            }
        }
    }

    private fun checkDevice(device: BluetoothDevice?): Boolean {
        // Rejects every device once one is chosen, and any device without a name.
        if (upgradeDevice != null || device?.name == null) return false
        // Names have the form PREFIX_MODEL_ID; the ID part must match the current BLE device
        val items = device.name.uppercase(Locale.ENGLISH).split("_")
        if (items.size != 3) return false
        // Example: a found name a_spg2audio_7f becomes [A, SPG2AUDIO, 7F]. A BLE name x_y_7f gives
        // 7F as the third part, so the two match and the device is chosen.
        val cItems = this.device!!.name.uppercase(Locale.ENGLISH).split("_")
        if (items[1] == "SPG2AUDIO" && items[2] == cItems[2]) {
            upgradeDevice = device
            return true
        }
        return false
    }

    private fun createBluzManager() {
        // Stays null when there is no connector. The lambda sets the system time and the
        // foreground flag on the manager when BluzManager invokes it.
        bluzManager = bluzConnector?.let {
            BluzManager(
                this,
                it
            ) {
                bluzManager?.setSystemTime()
                bluzManager?.setForeground(true)
            }
        }
    }

    private fun releaseOta() {
        // Also clears isUpgrading and upgradeDevice, which re-enables back presses and device
        // selection.
        isUpgrading = false
        otaUpdater?.release()
        otaUpdater = null
        upgradeDevice = null
    }

    private fun releaseBluzManager() {
        bluzManager?.release()
        bluzManager = null
    }

    private fun releaseConnector() {
        // The listeners are detached before release so the connector stops calling into this
        // activity's listeners.
        bluzConnector?.setOnConnectionListener(null)
        bluzConnector?.setOnDiscoveryListener(null)
        bluzConnector?.release()
        bluzConnector = null
    }

    override fun onBackPressed() {
        // While an upgrade runs, back only shows a toast.
        if (!isUpgrading) {
            super.onBackPressed()
        } else {
            ToastUtils.showShort(R.string.updateing)
        }
    }

    private val scanCallback: ScanListener = object : ScanListener {
        override fun onScanStart() {}
        override fun onScanResult(device: Device, isConnectedDevice: Boolean) {}

        override fun onScanResult(device: Device) {
            // Compared with equals against the BLE device. It only counts after onUpdateComplete
            // has set waitUpgradeComplete.
            if (waitUpgradeComplete && device == this@ActionsOtaActivity.device) {
                // Shown once: the 30 s fallback and later scan results are dropped.
                waitUpgradeComplete = false
                // Also cancels the 30 s fallback, any pending scan restart and any remaining
                // timers.
                handler.removeCallbacksAndMessages(null)
                loadDialog!!.dismiss()
                showUpgradeResultDialog(true)
            }
        }

        override fun onScanStop() {
            // Scanning restarts 2 s after every stop, so it keeps running until onDestroy stops it
            // or the success path clears the handler.
            handler.postDelayed({ EasyBLE.getInstance().startScan() }, 2000)
        }

        override fun onScanError(errorCode: Int, errorMsg: String) {}
    }

    override fun onDestroy() {
        // The listener is removed before stopScan, so stopping the scan cannot post another
        // restart through onScanStop.
        EasyBLE.getInstance().removeScanListener(scanCallback)
        EasyBLE.getInstance().stopScan()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        otaUpdater?.suspendUpdate()
        releaseOta()
        releaseBluzManager()
        releaseConnector()
        // Reconnects the original BLE device only if the user confirmed the upgrade, because only
        // then was its connection released.
        if (hasStarted && device != null) {
            BleManager.connect(device!!, true)
        }
    }

    /**
     * This screen sets no base-activity parameters.
     */
    override fun configParameter(parameter: BaseActivity.Parameter) = Unit

    override fun getViewBindingClass(): Class<ActivityFirmwareUpdateBinding> =
        ActivityFirmwareUpdateBinding::class.java

}
