/*
 * Fills ViSwitchAlbumActivity's camera and gimbal module fields through ARouter service lookups
 * when the activity calls inject, and fetches the serialization service first.
 */
package com.telnevia.edit.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.camera.ICameraModule
import com.telnevia.router.gimbal.IGimbalModule

// ARouter looks this class up by name when injecting into ViSwitchAlbumActivity
class `ViSwitchAlbumActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type fails this cast; the fields are assigned directly, which is why
        // they are @JvmField.
        val substitute = target as ViSwitchAlbumActivity
        substitute.cameraModule = ARouter.getInstance().navigation(ICameraModule::class.java)
        substitute.gimbalModule = ARouter.getInstance().navigation(IGimbalModule::class.java)
    }
}
