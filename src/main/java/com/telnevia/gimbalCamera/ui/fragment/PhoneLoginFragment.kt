/*
 * Runs a two-step phone login: the phone page sends the typed number to the presenter, and when
 * the presenter calls showRegisterPage the fragment moves to a code page. On the code page, a
 * hidden field of up to four characters is copied into four digit boxes and submitted as soon as
 * it is full. The position field records the page, and only showRegisterPage and back change it,
 * both through switchPage, which swaps the layouts, moves the keyboard and tells
 * onPageChangeListener. The presenter drives the rest through View callbacks: the loading dialog,
 * failure toasts, a countdown on the re-request button and the move to HomeActivity.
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
import android.widget.TextView
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.NetworkUtils
import cn.wandersnail.commons.util.ToastUtils
import com.telnevia.basic.mvp.BaseMvpFragment
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.basic.util.Utils
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.PhoneLoginContract
import com.telnevia.gimbalCamera.databinding.FragmentPhoneLoginBinding
import com.telnevia.gimbalCamera.model.PhoneLoginModel
import com.telnevia.gimbalCamera.presenter.PhoneLoginPresenter
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.gimbalCamera.ui.activity.WebViewActivity

/**
 * 手机登录界面 Fragment
 *
 */
class PhoneLoginFragment : BaseMvpFragment<PhoneLoginContract.View, PhoneLoginContract.Presenter, FragmentPhoneLoginBinding>(),
    PhoneLoginContract.View {
    /**
     * Page index: 0 shows the phone layout and any other value shows the code layout.
     * showRegisterPage increments it with no upper bound, while back clamps it, so back at 0 gives
     * -1, which becomes 0.
     */
    var position = 0
        private set
    private var imm: InputMethodManager? = null
    /**
     * The four digit boxes, in the same order as the characters of etCode. It is null until
     * onViewCreated fills it.
     */
    private var tvCodes: Array<TextView>? = null
    private var loadDialog: LoadDialog? = null

    /**
     * Called by switchPage with the new position, after the layouts have been updated.
     */
    var onPageChangeListener: ((position: Int) -> Unit)? = null

    override fun getViewBindingClass(): Class<FragmentPhoneLoginBinding> {
        return FragmentPhoneLoginBinding::class.java
    }

    override fun createPresenter(): PhoneLoginContract.Presenter {
        return PhoneLoginPresenter(this, PhoneLoginModel())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        imm = view.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        loadDialog = LoadDialog(requireActivity())
        tvCodes = arrayOf<TextView>(binding.tvCode1, binding.tvCode2, binding.tvCode3, binding.tvCode4)
        // The login layout and the re-get-code layout are shown only when Utils.isChinese() is
        // true. The login click checks the same condition before it requires the agreement
        // checkbox.
        if (Utils.isChinese()) {
            binding.mLayoutLogin.visibility = View.VISIBLE
            binding.mLayoutRegetCode.visibility = View.VISIBLE
        } else {
            binding.mLayoutLogin.visibility = View.GONE
            binding.mLayoutRegetCode.visibility = View.GONE
        }
        // The first box starts selected, which matches the rule in the code watcher that the box
        // whose index equals the text length is selected (length 0 here).
        binding.tvCode1.isSelected = true

        // Set validation code input to the maximum number of digits
        binding.etCode.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(4)
        )
        val fragment: PhoneLoginFragment = this
        // The checkbox is required only in the isChinese case. Next comes a network check, and
        // then the raw phone text goes to the presenter; showInvalidPhoneNumPrompt is the View
        // callback for rejecting it.
        binding.tvLogin.setOnClickListener(View.OnClickListener { v: View? ->
            if (Utils.isChinese() && !fragment.binding.cbLoginAgree.isChecked) {
                ToastUtils.showShort("请先同意隐私政策和用户协议")
                return@OnClickListener
            }
            if (NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                fragment.presenter.login(fragment.binding.etPhone.text.toString())
            } else {
                ToastUtils.showShort(R.string.net_unavailable)
            }
        })
        // No phone number is passed; the presenter is asked for a new code directly.
        binding.tvRegetCode.setOnClickListener(View.OnClickListener { v: View? ->
            fragment.presenter.requestVerificationCode()
        })
        // Each policy or agreement link opens WebViewActivity with "url" and "title" extras. The
        // Reget variants on the code page open the same pages.
        binding.tvPolicy.setOnClickListener(View.OnClickListener { v: View? ->
            val intent = Intent(fragment.requireContext(), WebViewActivity::class.java)
            intent.putExtra("url", Utils.getPrivacyPolicyUrl())
            intent.putExtra("title", fragment.getString(R.string.tv_privacy_policy))
            fragment.startActivity(intent)
        })
        binding.tvPolicyReget.setOnClickListener(View.OnClickListener { v: View? ->
            val intent = Intent(fragment.requireContext(), WebViewActivity::class.java)
            intent.putExtra("url", Utils.getPrivacyPolicyUrl())
            intent.putExtra("title", fragment.getString(R.string.tv_privacy_policy))
            fragment.startActivity(intent)
        })
        binding.tvAgreement.setOnClickListener(View.OnClickListener { v: View? ->
            val intent = Intent(fragment.requireContext(), WebViewActivity::class.java)
            intent.putExtra("url", Utils.getUserAgreementUrl())
            intent.putExtra("title", fragment.getString(R.string.user_agreement))
            fragment.startActivity(intent)
        })
        binding.tvAgreementReget.setOnClickListener(View.OnClickListener { v: View? ->
            val intent = Intent(fragment.requireContext(), WebViewActivity::class.java)
            intent.putExtra("url", Utils.getUserAgreementUrl())
            intent.putExtra("title", fragment.getString(R.string.user_agreement))
            fragment.startActivity(intent)
        })
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Login stays disabled while the phone field is empty.
                binding.tvLogin.isEnabled = binding.etPhone.length() > 0
            }
        })
        // Read history phone number
        binding.etPhone.setText(presenter.getLoginRecord())
        // Puts the cursor after the prefilled number. The watcher is added before setText, so a
        // stored record also fires it and enables the login button.
        binding.etPhone.setSelection(binding.etPhone.length())

        // Mirror the typed code into the digit boxes and submit once it is complete
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Trace for the text "37": box 0 shows "3", box 1 shows "7", box 2 is selected
                // because the length is 2, and boxes 2 and 3 are empty. With four characters, no
                // box is selected.
                var i = 0
                if (tvCodes != null) {
                    for (tv in tvCodes!!) {
                        tv.isSelected = binding.etCode.text.length == i
                        tv.text =
                            if (binding.etCode.text.length >= i + 1) binding.etCode.text[i].toString() else ""
                        i++
                    }
                }
                // LengthFilter(4) keeps the length at 4 or below, so this submits on any edit that
                // leaves exactly four characters.
                if (binding.etCode.text.length >= 4) {
                    presenter!!.submitVerificationCode(binding.etCode.text.toString())
                }
            }
        })
        binding.codeContainer.setOnClickListener(View.OnClickListener { v: View? ->
            fragment.toggleSoftInput()
        })
    }

    /**
     * Focuses the code field, then toggles the keyboard 300 ms later, posted on codeContainer. It
     * toggles instead of showing, so calling it while the keyboard is already open closes it.
     */
    private fun toggleSoftInput() {
        binding.etCode.isFocusableInTouchMode = true
        binding.etCode.requestFocus()
        val fragment: PhoneLoginFragment = this
        binding.codeContainer.postDelayed(Runnable {
            if (fragment.imm != null) {
                fragment.imm!!.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }, 300L)
    }

    override fun onResume() {
        super.onResume()
        // Replays the hidden-state handling so the keyboard matches whether the fragment is
        // visible when it resumes.
        onHiddenChanged(isHidden)
    }

    /**
     * When hidden, this closes the keyboard using etPhone's window token. When visible, it focuses
     * etPhone and toggles the keyboard after 300 ms. switchPage reuses this with position != 0 as
     * the hidden flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            if (imm != null) {
                imm!!.hideSoftInputFromWindow(binding.etPhone.windowToken, 0)
            }
        } else {
            binding.etPhone.isFocusableInTouchMode = true
            binding.etPhone.requestFocus()
            val fragment: PhoneLoginFragment = this
            binding.etPhone.postDelayed(Runnable {
                if (fragment.imm != null) {
                    fragment.imm!!.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }, 300L)
        }
    }

    /**
     * Return to the previous page
     */
    fun back() {
        position--
        if (position < 0) {
            position = 0
        }
        switchPage()
    }

    /**
     * Switching pages
     */
    private fun switchPage() {
        // Both layouts stay in the view tree: the inactive one is INVISIBLE, not GONE, so it still
        // takes up its space.
        if (position == 0) {
            binding.layoutPhone.visibility = View.VISIBLE
            binding.layoutCode.visibility = View.INVISIBLE
        } else {
            binding.layoutPhone.visibility = View.INVISIBLE
            binding.layoutCode.visibility = View.VISIBLE
        }
        // Leaving page 0 counts as hidden and closes the keyboard. Returning to page 0 focuses the
        // phone field again.
        onHiddenChanged(position != 0)
        if (onPageChangeListener != null) {
            onPageChangeListener!!.invoke(position)
        }
    }

    override fun showInvalidPhoneNumPrompt() {
        ToastUtils.showShort(R.string.please_enter_a_valid_phone_number)
    }

    /**
     * Starts HomeActivity, then finishes every activity AppHolder tracks except HomeActivity, so
     * back navigation does not lead to this screen.
     */
    override fun navigation() {
        val intent = Intent(activity, HomeActivity::class.java)
        startActivity(intent)
        AppHolder.getInstance().finishAllWithout(HomeActivity::class.java.name)
    }

    override fun showLoading() {
        // The null check covers calls that arrive before onViewCreated has created the dialog.
        if (loadDialog != null) {
            loadDialog!!.show()
        }
    }

    override fun hideLoading() {
        if (loadDialog != null) {
            loadDialog!!.dismiss()
        }
    }

    override fun showRegisterPage() {
        // Moves to the code page. switchPage closes the keyboard first, and toggleSoftInput then
        // opens it for the code field. The entered number is copied into tvPhone so it shows on
        // that page.
        position++
        switchPage()
        toggleSoftInput()
        binding.tvPhone.text = binding.etPhone.text
    }

    override fun onLoginFailed() {
        ToastUtils.showShort(R.string.login_failed)
    }

    override fun onRegisterFailed() {
        ToastUtils.showShort(R.string.register_failed)
    }

    override fun onServerAccessFailed() {
        ToastUtils.showShort(R.string.server_access_failed)
    }

    override fun onVerificationCodeRequestAvailable() {
        binding.tvRegetCode.isEnabled = true
        // Re-enables the button and restores its plain label after a countdown.
        binding.tvRegetCode.setText(R.string.reacquire)
    }

    override fun onVerificationCodeRequestLimitTick(secondsUntilFinished: Int) {
        binding.tvRegetCode.isEnabled = false
        // Disables the button and appends the remaining seconds, for example the reacquire text
        // followed by " 42s".
        binding.tvRegetCode.text =
            getString(R.string.reacquire) + " " + secondsUntilFinished + "s"
    }

    override fun onVerificationCodeInvalid() {
        // Clearing the field fires the code watcher, which empties all four boxes and selects the
        // first box again.
        binding.etCode.setText("")
        ToastUtils.showShort(R.string.reenter_verification_code)
    }

    override fun onVerificationCodeError() {
        ToastUtils.showShort(R.string.verification_code_error)
    }

    override fun onVerificationCodeRequestFailed() {
        ToastUtils.showShort(R.string.verification_code_request_failed)
    }
}
