package com.telnevia.android.camera.widget

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.gimbal.IGimbalModule

/**
 * ARouter finds this class by the target class name plus the "$$ARouter$$Autowired" suffix.
 */
class `SuperPanoramaStitcher$$ARouter$$Autowired` : ISyringe {
    /**
     * ARouter transporter for automatic dependency injection
     * !! 注意：该代码由ARouter编译插件自动生成，请不要手动修改
     * !! CAUTION: The code is generated automatically by the ARouter compilation plugin, PLEASE do not modify
     */
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SuperPanoramaStitcher?
        substitute!!.gimbalModule =
            ARouter.getInstance().navigation(IGimbalModule::class.java)
    }
}
