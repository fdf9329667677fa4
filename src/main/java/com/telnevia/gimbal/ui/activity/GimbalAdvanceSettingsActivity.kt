/*
 * Builds the gimbal advanced-settings screen: a list of entries filtered by flags from the
 * launching intent, by presenter support checks and by device model, plus switches for auto-centre
 * and AI power saving. Clicking a row first checks the connection through the presenter, then
 * goActivity maps the row's text and value to a sub-screen or starts gyro calibration in a loading
 * dialog. The switches send set requests through the Gimbal requester. An observer registered in
 * onCreate and removed in onDestroy receives responses on the main thread and updates the
 * switches. property must be read before initViews, because row building, visibility and click
 * wiring all depend on it.
 */
package com.telnevia.gimbal.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.GimbalAdvanceSettingsContract
import com.telnevia.gimbal.databinding.AcGimbalAdvanceSettingsBinding
import com.telnevia.gimbal.model.advancesettings.GyroCalibrationHandler
import com.telnevia.gimbal.model.entity.GimbalSettingFuncProperty
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.presenter.advancesettings.GimbalAdvanceSettingsPresenter
import com.telnevia.gimbal.ui.activity.advancesettings.AutoRotationActivity
import com.telnevia.gimbal.ui.activity.advancesettings.AutoRotationAkActivity
import com.telnevia.gimbal.ui.activity.advancesettings.DefaultModePowerOnActivity
import com.telnevia.gimbal.ui.activity.advancesettings.FollowModeActivity
import com.telnevia.gimbal.ui.activity.advancesettings.FollowSettingsActivity
import com.telnevia.gimbal.ui.activity.advancesettings.GimbalModePowerOnActivity
import com.telnevia.gimbal.ui.activity.advancesettings.JoystickSettingsActivity
import com.telnevia.gimbal.ui.activity.advancesettings.ModeKeyConfigActivity
import com.telnevia.gimbal.ui.activity.advancesettings.MotorStrengthActivity
import com.telnevia.gimbal.ui.activity.advancesettings.SceneSettingsActivity
import com.telnevia.gimbal.ui.activity.advancesettings.dialfun.DialFunctionActivity
import com.telnevia.gimbal.ui.activity.advancesettings.markab.MarkABCActivity
import com.telnevia.gimbal.ui.activity.advancesettings.mkey.MKeySettingsActivity
import com.telnevia.gimbal.ui.activity.advancesettings.trigger.TriggerKey2LongPressActivity
import com.telnevia.gimbal.ui.activity.advancesettings.trigger.TriggerKey2SingleClickActivity
import com.telnevia.gimbal.ui.activity.advancesettings.trigger.TriggerKeyConfigActivity
import com.telnevia.gimbal.ui.activity.advancesettings.trigger.TriggerKeyLongPressActivity
import com.telnevia.gimbal.ui.activity.advancesettings.trigger.TriggerKeySingleClickActivity
import com.telnevia.gimbal.ui.adapter.GimbalAdvancedSettingsAdapter
import com.telnevia.gimbal.ui.dialog.RestoreDeviceDefaultDialog
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Acts as the contract's View for the presenter it creates; the presenter supplies the device, the
 * connection state and the isXxxSupported checks used to build rows.
 */
class GimbalAdvanceSettingsActivity : TitleBarInitMvpActivity<GimbalAdvanceSettingsContract.View, GimbalAdvanceSettingsContract.Presenter, AcGimbalAdvanceSettingsBinding>(),
    GimbalAdvanceSettingsContract.View {
    /**
     * Rows of the settings list in display order. The adapter gets this same list and click
     * positions index into it, so it is filled once, in addItem, before the adapter and the list
     * height are set up.
     */
    private val data = arrayListOf<IntText>()
    /**
     * Per-screen visibility flags; stays the default instance when the intent carries no
     * "property" extra.
     */
    private var property = GimbalSettingFuncProperty()
    private lateinit var gyroCalibrationHandler: GyroCalibrationHandler
    /**
     * Receives gimbal responses on the main thread. Only responses with respType 2 are handled,
     * and the matched ids are the ones used by the auto-centre and AI-power helpers below.
     */
    private val eventObserver = object : GimbalEventObserver {
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onResponse(event: ResponseEvent) {
            super.onResponse(event)
            if (event.respType == 2) {
                when (event.requestId) {
                    // 自动居中
                    145 -> {
                        val data = event.data as Int
                        Logger.e("6546748415814", "data  = " + data)
                        // Any positive value checks the switch, e.g. 1 turns it on and 0 turns it
                        // off. Changing isChecked here fires the listener from initViews, which
                        // sends the same value back as a set request; when the switch already
                        // matches, CompoundButton does not call the listener.
                        binding.swAutoCenter.isChecked = data > 0
                    }

                    // AI节能
                    143 -> {
                        val data = event.data as Int
                        binding.swAIPower.isChecked = data > 0
                    }
                    128 ->{
                        // Only subId 46 of id 128 is handled, and it drives the same auto-centre
                        // switch as id 145.
                        if (event.subId == 46) {
                            val data = event.data as Int
                            Logger.e("6546748415814", "UserParamId" + "  data  = " + data)
                            binding.swAutoCenter.isChecked = data > 0
                        }
                    }

                }
            }


        }


    }


    override fun createPresenter(): GimbalAdvanceSettingsContract.Presenter {
        return GimbalAdvanceSettingsPresenter(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getParcelableExtra<GimbalSettingFuncProperty>("property")?.let {
            property = it
        }
        // The observer is registered before the device check, so it is registered even when the
        // activity finishes at once; onDestroy removes it in both cases.
        val device = presenter.device
        Gimbal.instance.registerObserver(eventObserver)
        if (device != null) {
            presenter.listenConnectionState(this)
            initViews()
            // Assigned after initViews; this works because the handler is read only from row
            // clicks, which happen after onCreate returns.
            gyroCalibrationHandler = GyroCalibrationHandler(device)
        } else {
            // Without a device no views are set up and the screen closes.
            finish()
        }
    }

    private fun initViews() {
        initTitleBar(binding.titleBar)
        binding.titleBar.setTitle(R.string.gimbal_advance_settings)

        initAdapter()
        // Same flag as the row's visibility below.
        if (property.showEnterJoystick) {
            // The click listener is attached only when the flag is on; whether the row is visible
            // also depends on the presenter's joystick control check further down.
            binding.layoutRemoteControl.setOnClickListener {
                if (checkConnectionAndPrompt()) {
                    startActivity(Intent(this, RemoteJoystickActivity::class.java))
                }
            }
        }
        // Reset, remote control and pairing all go through checkConnectionAndPrompt, so while
        // disconnected only the message dialog appears and nothing opens.
        binding.btnReset.setOnClickListener {
            if (checkConnectionAndPrompt()) {
                RestoreDeviceDefaultDialog(presenter.device!!, this).show()
            }
        }

        // Pairing needs a connected gimbal like the other entries.
        binding.layoutRemoteControlPairing.setOnClickListener {
            if (checkConnectionAndPrompt()) {
                startActivity(Intent(this, GimbaBleRemoteControlPairingActivity::class.java))
            }
        }

        binding.btnReset.isVisible = property.showRestoreDefaultSettings
        binding.layoutRemoteControl.isVisible =
            property.showEnterJoystick && presenter.isJoystickControlSupported()
        // Maps the switch state to the 1 or 0 written by setAutoCenter; the AI power switch below
        // follows the same pattern.
        binding.swAutoCenter.setOnCheckedChangeListener { buttonView, isChecked ->
            Logger.e("541515411525121", "isChecked  = " + isChecked)
            if (isChecked) {
                setAutoCenter(1)
            } else {
                setAutoCenter(0)
            }
        }
        binding.swAIPower.setOnCheckedChangeListener { buttonView, isChecked ->
            Logger.e("541515411525121", "isChecked  = " + isChecked)
            if (isChecked) {
                setAIPower(1)
            } else {
                setAIPower(0)
            }
        }



        // For these four models both switch rows are shown and their current values are requested;
        // the answers arrive later in eventObserver. With a null device or model nothing happens
        // here.
        presenter.device?.properties?.model?.let {model->

            when(model){
                "SCORP_M2P",
                "SCORP_M3P",
                "SCORP_Mini2",
                "SCORP_Mini3",
                ->{
                    binding.layoutAutoCenter.isVisible = true
                    binding.layoutAIPower.isVisible = true
                    getAutoCenterResult()
                    getAIPowerResult()
                }
            }
        }




    }


    private fun initAdapter() {
        addItem()

        // Sets the list height to 56 dp per row, e.g. 5 rows give 280 dp converted to pixels, so
        // the height grows with the row count.
        val params = binding.rvSettings.getLayoutParams()
        params.height = UiUtils.dp2px(56f) * data.size
        binding.rvSettings.setLayoutParams(params)

        val adapter = GimbalAdvancedSettingsAdapter(presenter, data)
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvSettings.layoutManager = manager
        binding.rvSettings.adapter = adapter
        // A click looks up the IntText at the same position in data and opens its target only when
        // the gimbal is connected.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (checkConnectionAndPrompt()) goActivity(data[position])
        }
    }

    /**
     * Returns true when connected; otherwise shows a please-connect dialog and returns false, so
     * callers simply skip their action.
     */
    private fun checkConnectionAndPrompt(): Boolean {
        return if (presenter.isConnected) {
            true
        } else {
            showMsgDialog(this, R.string.please_connect_gimbal, android.R.string.ok, null)
            false
        }
    }

    private fun goActivity(item: IntText) {
        // Matches on the row's display text, so it relies on addItem using the same string
        // resources. item.value tells apart the two meanings of the level-calibration and power-on
        // rows. Text with no branch does nothing.
        when (item.text) {
            getString(R.string.follow_mode) -> {
                startActivity(Intent(this, FollowModeActivity::class.java))
            }

            getString(R.string.joystick_setting) -> {
                startActivity(Intent(this, JoystickSettingsActivity::class.java))
            }

            getString(R.string.motor_power) -> {
                startActivity(Intent(this, MotorStrengthActivity::class.java))
            }

            getString(R.string.follow_setting) -> {
                startActivity(Intent(this, FollowSettingsActivity::class.java))
            }

            getString(R.string.shooting_scene) -> {
                startActivity(Intent(this, SceneSettingsActivity::class.java))
            }

            getString(R.string.level_calibration) -> {
                // item.value为1表示要进行陀螺仪校准，为0则跳转到水平校准页面
                when (item.value) {
                    0 -> startActivity(Intent(this, F1HActivity::class.java))
                    1 -> startGyroCalibration()
                }
            }

            getString(R.string.automatic_rotation_mode) -> {
                val device = presenter.device
                if (device != null) {
                    // A null device opens nothing; otherwise the device's
                    // autoRotationProperty.isLegacy picks between the two auto-rotation pages.
                    if (device.properties.autoRotationProperty.isLegacy) {
                        startActivity(Intent(this, AutoRotationActivity::class.java))
                    } else {
                        startActivity(Intent(this, AutoRotationAkActivity::class.java))
                    }
                }
            }

            getString(R.string.trigger_key_setting) -> {
                startActivity(
                    Intent(
                        this,
                        TriggerKeyConfigActivity::class.java
                    )
                )
            }

            getString(R.string.mode_key_settings) -> {
                startActivity(
                    Intent(
                        this,
                        ModeKeyConfigActivity::class.java
                    )
                )
            }

            getString(R.string.default_mode_power_on_settings) -> {
                // Value 0 comes from the isDefaultModeOnStartupSupported row and value 1 from the
                // isGimbalModeOnStartupSupported row, so two rows can share this label.
                when (item.value) {
                    0 -> {
                        startActivity(
                            Intent(
                                this,
                                DefaultModePowerOnActivity::class.java
                            )
                        )
                    }

                    1 -> {
                        startActivity(
                            Intent(
                                this,
                                GimbalModePowerOnActivity::class.java
                            )
                        )
                    }
                }
            }

            getString(R.string.dial_function) -> {
                startActivity(
                    Intent(
                        this,
                        DialFunctionActivity::class.java
                    )
                )
            }

            getString(R.string.long_press_upper_trigger_button) -> {
                startActivity(
                    Intent(
                        this,
                        TriggerKey2LongPressActivity::class.java
                    )
                )
            }

            getString(R.string.upper_trigger_click_settings) -> {
                startActivity(
                    Intent(
                        this,
                        TriggerKey2SingleClickActivity::class.java
                    )
                )
            }

            getString(R.string.long_press_trigger_button) -> {
                startActivity(
                    Intent(
                        this,
                        TriggerKeyLongPressActivity::class.java
                    )
                )
            }

            getString(R.string.trigger_click_settings) -> {
                startActivity(
                    Intent(
                        this,
                        TriggerKeySingleClickActivity::class.java
                    )
                )
            }

            getString(R.string.mark_ab_settings) -> {
                startActivity(
                    Intent(
                        this,
                        MarkABCActivity::class.java
                    )
                )
            }

            getString(R.string.mkey_customize) -> {
                startActivity(
                    Intent(
                        this,
                        MKeySettingsActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * 开始陀螺仪校准
     */
    private fun startGyroCalibration() {
        // The dialog is cancelable and its dismiss listener stops the handler, so a user cancel
        // and the dismiss in GyroCalibrationCallback.onComplete both end calibration the same way.
        val dialog = LoadDialog(this)
        dialog.setCancelable(true)
        dialog.setOnDismissListener {
            gyroCalibrationHandler.stop()
        }
        dialog.show()
        // The callback indexes these strings by the state number it receives.
        val stateArr = resources.getStringArray(R.array.gyroCalibrationState)
        gyroCalibrationHandler.start(GyroCalibrationCallback(dialog, stateArr))
    }

    /**
     * Each block adds one row when both the intent flag and the presenter's support check pass,
     * and some also need or exclude a device model. Block order is the order on screen. A null
     * device gives a null model, which drops every row whose block requires a model.
     */
    private fun addItem() {
        val device = presenter.device
        val model = device?.properties?.model

        // Follow mode also needs a known model and is left out for SCORP_M3P.
        if (property.showFollowMode && presenter.isFollowModeSupported() && model != null &&
            model != "SCORP_M3P"
            ) {
            data.add(IntText(getString(R.string.follow_mode), 0))
        }
        if (property.showJoystickSetting && presenter.isJoystickSettingSupported()) {
            data.add(IntText(getString(R.string.joystick_setting), 0))
        }
        if (property.showMotorStrength && presenter.isMotorStrengthSupported()) {
            data.add(IntText(getString(R.string.motor_power), 0))
        }
        if (property.showFollowSetting && presenter.isFollowSettingSupported()) {
            data.add(IntText(getString(R.string.follow_setting), 0))
        }
        if (property.showShootingScene && presenter.isShootingSceneSupported()) {
            data.add(IntText(getString(R.string.shooting_scene), 0))
        }
        // When gyro calibration applies, the model sets the row value: listed models get 0
        // (level-calibration page) and other known models get 1 (gyro calibration), e.g.
        // SCORP_Mini3 gives 0. With a null model no calibration row is added, and the
        // horizontal-calibration branch is not tried because it is an else.
        if (property.showGyroCalibrationSetting && presenter.isGyroCalibrationSupported()) {
            if (model != null) {
                when (model) {
                    // 这些机型使用水平校准页面
                    "SCORP_M2P",
                    "SCORP_M3P",
                    "JZ_VBPRO",
                    "SCORP_Mini2",
                    "SCORP_Mini3",
                    "SCORP_MiniP"
                        -> {
                        data.add(IntText(getString(R.string.level_calibration), 0))
                    }
                    else -> {
                        data.add(IntText(getString(R.string.level_calibration), 1))
                    }
                }
            }
        } else if (property.showHorizontalCalibration && presenter.isHorizontalCalibrationSupported()) {
            data.add(IntText(getString(R.string.level_calibration), 0))
        }
        if (property.showAutoRotation && presenter.isAutoRotateSupported()) {
            data.add(IntText(getString(R.string.automatic_rotation_mode), 0))
        }
        // The trigger key row needs a known model and is left out for SCORP_M3P.
        if (property.showTriggerSetting && presenter.isTriggerKeyConfigSupported() && model != null) {
            if ( model != "SCORP_M3P") {
                data.add(IntText(getString(R.string.trigger_key_setting), 0))
            }
        }
        // Listed models get no mode-key row; any other known model gets one.
        if (property.showModeKeySetting && presenter.isModeKeyConfigSupported() && model != null) {
            when (model) {
                "PocketVB2",
                "VB4NBeta",
                "VB4",
                "VB5",
                "X10",
                "VB4N",
                "VB5SE",
                "PocketV2",
                "Vimble3",
                //不需要设置模式键功能
                    -> {
                }
                else -> {
                    data.add(IntText(getString(R.string.mode_key_settings), 0))
                }
            }
        }

        // Both power-on rows share the showDefaultModeOnStartupSettings flag. For example, with
        // both support checks passing, a VB4 lists only the value-0 row, while a model outside the
        // list lists both.
        if(property.showDefaultModeOnStartupSettings && presenter.isDefaultModeOnStartupSupported()){
            data.add(IntText(getString(R.string.default_mode_power_on_settings), 0))
        }
        if(property.showDefaultModeOnStartupSettings && presenter.isGimbalModeOnStartupSupported() && model != null){
            when (model) {
                "PocketVB2",
                "VB4NBeta",
                "VB4",
                "VB5",
                "X10",
                "VB4N",
                "VB5SE",
                "PocketV2",
                "Vimble3",
                ->{

                }
                else ->{
                    data.add(IntText(getString(R.string.default_mode_power_on_settings), 1))
                }
            }
        }
        if(property.showDialFunction && presenter.isDialFunctionSupported()){
            data.add(IntText(getString(R.string.dial_function), 0))
        }

        if(property.showTriggerKey2SingleClick && presenter.isTriggerKey2SingleClickSupported()){
            data.add(IntText(getString(R.string.upper_trigger_click_settings), 0))
        }
        if(property.showTriggerKey2LongPress && presenter.isTriggerKey2LongPressSupported()){
            data.add(IntText(getString(R.string.long_press_upper_trigger_button), 0))
        }
        if(property.showTriggerKeySingleClick && presenter.isTriggerKeySingleClickSupported()){
            data.add(IntText(getString(R.string.trigger_click_settings), 0))
        }
        if(property.showTriggerKeyLongPress && presenter.isTriggerKeyLongPressSupported()){
            data.add(IntText(getString(R.string.long_press_trigger_button), 0))
        }
        if(property.markABC && presenter.isMarkABCSupported()){
            data.add(IntText(getString(R.string.mark_ab_settings), 0))
        }
        if(property.showMKey && presenter.isMKeyCustomizeSupported()){
            data.add(IntText(getString(R.string.mkey_customize), 0))
        }

    }



    /*****************自动居中相关********************/
    /**
     * 获取自动居中
     */
    private fun getAutoCenterResult() {
        // Each helper builds a fresh request through the general request builder for the
        // presenter's device. Get results come back through eventObserver under the same id, and
        // the set helpers read no reply here.
        val requestBuilder = Gimbal.instance.getRequesterProvider(presenter.device as GimbalDevice?).generalRequestBuilder
        requestBuilder.addRequest(GetRequest(145))
        requestBuilder.buildAndExecGet()
    }

    /**
     * 设置自动居中
     */
    private fun setAutoCenter(value: Int) {
        val requestBuilder = Gimbal.instance.getRequesterProvider(presenter.device as GimbalDevice?).generalRequestBuilder
        requestBuilder.addRequest(SetRequest(145, value))
        requestBuilder.buildAndExecSet()


    }

    /**
     * 获取AI节能
     */
    private fun getAIPowerResult() {
        val requestBuilder = Gimbal.instance.getRequesterProvider(presenter.device as GimbalDevice?).generalRequestBuilder
        requestBuilder.addRequest(GetRequest(143))
        requestBuilder.buildAndExecGet()
    }

    /**
     * 设置AI节能
     */
    private fun setAIPower(value: Int) {
        val requestBuilder = Gimbal.instance.getRequesterProvider(presenter.device as GimbalDevice?).generalRequestBuilder
        requestBuilder.addRequest(SetRequest(143, value))
        requestBuilder.buildAndExecSet()
    }

    /**
     * Removes the observer registered in onCreate, also when onCreate finished early for lack of a
     * device.
     */
    override fun onDestroy() {
        super.onDestroy()
        Gimbal.instance.unregisterObserver(eventObserver)
    }

    override fun showLoading() {
        // empty
    }

    override fun hideLoading() {
        // empty
    }

    /**
     * Contract hook that closes the screen.
     */
    override fun exit() {
        finish()
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass() = AcGimbalAdvanceSettingsBinding::class.java
}
