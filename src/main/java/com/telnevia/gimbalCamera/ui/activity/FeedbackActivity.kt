/*
 * Collects a written feedback and a chosen product name, then passes them to a presenter for
 * submission together with two integer ids from the launching intent. onCreate injects the gimbal
 * module through ARouter, reads the ids and wires the views. The product popup takes its names
 * from that module. Submit stays disabled until a product is picked, and text shorter than 10
 * characters after trimming never reaches the presenter. The presenter answers through the
 * loading, failure, success and not-logged-in callbacks, and success closes the screen with
 * RESULT_OK.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ListView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.model.entity.SimpleString
import com.telnevia.basic.mvp.BaseMvpActivity
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.FeedbackContract
import com.telnevia.gimbalCamera.databinding.ActivityFeedbackBinding
import com.telnevia.gimbalCamera.presenter.FeedbackPresenter
import com.telnevia.gimbalCamera.ui.adapter.SimplePopupListAdapter
import com.telnevia.router.gimbal.IGimbalModule

class FeedbackActivity : BaseMvpActivity<FeedbackContract.View, FeedbackContract.Presenter, ActivityFeedbackBinding>(), FeedbackContract.View {
    /**
     * Intent extra keys for the two ids, which are forwarded unchanged to submit.
     */
    companion object {
        const val EXTRA_FID = "fid"
        const val EXTRA_TID = "tid"
    }
    /**
     * Set by ARouter.inject in onCreate; if navigation finds nothing it stays null and the product
     * popup is empty.
     */
    @Autowired
    @JvmField
    var gimbalModule: IGimbalModule? = null
    private var loadDialog: LoadDialog? = null
    /**
     * Stays -1 when the launching intent lacks the extra, and -1 is then passed to submit as is.
     */
    private var fid = -1
    private var tid = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before initViews, so gimbalModule is set before any popup can open.
        ARouter.getInstance().inject(this)
        fid = intent.getIntExtra(EXTRA_FID, -1)
        tid = intent.getIntExtra(EXTRA_TID, -1)
        initViews()
    }

    override fun createPresenter(): FeedbackContract.Presenter {
        return FeedbackPresenter(this)
    }

    override fun getViewBindingClass(): Class<ActivityFeedbackBinding> {
        return ActivityFeedbackBinding::class.java
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {}

    /**
     * loadDialog is created in initViews, so these callbacks depend on onCreate having completed.
     */
    override fun showLoading() {
        loadDialog!!.show()
    }

    override fun hideLoading() {
        loadDialog!!.dismiss()
    }

    override fun onSubmitFail() {
        ToastUtils.showShort(R.string.submit_fail)
    }

    override fun onSubmitSuccess() {
        ToastUtils.showShort(R.string.submit_success)
        // Lets a caller that started this screen for a result see that submission succeeded.
        setResult(RESULT_OK)
        finish()
    }

    override fun showNotLoggedInPrompt() {
        ToastUtils.showShort(R.string.login_first)
    }

    private fun initViews() {
        loadDialog = LoadDialog(this)
        binding.btnSubmit.setOnClickListener {
            val feedback = binding.etFeedback.text.toString().trim()
            // Length is measured after trim, so "  hello  " counts as 5 and only shows the prompt.
            if (feedback.length < 10) {
                ToastUtils.showShort(R.string.at_least_10_words)
            } else {
                presenter.submit(feedback, binding.tvProduct.text.toString(), fid, tid)
            }
        }
        binding.layoutProduct.setOnClickListener {
            showProductsPopup()
        }
        binding.etFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field's own length rather than s; with the 300 filter below, the
                // counter tops out at 300/300.
                binding.tvCount.text = "${binding.etFeedback.length()}/300"
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.etFeedback.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(300))
        // Starts empty with submit disabled; only the popup's item click enables it, so submit
        // cannot fire with an empty product name.
        binding.tvProduct.text = ""
        binding.btnSubmit.isEnabled = false
    }

    private fun showProductsPopup() {
        val list = ArrayList<SimpleString>()
        // Each ?. stops on null, so a missing module, service or name list yields an empty list
        // and a zero-height popup.
        gimbalModule?.getGimbalService()?.getAllProductNames()?.forEach {
            list.add(SimpleString(it))
        }
        // Passes the currently shown name to remove, so that entry is left out if SimpleString
        // compares by value.
        list.remove(SimpleString(binding.tvProduct.text.toString()))
        val listView = ListView(this)
        listView.dividerHeight = 0
        listView.divider = ColorDrawable(Color.TRANSPARENT)
        listView.overScrollMode = View.OVER_SCROLL_NEVER
        val itemHeight = UiUtils.dp2px(44f)
        listView.adapter = SimplePopupListAdapter(this, false, itemHeight, list)
        // Popup height is capped at 60% of the screen height
        val maxHeight = UiUtils.getDisplayScreenHeight() * 0.6
        // Example: 44dp is 132px at density 3, and 10 items give 1320px; on a 2000px screen the
        // cap is 1200, so the height is 1200 and the list scrolls.
        val height = if (itemHeight * list.size > maxHeight) {
            maxHeight.toInt()
        } else {
            itemHeight * list.size
        }
        // Width matches the product row, so the list lines up directly under it.
        val popupWindow = PopupWindow(listView, binding.layoutProduct.width, height)
        val drawableBuilder = SolidDrawableBuilder()
        drawableBuilder.setNormalColor(ContextCompat.getColor(this, R.color.bg))
        drawableBuilder.round(UiUtils.dp2pxF(4f))
        popupWindow.setBackgroundDrawable(drawableBuilder.build())
        popupWindow.isOutsideTouchable = true
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.isFocusable = true
        // position indexes the same list given to the adapter, so the text matches the tapped row.
        listView.setOnItemClickListener { _, _, position, _ ->
            binding.tvProduct.text = list[position].value
            popupWindow.dismiss()
            binding.btnSubmit.isEnabled = true
        }
        popupWindow.showAsDropDown(binding.layoutProduct)
    }
}
