/*
 * Holds string constants shared across the app: intent-extra key names, action strings and
 * persisted-setting key names, each group nested in its own interface so callers write
 * Constants.ExtraKeys.URL and so on. Fields in an interface are implicitly public static final, so
 * every value here is a compile-time constant and can be used in switch cases.
 */
package com.telnevia.basic;

public interface Constants {
    interface ExtraKeys {
        String DEVICE = "device";
        String URL = "url";
        String PATH = "path";
        String INFO = "info";
        String TYPE = "type";
        String PROPERTY = "property";
        String UPDATE_MODE = "update_mode";
        String VERSION_NAME = "version_name";
    }

    /**
     * Action values use a dotted, package-style prefix. No two actions may share a value, or code
     * matching on one action string would also react to the other.
     */
    interface EventActions {
        String NO_DEVICE_FOUND = "com.telnevia.gimbal.NO_DEVICE_FOUND";
        String START_SCAN = "com.telnevia.gimbal.START_SCAN";
        String ON_SCAN_START = "com.telnevia.gimbal.ON_SCAN_START";
        String ON_DEVICE_DISCOVERED = "com.telnevia.gimbal.ON_DEVICE_DISCOVERED";
        String CONNECTION_COMPLETED = "com.telnevia.gimbal.CONNECTION_COMPLETED";
        String HAS_NEW_FIRMWARE = "com.telnevia.gimbal.HAS_NEW_FIRMWARE";
        String SHOW_SCAN_PAGE = "com.telnevia.gimbal.SHOW_SCAN_PAGE";
        String CANCEL_CONNECT_CAMERA_WIFI = "com.telnevia.gimbal.CANCEL_CONNECT_CAMERA_WIFI";
        String RESTORE_DEFAULT_SETTINGS = "com.telnevia.gimbal.RESTORE_DEFAULT_SETTINGS";
        String OTA_STATE_CHANGE = "com.telnevia.gimbal.OTA_STATE_CHANGE";
        String FY_CAMERA_FRAGMENT_IS_OPEN = "mmkv_fy_camera_fragment_is_open";
        String DEFAULT_MODE_POWER_ON_CHANGE = "com.telnevia.gimbal.DEFAULT_MODE_POWER_ON_CHANGE";
    }

    interface MMKVKeys {
        String AUTO_CONNECT_GIMBAL = "gimbal_auto_connect_gimbal";
        String LAST_SELECT_CATEGORY = "gimbal_last_select_category";
        String LAST_SELECT_PRODUCT = "gimbal_last_select_product";
    }
}
