/*
 * Shows an about screen: one row opens the vendor web page in an external viewer through
 * ACTION_VIEW, and another row opens ServiceOutletsActivity. It also fills two text labels with
 * fixed strings.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.util.Utils
import com.telnevia.gimbalCamera.databinding.ActivityAboutBinding

class AboutActivity : BaseViewBindingActivity<ActivityAboutBinding>(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.itemOfficial.setOnClickListener {
            // Utils.isChinese() only decides which of two site addresses is parsed; both branches
            // then start the same kind of view intent.
            if (Utils.isChinese()) {
                val uri = Uri.parse("http://cn.vendor-site.example/")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else {
                val uri = Uri.parse("http://www.vendor-site.example/")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }

        binding.itemServiceOutlet.setOnClickListener {
            startActivity(Intent(this@AboutActivity, ServiceOutletsActivity::class.java))
        }

        binding.tvVer.text = "V3.2.96 build 2026091616"
        binding.tvAPPNum.text = "\u6842ICP\u590716010484\u53f7-9A"
    }

    /**
     * This is an empty override, so the screen adds nothing to the base Parameter.
     */
    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<ActivityAboutBinding> = ActivityAboutBinding::class.java
}
