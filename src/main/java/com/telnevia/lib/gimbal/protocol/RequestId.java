/*
 * Holds the gimbal protocol's request identifiers as plain int constants, with no methods, so
 * callers pass and compare bare ints. Every value lies between 0x01 and 0x8F, so each fits one
 * unsigned byte, and no two constants share a value, so each code maps back to one name.
 * Declaration order does not follow value order. Inside that range only 0x16–0x18, 0x2A, 0x52,
 * 0x53, 0x5D and 0x84 are free for a new ID.
 */
package com.telnevia.lib.gimbal.protocol;

/**
 * Interface fields are implicitly public static final, so each ID is a compile-time constant that
 * can serve as a switch case label. Nothing ties an int argument to this set, so the type system
 * accepts any int where an ID is expected.
 */
public interface RequestId {
    /**
     * 俯仰轴电机力度
     */
    int PITCH_MOTOR_STRENGTH = 0x01;
    /**
     * 横滚轴电机力度
     */
    int ROLL_MOTOR_STRENGTH = 0x02;
    /**
     * 航向轴电机力度
     */
    int COURSE_MOTOR_STRENGTH = 0x03;
    /**
     * 俯仰轴摇杆是否反向
     */
    int JOYSTICK_PITCH_IF_REVERSE = 0x04;
    /**
     * 航向轴摇杆是否反向
     */
    int JOYSTICK_COURSE_IF_REVERSE = 0x05;
    /**
     * 俯仰轴摇杆速度
     */
    int JOYSTICK_PITCH_SPEED = 0x06;
    /**
     * 航向轴摇杆速度
     */
    int JOYSTICK_COURSE_SPEED = 0x07;
    /**
     * 俯仰轴电机跟随模式死区系数大小
     */
    int PITCH_FOLLOW_DEAD_AREA = 0x08;
    /**
     * 俯仰轴电机跟随模式速度
     */
    int PITCH_FOLLOW_SPEED = 0x09;
    /**
     * 航向轴电机跟随模式死区系数大小
     */
    int COURSE_FOLLOW_DEAD_AREA = 0x0A;
    /**
     * 航向轴电机跟随模式速度
     */
    int COURSE_FOLLOW_SPEED = 0x0B;
    /**
     * 横滚轴电机跟随模式死区系数大小
     */
    int ROLL_FOLLOW_DEAD_AREA = 0x0C;
    /**
     * 横滚轴电机跟随模式速度
     */
    int ROLL_FOLLOW_SPEED = 0x0D;
    /**
     * 俯仰轴延时拍摄速度
     */
    int PITCH_TIMELAPSE_PHOTOGRAPHY_SPEED = 0x0E;
    /**
     * 航向轴延时拍摄速度
     */
    int COURSE_TIMELAPSE_PHOTOGRAPHY_SPEED = 0x0F;
    /**
     * 设备名称获取、设置
     */
    int DEVICE_NAME = 0x11;
    /**
     * 蓝牙心跳
     */
    int BLUETOOTH_HEARTBEAT = 0x82;
    /**
     * From 0x80 up, a cast to a Java byte turns the code negative: (byte) 0x81 is -127. A received
     * byte therefore has to be masked with 0xFF before it is compared with these constants.
     */
    int MARK_ABC = 0x81;
    /**
     * WiFi信息
     */
    int WIFI_INFO = 0x83;
    /**
     * App状态
     */
    int APP_STATUS = 0x66;
    /**
     * 延时拍摄状态
     */
    int TIMELAPSE_PHOTOGRAPHY_STATE = 0x1D;
    /**
     * 延时拍摄总点数
     */
    int TIMELAPSE_PHOTOGRAPHY_TOTAL_POINTS = 0x1E;
    /**
     * 延时拍摄当前点
     */
    int TIMELAPSE_PHOTOGRAPHY_CURRENT_POINT = 0x1F;
    /**
     * 延时拍摄起始和结束角度
     */
    int TIMELAPSE_PHOTOGRAPHY_ANGLE_RANGE = 0x21;
    /**
     * 延时拍摄当前角度
     */
    int TIMELAPSE_PHOTOGRAPHY_CURRENT_ANGLE = 0x20;
    /**
     * 物理限位角度
     */
    int TIMELAPSE_PHOTOGRAPHY_PHYSICS_ANGLE = 0x22;
    /**
     * APP请求蓝牙版本号
     */
    int BLUETOOTH_FIRMWARE_VERSION = 0x23;
    /**
     * 固件下载地址
     */
    int FIRMWARE_DOWNLOAD_URL = 0x25;
    /**
     * 键盘停止发送数据
     */
    int KEYBOARD_STOP_SEND_DATA = 0x26;
    /**
     * 切换App相机
     */
    int SWITCH_APP_CAMERA = 0x27;
    /**
     * 0x28 is in the run 0x20–0x29 and leaves 0x2A as the only unused code between 0x19 and 0x51.
     */
    int ZOOM_STATE = 0x28;
    /**
     * 键盘支持相机id
     */
    int SUPPORT_CAMERA_IDS = 0x29;
    /**
     * 延时拍摄错误
     */
    int TIMELAPSE_PHOTOGRAPHY_ERROR = 0x2D;
    /**
     * 延时拍摄变量
     */
    int TIMELAPSE_PHOTOGRAPHY_VARIABLE = 0x2E;
    /**
     * 按键状态
     */
    int KEY_STATE = 0x2C;
    /**
     * 按键单击
     */
    int KEY_CLICK = 0x2F;
    /**
     * 摇杆是否反向及速度
     */
    int JOYSTICK_IF_REVERSE_AND_SPEED = 0x1C;
    /**
     * 云台状态
     */
    int GIMBAL_STATE = 0x30;
    /**
     * 相机模式
     */
    int CAMERA_MODE = 0x31;
    /**
     * 设备信息
     */
    int DEVICE_INFO = 0x32;
    /**
     * 旋钮控制类型
     */
    int KNOB_CONTROL_TYPE = 0x33;
    /**
     * 水平微调
     */
    int HORIZONTAL_FINE_TUNING = 0x34;
    /**
     * 拍照等待时长
     */
    int TAKE_PHOTO_WAIT_DURATION = 0x35;
    /**
     * 跟随模式
     */
    int FOLLOW_MODE = 0x36;
    /**
     * 使用模式
     */
    int USE_MODE = 0x37;
    /**
     * 0x72–0x75, together with the IDs at 0x70, 0x71 and 0x76–0x7F declared further down, take
     * every code from 0x70 to 0x7F, so no new ID fits in that block.
     */
    int SELFIE_MODE = 0x72;
    int INCEPTION_MODE = 0x73;
    int GYRO_CALIBRATION = 0x74;
    int MOTOR_STRENGTH_SELF_ADAPTION = 0x75;
    /**
     * 航向轴系统参数
     */
    int COURSE_SYSTEM_PARAMS = 0x4D;
    /**
     * 横滚轴系统参数
     */
    int ROLL_SYSTEM_PARAMS = 0x4E;
    /**
     * 俯仰轴系统参数
     */
    int PITCH_SYSTEM_PARAMS = 0x4F;
    /**
     * 获取设备详细信息
     */
    int DEVICE_DETAIL_INFO = 0x50;
    /**
     * 扳机键功能
     */
    int TRIGGER_KEY_FUNCTION = 0x51;
    /**
     * 设置键盘开始发送数据
     */
    int SET_KEYBOARD_START_SEND_DATA = 0x55;

    /**
     * Starting and stopping a WiFi upgrade use the adjacent codes 0x56 and 0x57. Its error,
     * progress and result codes are 0x4A, 0x4B and 0x4C, declared further down.
     */
    int START_WIFI_UPGRADE = 0x56;

    int STOP_WIFI_UPGRADE = 0x57;
    /**
     * 0x5A–0x5C are consecutive, 0x5D stays unused, and the path status push further down takes
     * 0x5E.
     */
    int TIMELAPSE_PHOTOGRAPHY_PATH_CURRENT_ANGLE = 0x5A;
    int TIMELAPSE_PHOTOGRAPHY_PATH_DURATION = 0x5B;
    int TIMELAPSE_PHOTOGRAPHY_PATH_START = 0x5C;
    /**
     * 0x68 is declared here, away from its neighbours 0x67 and 0x69, because the list is not
     * sorted by value, so check every entry before picking a code.
     */
    int GIMBAL_MODE_POWER_ON = 0x68;
    /**
     * 转动到指定角度
     */
    int ROTATE_SPECIFIED_ANGLE = 0x5F;
    /**
     * 错误
     */
    int ERROR = 0x58;
    /**
     * 模式键双击功能
     */
    int MODE_KEY_DOUBLE_CLICK_FUNCTION = 0x60;
    /**
     * 模式键三击功能
     */
    int MODE_KEY_TRIPLE_CLICK_FUNCTION = 0x61;
    /**
     * 模式键四击功能
     */
    int MODE_KEY_QUADRUPLE_CLICK_FUNCTION = 0x62;
    int GIMBAL_RESET_PUSH = 0x63;
    int GIMBAL_PROTECTION_SHUTDOWN_PUSH = 0x64;
    /**
     * 模式键单击功能
     */
    int MODE_KEY_SINGLE_CLICK_FUNCTION = 0x65;
    int AUTO_SCENE_MODE_PUSH = 0x6C;
    int SET_DETAIL_AUTO_SCENE_MODE = 0x6B;
    /**
     * 开始/结束自动场景
     */
    int START_OR_STOP_AUTO_SCENE_MODE = 0x6A;
    /**
     * 承载能力
     */
    int CARRYING_CAPACITY = 0x3F;
    /**
     * 转动相对角度
     */
    int ROTATE_RELATIVE_ANGLE = 0x67;
    /**
     * 云台警告推送
     */
    int GIMBAL_WARNING_PUSH = 0x69;
    /**
     * 全景拍摄
     */
    int PANORAMIC_SHOOTING = 0x6F;
    int TIMELAPSE_PHOTOGRAPHY_PATH2 = 0x6E;
    int DIGITAL_CAMERA_CONTROL = 0x6D;

    /**
     * 电机提示音
     */
    int MOTOR_BEEP = 0x8A;
    /**
     * 固件升级状态
     */
    int FIRMWARE_UPDATE_STATE = 0x8E;
    int TIMELAPSE_PHOTOGRAPHY_PATH_STATUS_PUSH = 0x5E;
    /**
     *  全部固件发送完成
     */
    int ALL_FIRMWARE_SEND_COMPLETE = 0x8B;
    /**
     * 扳机键2单击
     */
    int TRIGGER_KEY2_SINGLE_CLICK = 0x7B;
    /**
     * 扳机键2双击
     */
    int TRIGGER_KEY2_DOUBLE_CLICK = 0x7E;
    /**
     * With 0x7B and 0x7E, trigger key 2 uses three codes that are not consecutive, because 0x7C
     * and 0x7D belong to the roller setting and the dial wheel.
     */
    int TRIGGER_KEY2_LONG_PRESS = 0x7F;
    int GIMBAL_USER_PARAMS = 0x80;
    /**
     * 保存整机参数
     */
    int SAVE_COMPLETE_MACHINE_PARAMS = 0x54;
    /**
     * 键盘固件版本获取
     */
    int KEYBOARD_FIRMWARE_VERSION = 0x15;
    /**
     * 键盘支持相机类型获取
     */
    int KEYBOARD_SUPPORT_CAMERA_TYPE = 0x10;
    /**
     * WIFI状态获取
     */
    int KEYBOARD_WIFI_STATE = 0x12;
    /**
     * 获取附近无线WIFI
     */
    int SCANED_SSID_LIST = 0x13;
    /**
     * 云台固件版本获取
     */
    int GIMBAL_FIRMWARE_VERSION = 0x14;
    /**
     * 云台安装模式
     */
    int GIMBAL_INSTALLATION_MODE = 0x19;
    /**
     * 0x1A and 0x1B fill the gap between 0x19 and 0x1C, which leaves 0x16–0x18 as the only free
     * codes from 0x01 to 0x18.
     */
    int GIMBAL_VOLTAGE = 0x1A;
    int TIMING_TAKE_PHOTO = 0x1B;
    /**
     * 键盘选择连接的WIFI
     */
    int SELECTED_WIFI_SSID = 0x3B;
    /**
     * 键盘连接WIFI时Wifi密码
     */
    int WIFI_PASSWORD = 0x3C;
    /**
     * 键盘固件类型获取
     */
    int KEYBOARD_FIRMWARE_TYPE = 0x3A;
    /**
     * 获取当前默认相机
     */
    int CURRENT_CAMERA = 0x39;

    /**
     * 恢复出厂设置
     */
    int RESTORE_THE_DEFAULT_SETTINGS = 0x38;
    /**
     * 拍照
     */
    int TAKE_PHOTO = 0x40;
    /**
     * 清除WIFI配置
     */
    int CLEAR_WIFI_CONFIG = 0x42;

    /**
     * 固件版本
     */
    int FIRMWARE_VERSION = 0x43;

    /**
     * 是否支持WIFI升级
     */
    int IS_SUPPORT_WIFI_UPGRADE = 0x41;

    /**
     * 设置AI模块电源
     */
    int AI_MODULE_POWER_SETTING = 0x8F;
    int WIFI_UNOPENED = 0x24;
    int VERTICAL_PHOT_MODE = 0x71;

    /**
     * 延时拍摄
     */
    int TIMELAPSE_PHOTOGRAPHY = 0x3E;
    /**
     * 按键功能事件
     */
    int KEY_FUNCTION_EVENT = 0x59;
    /**
     * 自定义电机力度
     */
    int CUSTOM_MOTOR_STRENGTH = 0x2B;
    /**
     * WIFI、蓝牙开关
     */
    int WIFI_BLUETOOTH_ON_OFF = 0x89;
    /**
     * 拨轮控制
     */
    int DIAL_WHEEL_CTRL = 0x7D;
    int CPU_ID = 0x76;
    int ACTIVE_DEVICE = 0x77;
    int IMAGE_TRANSMISSION_STATUS = 0x85;
    int WIFI_UPGRADE_ERROR = 0x4A;
    int PRODUCT_INFO = 0x86;
    int WIFI_UPGRADE_PROGRESS = 0x4B;
    int USB_CAMERA_CONNECTION_STATE = 0x7A;
    int WIFI_UPGRADE_RESULT = 0x4C;
    /**
     * 滚轮设置
     */
    int ROLLER_SETTING = 0x7C;
    int M_KEY_FUNCTION = 0x8D;
    int TRACKING_TARGET_POINTS = 0x87;
    int USB_CTRL_CAMERA = 0x70;
    int ACTIVE_STATUS = 0x78;
    int SN = 0x79;
    int SHOOTING_SCENE = 0x3D;
    int SHOT_VERTICAL_HORIZONTAL = 0x8C;
    int VCAM_WIFI_INFO = 0x88;
    /**
     * The six WG2 IDs 0x44–0x49 come in course/pitch pairs, with the course code even and the
     * pitch code odd: current point 0x44/0x45, angle range 0x46/0x47, current angle 0x48/0x49. The
     * generic current point, angle range and current angle use 0x1F, 0x21 and 0x20.
     */
    int WG2_PITCH_TIMELAPSE_PHOTOGRAPHY_CURRENT_POINT = 0x45;
    int WG2_COURSE_TIMELAPSE_PHOTOGRAPHY_CURRENT_POINT = 0x44;
    int WG2_COURSE_TIMELAPSE_PHOTOGRAPHY_ANGLE_RANGE = 0x46;
    int WG2_PITCH_TIMELAPSE_PHOTOGRAPHY_ANGLE_RANGE = 0x47;
    int WG2_COURSE_TIMELAPSE_PHOTOGRAPHY_CURRENT_ANGLE = 0x48;
    int WG2_PITCH_TIMELAPSE_PHOTOGRAPHY_CURRENT_ANGLE = 0x49;
}
