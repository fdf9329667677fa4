/*
 * Sizes the product image and its white backdrop on the connected screen, both when the view is
 * created and after each configuration change, and forwards scroll settling to the presenter. The
 * layout is worked out from the current screen size and orientation.
 */
package com.telnevia.gimbal.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import cn.wandersnail.commons.util.UiUtils

import com.telnevia.basic.mvp.BaseMvpFragment
import com.telnevia.basic.util.Utils
import com.telnevia.gimbal.contract.ConnectedContract
import com.telnevia.gimbal.databinding.FragmentConnectedBinding
import com.telnevia.gimbal.presenter.ConnectedPresenter

class ConnectedFragment : BaseMvpFragment<ConnectedContract.View, ConnectedContract.Presenter, FragmentConnectedBinding>(), ConnectedContract.View {
    override fun hideLoading() {

    }

    override fun showLoading() {

    }

    override fun createPresenter(): ConnectedContract.Presenter {
        return ConnectedPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        relayoutViews()
    }

    /**
     * Tells the presenter the view is visible once the scroll offset percentage drops to zero or
     * below; any positive offset is ignored.
     */
    override fun onScroll(offsetPersent: Float, offsetDistance: Int) {
        if (offsetPersent <= 0) {
            presenter.onViewVisible()
        }
    }

    override fun updateProductImage(resId: Int) {
        binding?.ivProduct?.setImageResource(resId)
    }

    /**
     * Screen width, height and orientation can all change here, so the sizes are computed again
     * from scratch.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        relayoutViews()
    }

    /**
     * The white backdrop always takes half the screen height. The image keeps a 473:454
     * width-to-height ratio. In portrait with a 1080 px width, the height is 1080*454/473 = 1036
     * and the side padding is 1080*0.12 = 129 px.
     */
    private fun relayoutViews() {
        // Both casts require the binding and the FrameLayout params to exist. onViewCreated calls
        // this only after the view is inflated.
        val ivLayoutParams = binding?.ivProduct?.layoutParams as FrameLayout.LayoutParams
        val wbLayoutParams = binding?.whiteBg?.layoutParams as FrameLayout.LayoutParams
        wbLayoutParams.height = (UiUtils.getDisplayScreenHeight() * 0.5).toInt()
        binding?.whiteBg?.layoutParams = wbLayoutParams
        if (Utils.isOrientationPortrait()) {
            ivLayoutParams.width = UiUtils.getDisplayScreenWidth()
            ivLayoutParams.height = (ivLayoutParams.width * 454f / 473).toInt()
            val padding = (ivLayoutParams.width * 0.12).toInt()
            binding?.ivProduct?.setPadding(padding, 0, padding, 0)
            // A negative margin pulls the image 40dp up, so it overlaps the content above.
            ivLayoutParams.topMargin = -UiUtils.dp2px(40f)
        } else {
            // In landscape the width comes from the shorter screen side minus 40dp. The 5% padding
            // goes on top and bottom instead of the sides.
            ivLayoutParams.width = Math.min(UiUtils.getDisplayScreenHeight(), UiUtils.getDisplayScreenWidth()) - UiUtils.dp2px(40f)
            ivLayoutParams.height = (ivLayoutParams.width * 454f / 473).toInt()
            val padding = (ivLayoutParams.width * 0.05).toInt()
            binding?.ivProduct?.setPadding(0, padding, 0, padding)
            ivLayoutParams.topMargin = 0
        }
        binding?.ivProduct?.layoutParams = ivLayoutParams
    }

    override fun getViewBindingClass(): Class<FragmentConnectedBinding> {
        return FragmentConnectedBinding::class.java
    }
}
