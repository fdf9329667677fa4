/*
 * Shows the follow modes that the presenter reports as supported, labels each by its mode code and
 * lets the user write one of them. The save action stays hidden until the presenter calls
 * onModeChange with the current mode; that call selects the matching row and reveals save. On
 * save, the mode is sent only if the chosen entry allows writing; otherwise a dialog explains that
 * the mode cannot be switched to. onSetResult closes the screen on success and shows a failure
 * toast otherwise.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.FollowModeContract
import com.telnevia.gimbal.databinding.ActivitySimpleRecyclerListPageBinding
import com.telnevia.gimbal.model.entity.GimbalFollowMode
import com.telnevia.gimbal.presenter.advancesettings.FollowModePresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.gimbal.ui.adapter.SingleChoiceListAdapter

/**
 * 跟随模式选择
 */
class FollowModeActivity :
    TitleBarInitMvpActivity<FollowModeContract.View, FollowModeContract.Presenter, ActivitySimpleRecyclerListPageBinding>(),
    FollowModeContract.View {
    private var loadDialog: LoadDialog? = null
    private val list = arrayListOf<GimbalFollowMode>()
    /**
     * The adapter is built at construction around the still-empty list; onCreate fills that same
     * list in place before the adapter is attached.
     */
    private val adapter = SingleChoiceListAdapter(list)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadDialog = LoadDialog(this)
        initTitleBar(binding.titleBar)
        binding.titleBar.setEndText(R.string.save)
        binding.titleBar.setTitle(R.string.follow_mode)
        // Save stays hidden until onModeChange reports the current mode, so the user cannot write
        // before a selection has been set from the device.
        binding.titleBar.setEndTextVisible(false)
        binding.titleBar.setEndTextClickListener {
            // The selection is a list index, not a mode code; the code is read from the entry at
            // that index.
            if (list[adapter.selection].supportWrite) {
                presenter.setMode(list[adapter.selection].mode)
            } else {
                DefaultAlertDialog(this)
                    .setMessage(R.string.not_support_switch_to_this_mode)
                    .setNegativeButton(R.string.got_it, null)
                    .show()
            }
        }

        binding.tvDesc.setText(R.string.change_follow_mode)

        // Rows are only the supported modes, so positions and codes differ. For supported codes
        // [0, 2, 7], the rows are 0, 1 and 2, and mode 7 sits at index 2. Labels are set after
        // addAll on the same objects, so the list shows them. A code outside 0, 1, 2, 3 and 7
        // keeps whatever modeText it already had.
        val supportedModes = presenter.getSupportedModes()
        list.addAll(supportedModes)
        supportedModes.forEach {
            when (it.mode) {
                0 -> {
                    it.modeText = getString(R.string.gimbal_lock)
                }
                1 -> {
                    it.modeText = getString(R.string.gimbal_course)
                }
                2 -> {
                    it.modeText = getString(R.string.gimbal_course_pitch)
                }
                3 -> {
                    it.modeText = getString(R.string.gimbal_full_follow)
                }
                7 -> {
                    it.modeText = getString(R.string.three_axis_follow_r)
                }
            }
        }

        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selection = position
        }
    }

    override fun createPresenter(): FollowModeContract.Presenter {
        return FollowModePresenter(this)
    }

    override fun onSetResult(result: Boolean) {
        if (result) {
            ToastUtils.showShort(R.string.save_success)
            finish()
        } else {
            ToastUtils.showShort(R.string.save_fail)
        }
    }

    override fun onModeChange(mode: Int) {
        binding.titleBar.setEndTextVisible(true)

        // Finds the row whose mode equals the reported code and stops at the first match through a
        // non-local return. If no row matches, the selection is unchanged, but save has already
        // been made visible.
        list.forEachIndexed { index, followMode ->
            if (followMode.mode == mode) {
                adapter.selection = index
                return
            }
        }
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun configParameter(parameter: Parameter) {
    }

    override fun getViewBindingClass(): Class<ActivitySimpleRecyclerListPageBinding> {
        return ActivitySimpleRecyclerListPageBinding::class.java
    }
}
