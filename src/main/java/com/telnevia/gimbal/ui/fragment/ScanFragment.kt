/*
 * Drives the Bluetooth scan screen as the view half of ScanContract: the presenter reports scan,
 * permission and connection events, and this fragment answers by switching between three pages,
 * showing dialogs and calling back into the presenter. A vertical drag reported to onScroll grows
 * the scanning animation, starts scanning when the panel is fully unfolded and stops it when the
 * panel is fully collapsed. Connection progress goes through one ConnectingDialog whose state
 * field (0 connecting, 1 connected, 2 failed) decides what its dismissal observer tells the
 * presenter. Permission prompts record each refusal time in MMKV, and later prompts check that
 * time before asking again. onViewCreated must run first, because it creates the page array, the
 * adapter and the connecting dialog that the other methods use.
 */
package com.telnevia.gimbal.ui.fragment

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout

import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.commons.helper.GradientDrawableBuilder
import cn.wandersnail.commons.helper.PermissionsRequester2
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.dialog.DialogEventObserver

import com.telnevia.basic.mvp.BaseMvpFragment
import com.telnevia.basic.ui.dialog.SingleChoiceDialog
import com.telnevia.basic.util.Utils
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.ScanContract
import com.telnevia.gimbal.databinding.FragmentScanBinding
import com.telnevia.gimbal.presenter.ScanPresenter
import com.telnevia.gimbal.ui.activity.FirmwareUpdateEntranceActivity
import com.telnevia.gimbal.ui.adapter.DiscoveredDeviceListAdapter
import com.telnevia.gimbal.ui.dialog.ConnectingDialog
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleProperties
import com.telnevia.lib.gimbal.ble.PropertiesHelper
import com.telnevia.lib.gimbal.entity.Firmware
import com.tencent.mmkv.MMKV

import kotlin.math.max
import kotlin.math.min

class ScanFragment : BaseMvpFragment<ScanContract.View, ScanContract.Presenter, FragmentScanBinding>(), ScanContract.View {
    /**
     * Becomes true only when onScroll sees the offset reach 1, and false for any smaller offset.
     * Together with hidden, it produces isViewVisible.
     */
    private var isUnfold = false
    /**
     * Set to 70% of the shorter screen side when the fragment is constructed, so rotation does not
     * change it. For example, a 1080x2340 screen gives 756 px.
     */
    private val ivScanningMaxSize = (min(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenHeight()) * 0.7).toInt()
    /**
     * Stays null until onViewCreated fills it, so a showPage call made before then changes
     * nothing.
     */
    private var pages: Array<View>? = null
    /**
     * Lazy because requireActivity throws until the fragment is attached, so the requester is
     * built on its first use.
     */
    private val permissionsRequester by lazy {
        PermissionsRequester2(requireActivity() as ComponentActivity)
    }
    /**
     * This one list is rebuilt in place by handlePairedDevices and handed to SingleChoiceDialog. A
     * clicked row position is used as an index into it.
     */
    private val pairedDevices = ArrayList<CheckableItem<PairedDevice>>()
    private var connectingDialog: ConnectingDialog? = null
    private var connectedBySysDialog: DefaultAlertDialog? = null
    /**
     * Replaced on every showDeviceConnectedBySys call. The reused dialog's button reads it at
     * click time, so it always connects the latest device.
     */
    private var connectedBySysDevice: BleDevice? = null
    private var hidden = false
    private var discoveredDeviceListAdapter: DiscoveredDeviceListAdapter? = null
    // 提示打开定位权限
    private var mDefaultAlertDialog : DefaultAlertDialog? = null
    override fun createPresenter(): ScanContract.Presenter {
        return ScanPresenter(this)
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    override fun onDestroy() {
        connectingDialog?.unregisterAllEventObserver()
        super.onDestroy()
    }

    /**
     * Does nothing while a connection is in progress. Otherwise it maps the drag offset to the
     * animation size, opacity and top margin, and the offset ends toggle scanning.
     */
    override fun onScroll(offsetPersent: Float, offsetDistance: Int) {
        if (connectingDialog?.isShowing == true) {
            return
        }
        // The size is 0 below an offset of 0.3 and the full maximum above 0.9, with a straight
        // line in between. With a maximum of 756 and an offset of 0.6, the size is 756 * 0.3 / 0.6
        // = 378.
        val size = when {
            offsetPersent < 0.3 -> {
                0
            }
            offsetPersent > 0.9 -> {
                ivScanningMaxSize
            }
            else -> {
                (ivScanningMaxSize * (offsetPersent - 0.3) / 0.6).toInt()
            }
        }
        // Any drag brings the scanning layout back over the no-device page so the animation can be
        // seen.
        if (binding.layoutScanning.visibility != View.VISIBLE) {
            binding.layoutNoDeviceFound.visibility = View.INVISIBLE
            binding.layoutScanning.visibility = View.VISIBLE
        }
        // Opacity starts at 0.1 and rises with size, capped at 1. At size 378 of 756 it is 0.1 +
        // 0.5 = 0.6.
        val alpha = min(0.1f + size.toFloat() / ivScanningMaxSize, 1f)
        binding.layoutScanning.alpha = alpha
        val lp = binding.ivScanning.layoutParams as ConstraintLayout.LayoutParams
        binding.ivScanning.visibility = if (size > 0) View.VISIBLE else View.INVISIBLE
        lp.width = size
        lp.height = size
        // The margin falls from 15% of the container height at offset 0.3 to 0 at 0.9. With a 1000
        // px container, an offset of 0.6 gives 150 - 75 = 75. Below 0.3 it exceeds 150, and an
        // offset of 0 gives 225.
        lp.topMargin = (binding.container.height * 0.15 - (offsetPersent - 0.3) * binding.container.height * 0.15 / 0.6).toInt()
        binding.ivScanning.layoutParams = lp
        // Only the two offset ends trigger actions. Fully collapsed stops scanning and returns to
        // the scanning page; fully unfolded starts scanning.
        if (offsetPersent <= 0) {
            isUnfold = false

            // 下拉到最大了，无论是扫描还是设备列表已经到顶了，都停止扫描
            presenter.stopScan()
            showPage(binding.layoutScanning)
        } else if (offsetPersent >= 1) {
            isUnfold = true
            // 上拉到最大了，都开启扫描，
            presenter.startScan()
        } else {
            isUnfold = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order here matches the three layouts that showPage toggles.
        pages = arrayOf(binding.layoutScanning, binding.layoutNoDeviceFound, binding.layoutDeviceList)

        // Builds a rounded left-to-right gradient for the refresh button, with a dimmer pair of
        // colors for the pressed state.
        val gbuilder = GradientDrawableBuilder()
        gbuilder.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
        gbuilder.setNormalColors(intArrayOf(0xFF00AFEC.toInt(), 0xFF00D8F7.toInt()))
        gbuilder.setPressedColors(intArrayOf(0xBB00AFEC.toInt(), 0xBB00D8F7.toInt()))
        gbuilder.round(UiUtils.dp2pxF(16f))

        mDefaultAlertDialog = DefaultAlertDialog(requireActivity()) // 提示开启定位权限
        binding.btnRefresh.background = gbuilder.build()
        // 启动扫描动画
        (binding.ivScanning.drawable as AnimationDrawable).start()
        discoveredDeviceListAdapter = DiscoveredDeviceListAdapter(requireActivity() as Activity, presenter)
        binding.lv.adapter = discoveredDeviceListAdapter
        binding.btnRefresh.setOnClickListener {
            presenter.startScan()
        }
        binding.tvRescan.setOnClickListener {
            presenter.startScan()
        }
        // The pull-to-refresh spinner is cleared after 500 ms whether or not the new scan has
        // finished.
        binding.layoutScanning.setOnRefreshListener {
            binding.layoutScanning.postDelayed({ binding.layoutScanning.isRefreshing = false }, 500)
            presenter.startScan()
        }
        // One listener serves both "select from paired list" links, one on the no-device page and
        // one on the device-list page.
        val l = View.OnClickListener {
            SingleChoiceDialog(requireActivity() as Activity, pairedDevices, false).apply {
                setTitle(getString(R.string.select_device))
                setOnItemClickListener { parent, view, position, id ->
                    presenter.connect(pairedDevices[position].data.device)
                    dismiss()
                }
                show()
            }
        }
        binding.tvSelectFromPairedList.setOnClickListener(l)
        binding.tvSelectFromPairedList1.setOnClickListener(l)
        // Disabling auto-unregister keeps eventObserver attached across repeated show/dismiss
        // cycles. onDestroy removes it.
        connectingDialog = ConnectingDialog(requireActivity() as Activity).apply {
            disableAutoUnregisterObserver()
            registerEventObserver(eventObserver)
        }

        // The stored value is applied before the listener is attached, so the initial state
        // neither writes back to the presenter nor starts a scan.
        binding.sbAutoConnect.setCheckedImmediately(presenter.isAutoConnect)
        binding.sbAutoConnect.setOnCheckedChangeListener { _, value ->
            presenter.isAutoConnect = value
            presenter.startScan()
        }
        relayoutViews()

        // Each denied permission records its denial time, which the onLack* prompts check later.
        // Scanning restarts only when nothing was denied.
        permissionsRequester.setCallback { denyList ->
            if (denyList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                //用户拒绝了
                MMKV.defaultMMKV().encode("deny_location_permission_time", System.currentTimeMillis())
            }
            if (denyList.contains(Manifest.permission.BLUETOOTH_SCAN)) {
                //用户拒绝了
                MMKV.defaultMMKV().encode("deny_bluetooth_scan_permission_time", System.currentTimeMillis())
            }
            if (denyList.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
                //用户拒绝了
                MMKV.defaultMMKV().encode("deny_bluetooth_connect_permission_time", System.currentTimeMillis())
            }
            if (denyList.isEmpty()) {
                presenter.startScan()
            }
        }
    }

    /**
     * onDismiss acts on the state left by showConnected (1, report completion) or
     * showConnectFailed (2, scan again). State 0, set by dismissConnecting, does nothing.
     */
    private val eventObserver = object : DialogEventObserver {
        override fun onDismiss() {
            // The non-null assertion holds because this observer is only registered on
            // connectingDialog after it is created.
            when (connectingDialog!!.state) {
                1 -> {
                    // 已连接
                    presenter.notifyConnectionCompleted()
                }
                2 -> {
                    // 连接失败，重新扫描
                    presenter.startScan()
                }
            }
        }

        // Back cancels only while the connection is still pending (state 0). In states 1 and 2,
        // back is ignored here.
        override fun onBackPressed() {
            if (connectingDialog?.state == 0) {
                presenter.cancelConnecting()
                connectingDialog?.dismiss()
            }
        }
    }

    /**
     * If DateUtils.isSame(5, …) matches the recorded denial time with now, only a toast and the
     * scan hint are shown. Otherwise the shared dialog offers No, which records a new denial time,
     * or Yes, which requests the permission. The result of Yes arrives in the callback set in
     * onViewCreated.
     */
    override fun onLackLocationPermissions() {
        if (DateUtils.isSame(5, MMKV.defaultMMKV().decodeLong("deny_location_permission_time"), System.currentTimeMillis())) {
            ToastUtils.showShort(R.string.leak_location_permission_cannot_search)
            binding.tvScanHint.visibility = View.VISIBLE
            return
        }
        binding.tvScanHint.visibility = View.GONE
        Logger.e("权限调试", "33333 ")
        mDefaultAlertDialog?.setMessage(getString(R.string.tv_location_permission_explain))
        mDefaultAlertDialog?.setCancelable(false)
        mDefaultAlertDialog?.setNegativeButton(getString(R.string.no)) {
            mDefaultAlertDialog?.dismiss()
            MMKV.defaultMMKV().encode("deny_location_permission_time", System.currentTimeMillis())
        }

        mDefaultAlertDialog?.setPositiveButton(getString(R.string.yes)) {
            mDefaultAlertDialog?.dismiss()
            permissionsRequester.checkAndRequest(arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION))

        }
        mDefaultAlertDialog?.show()
    }

    /**
     * Builds a new dialog on each call. Cancel stops scanning through EasyBLE directly, while the
     * positive button opens the system location settings.
     */
    override fun onLocationServiceClosed() {
        DefaultAlertDialog(requireActivity() as Activity)
                .setMessage(R.string.need_location_service)
                .setNegativeButton(android.R.string.cancel, { EasyBLE.getInstance().stopScan() })
                .setPositiveButton(R.string.go_open, {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                })
                .setCancelable(false)
                .show()
    }

    /**
     * Works the same way as the location prompt, but for BLUETOOTH_SCAN and its own MMKV key, and
     * without touching the scan hint.
     */
    override fun onLackScanPermission() {
        if (DateUtils.isSame(5, MMKV.defaultMMKV().decodeLong("deny_bluetooth_scan_permission_time"), System.currentTimeMillis())) {
            ToastUtils.showShort(R.string.no_bluetooth_scan_permission)
            return
        }
        Logger.e("权限调试", "11111 ")
        mDefaultAlertDialog?.setMessage(getString(R.string.tv_location_permission_explain_ble_scan))
        mDefaultAlertDialog?.setCancelable(false)

           mDefaultAlertDialog?.setNegativeButton(getString(R.string.no)) {
            mDefaultAlertDialog?.dismiss()
            MMKV.defaultMMKV().encode("deny_bluetooth_scan_permission_time", System.currentTimeMillis())
           }

        mDefaultAlertDialog?.setPositiveButton(getString(R.string.yes)) {
                mDefaultAlertDialog?.dismiss()
                permissionsRequester.checkAndRequest(arrayListOf(Manifest.permission.BLUETOOTH_SCAN))

        }

        mDefaultAlertDialog?.show()
    }

    /**
     * Works the same way as the location prompt, but for BLUETOOTH_CONNECT and its own MMKV key.
     */
    override fun onLackConnectPermission() {
        if (DateUtils.isSame(5, MMKV.defaultMMKV().decodeLong("deny_bluetooth_connect_permission_time"), System.currentTimeMillis())) {
            ToastUtils.showShort(R.string.no_bluetooth_connect_permission)
            return
        }
        Logger.e("权限调试", "22222 ")
        mDefaultAlertDialog?.setMessage(getString(R.string.tv_location_permission_explain_ble_connect))
        mDefaultAlertDialog?.setCancelable(false)
        mDefaultAlertDialog?.setNegativeButton(getString(R.string.no)) {
            mDefaultAlertDialog?.dismiss()
            MMKV.defaultMMKV().encode("deny_bluetooth_connect_permission_time", System.currentTimeMillis())
        }

        mDefaultAlertDialog?.setPositiveButton(getString(R.string.yes)) {
            mDefaultAlertDialog?.dismiss()
            permissionsRequester.checkAndRequest(arrayListOf(Manifest.permission.BLUETOOTH_CONNECT))
        }
        mDefaultAlertDialog?.show()
    }

    override fun refreshDiscoveredDevicesAdapter(devices: List<BleDevice>) {
        discoveredDeviceListAdapter?.refresh(devices)
    }

    /**
     * The dialog is built once and reused. Going to settings also asks the presenter to clear its
     * connected devices.
     */
    override fun showDeviceConnectedBySys(device: BleDevice) {
        connectedBySysDevice = device
        if (connectedBySysDialog == null) {
            connectedBySysDialog = DefaultAlertDialog(requireActivity() as Activity)
                    .setMessage(R.string.sys_connected_warn).setCancelable(false)
                    .setNegativeButton(R.string.connect_anyway) {
                        connectedBySysDevice?.let { presenter.connect(it) }
                    }.setPositiveButton(R.string.go_to_settings) {
                        startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                        presenter.clearConnectedDevices()
                    }
        }
        connectedBySysDialog?.show()
    }

    /**
     * State is reset to 0 before dismissing, so onDismiss neither reports completion nor rescans.
     */
    override fun dismissConnecting() {
        if (connectingDialog?.isShowing == true) {
            connectingDialog?.state = 0
            connectingDialog?.dismiss()
        }
    }

    /**
     * Only marks failure and leaves the dialog open. The rescan happens when the dialog is later
     * dismissed.
     */
    override fun showConnectFailed() {
        if (connectingDialog?.isShowing == true) {
            connectingDialog?.state = 2
        }
    }

    /**
     * From Android 12, ACTION_REQUEST_ENABLE needs BLUETOOTH_CONNECT, so without that permission
     * only a toast is shown.
     */
    override fun requestEnableBluetooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
            ToastUtils.showShort(getString(R.string.tv_ble_not_turned_on))
            return
        }
        startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }

    /**
     * If the dialog is open, setting state 1 defers completion to its dismissal. If it is closed,
     * completion is reported at once.
     */
    override fun showConnected() {
        if (connectingDialog?.isShowing == true) {
            connectingDialog?.state = 1
        } else {
            presenter.notifyConnectionCompleted()
        }
    }

    /**
     * State 0 is set before show so that back can cancel the attempt that is starting.
     */
    override fun showConnecting(properties: BleProperties) {
        connectingDialog?.properties = properties
        connectingDialog?.state = 0
        connectingDialog?.show()
    }

    override fun showTryReopenPhoneBluetoothPrompt() {
        // Checking activity first avoids the exception requireActivity throws when the fragment is
        // detached.
        if (activity != null) {
            DefaultAlertDialog(requireActivity() as Activity).setMessage(R.string.try_reopen_bluetooth_prompt)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok) {
                        presenter.reopenBluetooth()
                    }.show()
        }
    }

    /**
     * The target activity reads the firmware type as its value field under "type" and the device
     * under "device".
     */
    override fun jumpToFirmwareUpdate(device: BleDevice, type: Firmware.Type) {
        val intent = Intent(activity, FirmwareUpdateEntranceActivity::class.java)
        intent.putExtra("type", type.value)
        intent.putExtra("device", device)
        startActivity(intent)
    }

    /**
     * Pages other than the target become INVISIBLE, not GONE, so they keep their layout space. A
     * null argument hides all three.
     */
    private fun showPage(page: View?) {
        pages?.forEach {
            it.visibility = if (it == page) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun showScanningPage() {
        showPage(binding.layoutScanning)
    }

    /**
     * The paired list is refreshed before showing or hiding the link on this page, so the link
     * appears only when bonded matching devices exist.
     */
    override fun showDeviceListPage() {
        showPage(binding.layoutDeviceList)
        handlePairedDevices()
        binding.tvSelectFromPairedList1.visibility = if (pairedDevices.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onHiddenChanged(hidden: Boolean) {
        this.hidden = hidden
    }

    /**
     * True only while the panel is fully unfolded and the fragment is not hidden.
     */
    override val isViewVisible: Boolean
        get() = isUnfold && !hidden

    /**
     * Keeps only bonded devices whose name PropertiesHelper.findProperties recognizes. Any
     * throwable ends the loop quietly, leaving whatever was added so far.
     */
    private fun handlePairedDevices() {
        try {
            pairedDevices.clear()
            EasyBLE.getInstance().bluetoothAdapter?.bondedDevices?.forEach {
                val device = BleDevice(it)
                if (PropertiesHelper.findProperties(device.name) != null) {
                    pairedDevices.add(CheckableItem(PairedDevice(device), false))
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Same as showDeviceListPage, but it shows the no-device page and uses that page's paired-list
     * link.
     */
    override fun showNoDeviceFound() {
        showPage(binding.layoutNoDeviceFound)
        handlePairedDevices()
        binding.tvSelectFromPairedList.visibility = if (pairedDevices.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Reapplies the orientation-specific layout after rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        relayoutViews()
    }

    /**
     * In portrait, the auto-connect bar is pinned to the bottom-start, and the device list spans
     * the full width below the status bar plus 60 dp. In landscape, the bar is pinned to the top
     * with a width of the longer screen side / 3.5 (2340 gives 668). The list then takes 55% of
     * the screen width (2340 gives 1287).
     */
    private fun relayoutViews() {
        var lp = binding.layoutDeviceList.layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.END
        val lp1 = binding.layoutAutoConnect.layoutParams as ConstraintLayout.LayoutParams
        if (Utils.isOrientationPortrait()) {
            lp1.topToTop = ConstraintLayout.LayoutParams.UNSET
            lp1.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            lp1.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp1.topMargin = 0
            lp1.width = 0
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.topMargin = UiUtils.getStatusBarHeight() + UiUtils.dp2px(60f)
        } else {
            lp1.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            lp1.startToStart = ConstraintLayout.LayoutParams.UNSET
            lp1.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp1.topMargin = UiUtils.dp2px(20f)
            lp1.width = (max(UiUtils.getDisplayScreenHeight(), UiUtils.getDisplayScreenWidth()) / 3.5).toInt()
            lp.width = (UiUtils.getDisplayScreenWidth() * 0.55).toInt()
            lp.topMargin = 0
        }
        binding.layoutAutoConnect.layoutParams = lp1
        binding.layoutDeviceList.layoutParams = lp
    }

    /**
     * Wraps a BleDevice so that IText's getText returns the device name for the paired-device
     * choice list.
     */
    private data class PairedDevice(val device: BleDevice) : IText {
        override fun getText(): String {
            return device.name
        }
    }

    override fun getViewBindingClass(): Class<FragmentScanBinding> {
        return FragmentScanBinding::class.java
    }
}
