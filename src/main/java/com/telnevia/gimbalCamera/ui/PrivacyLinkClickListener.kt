/*
 * Opens the privacy policy web page on each click, launching the view from the given activity.
 */
package com.telnevia.gimbalCamera.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

internal class PrivacyLinkClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        // ACTION_VIEW with a web URI lets the system choose the app that shows it.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://www.app-vendor.example/app/privacy.html")
        activity.startActivity(intent)
    }
}
