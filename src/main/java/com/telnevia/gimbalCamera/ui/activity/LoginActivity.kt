/*
 * Hosts an email login fragment and an optional phone login fragment in one container and switches
 * between them with show and hide rather than replace. The phone fragment is created only when
 * Utils.isSimpleChinese() is true, and in that case it is shown first. After recreation the
 * fragments are looked up by the tags "EMAIL" and "PHONE" instead of being added again. initEvents
 * must run after initViews, because it reads the fragment references set there. The phone
 * fragment's page position drives the logo, back button and tvEnd visibility.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import cn.wandersnail.commons.util.UiUtils

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.util.Utils
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.databinding.ActivityLoginBinding
import com.telnevia.gimbalCamera.ui.fragment.EmailLoginFragment
import com.telnevia.gimbalCamera.ui.fragment.PhoneLoginFragment

class LoginActivity : BaseViewBindingActivity<ActivityLoginBinding>() {
    private var emailLoginFragment: EmailLoginFragment? = null
    /**
     * Stays null when the simplified-Chinese check fails, and every use below guards against that.
     */
    private var phoneLoginFragment: PhoneLoginFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews(savedInstanceState)
        initEvents()
    }

    /**
     * A null fragment is skipped, and the tag is the key that the restore branch later searches
     * for.
     */
    private fun attachFragment(ft: FragmentTransaction, containerViewId: Int, fragment: Fragment?, tag: String) {
        fragment?.let {
            ft.add(containerViewId, it, tag)
        }
    }

    private fun initViews(savedInstanceState: Bundle?) {
        // On a fresh start both fragments go into the same container in one transaction, and
        // showFragment then decides which one is visible.
        if (savedInstanceState == null) {
            emailLoginFragment = EmailLoginFragment()
            val ft = supportFragmentManager.beginTransaction()
            attachFragment(ft, R.id.container, emailLoginFragment, "EMAIL")
            if (Utils.isSimpleChinese()) {
                phoneLoginFragment = PhoneLoginFragment()
                attachFragment(ft, R.id.container, phoneLoginFragment, "PHONE")
            }
            ft.commit()
        } else {
            // The fragment manager has already restored its fragments here. The safe cast yields
            // null if a tag is absent or holds another type.
            emailLoginFragment = supportFragmentManager.findFragmentByTag("EMAIL") as? EmailLoginFragment
            phoneLoginFragment = supportFragmentManager.findFragmentByTag("PHONE") as? PhoneLoginFragment
            // If no phone fragment was restored but the check now passes, one is added so the
            // phone page exists.
            if (phoneLoginFragment == null && Utils.isSimpleChinese()) {
                phoneLoginFragment = PhoneLoginFragment()
                val ft = supportFragmentManager.beginTransaction()
                attachFragment(ft, R.id.container, phoneLoginFragment, "PHONE")
                ft.commit()
            }
        }
        // Shows the phone page and hides the email page, and the button label names the other mode
        // it switches to.
        if (Utils.isSimpleChinese()) {
            binding.tvEnd.setText(R.string.email)
            showFragment(false)
        } else {
            binding.tvEnd.visibility = View.INVISIBLE
        }
        val params = binding.layoutTop.layoutParams as RelativeLayout.LayoutParams
        // Sets the top bar's margin to the status bar height so the bar sits below the status bar.
        params.topMargin = UiUtils.getStatusBarHeight()
        binding.layoutTop.layoutParams = params
    }

    private fun showFragment(email: Boolean) {
        // Does nothing without an email fragment. Passing true shows email and hides phone, and
        // passing false does the reverse.
        if (emailLoginFragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            if (email) {
                ft.show(emailLoginFragment!!)
                if (phoneLoginFragment != null) {
                    ft.hide(phoneLoginFragment!!)
                }
            } else {
                ft.hide(emailLoginFragment!!)
                if (phoneLoginFragment != null) {
                    ft.show(phoneLoginFragment!!)
                }
            }
            ft.commit()
        }
    }

    private fun initEvents() {
        binding.tvEnd.setOnClickListener {
            // The current visibility of the email fragment decides the direction. If it is
            // visible, the phone page is shown and the label changes to email.
            if (emailLoginFragment?.isVisible == true) {
                binding.tvEnd.setText(R.string.email)
                showFragment(false)
            } else {
                binding.tvEnd.setText(R.string.phone)
                showFragment(true)
            }
        }
        // Registered only when a phone fragment exists at this point, so a phone fragment added
        // later gets no listener.
        phoneLoginFragment?.onPageChangeListener = { position ->
            if (position == 0) {
                binding.ivLogo.visibility = View.VISIBLE
                binding.ivBack.visibility = View.INVISIBLE
            } else {
                binding.ivLogo.visibility = View.INVISIBLE
                binding.ivBack.visibility = View.VISIBLE
            }
            binding.tvEnd.visibility =
                if (Utils.isSimpleChinese() && phoneLoginFragment != null && phoneLoginFragment!!.position == 0) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
        }
        // The back button delegates navigation to the phone fragment's back().
        binding.ivBack.setOnClickListener { phoneLoginFragment?.back() }
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<ActivityLoginBinding> {
        return ActivityLoginBinding::class.java
    }
}
