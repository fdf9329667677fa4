/*
 * ARouter injector for FeedbackActivity: inject casts its argument to that activity and assigns
 * gimbalModule from a lookup by the IGimbalModule type, after also fetching the serialization
 * service.
 */
package com.telnevia.gimbalCamera.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.gimbal.IGimbalModule

class `FeedbackActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if any other object is passed.
        val target = `object` as FeedbackActivity
        target.gimbalModule =
            ARouter.getInstance().navigation(IGimbalModule::class.java)
    }
}
