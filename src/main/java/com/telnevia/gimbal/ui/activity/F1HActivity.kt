/*
 * Runs the horizontal calibration screen for the latest connected BLE gimbal. The user can start
 * an automatic gyro calibration, or nudge a level value by seek bar or plus/minus buttons.
 * onCreate calls initView to look up the views, builds a GyroCalibrationHandler only when a device
 * exists, and then wires the listeners. The shared `level` field holds the current value in
 * hundredths of a degree; values within ±1000 are sent as SetRequest(52, value). The step size is
 * adjustAmplitudeArray[index], which the step popup changes through updateUi.
 */
package com.telnevia.gimbal.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.textview.RoundTextView

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.R
import com.telnevia.gimbal.databinding.ActivityHorizontalCalibrationBinding
import com.telnevia.gimbal.model.advancesettings.GyroCalibrationHandler
import com.telnevia.gimbal.ui.dialog.BasePopuWindow
import com.telnevia.gimbal.ui.dialog.OnManTouchListener
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.request.SetRequest
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class F1HActivity : BaseViewBindingActivity<ActivityHorizontalCalibrationBinding>() {

    private var ivClose: ImageView? = null
    private var tvAuto: TextView? = null
    private var mSeekBar: IndicatorSeekBar? = null
    private var tvSeekBarValue: TextView? = null
    private var tvMinus: RoundTextView? = null
    private var tvPlus: RoundTextView? = null
    private var tvAmplitudeAccurate: RoundTextView? = null
    /**
     * Picks the step from adjustAmplitudeArray; the default of 1 gives a step of 10, labelled
     * 0.1°.
     */
    private var index: Int = 1
    /**
     * Steps are in hundredths of a degree, so 1, 10 and 100 mean 0.01°, 0.1° and 1°.
     */
    private val adjustAmplitudeArray = arrayOf(1, 10, 100)
    private var mPopuWindow: BasePopuWindow? = null

    /**
     * The seek bar and the plus/minus buttons both write this field, and the next change builds on
     * it; for example, 250 is shown as 2.5°.
     */
    private var level = 0

    /**
     * Left uninitialised when no device is found, which is why startGyroCalibration checks
     * isInitialized first.
     */
    private lateinit var gyroCalibrationHandler: GyroCalibrationHandler

    override fun configParameter(parameter: BaseActivity.Parameter) {
        
    }

    override fun getViewBindingClass(): Class<ActivityHorizontalCalibrationBinding> {
        return ActivityHorizontalCalibrationBinding::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding.root (this same layout) is already the content view; the views below are
        // looked up in it.
        initView()
        //陀螺仪校准
        getDevice()?.let {
            gyroCalibrationHandler = GyroCalibrationHandler(it)
        }
        // Must run after initView, because the listeners attach to the fields it fills; any view
        // that was not found is skipped by the safe calls.
        OnClick()
    }


    fun initView() {
        ivClose = findViewById<ImageView>(R.id.ivClose)
        tvAuto = findViewById<TextView>(R.id.tvAuto)
        mSeekBar = findViewById<IndicatorSeekBar>(R.id.amplitudeAxis)
        tvSeekBarValue = findViewById<TextView>(R.id.tv_seekBar_value)
        tvMinus = findViewById<RoundTextView>(R.id.tvMinus)
        tvPlus = findViewById<RoundTextView>(R.id.tvPlus)
        tvAmplitudeAccurate = findViewById<RoundTextView>(R.id.tvAmplitudeAccurate)
        tvAmplitudeAccurate?.let {
            // With index 1 this gives 10 / 100f = 0.1, so the label is "0.1°/" followed by the
            // times string.
            tvAmplitudeAccurate?.text =
                (adjustAmplitudeArray[index] / 100f).toString() + "°/" + resources.getString(R.string.times)
        }
    }

    private fun OnClick() {

        ivClose?.setOnClickListener {
            finish()
        }

        tvAuto?.setOnClickListener {
            startGyroCalibration()
        }
        tvMinus?.setOnClickListener {
            adjustmentAngle(false)
        }
        tvPlus?.setOnClickListener {
            adjustmentAngle(true)
        }

        // While dragging, only level and the label change; the value is sent once, when the touch
        // is released.
        mSeekBar?.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                seekParams?.let {
                    level = it.progress
                    tvSeekBarValue?.text =
                        (seekParams.progress / 100f).toString() + "°"
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                adjustmentAngle(level)
            }
        })

        tvAmplitudeAccurate?.setOnClickListener {
            tvAmplitudeAccurate?.isSelected = true
            showAmplitudePopuwindow()
        }

    }

    fun getDevice(): BleDevice? {
        return BleManager.getLatestDevice()
    }

    /**
     * 开始陀螺仪校准
     */
    private fun startGyroCalibration() {
        // Without a device the tap does nothing.
        if (!::gyroCalibrationHandler.isInitialized) return
        val dialog = LoadDialog(this)
        dialog.setCancelable(true)
        // Any dismissal, whether the user cancels or onComplete dismisses it, stops the handler.
        dialog.setOnDismissListener {
            gyroCalibrationHandler.stop()
        }
        dialog.show()
        val stringArray = resources.getStringArray(R.array.gyroCalibrationState)
        gyroCalibrationHandler.start(object : GyroCalibrationHandler.Callback {
            override fun onStateChange(state: Int) {
                // The state indexes the gyroCalibrationState strings: 0 and out-of-range states
                // are ignored, 1 switches the dialog text, and any other state is shown as a
                // toast.
                if (state >= 0 && state < stringArray.size) {
                    if (state > 0) {
                        if (state == 1) {
                            dialog!!.setText(R.string.calibrating)
                        } else {
                            ToastUtils.showShort(stringArray[state])
                        }
                    }
                }
            }

            override fun onComplete(success: Boolean) {
                // The dialog closes whether or not calibration succeeded.
                dialog.dismiss()
            }
        })
    }

    /**
     * Used by the seek bar release and by the clamping branch below. It sends the value as given
     * and never changes level; values outside ±1000 are only reported with a toast.
     */
    private fun adjustmentAngle(i: Int) {
        Logger.d("HorizontalCalibrationDialog", " ：${i}")
        if (i <= 1000 && i >= -1000) {
            GimbalModule.instance.requesterProvider.generalRequestBuilder.run {
                addRequest(SetRequest(52, i))
                setNoResponseCmdSendTimes(2)
                buildAndExecSet()
            }
        } else {
            ToastUtils.showShort(R.string.exceeding_adjustable_range)
        }
    }

    /**
     * Moves level one step up or down. For example, with level 0 and index 2, plus gives 100,
     * which is 1.0°.
     */
    private fun adjustmentAngle(b: Boolean) {
        level = if (b) {
            level + adjustAmplitudeArray[index]
        } else {
            level - adjustAmplitudeArray[index]
        }
        Logger.d("HorizontalCalibrationDialog", "调整角度：$level")
        if (level <= 1000 && level >= -1000) {
            GimbalModule.instance.requesterProvider.generalRequestBuilder.run {
                addRequest(SetRequest(52, level))
                setNoResponseCmdSendTimes(2)
                buildAndExecSet()
            }
        } else {
            // Out of range, level is pinned to the nearer limit and that limit is sent. For example,
            // 995 + 10 = 1005 becomes 1000.
            level = if (b) {
                1000
            } else {
                -1000
            }
            // The pinned limit lies in range, so the Int overload sends it.
            adjustmentAngle(level)
            ToastUtils.showShort(R.string.exceeding_adjustable_range)
        }
        // Keeps the seek bar and the label in line with level after each button press; 1000 /
        // 100.0 shows as "10.0°".
        mSeekBar?.let {
            it.setProgress(level)
        }
        tvSeekBarValue?.let {
            tvSeekBarValue?.text =
                (level / 100.0).toString() + "°"
        }

    }

    /**
     * 切换弹窗
     */
    private fun showAmplitudePopuwindow() {
        // A new popup is built on every tap; its dismiss override clears the selected state that
        // the click listener set on the step label.
        mPopuWindow = object : BasePopuWindow(this@F1HActivity) {
            override fun dismiss() {
                super.dismiss()
                tvAmplitudeAccurate?.isSelected = false
            }
        }.apply {
            setAnimationStyle(R.style.popwindow_bottom_anim_style)
            setContentView(R.layout.dialog_horizontal_amplitude)
            isOutsideTouchable = true
            showAtLocation(tvAmplitudeAccurate, Gravity.BOTTOM, 0, 0)
            contentView.findViewById<View>(R.id.ivClose).setOnTouchListener(object :
                OnManTouchListener() {
                override fun onActionClick(v: View?, event: MotionEvent?) {
                    dismiss()
                }
            })
            val clAmplitudeOnePercent: View =
                contentView.findViewById(R.id.cl_amplitude_one_percent)
            val clAmplitudeOneTenth: View = contentView.findViewById(R.id.cl_amplitude_one_tenth)
            val clAmplitudeOne: View = contentView.findViewById(R.id.cl_amplitude_one)
            // Each option closes the popup and then applies step index 0, 1 or 2, that is 0.01°,
            // 0.1° or 1°.
            clAmplitudeOnePercent.setOnTouchListener(object : OnManTouchListener() {
                override fun onActionClick(v: View?, event: MotionEvent?) {
                    dismiss()
                    updateUi(0)
                }
            })
            // Marks the option that matches the current step.
            clAmplitudeOnePercent.isSelected = index == 0
            clAmplitudeOneTenth.setOnTouchListener(object : OnManTouchListener() {
                override fun onActionClick(v: View?, event: MotionEvent?) {
                    dismiss()
                    updateUi(1)
                }
            })
            clAmplitudeOneTenth.isSelected = index == 1
            clAmplitudeOne.setOnTouchListener(object : OnManTouchListener() {
                override fun onActionClick(v: View?, event: MotionEvent?) {
                    dismiss()
                    updateUi(2)
                }
            })
            clAmplitudeOne.isSelected = index == 2
        }
    }

    /**
     * Changes only the step and its label; level and the device keep their current value.
     */
    internal fun updateUi(index: Int) {
        this.index = index
        tvAmplitudeAccurate?.isSelected = false
        tvAmplitudeAccurate?.let {
            tvAmplitudeAccurate?.text =
                (adjustAmplitudeArray[this.index] / 100f).toString() + "°/" + resources.getString(R.string.times)
        }
    }


}
