/*
 * Lists the mode key's multi-press counts (single, double, triple and quadruple) that the
 * presenter reports as supported, and shows the function mapped to each. Tapping a row opens
 * ModeKeyItemConfigActivity to change that function. Rows start with funcId -1, which shows an
 * empty value and ignores taps. A row becomes editable only after updateCombosFunc stores a
 * non-negative id for its press count. When the editor saves, its result comes back through
 * onActivityResult under request code 100 and goes into the same updateCombosFunc, which patches
 * list in place and redraws the adapter.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.ModeKeyConfigContract
import com.telnevia.gimbal.databinding.ActivityListViewWithTitlebarBinding
import com.telnevia.gimbal.presenter.advancesettings.ModeKeyConfigPresenter
import com.telnevia.gimbal.ui.activity.TitleBarInitMvpActivity

class ModeKeyConfigActivity :
    TitleBarInitMvpActivity<ModeKeyConfigContract.View, ModeKeyConfigContract.Presenter, ActivityListViewWithTitlebarBinding>(),
    ModeKeyConfigContract.View {

    /**
     * 模式键连击项：连击次数及其对应功能
     */
    private data class Item(val name: String, val combosNum: Int, var funcId: Int) : IText {
        /**
         * Returns name, so item.text in onBind shows the press-count label.
         */
        override fun getText(): String {
            return name
        }
    }

    /**
     * Built in onCreate; the safe call in updateCombosFunc means an earlier call changes list
     * without a redraw.
     */
    private var adapter: BaseListAdapter<Item>? = null
    /**
     * Rows in the order of the supported combos; the click listener uses the ListView position
     * directly as an index into this list.
     */
    private val list = ArrayList<Item>()
    private var loadDialog: LoadDialog? = null

    override fun getViewBindingClass(): Class<ActivityListViewWithTitlebarBinding> {
        return ActivityListViewWithTitlebarBinding::class.java
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun createPresenter(): ModeKeyConfigContract.Presenter {
        return ModeKeyConfigPresenter(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code must match the 100 passed when a row is clicked. A missing function
        // extra defaults to -1, which updateCombosFunc ignores.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            updateCombosFunc(
                data.getIntExtra(ModeKeyItemConfigActivity.EXTRA_COMBOS_NUM, 0),
                data.getIntExtra(ModeKeyItemConfigActivity.EXTRA_FUNC_ID, -1)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar(binding.titleBar)
        binding.titleBar.setTitle(R.string.mode_key_settings)
        loadDialog = LoadDialog(this)
        // Model is null when device or its properties are null, which also hides the single-click
        // row below.
        val device = presenter.device
        val model = device?.properties?.model
        // Combo ids outside 1..4 get no row.
        presenter.getSupportedCombos().forEach { combosId ->
            when (combosId) {
                1 -> {
                    // 以下型号不显示单击
                    if (model != null && model !in arrayOf("VB4NBeta", "VB5", "VB5SE", "X10", "PocketVB2", "PocketV2", "VB4", "VB4N", "Vimble3")) {
                        // -1 means the function is not yet known, so the row shows no value and
                        // cannot be opened.
                        list.add(Item(getString(R.string.single_click), combosId, -1))
                    }
                }
                2 -> {
                    list.add(Item(getString(R.string.double_click), combosId, -1))
                }
                3 -> {
                    list.add(Item(getString(R.string.triple_click), combosId, -1))
                }
                4 -> {
                    list.add(Item(getString(R.string.quadruple_click), combosId, -1))
                }
            }
        }
        adapter = object : BaseListAdapter<Item>(this, list) {
            override fun createViewHolder(position: Int): BaseViewHolder<Item> {
                return object : InflatedViewHolder<Item>(context, R.layout.item_mode_key_function) {
                    val tvName = getView<TextView>(R.id.tvName)
                    val tvValue = getView<TextView>(R.id.tvValue)
                    override fun onBind(item: Item, position: Int) {
                        tvName.text = item.text
                        // Each id from 0 to 6 has a label. The initial -1 and any unknown id show
                        // an empty value.
                        val functionName = when (item.funcId) {
                            1 -> {
                                getString(R.string.gimbal_full_follow)
                            }
                            6 -> {
                                getString(R.string.gimbal_course)
                            }
                            5 -> {
                                getString(R.string.gimbal_lock)
                            }
                            4 -> {
                                getString(R.string.inception)
                            }
                            2 -> {
                                getString(R.string.mode_180_degree_self_timer)
                            }
                            3 -> {
                                getString(R.string.timelapse_photo)
                            }
                            0 -> {
                                getString(R.string.gimbal_course_pitch)
                            }
                            else -> {
                                ""
                            }
                        }
                        tvValue.text = functionName
                    }
                }
            }
        }
        binding.lv.adapter = adapter
        binding.lv.setOnItemClickListener { _, _, position, _ ->
            val item = list[position]
            // Only rows whose current function has been filled in open the editor. The name sent
            // below becomes the editor's title.
            if (item.funcId >= 0) {
                val intent = Intent(this, ModeKeyItemConfigActivity::class.java)
                intent.putExtra(ModeKeyItemConfigActivity.EXTRA_COMBOS_NUM, item.combosNum)
                intent.putExtra(ModeKeyItemConfigActivity.EXTRA_FUNC_ID, item.funcId)
                intent.putExtra(ModeKeyItemConfigActivity.EXTRA_ITEM_NAME, item.name)
                startActivityForResult(intent, 100)
            }
        }
    }

    /**
     * Sets funcId on every row with the same press count. A negative funcId changes nothing.
     * notifyDataSetChanged reruns onBind so the new labels appear.
     */
    override fun updateCombosFunc(combosNum: Int, funcId: Int) {
        list.forEach {
            if (it.combosNum == combosNum && funcId >= 0) {
                it.funcId = funcId
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun showGetFailedPrompt() {
        // The list stays as it is, so rows not yet filled in remain blank and cannot be tapped.
        ToastUtils.showShort(R.string.read_fail)
    }

}
