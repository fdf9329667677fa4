/*
 * Lets the user nudge the gimbal's level calibration in fixed steps and sends each new value to
 * the device at once. A single-choice list picks the step size. The left and right buttons
 * subtract or add that step to a running total kept in hundredths of a degree. adjustmentAngle
 * then limits the total to ±1000, sends it as SetRequest 52 and shows it in degrees. The total
 * starts at 0 each time the screen opens and is not read back from the device.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IView
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.R
import com.telnevia.gimbal.databinding.AcAdvanceHorizontalBinding
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.gimbal.ui.adapter.SingleChoiceListAdapter
import com.telnevia.lib.gimbal.request.SetRequest

/**
 * 水平校准
 */
class HorizontalCalibrationActivity :
    TitleBarInitMvpActivity<IView, BasePresenter<IView,IModel?>, AcAdvanceHorizontalBinding>(),
    IView {

    /**
     * Step choices, each value in hundredths of a degree, so 1 means 0.01° and 100 means 1°,
     * matching the division by 100.0 when the total is displayed.
     */
    private val adjustData = ArrayList<IntText>()
    private var adapter: SingleChoiceListAdapter? = null
    /**
     * Running offset in hundredths of a degree; only adjustmentAngle changes it, and it keeps it
     * within -1000..1000, that is ±10°.
     */
    private var level = 0

    override fun createPresenter(): BasePresenter<IView, IModel?> {
        // 本页面无需模型
        return object : BasePresenter<IView, IModel?>(this, null) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initAdapter()
    }

    private fun initView() {
        initTitleBar(binding.titleBar)
        binding.titleBar.setEndText(R.string.save)
        binding.titleBar.setTitle(R.string.level_calibration)
        // The save text is hidden because each button press already sends its value.
        binding.titleBar.setEndTextVisible(false)
        binding.ivLeft.setOnClickListener {
            adjustmentAngle(false)
        }
        binding.ivRight.setOnClickListener {
            adjustmentAngle(true)
        }
    }

    private fun initAdapter() {
        adjustData.add(IntText("0.01°", 1))
        adjustData.add(IntText("0.1°", 10))
        adjustData.add(IntText("1°", 100))
        adapter = SingleChoiceListAdapter(adjustData)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvHorizontal.layoutManager = manager
        binding.rvHorizontal.adapter = adapter
        // The default selection is index 2, the 1° step, so the first press changes level by 100.
        adapter!!.selection = 2
        // adjustmentAngle reads this selection index on every press, so a tap here changes the
        // size of the next step.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            this.adapter!!.selection = position
        }
    }

    private fun adjustmentAngle(isAdd: Boolean) {
        val operate = if (isAdd) {
            1
        } else {
            -1
        }
        // With the 0.1° step selected and level at 30, a left press gives 30 + 10 * -1 = 20.
        level += adjustData[adapter!!.selection].value * operate
        Logger.d("HorizontalCalibrationActivity", "调整角度：$level")
        // Both limits are inclusive, so exactly 1000 or -1000 is sent without the range toast.
        if (level <= 1000 && level >= -1000) {
            val builder = GimbalModule.getInstance().requesterProvider.generalRequestBuilder
            builder.addRequest(SetRequest(52, level))
            builder.setNoResponseCmdSendTimes(2)
            builder.buildAndExecSet()
        } else {
            // When out of range, level is clamped to the limit in the direction of the press and
            // the clamped value is sent. For example, 950 + 100 = 1050 becomes 1000.
            level = 1000 * operate
            val builder = GimbalModule.getInstance().requesterProvider.generalRequestBuilder
            builder.addRequest(SetRequest(52, level))
            builder.setNoResponseCmdSendTimes(2)
            builder.buildAndExecSet()
            ToastUtils.showShort(R.string.exceeding_adjustable_range)
        }
        // For example, level 150 shows "1.5°" and -1000 shows "-10.0°".
        binding.tvCurrent.text = "${level / 100.0}°"
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<AcAdvanceHorizontalBinding> {
        return AcAdvanceHorizontalBinding::class.java
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
