/*
 * Shows a PDF inside the container layout, handing the "path" and "url" arguments to a PdfLoader
 * that is loaded when the view is created and destroyed with the fragment.
 */
package com.telnevia.gimbalCamera.ui.fragment

import android.os.Bundle
import android.view.View

import com.telnevia.basic.ui.BaseViewBindingFragment
import com.telnevia.gimbalCamera.databinding.LayoutContainerBinding
import com.telnevia.gimbalCamera.ui.view.PdfLoader

class InstructionFragment: BaseViewBindingFragment<LayoutContainerBinding>() {
    private var pdfLoader: PdfLoader? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Releases a loader left from an earlier view before replacing it; both arguments must be
        // present or !! throws.
        pdfLoader?.destroy()
        pdfLoader = PdfLoader(binding.container, requireArguments().getString("path")!!, requireArguments().getString("url")!!)
        pdfLoader?.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        pdfLoader?.destroy()
    }

    override fun getViewBindingClass(): Class<LayoutContainerBinding> {
        return LayoutContainerBinding::class.java
    }
}
