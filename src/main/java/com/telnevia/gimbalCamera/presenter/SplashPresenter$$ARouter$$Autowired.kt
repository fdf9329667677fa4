/*
 * Fills the @Autowired field of a SplashPresenter when ARouter injects it: gimbalModule gets the
 * service that ARouter resolves for IGimbalModule.
 */
package com.telnevia.gimbalCamera.presenter

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.gimbal.IGimbalModule

class `SplashPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives anything other than a
        // SplashPresenter.
        val target = `object` as SplashPresenter;
        target.gimbalModule = ARouter.getInstance().navigation(IGimbalModule::class.java);
    }
}
