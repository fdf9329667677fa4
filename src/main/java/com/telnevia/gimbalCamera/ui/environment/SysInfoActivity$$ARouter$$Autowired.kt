/*
 * Gives SysInfoActivity its gimbalModule by asking ARouter for the IGimbalModule provider; inject
 * casts its target, so passing any other type throws ClassCastException.
 */
package com.telnevia.gimbalCamera.ui.environment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.gimbal.IGimbalModule

class `SysInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SysInfoActivity
        // The field is nullable, so SysInfoActivity copes with navigation returning no provider.
        substitute.gimbalModule =
            ARouter.getInstance().navigation(IGimbalModule::class.java)
    }
}
