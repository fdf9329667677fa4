/*
 * Fills a ProcessFaceThread's gimbalModule field with the IGimbalModule service ARouter finds,
 * when the thread calls ARouter.getInstance().inject(this).
 */
package com.telnevia.android.camera.widget;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telnevia.router.gimbal.IGimbalModule;

/**
 * 注入
 */
public class ProcessFaceThread$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any target that is not a ProcessFaceThread.
    ProcessFaceThread substitute = (ProcessFaceThread)target;
    substitute.gimbalModule = ARouter.getInstance().navigation(IGimbalModule.class);
  }
}
