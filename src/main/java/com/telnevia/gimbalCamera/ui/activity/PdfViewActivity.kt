/*
 * Displays a PDF described by the intent's "path" and "url" extras through a PdfLoader built on
 * the container view, and takes the title from the "title" extra. If path or url is null or empty,
 * the activity finishes without creating a loader. In that case pdfLoader stays null, so the safe
 * calls skip refresh and destroy.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.os.Bundle
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.gimbalCamera.databinding.LayoutContainerWithSimpleTitlebarBinding
import com.telnevia.gimbalCamera.ui.view.PdfLoader

class PdfViewActivity : BaseViewBindingActivity<LayoutContainerWithSimpleTitlebarBinding>() {
    private var pdfLoader: PdfLoader? = null
    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<LayoutContainerWithSimpleTitlebarBinding> {
        return LayoutContainerWithSimpleTitlebarBinding::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitle(intent.getStringExtra("title") ?: "")
        val path = intent.getStringExtra("path")
        val url = intent.getStringExtra("url")
        if (path.isNullOrEmpty() || url.isNullOrEmpty()) {
            finish()
        } else {
            pdfLoader = PdfLoader(binding.container, path, url)
            pdfLoader!!.load()
            // The title bar's end image asks the loader to fetch and display the document again.
            binding.titleBar.setEndImageClickListener {
                pdfLoader?.refresh()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        pdfLoader?.destroy()
    }
}
