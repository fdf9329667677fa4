/*
 * Registers itself as a process-wide singleton, then sets up logging, storage, crash logging and
 * HTTP parsing, and reads SDK keys from manifest meta-data before authorizing with them. It also
 * listens to its own activity lifecycle. Started and stopped activities are counted so a local
 * broadcast fires only when the app enters or leaves the foreground, and the last started activity
 * is kept as topActivity. The channel and a per-device identifier are exposed as properties backed
 * by a cache and by MMKV.
 */
package com.telnevia.basic

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SignUtils
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.converter.JsonParserType

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.util.CrashLogSaver
import com.telnevia.basic.util.MyContextWrapper
import com.telnevia.jni.privateinfo.PrivateInfoProvider
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.tencent.mmkv.MMKV

import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class BaseApplication : Application(), Application.ActivityLifecycleCallbacks, TagProvider {
	val globalTypeface: Typeface? = null
	val sysDefaultLocale: Locale = Locale.getDefault()
	var policyAgreed = false
	private var cachedChannel: String? = null
	var topActivity: Activity? = null
	var isOnForeground = true
		private set
	private var foregroundCount = 0
	val executor: ExecutorService = Executors.newCachedThreadPool()
	var AUTH_CODE = "YOUR_SDK_AUTH_CODE"
		private set
	var SECURITY_KEY = "YOUR_SECURITY_KEY"
		private set

	override fun onCreate() {
		// Set before super.onCreate so getInstance and instance already work for anything run
		// during startup. Before this line both throw NullPointerException.
		application = this
		super.onCreate()
		if (SystemUtils.isRunInDebug(this)) {
			Logger.setPrintLevel(62)
			Logger.setFilter { _, _ -> true }
		}
		AppHolder.initialize(this)
		MMKV.initialize(this)
		// Missing meta-data becomes an empty string. initAuth below reads AUTH_CODE, so this must
		// run first.
		AUTH_CODE = SystemUtils.getApplicationMetaValue(this, "SDK_AUTH_KEY") ?: ""
		SECURITY_KEY = SystemUtils.getApplicationMetaValue(this, "SECURITY_KEY") ?: ""
		// Google Play渠道且为正式签名时使用对应的key
		if (isGooglePlayChannel && "ceb428839ed044b30226a0a3209e8bc32894e0a7".equals(SignUtils.getSignatureInstalled(this).sha1, true)) {
			SECURITY_KEY = "YOUR_GOOGLE_PLAY_SECURITY_KEY"
		}
		Logger.e("BaseApplication", "channel = $channel")
		initAuth()
		registerActivityLifecycleCallbacks(this)
		initCrashHandler()
		EasyHttp.getInstance().globalConfiguration.jsonParserType = JsonParserType.FASTJSON
	}

	private fun initCrashHandler() {
		CrashLogSaver(this) { _, ex ->
			Logger.e("CrashHandler", "崩溃了！！", ex)
		}
	}

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(MyContextWrapper(base))
	}

	val channel: String
		get() {
			if (cachedChannel == null) {
				// Only a non-null lookup is kept. If it returns null, the !! below throws and the
				// next call tries again.
				cachedChannel = SystemUtils.getApplicationMetaValue(this, "CHANNEL")
			}
			return cachedChannel!!
		}

	val phoneUniqueId: String?
		get() {
			// Starts from the value stored by an earlier call, which the OAID callback or the
			// fallback below may replace.
			var uniqueId: String? = MMKV.defaultMMKV().decodeString("oaid")
			try {
				DeviceID.getOAID(this, object : IGetter {

					override fun onOAIDGetError(error: java.lang.Exception?) {
					}

					// Stores the MD5 of the OAID. A callback that completes after the check below
					// still saves its hash for the next call.
					override fun onOAIDGetComplete(result: String?) {
						if (result != null && result.length > 0) {
							uniqueId = EncryptUtils.getMD5Code(result)
							MMKV.defaultMMKV().encode("oaid", uniqueId)
							Logger.d(logTag(), "OAID获取成功(Android_CN_OAID)，oaid = $result")
						}
					}
				})
			} catch (throwable: Throwable) {
				throwable.printStackTrace()
			}
			// Whatever uniqueId holds at this point is returned, so a fresh OAID only counts here
			// if its callback has already run.
			if (uniqueId == null || uniqueId!!.length <= 0) {
				// Without a stored or fresh OAID, a random per-install hash is stored and used.
				uniqueId = EncryptUtils.getMD5Code(UUID.randomUUID().toString())
				MMKV.defaultMMKV().encode("oaid", uniqueId)
			}
			Logger.d(logTag(), "uniqueId = $uniqueId")
			return uniqueId
		}


	private fun initAuth() {
		if (PrivateInfoProvider.authorize(this, AUTH_CODE)) { //授权成功
			Logger.d(logTag(), "PrivateInfoProvider授权成功")
		} else {
			Logger.e(logTag(), "PrivateInfoProvider授权失败")
		}
	}

	override fun onActivityStarted(activity: Activity) {
		topActivity = activity
		// Example: A starts (1, broadcast true), B starts (2, none), A stops (1, none), B stops
		// (0, broadcast false).
		foregroundCount++
		if (foregroundCount == 1) {
			isOnForeground = true
			val manager = LocalBroadcastManager.getInstance(this)
			val intent = Intent()
			intent.action = "com.telnevia.basic.APP_ACTIVE_STATE_CHANGE"
			intent.putExtra("app_active_state", true)
			manager.sendBroadcast(intent)
		}
	}

	override fun onActivityStopped(activity: Activity) {
		foregroundCount--
		if (foregroundCount <= 0) {
			isOnForeground = false
			val manager = LocalBroadcastManager.getInstance(this)
			val intent = Intent()
			intent.action = "com.telnevia.basic.APP_ACTIVE_STATE_CHANGE"
			intent.putExtra("app_active_state", false)
			manager.sendBroadcast(intent)
		}
	}

	override fun onActivityDestroyed(activity: Activity) {
		// Instances are compared, so only destroying the current top activity clears
		// topActivity.
		if (activity === topActivity) {
			topActivity = null
		}
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
	override fun onActivityPaused(activity: Activity) {}
	override fun onActivityResumed(activity: Activity) {}
	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

	fun isChannel(channel: String): Boolean {
		// Exact, case-sensitive match against the cached channel, so it throws like channel does
		// when no channel is set.
		return this@BaseApplication.channel.equals(channel)
	}

	val isGooglePlayChannel: Boolean
		get() = isChannel("googlePlay")

	companion object {
		private var application: BaseApplication? = null

		fun getInstance(): BaseApplication {
			return application!!
		}

		val instance: BaseApplication
			@JvmName("instance") get() = application!!
	}
}
