/*
 * Shows the page given by the "url" extra in an in-app WebView, with an optional title, a progress
 * bar and a title-bar button that opens the root page in an external viewer. rootUrl stays fixed
 * while currentUrl follows navigation: the WebViewClient updates it on intercepted loads, and
 * onBackPressed moves it back through the WebView history. Back steps through page history until
 * currentUrl equals rootUrl, and only then closes the activity. initWebView runs before the first
 * loadUrl so its settings and clients apply to that load.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.gimbalCamera.databinding.ActivityWebViewBinding

class WebViewActivity : BaseViewBindingActivity<ActivityWebViewBinding>() {
    /**
     * Entry page from the intent; the end-image button opens this address, not the current page.
     */
    private var rootUrl = ""
    /**
     * Compared with rootUrl in onBackPressed to decide whether back leaves the activity.
     */
    private var currentUrl = ""
    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<ActivityWebViewBinding> {
        return ActivityWebViewBinding::class.java
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootUrl = intent.getStringExtra("url") ?: ""
        if (TextUtils.isEmpty(rootUrl)) {
            finish()
            return
        } else {
            currentUrl = rootUrl
        }
        val title = intent.getStringExtra("title")
        if (title != null) {
            binding.titleBar.setTitle(title)
        }
        binding.titleBar.setEndImageClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(rootUrl)
            startActivity(intent)
        }
        binding.titleBar.setBackClickListener {
            finish()
        }
        initWebView(binding.webView, webViewClient, webChromeClient)
        binding.webView.loadUrl(rootUrl)
    }

    private val webViewClient = object : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            currentUrl = url ?: ""
            view?.loadUrl(currentUrl)
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request yields the string "null" here, because toString is called on a null
            // Uri.
            currentUrl = request?.url.toString()
            // This calls the base WebViewClient's string overload, not the override above, and
            // that base returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, request?.url.toString())
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // At 100 the bar becomes INVISIBLE, so it keeps its layout space.
            if (newProgress >= 100) {
                binding.progressBar.visibility = View.INVISIBLE
            } else {
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.progress = newProgress
            }
        }
    }

    override fun onBackPressed() {
        // Example: root A, then the user goes to B and C. The first back reads entry B at
        // currentIndex - 1 and goes back, and the second back reaches A. The third back, with
        // currentUrl equal to rootUrl, closes the activity.
        if (currentUrl != rootUrl) {
            if (binding.webView.canGoBack()) {
                val history = binding.webView.copyBackForwardList()
                // The previous entry is read before goBack. If it is missing or has no original
                // URL, currentUrl keeps its old value.
                currentUrl = history.getItemAtIndex(history.currentIndex - 1)?.originalUrl ?: currentUrl
                binding.webView.goBack()
            } else {
                // With no history left while still away from the root, the root is loaded again
                // instead of closing.
                currentUrl = rootUrl
                binding.webView.loadUrl(rootUrl)
            }
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        fun initWebView(
            webView: WebView,
            webViewClient: WebViewClient,
            webChromeClient: WebChromeClient
        ) {
            // JavaScript and DOM storage are on. File URLs may not read other files or cross
            // origins, and HTTP content inside HTTPS pages is blocked.
            webView.settings.javaScriptEnabled = true
            webView.settings.allowFileAccess = true
            webView.settings.allowFileAccessFromFileURLs = false
            webView.settings.allowUniversalAccessFromFileURLs = false
            webView.settings.setSupportZoom(true)
            webView.settings.useWideViewPort = true
            webView.settings.domStorageEnabled = true
            webView.settings.loadWithOverviewMode = true
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            webView.settings.setSupportMultipleWindows(true)
            webView.webChromeClient = webChromeClient
            webView.webViewClient = webViewClient
        }
    }

    /**
     * The WebView is destroyed before super.onDestroy, while the binding still refers to it.
     */
    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }
}
