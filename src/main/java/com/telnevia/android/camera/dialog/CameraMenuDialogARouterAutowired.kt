/*
 * Runs when ARouter inject is called on a CameraMenuDialog: it looks up IGimbalModule through
 * ARouter navigation and assigns it to the dialog's gimbalModule.
 */
package com.telnevia.android.camera.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.router.gimbal.IGimbalModule

// ARouter looks this class up by name
class `CameraMenuDialog$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  /**
   * The cast throws ClassCastException for any target other than CameraMenuDialog.
   */
  override fun inject(target: Any?) {
    serializationService =
        ARouter.getInstance().navigation(SerializationService::class.java)
    (target as CameraMenuDialog).gimbalModule = ARouter.getInstance().navigation(IGimbalModule::class.java)
  }
}
