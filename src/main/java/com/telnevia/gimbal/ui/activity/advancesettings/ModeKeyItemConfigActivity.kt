/*
 * Lets the user choose the function that one mode-key press count triggers, and saves the choice
 * through the presenter. The caller passes the count, the current function id and a title in the
 * three EXTRA_ keys. The function ids the presenter reports as supported become a single-choice
 * list, with the current id preselected. Save sends the count, the starting id and the selected id
 * to presenter.set. On success, showSetSuccessPrompt returns the count and the selected id as
 * RESULT_OK and closes the screen, and ModeKeyConfigActivity reads them back under the same keys.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.util.ToastUtils

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.ModeKeyItemConfigContract
import com.telnevia.gimbal.databinding.ActivityModeKeyItemConfigBinding
import com.telnevia.gimbal.model.entity.IntText
import com.telnevia.gimbal.presenter.advancesettings.ModeKeyItemConfigPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity
import com.telnevia.gimbal.ui.adapter.SingleChoiceListAdapter

class ModeKeyItemConfigActivity :
    TitleBarInitMvpActivity<ModeKeyItemConfigContract.View, ModeKeyItemConfigContract.Presenter, ActivityModeKeyItemConfigBinding>(),
    ModeKeyItemConfigContract.View {

    private val funcList = ArrayList<IntText>()
    private var adapter = SingleChoiceListAdapter(funcList)
    private var loadDialog: LoadDialog? = null
    /**
     * Kept in a field because showSetSuccessPrompt puts it into the result intent.
     */
    private var combosNum = 0

    companion object {
        /**
         * ModeKeyConfigActivity uses these keys both to launch this screen and to read its result.
         */
        const val EXTRA_COMBOS_NUM = "item"
        const val EXTRA_FUNC_ID = "func_id"
        const val EXTRA_ITEM_NAME = "item_name"
    }

    override fun getViewBindingClass(): Class<ActivityModeKeyItemConfigBinding> {
        return ActivityModeKeyItemConfigBinding::class.java
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun createPresenter(): ModeKeyItemConfigContract.Presenter {
        return ModeKeyItemConfigPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        combosNum = intent.getIntExtra(EXTRA_COMBOS_NUM, 0)
        // A missing extra defaults to 0, so id 0 is preselected if it is supported.
        val funcId = intent.getIntExtra(EXTRA_FUNC_ID, 0)
        loadDialog = LoadDialog(this)
        initTitleBar(binding.titleBar)
        binding.titleBar.setEndText(R.string.save)
        binding.titleBar.setTitle(intent.getStringExtra(EXTRA_ITEM_NAME) ?: "")
        binding.titleBar.setEndTextClickListener {
            // funcId is the id captured at launch, not the new choice. The choice is read from
            // adapter.selection when Save is tapped.
            presenter.set(combosNum, funcId, funcList[adapter.selection].value)
        }
        // Rows follow the presenter's order, and ids other than 0..6 are skipped.
        presenter.getSupportedFunctionIds().forEach {
            when (it) {
                1 -> {
                    funcList.add(IntText(getString(R.string.gimbal_full_follow), 1))
                }
                6 -> {
                    funcList.add(IntText(getString(R.string.gimbal_course), 6))
                }
                5 -> {
                    funcList.add(IntText(getString(R.string.gimbal_lock), 5))
                }
                0 -> {
                    funcList.add(IntText(getString(R.string.gimbal_course_pitch), 0))
                }
                4 -> {
                    funcList.add(IntText(getString(R.string.inception), 4))
                }
                2 -> {
                    funcList.add(IntText(getString(R.string.mode_180_degree_self_timer), 2))
                }
                3 -> {
                    funcList.add(IntText(getString(R.string.timelapse_photo), 3))
                }
            }
        }
        binding.rvFunctions.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvFunctions.adapter = adapter
        // Preselects the row whose value equals the launch id. For example, supported ids [1, 6,
        // 5] with funcId 6 give selection 1. If no row matches, the selection keeps the adapter's
        // own value.
        funcList.forEachIndexed { index, item ->
            if (item.value == funcId) {
                adapter.selection = index
            }
        }
        // A tap only moves the highlight; nothing is sent to the device until Save.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selection = position
        }
    }

    override fun showSetSuccessPrompt() {
        ToastUtils.showShort(R.string.save_success)
        val intent = Intent()
        intent.putExtra(EXTRA_COMBOS_NUM, combosNum)
        // Reads the selection again, so the caller receives the id that was saved.
        intent.putExtra(EXTRA_FUNC_ID, funcList[adapter.selection].value)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showSetFailedPrompt() {
        // The screen stays open with the current selection, so Save can be tapped again.
        ToastUtils.showShort(R.string.save_fail)
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

}
