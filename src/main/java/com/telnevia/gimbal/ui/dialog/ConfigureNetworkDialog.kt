/*
 * Runs a step-by-step dialog for setting up a camera's network, with four pages in a view pager:
 * brand, model, Wi-Fi list and Wi-Fi connect. The presenter calls the contract view methods, which
 * move the pager forward to fixed indexes. The back button steps back one page at a time and is
 * hidden on rootPage. selectCameraId is shared between showWifiList and onShow, and the show and
 * dismiss events are passed on to every page. Both closing and cancelling post the same cancel
 * event on EventBus.
 */
package com.telnevia.gimbal.ui.dialog

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.viewpager.BasePagerAdapter
import cn.wandersnail.widget.viewpager.TouchableViewPager

import com.telnevia.basic.model.AutoDismissController
import com.telnevia.basic.mvp.BaseMvpDialog
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.util.Utils
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.ConfigureNetworkContract
import com.telnevia.gimbal.model.GimbalDisconnAutoDismissController
import com.telnevia.gimbal.presenter.ConfigureNetworkPresenter
import com.telnevia.gimbal.ui.activity.FirmwareUpdateEntranceActivity
import com.telnevia.gimbal.ui.pager.BaseConfigNetworkPager
import com.telnevia.gimbal.ui.pager.ConnectWifiPager
import com.telnevia.gimbal.ui.pager.SelectCameraBrandPager
import com.telnevia.gimbal.ui.pager.SelectCameraModelPager
import com.telnevia.gimbal.ui.pager.WifiListPager
import com.telnevia.lib.gimbal.entity.CameraInfo
import com.telnevia.lib.gimbal.entity.Firmware

import kotlin.math.min

import org.greenrobot.eventbus.EventBus

/**
 * rootPage is the page index the dialog opens on and the page where back is hidden. The companion
 * defines only brand (0) and Wi-Fi list (2) as named values. An empty title leaves the layout's
 * own title text in place.
 */
class ConfigureNetworkDialog @JvmOverloads constructor(
    activity: FragmentActivity,
    title: String = "",
    private val rootPage: Int = PAGE_SELECT_BRAND
) : BaseMvpDialog<ConfigureNetworkContract.View, ConfigureNetworkContract.Presenter>(activity, R.layout.dialog_configure_network), ConfigureNetworkContract.View {
    private val viewPager: TouchableViewPager = view.findViewById(R.id.viewPager)
    private val selectCameraBrandPager = SelectCameraBrandPager(activity, this, presenter)
    private val selectCameraModelPager = SelectCameraModelPager(activity, this, presenter)
    private val wifiListPager = WifiListPager(activity, this, presenter)
    private val connectWifiPager = ConnectWifiPager(activity, this, presenter)
    private val ivBack = view.findViewById<View>(R.id.ivBack)
    private val loadDialog = LoadDialog(activity)
    /**
     * Holds the camera id from the latest showWifiList call. It is 0 until then, so a dialog
     * opened on PAGE_WIFI_LIST fetches the list for id 0 unless showWifiList ran first.
     */
    private var selectCameraId: Int = 0
    private val pagers = ArrayList<BaseConfigNetworkPager>()

    init {
        // The dialog is a square whose side is the shorter screen edge, so a 1080x2340 screen
        // gives 1080x1080.
        setSize(
            min(UiUtils.getDisplayScreenHeight(), UiUtils.getDisplayScreenWidth()),
            min(UiUtils.getDisplayScreenHeight(), UiUtils.getDisplayScreenWidth())
        )
        setAnimation(R.style.DialogAnimFromTop)
        setDimAmount(0.3f)
        setCanceledOnTouchOutside(false)
        updateViews()

        // The order of these adds fixes the page indexes: 0 brand, 1 model, 2 Wi-Fi list, 3
        // connect. The show methods below move to these literal indexes.
        pagers.add(selectCameraBrandPager)
        pagers.add(selectCameraModelPager)
        pagers.add(wifiListPager)
        pagers.add(connectWifiPager)
        viewPager.adapter = BasePagerAdapter(pagers)
        view.findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
            // Posts a plain string event. Subscribers match this exact string, which onCancel also
            // posts.
            EventBus.getDefault().post("com.telnevia.gimbal.CANCEL_CONNECT_CAMERA_WIFI")
        }

        if (title.isNotEmpty()) {
            view.findViewById<TextView>(R.id.tvTitle).text = title
        }
        ivBack.setOnClickListener {
            showPrevious()
        }
        // Passing false turns off the scroll animation, so the dialog opens straight on rootPage.
        viewPager.setCurrentItem(rootPage,false)
    }

    /**
     * Builds a new dark background each time it is called. In portrait it anchors the dialog to
     * the top and rounds two corners by 18dp. In landscape it anchors to the start edge with
     * square corners.
     */
    private fun updateViews() {
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.parseColor("#181818"))
        if (Utils.isOrientationPortrait()) {
            setGravity(android.view.Gravity.TOP)
            builder.round(0f, 0f, UiUtils.dp2pxF(18f), UiUtils.dp2pxF(18f))
        } else {
            setGravity(android.view.Gravity.START)
        }
        view.background = builder.build()
    }

    /**
     * Returns null when the presenter has no device. Otherwise each read builds a new controller
     * bound to that device and this dialog.
     */
    override val autoDismissController: AutoDismissController?
        get() = presenter.device?.run {
            GimbalDisconnAutoDismissController(this, this@ConfigureNetworkDialog)
        }

    /**
     * Forwarded by the host on rotation (BaseMvpDialog's own onConfigurationChanged is final).
     */
    fun onHostConfigurationChanged(newConfig: Configuration) {
        // Views are only re-laid out while the dialog is visible.
        if (isShowing) {
            updateViews()
        }
    }

    override fun onShow() {
        super.onShow()
        pagers.forEach { it.onShow() }
        // The list is fetched here only when the dialog opens on the Wi-Fi list page. On the
        // normal path, showWifiList fetches it.
        if (rootPage == PAGE_WIFI_LIST) {
            wifiListPager.getList(selectCameraId)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        pagers.forEach { it.onDismiss() }
    }

    override fun onCancel() {
        super.onCancel()
        // Cancelling, for example with the back key, posts the same event as the close button.
        EventBus.getDefault().post("com.telnevia.gimbal.CANCEL_CONNECT_CAMERA_WIFI")
    }

    override fun showNeedDownloadFirmwareDialog(firmwareType: Firmware.Type) {
        // OK opens the firmware update screen with the type's value as the "type" extra, then
        // closes this dialog. Cancel closes only the alert.
        DefaultAlertDialog(activity).setMessage(R.string.does_not_support_the_camera).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok) {
            activity.startActivity(Intent(activity, FirmwareUpdateEntranceActivity::class.java).also {
                it.putExtra("type", firmwareType.value)
            })
            dismiss()
        }.show()
    }

    override fun showSupportedCameraList(list: List<CameraInfo>?) {
        // A null list is shown as an empty model page.
        selectCameraModelPager.setData(list ?: emptyList())
        viewPager.currentItem = 1
        updateBackVisibility()

        // The regex must match the whole camera name. Because find stops at the first match, at
        // most one hint is shown no matter how many cameras match.
        list?.find { cameraInfo -> Regex("GoPro.+8").matches(cameraInfo.name) }?.let {
            DefaultAlertDialog(activity).setMessage(context.getString(R.string.gopro8_wifi_hint)).setNegativeButton(R.string.got_it,null).show()
        }
    }

    override fun createPresenter(): ConfigureNetworkContract.Presenter = ConfigureNetworkPresenter(this)

    private fun updateBackVisibility() {
        // INVISIBLE keeps the button's space in the layout, so the title does not move when back
        // appears or disappears.
        ivBack.setVisibility(if (viewPager.currentItem == rootPage) View.INVISIBLE else View.VISIBLE)
    }

    override fun showPrevious() {
        // Steps back exactly one page. For example, with rootPage 0, going from page 3 to 2 leaves
        // back visible, and it is hidden again only on page 0.
        viewPager.currentItem -= 1
        updateBackVisibility()
    }

    override fun showConnectWifi(ssid: ByteArray?, cameraId: Int) {
        // A null SSID is passed to the page as an empty array.
        connectWifiPager.setSsidBytes(ssid ?: ByteArray(0))
        connectWifiPager.cameraId = cameraId
        viewPager.currentItem = 3
        updateBackVisibility()
    }

    override fun showWifiList(cameraId: Int) {
        // The id is stored before the fetch so that a later onShow reuses it.
        selectCameraId = cameraId
        viewPager.currentItem = 2
        wifiListPager.getList(selectCameraId)
        updateBackVisibility()
    }

    override fun showLoading() {
        loadDialog.show()
    }

    override fun hideLoading() {
        loadDialog.dismiss()
    }

    override fun onConnectTimeout() {
        ToastUtils.showShort(R.string.wifi_cnt_timeout)
    }

    override fun onConnected() {
        ToastUtils.showShort(R.string.wifi_cnt_success)
        // Dismissing also runs onDismiss, which passes the event on to every page.
        dismiss()
    }

    companion object {
        const val PAGE_SELECT_BRAND = 0
        const val PAGE_WIFI_LIST = 2
    }
}
