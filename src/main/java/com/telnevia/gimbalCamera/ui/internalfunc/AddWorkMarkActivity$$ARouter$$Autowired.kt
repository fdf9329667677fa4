/*
 * Fills the activity's gimbal and camera module fields with service instances that the ARouter
 * instance looks up by interface type; the activity triggers this by calling ARouter's inject on
 * itself.
 */
package com.telnevia.gimbalCamera.ui.internalfunc

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.camera.ICameraModule
import com.telnevia.router.gimbal.IGimbalModule

class `AddWorkMarkActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is another type, and a null target fails at the !! below.
        val substitute = target as AddWorkMarkActivity?
        substitute!!.gimbalModule = ARouter.getInstance().navigation(IGimbalModule::class.java)
        substitute!!.cameraModule = ARouter.getInstance().navigation(ICameraModule::class.java)
    }
}
