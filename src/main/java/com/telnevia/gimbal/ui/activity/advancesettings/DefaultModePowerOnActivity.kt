/*
 * Lets the user choose which of two modes the gimbal starts in at power-on and save that choice.
 * onCreate builds the two rows and wires the title bar's save action, which sends the selected
 * row's value through presenter.set. The presenter reports the current mode through updateParams
 * and controls the loading dialog through showLoading and hideLoading. On a successful save the
 * screen shows a toast, posts a plain string event on the default EventBus so other screens can
 * react, and closes.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.util.ToastUtils

import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.DefaultModePowerOnContract
import com.telnevia.gimbal.databinding.ActivitySimpleRecyclerListPageBinding
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.presenter.advancesettings.DefaultModePowerOnPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.gimbal.ui.adapter.SingleChoiceListAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 开机默认模式设置
 */
class DefaultModePowerOnActivity : TitleBarInitMvpActivity<DefaultModePowerOnContract.View, DefaultModePowerOnContract.Presenter, ActivitySimpleRecyclerListPageBinding>(), DefaultModePowerOnContract.View {
    private var loadDialog: LoadDialog? = null
    private lateinit var adapter: SingleChoiceListAdapter

    override fun createPresenter(): DefaultModePowerOnContract.Presenter {
        return DefaultModePowerOnPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar(binding.titleBar)
        loadDialog = LoadDialog(this)
        binding.titleBar.setEndText(R.string.save)
        binding.titleBar.setTitle(R.string.default_mode_power_on_settings)
        val list = arrayListOf<IntText>()
        // The listener captures the same ArrayList that is filled just below, so the rows added
        // afterwards are visible when save is tapped.
        binding.titleBar.setEndTextClickListener {
            // The selection is a list position everywhere (click, read-back and save).
            presenter.set(list[adapter.selection].value)
        }
        // The values 0 and 1 follow the row order, which updateParams relies on to turn a mode
        // code into a row position.
        list.add(IntText(getString(R.string.gimbal_course), 0))
        list.add(IntText(getString(R.string.gimbal_course_pitch), 1))
        adapter = SingleChoiceListAdapter(list)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // A tap only moves the local selection; nothing reaches the presenter until save is
        // pressed.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selection = position
        }

        binding.tvDesc.setText(R.string.change_default_mode_when_power_on)
    }

    override fun updateParams(mode: Int) {
        // The rows are built in mode order (0, 1), so the mode code is also the row position.
        adapter.selection = mode
    }

    override fun showSetSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        // The event is a bare String, so it reaches subscribers that accept a String argument. It
        // is posted before finish so listeners learn of the change as this screen closes.
        EventBus.getDefault().post("com.telnevia.gimbal.DEFAULT_MODE_POWER_ON_CHANGE")
        finish()
    }

    override fun showGetFailedPrompt() {
        ToastUtils.showShort(R.string.read_fail)
    }

    override fun showSetFailedPrompt() {
        ToastUtils.showShort(R.string.save_fail)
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
