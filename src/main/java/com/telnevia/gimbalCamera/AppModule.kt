package com.telnevia.gimbalCamera

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.telnevia.basic.BaseApplication
import com.telnevia.gimbalCamera.model.ProductInfoHelper
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.gimbalCamera.ui.activity.TutorialActivity
import com.telnevia.router.app.IAppModule
import java.io.File

/**
 * app 模块对其他模块提供的服务
 */
@Route(path = "/app/module")
class AppModule : IAppModule {
    override fun init(context: Context?) {
    }

    /**
     * Whether the app is of the given channel type.
     */
    override fun isChannel(channel: String): Boolean {
        return BaseApplication.getInstance().isChannel(channel)
    }

    override fun getHomeActivityClassName(): String = HomeActivity::class.java.name

    override fun getTutorialActivityClassName(): String = TutorialActivity::class.java.name

    override fun getGimbalProductImage(officialName: String, callback: (File) -> Unit) {
        ProductInfoHelper().getProductImage(officialName) { file ->
            if (file != null) callback(file)
        }
    }
}
