package com.telnevia.basic.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 应用市场跳转
 */
object MarketUtil {
    /**
     * Opens the app market's page of [packageName]. Without a market app nothing happens.
     */
    fun navigateToAppMarket(context: Context, packageName: String = context.packageName) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (_: Exception) {
        }
    }
}
