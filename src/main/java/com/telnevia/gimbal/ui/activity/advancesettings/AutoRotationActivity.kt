/*
 * Screen for editing a gimbal's automatic rotation settings, with an MVP presenter backed by
 * GeneralAutoRotationModel. The presenter's matchDeviceRotation code decides which rows exist. 0
 * shows course speed, pitch speed and photo interval, 1 shows only course speed, and any other
 * value shows course and pitch. Tapping a row opens a single-choice list supplied by the
 * presenter, and the chosen index goes back to the presenter before the texts are redrawn from it.
 * The save action appears only after a change, and a successful save closes the screen.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.ToastUtils
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.ui.dialog.SingleChoiceDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.AutoRotationContract
import com.telnevia.gimbal.databinding.AcAdvanceRotationBinding
import com.telnevia.gimbal.model.advancesettings.GeneralAutoRotationModel
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.presenter.advancesettings.AutoRotationPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity

class AutoRotationActivity: TitleBarInitMvpActivity<AutoRotationContract.View,
        AutoRotationContract.Presenter, AcAdvanceRotationBinding>(), AutoRotationContract.View {
    /**
     * Created in initView and null before that, so earlier show or dismiss calls do nothing.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Holds only the most recently opened list, so that its click handler can dismiss it and
     * configuration changes can reach it.
     */
    private var singleChoiceDialog: SingleChoiceDialog<CheckableItem<IntText>>? = null
    override fun showSaveSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        // A successful save closes the screen, while the failure prompts below only show a toast
        // and keep it open.
        finish()
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun showGetFailedPrompt() {
        ToastUtils.showShort(R.string.read_fail)
    }

    override fun showSetFailedPrompt() {
        ToastUtils.showShort(R.string.save_fail)
    }

    /**
     * Runs after each selection made here: it refreshes the texts and reveals the save action,
     * which stays visible from then on.
     */
    override fun onDataSetChange() {
        updateParam()
        binding.titleBar.setEndTextVisible(true)
    }

    private fun updateParam(){
        // Uses the same codes as supportRotation, so only visible rows get text. For 1 only course
        // speed is set, for 0 the photo interval is set as well.
        when (presenter.matchDeviceRotation()) {
            0 -> {
                binding.tvCourseSpeed.setText(presenter.getCourseText())
                binding.tvPitchSpeed.setText(presenter.getPitchText())
                binding.tvPhotoInterval.setText(presenter.getPhotoInterval())
            }
            1 -> {
                binding.tvCourseSpeed.setText(presenter.getCourseText())
            }
            else -> {
                binding.tvCourseSpeed.setText(presenter.getCourseText())
                binding.tvPitchSpeed.setText(presenter.getPitchText())
            }
        }
    }

    override fun createPresenter(): AutoRotationContract.Presenter {
        return AutoRotationPresenter(this, GeneralAutoRotationModel())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView(){
        loadDialog = LoadDialog(this)
        initTitleBar(binding.titleBar)
        binding.titleBar.setEndText(R.string.save)
        binding.titleBar.setTitle(R.string.automatic_rotation_mode)
        binding.titleBar.setEndTextVisible(false)
        binding.titleBar.setEndTextClickListener {
            presenter.save()
        }
        binding.layoutCourseSpeed.setOnClickListener {
            // The Boolean picks the axis: this row passes true and the pitch row passes false. The
            // callback receives the tapped position in that list.
            showSelectSpeedDialog(presenter.getSpeedList(true)) {
                presenter.onSpeedSelected(true, it)
                onDataSetChange()
            }
        }
        binding.layoutPitchSpeed.setOnClickListener {
            showSelectSpeedDialog(presenter.getSpeedList(false)) {
                presenter.onSpeedSelected(false, it)
                onDataSetChange()
            }
        }
        binding.layoutPhotoInterval.setOnClickListener {
            // If the presenter returns no interval list, the click returns without opening a
            // dialog.
            showSelectSpeedDialog(presenter.getPhotoIntervalList() ?: return@setOnClickListener) {
                presenter.onPhotoIntervalSelected(it)
                onDataSetChange()
            }
        }
        supportRotation()
    }

    /**
     * 是否支持双轴旋转
     * 是否支持延时拍摄
     */
    private fun supportRotation(){
        // Read once at creation. For example, rotation 1 hides pitch and photo interval, and
        // rotation 2 shows pitch and hides photo interval.
        val rotation = presenter.matchDeviceRotation()
        binding.layoutPitchSpeed.visibility = when (rotation) {
            1 -> View.GONE
            else -> View.VISIBLE
        }
        binding.layoutPhotoInterval.visibility = when (rotation) {
            0 -> View.VISIBLE
            else -> View.GONE

        }
    }

    private fun showSelectSpeedDialog(list: MutableList<CheckableItem<IntText>>, callback: (index: Int) -> Unit){
        // Each call builds a new dialog and replaces the field; an earlier dialog is not dismissed
        // here.
        singleChoiceDialog = SingleChoiceDialog(this, list).apply {
            setOnItemClickListener { parent, itemView, position, id ->
                callback.invoke(position)
                // The callback runs first, so the presenter and texts are already updated when the
                // list closes.
                singleChoiceDialog?.dismiss()
            }
        }
        singleChoiceDialog?.show()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwarded only to the last list opened, even if that list has already been dismissed.
        singleChoiceDialog?.onConfigurationChanged()
    }

    override fun getViewBindingClass(): Class<AcAdvanceRotationBinding> =
        AcAdvanceRotationBinding::class.java

    override fun configParameter(parameter: BaseActivity.Parameter) {}
}
