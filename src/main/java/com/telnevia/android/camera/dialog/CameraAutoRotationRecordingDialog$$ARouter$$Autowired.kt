/*
 * Fills the dialog's two router fields by asking ARouter for an IGimbalModule and an
 * IMediaEditModule by interface type. The dialog's init calls this injection through
 * ARouter.inject(this) before it reads gimbalModule.
 */
package com.telnevia.android.camera.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.router.media.IMediaEditModule

class `CameraAutoRotationRecordingDialog$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws ClassCastException if inject is handed anything other than this dialog.
        val substitute = target as CameraAutoRotationRecordingDialog
        substitute.gimbalModule =
            ARouter.getInstance().navigation(IGimbalModule::class.java)
        substitute.mediaEditModule =
            ARouter.getInstance().navigation(IMediaEditModule::class.java)
    }
}
