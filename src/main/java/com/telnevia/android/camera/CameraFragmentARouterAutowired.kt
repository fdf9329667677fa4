/*
 * Fills CameraFragment's module fields through ARouter: inject first resolves a
 * SerializationService, then looks up IMediaEditModule and IGimbalModule by interface and assigns
 * them to the fragment.
 */
package com.telnevia.android.camera

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.router.media.IMediaEditModule

// ARouter looks this class up by name, so it keeps the generated form.
class `CameraFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java) //声明一个序列化服务
        // The cast throws ClassCastException for any other target type, and serializationService
        // has already been set by then.
        val substitute = target as CameraFragment
        substitute.mediaEditModule = ARouter.getInstance().navigation(IMediaEditModule::class.java)
        substitute.gimbalModule = ARouter.getInstance().navigation(IGimbalModule::class.java)
    }
}
