package com.telnevia.gimbalCamera

import com.alibaba.android.arouter.launcher.ARouter
import cn.wandersnail.commons.util.SystemUtils
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.model.VersionInfoMgr

/**
 * 应用的 Application
 */
class MyApplication : BaseApplication() {
    /**
     * 开发者邮箱及密码，由服务器下发（DevelopEmailGetter）
     */
    var commEmail: String? = null
    var commEmailPassword: String? = null

    override fun onCreate() {
        application = this
        super.onCreate()
        initRouter()
        if (getMMKV().decodeBool("privacy_policy_shown")) {
            onPolicyAgreed()
        }
    }

    /**
     * Routes are found through the route table list that ARouter keeps for the installed version,
     * since no build step registers them and there is no dex file to scan.
     */
    private fun initRouter() {
        val info = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", ROUTE_TABLES.map { "com.alibaba.android.arouter.routes.ARouter$$$it" }.toSet())
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .commit()
        ARouter.init(this)
        if (SystemUtils.isRunInDebug(this)) {
            ARouter.openLog()
            ARouter.openDebug()
        }
    }

    /**
     * 用户同意隐私政策后调用，此后才可联网查询新版本
     */
    fun onPolicyAgreed() {
        policyAgreed = true
        VersionInfoMgr.checkUpdate()
    }

    companion object {
        /** The route tables of the app and of each module in the build, with ARouter's own. */
        private val ROUTE_TABLES = listOf(
            "Root$\$arouterapi", "Providers$\$arouterapi", "Root$\$app", "Providers$\$app",
            "Root$\$gimbal", "Providers$\$gimbal", "Root$\$mediaedit", "Providers$\$mediaedit",
            "Root$\$cameralib", "Providers$\$cameralib"
        )

        private var application: MyApplication? = null

        @JvmName("requireInstance")
        fun getInstance(): MyApplication = application!!

        val instance: MyApplication
            get() = application!!
    }
}
