/*
 * Lists activity entries loaded by ActivityCenterPresenter and opens a tapped entry in
 * WebViewActivity. onCreate first wraps binding.container in a ServerDataUiHolder, then wires list
 * clicks and reload, then asks the presenter for data. The presenter answers through showLoading,
 * showDataLoaded, showNoDataAvailable or showLoadFailed, and each of these switches what the
 * holder displays. Those callbacks dereference the holder with !!, so it has to exist before the
 * first presenter request.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.content.Intent
import android.os.Bundle

import com.telnevia.basic.mvp.BaseMvpActivity
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.data.remote.entity.ActivityItem
import com.telnevia.gimbalCamera.contract.ActivityCenterContract
import com.telnevia.gimbalCamera.databinding.ActivityCenterAcitvityBinding
import com.telnevia.gimbalCamera.presenter.ActivityCenterPresenter
import com.telnevia.gimbalCamera.ui.adapter.ActivityCenterListAdapter
import com.telnevia.gimbalCamera.ui.view.ServerDataUiHolder

class ActivityCenterActivity : BaseMvpActivity<ActivityCenterContract.View, ActivityCenterContract.Presenter, ActivityCenterAcitvityBinding>(), ActivityCenterContract.View {
    private var serverDataUiHolder: ServerDataUiHolder? = null
    private var adapter: ActivityCenterListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serverDataUiHolder = ServerDataUiHolder(binding.container)
        initViews()
        presenter.getActivities()
    }

    override fun createPresenter(): ActivityCenterContract.Presenter {
        return ActivityCenterPresenter(this)
    }

    override fun showLoading() {
        serverDataUiHolder!!.showLoading()
    }

    /**
     * This is left empty because the display changes only through the result callbacks below.
     */
    override fun hideLoading() {
    }

    /**
     * The first result builds the adapter over a copy of the list and attaches it. Later results,
     * such as after a reload, go through refresh so the list keeps the same adapter.
     */
    override fun showDataLoaded(data: List<ActivityItem.Cell>) {
        if (adapter == null) {
            adapter = ActivityCenterListAdapter(this, ArrayList(data))
            serverDataUiHolder!!.lv.adapter = adapter
        } else {
            adapter!!.refresh(data)
        }
        serverDataUiHolder!!.showDataLoaded()
    }

    override fun showNoDataAvailable() {
        serverDataUiHolder!!.showNoData()
    }

    override fun showLoadFailed() {
        serverDataUiHolder!!.showLoadFailed()
    }

    private fun initViews() {
        // The holder was assigned in onCreate just before this call, so the block runs there.
        serverDataUiHolder?.let {
            it.lv.setOnItemClickListener { _, _, position, _ ->
                val cell = presenter.getActivity(position)
                // The presenter maps the row position to a cell. A null result means no page is
                // opened.
                if (cell != null) {
                    startActivity(Intent(this, WebViewActivity::class.java).apply {
                        putExtra("url", cell.url)
                        putExtra("title", cell.title)
                    })
                }
            }
        }
        // A reload sends the same presenter request that onCreate makes.
        serverDataUiHolder?.setReloadClickListener {
            presenter.getActivities()
        }
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<ActivityCenterAcitvityBinding> {
        return ActivityCenterAcitvityBinding::class.java
    }
}
