/*
 * Lists locales as checkable items supplied by the presenter and saves the checked one when the
 * title bar's end text is clicked. onCreate calls presenter.loadData, and the presenter answers
 * through setAdapterData. The first answer builds the adapter and the row click handler, and later
 * answers only refresh the data.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.os.Bundle

import cn.wandersnail.commons.base.entity.CheckableItem

import com.telnevia.basic.mvp.BaseMvpActivity
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbalCamera.contract.MultiLanguageContract
import com.telnevia.gimbalCamera.databinding.ActivityMultiLanguageBinding
import com.telnevia.gimbalCamera.model.entity.LocaleItem
import com.telnevia.gimbalCamera.presenter.MultiLanguagePresenter
import com.telnevia.gimbalCamera.ui.adapter.MultiLanguageListAdapter

class MultiLanguageActivity: BaseMvpActivity<MultiLanguageContract.View, MultiLanguageContract.Presenter, ActivityMultiLanguageBinding>(), MultiLanguageContract.View {
    private var adapter: MultiLanguageListAdapter<CheckableItem<LocaleItem>>? = null

    override fun setAdapterData(locales: MutableList<CheckableItem<LocaleItem>>) {
        // The first call creates the adapter and click listener once, and any later call only
        // swaps in the new list.
        if (adapter == null) {
            adapter = MultiLanguageListAdapter(this, locales)
            binding.lv.adapter = adapter
            // Tapping a row marks that position as checked in the adapter.
            binding.lv.setOnItemClickListener { _, _, position, _ ->
                adapter!!.check(position)
            }
        } else {
            adapter!!.refresh(locales)
        }
    }

    override fun createPresenter(): MultiLanguageContract.Presenter {
        return MultiLanguagePresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.loadData(this)
        binding.titleBar.setEndTextClickListener {
            // Nothing is saved when the adapter does not exist yet or no item is checked. The
            // locale passed on may be null if the item carries no data.
            adapter?.getCheckedItem()?.let {
                presenter.save(it.data?.locale)
            }
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<ActivityMultiLanguageBinding> {
        return ActivityMultiLanguageBinding::class.java
    }
}
