/*
 * Screen for the timing variant of the automatic rotation settings, where course rotation time,
 * pitch rotation time, photo interval and photo stop time are each picked in a duration dialog.
 * updateParams fills the four fields. setStateLayoutVisibility, setPhotoNumViewsVisibility and
 * updateState show the progress of a running rotation. Saving hands the field texts back to the
 * presenter. The photo interval and stop time rows depend on the properties the device supports. A
 * successful save closes the screen, while failed reads, failed saves and rejected values only
 * show a toast.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.commons.util.ToastUtils
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.util.Utils
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.AutoRotationAkContract
import com.telnevia.gimbal.databinding.AcAdvanceRotationAkBinding
import com.telnevia.gimbal.model.advancesettings.AutoRotationAkModel
import com.telnevia.gimbal.model.entity.AutoRotation
import com.telnevia.gimbal.presenter.advancesettings.AutoRotationAkPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.gimbal.ui.dialog.SelectDurationDialog
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.data.TimelapsePhotographyVariable

class AutoRotationAkActivity : TitleBarInitMvpActivity<AutoRotationAkContract.View,
        AutoRotationAkContract.Presenter, AcAdvanceRotationAkBinding>(), AutoRotationAkContract.View {
    /**
     * Created in initView, so show and hide do nothing before onCreate.
     */
    private var loadDialog: LoadDialog? = null
    override fun createPresenter(): AutoRotationAkContract.Presenter {
        // The placeholder device is built only when no device has been connected yet (this runs
        // in the activity constructor); it needs a Bluetooth adapter then.
        return AutoRotationAkPresenter(this, AutoRotationAkModel(BleManager.getLatestDevice()
            ?: BleDevice(EasyBLE.getInstance().bluetoothAdapter!!.getRemoteDevice("00:00:00:00:00:00"))))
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
        binding.titleBar.setTitle(R.string.automatic_rotation_mode)
        // Shown only once updateParams has filled the fields.
        binding.titleBar.setEndTextVisible(false)
        binding.titleBar.setEndTextClickListener {
            // The values sent are the four strings currently displayed, not typed values. Whatever
            // updateParams or a dialog last wrote is what gets saved.
            presenter.save(binding.tvCourseRotationTime.text.toString(), binding.tvPitchRotationTime.text.toString(),
                    binding.tvPhotoInterval.text.toString(), binding.tvPhotoStopTime.text.toString())
        }
        binding.layoutCourseRotationTime.setOnClickListener {
            showSelectDurationDialog(binding.tvCourseRotationTime)
        }
        binding.layoutPitchRotationTime.setOnClickListener {
            showSelectDurationDialog(binding.tvPitchRotationTime)
        }
        binding.layoutPhotoInterval.setOnClickListener {
            showSelectDurationDialog(binding.tvPhotoInterval)
        }
        binding.layouPhotoStopTime.setOnClickListener {
            showSelectDurationDialog(binding.tvPhotoStopTime)
        }
        // When device is null or a property is unsupported, that row keeps its layout
        // visibility. This is evaluated once, at creation.
        presenter.device?.apply {
            if (this.isPropertySupported(properties.autoRotationProperty.timingTakePhoto)) binding.layoutPhotoInterval.visibility = View.VISIBLE
            if (this.isPropertySupported(properties.autoRotationProperty.takePhotoWaitDuration)) binding.layouPhotoStopTime.visibility = View.VISIBLE
        }
    }

    /**
     * The dialog starts from the row's current text and writes the chosen value straight into that
     * TextView; nothing reaches the presenter until save.
     */
    private fun showSelectDurationDialog(textView: TextView) {
        SelectDurationDialog(this, textView.text.toString()){
            textView.text = it
        }.show()
    }

    override fun updateParams(params: AutoRotation) {
        binding.titleBar.setEndTextVisible(true)
        // The rotation times go through Utils.formatDuration, while the stop time and interval are
        // shown as plain numbers, so save receives the text in both of these forms.
        binding.tvCourseRotationTime.text = Utils.formatDuration(params.course)
        binding.tvPitchRotationTime.text = Utils.formatDuration(params.pitch)
        binding.tvPhotoStopTime.text = params.photoExp.toString()
        binding.tvPhotoInterval.text = params.photoInterval.toString()
    }

    override fun setStateLayoutVisibility(visible: Boolean) {
        // Progress block for a running rotation, whose texts updateState fills.
        binding.tlRotationing.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPhotoNumViewsVisibility(visible: Boolean) {
        // The photo count tip row and value row always change visibility together.
        if (visible){
            binding.trPhotoNumTip.visibility = View.VISIBLE
            binding.trPhotoNum.visibility = View.VISIBLE
        }else{
            binding.trPhotoNumTip.visibility = View.GONE
            binding.trPhotoNum.visibility = View.GONE
        }
    }

    override fun updateState(state: TimelapsePhotographyVariable) {
        // Remaining times use the same duration format as the settings, while the photo counts are
        // raw numbers, for example 3 taken of 20 total.
        binding.tvCourseRemainTime.text = Utils.formatDuration(state.courseRemainTime)
        binding.tvPitchRemainTime.text = Utils.formatDuration(state.pitchRemainTime)
        binding.tvPhotosTaken.text = state.photosTaken.toString()
        binding.tvTotalPhotos.text = state.photosTotal.toString()
    }

    override fun showSaveSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        // Success closes the screen; the other prompts leave it open for another attempt.
        finish()
    }

    override fun showGetFailedPrompt() {
        ToastUtils.showShort(R.string.read_fail)
    }

    override fun showSetFailedPrompt() {
        ToastUtils.showShort(R.string.save_fail)
    }

    override fun showInvalidSettingPrompt() {
        ToastUtils.showShort(R.string.invalid_setting)
    }

    /**
     * Going by the method names, the rejected combinations are a rotation time shorter than the
     * photo interval and a stop time longer than the photo interval.
     */
    override fun showMaximumRotationTimeCannotLtPhotoIntervalPrompt() {
        ToastUtils.showShort(R.string.cannot_be_less_than_the_photographing_interval)
    }

    override fun showPhotoStopTimeCannotGtPhotoIntervalPrompt() {
        ToastUtils.showShort(R.string.cannot_than_photo_interval)
    }

    override fun getViewBindingClass(): Class<AcAdvanceRotationAkBinding> =
        AcAdvanceRotationAkBinding::class.java

    /**
     * No launch parameters are configured for this screen.
     */
    override fun configParameter(parameter: BaseActivity.Parameter) {}
}
