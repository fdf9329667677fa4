/*
 * Fills CameraActivity's gimbalModule: inject casts its target and assigns the IGimbalModule that
 * ARouter's navigation finds by type; CameraActivity.onCreate triggers this through inject(this)
 * before making any gimbal calls.
 */
package com.telnevia.android.camera

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.gimbal.IGimbalModule

class `CameraActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(obj: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = obj as CameraActivity
        substitute.gimbalModule =
            ARouter.getInstance().navigation(IGimbalModule::class.java)
    }
}
