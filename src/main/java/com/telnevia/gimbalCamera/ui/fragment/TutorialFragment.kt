/*
 * Loads a list of tutorial cells from the URL passed in the fragment arguments under "url" and
 * shows them through a ServerDataUiHolder. onViewCreated builds the holder, starts the request
 * only when the URL is non-empty, and wires taps and reload. The presenter calls the show methods
 * to switch the holder's state. A tapped cell is looked up through the presenter by position and
 * opened in WebViewActivity with its url and title.
 */
package com.telnevia.gimbalCamera.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.wandersnail.commons.util.Logger
import com.telnevia.basic.mvp.BaseMvpFragment
import com.telnevia.data.remote.entity.SkillTutorial
import com.telnevia.gimbalCamera.contract.TutorialContract
import com.telnevia.gimbalCamera.databinding.LayoutContainerBinding
import com.telnevia.gimbalCamera.presenter.TutorialPresenter
import com.telnevia.gimbalCamera.ui.activity.WebViewActivity
import com.telnevia.gimbalCamera.ui.adapter.CaptureSkillListAdapter
import com.telnevia.gimbalCamera.ui.view.ServerDataUiHolder

class TutorialFragment : BaseMvpFragment<TutorialContract.View, TutorialContract.Presenter, LayoutContainerBinding>(),
    TutorialContract.View {
    private var serverDataUiHolder: ServerDataUiHolder? = null
    private var adapter: CaptureSkillListAdapter? = null

    override fun getViewBindingClass(): Class<LayoutContainerBinding> {
        return LayoutContainerBinding::class.java
    }

    override fun createPresenter(): TutorialContract.Presenter {
        return TutorialPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        serverDataUiHolder = ServerDataUiHolder(binding.container)
        val url = arguments?.getString("url")
        // With a missing or empty URL no request is sent, so the holder keeps its initial state.
        if (!TextUtils.isEmpty(url)) {
            presenter.getTutorials(url!!)
        }
        serverDataUiHolder!!.lv.setOnItemClickListener { parent, view, position, id ->
            val item = presenter.getTutorial(position)
            if (item != null) {
                val intent = Intent(requireContext(), WebViewActivity::class.java).apply {
                    putExtra("url", item.url)
                    putExtra("title", item.title)
                    Logger.e("55558964731",  "item.url  = " + item.url)
                }
                startActivity(intent)
            }
        }
        // Reload reuses the URL read at creation and applies the same empty check.
        serverDataUiHolder!!.setReloadClickListener{if (!TextUtils.isEmpty(url)) {
            presenter.getTutorials(url!!)
        }}
    }

    override fun showLoading() {
        serverDataUiHolder!!.showLoading()
    }

    override fun hideLoading() = Unit

    override fun showDataLoaded(data: List<SkillTutorial.Cell>) {
        if (adapter == null) {
            // The data is copied into a new ArrayList, so the adapter holds its own list rather
            // than the presenter's.
            adapter = CaptureSkillListAdapter(requireContext(), ArrayList<SkillTutorial.Cell>(data))
            serverDataUiHolder!!.lv.adapter = adapter
        } else {
            // On later loads, the existing adapter is refreshed instead of being replaced.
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
}
