/*
 * Drives the Bugly crash-report and Beta upgrade SDK entirely through reflection, and does nothing
 * if those classes cannot be loaded. Each call looks up com.tencent.bugly.beta.Beta by name,
 * fetches a static method or field, makes it accessible and uses it with a null receiver.
 * Exceptions are swallowed or only logged. initBugly initializes Bugly and then Beta before
 * installing proxy listeners. fetchUpgradeInfo hands callers the upgrade details as a local Info
 * object, so they need no SDK types.
 */
package com.telnevia.gimbalCamera.model

import android.content.Context

import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.util.copyFieldValues

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object BuglyHelper {

    /**
     * Returns null when the class cannot be loaded. Callers apply !! to the result, so the
     * resulting exception is caught in their own catch blocks and the call does nothing.
     */
    private fun getBetaClass(): Class<*>? {
        var cls: Class<*>? = null
        try {
            cls = Class.forName("com.tencent.bugly.beta.Beta")
        } catch (e: Exception) {

        }
        return cls
    }

    fun cancelDownload() {
        try {
            val cls = getBetaClass()!!
            val method = cls.getDeclaredMethod("cancelDownload")
            method.isAccessible = true
            method.invoke(null)
        } catch (e: Exception) {
        }
    }

    fun checkUpgrade(isManual: Boolean, isSilence: Boolean) {
        try {
            val cls = getBetaClass()!!
            Logger.e("UPGRADE", " cls = ${cls.name}")
            // In Kotlin, Boolean::class.java is the primitive boolean type, which is what the
            // lookup needs to match a static checkUpgrade(boolean, boolean).
            val method = cls.getDeclaredMethod("checkUpgrade", Boolean::class.java, Boolean::class.java)
            method.isAccessible = true
            method.invoke(null, isManual, isSilence)
        } catch (e: Exception) {
            // A failed check is only logged with the exception message; nothing is thrown to the
            // caller.
            Logger.e("UPGRADE", " e = ${e.message}")
        }
    }

    fun fetchUpgradeInfo(): Info? {
        return try {
            val cls = getBetaClass()
            val method = cls!!.getDeclaredMethod("getUpgradeInfo")
            Logger.e("UPGRADE", " getUpgradeInfo  method = ${method.name}")
            method.isAccessible = true
            val info = method.invoke(null)
            Logger.e("UPGRADE", "  info = $info")
            // A null result from the SDK means there is no upgrade info, and it is returned as
            // null rather than as an empty Info.
            if (info == null) {
                null
            } else {
                val newInfo = Info()
                // The SDK object's values go into a new Info; any field that is not copied keeps
                // its default, such as the empty strings or upgradeType 1.
                copyFieldValues(info, newInfo)
                newInfo
            }
        } catch (e: Exception) {
            Logger.e("UPGRADE", " getUpgradeInfo  e = ${e.message}")
            null
        }
    }

    fun initBugly(context: Context, appid: String, isDebug: Boolean) {
        // Each of the four steps has its own try block, so a failure in one, such as a missing
        // Beta class, does not stop the later steps.
        try {
            //bugly反射初始化
            val cls = Class.forName("com.tencent.bugly.Bugly")
            val method = cls.getDeclaredMethod("init", Context::class.java, String::class.java, Boolean::class.java)
            method.isAccessible = true
            method.invoke(null, context, appid, isDebug)
        } catch (e: Exception) {
        }
        //bugly beta反射初始化
        try {
            val cls = getBetaClass()!!
            val method = cls.getDeclaredMethod("init", Context::class.java, Boolean::class.java)
            method.isAccessible = true
            method.invoke(null, context, isDebug)
        } catch (e: Exception) {
        }
        //设置监听器
        try {
            val cls = Class.forName("com.tencent.bugly.beta.upgrade.UpgradeListener")
            // Builds a runtime implementation of the SDK listener interface that routes every call
            // to MyHandler, defined through this object's class loader.
            val upgradeListener = Proxy.newProxyInstance(BuglyHelper.javaClass.classLoader, arrayOf(cls), MyHandler())!!
            setBetaField("upgradeListener", upgradeListener)
        } catch (e: Exception) {
        }
        //设置监听器
        try {
            val cls = Class.forName("com.tencent.bugly.beta.upgrade.UpgradeStateListener")
            val upgradeListener = Proxy.newProxyInstance(BuglyHelper.javaClass.classLoader, arrayOf(cls), MyHandler())!!
            setBetaField("upgradeStateListener", upgradeListener)
        } catch (e: Exception) {
        }
    }

    /**
     * Writes a static field of Beta by name; a missing class, a missing field or a type mismatch
     * is silently ignored.
     */
    fun setBetaField(name: String, value: Any) {
        try {
            val cls = getBetaClass()!!
            val field = cls.getDeclaredField(name)
            field.isAccessible = true
            field.set(null, value)
        } catch (e: Exception) {

        }
    }

    fun startDownload() {
        try {
            val cls = getBetaClass()!!
            val method = cls.getDeclaredMethod("startDownload")
            method.isAccessible = true
            method.invoke(null)
        } catch (e: Exception) {
        }
    }

    /**
     * Answers every listener call with a new Any and ignores both the method and its arguments, so
     * the installed listeners react to no event.
     */
    private class MyHandler : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any {
            return Any()
        }
    }

    /**
     * Mutable holder returned by fetchUpgradeInfo, whose toString prints all fifteen fields.
     */
    class Info {
        var id = ""
        var title = ""
        var newFeature = ""
        var publishTime: Long = 0
        var publishType = 0
        /**
         * upgradeType starts at 1, while every other numeric field starts at 0.
         */
        var upgradeType = 1
        var popTimes = 0
        var popInterval: Long = 0
        var versionCode = 0
        var versionName = ""
        var apkMd5: String? = null
        var apkUrl: String? = null
        var fileSize: Long = 0
        var imageUrl: String? = null
        var updateType = 0
        override fun toString(): String {
            return "Info(id='$id', title='$title', newFeature='$newFeature', publishTime=$publishTime, publishType=$publishType, upgradeType=$upgradeType, popTimes=$popTimes, popInterval=$popInterval, versionCode=$versionCode, versionName='$versionName', apkMd5=$apkMd5, apkUrl=$apkUrl, fileSize=$fileSize, imageUrl=$imageUrl, updateType=$updateType)"
        }
    }
}
