/*
 * Fills a caller-supplied route map with the app group's three routes: two activity screens and
 * one provider, each keyed by the same path string stored inside its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnevia.gimbalCamera.AppModule;
import com.telnevia.gimbalCamera.ui.activity.HomeActivity;
import com.telnevia.gimbalCamera.ui.activity.TutorialActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any earlier entry under the same key, so a repeated path would keep only
    // the last class registered.
    atlas.put("/app/activity/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/app/activity/home", "app", null, -1, -2147483648));
    atlas.put("/app/activity/tutorial", RouteMeta.build(RouteType.ACTIVITY, TutorialActivity.class, "/app/activity/tutorial", "app", null, -1, -2147483648));
    atlas.put("/app/module", RouteMeta.build(RouteType.PROVIDER, AppModule.class, "/app/module", "app", null, -1, -2147483648));
  }
}
