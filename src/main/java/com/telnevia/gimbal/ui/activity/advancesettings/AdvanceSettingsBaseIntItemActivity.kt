/*
 * Single-choice settings screen built on the shared base. The view model's list fills a selectable
 * RecyclerView. The title bar's end text saves the selected index. Observers turn one-shot save
 * and read events into toasts, and close the screen on a successful save.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.ToastUtils
import com.telnevia.basic.ui.EventObserver
import com.telnevia.gimbal.R
import com.telnevia.gimbal.ui.adapter.SingleChoiceListAdapter

abstract class AdvanceSettingsBaseIntItemActivity<VM : AdvanceSettingsBaseIntItemViewModel> :
    AdvanceSettingsBaseActivity<VM>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The save action reads the selection from the adapter currently attached, so the list
        // observer below must have created one.
        binding.titleBar.setEndTextClickListener {
            val adapter = (binding.recyclerView.adapter as SingleChoiceListAdapter)
            val position = adapter.selection
            // For a 3-item list, positions 0 to 2 are saved. A null or empty list gives a limit of
            // 0, so nothing is saved.
            if (position < viewModel.list.value?.size ?: 0) {
                viewModel.save(position)
            }
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // A true result closes the screen. A false result keeps it open so the user can retry.
        viewModel.setResult.observe(this, EventObserver<Boolean> { success ->
            if (success) {
                ToastUtils.showShort(R.string.save_success)
                finish()
            } else {
                ToastUtils.showShort(R.string.save_fail)
            }
        })
        viewModel.getFailed.observe(this, EventObserver<Unit> {
            ToastUtils.showShort(R.string.read_fail)
        })
        viewModel.currentPosition.observe(this, EventObserver<Int> { position ->
            (recyclerView.adapter as SingleChoiceListAdapter).selection = position
        })
        // Each new list replaces the adapter, which drops any earlier selection. The save text is
        // shown once a non-empty list arrives and is never hidden here.
        viewModel.list.observe(this) { list ->
            recyclerView.adapter = SingleChoiceListAdapter((list ?: emptyList()).toMutableList()).also {
                it.setOnItemClickListener { _, _, position ->
                    it.selection = position
                }
            }
            if (!list.isNullOrEmpty()) {
                binding.titleBar.setEndTextVisible(true)
            }
        }
    }
}
