/*
 * Drives the Bluetooth scan-and-connect flow for the gimbal as a dialog whose state is chosen by
 * the presenter. The presenter calls the View methods, and the dialog answers by switching among
 * five panels through show() and by feeding discovered devices into the list adapter. User actions
 * go back to the presenter: row taps, pull-to-refresh, rescan, OK and the auto-connect switch.
 * Showing the dialog starts both frame animations and an orientation listener that rotates the
 * whole content and restyles it through updateViews. Dismissing the dialog stops that listener.
 */
package com.telnevia.gimbal.ui.dialog

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder
import cn.wandersnail.widget.listview.PullRefreshLayout
import cn.wandersnail.widget.textview.SwitchButton

import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.mvp.BaseMvpDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.ScanConnectContract
import com.telnevia.gimbal.presenter.ScanConnectPresenter
import com.telnevia.gimbal.ui.activity.FirmwareUpdateEntranceActivity
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleProperties
import com.telnevia.lib.gimbal.entity.Firmware

class ScanConnectDialog(activity: Activity) : BaseMvpDialog<ScanConnectContract.View, ScanConnectContract.Presenter>(activity, R.layout.dialog_scan_connect), ScanConnectContract.View {
    private val layoutDeviceList = view.findViewById<View>(R.id.layoutDeviceList)
    private val layoutScanning = view.findViewById<View>(R.id.layoutScan)
    private val layoutConnected = view.findViewById<View>(R.id.layoutConnected)
    private val layoutNoDeviceFound = view.findViewById<View>(R.id.layoutNoDeviceFound)
    private val layoutConnecting = view.findViewById<View>(R.id.layoutConnecting)
    private val ivUpgrade = view.findViewById<ImageView>(R.id.ivUpgrade)
    private val ivConnectingProduct = view.findViewById<ImageView>(R.id.ivConnectingProduct)
    private val ivProduct = view.findViewById<ImageView>(R.id.ivProduct)
    private val ivPower = view.findViewById<ImageView>(R.id.ivPower)
    private val ivConnecting = view.findViewById<ImageView>(R.id.ivConnecting)
    private val ivScanning = view.findViewById<ImageView>(R.id.ivScanning)
    private val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
    private val tvConnectingProduct = view.findViewById<TextView>(R.id.tvConnectingProduct)
    private val tvConnectFail = view.findViewById<TextView>(R.id.tvConnectFail)
    private val tvDeviceName = view.findViewById<TextView>(R.id.tvDeviceName)
    private val listAdapter = DeviceListAdapter(activity)
    private val permissionsRequester = PermissionsRequester(activity)

    init {
        // Both sides take the shorter screen dimension, so the square still fits after the content
        // is rotated 90 degrees. For example, a 1080x2400 display gives a 1080x1080 dialog.
        val min = Math.min(UiUtils.getDisplayScreenHeight(), UiUtils.getDisplayScreenWidth())
        setSize(min, min)
        setDimAmount(0.3f)
        setCanceledOnTouchOutside(false)
        // This runs before the currentRotation initializer further down, so it sees the field's
        // default of 0. That gives the portrait background and top gravity.
        updateViews()
        view.findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
        val lvDevices = view.findViewById<ListView>(R.id.lvDevices)
        val refreshLayout = view.findViewById<PullRefreshLayout>(R.id.refreshLayout)
        UiUtils.setFont(tvConnectingProduct, "font/DINCond-Bold.otf")
        lvDevices.adapter = listAdapter
        lvDevices.onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
            val item = listAdapter.getItem(i)!!
            preConnect(item)
        }
        refreshLayout.setOnRefreshListener {
            // The refresh spinner stays up for 200 ms, then it is cleared and a fresh scan starts.
            refreshLayout.postDelayed({
                refreshLayout.isRefreshing = false
                presenter.startScan()
            }, 200)
        }
        view.findViewById<View>(R.id.tvRescan).setOnClickListener { presenter.startScan() }
        val switchButton = view.findViewById<SwitchButton>(R.id.sbAutoConnect)
        // The initial state is set before the listener is attached, so loading the saved value
        // does not trigger a rescan.
        switchButton.setCheckedImmediately(presenter.isAutoConnect)
        switchButton.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            presenter.isAutoConnect = isChecked
            presenter.startScan()
        }
        view.findViewById<View>(R.id.btnOk).setOnClickListener { presenter.startScan() }
        // The dialog is closed first, then the firmware update screen opens with no extras, unlike
        // jumpToFirmwareUpdate.
        ivUpgrade.setOnClickListener {
            dismiss()
            activity.startActivity(Intent(context, FirmwareUpdateEntranceActivity::class.java))
        }
    }

    /**
     * If the system already reports this device as connected, the user must pick one of two
     * options. One connects anyway. The other opens Bluetooth settings and clears the presenter's
     * connected devices. Otherwise the connection starts directly.
     */
    private fun preConnect(device: BleDevice) {
        if (presenter.isConnectedBySys(device)) {
            DefaultAlertDialog(activity).setMessage(R.string.sys_connected_warn).setCancelable(false)
                .setNegativeButton(R.string.connect_anyway) { presenter.connect(device) }
                .setPositiveButton(R.string.go_to_settings) {
                    activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    presenter.clearConnectedDevices()
                }.show()
        } else {
            presenter.connect(device)
        }
    }

    override fun createPresenter(): ScanConnectContract.Presenter {
        return ScanConnectPresenter(this)
    }

    override fun requestEnableBluetooth() {
        // From API 31 the enable-request intent needs BLUETOOTH_CONNECT, so without that
        // permission only a toast is shown.
        if (Build.VERSION.SDK_INT >= 31 && !permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
            ToastUtils.showShort(activity.getString(R.string.tv_ble_not_turned_on))
        } else {
            activity.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
    }

    override fun onLackLocationPermissions() {
        ToastUtils.showShort(R.string.leak_location_permission_cannot_search)
    }

    override fun onLocationServiceClosed() {
        // The prompt cannot be cancelled. Cancel stops the library's scan, and the other button
        // opens the location settings.
        DefaultAlertDialog(activity).setMessage(R.string.need_location_service).setNegativeButton(
            android.R.string.cancel) { EasyBLE.getInstance().stopScan() }.setPositiveButton(R.string.go_open) {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }.setCancelable(false).show()
    }

    override fun onLackScanPermission() {
        ToastUtils.showShort(R.string.no_bluetooth_scan_permission)
    }

    override fun onLackConnectPermission() {
        ToastUtils.showShort(R.string.no_bluetooth_connect_permission)
    }

    override fun showConnecting(properties: BleProperties?) {
        tvTitle.setText(R.string.connecting)
        // Missing properties pass an empty model string to the product image lookup.
        ivConnectingProduct.setImageResource(GimbalUtils.getProductResId(properties?.model ?: ""))
        tvConnectingProduct.setText(properties?.officialModel)
        ivConnecting.visibility = View.VISIBLE
        tvConnectFail.visibility = View.GONE
        show(layoutConnecting)
    }

    override fun showConnected(device: BleDevice?) {
        // A null device leaves the current panel unchanged.
        device ?: return
        show(layoutConnected)
        tvTitle.setText(device.properties.officialModel)
        // The check reads the presenter's device, not the argument. The upgrade icon is hidden
        // only when that model is exactly "VB01".
        if (presenter.device?.properties?.model == "VB01") {
            ivUpgrade.visibility = View.GONE
        }else{
            ivUpgrade.visibility = View.VISIBLE
        }
        tvDeviceName.text = context.getString(R.string.current_device, device.name)
        ivProduct.setImageResource(GimbalUtils.getProductResId(device.properties.model))
    }

    override fun onConnectSuccess() {
        dismiss()
    }

    override fun showConnectFailed() {
        // The connecting panel stays up with the spinner swapped for the failure text, and
        // scanning restarts 1.5 seconds later.
        ivConnecting.visibility = View.GONE
        tvConnectFail.visibility = View.VISIBLE
        tvConnectFail.postDelayed({ presenter.startScan() }, 1500)
    }

    override fun showNoDeviceFound() {
        show(layoutNoDeviceFound)
    }

    override fun showDeviceListPage() {
        show(layoutDeviceList)
    }

    override fun showScanningPage() {
        show(layoutScanning)
        tvTitle.setText(R.string.discover_device)
        ivUpgrade.visibility = View.GONE
    }

    override fun onGimbalBatLevel(max: Int, level: Int) {
        Logger.e("5944444444444", " 999  2    max = " + max + "   level = " + level + " ")
        // A level of -1 hides the battery icon.
        if (level == -1) {
            ivPower.visibility = View.GONE
            return
        }
        ivPower.visibility = View.VISIBLE
        // A max of 4 or 5 picks the matching level drawable. Any other max keeps the previous
        // image, and setImageLevel still applies. For example, max 5 with level 3 shows
        // gimbal_electricity5 at level 3.
        when (max) {
            4 -> {
                ivPower.setImageResource(R.drawable.gimbal_electricity4)
            }
            5 -> {
                ivPower.setImageResource(R.drawable.gimbal_electricity5)
            }
        }
        ivPower.setImageLevel(level)
    }

    override fun onFirmwareCheckResult(hasNew: Boolean, prompt: Boolean) {
        Logger.e("升级调试", " 999  2    hasNew = " + hasNew + "  ")
        // The selected state of the upgrade icon marks available firmware. The toast appears only
        // when both flags are true.
        ivUpgrade.isSelected = hasNew
        if (hasNew && prompt) {
            ToastUtils.showShort(R.string.new_firmware_prompt)
        }
    }

    override fun refreshDiscoveredDevicesAdapter(devices: List<BleDevice>) {
        listAdapter.refresh(devices)
    }

    override fun showTryReopenPhoneBluetoothPrompt() {
        DefaultAlertDialog(activity).setMessage(R.string.try_reopen_bluetooth_prompt).setNegativeButton(
            android.R.string.cancel, null).setPositiveButton(
            android.R.string.ok) { presenter.reopenBluetooth() }.show()
    }

    override fun jumpToFirmwareUpdate(device: BleDevice, type: Firmware.Type) {
        // The firmware type value and the device travel as extras, and the dialog stays open.
        val intent = Intent(activity, FirmwareUpdateEntranceActivity::class.java)
        intent.putExtra("type", type.value)
        intent.putExtra("device", device)
        activity.startActivity(intent)
    }

    override fun showDeviceConnectedBySys(device: BleDevice) {
        preConnect(device)
    }

    override fun onShow() {
        super.onShow()
        // Both casts expect the layout's images to be frame animations. Each one is started only
        // if it is not already running.
        val ad = ivScanning.drawable as AnimationDrawable
        if (!ad.isRunning) {
            ad.start()
        }
        val ad2 = ivConnecting.drawable as AnimationDrawable
        if (!ad2.isRunning) {
            ad2.start()
        }
        // The listener is built once and reused on every later show.
        if (orientationListener == null) {
            // Rotate the dialog content to follow the device orientation
            orientationListener = object : OrientationListener(activity) {
                override fun onOrientationChanged(orientation: Int) {
                    // Only a change in orientation does anything. The reported value is applied
                    // directly as the view's rotation in degrees.
                    if (orientation != currentRotation) {
                        currentRotation = orientation
                        view.rotation = orientation.toFloat()
                        updateViews()
                    }
                }
            }
            orientationListener!!.highSensitivity = false
        }
        // The listener is restarted on every show because onDismiss stops it.
        orientationListener!!.start()
        // Taking the listener's current orientation here means the next callback is compared with
        // the real position, not a stale one; the view is turned to it at once.
        currentRotation = orientationListener!!.currentOrientation
        view.rotation = currentRotation.toFloat()
        updateViews()
    }

    override fun onDismiss() {
        // The listener stops so a hidden dialog is not rotated or restyled.
        super.onDismiss()
        orientationListener?.stop()
    }

    /**
     * Each row shows the device's product image, looked up by model, and its name.
     */
    private class DeviceListAdapter(context: Context) : BaseListAdapter<BleDevice>(context) {

        override fun createViewHolder(position: Int): BaseViewHolder<BleDevice> {
            return object : InflatedViewHolder<BleDevice>(context, R.layout.item_discovered_device_54) {
                private val ivProduct = getView<ImageView>(R.id.ivProduct)
                private val tvName = getView<TextView>(R.id.tvName)

                override fun onBind(item: BleDevice, position: Int) {
                    ivProduct.setImageResource(GimbalUtils.getProductResId(item.properties.model))
                    tvName.text = item.name
                }
            }
        }
    }

    /**
     * This is the rotation in degrees last applied to the content. isPortrait and updateViews read
     * it.
     */
    var currentRotation = 0
    private var orientationListener: OrientationListener? = null
    /**
     * Only 0 and 180 count as portrait, and any other value is treated as landscape.
     */
    private val isPortrait: Boolean
        get() = currentRotation == 0 || currentRotation == 180

    /**
     * Panels are compared by identity, so exactly one is visible. A view that is not one of the
     * five hides them all.
     */
    private fun show(view: View) {
        layoutScanning.visibility = if (view === layoutScanning) View.VISIBLE else View.GONE
        layoutDeviceList.visibility = if (view === layoutDeviceList) View.VISIBLE else View.GONE
        layoutConnected.visibility = if (view === layoutConnected) View.VISIBLE else View.GONE
        layoutNoDeviceFound.visibility = if (view === layoutNoDeviceFound) View.VISIBLE else View.GONE
        layoutConnecting.visibility = if (view === layoutConnecting) View.VISIBLE else View.GONE
    }

    fun updateViews() {
        // A new background is built on each call. It is rounded with the 18dp radii only in
        // portrait.
        val bg = SolidDrawableBuilder()
        bg.setNormalColor(Color.parseColor("#181818"))
        if (isPortrait) {
            bg.round(0f, 0f, UiUtils.dp2pxF(18f), UiUtils.dp2pxF(18f))
        }
        view.background = bg.build()
        // Rotations of 0 and 90 anchor the dialog to the top, and every other value anchors it to
        // the bottom.
        if (currentRotation == 0 || currentRotation == 90) {
            setGravity(Gravity.TOP)
        } else {
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * The loading callbacks do nothing here, and progress shows through the scanning and
     * connecting panels.
     */
    override fun hideLoading() {

    }

    override fun showLoading() {
    }
}
