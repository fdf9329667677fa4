/*
 * Shows a blocking warning screen: it closes every other tracked activity and shows a countdown
 * from FYSecurity. It offers two actions, opening the app market page for AppNative's package name
 * or exiting. A timer started at once with period argument 200 rewrites the countdown text on each
 * tick. Back presses are ignored, and destroying the activity kills the whole process.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.os.Bundle
import android.os.Process

import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.AbstractTimer

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.util.MarketUtil
import com.telnevia.basic.util.Utils
import com.telnevia.gimbalCamera.databinding.AppTamperedActivityBinding
import com.telnevia.jni.security.FYSecurity
import com.telnevia.nativ.AppNative

class AppTamperedActivity : BaseViewBindingActivity<AppTamperedActivityBinding>() {
    /**
     * The timer keeps no count of its own. Each tick reads the remaining seconds from FYSecurity
     * and formats them for the current language.
     */
    private val timer = object : AbstractTimer(true) {
        override fun onTick() {
            if (Utils.isChinese()) {
                binding.tvDownCount.text = "应用将在" + FYSecurity.getAppExitDownCount() + "秒后自动关闭"
            } else {
                binding.tvDownCount.text = "App will close automatically after " + FYSecurity.getAppExitDownCount() + " seconds"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timer.start(0, 200)
        // Leaves this activity as the only one AppHolder still keeps open.
        AppHolder.getInstance().finishAllWithout(AppTamperedActivity::class.java.name)
        
        binding.tvFinish.setOnClickListener {
            finish()
        }

        binding.tvGo.setOnClickListener {
            MarketUtil.navigateToAppMarket(this, AppNative.getAppPackageName())
        }

        // The layout texts are kept for Chinese, and other languages get these English
        // replacements.
        if (!Utils.isChinese()) {
            binding.tvTitle.text = "Warning"
            binding.tvMsg.text = "The application has been tampered with, please go to the application market to download the genuine version."
            binding.tvGo.text = "Go to app market"
            binding.tvFinish.text = "Exit"
        }
    }

    /**
     * This empty override swallows Back, so the screen can only be left through Exit or the market
     * link.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Exit finishes the activity, and destroying it ends the process, so the app quits instead
        // of returning to an earlier screen.
        Process.killProcess(Process.myPid())
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<AppTamperedActivityBinding> {
        return AppTamperedActivityBinding::class.java
    }
}
