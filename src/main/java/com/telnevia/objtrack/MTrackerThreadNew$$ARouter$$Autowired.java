/*
 * Fills the tracker thread's injectable field when ARouter injects it. inject resolves the
 * serialization service and the gimbal module through ARouter navigation, and stores the module on
 * the target, which must be an MTrackerThreadNew.
 */
package com.telnevia.objtrack;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telnevia.router.gimbal.IGimbalModule;

public class MTrackerThreadNew$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MTrackerThreadNew substitute = (MTrackerThreadNew)target;
    substitute.gimbalModule = ARouter.getInstance().navigation(IGimbalModule.class);
  }
}
