/*
 * Hosts the gimbal home screen: a PullSwitchView whose unfolded state shows the scan child
 * fragment and whose folded state shows the connected child fragment. The title, warning text and
 * bottom buttons are laid out around it. The contract callbacks (updateStateTo..., showScanPage,
 * showConnectedPage) set the title, warning text and upgrade icon. Gimbal responses arrive through
 * onResponse and raise a rotated toast when the reported follow mode changes. The toast's angle
 * comes from larstViewDirection, which an OrientationListener keeps updated. EventBus string
 * actions toggle the canJump flag. relayoutViews rebuilds the portrait or landscape layout, and
 * scroll progress moves the landscape margins between their connected and normal values.
 */
package com.telnevia.gimbal.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.helper.GradientDrawableBuilder
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.mvp.BaseMvpFragment
import com.telnevia.basic.util.ToastRotateUtils
import com.telnevia.basic.util.Utils
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.GimbalMainContract
import com.telnevia.gimbal.databinding.FragmentGimbalMainBinding
import com.telnevia.gimbal.presenter.GimbalMainPresenter
import com.telnevia.gimbal.ui.activity.FirmwareUpdateEntranceActivity
import com.telnevia.gimbal.ui.activity.RemoteControlActivity
import com.telnevia.gimbal.ui.activity.RemoteJoystickActivity
import com.telnevia.gimbal.widget.PullSwitchView
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleProperties
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.data.KeyFunction
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.router.camera.ICameraModule
import com.telnevia.router.media.IMediaEditModule

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GimbalMainFragment : BaseMvpFragment<GimbalMainContract.View, GimbalMainContract.Presenter, FragmentGimbalMainBinding>(), GimbalMainContract.View, GimbalEventObserver {
    /**
     * 扫描页面
     */
    private val scanFragment = ScanFragment()
    /**
     * 连接页面
     */
    private val connectedFragment = ConnectedFragment()
    /**
     * 正常状态下“发现设备”标题距底部的距离
     */
    private val normalTitleBottomMargin = UiUtils.dp2px(54F)
    /**
     * 正常状态下警告信息距底部的距离
     */
    private val normalWarnBottomMargin = UiUtils.dp2px(30F)
    /**
     * 连接状态下标题距底部的距离
     */
    private val connectedTitleBottomMargin
        get() = UiUtils.getDisplayScreenHeight() / 2 + UiUtils.dp2px(44F)
    /**
     * 连接状态下警告信息距底部的距离
     */
    private val connectedWarnBottomMargin
        get() = UiUtils.getDisplayScreenHeight() / 2 + UiUtils.dp2px(20F)
    /**
     * 上次显示的云台跟随模式
     */
    private var lastFollowMode = -1
    /**
     * Set false in onStart before super and true in onStop before super.
     */
    private var isPageStop = false
    // 由 GimbalMainFragment$$ARouter$$Autowired 注入
    @JvmField
    var mediaEditModule: IMediaEditModule? = null
    @JvmField
    var cameraModule: ICameraModule? = null
    /**
     * Cleared and set by the EventBus actions in onEvent and reported through canJump().
     */
    private var canJump = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills cameraModule and mediaEditModule through the generated syringe; onResponse reads
        // cameraModule, so this has to happen before responses are handled.
        ARouter.getInstance().inject(this)
        // Registered for the fragment's whole life, paired with the unregister in onDestroy, so
        // responses also arrive while the view is stopped or hidden.
        Gimbal.getInstance().registerObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Gimbal.getInstance().unregisterObserver(this)
        // The listener is created in onViewCreated and started in every onResume; it is stopped
        // only here.
        orientationListener?.stop()
        // Paired with the isRegistered-guarded register in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        orientationListener?.start()
    }

    /**
     * Delivered on the main thread because the handler calls getString and shows toasts.
     */
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        // requestId picks the payload type: 48 is cast to GimbalState and 89 to KeyFunction, so
        // any other payload type under these ids would throw ClassCastException.
        when (event.requestId) {
            48 -> {
                val state = event.data as GimbalState
                // Acts only on a change of mode, so repeated state reports with the same mode
                // produce nothing.
                if (state.followMode != lastFollowMode) {
                    // 云台跟随模式变化
                    val device = event.device
                    // Maps the mode to its label. Mode 4 gets a label only for the listed models
                    // and is otherwise empty, so it shows no toast. Mode 7 is shown as inception
                    // for its model list and as three-axis follow elsewhere. Any unlisted mode
                    // yields an empty string.
                    val mode = when (state.followMode) {
                        0 -> {
                            getString(R.string.gimbal_lock)
                        }
                        1 -> {
                            getString(R.string.gimbal_course)
                        }
                        3 -> {
                            getString(R.string.gimbal_full_follow)
                        }
                        2 -> {
                            getString(R.string.gimbal_course_pitch)
                        }
                        4 -> {  //闪电跟随
                            when (device.properties.model) {
                                "SCORP_M2P","SCORP_M3P","JZ_VBPRO","SCORP_Mini2","SCORP_Mini3","SCORP_MiniP"->{
                                    getString(R.string.flash_follow)
                                }
                                else ->
                                    ""
                            }
                        }
                        7 -> {//跟随模式为7时，部分型号显示为感知模式
                            when (device.properties.model) {
                                "JZ_yuntai", "VB4NBeta", "VB4", "VB5", "X10", "VB4N", "VB5SE","SCORP_M2P","SCORP_M3P","JZ_VBPRO","SCORP_Mini2","SCORP_Mini3","SCORP_MiniP" ,"Vimble3"->{
                                    getString(R.string.inception)
                                }
                                else ->
                                    getString(R.string.three_axis_follow_r)
                            }
                        }
                        else -> {
                            ""
                        }
                    }
                    Logger.e("4545478879896", "isScreenOriatationPortrait =  ${getMMKV().decodeBool("mmkv_fy_camera_fragment_is_open")}")
                    /**
                     * 如果相机页面没有打开走这里
                     */
                   if ( !getMMKV().decodeBool("mmkv_fy_camera_fragment_is_open")){
                        // When the stored flag says the camera page is closed, a direction of 90
                        // is written back as 0, so the toast is drawn upright; the change persists
                        // until the orientation listener reports again.
                        if (larstViewDirection == 90) larstViewDirection = 0
                    }else{
                        if (larstViewDirection == 90) larstViewDirection = 90
                    }
                    Logger.e("4545478879896", "larstViewDirection =  $larstViewDirection")
                    // Besides skipping the first report, an empty label (e.g. mode 4 on an
                    // unlisted model) also suppresses the toast.
                    if (mode.isNotEmpty() && lastFollowMode != -1) { // 首次收到状态时不提示
                        if (state.followMode == 7){
                            when(device.properties.model){
                                "JZ_yuntai","VB4NBeta","VB4","VB5","VB4N","VB5SE","Vimble3"->{
                                    ToastRotateUtils.showToast(requireContext(),mode + "\n" + getString(R.string.tv_inception_mode_no_track),larstViewDirection,true)
                                }
                                else -> {
                                    ToastRotateUtils.showToast(requireContext(),mode,larstViewDirection,true)
                                }
                            }
                        }else{
                            ToastRotateUtils.showToast(requireContext(),mode,larstViewDirection,true)
                        }
                    }
                    // Updated even when no toast was shown, so every new mode is recorded and the
                    // next change compares against it.
                    lastFollowMode = state.followMode
                }
            }
            89 -> {
                val key = event.data as KeyFunction
                if (key.type == 12) {
                    if (cameraModule?.getCameraActivityClassName() != null && AppHolder.getInstance().getActivity(cameraModule!!.getCameraActivityClassName()) == null && key.value == 0) {
                    }
                }
            }
        }
    }

    /**
     * The presenter receives this fragment as its view.
     */
    override fun createPresenter(): GimbalMainContract.Presenter = GimbalMainPresenter(this)

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    override fun getViewBindingClass(): Class<FragmentGimbalMainBinding> = FragmentGimbalMainBinding::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The guard keeps a recreated view from registering the fragment twice, because
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Synchronous, so ScanPresenter is registered before onStart posts the first START_SCAN.
        childFragmentManager.beginTransaction().replace(R.id.scanContainer, scanFragment).replace(R.id.connectedContainer, connectedFragment).commitNow()
        binding.pullSwitchView.setOnScrollListener(object : PullSwitchView.OnScrollListener {
            override fun onScroll(offsetPersent: Float, offsetDistance: Int) {
                // The buttons fade over the first 18% of the pull; e.g. offset 0.09 gives 1 -
                // 0.09/0.18 = 0.5, and anything above 0.18 gives 0.
                val alpha = if (offsetPersent > 0.18) 0F else 1 - offsetPersent / 0.18F
                binding.btnScan.alpha = alpha
                binding.btnUseDevice.alpha = alpha
                // At zero alpha the buttons become GONE, so they can no longer be clicked while
                // invisible.
                if (alpha == 0F) {
                    binding.btnScan.visibility = View.GONE
                    binding.btnUseDevice.visibility = View.GONE
                } else {
                    binding.btnScan.visibility = View.VISIBLE
                    binding.btnUseDevice.visibility = View.VISIBLE
                }
                scanFragment.onScroll(offsetPersent, offsetDistance)
                connectedFragment.onScroll(offsetPersent, offsetDistance)
                // The warning is hidden during the drag and reappears only when the offset reaches
                // either end, 0 or 1.
                if (binding.tvWarn.visibility == View.VISIBLE) {
                    binding.tvWarn.visibility = View.INVISIBLE
                }
                if (offsetPersent <= 0F || offsetPersent >= 1F) {
                    binding.tvWarn.visibility = View.VISIBLE
                }
                // In landscape, margins go linearly from the connected value at offset 0 to the
                // normal value at offset 1; e.g. 1132 and 162 px at offset 0.5 give 1132 - 970 ×
                // 0.5 = 647 px.
                if (!Utils.isOrientationPortrait()) {
                    val lp1 = binding.tvTitle.layoutParams as RelativeLayout.LayoutParams
                    lp1.bottomMargin = (connectedTitleBottomMargin - (connectedTitleBottomMargin - normalTitleBottomMargin) * offsetPersent).toInt()
                    binding.tvTitle.layoutParams = lp1
                    val lp2 = binding.tvWarn.layoutParams as RelativeLayout.LayoutParams
                    lp2.bottomMargin = (connectedWarnBottomMargin - offsetPersent * (connectedWarnBottomMargin - normalWarnBottomMargin)).toInt()
                    binding.tvWarn.layoutParams = lp2
                }
            }
        })
        // 底部按钮区域背景
        val builder = GradientDrawableBuilder()
        builder.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
        builder.setNormalColors(intArrayOf(0xFF00AFEC.toInt(), 0xFF00D8F7.toInt()))
        builder.setPressedColors(intArrayOf(0xBB00AFEC.toInt(), 0xBB00D8F7.toInt()))
        builder.round(UiUtils.dp2pxF(16F))
        binding.btnUseDevice.background = builder.build()
        // The action for this button is left entirely to the presenter.
        binding.btnUseDevice.setOnClickListener { presenter.navigation() }
        binding.btnScan.setOnClickListener {
            showScanPage(true)
        }
        binding.ivCamera.setOnClickListener {
            jumpToCameraPage()
        }
        binding.ivUpgrade.setOnClickListener {
            startActivity(Intent(requireContext(), FirmwareUpdateEntranceActivity::class.java))
        }

        Logger.e("131541151231515488", " 9999999999999999999999999999999999999999999999999999   $orientationListener  ")
        // Created only once per fragment instance, so a recreated view reuses the same listener;
        // each reported orientation overwrites larstViewDirection.
        if (orientationListener == null) {
            val context = requireContext()
            orientationListener = object : OrientationListener(context) {
                override fun onOrientationChanged(orientation: Int) {
                    Logger.e("4545478879896", "orientation   =  $orientation")
                    larstViewDirection = orientation
                }
                private fun setRotation(rotation: Int) {
                    larstViewDirection = rotation
                    Logger.e("131541151231515488", "rotation   =  $rotation")
                }
            }
        }
    }
    fun isScreenOriatationPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Rotation angle passed to ToastRotateUtils; starts at 0, is written by the orientation
     * listener and may be reset to 0 in onResponse.
     */
    var larstViewDirection = 0

    private var orientationListener:OrientationListener? = null

    override fun canJump(): Boolean {
        return canJump
    }

    /**
     * Any other string posted on EventBus is ignored; canJump is false from a new-app-version
     * notice until the update is cancelled.
     */
    @Subscribe
    fun onEvent(action: String) {
        if (action == "com.telnevia.basic.ON_FIND_APP_NEW_VERSION") {
            canJump = false
        } else if (action == "com.telnevia.basic.ON_CANCEL_UPDATE_APP") {
            canJump = true
        }
    }

    override fun onFirmwareCheckResult(hasNew: Boolean) {
        Logger.e("升级调试"," 999  1    hasNew = $hasNew  ")
        // The selected state of the upgrade icon tracks hasNew, so a later false result clears it;
        // the toast appears only for true.
        binding.ivUpgrade.isSelected = hasNew
        if (hasNew) {
            ToastUtils.showShort(R.string.new_firmware_prompt)
        }
    }

    /**
     * 设置view和最顶部对齐
     */
    private fun setViewBelowStatusBar(view: View) {
        // Views whose layout params carry no margins are left unchanged; reassigning the params
        // makes the new top margin take effect.
        val lp = view.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.topMargin = UiUtils.getStatusBarHeight()
            view.layoutParams = lp
        }
    }

    override fun updateStateToConnected() {
        // The upgrade entry is hidden for the VB01 model and shown for every other connected
        // model, including when the device or its properties are null.
        if (presenter.device?.properties?.model == "VB01") {
            binding.ivUpgrade.visibility = View.GONE
        } else {
            binding.ivUpgrade.visibility = View.VISIBLE
        }
        binding.tvWarn.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_text_color))
        binding.tvWarn.setText(R.string.pull_to_discover_new_device)
    }

    override fun updateStateToNoDeviceFound() {
        binding.ivUpgrade.visibility = View.GONE
        binding.tvWarn.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))
        binding.tvWarn.setText(R.string.ensure_device_near_phone)
    }

    override fun updateStateToScanning() {
        binding.ivUpgrade.visibility = View.GONE
        binding.tvTitle.setText(R.string.discover_device)
        binding.tvWarn.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))
        // The scanning hint depends on whether the presenter is auto-connecting.
        binding.tvWarn.setText(if (presenter.isAutoConnect) R.string.move_phone_near_to_device else R.string.scanning_nearby)
    }

    override fun updateStateToSelectDevice() {
        binding.tvWarn.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_text_color))
        binding.tvWarn.setText(R.string.select_device_to_connect)
    }

    override fun isScanPageVisible(): Boolean {
        return scanFragment.isViewVisible
    }

    /**
     * Resolves the camera module by route on each call rather than using the injected
     * cameraModule. It opens the camera only if that activity is not already open. If OpenCV is
     * not yet loaded, it loads it first and navigates only when loading succeeds; a failed load
     * leaves the user on this page.
     */
    override fun jumpToCameraPage() {
        val module = ARouter.getInstance().build("/camera/module").navigation() as? ICameraModule
        if (module != null && AppHolder.getInstance().getActivity(module.getCameraActivityClassName()) == null) {
            if (module.isOpenCVLibLoaded()) {
                ARouter.getInstance().build("/camera/activity/camera").navigation()
            } else {
                module.loadOpenCVLib(requireActivity()) { success ->
                    if (success) {
                        ARouter.getInstance().build("/camera/activity/camera").navigation()
                    }
                }
            }
        }
    }

    override fun jumpToJoystickPage() {
        startActivity(Intent(activity, RemoteJoystickActivity::class.java))
    }

    override fun jumpToRemoteControlPage() {
        startActivity(Intent(activity, RemoteControlActivity::class.java))
    }

    override fun showScanPage(smoothScroll: Boolean) {
        binding.ivUpgrade.visibility = View.GONE
        // Unfolding reveals the scan page; during the scroll the listener above fades the buttons
        // and moves the landscape margins.
        binding.pullSwitchView.unfold(smoothScroll)
        binding.tvTitle.setText(R.string.discover_device)
    }

    override fun showConnectedPage(smoothScroll: Boolean, properties: BleProperties?) {
        binding.pullSwitchView.fold(smoothScroll)
        // A null properties argument leaves the title empty.
        binding.tvTitle.text = properties?.officialModel
    }

    override fun onStart() {
        isPageStop = false
        super.onStart()
        // Restores the connected model's name as the title on each start, which covers cases where
        // scan state replaced it while the page was stopped.
        if (presenter.device?.isConnected == true) {
            binding.tvTitle.text = presenter.device?.properties?.officialModel
        }
    }

    override fun onStop() {
        isPageStop = true
        super.onStop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Passes the parent's hidden change down to both children.
        scanFragment.onHiddenChanged(hidden)
        connectedFragment.onHiddenChanged(hidden)
    }

    override fun isPageVisible(): Boolean {
        return !isHidden
    }

    /**
     * Portrait stacks the title and warning centred under the status bar, with the camera icon at
     * the end. Landscape pins both texts to the bottom start with 32dp inset and places the
     * upgrade icon after the camera icon. The bottom margins match whatever the pull switch
     * currently shows, so both paths must agree with the scroll interpolation.
     */
    override fun relayoutViews() {
        val ivUpgrade = binding.ivUpgrade.layoutParams as RelativeLayout.LayoutParams
        val tvTitle = binding.tvTitle.layoutParams as RelativeLayout.LayoutParams
        val ivCamera = binding.ivCamera.layoutParams as RelativeLayout.LayoutParams
        val btnUseDevice = binding.btnUseDevice.layoutParams as RelativeLayout.LayoutParams
        val btnScan = binding.btnScan.layoutParams as RelativeLayout.LayoutParams
        val tvWarn = binding.tvWarn.layoutParams as RelativeLayout.LayoutParams
        setViewBelowStatusBar(binding.ivUpgrade)
        setViewBelowStatusBar(binding.ivCamera)
        if (Utils.isOrientationPortrait()) {
            setViewBelowStatusBar(binding.tvTitle)
            tvTitle.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            tvTitle.addRule(RelativeLayout.CENTER_HORIZONTAL)
            tvTitle.marginStart = 0
            tvTitle.bottomMargin = 0
            tvWarn.addRule(RelativeLayout.CENTER_HORIZONTAL)
            tvWarn.addRule(RelativeLayout.BELOW, binding.tvTitle.id)
            tvWarn.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            tvWarn.marginStart = 0
            tvWarn.bottomMargin = 0
            ivCamera.addRule(RelativeLayout.ALIGN_PARENT_END)
            ivUpgrade.removeRule(RelativeLayout.END_OF)
            ivUpgrade.marginStart = UiUtils.dp2px(12F)
            val margin = UiUtils.dp2px(14F)
            btnUseDevice.marginEnd = margin
            btnUseDevice.marginStart = margin
            btnScan.marginEnd = margin
            btnScan.marginStart = margin
        } else {
            tvTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            tvTitle.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            tvTitle.topMargin = 0
            tvTitle.marginStart = UiUtils.dp2px(32F)
            tvWarn.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            tvWarn.removeRule(RelativeLayout.BELOW)
            tvWarn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            tvWarn.marginStart = UiUtils.dp2px(32F)
            // When unfolded, the margins equal the offset-1 end of the scroll interpolation; when
            // folded, they equal the offset-0 end.
            if (binding.pullSwitchView.isUnfolded) {
                tvTitle.bottomMargin = normalTitleBottomMargin
                tvWarn.bottomMargin = normalWarnBottomMargin
            } else {
                tvTitle.bottomMargin = connectedTitleBottomMargin
                tvWarn.bottomMargin = connectedWarnBottomMargin
                // The folded landscape buttons are confined to the left half; e.g. width 2400 px
                // gives a 1200 px end margin.
                val margin = UiUtils.getDisplayScreenWidth() / 2
                val padding = UiUtils.dp2px(20F)
                btnUseDevice.marginEnd = margin
                btnUseDevice.marginStart = padding
                btnScan.marginEnd = margin
                btnScan.marginStart = padding
            }
            ivCamera.removeRule(RelativeLayout.ALIGN_PARENT_END)
            ivCamera.marginStart = UiUtils.dp2px(17F)
            ivUpgrade.addRule(RelativeLayout.END_OF, binding.ivCamera.id)
            ivUpgrade.marginStart = UiUtils.dp2px(18F)
        }
        binding.tvTitle.layoutParams = tvTitle
        binding.tvWarn.layoutParams = tvWarn
        binding.btnUseDevice.layoutParams = btnUseDevice
        binding.btnScan.layoutParams = btnScan
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the layout on rotation, since this fragment handles configuration changes
        // itself.
        relayoutViews()
    }
}
