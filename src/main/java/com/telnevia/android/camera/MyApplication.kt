/*
 * Application entry point that initializes ARouter on creation and injects the @Autowired
 * gimbalModule field from it. Router logging and debug mode are switched on only when the app runs
 * in debug.
 */
package com.telnevia.android.camera

import android.util.SparseIntArray
import cn.wandersnail.commons.util.SystemUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.BaseApplication
import com.telnevia.router.gimbal.IGimbalModule
import kotlin.jvm.JvmField

class MyApplication : BaseApplication() {
    companion object

    @JvmField
    @Autowired
    var gimbalModule: IGimbalModule? = null

    val DISPLAY_ORIENTATIONS = SparseIntArray()

    init {
        DISPLAY_ORIENTATIONS.put(0, 0)
    }

    override fun onCreate() {
        super.onCreate()

        ARouter.init(this)
        // inject must come after init; until it runs, gimbalModule stays null.
        ARouter.getInstance().inject(this)

        val isDebug = SystemUtils.isRunInDebug(this)
        if (isDebug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
    }
}
