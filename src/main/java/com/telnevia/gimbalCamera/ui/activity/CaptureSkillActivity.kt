/*
 * Lists photo skill tutorials loaded by CaptureSkillPresenter and opens a tapped one in
 * WebViewActivity with its url and title. onCreate wraps binding.container in a
 * ServerDataUiHolder, sets the title bar and listeners, and then calls getSkills. The presenter
 * reports back through showLoading, showDataLoaded, showNoDataAvailable or showLoadFailed, and
 * each of these changes the holder's display. Both initViews and the callbacks dereference the
 * holder with !!, so it must be created before initViews runs.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.content.Intent
import android.os.Bundle

import com.telnevia.basic.mvp.BaseMvpActivity
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.data.remote.entity.SkillTutorial
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.CaptureSkillContract
import com.telnevia.gimbalCamera.databinding.LayoutContainerWithSimpleTitlebarBinding
import com.telnevia.gimbalCamera.presenter.CaptureSkillPresenter
import com.telnevia.gimbalCamera.ui.adapter.CaptureSkillListAdapter
import com.telnevia.gimbalCamera.ui.view.ServerDataUiHolder

class CaptureSkillActivity : BaseMvpActivity<CaptureSkillContract.View, CaptureSkillContract.Presenter, LayoutContainerWithSimpleTitlebarBinding>(), CaptureSkillContract.View {
    private var serverDataUiHolder: ServerDataUiHolder? = null
    private var adapter: CaptureSkillListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serverDataUiHolder = ServerDataUiHolder(binding.container)
        initViews()
        presenter.getSkills()
    }

    override fun createPresenter(): CaptureSkillContract.Presenter {
        return CaptureSkillPresenter(this)
    }

    override fun showLoading() {
        serverDataUiHolder!!.showLoading()
    }

    /**
     * This is empty because the loading state is replaced only by one of the result callbacks.
     */
    override fun hideLoading() {
    }

    /**
     * On the first data an adapter is built over a copy of the list. Later loads go through
     * refresh on that same adapter instead of replacing it.
     */
    override fun showDataLoaded(data: List<SkillTutorial.Cell>) {
        if (adapter == null) {
            adapter = CaptureSkillListAdapter(this, ArrayList(data))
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
        binding.titleBar.setTitle(R.string.photo_skills)
        // The row position goes to the presenter, which returns that tutorial or null. Nothing
        // opens on null.
        serverDataUiHolder!!.lv.setOnItemClickListener { _, _, position, _ ->
            val cell = presenter.getSkill(position)
            if (cell != null) {
                // WebViewActivity receives the page under the extra keys url and title.
                startActivity(Intent(this, WebViewActivity::class.java).apply {
                    putExtra("url", cell.url)
                    putExtra("title", cell.title)
                })
            }
        }
        // Retry sends the same getSkills request that onCreate makes.
        serverDataUiHolder!!.setReloadClickListener {
            presenter.getSkills()
        }
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<LayoutContainerWithSimpleTitlebarBinding> {
        return LayoutContainerWithSimpleTitlebarBinding::class.java
    }
}
