/*
 * Shows the functions the trigger button can take as a single-choice list and sends the chosen one
 * to the presenter. onCreate sets up the title bar first, which creates the load dialog and hides
 * the save action, and then builds the list from the presenter's supported function ids, selecting
 * the first row. When the presenter reports the current value through updateParams, the matching
 * row is selected and the save action appears. Save passes the selected item's value to
 * presenter.set, and a success prompt closes the screen. Views are looked up through a per-id
 * cache.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.util.ToastUtils

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.widget.SimpleTitleBar
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.TriggerKeyConfigContract
import com.telnevia.gimbal.databinding.ActivitySimpleRecyclerListPageBinding
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.presenter.advancesettings.TriggerKeyConfigPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.gimbal.ui.adapter.SingleChoiceListAdapter

/**
 * Older variant of trigger.TriggerKeyConfigActivity (the one advanced settings opens); nothing
 * starts this one.
 */
class TriggerKeyConfigActivity : TitleBarInitMvpActivity<TriggerKeyConfigContract.View, TriggerKeyConfigContract.Presenter, ActivitySimpleRecyclerListPageBinding>(), TriggerKeyConfigContract.View {

    private var loadDialog: LoadDialog? = null
    private val functionItems = ArrayList<IntText>()
    private var functionAdapter: SingleChoiceListAdapter? = null
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Maps each supported id 0, 1 or 2 to a labelled item that carries the same id and skips any
     * other id, so list positions need not equal ids; for example, supported ids [0, 2] give
     * positions 0 and 1 holding values 0 and 2.
     */
    private fun setupFunctionList() {
        for (function in presenter.supportedFunctionIds) {
            when (function) {
                0 -> {
                    functionItems.add(IntText(getString(R.string.trigger_func_fast_follow), 0))
                }
                1 -> {
                    functionItems.add(IntText(getString(R.string.trigger_func_lock_mode), 1))
                }
                2 -> {
                    functionItems.add(IntText(getString(R.string.trigger_func_course_pitch_follow), 2))
                }
            }
        }
        functionAdapter = SingleChoiceListAdapter(functionItems)
        val recyclerView = findCachedView(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = functionAdapter
        // Row 0 is selected before the presenter reports anything; with an empty supported list
        // this selection points at no item.
        functionAdapter!!.selection = 0
        // A click only moves the selection; nothing is sent to the presenter until save is
        // pressed.
        functionAdapter!!.setOnItemClickListener { _, _, position ->
            functionAdapter!!.selection = position
        }
    }

    private fun setupTitleBar() {
        // showLoading and hideLoading use this dialog and do nothing while it is still null.
        loadDialog = LoadDialog(this)
        val titleBar = findCachedView(R.id.titleBar) as SimpleTitleBar
        initTitleBar(titleBar)
        titleBar.setEndText(R.string.save)
        titleBar.setTitle(R.string.trigger_key_setting)
        // Save stays hidden until updateParams reports the current value, so the user can only
        // save after a value has been read.
        titleBar.setEndTextVisible(false)
        titleBar.setEndTextClickListener(View.OnClickListener { saveSelection() })
        (findCachedView(R.id.tvDesc) as TextView).setText(R.string.change_trigger_button_function)
    }

    private fun saveSelection() {
        val selectedPosition = functionAdapter!!.selection
        // Skips the save when the selection is past the end, for example selection 0 with an empty
        // list.
        if (selectedPosition < functionItems.size) {
            // Sends the item's function value, not its list position.
            presenter.set(functionItems[selectedPosition].value)
        }
    }

    /**
     * Selects the row whose value equals the reported function. If no row matches, the previous
     * selection stays; if several match, the last one wins.
     */
    private fun selectFunction(function: Int) {
        for ((index, item) in functionItems.withIndex()) {
            if (item.value == function) {
                functionAdapter?.selection = index
            }
        }
    }

    /**
     * After clearing, the next findCachedView call looks each view up again.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        // Looks each view up once and keeps it by id
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result from findViewById is stored, but a stored null reads the same as a missing
        // entry, so the lookup is retried on the next call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<ActivitySimpleRecyclerListPageBinding> =
        ActivitySimpleRecyclerListPageBinding::class.java

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun createPresenter(): TriggerKeyConfigContract.Presenter {
        return TriggerKeyConfigPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_recycler_list_page)
        setupTitleBar()
        setupFunctionList()
    }

    override fun showGetFailedPrompt() {
        ToastUtils.showShort(R.string.read_fail)
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun showSetFailedPrompt() {
        ToastUtils.showShort(R.string.save_fail)
    }

    override fun showSetSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        // The screen closes only after a successful save; a failed save leaves it open with a
        // prompt.
        finish()
    }

    override fun updateParams(key: Int) {
        selectFunction(key)
        (findCachedView(R.id.titleBar) as SimpleTitleBar).setEndTextVisible(true)
    }
}
