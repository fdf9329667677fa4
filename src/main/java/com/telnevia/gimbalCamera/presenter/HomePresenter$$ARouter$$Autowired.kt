/*
 * Fills the two module fields of a HomePresenter from ARouter's service lookup whenever ARouter
 * injects into one; HomePresenter's own init triggers this before it reads those fields.
 */
package com.telnevia.gimbalCamera.presenter

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.router.media.IMediaEditModule

// ARouter locates this injector by its class name
class `HomePresenter$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other object type makes this cast throw ClassCastException, so only HomePresenter
        // instances may be injected here.
        val target = `object` as HomePresenter
        target.gimbalModule = ARouter.getInstance().navigation(IGimbalModule::class.java)
        target.mediaEditModule = ARouter.getInstance().navigation(IMediaEditModule::class.java)
    }
}
