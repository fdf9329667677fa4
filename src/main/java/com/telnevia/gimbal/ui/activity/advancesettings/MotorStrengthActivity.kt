/*
 * Lets the user view and change gimbal motor strength, showing one of two panels according to what
 * the presenter reports as supported: a custom panel with gear, adaptive and recorded-value modes,
 * or three per-axis seek bars with or without an auto-adaptation button. Values read from the
 * device arrive through the two updateParams overloads. getMProgress turns them into seek bar
 * positions using the per-axis range. On save, setMProgress turns the positions back, and the
 * result goes to presenter.set. The range must be loaded by initAdapter before any value is shown
 * or saved, and the save button stays hidden until a read has arrived.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.core.util.putAll
import androidx.recyclerview.widget.LinearLayoutManager
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telnevia.basic.model.entity.SimpleString
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.MotorStrengthContract
import com.telnevia.gimbal.databinding.AcAdvanceMotorBinding
import com.telnevia.gimbal.presenter.advancesettings.MotorStrengthPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.gimbal.ui.adapter.MotorStrengthAdapter
import com.telnevia.lib.gimbal.data.CustomMotorStrength
import com.telnevia.lib.gimbal.data.MotorStrength

/**
 * Acts as its own listener for the adaptive button, both radio groups and the seek bar callbacks;
 * the presenter is created with this activity as its view.
 */
class MotorStrengthActivity: TitleBarInitMvpActivity<MotorStrengthContract.View,
        MotorStrengthContract.Presenter, AcAdvanceMotorBinding>(), MotorStrengthContract.View,
    View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener{

    /**
     * Created in initView; until then showLoading and hideLoading do nothing.
     */
    private var loadDialog: LoadDialog? = null
    private var adapter: MotorStrengthAdapter? = null
    /**
     * One of GEAR, AUTO or CUSTOM once a custom read or a mode tap has set it; while it is -1,
     * save in the custom layout sends nothing because no when branch matches.
     */
    private var customTypeIndex = -1
    /**
     * Selected record 0..2, or -1 until one is chosen; save then falls back to key 50, the same as
     * record 0.
     */
    private var customRecordIndex = -1
    /**
     * Zero-based row in the gear list; save sends it plus one, so row 0 goes out as 1.
     */
    private var currentGearPosition = -1
    /**
     * Set once by supportMotor to a MOTOR_ constant; save uses it to pick between the three-axis
     * write and the custom-mode write.
     */
    private var currentMotor = -1
    /**
     * Six values as min/max pairs: [0],[1] pitch, [2],[3] heading, [4],[5] roll; every conversion
     * in this class reads these indexes.
     */
    var range: IntArray? = null
    /**
     * Copy of the last custom read, keyed as received: -1 holds the active setting and 50 + n
     * holds record n.
     */
    private val powers = SparseArray<CustomMotorStrength>()
    /**
     * Backing list handed to the adapter; it must be filled before the adapter is built.
     */
    private var gearData = ArrayList<SimpleString>()

    companion object {
        // Values of customTypeIndex, and the branches taken by setCustomMode and save.
        private const val GEAR = 0
        private const val AUTO = 1
        private const val CUSTOM = 2

        // Values of currentMotor, chosen by supportMotor.
        private const val MOTOR_NORMAL = 0
        private const val MOTOR_AUTO = 1
        private const val MOTOR_CUSTOM = 2
    }

    /**
     * Used outside the custom layout: fills the three adaptive seek bars, then reveals the save
     * button that initView hides, so no save can run before values are shown.
     */
    override fun updateParams(strength: MotorStrength) {
        updateParam(strength)
        binding.titleBar.setEndTextVisible(true)
    }

    /**
     * Custom-layout counterpart: restores the mode, gear or record from the read, then reveals
     * save.
     */
    override fun updateParams(strengthArr: SparseArray<CustomMotorStrength>) {
        updateCustomParams(strengthArr)
        binding.titleBar.setEndTextVisible(true)
    }

    override fun showGetFailedPrompt() {
        ToastUtils.showShort(R.string.read_fail)
    }

    override fun showSetFailedPrompt() {
        ToastUtils.showShort(R.string.save_fail)
    }

    /**
     * A successful write closes the screen.
     */
    override fun showSetSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        finish()
    }

    /**
     * After an adaptive write the screen stays open until the user confirms the dialog, whose OK
     * button finishes it.
     */
    override fun showSetAdaptiveSuccessPrompt() {
        DefaultAlertDialog(this).setMessage(R.string.after_reboot_gimbal_active).
        setPositiveButton(android.R.string.ok) { finish() }.show()
    }

    override fun showAdaptiveCompletePrompt() {
        ToastUtils.showShort(R.string.adaptation_complete)
    }

    override fun showAdaptiveFailedPrompt() {
        ToastUtils.showShort(R.string.adaptive_failed)
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<AcAdvanceMotorBinding> {
        return AcAdvanceMotorBinding::class.java
    }

    override fun createPresenter(): MotorStrengthContract.Presenter {
        return MotorStrengthPresenter(this)
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    /**
     * Only the adaptive button is registered with this listener, so other ids are ignored.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.bt_motor_adaptive) {
            presenter.setToAutoAdaption()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    private fun initData() {
        // initAdapter sets range before any value arrives: updateParam, updateCustomMotorSeekBar
        // and save all dereference range with !!. The read itself is started by the presenter
        // when it attaches (after onCreate), so it is not requested here as well.
        initView()
        initAdapter()
    }

    /**
     * Labels each RadioButton in the record group "record 0", "record 1" and so on, counting from
     * zero. The mode group and the record group both report to onCheckedChanged.
     */
    private fun initView() {
        loadDialog = LoadDialog(this)
        initTitleBar(binding.titleBar)
        binding.titleBar.setEndText(R.string.save)
        binding.titleBar.setTitle(R.string.motor_power)
        binding.titleBar.setEndTextVisible(false)
        binding.titleBar.setEndTextClickListener { save() }
        binding.motorAdaptive.btMotorAdaptive.setOnClickListener(this)
        binding.motorCustomMain.rgMotorCustom.setOnCheckedChangeListener(this)
        binding.motorCustomMain.motorCustom.rgCustomRecord.setOnCheckedChangeListener(this)
        val count = binding.motorCustomMain.motorCustom.rgCustomRecord.childCount
        for (i in 0 until count) {
            val view = binding.motorCustomMain.motorCustom.rgCustomRecord.getChildAt(i)
            if (view is RadioButton) {
                view.text = getString(R.string.record) + " " + i
            }
        }
        // Decides which panel is visible and sets currentMotor, which save depends on.
        supportMotor()
    }

    private fun initAdapter() {
        // gearData is filled first because the adapter is built on that list; replacing gearData
        // later would not reach the adapter.
        initGearData()
        adapter = MotorStrengthAdapter(gearData)
        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.motorCustomMain.motorCustomGear.rvMotorGear.layoutManager = layoutManager
        binding.motorCustomMain.motorCustomGear.rvMotorGear.adapter = adapter
        adapter?.apply {
            // A tapped row becomes the selected gear; rows run 0..5.
            setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
                setMotorGear(position)
            }
        }
        updateRange()
    }

    /**
     * Builds six labels, "1" to "6" followed by the unit string; because save adds one to the row,
     * the device receives gears 1..6.
     */
    private fun initGearData() {
        gearData = ArrayList()
        for (i in 1..6) {
            gearData.add(SimpleString(i.toString() + getString(R.string.motor_gear_unit)))
        }
    }

    /**
     * Custom support wins over auto-adaptation. A device with neither gets the same three-axis
     * panel as auto mode but without the adaptive button. Both panels start hidden so only one
     * ends up shown.
     */
    private fun supportMotor() {
        binding.motorAdaptive.llMotorAdaptive.visibility = View.GONE
        binding.motorCustomMain.llMotorCustomMain.visibility = View.GONE
        if (presenter.isCustomSupported()) {
            currentMotor = MOTOR_CUSTOM
            binding.motorCustomMain.llMotorCustomMain.visibility = View.VISIBLE
        } else if (presenter.isAutoAdaptionSupported()){
            currentMotor = MOTOR_AUTO
            binding.motorAdaptive.btMotorAdaptive.visibility = View.VISIBLE
            binding.motorAdaptive.llMotorAdaptive.visibility = View.VISIBLE
        } else {
            currentMotor = MOTOR_NORMAL
            binding.motorAdaptive.btMotorAdaptive.visibility = View.GONE
            binding.motorAdaptive.llMotorAdaptive.visibility = View.VISIBLE
        }
    }

    /**
     * Every button and panel is reset first so a previous mode never stays visible; then the panel
     * for the given mode is shown and its button checked. A mode outside 0..2 leaves all three
     * hidden.
     */
    private fun setCustomMode(mode: Int) {
        customTypeIndex = mode
        binding.motorCustomMain.rbModeGear.isChecked = false
        binding.motorCustomMain.rbModeAdaptive.isChecked = false
        binding.motorCustomMain.rbModeCustom.isChecked = false
        binding.motorCustomMain.motorCustomGear.llCustomGear.visibility = View.GONE
        binding.motorCustomMain.motorCustomAdaptive.llCustomAdaptive.visibility = View.GONE
        binding.motorCustomMain.motorCustom.llMotorCustom.visibility = View.GONE
        when(mode){
            GEAR -> {
                binding.motorCustomMain.rbModeGear.isChecked = true
                binding.motorCustomMain.motorCustomGear.llCustomGear.visibility = View.VISIBLE
            }
            AUTO -> {
                binding.motorCustomMain.rbModeAdaptive.isChecked = true
                binding.motorCustomMain.motorCustomAdaptive.llCustomAdaptive.visibility = View.VISIBLE
            }
            CUSTOM -> {
                binding.motorCustomMain.rbModeCustom.isChecked = true
                binding.motorCustomMain.motorCustom.llMotorCustom.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Stores the row for save and highlights it in the list.
     */
    private fun setMotorGear(position: Int) {
        currentGearPosition = position
        adapter?.apply { setSelectPos(position) }
    }

    /**
     * Clears all three record buttons and their drawables, then checks the chosen one and puts the
     * check drawable at its end. Finally loads the stored strengths for that record into the
     * custom seek bars.
     */
    private fun selectCustomRecord(index: Int) {
        customRecordIndex = index
        binding.motorCustomMain.motorCustom.rbRecordOne.isChecked = false
        binding.motorCustomMain.motorCustom.rbRecordTwo.isChecked = false
        binding.motorCustomMain.motorCustom.rbRecordThree.isChecked = false
        binding.motorCustomMain.motorCustom.rbRecordOne.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.motorCustomMain.motorCustom.rbRecordTwo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.motorCustomMain.motorCustom.rbRecordThree.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        when(index) {
            0 -> {
                binding.motorCustomMain.motorCustom.rbRecordOne.isChecked = true
                binding.motorCustomMain.motorCustom.rbRecordOne.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.g_sure), null)
            }
            1 -> {
                binding.motorCustomMain.motorCustom.rbRecordTwo.isChecked = true
                binding.motorCustomMain.motorCustom.rbRecordTwo.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.g_sure), null)
            }
            2 -> {
                binding.motorCustomMain.motorCustom.rbRecordThree.isChecked = true
                binding.motorCustomMain.motorCustom.rbRecordThree.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.g_sure), null)
            }
        }

        // Records are keyed 50 + index, so record 2 reads powers[52]; a record with no stored
        // entry gives null.
        updateCustomMotorSeekBar(powers[50 + index])
    }


    /**
     * Each seek bar runs from 0 to max - min for its axis, so a pitch range of -30..30 gives a bar
     * of 0..60. The array is also kept in the range field for the later conversions.
     */
    private fun updateRange() {
        this.range = presenter.getRange()
        var range = this.range!!
        binding.motorAdaptive.sbPitch.max = range[1] - range[0]
        binding.motorAdaptive.sbHeading.max = range[3] - range[2]
        binding.motorAdaptive.sbRoll.max = range[5] - range[4]
        binding.motorCustomMain.motorCustom.axis.sbCustomPitch.max = range[1] - range[0]
        binding.motorCustomMain.motorCustom.axis.sbCustomHeading.max = range[3] - range[2]
        binding.motorCustomMain.motorCustom.axis.sbCustomRoll.max = range[5] - range[4]
        Logger.d("GEAR", "range!![0]:" + range[0] + ", range!![1]:" + range[1] +
                ", range!![2]:" + range[2] + ",range!![3]:" + range[3] + ",range!![4]:" + range[4] + ",range!![5]:" + range[5])
    }

    /**
     * With a null power the bars drop to zero rather than keep the previous record's positions.
     */
    private fun updateCustomMotorSeekBar(power: CustomMotorStrength?) {
        Logger.d("GEAR", "updateCustomMotorSeekBar-->power:" + power?.course + ", " + power?.pitch + ", " + power?.roll)
        if (power != null) {
            var range = this.range!!
            // Heading uses range[2..3], pitch [0..1] and roll [4..5], matching updateRange.
            val heading = getMProgress(power.course, range[2], range[3])
            val pitch = getMProgress(power.pitch, range[0], range[1])
            val roll = getMProgress(power.roll, range[4], range[5])
            binding.motorCustomMain.motorCustom.axis.sbCustomHeading.progress = heading
            binding.motorCustomMain.motorCustom.axis.sbCustomPitch.progress = pitch
            binding.motorCustomMain.motorCustom.axis.sbCustomRoll.progress = roll
        } else {
            binding.motorCustomMain.motorCustom.axis.sbCustomHeading.progress = 0
            binding.motorCustomMain.motorCustom.axis.sbCustomPitch.progress = 0
            binding.motorCustomMain.motorCustom.axis.sbCustomRoll.progress = 0
        }
    }

    private fun updateCustomParams(strengthArr: SparseArray<CustomMotorStrength>) {
        // The entry under key -1 carries the active setting. Its index decodes as 0 for adaptive,
        // 1..49 for a gear (row = index - 1, so 3 selects row 2), and anything else as record
        // index - 50, so 52 selects record 2.
        val strength = strengthArr[-1]
        powers.clear()
        // The copy into powers has to come before selectCustomRecord, which reads powers to fill the
        // custom seek bars.
        powers.putAll(strengthArr)
        if(strength.index in 1..49){
            customTypeIndex = GEAR
            setMotorGear(strength.index - 1)
        }else if(strength.index == 0) {
            customTypeIndex = AUTO
        }else {
            customTypeIndex = CUSTOM
            customRecordIndex = strength.index - 50
            selectCustomRecord(customRecordIndex)
        }
        // Runs last so the visible panel matches the decoded mode.
        setCustomMode(customTypeIndex)
    }

    /**
     * Converts each device value with its own axis range; for example, pitch -20 in -50..50
     * becomes progress 20.
     */
    private fun updateParam(strength: MotorStrength) {
        Logger.d("GEAR", "MotorStrength--course:" + strength.course + ", pitch:" + strength.pitch + ", roll:" + strength.roll)
        var range = this.range!!
        val heading = getMProgress(strength.course, range[2], range[3])
        val pitch = getMProgress(strength.pitch, range[0], range[1])
        val roll = getMProgress(strength.roll, range[4], range[5])
        Logger.d("GEAR", "updateParam--course:" + heading + ", pitch:" + pitch + ", roll:" + roll)
        binding.motorAdaptive.sbHeading.progress = heading
        binding.motorAdaptive.sbPitch.progress = pitch
        binding.motorAdaptive.sbRoll.progress = roll
    }


    /**
     * Converts a seek bar progress back to a device value between min and max.
     */
    private fun setMProgress(input: Int, min: Int, max: Int): Int {
        // An empty or inverted range gives 0 for any input.
        if (max <= min) return 0
        var result = 0
        // Cases are checked in order. The final else only catches min < 0 with max 0, where the
        // value is minus the progress; for -40..0, progress 40 becomes -40.
        result = when {
            min == 0 -> input
            // Inverse of the split-range mapping in getMProgress. With -50..50, progress 0 gives
            // -50, 20 gives -20, 50 gives 0 and 80 gives 30.
            min < 0 && max > 0 -> {
                if (input == 0) min else {
                    if (input < max) -input else (input - max)
                    }
            }
            // Range on one side of zero: shift by min, so with 10..60 progress 5 becomes 15.
            min > 0 && max > 0 || min < 0 && max < 0 -> input + min
            else -> max - input
        }
        Logger.d("GEAR", "setMProgress-->$result")
        return result
    }

    /**
     * Converts a device value between min and max to a seek bar progress.
     */
    private fun getMProgress(input: Int, min: Int, max: Int): Int {
        // An empty or inverted range gives progress 0.
        if (max <= min) return 0
        var result = 0
        result = when {
            min == 0 -> input
            // Split range around zero, for example -50..50: min gives 0, -20 gives 20, and 30
            // gives 50 + 30 = 80. Zero falls to the last branch, (50 - -50) / 2 = 50. Each of
            // these round-trips through setMProgress.
            min < 0 && max > 0 -> {
                when {
                    input == min -> 0
                    input < 0 -> Math.abs(input)
                    input > 0 -> max + input
                    else -> (max - min ) / 2
                }
            }
            // One-sided range: progress is the distance from min, so 15 in 10..60 gives 5. The
            // else below covers min < 0 with max 0; for -40..0, -40 gives 40.
            min > 0 && max > 0 || min < 0 && max < 0 -> input - min
            else -> max - input
        }
        Logger.d("GEAR", "getMProgress-->$result")
        return result
    }

    /**
     * Outside the custom layout, the three adaptive bars are converted and sent. In the custom
     * layout the first argument encodes the mode the same way updateCustomParams decodes it: gear
     * row + 1, 0 for adaptive, 50 + record. Gear and adaptive send zero strengths.
     */
    private fun save() {
        if(currentMotor != MOTOR_CUSTOM) {
            var range = this.range!!
            val heading = setMProgress(binding.motorAdaptive.sbHeading.progress, range[2], range[3])
            val pitch = setMProgress(binding.motorAdaptive.sbPitch.progress, range[0], range[1])
            val roll = setMProgress(binding.motorAdaptive.sbRoll.progress, range[4], range[5])
            Logger.d("GEAR", "save---course:" + heading + ", pitch:" + pitch + ", roll:" + roll)
            presenter.set(heading, pitch, roll)
        } else {
            when(customTypeIndex) {
                GEAR -> {
                    presenter.set(currentGearPosition + 1, 0, 0, 0)
                }
                AUTO -> {
                    presenter.set(0, 0, 0, 0)
                }
                CUSTOM -> {
                    var range = this.range!!
                    val heading = setMProgress(binding.motorCustomMain.motorCustom.axis.sbCustomHeading.progress, range[2], range[3])
                    val pitch = setMProgress(binding.motorCustomMain.motorCustom.axis.sbCustomPitch.progress, range[0], range[1])
                    val roll = setMProgress(binding.motorCustomMain.motorCustom.axis.sbCustomRoll.progress, range[4], range[5])
                    Logger.d("GEAR", "save---course:" + binding.motorCustomMain.motorCustom.axis.sbCustomHeading.progress
                            + ", pitch:" + binding.motorCustomMain.motorCustom.axis.sbCustomPitch.progress +
                            ", roll:" + binding.motorCustomMain.motorCustom.axis.sbCustomRoll.progress)
                    // With no record chosen this falls back to 50, the same key as record 0.
                    presenter.set(if(customRecordIndex != -1) 50 + customRecordIndex else 50,
                            heading, pitch, roll)
                }
            }
        }
    }

    /**
     * Only logs; the value is read from the bar itself at save time.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        Logger.d("GEAR", "progress : $progress")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Layout widths change only here; onCreate does not call orientationChanged, so the first
     * layout is the one from the XML.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d("JoystickSettingsActivity", "orientation:" + newConfig.orientation)
        orientationChanged(newConfig.orientation)
    }

    /**
     * In portrait, the radio group and the six axis rows get full width and no margin. In any
     * other orientation each gets half the screen width, pushed right by half the screen (a third
     * for the radio group). On a 2000 px screen that is width 1000, margin 1000, and 666 for the
     * group's margin.
     */
    private fun orientationChanged(orientation: Int) {
        val paramsRadioGroup = binding.motorCustomMain.rgMotorCustom.layoutParams as LinearLayout.LayoutParams
        val paramsCustomPitch = binding.motorCustomMain.motorCustom.axis.llCustomPitch.layoutParams as LinearLayout.LayoutParams
        val paramsCustomHeading = binding.motorCustomMain.motorCustom.axis.llCustomHeading.layoutParams as LinearLayout.LayoutParams
        val paramsCustomRoll = binding.motorCustomMain.motorCustom.axis.llCustomRoll.layoutParams as LinearLayout.LayoutParams

        val paramsAdaptHeading = binding.motorAdaptive.llAdaptiveHeading.layoutParams as LinearLayout.LayoutParams
        val paramsAdaptPitch = binding.motorAdaptive.llAdaptivePitch.layoutParams as LinearLayout.LayoutParams
        val paramsAdaptRoll = binding.motorAdaptive.llAdaptiveRoll.layoutParams as LinearLayout.LayoutParams

        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                paramsRadioGroup.width = LinearLayout.LayoutParams.MATCH_PARENT
                paramsCustomPitch.width = LinearLayout.LayoutParams.MATCH_PARENT
                paramsCustomHeading.width = LinearLayout.LayoutParams.MATCH_PARENT
                paramsCustomRoll.width = LinearLayout.LayoutParams.MATCH_PARENT

                paramsAdaptHeading.width = LinearLayout.LayoutParams.MATCH_PARENT
                paramsAdaptPitch.width = LinearLayout.LayoutParams.MATCH_PARENT
                paramsAdaptRoll.width = LinearLayout.LayoutParams.MATCH_PARENT

                paramsRadioGroup.leftMargin = 0
                paramsCustomPitch.leftMargin = 0
                paramsCustomHeading.leftMargin = 0
                paramsCustomRoll.leftMargin = 0

                paramsAdaptHeading.leftMargin = 0
                paramsAdaptPitch.leftMargin = 0
                paramsAdaptRoll.leftMargin = 0
            }

            else -> {
                paramsRadioGroup.width = UiUtils.getDisplayScreenWidth() / 2
                paramsCustomPitch.width = UiUtils.getDisplayScreenWidth() / 2
                paramsCustomHeading.width = UiUtils.getDisplayScreenWidth() / 2
                paramsCustomRoll.width = UiUtils.getDisplayScreenWidth() / 2

                paramsAdaptHeading.width = UiUtils.getDisplayScreenWidth() / 2
                paramsAdaptPitch.width = UiUtils.getDisplayScreenWidth() / 2
                paramsAdaptRoll.width = UiUtils.getDisplayScreenWidth() / 2

                paramsRadioGroup.leftMargin = UiUtils.getDisplayScreenWidth() / 3
                paramsCustomPitch.leftMargin = UiUtils.getDisplayScreenWidth() / 2
                paramsCustomHeading.leftMargin = UiUtils.getDisplayScreenWidth() / 2
                paramsCustomRoll.leftMargin = UiUtils.getDisplayScreenWidth() / 2

                paramsAdaptHeading.leftMargin = UiUtils.getDisplayScreenWidth() / 2
                paramsAdaptPitch.leftMargin = UiUtils.getDisplayScreenWidth() / 2
                paramsAdaptRoll.leftMargin = UiUtils.getDisplayScreenWidth() / 2
            }
        }
        // Reassigning the params makes each view request a new layout with the changed width and
        // margin.
        binding.motorCustomMain.rgMotorCustom.layoutParams = paramsRadioGroup
        binding.motorCustomMain.motorCustom.axis.llCustomPitch.layoutParams = paramsCustomPitch
        binding.motorCustomMain.motorCustom.axis.llCustomHeading.layoutParams = paramsCustomHeading
        binding.motorCustomMain.motorCustom.axis.llCustomRoll.layoutParams = paramsCustomRoll

        binding.motorAdaptive.llAdaptiveHeading.layoutParams = paramsAdaptHeading
        binding.motorAdaptive.llAdaptivePitch.layoutParams = paramsAdaptPitch
        binding.motorAdaptive.llAdaptiveRoll.layoutParams = paramsAdaptRoll
    }

    /**
     * Handles both the mode group and the record group. Picking gear or custom the first time
     * selects a default (gear row 0, record 0) so save has a target. Later switches keep the
     * earlier choice.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_mode_gear -> {
                setCustomMode(GEAR)
                if (currentGearPosition == -1) {
                    currentGearPosition = 0
                    setMotorGear(0)
                }
            }
            R.id.rb_mode_adaptive -> {
                setCustomMode(AUTO)
            }

            R.id.rb_mode_custom -> {
                setCustomMode(CUSTOM)
                if (customRecordIndex == -1) {
                    customRecordIndex = 0
                    selectCustomRecord(0)
                }
            }
            R.id.rb_record_one -> {
                selectCustomRecord(0)
            }
            R.id.rb_record_two -> {
                selectCustomRecord(1)
            }
            R.id.rb_record_three -> {
                selectCustomRecord(2)
            }
        }
    }

}
