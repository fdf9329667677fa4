/*
 * Shows the list of service outlets. The presenter loads the data each time the screen starts and
 * shows and hides a loading dialog around the work. It then hands the result to updateData, which
 * feeds the list adapter.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.os.Bundle
import com.telnevia.basic.mvp.BaseMvpActivity
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbalCamera.contract.ServiceOutletsContract
import com.telnevia.gimbalCamera.databinding.ActivityServiceOutletsBinding
import com.telnevia.gimbalCamera.model.entity.ServiceOutlets
import com.telnevia.gimbalCamera.presenter.ServiceOutletsPresenter
import com.telnevia.gimbalCamera.ui.adapter.ServiceOutletListAdapter

/**
 * 功    能：维修机构列表
 */
class ServiceOutletsActivity : BaseMvpActivity<ServiceOutletsContract.View,ServiceOutletsContract.Presenter, ActivityServiceOutletsBinding>(),ServiceOutletsContract.View {
    /**
     * Created in onCreate. Until then, showLoading and hideLoading do nothing because of the safe
     * call.
     */
    private var loadDialog: LoadDialog?=null
    private var adapter: ServiceOutletListAdapter?=null

    override fun createPresenter(): ServiceOutletsContract.Presenter {
        return ServiceOutletsPresenter(this)
    }

    override fun showLoading() {
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter= ServiceOutletListAdapter(this)
        binding.lv.setAdapter(adapter)
        loadDialog= LoadDialog(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.loadData()
    }

    /**
     * Appends one blank Outlet to the end of the given list before refreshing, so the adapter
     * always gets at least one row, even for an empty result. The caller's list is changed in
     * place.
     */
    override fun updateData(data: MutableList<ServiceOutlets.Outlet>) {
        data.add(ServiceOutlets.Outlet())
        adapter?.refresh(data)
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<ActivityServiceOutletsBinding> {
        return ActivityServiceOutletsBinding::class.java
    }
}
