/*
 * Holds the constants of the gimbal protocol: a byte-order flag, the command types, the target ids
 * and the command ids. Nothing here has behaviour. Because these are `const val` members, call
 * sites inline them, so a changed value takes effect only where the calling code is recompiled.
 */
package com.telnevia.lib.gimbal.protocol

internal object AkProtocol {
    /**
     * False marks the protocol's multi-byte values as not big-endian, which means they are
     * little-endian.
     */
    const val IS_BIG_ENDIAN = false
    /**
     * The types run from 0 to 4. SET and GET each have a response constant of their own, and PUSH
     * has none.
     */
    object CmdType {
        const val PUSH = 0
        const val SET = 1
        const val GET = 2
        const val RESPONSE_SET = 3
        const val RESPONSE_GET = 4
    }
    /**
     * The gimbal ids take 0 to 2, and most accessory ids are written in hex. AI_MODULE is written
     * as decimal 10, which equals 0x0A, so compare by value before adding a target to avoid
     * reusing an id.
     */
    object Target {
        const val GIMBAL_A = 0
        const val GIMBAL_B = 1
        const val GIMBAL_C = 2
        const val BLUETOOTH = 0x06
        const val KEYBOARD = 0x04
        const val FOCUS_FOLLOWER = 0x07
        const val MULTIFUNCTION_KNOB = 0x0D
        const val REMOTE = 0x08
        const val USB_HUB = 0x09
        const val AI_MODULE = 10
        const val VCAM = 0x0C
        const val IMAGE_TRANSMISSION = 0x0F
    }

    /**
     * The ids are neither in numeric order nor in one base, so check a new id against every value
     * here. TAKE_PHOTO and DIGITAL_CAMERA_CONTROL already share 63, so a `when` over these ids
     * cannot tell those two apart.
     */
    @Suppress("unused")
    object CmdId {
        const val WIFI_STATE = 4
        const val ERROR = 79
        const val SCANED_SSID_LIST = 11
        const val SET_SELECTED_WIFI_SSID = 12
        const val SET_WIFI_PASSWORD = 13
        const val CONTROL_JOYSTICK = 14
        const val KEYBOARD_FIRMWARE_VERSION = 15
        const val REQUEST_START_UPGRADE = 16
        const val FIRMWARE_BLOCK_DATA = 17
        const val ALL_FIRMWARE_SEND_COMPLETE = 19
        const val SHA256 = 78
        const val CURRENT_CAMERA = 20
        const val SWITCH_APP_CAMERA = 21
        const val KEYBOARD_STATE = 22
        const val KEYBOARD_SUPPORT_CAMERA_IDS = 23
        const val CAMERA_MODE = 24 // 相机模式
        const val BLUETOOTH_FIRMWARE_VERSION = 25
        const val PUSH_APP_CAMERA_MODE = 26
        const val DEVICE_DETAIL_INFO = 71
        const val KEYBOARD_FIRMWARE_TYPE = 27 // 获取键盘固件类型
        const val GIMBAL_STATE = 30
        const val SYS_PARAMS = 31
        const val TAKE_PHOTO = 63 //同 DIGITAL_CAMERA_CONTROL
        const val USER_PARAMS = 32
        const val DEVICE_INFO = 33
        const val FIRMWARE_VERSION = 38
        const val TIMELAPSE_PHOTOGRAPHY_TOTAL_POINTS = 35
        const val TIMELAPSE_PHOTOGRAPHY_VARIABLE_PARAMS = 36
        const val TIMELAPSE_PHOTOGRAPHY_ANGLE_RANGE = 37
        const val RESTORE_THE_DEFAULT_SETTINGS = 49
        const val CONTROL_TIMELAPSE_PHOTOGRAPHY = 56
        const val GIMBAL_UPGRADE_COMPLETE = 58
        const val CARRYING_CAPACITY = 57 //载重
        const val TIMELAPSE_PHOTOGRAPHY_ERROR = 60
        const val FIRMWARE_DOWNLOAD_URL = 66
        const val KNOB_CONTROL_TYPE = 64
        const val DIGITAL_CAMERA_CONTROL = 63
        const val IS_SUPPORT_WIFI_UPGRADE = 65
        const val FIRMWARE_DOWNLOAD_PROGRESS_OR_ERROR = 67
        const val GIMBAL_RESET_PUSH = 97 // 云台异常复位 push
        const val GIMBAL_PROTECTION_SHUTDOWN_PUSH = 98
        const val GIMBAL_WARNING_PUSH = 119
        const val USB_CAMERA_CONNECTION_STATE = 73
        /**
         * From here on, hex ids sit among decimal ones: 0x28 is 40 and 0x32 is 50. These fall
         * between decimal ids 38 and 56, so watch for overlaps with entries above.
         */
        const val GYRO_CALIBRATION = 0x28 // 陀螺仪校准
        const val FOLLOW_MODE = 0x32 // 跟随模式
        const val USE_MODE = 0x33 // 用户模式
        const val SHOOTING_SCENE = 0x30 // 拍摄场景
        const val SELFIE_MODE = 0x53 // 自拍模式
        const val INCEPTION_MODE = 0x54 // 盗梦空间模式
        const val VERTICAL_PHOTO_MODE = 0x52 // 竖拍模式
        const val TIMELAPSE_PHOTOGRAPHY_PATH_CURRENT_ANGLE = 0x51
        const val TIMELAPSE_PHOTOGRAPHY_PATH_DURATION = 0x57
        const val TIMELAPSE_PHOTOGRAPHY_PATH_START = 0x58
        const val TIMELAPSE_PHOTOGRAPHY_PATH_STATUS_PUSH = 0x5A
        const val SHOT_VERTICAL_HORIZONTAL = 0x7C   //横拍竖拍状态
        const val AUTO_SCENE_MODE_SETTING = 0x7A   // 自动场景设置
        const val ACTIVE_DEVICE = 0x7D   //设备激活
        const val ACTIVE_STATUS = 0x7E  //激活状态
        const val APP_STATUS = 0x72   //APP 状态上报
        const val AI_MODULE_POWER_SETTING = 0xA4 //AI 模块供电设置
        const val ROLLER_SETTING = 0x81
        /**
         * The decimal 93 is 0x5D. ROTATE_RELATIVE_ANGLE below is 0x73, which is decimal 115.
         */
        const val ROTATE_SPECIFIED_ANGLE = 93  //转指定角度
        const val ROTATE_RELATIVE_ANGLE = 0x73 //相对角度
        const val MOTION_CONTROL = 0x71
        const val SN = 106
        const val CPU_ID = 0x7B
        const val WIFI_BLUETOOTH_ON_OFF = 0x70
        const val CLEAR_WIFI_CONFIG = 8
        const val MOTOR_BEEP = 0x68 // 电机启动提示音
        const val CUSTOM_MOTOR_STRENGTH = 0x3E   // 自定义电机强度
        const val DIAL_WHEEL_CTRL = 0x98//圆环定速控制上报
        const val BLUETOOTH_HEARTBEAT = 0x99//蓝牙心跳开始

        const val MARK_ABC = 0x95//AI锁定参数设置
        const val MOTOR_STRENGTH_SELF_ADAPTION = 0x82 // 电机强度自适应
        const val PANORAMIC_SHOOTING = 0x85 //全景拍摄
        const val TIMELAPSE_PHOTOGRAPHY_PATH2 = 0x86//延时拍摄2
        const val USB_CTRL_CAMERA = 0x89 //用USB控制相机
        const val KEY_FUNCTION_EVENT = 80
        /**
         * The decimal 132 is 0x84, between 0x82 and 0x85 above.
         */
        const val FIRMWARE_UPDATE_PROGRESS = 132
        /**
         * The values 158 to 162 are 0x9E to 0xA2, just below AI_MODULE_POWER_SETTING at 0xA4
         * (164).
         */
        const val IMAGE_TRANSMISSION_STATUS = 158
        const val WIFI_INFO = 159
        const val PRODUCT_INFO = 160
        const val TRACKING_TARGET_POINTS = 161
        const val FIRMWARE_UPDATE_STATE = 162
    }
}
