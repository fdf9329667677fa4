/*
 * Dialog for reading and editing gimbal settings through the presenter made in createPresenter.
 * When the presenter reports shooting scenes as supported, the user edits a scene mode from 0 to
 * 3, with dead area and speed for the custom mode. Otherwise the user edits follow settings:
 * heading and pitch dead zone and speed. Course and pitch reverse flags are edited in both cases.
 * The updateParams overloads load values into the views, onGetSuccess snapshots them into
 * origData, and every later edit re-runs invalidateSaveView so the save text shows only while
 * something differs from that snapshot. Save sends the current values back through presenter.set,
 * and an orientation listener rotates and resizes the dialog while it is shown.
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
import com.telnevia.gimbal.util.GimbalAdvanceLauncher
import com.telnevia.gimbal.contract.GimbalSettingsContract
import com.telnevia.gimbal.presenter.GimbalSettingsPresenter
import com.telnevia.lib.gimbal.data.FollowSetting
import com.telnevia.lib.gimbal.data.ShootingScene

/**
 * Serves as its own click listener, radio-group listener and contract view, so user input and
 * presenter callbacks are all handled in this one class.
 */
class GimbaSettingsDialog(activity: Activity) :
    BaseMvpDialog<GimbalSettingsContract.View, GimbalSettingsContract.Presenter>(
        activity,
        R.layout.dialog_gimbal_settings_new
    ), GimbalSettingsContract.View, View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {
    /**
     * Values captured in onGetSuccess; invalidateSaveView compares the live views against them.
     * The reverse fields hold 0 or 1, and mode starts at -1 like the dialog's own mode field.
     */
    private class SettingsSnapshot {
        var mode = -1
        var sceneDeadArea = 0
        var sceneSpeed = 0
        var pitchReverse = 0
        var courseReverse = 0
        var headingDead = 0
        var headingSpeed = 0
        var pitchDead = 0
        var pitchSpeed = 0
    }

    private val ivGimbalBack: ImageView = view.findViewById(R.id.iv_gimbal_back)
    private val tvSave: TextView = view.findViewById(R.id.tvSave)
    private val rgGimbalMode: RadioGroup = view.findViewById(R.id.rg_gimbal_mode)
    private val rbSettingsNormal: RadioButton = view.findViewById(R.id.rb_settings_normal)
    private val rbSettingsSmooth: RadioButton = view.findViewById(R.id.rb_settings_smooth)
    private val rbSettingsSport: RadioButton = view.findViewById(R.id.rb_settings_sport)
    private val rbSettingsCustom: RadioButton = view.findViewById(R.id.rb_settings_custom)
    private val btPitchReverse: Button = view.findViewById(R.id.bt_pitch_reverse)
    private val btCourseReverse: Button = view.findViewById(R.id.bt_heading_reverse)
    private val btAdvanceSettings: RoundButton =
        view.findViewById(R.id.bt_advance_settings)
    private val llSceneCustom: LinearLayout = view.findViewById(R.id.ll_scene_custom)
    private val sbSceneSpeed: SeekBar = view.findViewById(R.id.sb_scene_speed)
    private val sbSceneDead: SeekBar = view.findViewById(R.id.sb_scene_dead)
    /**
     * Finds the same RadioGroup view as rgGimbalMode; this reference is used only to switch its
     * visibility in checkShootingSceneSupportable.
     */
    private val gimbalMode: RadioGroup = view.findViewById(R.id.rg_gimbal_mode)
    private val followSetting: LinearLayout = view.findViewById(R.id.ll_follow_setting)
    private val tvGimbalSettingTip: TextView = view.findViewById(R.id.tvGimbalSettingTip)
    private val sbPitchSpeed: SeekBar = view.findViewById(R.id.sbPitchSpeed)
    private val sbPitchDead: SeekBar = view.findViewById(R.id.sbPitchDead)
    private val sbheadingSpeed: SeekBar = view.findViewById(R.id.sbCourseSpeed)
    private val sbheadingDead: SeekBar = view.findViewById(R.id.sbCourseDead)
    /**
     * Created in initView, so showLoading or hideLoading before onCreate does nothing.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Set from the loaded scene; saveScene sends dead area and speed only when it is true.
     */
    private var isSupportCustomMode = false
    /**
     * Only onCheckedChanged assigns this, with values 0 to 3; it stays -1 until a mode button
     * becomes checked.
     */
    private var mode = -1
    /**
     * Each reverse flag is 1 when its button is selected and 0 when not, and is kept in step with
     * the button by onClick and updateJoystickParam.
     */
    private var pitchReverse = 0
    private var courseReverse = 0
    private var orientationListener: OrientationListener? = null
    /**
     * Last rotation in degrees; the orientation listener compares against it so a repeated report
     * does nothing.
     */
    private var currentRotation = 0
    /**
     * Null until onGetSuccess runs; while null the save text stays hidden.
     */
    private var origData: SettingsSnapshot? = null

    init {
        // Touching outside does not close the dialog, so it closes through the back icon or after
        // a successful save.
        setCanceledOnTouchOutside(false)
    }

    private fun assignViews() {
        tvSave.setOnClickListener(this)
        btAdvanceSettings.setOnClickListener(this)
        ivGimbalBack.setOnClickListener(this)
        btPitchReverse.setOnClickListener(this)
        btCourseReverse.setOnClickListener(this)
        rgGimbalMode.setOnCheckedChangeListener(this)
        // Dead zone bars run from 0 to 4500 and speed bars from 0 to 100; the two scene bars get
        // their 0 to 9 range later, in initView.
        sbPitchDead.max = 4500
        sbPitchSpeed.max = 100
        sbheadingDead.max = 4500
        sbheadingSpeed.max = 100
        // One listener serves all six bars. Progress set from code in the update methods also
        // fires it, so save visibility is re-checked after loading too.
        val listener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                invalidateSaveView()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        }
        sbSceneDead.setOnSeekBarChangeListener(listener)
        sbSceneSpeed.setOnSeekBarChangeListener(listener)
        sbPitchSpeed.setOnSeekBarChangeListener(listener)
        sbPitchDead.setOnSeekBarChangeListener(listener)
        sbheadingSpeed.setOnSeekBarChangeListener(listener)
        sbheadingDead.setOnSeekBarChangeListener(listener)
    }

    /**
     * Unchecks every mode button and hides the custom panel, then checks only the requested one.
     * Because the buttons sit in rgGimbalMode, checking one also reaches onCheckedChanged, which
     * is where mode gets its value.
     */
    private fun checkItem(item: Int) {
        rbSettingsNormal.isChecked = false
        rbSettingsSmooth.isChecked = false
        rbSettingsSport.isChecked = false
        rbSettingsCustom.isChecked = false
        llSceneCustom.visibility = View.GONE
        Logger.d("SceneSettings","item:"+item)
        // Values outside 0 to 3, such as -1, leave every button unchecked and the custom panel
        // hidden.
        when (item) {
            0 -> rbSettingsNormal.isChecked = true//标准模式
            1 -> rbSettingsSmooth.isChecked = true//平滑模式
            2 -> rbSettingsSport.isChecked = true//运动模式
            3 -> {
                //自定义模式
                rbSettingsCustom.isChecked = true
                llSceneCustom.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows either the scene mode group or the follow settings panel, never both, and sets the
     * heading text to match.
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

    /**
     * Runs once from onCreate: wires listeners, picks the panel and sizes the dialog to the full
     * screen width at the top with a light dim.
     */
    private fun initView() {
        assignViews()
        checkShootingSceneSupportable()
        loadDialog = LoadDialog(activity)
        setSize(UiUtils.getDisplayScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.TOP)
        setDimAmount(0.3f)
        sbSceneDead.max = 9
        sbSceneSpeed.max = 9
    }

    /**
     * A reverse flag counts as changed when its 0/1 snapshot disagrees with its button. With
     * origData.courseReverse 0 and the button selected, true == true gives modified; with 1 and
     * selected, false == true gives unchanged. Every other field is a direct inequality.
     */
    private fun invalidateSaveView() {
        if (origData != null) {
            val modified = (origData!!.courseReverse == 0) == btCourseReverse.isSelected ||  //方向反转
                    (origData!!.pitchReverse == 0) == btPitchReverse.isSelected ||  //俯仰反转
                    origData!!.mode != mode ||  //模式切换
                    origData!!.sceneDeadArea != sbSceneDead.progress || origData!!.sceneSpeed != sbSceneSpeed.progress ||
                    origData!!.headingDead != sbheadingDead.progress || origData!!.headingSpeed != sbheadingSpeed.progress ||
                    origData!!.pitchDead != sbPitchDead.progress || origData!!.pitchSpeed != sbPitchSpeed.progress
            tvSave.visibility = if (modified) View.VISIBLE else View.GONE
        } else {
            tvSave.visibility = View.GONE
        }
    }

    /**
     * Sends the four bar values along with the current reverse flags; the result arrives through
     * showSetSuccessPrompt or showSetFailedPrompt.
     */
    private fun saveFollowSetting() {
        val setting = FollowSetting(
            sbheadingDead.progress, sbheadingSpeed.progress,
            sbPitchDead.progress, sbPitchSpeed.progress
        )
        presenter.set(setting,courseReverse, pitchReverse)
    }

    /**
     * Without custom support, only the mode goes into the scene, and deadArea and speed keep
     * whatever ShootingScene assigns on construction.
     */
    private fun saveScene() {
        val scene = ShootingScene(mode)
        if (isSupportCustomMode) {
            scene.deadArea = sbSceneDead.progress
            scene.speed = sbSceneSpeed.progress
        }
        Logger.d("SceneSettings", "saveScene--courseReverse:$courseReverse,pitchReverse:$pitchReverse")
        presenter.set(scene, courseReverse, pitchReverse)
    }

    private fun supportCustom(isSupport: Boolean) {
        rbSettingsCustom.visibility = if (isSupport) View.VISIBLE else View.GONE
    }

    /**
     * SeekBar clamps progress to its range, so a dead zone above 4500 shows as 4500 and is
     * snapshotted that way.
     */
    private fun updateFollowSettingParam(params: FollowSetting) {
        sbheadingDead.progress = params.courseDead
        sbheadingSpeed.progress = params.courseSpeed
        sbPitchDead.progress = params.pitchDead
        sbPitchSpeed.progress = params.pitchSpeed
    }

    /**
     * Only a value of exactly 1 selects a button; any other value shows as not reversed but is
     * still stored as given.
     */
    private fun updateJoystickParam(courseRe: Int, pitchRe: Int) {
        btPitchReverse.isSelected = pitchRe == 1
        btCourseReverse.isSelected = courseRe == 1
        pitchReverse = pitchRe
        courseReverse = courseRe
    }

    private fun updateSceneParam(params: ShootingScene) {
        Logger.d("SceneSettings", "params:" + params.mode)
        // Mode -1 means no scene has been set yet. Normal is checked in its place, and the
        // checkItem call below is skipped so that choice is kept.
        if (params.mode == -1) {
            checkItem(0)
        }
        // Custom support is applied before the saved mode is checked, so mode 3 finds the custom
        // button already visible.
        isSupportCustomMode = params.isSupportCustomMode
        supportCustom(isSupportCustomMode)
        if (params.mode != -1) {
            checkItem(params.mode)
        }
        // The scene bars are limited to 0 to 9, so larger values show as 9.
        sbSceneDead.progress = params.deadArea
        sbSceneSpeed.progress = params.speed
        Logger.d("SceneSettings", "deadArea:" + params.deadArea +
                "，speed:" + params.speed)
    }

    /**
     * Matches the root view's size and gravity to the rotation already applied to it. Rotations
     * other than 0, 90, 180 and 270 leave the layout as it is.
     */
    private fun updateViews() {
        val rootView = view
        val layoutParams = rootView.layoutParams
        when (currentRotation) {
            0 -> {
                setGravity(Gravity.TOP)
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = UiUtils.getDisplayScreenWidth()
            }
            // At 90 and 270 the view is turned sideways, so width and height are both set to the
            // screen width, giving a square box.
            90 -> {
                setGravity(Gravity.TOP)
                layoutParams.height = UiUtils.getDisplayScreenWidth()
                layoutParams.width = UiUtils.getDisplayScreenWidth()
            }
            // At 180 and 270 the dialog is pinned to the bottom start corner instead of the top.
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
        // Reassigning the params is what makes the view lay itself out again with the new size.
        rootView.layoutParams = layoutParams
    }

    override fun createPresenter(): GimbalSettingsContract.Presenter {
        return GimbalSettingsPresenter(this)
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    /**
     * An id that matches no button, such as -1 when the group is cleared, keeps the previous mode
     * and still re-runs checkItem with it.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.rb_settings_normal) {//标准模式
            mode = 0
        } else if (checkedId == R.id.rb_settings_smooth) {//平滑模式
            mode = 1
        } else if (checkedId == R.id.rb_settings_sport) {//运动模式
            mode = 2
        } else if (checkedId == R.id.rb_settings_custom) {//自定义模式
            mode = 3
        }
        checkItem(mode)
        invalidateSaveView()
    }

    override fun onClick(v: View?) {
        // A null view throws here.
        val id = v!!.id
        if (id == R.id.bt_advance_settings) {
            // Without a device the advance button does nothing.
            if (presenter.device == null) return
            GimbalAdvanceLauncher.launch(activity, presenter.device!!)
        } else if (id == R.id.iv_gimbal_back) {
            dismiss()
        } else if (id == R.id.tvSave) {
            // Saves the same kind of settings that checkShootingSceneSupportable chose to show.
            if (presenter.isShootingSceneSupported()) {
                saveScene()
            } else {
                saveFollowSetting()
            }
        } else if (id == R.id.bt_heading_reverse) {
            // Flips the button, then derives the 1/0 flag from the new selected state.
            btCourseReverse.isSelected = !btCourseReverse.isSelected
            courseReverse = if (btCourseReverse.isSelected) 1 else 0
            invalidateSaveView()
            Logger.d("SceneSettings", "courseReverse:$courseReverse")
        } else if (id == R.id.bt_pitch_reverse) {
            btPitchReverse.isSelected = !btPitchReverse.isSelected
            pitchReverse = if (btPitchReverse.isSelected) 1 else 0
            invalidateSaveView()
            Logger.d("SceneSettings", "pitchReverse:$pitchReverse")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Stops orientation updates while hidden; onShow starts them again.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (orientationListener != null) {
            orientationListener!!.stop()
        }
    }

    /**
     * Takes whatever the views and fields hold at this moment, so the updateParams calls must run
     * before it for the snapshot to match the loaded values.
     */
    override fun onGetSuccess() {
        origData = SettingsSnapshot()
        origData!!.mode = mode
        origData!!.sceneDeadArea = sbSceneDead.progress
        origData!!.sceneSpeed = sbSceneSpeed.progress
        origData!!.pitchReverse = pitchReverse
        origData!!.courseReverse = courseReverse
        origData!!.headingDead = sbheadingDead.progress
        origData!!.headingSpeed = sbheadingSpeed.progress
        origData!!.pitchDead = sbPitchDead.progress
        origData!!.pitchSpeed = sbPitchSpeed.progress
    }

    /**
     * Creates the orientation listener on the first show only and reuses it on later shows,
     * restarting it each time.
     */
    override fun onShow() {
        super.onShow()
        //监听手机方向
        if (orientationListener == null) {
            orientationListener = object : OrientationListener(activity) {
                override fun onOrientationChanged(rotation: Int) {
                    Logger.d("SceneSettings", "orientation:$rotation")
                    // On a new rotation, the root view is turned by that many degrees and then
                    // resized by updateViews.
                    if (rotation != currentRotation) {
                        currentRotation = rotation
                        val rootView = view
                        rootView.rotation = rotation.toFloat()
                        updateViews()
                    }
                }
            }
            orientationListener!!.highSensitivity = false
        }
        orientationListener!!.start()
        // The starting rotation is taken without rotating the view. Only later changes reported to
        // onOrientationChanged rotate it.
        currentRotation = orientationListener!!.currentOrientation
    }

    override fun showGetFailedPrompt() {
        ToastUtils.showShort(R.string.read_fail)
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun showSetFailedPrompt() {
        ToastUtils.showShort(R.string.save_fail)
    }

    /**
     * A successful save closes the dialog after the toast.
     */
    override fun showSetSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        dismiss()
    }

    /**
     * The three updateParams overloads each pass their values to one private update method that
     * fills the matching views.
     */
    override fun updateParams(courseReverse: Int, pitchReverse: Int) {
        updateJoystickParam(courseReverse, pitchReverse) //更新摇杆方向参数
    }

    override fun updateParams(followSetting: FollowSetting) {
         updateFollowSettingParam(followSetting) //更新跟随参数设置
    }

    override fun updateParams(params: ShootingScene) {
        updateSceneParam(params) //更新参数
    }

    companion object {
        private const val TAG = "SceneSettings"
    }

}
