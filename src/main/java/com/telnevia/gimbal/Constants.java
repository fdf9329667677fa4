/*
 * Groups string constants into three nested interfaces: action names for events, keys for stored
 * preferences, and short extra keys; members of an interface are implicitly public static final.
 */
package com.telnevia.gimbal;

public interface Constants {
    interface EventActions {
        /**
         * Each action value is the package name plus the constant's own name, so every value here
         * is distinct.
         */
        String SHOW_SCAN_PAGE = "com.telnevia.gimbal.SHOW_SCAN_PAGE";
        //开始扫描
        String START_SCAN = "com.telnevia.gimbal.START_SCAN";
        //当设备扫描开始
        String ON_SCAN_START = "com.telnevia.gimbal.ON_SCAN_START";
        //有设备被搜索到
        String ON_DEVICE_DISCOVERED = "com.telnevia.gimbal.ON_DEVICE_DISCOVERED";
        //没有可用的设备
        String NO_DEVICE_FOUND = "com.telnevia.gimbal.NO_DEVICE_FOUND";
        //设备已发现有新固件
        String HAS_NEW_FIRMWARE = "com.telnevia.gimbal.HAS_NEW_FIRMWARE";
        //连接完成
        String CONNECTION_COMPLETED = "com.telnevia.gimbal.CONNECTION_COMPLETED";
        //固件更新状态变化
        String OTA_STATE_CHANGE = "com.telnevia.gimbal.OTA_STATE_CHANGE";
        //恢复默认设置
        String RESTORE_DEFAULT_SETTINGS = "com.telnevia.gimbal.RESTORE_DEFAULT_SETTINGS";
        //连接相机WiFi时，取消连接
        String CANCEL_CONNECT_CAMERA_WIFI = "com.telnevia.gimbal.CANCEL_CONNECT_CAMERA_WIFI";
        //上电默认模式变化
        String DEFAULT_MODE_POWER_ON_CHANGE = "com.telnevia.gimbal.DEFAULT_MODE_POWER_ON_CHANGE";
    }

    interface MMKVKeys {
        /**
         * Values carry a gimbal_ prefix; changing one means reads under the new key no longer find
         * data saved under the old one.
         */
        String LAST_SELECT_CATEGORY = "gimbal_last_select_category";
        String LAST_SELECT_PRODUCT = "gimbal_last_select_product";
        String AUTO_CONNECT_GIMBAL = "gimbal_auto_connect_gimbal";
    }

    interface ExtraKeys {
        /**
         * These values have no prefix, so sender and receiver must use exactly these strings.
         */
        String URL = "url";
        String PROPERTY = "property";
        String DEVICE = "device";
        String PATH = "path";
        String TYPE = "type";
        String UPDATE_MODE = "update_mode";
        String INFO = "info";
        String VERSION_NAME = "version_name";
    }
}
