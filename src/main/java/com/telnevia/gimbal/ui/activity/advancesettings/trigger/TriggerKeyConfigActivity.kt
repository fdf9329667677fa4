/*
 * Lets the user choose the trigger button's function from a single-choice list and save it through
 * TriggerKeyConfigPresenter. onCreate sets up the title bar and loading dialog, then builds rows
 * from the presenter's supportedFunctionIds and binds them to SingleChoiceListAdapter.
 * updateParams selects the row matching the reported value and only then shows Save, which sends
 * the selected row's value with presenter.set. A successful set shows a toast and closes the
 * screen, while failures only show a toast.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.trigger

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.util.ToastUtils

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.TriggerKeyConfigContract
import com.telnevia.gimbal.databinding.ActivitySimpleRecyclerListPageBinding
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.presenter.advancesettings.TriggerKeyConfigPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.gimbal.ui.adapter.SingleChoiceListAdapter

class TriggerKeyConfigActivity :
    TitleBarInitMvpActivity<TriggerKeyConfigContract.View, TriggerKeyConfigContract.Presenter, ActivitySimpleRecyclerListPageBinding>(),
    TriggerKeyConfigContract.View {
    /**
     * Rows keep the order in which the supported ids arrive, so a row's index equals its adapter
     * position, and each row's value is the id sent to the presenter.
     */
    private val list = mutableListOf<IntText>()
    private var adapter: SingleChoiceListAdapter? = null
    private var loadDialog: LoadDialog? = null
    override fun createPresenter(): TriggerKeyConfigContract.Presenter = TriggerKeyConfigPresenter(this)

    /**
     * Save stays hidden until this runs, so the user can only save after a current value has been
     * reported.
     */
    override fun updateParams(key: Int) {
        updateParam(key)
        binding.titleBar.setEndTextVisible(true)
    }

    override fun showSetSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initAdapter()
    }

    private fun initView() {
        // Until this line runs, showLoading and hideLoading do nothing because of the safe calls.
        loadDialog = LoadDialog(this)
        initTitleBar(binding.titleBar)
        binding.titleBar.setEndText(R.string.save)
        binding.titleBar.setTitle(R.string.trigger_key_setting)
        binding.titleBar.setEndTextVisible(false)
        binding.titleBar.setEndTextClickListener {
            save()
        }
        binding.tvDesc.setText(R.string.change_trigger_button_function)
    }

    private fun initAdapter() {
        // Ids other than 0, 1 and 2 get no row. For supported ids [0, 2], the list becomes fast
        // follow (0), then course pitch follow (2).
        presenter.supportedFunctionIds.forEach {
            when (it.toInt()) {
                0 -> list.add(IntText(getString(R.string.trigger_func_fast_follow), 0))
                1 -> list.add(IntText(getString(R.string.trigger_func_lock_mode), 1))
                2 -> list.add(IntText(getString(R.string.trigger_func_course_pitch_follow), 2))
            }
        }
        adapter = SingleChoiceListAdapter(list)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        adapter!!.selection = 0
        adapter!!.setOnItemClickListener { _, _, position ->
            adapter!!.selection = position
        }
    }

    private fun save() {
        val position = adapter!!.selection
        // With an empty list, selection 0 is not below size 0, so nothing is sent.
        if (position < list.size) {
            presenter.set(list[position].value)
        }
    }

    private fun updateParam(key: Int) {
        // Every row is scanned, so if two rows share a key the last one wins, and an unknown key
        // leaves the selection unchanged. With the list above, key 2 selects index 1.
        for ((index, item) in list.withIndex()) {
            if (item.value == key) {
                adapter?.selection = index
            }
        }
    }

    override fun getViewBindingClass(): Class<ActivitySimpleRecyclerListPageBinding> {
        return ActivitySimpleRecyclerListPageBinding::class.java
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }
}
