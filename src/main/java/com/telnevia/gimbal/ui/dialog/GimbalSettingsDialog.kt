/*
 * Shows and edits gimbal settings: either a shooting-scene mode with scene dead-area and speed
 * sliders, or per-axis follow sliders, plus heading and pitch reverse toggles. The presenter loads
 * values and pushes them in through the updateParams overloads, then onGetSuccess snapshots the
 * widgets into a Data record. Each toggle, radio change or slider move calls invalidateSaveView,
 * which compares the widgets with that snapshot and shows the save control only when they differ.
 * Saving builds a ShootingScene or FollowSetting with the reverse flags and hands it to the
 * presenter. While shown, an orientation listener rotates and resizes the root view.
 */
package com.telnevia.gimbal.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.textview.RoundButton

import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.mvp.BaseMvpDialog
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.GimbalSettingsContract
import com.telnevia.gimbal.presenter.GimbalSettingsPresenter
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.data.FollowSetting
import com.telnevia.lib.gimbal.data.ShootingScene

class GimbalSettingsDialog(activity: Activity) : BaseMvpDialog<GimbalSettingsContract.View, GimbalSettingsContract.Presenter>(activity, R.layout.dialog_gimbal_settings_new), GimbalSettingsContract.View, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private val ivGimbalBack: ImageView = view.findViewById(R.id.iv_gimbal_back)
    private val tvSave: TextView = view.findViewById(R.id.tvSave)
    private val rgGimbalMode: RadioGroup = view.findViewById(R.id.rg_gimbal_mode)

    private val rbSettingsNormal: RadioButton = view.findViewById(R.id.rb_settings_normal)
    private val rbSettingsSmooth: RadioButton = view.findViewById(R.id.rb_settings_smooth)
    private val rbSettingsSport: RadioButton = view.findViewById(R.id.rb_settings_sport)
    private val rbSettingsCustom: RadioButton = view.findViewById(R.id.rb_settings_custom)

    private val btPitchReverse: Button = view.findViewById(R.id.bt_pitch_reverse)
    private val btCourseReverse: Button = view.findViewById(R.id.bt_heading_reverse)
    private val btAdvanceSettings: RoundButton = view.findViewById(R.id.bt_advance_settings)

    private val llSceneCustom: LinearLayout = view.findViewById(R.id.ll_scene_custom)

    private val sbSceneSpeed: SeekBar = view.findViewById(R.id.sb_scene_speed)
    private val sbSceneDead: SeekBar = view.findViewById(R.id.sb_scene_dead)
    /**
     * Looks up the same id as rgGimbalMode, so both fields refer to one RadioGroup; this one is
     * used only to switch its visibility.
     */
    private val gimbalMode: RadioGroup = view.findViewById(R.id.rg_gimbal_mode)
    private val followSetting: LinearLayout = view.findViewById(R.id.ll_follow_setting)

    private val tvGimbalSettingTip: TextView = view.findViewById(R.id.tvGimbalSettingTip)


    private val sbPitchSpeed: SeekBar = view.findViewById(R.id.sbPitchSpeed)
    private val sbPitchDead: SeekBar = view.findViewById(R.id.sbPitchDead)
    private val sbheadingSpeed: SeekBar = view.findViewById(R.id.sbCourseSpeed)
    private val sbheadingDead: SeekBar = view.findViewById(R.id.sbCourseDead)


    /**
     * Values captured when loading finished; stays null until onGetSuccess runs, and while null
     * the save control stays hidden.
     */
    private var origData: Data? = null
    private var isSupportCustomMode = false
    private var orientationListener: OrientationListener? = null
    /**
     * Rotation in degrees last reported by the orientation listener; updateViews lays out the
     * dialog for 0, 90, 180 or 270.
     */
    internal var currentRotation: Int = 0
    private var loadDialog: LoadDialog? = null


    /**
     * Scene mode index 0 to 3 matching the four radio buttons; starts at -1 and is written only in
     * onCheckedChanged.
     */
    private var mode = -1
    /**
     * Reverse flags sent to the device: 1 when the matching button is selected, otherwise 0.
     */
    private var courseReverse = 0
    private var pitchReverse = 0

    init {
        // Tapping outside the dialog does not close it.
        setCanceledOnTouchOutside(false)
    }


    override fun createPresenter(): GimbalSettingsContract.Presenter {
        return GimbalSettingsPresenter(this)
    }

    override fun showSetSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        dismiss()
    }

    override fun updateParams(params: ShootingScene) {
        updateSceneParam(params)
    }

    override fun updateParams(courseReverse: Int, pitchReverse: Int) {
        updateJoystickParam(courseReverse, pitchReverse)
    }

    override fun updateParams(followSetting: FollowSetting) {
        updateFollowSettingParam(followSetting)
    }

    /**
     * Copies the current widget state rather than the loaded values, so it reflects whatever the
     * updateParams calls set before it runs.
     */
    override fun onGetSuccess() {
        origData = Data()
        origData!!.mode = mode
        origData!!.followDead = sbSceneDead.progress
        origData!!.followSpeed = sbSceneSpeed.progress
        origData!!.pitchReverse = pitchReverse
        origData!!.courseReverse = courseReverse

        origData!!.followHeadingDead = sbheadingDead.progress
        origData!!.followHeadingSpeed = sbheadingSpeed.progress
        origData!!.followPitchDead = sbPitchDead.progress
        origData!!.followPitchSpeed = sbPitchSpeed.progress
    }

    /**
     * Shows save when any field differs from the snapshot. A stored reverse value counts as on
     * when nonzero: with origData.courseReverse = 1 and the heading button deselected, (1 != 0) !=
     * false is true, so save appears. Toggling the button back makes both reverse tests false
     * again.
     */
    private fun invalidateSaveView() {
        if (origData == null) {
            tvSave.visibility = View.GONE
            return
        }
        val v: Boolean = if (origData!!.courseReverse != 0 != btCourseReverse.isSelected) {
            true
        } else if (origData!!.courseReverse == 0 == btCourseReverse.isSelected) {
            true
        } else if (origData!!.pitchReverse != 0 != btPitchReverse.isSelected) {
            true
        } else if (origData!!.pitchReverse == 0 == btPitchReverse.isSelected) {
            true
        } else if (origData!!.mode != mode) {
            true
        } else if (origData!!.followDead != sbSceneDead.progress) {
            true
        } else if (origData!!.followSpeed != sbSceneSpeed.progress) {
            true
        } else if (origData!!.followHeadingDead != sbheadingDead.progress) {
            true
        } else if (origData!!.followHeadingSpeed != sbheadingSpeed.progress) {
            true
        } else if (origData!!.followPitchDead != sbPitchDead.progress) {
            true
        } else {
            origData!!.followPitchSpeed != sbPitchSpeed.progress
        }

        tvSave.visibility = if (v) View.VISIBLE else View.GONE
    }

    override fun showGetFailedPrompt() {
        ToastUtils.showShort(R.string.read_fail)
    }

    override fun showSetFailedPrompt() {
        ToastUtils.showShort(R.string.save_fail)
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onDismiss() {
        // Stops orientation updates while hidden; onShow starts the same listener again.
        super.onDismiss()
        orientationListener?.stop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        assignViews()

        /** 检查是否支持拍摄场景 */
        checkShootingSceneSupportable()

        loadDialog = LoadDialog(activity)
        // Initial full-width, top-anchored layout; onShow later replaces these sizes through
        // updateViews.
        setSize(UiUtils.getDisplayScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.TOP)
        // 背景不需变暗的话把这句删掉
        setDimAmount(0.3f)

        // Scene sliders take values 0 to 9, while the follow sliders set up in assignViews use far
        // larger ranges.
        sbSceneDead.max = 9
        sbSceneSpeed.max = 9
    }


    /**
     * Shows exactly one of the two panels and sets the heading text to match; the save branch in
     * onClick uses the same presenter check to choose what to build.
     */
    private fun checkShootingSceneSupportable() {
        if (presenter.isShootingSceneSupported()) {
            gimbalMode.visibility = View.VISIBLE
            followSetting.visibility = View.GONE
            tvGimbalSettingTip.text = context.getString(R.string.shooting_scene)
        } else {
            gimbalMode.visibility = View.GONE
            followSetting.visibility = View.VISIBLE
            tvGimbalSettingTip.text = context.getString(R.string.follow_setting)
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.bt_advance_settings -> {
                // The jump needs a device, so without one the button does nothing and the dialog
                // stays open.
                if (presenter.device != null) {
                    GimbalUtils.jumpToAdvanceSettings(activity, presenter.device!!)
                    dismiss()
                }
            }
            R.id.iv_gimbal_back -> {
                dismiss()
            }
            // Saving does not close the dialog by itself; it closes only when the presenter
            // reports success through showSetSuccessPrompt.
            R.id.tvSave -> {
                if (presenter.isShootingSceneSupported()) {
                    saveScene()
                } else {
                    saveFollowSetting()
                }
            }
            R.id.bt_heading_reverse -> {
                //航向镜像
                btCourseReverse.isSelected = !btCourseReverse.isSelected
                // Flip the selection first, then derive the flag from it, so button and flag
                // cannot disagree.
                courseReverse = if (btCourseReverse.isSelected) 1 else 0
                invalidateSaveView()
                Logger.d(TAG, "courseReverse:$courseReverse")
            }

            R.id.bt_pitch_reverse -> {
                //翻转镜像
                btPitchReverse.isSelected = !btPitchReverse.isSelected
                pitchReverse = if (btPitchReverse.isSelected) 1 else 0
                invalidateSaveView()
                Logger.d(TAG, "pitchReverse:$pitchReverse")
            }
        }


    }

    /**
     * Hides the custom radio button when the device reports no custom mode, so the user cannot
     * pick mode 3.
     */
    private fun supportCustom(isSupport: Boolean) {
        if (isSupport) {
            rbSettingsCustom.visibility = View.VISIBLE
        } else {
            rbSettingsCustom.visibility = View.GONE
        }

    }

    private fun updateSceneParam(params: ShootingScene) {
        Logger.d(TAG, "params:" + params.mode)

        // An unset mode falls back to checking Normal.
        if (params.mode == -1) {
            checkItem(0)
        }
        isSupportCustomMode = params.isSupportCustomMode
        // Custom support is applied before a reported mode is checked, so a mode of 3 selects a
        // button that has already been made visible.
        supportCustom(isSupportCustomMode)
        if (params.mode != -1) {
            checkItem(params.mode)
        }

        sbSceneDead.progress = params.deadArea
        sbSceneSpeed.progress = params.speed

        Logger.d(TAG, "deadArea:" + params.deadArea + "，speed:" + params.speed)
    }

    /**
     * Only a value of exactly 1 selects a button, but the raw values are stored, so a 2 leaves the
     * button off while the flag keeps 2.
     */
    private fun updateJoystickParam(courseRe: Int, pitchRe: Int) {
        btPitchReverse.isSelected = pitchRe == 1
        btCourseReverse.isSelected = courseRe == 1
        this.pitchReverse = pitchRe
        this.courseReverse = courseRe
    }

    /**
     * The four follow values go straight into the slider progress; SeekBar clamps anything outside
     * 0 to its max.
     */
    private fun updateFollowSettingParam(params: FollowSetting) {
        sbheadingDead.progress = params.getCourseDead()
        sbheadingSpeed.progress = params.getCourseSpeed()
        sbPitchDead.progress = params.getPitchDead()
        sbPitchSpeed.progress = params.getPitchSpeed()

    }


    /**
     * Clears all four buttons and hides the custom panel, then checks the one for item; the panel
     * reappears only for 3. Any value outside 0 to 3, such as -1, leaves nothing checked and the
     * panel hidden.
     */
    private fun checkItem(item: Int) {
        rbSettingsNormal.isChecked = false
        rbSettingsSmooth.isChecked = false
        rbSettingsSport.isChecked = false
        rbSettingsCustom.isChecked = false
        llSceneCustom.visibility = View.GONE
        Logger.d(TAG, "item:$item")

        when (item) {
            0 -> rbSettingsNormal.isChecked = true
            1 -> rbSettingsSmooth.isChecked = true
            2 -> rbSettingsSport.isChecked = true
            3 -> {
                rbSettingsCustom.isChecked = true
                llSceneCustom.visibility = View.VISIBLE

            }

        }
    }


    private fun saveScene() {
        // Without custom support the scene carries only the mode; the slider values are added only
        // when custom mode is allowed.
        val scene = ShootingScene(mode)
        if (isSupportCustomMode) {
            scene.deadArea = sbSceneDead.progress
            scene.speed = sbSceneSpeed.progress

        }
        Logger.d(TAG, "saveScene--courseReverse:$courseReverse,pitchReverse:$pitchReverse")

        presenter.set(scene, courseReverse, pitchReverse)
    }

    private fun saveFollowSetting() {
        val scene = FollowSetting(sbheadingDead.progress, sbheadingSpeed.progress, sbPitchDead.progress, sbPitchSpeed.progress)
        presenter.set(scene, courseReverse, pitchReverse)
    }

    override fun onShow() {
        super.onShow()
        // The listener is built once and reused across repeated shows of this dialog.
        if (orientationListener == null) {
            orientationListener = object : OrientationListener(activity) {
                override fun onOrientationChanged(orientation: Int) {
                    Logger.d(TAG, "orientation:$orientation")
                    if (orientation != this@GimbalSettingsDialog.currentRotation) {
                        this@GimbalSettingsDialog.currentRotation = orientation
                        this@GimbalSettingsDialog.view.rotation = orientation.toFloat()
                        updateViews()
                    }
                }
            }
            // highSensitivity is turned off on the listener before it is first started.
            orientationListener!!.highSensitivity = false
        }
        orientationListener!!.start()
        // Reads the orientation right away so the layout is correct at once instead of waiting for
        // the first change.
        currentRotation = orientationListener!!.currentOrientation
        view.rotation = currentRotation.toFloat()
        updateViews()
    }

    private fun assignViews() {
        tvSave.setOnClickListener(this)
        btAdvanceSettings.setOnClickListener(this)
        ivGimbalBack.setOnClickListener(this)
        btPitchReverse.setOnClickListener(this)
        btCourseReverse.setOnClickListener(this)
        rgGimbalMode.setOnCheckedChangeListener(this)


        // Follow dead-zone sliders range 0 to 4500 and speed sliders 0 to 100; the values go to
        // FollowSetting unchanged.
        sbPitchDead.max = 4500
        sbPitchSpeed.max = 100
        sbheadingDead.max = 4500
        sbheadingSpeed.max = 100

        // One shared listener makes every slider recheck the save control on each progress change,
        // including changes made in code while loading.
        val listener = object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                invalidateSaveView()
            }
        }
        sbSceneDead.setOnSeekBarChangeListener(listener)
        sbSceneSpeed.setOnSeekBarChangeListener(listener)
        sbPitchSpeed.setOnSeekBarChangeListener(listener)
        sbPitchDead.setOnSeekBarChangeListener(listener)
        sbheadingSpeed.setOnSeekBarChangeListener(listener)
        sbheadingDead.setOnSeekBarChangeListener(listener)
    }

    /**
     * At 90 and 270 the root is rotated sideways, so it is sized as a square of screen width; at
     * 180 and 270 it is anchored start and bottom. Any other rotation leaves the size unchanged,
     * but the params are still reassigned.
     */
    internal fun updateViews() {
        val layoutParams = view.layoutParams
        when (currentRotation) {
            0 -> {
                setGravity(Gravity.TOP)
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = UiUtils.getDisplayScreenWidth()
            }
            90 -> {
                setGravity(Gravity.TOP)
                layoutParams.height = UiUtils.getDisplayScreenWidth()
                layoutParams.width = UiUtils.getDisplayScreenWidth()
            }
            180 -> {
                setGravity(Gravity.START or Gravity.BOTTOM)
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = UiUtils.getDisplayScreenWidth()
            }
            270 -> {
                setGravity(Gravity.START or Gravity.BOTTOM)
                layoutParams.height = UiUtils.getDisplayScreenWidth()
                layoutParams.width = UiUtils.getDisplayScreenWidth()
            }
        }
        view.layoutParams = layoutParams
    }

    /**
     * Maps the checked radio id to the mode index, then reapplies checkItem so the custom panel
     * follows the choice. An unknown id leaves mode unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {


        when (checkedId) {
            R.id.rb_settings_normal -> mode = 0
            R.id.rb_settings_smooth -> mode = 1
            R.id.rb_settings_sport -> mode = 2
            R.id.rb_settings_custom -> mode = 3
        }

        checkItem(mode)
        invalidateSaveView()

    }

    /**
     * Snapshot of the editable values as loaded from the device, compared field by field in
     * invalidateSaveView.
     */
    private class Data {
        internal var courseReverse: Int = 0
        internal var followDead: Int = 0
        internal var followHeadingDead: Int = 0
        internal var followHeadingSpeed: Int = 0
        internal var followPitchDead: Int = 0
        internal var followPitchSpeed: Int = 0
        internal var followSpeed: Int = 0
        internal var pitchReverse: Int = 0
        internal var mode: Int = -1
    }

    companion object {
        /**
         * Log tag shared by every Logger call in this dialog.
         */
        private const val TAG = "SceneSettings"
    }


}
