/*
 * Fills GimbalMainFragment's injected fields when ARouter.inject runs: it casts the argument to
 * that fragment, so any other type throws, and assigns mediaEditModule and cameraModule from
 * ARouter service lookups.
 */
package com.telnevia.gimbal.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.camera.ICameraModule
import com.telnevia.router.media.IMediaEditModule

class `GimbalMainFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute: GimbalMainFragment = `object` as GimbalMainFragment
        substitute.mediaEditModule = ARouter.getInstance().navigation(IMediaEditModule::class.java)
        substitute.cameraModule = ARouter.getInstance().navigation(ICameraModule::class.java)
    }
}
