/*
 * Lets the user pick a gimbal shooting scene and save it through the presenter: Normal, Smooth,
 * Sport, or Custom with follow speed and dead-zone sliders when the device supports it. The
 * presenter fetches the current ShootingScene and passes it to updateParams, which fills the radio
 * group and sliders and only then reveals the Save text. The selected index lives in mode, which
 * checkItem writes both from loaded params and from user taps. save turns mode and the sliders
 * into a new ShootingScene, and a successful set closes the screen.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.view.isVisible

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.SceneSettingsContract
import com.telnevia.gimbal.databinding.AcAdvanceSceneBinding
import com.telnevia.gimbal.presenter.advancesettings.SceneSettingsPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.lib.gimbal.data.ShootingScene

/**
 * 增稳模式
 */
class SceneSettingsActivity :
    TitleBarInitMvpActivity<SceneSettingsContract.View, SceneSettingsContract.Presenter, AcAdvanceSceneBinding>(),
    SceneSettingsContract.View, RadioGroup.OnCheckedChangeListener {
    /**
     * Selected scene index: 0 Normal, 1 Smooth, 2 Sport, 3 Custom, as mapped in checkItem and
     * onCheckedChanged; save sends it as-is.
     */
    private var mode = 0
    /**
     * Set from the loaded params; it decides both whether checkItem shows the Custom slider panel
     * and whether save includes slider values.
     */
    private var isSupportCustomMode = false
    private var loadDialog: LoadDialog? = null

    /**
     * Called after a successful set; finishing returns the user to the previous screen.
     */
    override fun showSetSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        finish()
    }

    /**
     * Save stays hidden from initView until this first delivery, so nothing can be saved before
     * the current values are shown.
     */
    override fun updateParams(params: ShootingScene) {
        updateParam(params)
        binding.titleBar.setEndTextVisible(true)
    }

    override fun showGetFailedPrompt() {
        ToastUtils.showShort(R.string.read_fail)
    }

    override fun showSetFailedPrompt() {
        ToastUtils.showShort(R.string.save_fail)
    }

    override fun createPresenter(): SceneSettingsContract.Presenter {
        return SceneSettingsPresenter(this, this)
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
        binding.titleBar.setTitle(R.string.shooting_scene)
        binding.titleBar.setEndTextVisible(false)
        binding.titleBar.setEndTextClickListener { save() }
        binding.rgSceneMode.setOnCheckedChangeListener(this)
        // Both sliders run 0..9, so the saved deadArea and speed are limited to that range.
        binding.sceneSettings.sbFollowSpeed.max = 9
        binding.sceneSettings.sbFollowDead.max = 9
    }

    private fun updateParam(params: ShootingScene) {
        // Checks Normal first; the checkItem call below also maps -1 to Normal, so mode stays 0.
        if(params.mode == -1) {
            checkItem(0)
        }
        // Must be stored before the checkItem call below, because case 3 reads it to decide
        // whether to check Custom and show its panel.
        isSupportCustomMode = params.isSupportCustomMode
        binding.rbCustom.isVisible = params.isSupportCustomMode

        checkItem(if (params.mode == -1) 0 else params.mode)
        binding.sceneSettings.sbFollowDead.progress = params.deadArea
        binding.sceneSettings.sbFollowSpeed.progress = params.speed
        Logger.d("SceneSettingsActivity", "deadArea:" + params.deadArea + "，speed:" + params.speed)
    }

    /**
     * Clears every tick and hides the Custom panel, then marks only the chosen button; an item
     * outside 0..3 leaves nothing ticked while mode still keeps that value.
     */
    private fun checkItem(item: Int) {
        mode = item
        binding.rbNormal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.rbSmooth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.rbSport.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.rbCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.sceneSettings.layoutSceneSetting.visibility = View.GONE
        when (item) {
            0 -> {
                binding.rbNormal.isChecked = true
                binding.rbNormal.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.g_sure,
                    0
                )
            }

            1 -> {
                binding.rbSmooth.isChecked = true
                binding.rbSmooth.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.g_sure,
                    0
                )
            }

            2 -> {
                binding.rbSport.isChecked = true
                binding.rbSport.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.g_sure, 0)
            }

            // Without custom support the button is left unchecked and the panel stays hidden, but
            // the tick is still drawn and mode stays 3.
            3 -> {
                if (isSupportCustomMode) {
                    binding.rbCustom.isChecked = true
                    binding.sceneSettings.layoutSceneSetting.visibility = View.VISIBLE
                }
                binding.rbCustom.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.g_sure,
                    0
                )
            }
        }
    }

    /**
     * When custom is supported, the slider values are sent whatever scene is picked; otherwise
     * deadArea and speed stay as the ShootingScene constructor leaves them. The outcome comes back
     * through showSetSuccessPrompt or showSetFailedPrompt.
     */
    private fun save() {
        val scene = ShootingScene(mode)
        if (isSupportCustomMode) {
            scene.deadArea = binding.sceneSettings.sbFollowDead.progress
            scene.speed = binding.sceneSettings.sbFollowSpeed.progress
        }
        presenter.set(scene)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientationChanged(newConfig.orientation)
    }

    /**
     * Portrait gives each slider row full width and no margin; any other orientation gives half
     * the screen width and shifts the row right by the same half, e.g. a 2000 px wide screen
     * yields width 1000 and left margin 1000.
     */
    private fun orientationChanged(orientation: Int) {
        val paramsSpeed = binding.sceneSettings.layoutFollowSpeed.layoutParams as LinearLayout.LayoutParams
        val paramsDead = binding.sceneSettings.layoutFollowDead.layoutParams as LinearLayout.LayoutParams
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            paramsSpeed.width = LinearLayout.LayoutParams.MATCH_PARENT
            paramsDead.width = LinearLayout.LayoutParams.MATCH_PARENT
            paramsSpeed.leftMargin = 0
            paramsDead.leftMargin = 0
        } else {
            paramsSpeed.width = UiUtils.getDisplayScreenWidth() / 2
            paramsDead.width = UiUtils.getDisplayScreenWidth() / 2
            paramsSpeed.leftMargin = UiUtils.getDisplayScreenWidth() / 2
            paramsDead.leftMargin = UiUtils.getDisplayScreenWidth() / 2
        }
        // Reassigning the params is what makes the rows lay out again with the new width and
        // margin.
        binding.sceneSettings.layoutFollowSpeed.layoutParams = paramsSpeed
        binding.sceneSettings.layoutFollowDead.layoutParams = paramsDead
    }

    /**
     * User taps go through checkItem so the tick drawables and Custom panel follow the selection;
     * ids outside the four buttons are ignored.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.rbNormal) {
            checkItem(0)
        } else if (checkedId == R.id.rbSmooth) {
            checkItem(1)
        } else if (checkedId == R.id.rbSport) {
            checkItem(2)
        } else if (checkedId == R.id.rbCustom) {
            checkItem(3)
        }
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<AcAdvanceSceneBinding> {
        return AcAdvanceSceneBinding::class.java
    }
}
