/*
 * Gathers fixed values that other code refers to by name. Most are string keys with an mmkv_
 * prefix, and the rest are dotted strings. There are also small int codes for capture modes,
 * panorama kinds, lens facing, scene modes and flash settings, plus two landscape angles, one long
 * delay and a default aspect ratio. The int, long and String fields are compile-time constants, so
 * their values are copied into any code compiled against them; changing one means recompiling
 * those users. Several numeric groups reuse the same numbers, so a number's meaning depends on
 * which variable or group it was taken from.
 */
package com.telnevia.android.camera;

/**
 * Every field declared in an interface is implicitly public, static and final. The explicit
 * modifiers on some lines below therefore change nothing, and fields with or without them behave
 * alike.
 */
public interface Constants {
    /**
     * Wherever these strings serve as lookup keys, two constants with the same text name the same
     * entry. Each distinct setting therefore needs its own distinct text.
     */
    String CAMERA_FPS = "mmkv_camera_fps";
    String CAMERA_WT_CURREN_MULTIPLE = "mmkv_camera_wt_curren_multiple";
    String DENY_STORAGE_PERMISSION_TIME = "deny_storage_permission_time";//存储权限拒绝的时间
    String FACE_MODE = "mmkv_face_mode"; //人脸识别的开关
    String OBJECT_MODE = "mmkv_object_mode"; //物体识别
    /**
     * Dotted strings sit beside the mmkv_ keys with the same String type, so the compiler cannot
     * stop one being passed where the other is expected; only the text itself tells them apart.
     */
    String CAMERA_MODE_NOTIFY = "com.feiyu.camera.mode_notify"; //切换模式
    /**
     * Capture mode codes run from 0 to 4 without gaps, so such a value can index a five-slot array
     * laid out in this order, with slot 0 for CAMERA_MODE_DELAY.
     */
    int CAMERA_MODE_DELAY = 0;
    int CAMERA_MODE_SLOW = 1;
    int CAMERA_MODE_VIDEO = 2;
    int CAMERA_MODE_PHOTO = 3;
    int CAMERA_MODE_PANORAMIC = 4;
    /**
     * Panorama kinds use 1, 3 and 4 and skip 2, so they cannot index a dense array without
     * remapping. Also, 1 equals CAMERA_MODE_SLOW and 3 equals CAMERA_MODE_PHOTO, so a panorama
     * kind compared against capture mode codes gives matches that mean nothing.
     */
    public static final int CAMERA_FREE_PANORAMA = 1; //自由全景
    public static final int CAMERA_180_PANORAMA = 3;//180全景
    public static final int CAMERA_360_PANORAMA = 4;//360全景
    /**
     * FACING_BACK and FACING_FRONT are 0 and 1, the same numbers as CAMERA_MODE_DELAY and
     * CAMERA_MODE_SLOW, so keep facing values in their own variable.
     */
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    /**
     * Scene mode codes are 2 and then 5 through 17; 0 and 1 belong to facing, and 1, 3 and 4 to
     * panorama kinds. Because 2 also equals CAMERA_MODE_VIDEO, a bare 2 cannot be read without
     * knowing which group it came from.
     */
    public static final int CAMERA_ULTRA_WIDE_ANGLE = 2; //超广角
    public static final int CAMERA_NORMAL_PHOTO = 5;//普通拍照
    public static final int CAMERA_OVERLAPPING_IMAGE = 6;//多次重叠成像
    public static final int CAMERA_LIGHT_RAIL_MODE = 7;//轨道模式
    public static final int CAMERA_STATIC_DELAY = 8;//定点延时
    public static final int CAMERA_MOTION_DELAY = 9;//运动延时
    public static final int CAMERA_TRACK_DELAY = 10; //跟随延时
    public static final int CAMERA_NORMAL_VIDEO = 11;//普通视频
    public static final int CAMERA_SLOW_MOTION = 12;//慢动视频
    public static final int CAMERA_LIGHT_RAIL_VIDEO = 13; //轨道视频
    public static final int CAMERA_HITCHCOCK = 14; //希区柯克
    public static final int CAMERA_QUICK_PANORAMA = 15;//快速全景
    public static final int CAMERA_GO_PLAY_MODE = 16;//GO模式
    /**
     * This field has no modifiers, yet like its neighbours it is public, static and final. At 17
     * it is the highest scene code, so an array indexed directly by scene code needs 18 slots.
     */
    int CAMERA_SUPER_PANORAMA = 17; //超级全景
    /**
     * The text differs from that of CAMERA_FLASH_MODE further down, so the two are separate
     * entries whose values can differ.
     */
    public static final String FLASH_STATUS = "mmkv_flash_status"; //闪光灯的状态;

    // 闪光灯模式的值
    int FLASH_OFF = 0;
    int FLASH_ON = 1;
    int FLASH_TORCH = 2;
    int FLASH_AUTO = 3;
    int FLASH_RED_EYE = 4;

    String CAMERA_FIRST_OPEN = "mmkv_camera_first_open"; //相机首次打开

    String CAMERA_POS = "mmkv_camera_pos"; //是前置镜头还是后置镜头

    String CAMERA_RESOLUTION = "mmkv_camera_resolution"; //视频比例
    /**
     * CAMERA_BLUETOOTH_CONNECTED and CAMERA_BLE_CONNECTION_SUCCESS have different texts, so they
     * hold independent values.
     */
    String CAMERA_BLUETOOTH_CONNECTED = "mmkv_camera_bluetooth_connected"; //蓝牙是否连接

    String CAMERA_BLE_CONNECTION_SUCCESS = "mmkv_camera_ble_connection_success"; //蓝牙是否自动连接
    String CAMERA_HEAD_TRACK_FOLLOW = "mmkv_camera_head_track_follow"; //是否开启云台跟头

    /**
     * CURRENT_ROTATION and CAMERA_CURRENT_ROTATION have different texts, so despite their matching
     * descriptions they are two separate entries.
     */
    String CURRENT_ROTATION = "mmkv_current_rotation"; //当前的象限判断
    String CAMERA_CURRENT_ROTATION = "mmkv_camera_current_rotation"; //当前的象限判断
    String CAMERA_PANO_CURRENT_ROTATION = "mmkv_camera_pano_current_rotation"; //全景画面旋转角度
    String CAMERA_CURRENT_MODE = "mmkv_camera_current_mode"; //当前的镜头

    String CAMERA_CURRENT_STORAGE = "mmkv_camera_current_storage"; //当前的存储路径

    /**
     * The text differs from FY_CAMERA_FRONT_CAMERA_IMAGE further down (mmkv_front_ versus
     * mmkv_fy_camera_front_), so the two keys do not share a value.
     */
    String CAMERA_FRONT_CAMERA_IMAGE = "mmkv_front_camera_image"; //前置画幅

    String CAMERA_VIDEO_OR_PHOTO = "mmkv_camera_video_or_photo"; //选择的是照片还是视频模式

    /**
     * The two landscape angles differ by 180. If an angle is known to be one of them, 360 minus it
     * gives the other: 360 - 90 = 270 and 360 - 270 = 90.
     */
    int LANDSCAPE_90 = 90;
    int LANDSCAPE_270 = 270;

    String CAMERA_FILTER_SELECTED = "mmkv_camera_filter_selected"; //滤镜的选择

    String CAMERA_VEDIO_4K = "mmkv_camera_vedio_4k";//视频是否使用4k

    String CAMERA_AUTO_PANORAMA = "mmkv_camera_auto_panorama"; //是否使用自动全景

    /**
     * This text is identical to CAMERA_CURRENT_ROTATION's, so both names reach one entry. A value
     * written through either name is the value read through the other.
     */
    String CAMERA_LIVE_STREAM_ROTATION = "mmkv_camera_current_rotation"; //直播流的角度

    String CAMERA_TIME_LAPSE_MODE = "mmkv_camera_time_lapse_mode"; //延时摄影的时间

    String CAMERA_TRACK_GUIDE_NOT_AGAIN = "mmkv_camera_nononononono";

    String CAMERA_LONG_EXP_MODE = "mmkv_camera_long_exp_mode";//长曝光摄影的模式设置

    String CAMERA_KUAISHOU_LIVE_STREAMING = "mmkv_camera_kuaishou_live_streaming"; //快手直播流是否开启

    /**
     * The key mixes upper and lower case. Java string equality is case-sensitive, so only this
     * exact casing matches it.
     */
    String CAMERA_GESTURE_DISTINGUISH = "mmkv_CAMERA_GESTURE_DISTINGUISH";////手势识别

    String CAMERA_YAOGANFANXIANG = "mmkv_camera_yaoganfanxiang";

    // 摇杆移动方向
    String CAMERA_JOYSTICK_MOVE_HORIZONTAL = "mmkv_camera_joystick_move_horizontal";

    String CAMERA_JOYSTICK_MOVE_VERTICAL = "mmkv_camera_joystick_move_vertical";

    /**
     * The text differs from CAMERA_TIME_LAPSE_MODE's, so this key and that one hold independent
     * values.
     */
    String CAMERA_CLOSE_TIME_LAPSE_MODE = "mmkv_CAMERA_Close_Time_lapse_mode";

    /**
     * The L suffix makes this constant a long. The value 500 would also fit an int, so the suffix
     * fixes only the type, not the range.
     */
    long FACE_OPEN_DELAY_TIME = 500L;//人脸识别延时

    String CAMERA_SHUTTER_SOUND_SETTINGS = "mmkv_camera_shutter_sound_settings";//快门声音设置

    String CAMERA_TRACK_MODULE_ISTRACKING = "mmkv_camera_track_module_istracking";

    /**
     * This upper-case text differs from the lower-case rotation keys above, so under exact
     * comparison it is a separate entry.
     */
    String CAMERA_KUAISHOU_CURRENT_ROTATION = "MMKV_CAMERA_KUAISHOU_CURRENT_ROTATION"; //当前的象限判断

    // 相机ID
    String FY_CAMERA_ID = "mmkv_fy_camera_id";

    String FY_CAMERA_MTRACKER_ISTRACKING = "mmkv_fy_camera_mtracker_istracking";

    /**
     * CAMERA_SELECTED_TIMELAPSE_FPS, CAMERA_TIMELAPSE and CAMERA_TIMELAPSE_INDEX are three
     * different keys. Nothing here ties them together, so keeping them in step is left to the code
     * that writes them.
     */
    String CAMERA_SELECTED_TIMELAPSE_FPS = "mmkv_camera_selected_timelapse_fps";// 延时摄影选择的FPS值

    String CAMERA_FLASH_MODE = "mmkv_camera_flash_mode";// 闪光灯模式

    String CAMERA_MAX_ZOOM = "mmkv_camera_max_zoom";// 最大缩放值

    String FY_CAMERA_SETTING_CAMERA_ID_BOOLEAN = "mmkv_fy_camera_setting_camera_id_boolean";

    String FY_CAMERA_PROFESSIONAL_MODE_CURRENT_VALUE = "mmkv_fy_camera_professional_mode_current_value";// 专业模式当前值

    String FY_CAMERA_FRAGMENT_IS_OPEN = "mmkv_fy_camera_fragment_is_open";// FragmentCamera是否打开

    String FY_CAMERA_DIAL_WHEEL_CTRL_TARGET = "mmkv_fy_camera_dial_wheel_ctrl_target";// 轮盘控制目标

    /**
     * The text differs from the other live-streaming key above and from the dotted notify name
     * below it, so all three are unrelated strings.
     */
    String CAMERA_CAMERA_LIVE_STREAMING = "mmkv_camera_camera_live_streaming"; //直播流是否开启
    String CAMERA_KUAISHOU_LIVE_STREAMING_NOTIFY = "com.feiyu.camera.kuaishou_live_streaming_notify"; //快手直播流是否开启

    /**
     * The casing of this text differs from CAMERA_GIMBAL_CURRENT_MODE's, and the words differ too,
     * so the two are separate entries.
     */
    String CAMERA_GIMBAL_MODEL = "mmkv_CAMERA_gimbal_Model";// 云台的模式

    String CAMERA_GIMBAL_STATE_NOTIFY = "com.feiyu.camera.gimbal_state_notify";// 云台状态通知

    String FY_CAMERA_ISTRACKIN_TARGET_LOSS = "mmkv_fy_camera_istrackin_target_loss";

    String CAMERA_PROFESSIONAL_MODE_NOTIFY = "com.feiyu.camera.professional_mode_notify"; //专业模式的通知

    String FY_CAMERA_SCREEN_HEAD_TRACK_TARGET_LOST = "mmkv_fy_camera_screen_head_track_target_lost";// 屏幕跟头跟丢

    String FY_CAMERA_SCREEN_HEAD_TRACK_OPEN = "mmkv_fy_camera_screen_head_track_open";// 屏幕跟头开启

    String CAMERA_SMART_FOLLOW = "mmkv_camera_smart_follow";// 智能跟随

    String FY_CAMERA_GESTURE_VIDEO_RECORDING_TIME = "mmkv_fy_camera_gesture_video_recording_time";// 手势录像时间

    String FY_CAMERA_GESTURE_COMPOSITION_ISTRACKIN_TARGET_LOSS = "mmkv_fy_camera_gesture_composition_istrackin_target_loss";// 手势构图跟丢的状态

    String FY_CAMERA_FEIYUON_IS_ENTERED_BACKEND = "mmkv_fy_camera_feiyuon_is_entered_backend";// 是否进入后台

    String GIMBAL_MOVEJOYSTICK = "com.feiyu.gimbal_movejoystick";  //云台摇杆移动

    String CAMERA_PANO_MODE = "mmkv_camera_pano_mode"; //全景模式的设置

    String CAMERA_PANORAMA_SAVE = "mmkv_panorama_save"; //全景保存

    String CAMERA_MENU_DISMISS_NOTIFY = "com.feiyu.camera.menu_dismiss_notify"; //move的menu消失

    String CAMERA_AI_POWER_SETTING_NOTIFY = "com.feiyu.camera.ai_power_setting_notify"; //AI电量设置通知

    String CAMERA_HDR_ENABLED = "mmkv_camera_hdr_enabled"; //HRD展开是否显示

    String CAMERA_SETTING_VIDEO_FPS_60 = "mmkv_camera_setting_video_fps_60"; //视频帧率

    String CAMERA_SUPPORTED_HDR = "mmkv_camera_supported_hdr"; //视频是否支持HRD

    String HDR_CHANGE = "com.feiyu.camera.hdr_change"; //HRD展开是否显示是否改变

    String CAMERA_PANO_ORIGINAL_SAVE = "mmkv_camera_pano_original_save"; //全景拍摄原片保存

    String CAMERA_GESTURE_VIDEO_OR_PHOTO_SAVA_NOTIFY = "com.feiyu.camera.gesture_video_or_photo_sava_notify"; //手势拍摄保存通知

    String CAMERA_TIMELAPSE = "mmkv_camera_timelapse";// 延时摄影选择的FPS值的秒数

    String CAMERA_TIMELAPSE_INDEX = "mmkv_camera_timelapse_index";// 延时摄影选择的FPS值的位置

    String CAMERA_STATIC_DELAY_OR_TRACK_DELAY = "mmkv_camera_static_delay_or_track_delay";// 定点延时或跟随延时

    /**
     * CAMERA_PEAK_ASSIST is an mmkv_ key, while CAMERA_PEAK_ASSIST_NOTIFY further down is a dotted
     * string; they share no text.
     */
    String CAMERA_PEAK_ASSIST = "mmkv_peak_assist";// 峰值对焦的值

    /**
     * Grid choices appear under four keys: this index, CAMERA_GRID_LINE_SELECTED,
     * CAMERA_GRID_SETTINGS and GRID_LINES. Each holds its own value, so changing one leaves the
     * others as they were.
     */
    String CAMERA_GRID_SETTINGS_INDEX = "mmkv_grid_settings_index";// 网格设置的位置

    String CAMERA_GIMBAL_CURRENT_MODE = "mmkv_camera_gimbal_current_mode";// 当前模式

    String CAMERA_PROFESSIONAL_MODE = "mmkv_professional_mode";// 专业模式开关

    String CAMERA_WT_VALUE_FLOAT = "mmkv_camera_wt_value_float";// WT值的

    String CAMERA_AF_VALUE_FLOAT = "mmkv_camera_af_value_float";// AF值的

    /**
     * CAMERA_WT_VALUE and CAMERA_WT_VALUE_FLOAT are different keys, so their two values are stored
     * apart and can disagree. The same holds for the AF pair.
     */
    String CAMERA_WT_VALUE = "mmkv_camera_wt_value";// WT值的

    String CAMERA_WT = "mmkv_camera_wt";// WT自动 手动开关

    String CAMERA_AF = "mmkv_camera_af";// AF自动手动开关

    String CAMERA_RADIO_MODE = "mmkv_radio_mode";// 比例设置

    String CAMERA_AF_VALUE = "mmkv_camera_af_value";// AF值的

    String CAMERA_AF_CURRENT_A_VALUE = "mmkv_camera_af_current_a_value";// AF A当前值的

    String CAMERA_AF_CURRENT_B_VALUE = "mmkv_camera_af_current_b_value";// AF B当前值的

    String CAMERA_WT_CURRENT_A_VALUE = "mmkv_camera_wt_current_a_value";// WT A当前值的

    String CAMERA_WT_CURRENT_B_VALUE = "mmkv_camera_wt_current_b_value";// WT B当前值的

    String CAMERA_SELECTED_WT_VALUE = "mmkv_camera_selected_wt_value";// WT选择的值

    String CAMERA_SELECTED_MF_VALUE = "mmkv_camera_selected_mf_value";// MF选择的值

    String CAMERA_PICTURE_PATH = "mmkv_picture_path";// 照片的路径

    String CAMERA_PICTURE_RESOLUTION = "mmkv_picture_resolution";// 照片的分辨率

    /**
     * Width and height are two independent keys, so reading a size needs both. A write that
     * updates only one leaves a mismatched pair.
     */
    String CURRENT_PICTURE_SIZE_W = "mmkv_current_picture_size_w";// 当前照片的宽

    String CURRENT_PICTURE_SIZE_H = "mmkv_current_picture_size_h";// 当前照片的高

    String CAMERA_GRID_LINE_SELECTED = "mmkv_camera_grid_line_selected";// 网格线选择的值

    String CAMERA_LIST_SELECTED_POSITION = "mmkv_camera_list_selected_position";// 菜单列表的item选择的值

    String CAMERA_VIDEO_RESOLUTION = "mmkv_video_resolution";// 视频分辨率

    String CAMERA_SELECTED_EV_POSITION = "mmkv_camera_selected_ev_position";// EV长曝光的模式的值

    /**
     * CAMERA_PHOTO_TIMER and CAMERA_PHOTO_TIMER_INDEX carry the same description but different
     * texts, and CAMERA_PHOTO_TIMER_SELECTED is a third entry.
     */
    String CAMERA_PHOTO_TIMER = "mmkv_camera_photo_timer";// 连拍定时的值

    String CAMERA_PHOTO_TIMER_INDEX = "mmkv_camera_photo_timer_index";// 连拍定时的值

    String CAMERA_PHOTO_TIMER_SELECTED = "mmkv_camera_photo_timer_selected";// 连拍选择的定时的值

    String CAMERA_AUTO_ROTATION_MODE_SELECTED = "mmkv_camera_auto_rotation_mode_selected";// 归位模式选择的值

    String CAMERA_SCREEN_HEAD_TRACK_NOTIFY = "com.feiyu.camera.screen_head_track_notify";// 屏幕跟头

    String CAMERA_PHONE_MODE_SELECTED = "mmkv_camera_phone_mode_selected";// 手机模式选择的值

    String CAMERA_VIDEO_MODE_SELECTED = "mmkv_camera_video_mode_selected";// 视频模式选择的值

    String CURRENT_FACE_MODE = "mmkv_current_face_mode";// 当前的人脸识别模式

    String CAMERA_AUTO_MODE_TEXTVIEW_ROTATION = "mmkv_camera_auto_mode_textview_rotation";// 顶部的旋转角度

    String CAMERA_START_TIME_LAPSE = "mmkv_camera_start_time_lapse";// 开始延时摄影的时间

    String CAMERA_TIME_LAPSE_DURATION = "mmkv_camera_time_lapse_duration";// 延时摄影的时长

    String CAMERA_GRID_SETTINGS = "mmkv_camera_grid_settings";// 网格设置

    String CAMERA_PEAK_ASSIST_NOTIFY = "com.feiyu.camera.peak_assist_notify"; //峰值对焦

    String GRID_LINES = "mmkv_grid_lines"; //网格设置

    String GRIDLINE_NOTIFY = "com.feiyu.camera.girdline_notify"; //网格线通知

    String CAMERA_BEAUTY = "mmkv_camera_beauty"; //美俊类型

    String SUPPORT_HIGH_RESOLUTION = "com.feiyu.camera.high_resolution"; //是否支持高分辨率

    String CAMERA_FILTER_NOTIFY = "com.feiyu.camera.filter_notify"; //滤镜通知

    String BEAUTY = "com.feiyu.camera.beauty";  // 美颜

    String AUTO_PANORAMA = "com.feiyu.camera.auto_panorama";  //自动全景

    String PANORAMIC_RESOLUTION = "com.feiyu.camera.panoramic_resolution";  //全景分辨率值

    String CAMERA_PANORAMIC_RESOLUTION = "mmkv_camera_panoramic_resolution"; //全景分辨率值

    String CAMERA_SLOW_MOTION_RESOLUTION = "mmkv_camera_slow_motion_resolution"; //常规慢动分辨率值

    String CAMERA_PANORAMIC_ANGLE = "mmkv_camera_panoramic_angle";//全景角度

    /**
     * CAMERA_RESOLUTION, CAMERA_VIDEO_RESOLUTION and this index key are three separate entries;
     * nothing here keeps them consistent.
     */
    String CAMERA_RESOLUTION_INDEX = "mmkv_camera_resolution_index";
    String CAMERA_PANORAMIC_RESOLUTION_SETTINGS = "mmkv_Panoramic_resolution_settings"; //全景分辨率设置

    String CAMERA_PANORAMIC_RESOLUTION_SETTINGS_INDEX = "mmkv_Panoramic_resolution_settings_index";

    String CURRENT_VOICE_SRC = "com.feiyu.camera.current_voice_src"; //当前的声音src

    String PANORAMA_ORIGINAL_IMAGE_SAVE = "com.feiyu.camera.panorama_original_image_save"; //全景原始图片保存

    String RESOLUTION_NOTIFY = "com.feiyu.camera.resolution_notify"; //分辨率通知

    String TIMELAPSE_NOTIFY = "com.feiyu.camera.timelapse_notify"; //延时拍摄

    String TIMELAPSE_DURATION_NOTIFY = "com.feiyu.camera.timelapse_duration_notify"; //延时拍摄时长

    String STORAGE_PHOTO_TIMER_NOTIFY = "com.feiyu.camera.storage_photo_timer_notify"; //连拍相机通知

    String CAMERA_START_STORY_MODE = "mmkv_camera_start_story_mode"; //开始分镜头拍摄

    String CAMERA_STORY_MODE_VIDEO_SECTION_NUMBER = "mmkv_camera_story_mode_video_section_number"; //分镜头拍摄段数

    String CAMERA_STORY_VIDEO_SECTION_NUMBER_REMAKE = "mmkv_camera_story_video_section_number_remake"; //分镜头拍摄段数 重新开始 0 已暂停拍摄  1 重新开始

    String CAMERA_CLOSE_STORY_MODE_NOTIFY = "com.feiyu.camera.close_story_mode_notify"; //分镜头模式通知

    String CAMERA_STORY_MODE_STATUS_NOTIFY = "com.feiyu.camera.story_mode_status_notify"; //回到录制前状态

    String CAMERA_STORY_MOVE_MODE_SAVA = "mmkv_camera_story_move_mode_sava"; //分镜模式 保存分镜片段

    String CAMERA_REAL_TIME_AI = "mmkv_camera_real_time_ai"; //实时AI

    String CAMERA_REAL_TIME_AI_NOTIFY = "com.feiyu.camera.real_time_ai_notify"; //实时AI通知

    String CAMERA_GESTURE_RECOGNITION_ROTATION_ANGLE = "mmkv_camera_gesture_recognition_rotation_angle"; //手势画面旋转

    String CAMERA_REAL_TIME_AI_ROTATION_ANGLE = "mmkv_camera_real_time_ai_rotation_angle"; //实时AI画面旋转

    String CAMERA_AUTO_ROTATION_RECORDING_MODE_NOTIFY = "com.feiyu.camera.auto_rotation_recording_mode_notify"; //自动旋转录制模式通知

    /**
     * This key and the dotted name on the next line share a description but not their text, so
     * neither can stand in for the other.
     */
    String FY_CAMERA_BACKGROUND_GESTURE_DETECTION_IS_OPEN = "mmkv_fy_camera_background_gesture_detection_is_open"; //进入后台是否保持手势识别
    String CAMERA_BACKGROUND_GESTURE_DETECTION_NOTIFY = "com.feiyu.camera.background_gesture_detection_notify"; //进入后台是否保持手势识别

    String FY_CAMERA_AI_POWER_SWITCH_SETTING = "mmkv_fy_camera_ai_power_switch_setting"; //AI智能电源开关设置

    String STORAGE_CHANGE_NOTIFY = "com.feiyu.camera.storage_notify"; //存储改变通知

    String WATER_FLAG = "mmkv_water_flag";// 水印是否开启

    String WATER_NOTIFY = "com.feiyu.camera.water_notify"; //水印通知

    String FY_CAMERA_CURRENT_SAVE_ID = "mmkv_fy_camera_current_save_id"; //保存的相机ID

    String FLASH_MODE_NOTIFY = "com.feiyu.camera.flash_mode_notify"; //闪光灯模式通知

    String FY_CAMERA_CURRENT_ZOOM_VALUE = "mmkv_fy_camera_current_zoom_value"; //当前变倍数

    String CAMERA_SWITCH_VIDEO_OR_PHOTO_NOTIFY = "com.feiyu.camera.switch_video_or_photo_notify"; //切换照片视频模式

    String CAMERA_MENU_SWITCH_VIDEO_OR_PHOTO_MODE_NOTIFY = "com.feiyu.camera.menu_switch_video_or_photo_mode_notify"; //menu切换照片视频模式

    String CAMERA_MENU_SWITCH_CAMERA_VIDEO_MODE = "mmkv_camera_menu_switch_camera_video_mode"; //menu切换照片视频模式

    String CAMERA_MENU_SWITCH_CAMERA_MODE = "mmkv_camera_menu_switch_camera_mode"; //menu切换ROP  ACT普通摄影

    String CAMERA_MENU_ITEM_CLICK_NOTIFY = "com.feiyu.camera.menu_item_click_notify"; //menu item 点击通知

    String CAMERA_MENU_ITEM_SELECTED_NOTIFY = "com.feiyu.camera.menu_item_selected_notify"; //menu item 点击update通知

    /**
     * This text differs from CAMERA_FRONT_CAMERA_IMAGE's, so the two names are separate entries
     * despite their similar wording.
     */
    String FY_CAMERA_FRONT_CAMERA_IMAGE = "mmkv_fy_camera_front_camera_image"; //是否翻转画面

    String CAMERA_GIMBLE_MODE_SELECTED_NOTIFY = "com.feiyu.camera.gimble_mode_selected_notify";//云台更新通知

    String CAMERA_GESTURE_DISTINGUISH_NOTIFY = "com.feiyu.camera.gesture_distinguish_notify";// 手势识别通知

    String CAMERA_SWITCH_THE_REAR_CAMERA_NOTIFY = "com.feiyu.camera.switch_the_rear_camera_notify";// 切换后置相机通知

    String CAMERA_OVEREXPOSURE_TIPS_NOTIFY = "com.feiyu.camera.overexposure_tips_notify";// 过度曝光通知 显示或隐藏

    String CAMERA_OVEREXPOSURE_TIPS = "mmkv_overexposure_tips";// 过度曝光值

    String CAMERA_PHOTO_CONTINUOUS_SHOOTING_NOTIFY = "com.feiyu.camera.photo_continuous_shooting_notify";// 拍照时连拍通知

    String CAMERA_SHUTTER_NOTIFY = "com.feiyu.camera.shutter_notify";// 快门通知

    String CAMERA_CURRENT_DEGREE = "mmkv_camera_current_degree";

    /**
     * Unlike the other fields, this is not a compile-time constant. AspectRatio.of runs once, when
     * the interface is initialized, and every user reads the reference stored in this one static
     * field rather than an inlined copy of a literal.
     */
    AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);// 默认画面比例
}
