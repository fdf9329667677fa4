/*
 * Shows the user's submitted feedback as a list, loaded by a presenter that drives this activity
 * through the view contract. The presenter reports each outcome with showLoading,
 * showNoDataAvailable, showDataLoaded or showLoadFailed, and each of these passes the matching
 * state to a ServerDataUiHolder wrapped around the container view. A load is started after
 * creation, by the holder's reload click, and when the feedback screen opened from the title bar
 * returns RESULT_OK. The holder must be built in onCreate before initViews runs, because initViews
 * registers the holder's reload listener.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.telnevia.basic.mvp.BaseMvpActivity
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.data.remote.entity.Feedback
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.MyFeedbackContract
import com.telnevia.gimbalCamera.databinding.LayoutContainerWithSimpleTitlebarBinding
import com.telnevia.gimbalCamera.presenter.MyFeedbackPresenter
import com.telnevia.gimbalCamera.ui.adapter.FeedbackListAdapter
import com.telnevia.gimbalCamera.ui.view.ServerDataUiHolder

class MyFeedbackActivity :
    BaseMvpActivity<MyFeedbackContract.View, MyFeedbackContract.Presenter, LayoutContainerWithSimpleTitlebarBinding>(),
    MyFeedbackContract.View {

    /**
     * Request code for the feedback screen. onActivityResult compares against it to decide whether
     * to reload.
     */
    val requestCode = 100
    private lateinit var serverDataUiHolder: ServerDataUiHolder
    private var adapter: FeedbackListAdapter? = null
    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<LayoutContainerWithSimpleTitlebarBinding> {
        return LayoutContainerWithSimpleTitlebarBinding::class.java
    }

    override fun createPresenter(): MyFeedbackContract.Presenter {
        return MyFeedbackPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serverDataUiHolder = ServerDataUiHolder(binding.container)
        initViews()
    }

    /**
     * The presenter gets its view once ON_CREATE has been dispatched, which is after onCreate
     * returns, so the first load starts here.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        presenter.getFeedbacks()
    }

    private fun initViews() {
        binding.titleBar.run {
            setEndTextVisible(true)
            setEndText(R.string.feedback)
            setTitle(R.string.my_feedback)
            setEndTextClickListener {
                startActivityForResult(
                    Intent(
                        this@MyFeedbackActivity,
                        FeedbackActivity::class.java
                    ), requestCode
                )
            }
        }
        serverDataUiHolder.setReloadClickListener { presenter.getFeedbacks() }
    }

    override fun showLoading() {
        serverDataUiHolder.showLoading()
    }

    override fun hideLoading() {

    }

    override fun showNoDataAvailable() {
        serverDataUiHolder.showNoData()
    }

    override fun showDataLoaded(data: List<List<Feedback.Cell>>) {
        // On the first result, adapter is null, so the elvis branch builds an adapter from a
        // mutable copy of data and attaches it to the list view. Later results keep that adapter
        // and only call refresh with the new data.
        adapter = adapter?.apply {
            refresh(data)
        } ?: FeedbackListAdapter(this@MyFeedbackActivity, data.toMutableList()).apply {
            serverDataUiHolder.lv.adapter = this
        }
        serverDataUiHolder.showDataLoaded()
    }

    override fun showLoadFailed() {
        serverDataUiHolder.showLoadFailed()
    }

    override fun exit() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the request started in initViews reloads the list. Cancelling the
        // feedback screen leaves the current list as it is.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK)
            presenter.getFeedbacks()
    }
}
