/*
 * Shared string constants for the base module: release-channel names, action strings, an extra key
 * for the foreground flag, and key names for login, locale, OAID and permission-denial time
 * values. Nested interfaces give each group its own namespace, so ExtraKeys here does not clash
 * with Constants.ExtraKeys.
 */
package com.telnevia.basic;

public interface GeneralConstants {
    interface AppChannel {
        String NORMAL = "normal";
        String BETA = "beta";
        String GOOGLE_PLAY = "googlePlay";
    }

    interface Action {
        String APP_ACTIVE_STATE_CHANGE = "com.telnevia.basic.APP_ACTIVE_STATE_CHANGE";
        String ON_FIND_APP_NEW_VERSION = "com.telnevia.basic.ON_FIND_APP_NEW_VERSION";
        String ON_CANCEL_UPDATE_APP = "com.telnevia.basic.ON_CANCEL_UPDATE_APP";
    }

    interface ExtraKeys {
        String IS_APP_FOREGROUND = "app_active_state";
    }

    interface MMKVKeys {
        String LOGIN_USER = "app_login_user";
        String LOGIN_RECORDS = "last_login_records";
        String LOCALE_INFO = "locale_info";
        String OAID = "oaid";
        String DENY_STORAGE_PERMISSION_TIME = "deny_storage_permission_time";
        String DENY_LOCATION_PERMISSION_TIME = "deny_location_permission_time";
        String DENY_BLUETOOTH_CONNECT_PERMISSION_TIME = "deny_bluetooth_connect_permission_time";
        String DENY_BLUETOOTH_SCAN_PERMISSION_TIME = "deny_bluetooth_scan_permission_time";
    }
}
