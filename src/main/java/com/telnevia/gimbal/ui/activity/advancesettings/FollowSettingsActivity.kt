/*
 * Edits four follow parameters, a dead zone and a speed for each of the course and pitch axes,
 * through seek bars and writes them back through the presenter. initView sets the bar ranges and
 * hides save. The presenter's updateParams fills the bars with the current values and reveals
 * save. save copies the bar positions into a FollowSetting and passes it to presenter.set; success
 * shows a toast and closes the screen, and read or write failures only show a toast. Runtime
 * orientation changes rearrange the four bar rows between full-width and half-screen layouts.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.FollowSettingsContract
import com.telnevia.gimbal.databinding.AcAdvanceFollowBinding
import com.telnevia.gimbal.presenter.advancesettings.FollowSettingsPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.lib.gimbal.data.FollowSetting

/**
 * 跟随设置界面
 */
class FollowSettingsActivity :
    TitleBarInitMvpActivity<FollowSettingsContract.View, FollowSettingsContract.Presenter, AcAdvanceFollowBinding>(),
    FollowSettingsContract.View, TagProvider {
    private var loadDialog: LoadDialog? = null

    override fun updateParams(params: FollowSetting) {
        // Save becomes visible only here, so it is offered only once the bars hold values that
        // came from the device.
        updateParam(params)
        binding.titleBar.setEndTextVisible(true)
    }

    override fun showGetFailedPrompt() {
        ToastUtils.showShort(R.string.read_fail)
    }

    override fun showSetFailedPrompt() {
        ToastUtils.showShort(R.string.save_fail)
    }

    override fun showSetSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        finish()
    }

    override fun createPresenter(): FollowSettingsContract.Presenter {
        return FollowSettingsPresenter(this)
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        loadDialog = LoadDialog(this)
        initTitleBar(binding.titleBar)
        binding.titleBar.setEndText(R.string.save)
        binding.titleBar.setTitle(R.string.follow_setting)
        // Hidden until updateParams runs, so the initial bar positions cannot be saved before the
        // real values are read.
        binding.titleBar.setEndTextVisible(false)
        binding.titleBar.setEndTextClickListener {
            save()
        }

        // Dead zones range 0 to 4500 and speeds 0 to 100. These maxima must be in place before
        // updateParam sets progress, because a SeekBar clamps progress to its max, which defaults
        // to 100. Without this, a course dead zone of 3000 would show as 100 and be saved back as
        // 100.
        binding.followSettings.sbCourseDead.max = 4500
        binding.followSettings.sbCourseSpeed.max = 100
        binding.followSettings.sbPitchDead.max = 4500
        binding.followSettings.sbPitchSpeed.max = 100
    }

    private fun updateParam(params: FollowSetting) {
        // The fields map one to one onto the bars, and save reads the bars back in this same
        // order.
        binding.followSettings.sbCourseDead.progress = params.courseDead
        binding.followSettings.sbCourseSpeed.progress = params.courseSpeed

        binding.followSettings.sbPitchDead.progress = params.pitchDead
        binding.followSettings.sbPitchSpeed.progress = params.pitchSpeed
    }

    private fun save() {
        // Logs the raw bar positions just before they are sent; the log labels use "heading" for
        // the course axis.
        Logger.d(
            logTag(),
            "heading_dead:" + binding.followSettings.sbCourseDead.progress
                    + "heading_speed:" + binding.followSettings.sbCourseSpeed.progress
                    + "pitch_dead:" + binding.followSettings.sbPitchDead.progress
                    + " pitch_speed:" + binding.followSettings.sbPitchSpeed.progress
        )
        // The values are passed positionally as course dead zone, course speed, pitch dead zone,
        // pitch speed. Reordering these lines would swap values silently without a compile error.
        val setting = FollowSetting(
            binding.followSettings.sbCourseDead.progress,
            binding.followSettings.sbCourseSpeed.progress,
            binding.followSettings.sbPitchDead.progress,
            binding.followSettings.sbPitchSpeed.progress
        )
        presenter.set(setting)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The layout is adjusted only on a runtime configuration change; onCreate does not call
        // this, so the first layout is whatever the XML defines.
        orientationChanged(newConfig.orientation)
    }

    /**
     * 屏幕方向改变时调用，根据屏幕方向调整布局
     * @param orientation Int
     */
    private fun orientationChanged(orientation: Int) {
        val pitchSpeedParams =
            binding.followSettings.layoutPitchSpeed.layoutParams as LinearLayout.LayoutParams
        val pitchDeadParams =
            binding.followSettings.layoutPitchDead.layoutParams as LinearLayout.LayoutParams

        val headingSpeedParams =
            binding.followSettings.layoutCourseSpeed.layoutParams as LinearLayout.LayoutParams
        val headingDeadParams =
            binding.followSettings.layoutCourseDead.layoutParams as LinearLayout.LayoutParams
        // In portrait, each row spans the full width with no left margin. In landscape, each row
        // is half the screen wide and offset by half the screen. With a screen width of 2000, that
        // gives a width of 1000 and a left margin of 1000, placing every row in the right half.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            pitchSpeedParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            pitchDeadParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            headingSpeedParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            headingDeadParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            pitchSpeedParams.leftMargin = 0
            pitchDeadParams.leftMargin = 0

            headingSpeedParams.leftMargin = 0
            headingDeadParams.leftMargin = 0
        } else {
            pitchSpeedParams.width = UiUtils.getDisplayScreenWidth() / 2
            pitchDeadParams.width = UiUtils.getDisplayScreenWidth() / 2

            headingSpeedParams.width = UiUtils.getDisplayScreenWidth() / 2
            headingDeadParams.width = UiUtils.getDisplayScreenWidth() / 2

            pitchSpeedParams.leftMargin = UiUtils.getDisplayScreenWidth() / 2
            pitchDeadParams.leftMargin = UiUtils.getDisplayScreenWidth() / 2

            headingSpeedParams.leftMargin = UiUtils.getDisplayScreenWidth() / 2
            headingDeadParams.leftMargin = UiUtils.getDisplayScreenWidth() / 2
        }
        // The params objects are reassigned so each view requests a new layout; changing the
        // fields alone does not trigger relayout.
        binding.followSettings.layoutPitchSpeed.layoutParams = pitchSpeedParams
        binding.followSettings.layoutPitchDead.layoutParams = pitchDeadParams
        binding.followSettings.layoutCourseDead.layoutParams = headingDeadParams
        binding.followSettings.layoutCourseSpeed.layoutParams = headingSpeedParams
    }

    override fun configParameter(parameter: Parameter) {
    }

    override fun getViewBindingClass(): Class<AcAdvanceFollowBinding> {
        return AcAdvanceFollowBinding::class.java
    }
}
