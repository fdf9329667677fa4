package com.telnevia.basic.util

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri

import com.telnevia.basic.BaseApplication

import java.util.Locale

/**
 * 工具类
 */

object Utils {
    
    /**
     * 是否是简体中文
     */
    fun isSimpleChinese(): Boolean {
        val s = Locale.SIMPLIFIED_CHINESE
        val l = Locale.getDefault()
        // Only an exact zh-CN match counts. zh-TW, zh-HK or a bare zh without a country do not.
        return s.language == l.language && s.country == l.country
    }
    
    /**
     * 是否是繁体中文
     */
    fun isTraditionalChinese(): Boolean {
        // Any Chinese locale that is not zh-CN, including a bare zh, is treated as traditional.
        return isChinese() && !isSimpleChinese()
    }
    
    /**
     * 是否是中文
     */
    fun isChinese(): Boolean {
        return Locale.CHINESE.language == Locale.getDefault().language
    }
    
    /**
     * 当前是否为竖屏
     */
    fun isOrientationPortrait(): Boolean {
        return BaseApplication.instance.resources.configuration.orientation ==
                Configuration.ORIENTATION_PORTRAIT
    }
    
    /**
     * 根据秒格式化时长，不足两位时补0
     */
    fun formatDuration(seconds: Int): String {
        // For example, 3725 gives 01:02:05. Hours are not capped, so 360000 gives 100:00:00.
        val sec = seconds % 60
        val min = seconds % 3600 / 60
        val hour = seconds / 3600
        return String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec)
    }
    
    /**
     * 根据秒格式化时长，秒不足两位时补0
     * 有小时，格式为 "hour:min:sec"；无小时，格式为 "min:sec"
     */
    fun formatDurationVariable(seconds: Int): String {
        val sec = seconds % 60
        val min = seconds % 3600 / 60
        val hour = seconds / 3600
        // For example, 3725 gives 1:2:05 with minutes unpadded, and 125 gives 2:05.
        return if (hour > 0) String.format(Locale.US, "%d:%d:%02d", hour, min, sec) else
            String.format(Locale.US, "%d:%02d", seconds / 60, sec)
    }
    
    /**
     * 解析时间格式，通过"00:00:00"解析出秒数
     */
    fun parseSeconds(duration: String): Int {
        // Each field takes 1 or 2 digits and is not range-checked, so 0:90:00 gives 5400. Any
        // other format returns 0.
        return if (Regex("\\d{1,2}:\\d{1,2}:\\d{1,2}").matches(duration)) {
            val items = duration.split(":")
            items[0].toInt() * 3600 + items[1].toInt() * 60 + items[2].toInt()
        } else 0
    }
    
    /**
     * 跳转到Google Play应用商店
     */
    fun navigateToGooglePlay(context: Context) {
        try {
            // When the store app is absent the launch fails, and the exception is swallowed so
            // nothing happens.
            val intent: Intent? = context.packageManager.getLaunchIntentForPackage("com.android.vending")
            intent?.data = Uri.parse("market://details?id=" + context.packageName)
            context.startActivity(intent)
        } catch (_: Exception) {
        
        }
    }
    
    /**
     * 获取隐私政策地址，根据语言不同处理
     */
    fun getPrivacyPolicyUrl(): String {
        // Only the language is compared, so every Chinese locale gets the Chinese page.
        return if (isChinese()) {
            "https://app.vendor.example/policy/app/privacy.html"
        } else {
            "https://app.vendor.example/policy/app/privacy_en.html"
        }
    }
    
    /**
     * 获取用户协议地址，根据语言不同处理
     */
    fun getUserAgreementUrl(): String {
        return if (isChinese()) {
            "https://app.vendor.example/policy/app/agreement.html"
        } else {
            "https://app.vendor.example/policy/app/agreement_en.html"
        }
    }
}
