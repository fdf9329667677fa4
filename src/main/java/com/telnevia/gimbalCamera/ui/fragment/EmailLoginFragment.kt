/*
 * Drives an email login screen: a presenter built from this view and an EmailLoginModel takes the
 * address and calls back to show an invalid-address toast, a loading dialog, or navigation to
 * HomeActivity. onViewCreated wires the input, the agreement checkbox shown only for Chinese
 * locales, and the policy links, and prefills the last recorded address. The soft keyboard follows
 * the fragment's visibility, hidden when hidden and raised when shown, with onResume reapplying
 * that state.
 */
package com.telnevia.gimbalCamera.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.basic.mvp.BaseMvpFragment
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.util.Utils
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.EmailLoginContract
import com.telnevia.gimbalCamera.databinding.FragmentEmailLoginBinding
import com.telnevia.gimbalCamera.model.EmailLoginModel
import com.telnevia.gimbalCamera.presenter.EmailLoginPresenter
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.gimbalCamera.ui.activity.WebViewActivity

class EmailLoginFragment : BaseMvpFragment<EmailLoginContract.View, EmailLoginContract.Presenter, FragmentEmailLoginBinding>(), EmailLoginContract.View {
    private var imm: InputMethodManager? = null
    private var loadDialog: LoadDialog? = null

    override fun createPresenter(): EmailLoginContract.Presenter {
        return EmailLoginPresenter(this, EmailLoginModel())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        imm = view.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Created here, so showLoading and hideLoading, which use !!, require onViewCreated to
        // have run.
        loadDialog = LoadDialog(requireActivity())
        // Caps the address at 50 characters, including pasted text.
        binding.etMail.filters = arrayOf(InputFilter.LengthFilter(50))
        if (Utils.isChinese()) {
            binding.mLayoutEmail.visibility = View.VISIBLE
        } else {
            binding.mLayoutEmail.visibility = View.GONE
        }
        binding.tvRegetCode.setOnClickListener {
            // The agreement checkbox only gates the request where it is shown, i.e. for Chinese
            // locales; elsewhere login proceeds directly.
            if (Utils.isChinese() && !binding.cbEmailAgree.isChecked) {
                ToastUtils.showShort("请先同意隐私政策和用户协议")
                return@setOnClickListener
            }
            // Trims every leading and trailing char up to the space code, so tabs and newlines are
            // removed too.
            presenter.login(binding.etMail.text.toString().trim { it <= ' ' })
        }
        binding.etMail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Keeps the send button disabled while the field is empty.
                binding.tvRegetCode.isEnabled = binding.etMail.length() > 0
            }
        })
        // setText fires afterTextChanged, so a prefilled record also enables the button.
        binding.etMail.setText(presenter.getLoginRecord())
        binding.etMail.setSelection(binding.etMail.length())

        // Outside simplified Chinese the field gets 30dp margins on both sides; the cast assumes
        // etMail sits in a RelativeLayout.
        if (!Utils.isSimpleChinese()) {
            val params = binding.etMail.layoutParams as RelativeLayout.LayoutParams
            params.marginStart = UiUtils.dp2px(30f)
            params.marginEnd = UiUtils.dp2px(30f)
            binding.etMail.layoutParams = params
        }

        binding.tvPolicy.setOnClickListener {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("url", Utils.getPrivacyPolicyUrl())
            intent.putExtra("title", getString(R.string.tv_privacy_policy))
            startActivity(intent)
        }

        binding.tvAgreement.setOnClickListener {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("url", Utils.getUserAgreementUrl())
            intent.putExtra("title", getString(R.string.user_agreement))
            startActivity(intent)
        }
    }

    //因为如果在隐藏fragment的时候，就不再弹起输入法了
    override fun onResume() {
        super.onResume()
        // Reapplies the visibility-based keyboard state each time the fragment resumes.
        onHiddenChanged(isHidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            imm?.hideSoftInputFromWindow(binding.etMail.windowToken, 0)
        } else {
            binding.etMail.isFocusableInTouchMode = true
            binding.etMail.requestFocus()
            // Forces the keyboard open 300 ms after the focus request rather than immediately.
            binding.etMail.postDelayed({ imm?.toggleSoftInput(0, InputMethodManager.SHOW_FORCED) }, 300)
        }
    }

    override fun showInvalidEmailPrompt() {
        ToastUtils.showShort(com.telnevia.gimbalCamera.R.string.please_enter_valid_email_address)
    }

    override fun navigation() {
        startActivity(Intent(activity, HomeActivity::class.java))
        // Closes every other open activity so back navigation cannot return to the login flow.
        AppHolder.getInstance().finishAllWithout(HomeActivity::class.java.name)
    }

    override fun showLoading() {
        loadDialog!!.show()
    }

    override fun hideLoading() {
        loadDialog!!.dismiss()
    }

    override fun getViewBindingClass(): Class<FragmentEmailLoginBinding> {
        return FragmentEmailLoginBinding::class.java
    }
}
