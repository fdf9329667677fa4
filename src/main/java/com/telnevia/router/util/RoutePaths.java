/*
 * Route path strings: each module root is followed by indented activity paths under the same first
 * segment, e.g. "/camera/module" with "/camera/activity/camera". GIMBAL_MODULE has no activity
 * entries.
 */
package com.telnevia.router.util;

public interface RoutePaths {
    String APP_MODULE = "/app/module";
        String APP_MODULE_HOME_ACTIVITY = "/app/activity/home";
        String APP_MODULE_TUTORIAL_ACTIVITY = "/app/activity/tutorial";

    String CAMERA_MODULE = "/camera/module";
        String CAMERA_MODULE_CAMERA_ACTIVITY = "/camera/activity/camera";

    String GIMBAL_MODULE = "/gimbal/module";

    String MEDIAEDIT_MODULE = "/mediaedit/module";
        String MEDIAEDIT_MODULE_ALBUM_ACTIVITY = "/mediaedit/activity/album";
        String MEDIAEDIT_MODULE_SWITCH_ACTIVITY = "/mediaedit/activity/switch";
}
