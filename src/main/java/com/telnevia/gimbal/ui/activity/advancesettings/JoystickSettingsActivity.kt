/*
 * Shows and edits the joystick's reverse flags and speeds for heading and pitch. A JoystickSetting
 * arrives through the view contract in updateParams, which fills two switches and two seek bars
 * and only then reveals the save text. save reads the controls back into a new JoystickSetting and
 * hands it to the presenter. The outcome returns through the prompt methods, and a successful save
 * closes the screen. On a configuration change, the two speed rows are resized for the new
 * orientation.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.content.res.Configuration
import android.os.Bundle
import android.widget.LinearLayout
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.JoystickSettingsContract
import com.telnevia.gimbal.databinding.AcAdvanceRockerBinding
import com.telnevia.gimbal.presenter.advancesettings.JoystickSettingsPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.lib.gimbal.data.JoystickSetting

/**
 * 摇杆设置
 */
class JoystickSettingsActivity :
    TitleBarInitMvpActivity<JoystickSettingsContract.View, JoystickSettingsContract.Presenter, AcAdvanceRockerBinding>(),
    JoystickSettingsContract.View {
    /**
     * Created in initView; the safe calls in showLoading and hideLoading make them do nothing
     * while it is still null.
     */
    private var loadDialog: LoadDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun createPresenter(): JoystickSettingsContract.Presenter {
        return JoystickSettingsPresenter(this, this)
    }

    private fun initView() {
        loadDialog = LoadDialog(this)
        initTitleBar(binding.titleBar)
        binding.titleBar.setEndText(R.string.save)
        binding.titleBar.setTitle(R.string.joystick_setting)
        // Save stays hidden until updateParams has filled the controls, so the controls' default
        // positions cannot be sent as settings.
        binding.titleBar.setEndTextVisible(false)
        binding.titleBar.setEndTextClickListener {
            save()
        }
    }

    override fun updateParams(params: JoystickSetting) {
        updateParam(params)
        binding.titleBar.setEndTextVisible(true)
    }

    private fun updateParam(params: JoystickSetting) {
        // Any positive flag counts as reversed, but save writes back only 1 or 0, so a stored 2
        // would be saved as 1.
        binding.swHeadingReverse.isChecked = params.courseReverse > 0
        binding.swPitchReverse.isChecked = params.pitchReverse > 0
        binding.rockerSettings.sbCourseSpeed.progress = params.courseSpeed
        binding.rockerSettings.sbPitchSpeed.progress = params.pitchSpeed
    }

    private fun save() {
        val courseReverse = if (binding.swHeadingReverse.isChecked) {
            1
        } else {
            0
        }
        val pitchReverse = if (binding.swPitchReverse.isChecked) {
            1
        } else {
            0
        }
        val courseSpeed = binding.rockerSettings.sbCourseSpeed.progress
        val pitchSpeed = binding.rockerSettings.sbPitchSpeed.progress
        // Argument order is course reverse, course speed, pitch reverse, pitch speed, which
        // differs from the order the values are read above; keep it in step with the
        // JoystickSetting constructor.
        val build = JoystickSetting(courseReverse, courseSpeed, pitchReverse, pitchSpeed)
        // The result comes back through showSetSuccessPrompt or showSetFailedPrompt.
        presenter.set(build)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d("JoystickSettingsActivity", "orientation:${newConfig.orientation}")
        orientationChanged(newConfig.orientation)
    }

    /**
     * In portrait, the two speed rows are stacked at full width with no margin. In any other
     * orientation, each row is half the screen wide and shifted right by half the screen, so on a
     * 2400-pixel-wide display both get width 1200 and leftMargin 1200.
     */
    private fun orientationChanged(orientation: Int) {
        val params =
            binding.rockerSettings.rockerPitchSpeed.layoutParams as LinearLayout.LayoutParams
        val params1 =
            binding.rockerSettings.rockerHeadingSpeed.layoutParams as LinearLayout.LayoutParams

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            params1.width = LinearLayout.LayoutParams.MATCH_PARENT
            params1.height = LinearLayout.LayoutParams.WRAP_CONTENT

            params.leftMargin = 0
            params1.leftMargin = 0
        } else {
            params.width = UiUtils.getDisplayScreenWidth() / 2
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            params1.width = UiUtils.getDisplayScreenWidth() / 2
            params1.height = LinearLayout.LayoutParams.WRAP_CONTENT

            params.leftMargin = UiUtils.getDisplayScreenWidth() / 2
            params1.leftMargin = UiUtils.getDisplayScreenWidth() / 2
        }

        // Assigning the changed params back to each view makes it request a new layout with them.
        binding.rockerSettings.rockerPitchSpeed.layoutParams = params
        binding.rockerSettings.rockerHeadingSpeed.layoutParams = params1
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<AcAdvanceRockerBinding> {
        return AcAdvanceRockerBinding::class.java
    }

    override fun showGetFailedPrompt() {
        ToastUtils.showShort(R.string.read_fail)
    }

    override fun showSetFailedPrompt() {
        ToastUtils.showShort(R.string.save_fail)
    }

    override fun showSetSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        // Closing after success returns to the previous screen; the failure prompts leave this one
        // open so the user can try again.
        finish()
    }
}
