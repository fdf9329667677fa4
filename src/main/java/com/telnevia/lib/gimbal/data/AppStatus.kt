package com.telnevia.lib.gimbal.data

/**
 * State of the app pushed to the gimbal (PushRequester.pushAppStatus).
 */
class AppStatus {
    /**
     * App type: 2 = Android.
     */
    var app = 2
    var foreground = false
    var menuOpened = false
    var albumOpened = false
    var panorama180AngleOpened = false
    var panorama360AngleOpened = false
    var timelapsePhotographyPathOpened = false
    var useFrontCamera = false
    var ultraWideAngleOpened = false
    var video2Opened = false
    var smartFollowInComposition = false
}
