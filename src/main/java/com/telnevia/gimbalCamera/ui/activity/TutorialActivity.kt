/*
 * Opens the tutorial for one product: it reads model names from the intent, looks up a tutorial
 * URL in the default product-info file, and hands that URL to a TutorialFragment placed in the
 * container. A missing model extra closes the activity at once. A missing file, info that does not
 * parse, or no matching product leaves the URL empty, and the fragment is still shown with that
 * empty string.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.os.Bundle
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.util.Utils
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.databinding.LayoutContainerWithSimpleTitlebarBinding
import com.telnevia.gimbalCamera.model.ProductInfoHelper
import com.telnevia.gimbalCamera.ui.fragment.TutorialFragment

class TutorialActivity : BaseViewBindingActivity<LayoutContainerWithSimpleTitlebarBinding>() {

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<LayoutContainerWithSimpleTitlebarBinding> {
        return LayoutContainerWithSimpleTitlebarBinding::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = intent.getStringExtra("model")
        // May be null; only the model extra is required.
        val officialModel = intent.getStringExtra("officialModel")
        if (model == null){
            finish()
            return
        }
        binding.titleBar.setTitle(R.string.tutorial)
        val informationHelper = ProductInfoHelper()
        val defaultProductInfoFile = informationHelper.getDefaultProductInfoFile()
        var url = ""
        if (defaultProductInfoFile.exists()) {
            val productInfo = informationHelper.parseProductInfoFile(defaultProductInfoFile)
            if (productInfo != null) {
                // The last product matching the model or official model name decides the tutorial URL
                productInfo.products?.forEach {
                    if (it.name == null) return@forEach
                    // Matches the model case-insensitively, or the official model with all spaces
                    // removed from both names. For example, a product named "X 3 Pro" matches
                    // officialModel "x3pro". A null officialModel makes the second test false, so
                    // only the model test counts.
                    if (it.name.equals(model, true)
                        || it.name!!.replace(" ", "").equals(officialModel?.replace(" ", ""), true)) {
                        val helpInfo = it.helpInfo
                        // A matching product without help info sets url back to empty, even if an
                        // earlier product had set it.
                        url = helpInfo?.getTutorialsApi(Utils.isChinese()) ?: ""
                    }
                }
            }
        }
        // The fragment is built through the fragment manager's factory, and the URL reaches it
        // only through the "url" argument set below.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(
            TutorialFragment::class.java.classLoader!!,
            TutorialFragment::class.java.name
        )
        fragment.arguments = Bundle().apply {
            putString("url", url)
        }
        // replace removes any fragment already in R.id.container, so a recreated activity does not
        // stack a second tutorial fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()

    }
}
