/*
 * Shows a product list under a fixed header row, keeping only products that suit the device
 * language. onViewCreated builds the header and the ServerDataUiHolder, wires the click handlers
 * and only then asks the presenter to load. The presenter reports back through showLoading,
 * showDataLoaded, showNoDataAvailable and showLoadFailed, and each of these switches the holder's
 * state. Tapping a product that has help info opens the tutorial screen with its links and a cache
 * path for its PDF.
 */
package com.telnevia.gimbalCamera.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import cn.wandersnail.widget.textview.RoundTextView
import com.telnevia.basic.FileManager
import com.telnevia.basic.mvp.BaseMvpFragment
import com.telnevia.basic.util.Utils
import com.telnevia.data.remote.entity.ProductInfo
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.SkillContract
import com.telnevia.gimbalCamera.databinding.FragmentSkillBinding
import com.telnevia.gimbalCamera.presenter.SkillPresenter
import com.telnevia.gimbalCamera.ui.activity.CaptureSkillActivity
import com.telnevia.gimbalCamera.ui.activity.InstructionTutorialActivity
import com.telnevia.gimbalCamera.ui.adapter.ProductListAdapter
import com.telnevia.gimbalCamera.ui.view.ServerDataUiHolder
import java.io.File

/**
 * Every View callback dereferences serverDataUiHolder with !!, so the presenter must not call back
 * before onViewCreated has set it.
 */
class SkillFragment : BaseMvpFragment<SkillContract.View, SkillContract.Presenter, FragmentSkillBinding>(),
    SkillContract.View {
    private var tvEnter: RoundTextView? = null
    private var tvMore: RoundTextView? = null
    private var serverDataUiHolder: ServerDataUiHolder? = null
    private var adapter: ProductListAdapter? = null

    override fun createPresenter(): SkillContract.Presenter {
        return SkillPresenter(this)
    }

    override fun showDataLoaded(data: ProductInfo) {
        val list = ArrayList<ProductInfo.Product>()
        for (product in data.products) {
            // A product is kept if it is available in at least one language and, on a non-Chinese
            // locale, it must also be available in English. For example, a product with only
            // isCnAvailable is shown on a Chinese locale but dropped on an English one.
            if ((product.isCnAvailable || product.isEnAvailable) && (Utils.isChinese() || product.isEnAvailable)){
                list.add(product)
            }
        }
        // The adapter is created on the first load and attached to the list. Later loads, such as
        // a reload, refresh the same adapter.
        if (adapter == null) {
            adapter = ProductListAdapter(requireContext(), list)
            serverDataUiHolder!!.lv.adapter = adapter
        } else {
            adapter!!.refresh(list)
        }
        serverDataUiHolder!!.showDataLoaded()
    }

    override fun getViewBindingClass(): Class<FragmentSkillBinding> {
        return FragmentSkillBinding::class.java
    }

    override fun showNoDataAvailable() {
        serverDataUiHolder!!.showNoData()
    }

    override fun showLoading() {
        serverDataUiHolder!!.showLoading()
    }

    override fun hideLoading() = Unit

    override fun showLoadFailed() {
        serverDataUiHolder!!.showLoadFailed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val headerView: View = View.inflate(view.context, R.layout.skill_header_view, null)
        tvEnter = headerView.findViewById(R.id.tvEnter)
        val layoutMore: View = headerView.findViewById(R.id.layoutMore)
        tvMore = headerView.findViewById<RoundTextView>(R.id.tvMore)
        // The holder is created before the header is added and before the load on the last line of
        // this method, because the presenter's callbacks need it.
        serverDataUiHolder = ServerDataUiHolder(binding.container)
        // Passing false for isSelectable keeps the header from being tapped. The header still
        // takes list position 0, so the item handler subtracts one.
        serverDataUiHolder!!.lv.addHeaderView(headerView, null, false)
        tvEnter!!.setOnClickListener { startActivity(Intent(view.context, CaptureSkillActivity::class.java)) }
        tvMore!!.setOnClickListener { }

        serverDataUiHolder?.lv?.setOnItemClickListener { parent, view, position, id ->
            // position 0 is the header view
            val product = adapter!!.items[position - 1]
            // Products without helpInfo ignore taps.
            if (product.helpInfo != null) {
                val intent = Intent(requireContext(), InstructionTutorialActivity::class.java)
                intent.putExtra("name", product.name)
                // Each help link is chosen by the current locale.
                intent.putExtra("tutorial_url", product.helpInfo!!.getTutorialsApi(Utils.isChinese()))
                intent.putExtra("instruction_url", product.helpInfo!!.getUserManualApi(Utils.isChinese()))
                intent.putExtra("faq_url", product.helpInfo!!.getFaqApi(Utils.isChinese()))
                // Only spaces are removed from the name, so "Gimbal X 2" on a Chinese locale gives
                // "GimbalX2_cn.pdf". A null name throws here.
                val path = "${product.name!!.replace(" ", "")}_${if (Utils.isChinese()) "cn" else "en"}.pdf"
                intent.putExtra("path", File(FileManager.getCacheDir(requireContext()), path).absolutePath)
                startActivity(intent)
            }
        }
        // Reload repeats the same request as the first load.
        serverDataUiHolder?.setReloadClickListener{presenter.loadProductInfos()}
        presenter.loadProductInfos()
    }

    private fun navigateToDouyin() {
        try {
            val uri = "snssdk1128://user/profile/10000000001?refer=web&gd_label=click_wap_profile_bottom&type=need_follow&needlaunchlog=1"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
