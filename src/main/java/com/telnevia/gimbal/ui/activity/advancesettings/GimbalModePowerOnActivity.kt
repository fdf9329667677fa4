/*
 * Shows the connected gimbal's supported power-on modes as a single-choice list, marks the one
 * read from the device, and writes the chosen one back when the title bar's end text is tapped.
 * The list is built once from the view model's supported modes. The observers for loading, mode,
 * save result and read failure are registered before get is called, so the read's outcome always
 * reaches the screen. A successful save posts a change string on EventBus and closes the page, and
 * each failure shows a toast.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.ui.EventObserver
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.databinding.ActivitySimpleRecyclerListPageBinding
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.ui.adapter.SingleChoiceListAdapter
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

class GimbalModePowerOnActivity : BaseViewBindingActivity<ActivitySimpleRecyclerListPageBinding>() {
    /**
     * Unsynchronized lazy is enough because it is only touched on the main thread.
     * ViewModelProvider keeps one instance per activity across configuration changes.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[GimbalPowerOnViewModel::class.java]
    }
    /**
     * The dialog is only created the first time loading changes.
     */
    private val loadDialog by lazy(LazyThreadSafetyMode.NONE) { LoadDialog(this) }
    /**
     * Assigned in onCreate before any listener that reads it is registered.
     */
    private lateinit var adapter: SingleChoiceListAdapter

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<ActivitySimpleRecyclerListPageBinding> {
        return ActivitySimpleRecyclerListPageBinding::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.apply {
            titleBar.setBarHeight(UiUtils.dp2px(46f))
            titleBar.setBarBackgroundColor(Color.TRANSPARENT)
            titleBar.setDividerVisible(false)
            titleBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            titleBar.setEndTextColor(ContextCompat.getColor(this@GimbalModePowerOnActivity, R.color.text_color_blue))
            titleBar.setEndText(R.string.save)

            titleBar.setTitle(R.string.default_mode_power_on_settings)

            // Each row keeps its mode number in IntText, so a row's position need not equal its
            // mode. For example, supported [0, 5] gives two rows, and row 1 holds value 5. Numbers
            // outside 0 to 6 get no row.
            val modes = mutableListOf<IntText>()
            viewModel.getSupportedModes().forEach {
                when(it) {
                    0 -> modes.add(IntText(getString(R.string.gimbal_course_pitch), 0))
                    1 -> modes.add(IntText(getString(R.string.gimbal_full_follow), 1))
                    2 -> modes.add(IntText(getString(R.string.mode_180_degree_self_timer), 2))
                    3 -> modes.add(IntText(getString(R.string.timelapse_photo), 3))
                    4 -> modes.add(IntText(getString(R.string.inception), 4))
                    5 -> modes.add(IntText(getString(R.string.gimbal_lock), 5))
                    6 -> modes.add(IntText(getString(R.string.gimbal_course), 6))
                }
            }
            adapter = SingleChoiceListAdapter(modes)

            val layoutManager = LinearLayoutManager(this@GimbalModePowerOnActivity, RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            // A tap only changes the local selection. Nothing is sent to the device until save is
            // tapped.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.selection = position
            }
            tvDesc.setText(R.string.change_default_mode_when_power_on)
            // Sends the selected row's mode value, not its position. With rows for [0, 5] and row
            // 1 selected, this calls set(5).
            titleBar.setEndTextClickListener {
                viewModel.set(modes[adapter.selection].value)
            }

            // Any value other than true, including null, dismisses the dialog.
            viewModel.loading.observe(this@GimbalModePowerOnActivity) {
                if (it == true) {
                    loadDialog.show()
                } else {
                    loadDialog.dismiss()
                }
            }

            // Turns the device's mode into a row index. If the mode has no row, the index is -1
            // and the current selection is kept.
            viewModel.mode.observe(this@GimbalModePowerOnActivity) {
                val index = modes.indexOfFirst { intText ->
                    intText.value == it
                }
                if (index >= 0) {
                    adapter.selection = index
                }
            }
            // On true, the toast, the EventBus post and finish run in that order. On false the
            // page stays open, so the user can save again.
            viewModel.saveResultEvent.observe(this@GimbalModePowerOnActivity, EventObserver {
                if (it) {
                    ToastUtils.showShort(R.string.save_success)
                    EventBus.getDefault().post("com.telnevia.gimbal.DEFAULT_MODE_POWER_ON_CHANGE")
                    finish()
                } else {
                    ToastUtils.showShort(R.string.save_fail)
                }
            })
            // A failed read only shows a toast. The list stays usable with whatever selection it
            // had.
            viewModel.readFailedEvent.observe(this@GimbalModePowerOnActivity, EventObserver {
                ToastUtils.showShort(R.string.read_fail)
            })
            //更新当前模式
            viewModel.get()
        }
    }
}
