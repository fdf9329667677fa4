/*
 * Adds the mediaedit group's three routes to a caller-supplied map: two activity screens and one
 * provider, each keyed by the path also stored inside its RouteMeta, with mediaedit as the group
 * name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnevia.edit.MediaEditModule;
import com.telnevia.edit.ui.activity.ViMainActivity;
import com.telnevia.edit.ui.activity.ViSwitchAlbumActivity;

import java.util.Map;

public class ARouter$$Group$$mediaedit implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mediaedit/activity/album", RouteMeta.build(RouteType.ACTIVITY, ViMainActivity.class, "/mediaedit/activity/album", "mediaedit", null, -1, -2147483648));
    atlas.put("/mediaedit/activity/switch", RouteMeta.build(RouteType.ACTIVITY, ViSwitchAlbumActivity.class, "/mediaedit/activity/switch", "mediaedit", null, -1, -2147483648));
    // Built with RouteType.PROVIDER instead of ACTIVITY, so this path resolves to MediaEditModule
    // as a provider rather than a screen.
    atlas.put("/mediaedit/module", RouteMeta.build(RouteType.PROVIDER, MediaEditModule.class, "/mediaedit/module", "mediaedit", null, -1, -2147483648));
  }
}
