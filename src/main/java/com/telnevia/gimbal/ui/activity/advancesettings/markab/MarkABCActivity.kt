/*
 * Lets the user view and save the focus and attitude durations through two seek bars. Values read
 * by MarkABCViewModel are clamped and set as seek bar progress, and each progress change updates a
 * seconds label beside its bar. Tapping the title bar's end text sends both raw progress values to
 * the view model. The save outcome and read failures come back as events that show toasts, and a
 * successful save closes the screen.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.markab

import android.os.Bundle
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import cn.wandersnail.commons.util.ToastUtils
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.ui.EventObserver
import com.telnevia.gimbal.R
import com.telnevia.gimbal.databinding.MarkAbcActivityBinding
import com.telnevia.gimbal.util.TitleBarUtil

class MarkABCActivity : BaseViewBindingActivity<MarkAbcActivityBinding>() {
    /**
     * NONE skips locking because the view model is only read from main-thread callbacks of this
     * activity.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(MarkABCViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TitleBarUtil.initTitleBar(this, binding.titleBar)
        binding.titleBar.setEndTextVisible(true)
        binding.titleBar.setTitle(R.string.mark_ab_settings)
        // The view model's onCreate(owner) callback is where it sends both parameter reads.
        viewModel.bindLifecycle(lifecycle)

        viewModel.setResult.observe(this, EventObserver {
            // True only when the gimbal confirmed both parameter writes.
            if (it) {
                ToastUtils.showShort(R.string.save_success)
                finish()
            } else {
                ToastUtils.showShort(R.string.save_fail)
            }
        })
        viewModel.getFailed.observe(this, EventObserver {
            ToastUtils.showShort(R.string.read_fail)
        })
        binding.sbFocus.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                // Maps progress linearly to seconds: 1 gives 0.5s, 13 gives 1.5s, 25 gives 2.5s,
                // and 0 gives 0.4s. The format uses the default locale, so the decimal separator
                // may be a comma.
                binding.tvValueAuto.text = String.format("%.1f", (progress-1) * 2f / 24 + 0.5) + "s"
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })
        binding.sbAttitude.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                // Unlike focus, the attitude label shows the progress itself as whole seconds.
                binding.tvValueAttitude.text = "${progress}s"
            }
            override fun onStartTrackingTouch(p0: SeekBar?) {
            }
            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })
        viewModel.focusDuration.observe(this) {
            // Clamps device values into 0..25, so 30 shows as 25 and -3 as 0.
            binding.sbFocus.progress = if (it < 0) 0 else if (it > 25) 25 else it
        }
        viewModel.attitudeDuration.observe(this) {
            binding.sbAttitude.progress = if (it < 0) 0 else if (it > 25) 25 else it
        }
        binding.titleBar.setEndTextClickListener {
            // The raw progress values are sent, not the seconds shown in the labels.
            viewModel.save(binding.sbFocus.progress, binding.sbAttitude.progress)
        }
    }

    override fun getViewBindingClass(): Class<MarkAbcActivityBinding> {
        return MarkAbcActivityBinding::class.java
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

}
