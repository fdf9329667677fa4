/*
 * Runs the remote joystick screen for a gimbal. It paints the backgrounds, wires each button to
 * the presenter, and turns joystick and roll-slider input into presenter.move calls scaled by the
 * size of the control that moved. The presenter reports back through the view-contract callbacks
 * for connection, battery, follow mode and camera mode, and the fragment updates visibility,
 * images and selection to match. EventBus string actions mark new firmware or refresh the
 * follow-mode buttons. Layout constraints are rebuilt in code for portrait or landscape, both on
 * creation and on every configuration change. The fields radius, degree and isRollControl keep the
 * last input so moveJoystick can resend it for whichever control moved last.
 */
package com.telnevia.gimbal.ui.fragment

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.mvp.BaseMvpFragment
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.util.Utils
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.JoystickControlContract
import com.telnevia.gimbal.databinding.FragmentRemoteJoystickBinding
import com.telnevia.gimbal.model.entity.GimbalSettingFuncProperty
import com.telnevia.gimbal.presenter.JoystickControlPresenter
import com.telnevia.gimbal.ui.activity.FirmwareUpdateEntranceActivity
import com.telnevia.gimbal.ui.activity.GimbalAdvanceSettingsActivity
import com.telnevia.gimbal.ui.activity.SomatosensoryActivity
import com.telnevia.gimbal.ui.dialog.ConfigureNetworkDialog
import com.telnevia.gimbal.ui.dialog.TimelapsePathDialog
import com.telnevia.gimbal.widget.JoystickSurfaceView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the MVP view for JoystickControlPresenter and as the JoystickSurfaceView callback, so
 * joystick touches arrive here directly and are passed on through moveJoystick.
 */
class RemoteJoystickFragment:
    BaseMvpFragment<JoystickControlContract.View, JoystickControlContract.Presenter, FragmentRemoteJoystickBinding>(),
    JoystickControlContract.View, JoystickSurfaceView.JoystickCallback {
    /**
     * A new dialog replaces this one on each camera tap, so only the last one shown gets
     * configuration changes forwarded to it.
     */
    private var configNetDialog: ConfigureNetworkDialog? = null
    /**
     * Set true by a roll-slider move and false when the joystick starts a move. It tells
     * moveJoystick which control's size to send and which mode flag the presenter gets.
     */
    private var isRollControl = false
    /**
     * Holds the joystick radius, or the signed slider offset while roll control is active. It is 0
     * at centre.
     */
    private var radius = 0
    /**
     * Changed only by joystick callbacks. A slider move therefore resends the last joystick angle
     * along with the new offset.
     */
    private var degree = 0
    /**
     * Assigned only in initFollowModeViews, and only when a device exists. changeModeUi must not
     * run before that assignment.
     */
    private lateinit var modeViewArr: Array<ImageView>
    /**
     * Built in onViewCreated. Until then, showLoading and hideLoading do nothing.
     */
    private var loadDialog: LoadDialog? = null

    /**
     * Created on the first time-lapse-path tap and then reused, so a later tap can ask whether a
     * path is still running. It is destroyed in onDestroy.
     */
    private var timelapsePathDialog: TimelapsePathDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so no further actions reach onGimbalEvent after
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this)
        timelapsePathDialog?.destroy()
        super.onDestroy()
    }

    override fun createPresenter(): JoystickControlContract.Presenter {
        return JoystickControlPresenter(this)
    }

    /**
     * handleEvents and initFollowModeViews each return early when presenter.device is null at this
     * point, which leaves the buttons without listeners. updateView runs only if initialize
     * returns true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadDialog = LoadDialog(requireActivity())
        // Five stops, from black to mid grey, laid top to bottom as the root's linear gradient.
        val colors:IntArray = intArrayOf(Color.parseColor("#000000"),
            Color.parseColor("#0C0C0C"),
            Color.parseColor("#4C4C4C"),
            Color.parseColor("#575757"),
            Color.parseColor("#808080"))
        val gradientDrawable = GradientDrawable()
        gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        gradientDrawable.colors = colors
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        binding.root.background = gradientDrawable
        // A translucent white fill (alpha 0x1A of 0xFF) with 14dp corners, used for both the
        // gimbal card and the camera card.
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(0x1AFFFFFF)
        builder.round(UiUtils.dp2pxF(14f))


        binding.layoutConnectedGimbal.background = builder.build()
        binding.layoutConnectedCamera.background = builder.build()
        // Camera mode stays dimmed and disabled until onCameraModeChange reports mode 1, 2 or 3.
        setCameraModeEnabled(false)
        initFollowModeViews()
        handleEvents()
        adjustLayoutParams()
        if (presenter.initialize(requireActivity())) {
            updateView()
        }

        // This check runs after updateView, so for SCORP_Mini these GONE settings override any
        // visibility updateView chose. The match is on the exact model string.
        val model = presenter.device?.properties?.model
        Logger.e("185115611161321613123","  model = $model  ")
        //SCORP_Mini 不显示这些按键
        if ("SCORP_Mini" == model){

            binding.ivHelp.visibility = View.GONE
            binding.ivSetting.visibility = View.GONE
            binding.ivTimelapsePath.visibility = View.GONE
            binding.ivStopBodilySensation.visibility = View.GONE

        }
    }

    /**
     * Without a device, every listener is left unset and the battery query is skipped as well.
     */
    private fun handleEvents() {
        // The captured device is reused later by the help button, so help passes the model values
        // read at this point.
        val device = presenter.device ?: return
        binding.joyView.setCallback(this)
        binding.ivReset.setOnClickListener {
            presenter.resetPosition()
        }
        binding.ivTimelapsePath.setOnClickListener {
            if (timelapsePathDialog == null) {
                timelapsePathDialog = TimelapsePathDialog(requireActivity())
            }
            // If a path is already running, the user must confirm before the same dialog is shown
            // again.
            if (timelapsePathDialog!!.isRunning()) {
                DefaultAlertDialog(requireActivity())
                    .setMessage(R.string.msg_auto_rotation_running)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok) { timelapsePathDialog!!.show() }.show()
            } else {
                timelapsePathDialog!!.show()
            }
        }
        // The logo acts as a back button and closes the host activity.
        binding.ivLogo.setOnClickListener {
            activity?.finish()
        }
        binding.ivHelp.setOnClickListener {
            // Opens the tutorial route by path string and passes both model names as string
            // extras.
            ARouter.getInstance()
                .build("/app/activity/tutorial")
                .withString("model", device.properties.model)
                .withString("officialModel", device.properties.officialModel)
                .navigation()
        }

        binding.ivUpgrade.setOnClickListener {
            startActivity(Intent(context, FirmwareUpdateEntranceActivity::class.java))
        }
        binding.ivCameraMode.setOnClickListener {
            presenter.switchCameraMode()
        }

        binding.ivSetting.setOnClickListener {
            // Settings opens only while connected. The property hides the joystick entry and
            // follow mode, and for PocketV it also hides restore-defaults.
            if (presenter.isConnected) {
                val intent = Intent(activity, GimbalAdvanceSettingsActivity::class.java)
                val property = GimbalSettingFuncProperty()
                property.showEnterJoystick = false
                property.showFollowMode = false
                val model = presenter.device?.properties?.model
                if("PocketV" ==  model){
                    property.showRestoreDefaultSettings = false
                }
                intent.putExtra("property", property)
                startActivity(intent)
            } else {
                BaseActivity.showMsgDialog(requireActivity(), R.string.please_connect_gimbal, android.R.string.ok, null)
            }
        }

        // The sign of the slider offset depends on the model: the G6 family keeps it and all other
        // models negate it. For example, an offset of 40 becomes radius 40 on iG6 and -40 on VB4.
        // Setting isRollControl makes moveJoystick use the slider width.
        binding.slideView.setOnScrollChangedListener {
            when(presenter.device?.properties?.model){

                "G6",
                "iG6",
                "G6 Plus",
                "iG6 Plus",
                -> {
                    radius = it
                }
                else ->{
                    radius = -it
                }
            }
            isRollControl = true
            moveJoystick()
        }
        binding.connectCameraView.setOnClickListener {
            // Checks run in order: if the keyboard firmware type has not been read, a retry dialog
            // appears first, then the connection is checked, and only then is the camera dialog
            // shown.
            if (!presenter.isKeyboardFirmwareTypeGet()) {
                showGetKeyboardFirmwareTypeFail()
            } else if (presenter.isConnected) {
                showSelectCameraDialog()
            } else {
                BaseActivity.showMsgDialog(requireActivity(), R.string.please_connect_gimbal, android.R.string.ok, null)
            }
        }
        binding.ivStartBodilySensation.setOnClickListener {
            startActivity(Intent(requireActivity(), SomatosensoryActivity::class.java))
        }
        binding.ivStopBodilySensation.setOnClickListener {
        }
        // The answer comes back through onGimbalBatLevel.
        presenter.getGimbalBatLevel()
    }



    override fun onFollowModeChange(mode: Int) {
        changeModeUi(mode)
    }



    /**
     * A level of -1 hides the icon. A max of 4 or 5 picks the matching battery drawable, and any
     * other max keeps the current image. The level is then applied as the drawable level, for
     * example level 3 of max 5.
     */
    override fun onGimbalBatLevel(max:Int,level: Int) {
        if(level == -1 ) {
            binding.ivPower.visibility = View.GONE
        }else{
            binding.ivPower.visibility = View.VISIBLE

            when(max){
                4->{
                    binding.ivPower.setImageResource(R.drawable.gimbal_electricity4)
                }
                5->{
                    binding.ivPower.setImageResource(R.drawable.gimbal_electricity5)
                }
            }
            binding.ivPower.setImageLevel(level)

        }
    }

    /**
     * The camera card, plus a keyboard firmware read posted 300ms later on layoutRoll, appear only
     * when camera connection is supported. Settings is GONE for SCORP_Mini; otherwise it is
     * visible or INVISIBLE depending on advanced-setting support.
     */
    override fun onGimbalConnected() {
        //联机
        binding.layoutConnectedGimbal.visibility = View.VISIBLE
        if (presenter.isCameraConnectionSupported()) {
            binding.layoutConnectedCamera.visibility = View.VISIBLE
            binding.layoutRoll.postDelayed({
                                               presenter.getKeyboardFirmwareType()
                                           }, 300)
        }
        binding.ivSetting.visibility = if ("SCORP_Mini" == presenter.device?.properties?.model) View.GONE else if(presenter.isAdvanceSettingSupported()) View.VISIBLE else View.INVISIBLE
        binding.ivUpgrade.visibility = View.VISIBLE
        // The upgrade button is selected when new firmware is already known. onGimbalEvent can
        // also set it later.
        binding.ivUpgrade.isSelected = GimbalModule.instance.firmwareVersions.hasNew()
    }

    /**
     * INVISIBLE keeps the space of the hidden cards. The camera reset that follows also disables
     * the camera mode button.
     */
    override fun onGimbalDisconnected() {
        //断开连接
        binding.layoutConnectedGimbal.visibility = View.INVISIBLE
        binding.layoutConnectedCamera.visibility = View.INVISIBLE
        binding.ivUpgrade.visibility = View.INVISIBLE
        onCameraConnectionStateChange(false)
    }
    /**
     * The connected state shows the presenter's camera type name. The disconnected state restores
     * the default label and disables camera mode.
     */
    override fun onCameraConnectionStateChange(connected: Boolean) {
        if (connected) {
            binding.ivCameraState.setImageResource(R.drawable.ic_camera_connected)
            binding.tvCameraName.text = presenter.getConnectedCameraTypeName()
        } else {
            binding.ivCameraState.setImageResource(R.drawable.ic_camera_disconnected)
            binding.tvCameraName.setText(R.string.connect_camera)
            setCameraModeEnabled(false)
        }
    }
    /**
     * Disabling also resets the icon to photo mode and dims it to 30% alpha. Enabling leaves the
     * icon for the caller to set.
     */
    private fun setCameraModeEnabled(enabled: Boolean) {
        if (enabled) {
            binding.ivCameraMode.isEnabled = true
            binding.ivCameraMode.alpha = 1f
        } else {
            binding.ivCameraMode.isEnabled = false
            binding.ivCameraMode.setImageResource(R.drawable.ic_photo_mode)
            binding.ivCameraMode.alpha = 0.3f
        }
    }

    /**
     * The button is enabled first and then given an icon for mode 1, 2 or 3. Any other value, such
     * as 0, disables it again, leaving the dimmed photo icon.
     */
    override fun onCameraModeChange(mode: Int) {
        setCameraModeEnabled(true)
        when (mode) {
            1 -> binding.ivCameraMode.setImageResource(R.drawable.ic_photo_mode)
            2 -> binding.ivCameraMode.setImageResource(R.drawable.ic_video_mode)
            3 -> binding.ivCameraMode.setImageResource(R.drawable.ic_delay_mode)
            else -> setCameraModeEnabled(false)
        }
        binding.tvCameraName.text = presenter.getConnectedCameraTypeName()
    }

    /**
     * Nothing is shown when the fragment is detached. The dialog cannot be cancelled by back or an
     * outside touch, and OK asks the presenter to read the firmware type again.
     */
    override fun showGetKeyboardFirmwareTypeFail() {
        if (activity != null) {
            DefaultAlertDialog(requireActivity())
                .setMessage(R.string.read_parameters_fail)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { presenter.getKeyboardFirmwareType() }
                .setCancelable(false).show()
        }
    }

    override fun exit() {
        activity?.finish()
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    /**
     * Touching the joystick takes control back from the roll slider, so later moves use the
     * joystick's radius.
     */
    override fun onJoystickStartMove() {
        isRollControl = false
    }

    /**
     * Stores the joystick's direction and distance, then sends them at once.
     */
    override fun onJoystickDirectionChange(degree: Int, radius: Int) {
        this.radius = radius
        this.degree = degree
        moveJoystick()
    }

    /**
     * Returning to centre sends a zero radius and zero degree through the same path.
     */
    override fun onJoystickBackToCenter() {
        degree = 0
        radius = 0
        moveJoystick()
    }

    /**
     * The lock button's tag is the follow-mode code it sends: 7 for the first model group (with
     * its own image and 10dp vertical padding), 4 for the second group, and 0 otherwise. The other
     * three buttons are fixed at 1, 2 and 3. changeModeUi and updateFollowModeViews rely on the
     * same codes, so the three must stay in agreement.
     */
    private fun initFollowModeViews() {
        val device = presenter.device ?: return
        when (device.properties.model) {
            "VB5",
            "PocketVB2", "VB4NBeta", "VB4",
            "X10", "VB4N", "VB5SE",
            "PocketV2",
            "Vimble3" -> {

                binding.ivLock.setPadding(0, UiUtils.dp2px(10f), 0, UiUtils.dp2px(10f))
                binding.ivLock.setImageResource(R.drawable.dream_space_mode_bg)
                modeViewArr = arrayOf(binding.ivLock, binding.ivCourse, binding.ivCoursePitch, binding.ivThreeAxisFollow)
                binding.ivLock.tag = 7
            }

            "SCORP_M3P",
            "SCORP_M2P",
            "JZ_VBPRO",
            "SCORP_Mini2",
            "SCORP_Mini3",
            "SCORP_MiniP",
            -> {

                binding.ivLock.setPadding(0, UiUtils.dp2px(10f), 0, UiUtils.dp2px(10f))
                binding.ivLock.setImageResource(R.drawable.flash_follow_mode_bg)
                modeViewArr = arrayOf(binding.ivLock, binding.ivCourse, binding.ivCoursePitch, binding.ivThreeAxisFollow)
                binding.ivLock.tag = 4
            }

            else -> {

                modeViewArr = arrayOf(binding.ivLock, binding.ivCourse, binding.ivCoursePitch, binding.ivThreeAxisFollow)
                binding.ivLock.tag = 0

            }
        }
        binding.ivCourse.tag = 1
        binding.ivCoursePitch.tag = 2
        binding.ivThreeAxisFollow.tag = 3
        for (i in modeViewArr.indices) {
            // The click casts view.tag to Int, so every tag set above must stay an Int.
            modeViewArr[i].setOnClickListener(View.OnClickListener { view -> Logger.e("4545478879896","8888888888888888888888888   ${view.tag}"); presenter.setFollowMode(view.tag as Int) })
        }
    }

    /**
     * Sends nothing while the active control's extent is 0, as it is before layout. The extent
     * goes to the presenter with the radius; for example, slider width 600 and radius -150 are
     * sent as a roll move.
     */
    private fun moveJoystick() {
        if (isRollControl) {
            if (binding.slideView.width != 0) {
                presenter.move(isRollControl, degree, radius, binding.slideView.width)
            }
        } else {
            if (binding.joyView.getTotalRadius() != 0) {
                presenter.move(isRollControl, degree, radius, binding.joyView.getTotalRadius())
            }
        }
    }

    private fun showSelectCameraDialog() {
        // Asks for the keyboard firmware version, then shows a fresh network dialog. The field is
        // overwritten, so only this one gets later configuration changes.
        presenter.getKeyboardFirmwareVersion()
        configNetDialog = ConfigureNetworkDialog(requireActivity())
        configNetDialog!!.show()
    }

    /**
     * Selects the button whose tag equals mode and clears the rest. For example, mode 4 selects
     * the lock button on SCORP_M2P. Buttons for other models' lock codes stay cleared.
     */
    private fun changeModeUi(mode: Int) {
        for (i in modeViewArr.indices) {
            modeViewArr[i].isSelected = (modeViewArr[i].tag == mode)
        }
    }

    /**
     * Rebuilds the constraints for the new orientation, then forwards the change to any dialogs
     * that exist.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustLayoutParams()
        configNetDialog?.onHostConfigurationChanged(newConfig)
        timelapsePathDialog?.onHostConfigurationChanged(newConfig)
    }

    /**
     * Unsupported camera connection or roll control becomes INVISIBLE and keeps its space, while
     * an unsupported time-lapse path becomes GONE.
     */
    private fun updateView() {
        val device = presenter.device ?: return
        binding.tvGimbalName.text = device.getName()
        binding.ivTimelapsePath.visibility =
            if (presenter.isTimelapsePathSupported()) View.VISIBLE else View.GONE
        if (presenter.isCameraConnectionSupported()) {
            binding.layoutConnectedCamera.visibility = View.VISIBLE
            // The same 300ms delayed firmware-type read as on connection, posted on layoutRoll.
            binding.layoutRoll.postDelayed({ presenter.getKeyboardFirmwareType() }, 300)
        } else {
            binding.layoutConnectedCamera.visibility = View.INVISIBLE
        }
        Logger.e("45515411631631522"," presenter.isRollControlSupported() = ${presenter.isRollControlSupported()}")
        binding.layoutRoll.visibility = if (presenter.isRollControlSupported()) View.VISIBLE else View.INVISIBLE
        binding.ivSetting.visibility =
            if (!presenter.isAdvanceSettingSupported()) View.INVISIBLE else View.VISIBLE
        binding.ivUpgrade.isSelected = GimbalModule.instance.firmwareVersions.hasNew()
    }

    /**
     * All four buttons are hidden first, so only the modes in the current supported list remain. A
     * null list leaves them all hidden.
     */
    override fun updateFollowModeViews() {
        binding.ivLock.visibility = View.GONE
        binding.ivCourse.visibility = View.GONE
        binding.ivCoursePitch.visibility = View.GONE
        binding.ivThreeAxisFollow.visibility = View.GONE
        for (num in presenter.getSupportedModes() ?: emptyList()) {
            val mode = num.toInt()
            when (mode) {
                0,
                4,
                7,
                -> {

                    // The lock button stands for mode 7 or mode 4 on the listed models and mode 0
                    // on others. With no device, any of these codes shows it.
                    val device = presenter.device
                    if (device == null) {
                        binding.ivLock.visibility = View.VISIBLE
                    } else {
                        // Even when a model's lock code appears in the list, the other two codes
                        // are ignored; for example, a VB4 reporting 0 keeps the lock button
                        // hidden.
                        when (device.properties.model){
                            "VB5",
                            "PocketVB2", "VB4NBeta", "VB4",
                            "X10", "VB4N", "VB5SE",
                            "PocketV2",
                            "Vimble3"->{
                                if(7 == mode){
                                    binding.ivLock.visibility = View.VISIBLE
                                }
                            }
                            "SCORP_M3P",
                            "SCORP_M2P",
                            "JZ_VBPRO",
                            "SCORP_Mini2",
                            "SCORP_Mini3",
                            "SCORP_MiniP"->{
                                if(4 == mode){
                                    binding.ivLock.visibility = View.VISIBLE
                                }
                            }
                            else->{
                                if(0 == mode){
                                    binding.ivLock.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                }
                // Codes 1 to 3 map to the same buttons on every model.
                1 -> binding.ivCourse.visibility = View.VISIBLE
                2 -> binding.ivCoursePitch.visibility = View.VISIBLE
                3 -> binding.ivThreeAxisFollow.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Delivered on the main thread, so the binding is touched only on the UI thread. Unknown
     * actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGimbalEvent(action: String) {
        when (action) {
            "com.telnevia.gimbal.HAS_NEW_FIRMWARE" -> binding.ivUpgrade.isSelected = true
            "com.telnevia.gimbal.DEFAULT_MODE_POWER_ON_CHANGE" -> updateFollowModeViews()
            else -> {
            }
        }
    }

    /**
     * 调整摇杆页面的布局参数
     */
    private fun adjustLayoutParams() {
        // Portrait stacks the controls over the visible joystick background. Follow mode spans the
        // bottom, the 220dp joystick sits 30dp above it, reset and time-lapse flank the joystick,
        // roll sits above the background, and the cards sit under the logo.
        if (Utils.isOrientationPortrait()) {
            binding.joyBgView.visibility = View.VISIBLE
            // 跟随模式
            var layoutParams = ConstraintLayout.LayoutParams(0, UiUtils.dp2px(44f))
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.setMargins(UiUtils.dp2px(18f), 0, UiUtils.dp2px(18f), UiUtils.dp2px(18f))
            binding.layoutFollowMode.layoutParams = layoutParams
            // 摇杆
            layoutParams = ConstraintLayout.LayoutParams(UiUtils.dp2px(220f), UiUtils.dp2px(220f))
            layoutParams.bottomToTop = R.id.layoutFollowMode
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomMargin = UiUtils.dp2px(30f)
            binding.layoutJoy.layoutParams = layoutParams
            // 复位按钮
            layoutParams = ConstraintLayout.LayoutParams(UiUtils.dp2px(44f), UiUtils.dp2px(44f))
            layoutParams.startToEnd = R.id.layoutJoy
            layoutParams.topToTop = R.id.layoutJoy
            layoutParams.topMargin = UiUtils.dp2px(10f)
            binding.ivReset.layoutParams = layoutParams
            // 延时轨迹按钮
            layoutParams = ConstraintLayout.LayoutParams(UiUtils.dp2px(44f), UiUtils.dp2px(44f))
            layoutParams.endToStart = R.id.layoutJoy
            layoutParams.topToTop = R.id.layoutJoy
            layoutParams.topMargin = UiUtils.dp2px(10f)
            binding.ivTimelapsePath.layoutParams = layoutParams
            // roll控制区域
            layoutParams = ConstraintLayout.LayoutParams(0, UiUtils.dp2px(46f))
            layoutParams.bottomMargin = UiUtils.dp2px(24f)
            layoutParams.bottomToTop = R.id.joyBgView
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            binding.layoutRoll.layoutParams = layoutParams
            // A translucent black strip behind the roll slider in portrait. Landscape clears it to
            // transparent.
            binding.layoutRoll.setBackgroundColor(Color.parseColor("#4c000000"))
            // 已连接的云台
            layoutParams = ConstraintLayout.LayoutParams(0, UiUtils.dp2px(44f))
            layoutParams.topToBottom = R.id.ivLogo
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.setMargins(UiUtils.dp2px(12f), UiUtils.dp2px(14f), UiUtils.dp2px(12f), 0)
            binding.layoutConnectedGimbal.layoutParams = layoutParams
            // 已连接的相机
            layoutParams = ConstraintLayout.LayoutParams(0, UiUtils.dp2px(44f))
            layoutParams.topToBottom = R.id.layoutConnectedGimbal
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.setMargins(UiUtils.dp2px(12f), UiUtils.dp2px(14f), UiUtils.dp2px(12f), 0)
            binding.layoutConnectedCamera.layoutParams = layoutParams
        } else {
            binding.joyBgView.visibility = View.INVISIBLE
            // Landscape uses a left column sized at 55% of the screen width. For example, 2000px
            // gives 1100, so follow mode is 1100 minus 10dp wide and the cards are 1100 minus 14dp
            // wide.
            val width = (UiUtils.getDisplayScreenWidth() * 0.55).toInt()

            // 跟随模式
            var layoutParams = ConstraintLayout.LayoutParams(width - UiUtils.dp2px(10f), UiUtils.dp2px(44f))
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.setMargins(UiUtils.dp2px(10f), 0, 0, UiUtils.dp2px(12f))
            binding.layoutFollowMode.layoutParams = layoutParams

            // 已连接的云台
            layoutParams = ConstraintLayout.LayoutParams(width - UiUtils.dp2px(14f), UiUtils.dp2px(44f))
            layoutParams.topToBottom = R.id.ivLogo
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.setMargins(UiUtils.dp2px(14f), UiUtils.dp2px(14f), 0, 0)
            binding.layoutConnectedGimbal.layoutParams = layoutParams
            // 已连接的相机
            layoutParams = ConstraintLayout.LayoutParams(width - UiUtils.dp2px(14f), UiUtils.dp2px(44f))
            layoutParams.topToBottom = R.id.layoutConnectedGimbal
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.setMargins(UiUtils.dp2px(14f), UiUtils.dp2px(14f), 0, 0)
            binding.layoutConnectedCamera.layoutParams = layoutParams
            // roll控制区域
            layoutParams = ConstraintLayout.LayoutParams(width, UiUtils.dp2px(46f))
            layoutParams.bottomMargin = UiUtils.dp2px(56f)
            // Roll sits 56dp above follow mode in the left column, while the joystick is anchored
            // to the bottom-right corner.
            layoutParams.bottomToTop = R.id.layoutFollowMode
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            binding.layoutRoll.layoutParams = layoutParams
            binding.layoutRoll.setBackgroundColor(Color.TRANSPARENT)
            // 复位按钮
            layoutParams = ConstraintLayout.LayoutParams(UiUtils.dp2px(44f), UiUtils.dp2px(44f))
            layoutParams.bottomToBottom = R.id.layoutFollowMode
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.marginEnd = UiUtils.dp2px(10f)
            binding.ivReset.layoutParams = layoutParams
            // 延时轨迹按钮
            layoutParams = ConstraintLayout.LayoutParams(UiUtils.dp2px(44f), UiUtils.dp2px(44f))
            layoutParams.bottomToBottom = R.id.layoutFollowMode
            // The time-lapse button lines up with the joystick's start edge and follow mode's
            // bottom edge.
            layoutParams.startToStart = R.id.layoutJoy
            binding.ivTimelapsePath.layoutParams = layoutParams
            // 摇杆
            layoutParams = ConstraintLayout.LayoutParams(UiUtils.dp2px(220f), UiUtils.dp2px(220f))
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomMargin = UiUtils.dp2px(54f)
            layoutParams.marginEnd = UiUtils.dp2px(30f)
            binding.layoutJoy.layoutParams = layoutParams
        }
    }

    /**
     * Maps a speed to a step value: 2.5 gives 5, 4 gives 10, 6 gives 15 and 8 gives 20. Zero,
     * negative values and anything above 9 give 30.
     */
    private fun getJoystickSpeed(speed: Float): Int {
        return if (speed > 0 && speed <= 3) {
            5
        } else if (speed > 3 && speed < 5) {
            10
        } else if (speed > 5 && speed < 7) {
            15
        } else if (speed > 7 && speed < 9) {
            20
        } else {
            30
        }
    }

    override fun getViewBindingClass(): Class<FragmentRemoteJoystickBinding> {
        return FragmentRemoteJoystickBinding::class.java
    }
}
