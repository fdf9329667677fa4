/*
 * Assigns the IGimbalModule that ARouter provides to the activity's gimbalModule field when that
 * activity calls inject.
 */
package com.telnevia.gimbalCamera.ui.internalfunc

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.gimbal.IGimbalModule

/**
 * Injects the ARouter-provided fields of [UpdateLogDetailActivity]; ARouter looks this class up by name.
 */
class `UpdateLogDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not an UpdateLogDetailActivity makes this cast throw
        // ClassCastException.
        val substitute = target as UpdateLogDetailActivity
        substitute.gimbalModule = ARouter.getInstance().navigation(IGimbalModule::class.java)
    }
}
