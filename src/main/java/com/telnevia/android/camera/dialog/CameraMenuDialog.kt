/*
 * Shows a two-wheel menu for choosing a camera capture mode and two gimbal settings. The left
 * wheel offers photo and video, plus power-on default mode and M-key quick mode when the gimbal
 * service reports supported items. Turning the left wheel refills the right wheel with the
 * matching list and reselects the stored or gimbal-read choice. Turning the right wheel while it
 * has focus does one of two things: it saves a photo or video mode to MMKV and posts it on
 * EventBus, or it writes the gimbal setting and rereads both gimbal ids. Focus and scrolling
 * arrive as EventBus events, received only between onShow and onDismiss.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.util.SparseIntArray
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.android.camera.Constants
import com.telnevia.android.camera.R
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.android.camera.view.Wheel3DView
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.basic.util.getMMKV
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.router.gimbal.IGimbalService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Property initializers look up the close image, both wheels and the constraint layout in view
 * before init runs, so init can wire them directly.
 */
class CameraMenuDialog @JvmOverloads constructor(
    activity: Activity,
) : MyBaseDialog<CameraMenuDialog>(activity, R.layout.dialog_camera_menu) {
    /** 关闭图片 */
    private val ivClose = view.findViewById<ImageView>(R.id.imgClose)

    /** 滚轮（左，一级菜单） */
    private var wheelCamera: Wheel3DView = view.findViewById(R.id.wheelCamera)

    /** 滚轮（右，二级菜单） */
    private var wheelGimble: Wheel3DView = view.findViewById(R.id.wheelGimble)

    /**
     * Set only by changeMenuList: true while the right wheel has focus, false while the left one
     * does.
     */
    private var isRight = false

    /** 获取约束布局的值 */
    private val constraintSet = ConstraintSet()

    /** 云台开机默认模式  */
    private var mGimbalModePowerId = -1

    /** 云台M按键快捷方式  */
    private var mGimbalModeKeySingleId = -1

    /** 当前设置 id */
    private var mGimbalCurrentModeId = 1

    /** 约束布局  */
    private val constraintLayout: ConstraintLayout? = view.findViewById(R.id.cLayout)

    /** true 设置滚轮（左） false 滚轮（右） */
    private var isCameraList = true

    /** 云台开机默认模式名称 集合  */
    private val powerOnModeList = ArrayList<String>()
    /**
     * Rebuilt from powerOnModeList each time the power-on item is chosen, without the mode the M key
     * currently uses. Its positions line up with powerOnInterimIds.
     */
    private var powerOnInterimList = ArrayList<String>() //过滤后的开机默认模式名称

    /** 云台开机默认模式id 集合  */
    private val powerOnModeIds = ArrayList<Int>()
    /**
     * Right-wheel position n maps to powerOnInterimIds[n] when the power-on mode is written, so
     * this list must be rebuilt together with powerOnInterimList.
     */
    var powerOnInterimIds = ArrayList<Int>() //过滤后的开机默认模式id


    /** 云台M按键快捷方式名称 集合  */
    private val mKeyList = ArrayList<String>()
    /**
     * Rebuilt from mKeyList each time the M-key item is chosen, without the mode currently set as
     * power-on default. It is what the right wheel shows, and its positions line up with
     * mKeyInterimIds.
     */
    private var mKeyInterimList = ArrayList<String>() //过滤后的M按键快捷方式名称
    /**
     * Filled in init in the same order as mKeyList, from one pass over the service's map, so index
     * i of both lists refers to the same entry.
     */
    private val mKeyIds = ArrayList<Int>() //云台M按键快捷方式 id集合
    /**
     * Right-wheel position n is sent to the gimbal as mKeyInterimIds[n], so this list must always
     * be rebuilt together with mKeyInterimList.
     */
    var mKeyInterimIds = ArrayList<Int>() //过滤后的M按键快捷方式id

    /**
     * Invoked first in onDismiss. The default does nothing; callers assign their own lambda to
     * react to the menu closing.
     */
    var menuDismissCallback = { }

    /**
     * Filled by ARouter.inject in init through the matching syringe class. If it stays null,
     * gimbalService stays null and every gimbal call below is skipped by the safe call.
     */
    @JvmField
    @Autowired
    var gimbalModule: IGimbalModule? = null
    /**
     * Taken once in init. When null, neither gimbal item is added to the left wheel and
     * readParameters changes nothing.
     */
    private var gimbalService: IGimbalService? = null

    /**
     * Left-wheel entries in display order: photo, video, then the power-on item and the M-key
     * item, each present only when its supported-items map is non-empty. The listeners branch on
     * these display strings, not on positions.
     */
    private var cameraModeList: ArrayList<String>? = null
    /**
     * Right-wheel names for video mode. The chosen name is stored in MMKV and later matched back
     * to an index by onShow and setSelectedParameters.
     */
    private var videoList: ArrayList<String>? = null
    /**
     * Right-wheel names for photo mode, matched back to an index the same way as videoList.
     */
    private var photoList: ArrayList<String>? = null
    private var panoramicList: ArrayList<String>? = null
    private var delayList: ArrayList<String>? = null
    private var gimbleModeList: ArrayList<String>? = null
    /**
     * True while the left wheel is on a gimbal item. It decides whether a right-wheel change
     * writes to the gimbal or saves a camera mode. It is set only by the left-wheel listener.
     */
    private var isGimbalMode: Boolean = false

    /**
     * Maps Surface rotation constants to degrees; init fills only ROTATION_0 and ROTATION_90.
     */
    val DISPLAY_ORIENTATIONS = SparseIntArray()

    // 记录当前的方向
    private var currentRotation = 0

    /**
     * 相机方向监听
     */
    private var orientationListener: OrientationListener? = null


    /**
     * Power-on ids mapped to display names, as returned by the gimbal service. The map's iteration
     * order fixes the order of powerOnModeIds and powerOnModeList.
     */
    private var gimbalModePowerOnSupportedItems: LinkedHashMap<Int, String>? = null
    /**
     * M-key ids mapped to display names. Its iteration order fixes the order of mKeyIds and
     * mKeyList.
     */
    private var gimbalMKeySingleClickSupportedItems: LinkedHashMap<Int, String>? = null

    /**
     * Order matters here. Injection must come before getGimbalService, and both supported-item
     * maps must be loaded before wheelCamera.setEntries so that the gimbal entries are on the left
     * wheel.
     */
    init {
        ARouter.getInstance().inject(this)
        gimbalService = gimbalModule?.getGimbalService()
        setGravity(Gravity.CENTER)
        // Screen width is used for both dimensions, giving a square dialog as wide as the screen.
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenWidth())
        setAnimation(R.style.DialogAnimFromBottom)
        ivClose.setOnClickListener {
            dismiss()
        }
        cameraModeList = ArrayList()
        videoList = ArrayList()
        photoList = ArrayList()
        panoramicList = ArrayList()
        delayList = ArrayList()
        gimbleModeList = ArrayList()
        // Selection moves made in this class come from setCurrentIndex calls in onEvent, onShow
        // and setSelectedParameters.
        wheelCamera.setEnabled(false)
        wheelGimble.setEnabled(false)
        cameraModeList?.add(context.getString(R.string.tv_camera_photo)) //相机模式 拍照模式
        cameraModeList?.add(context.getString(R.string.tv_camera_video)) //相机模式 录像模式
        photoList?.run {
            add(context.getString(R.string.tv_normal_photo)) //相机模式 拍照模式 普通拍照
            add(context.getString(R.string.tv_free_panorama)) //相机模式 拍照模式 自由模式
            add(context.getString(R.string.tv_quick_panorama)) //相机模式 拍照模式 快速全景
            add(context.getString(R.string.tv_super_panorama_mode)) //相机模式 拍照模式 超级全景
            add(context.getString(R.string.tv_180_panorama)) //相机模式 拍照模式 180全景
            add(context.getString(R.string.tv_360_panorama)) //相机模式 拍照模式 360全景
            add(context.getString(R.string.tv_ultra_wide_angle)) //相机模式 拍照模式 超广角
            add(context.getString(R.string.tv_overlapping_image)) //相机模式 拍照模式 叠影图像
            add(context.getString(R.string.tv_light_rail_mode)) //相机模式 拍照模式 轨道模式
        }

        videoList?.run {
            add(context.getString(R.string.tv_camera_normal_video)) //相机模式 录像模式 普通录像
            add(context.getString(R.string.tv_light_rail_video_mode)) //相机模式 录像模式 轨道录像
            add(context.getString(R.string.tv_static_delay)) //相机模式 录像模式 静态延时
        }
        gimbalModePowerOnSupportedItems = gimbalService?.getGimbalModePowerOnSupportedItems()
        gimbalMKeySingleClickSupportedItems = gimbalService?.getModeKeySingleClickSupportedItems()

        // With a null or empty map the power-on item is never added, and the left wheel keeps only
        // photo and video, plus M-key if that map has items.
        if (!gimbalModePowerOnSupportedItems.isNullOrEmpty()) {
            // Ids and names are appended in one pass, so powerOnModeIds[i] is always the id of
            // powerOnModeList[i].
            for (entry in gimbalModePowerOnSupportedItems!!.entries) {
                powerOnModeIds.add(entry.key)
                powerOnModeList.add(entry.value)
                Logger.e("GimbalModexuanze", "gimbalModePowerOnSupportedItems key = ${entry.key}")
                Logger.e("GimbalModexuanze", "gimbalModePowerOnSupportedItems value = ${entry.value}")
            }
            cameraModeList?.add(context.getString(R.string.tv_power_on_default_mode)) //相机模式 开机默认模式
        }
        // Added after the power-on item, so when both maps have items the left wheel has four
        // entries and the M-key item is last.
        if (!gimbalMKeySingleClickSupportedItems.isNullOrEmpty()) {
            for (entry in gimbalMKeySingleClickSupportedItems!!.entries) {
                mKeyIds.add(entry.key)
                mKeyList.add(entry.value)
            }
            cameraModeList?.add(context.getString(R.string.tv_m_quick_mode)) //相机模式 M键快捷模式
        }

        // Left-wheel changes only refill and preselect the right wheel; nothing is written until
        // the right wheel itself changes.
        wheelCamera.setEntries(cameraModeList)
        wheelCamera.setTextSize(70)
        // Branches on the display string at newPosition, so reordering cameraModeList does not
        // change which branch runs for a given item.
        wheelCamera.setOnWheelChangedListener { wheel, oldPosition, newPosition ->
            val currentItem = cameraModeList!![newPosition]
            if (currentItem == context.getString(R.string.tv_camera_photo)) {
                setSelectedParameters()
                isGimbalMode = false
                wheelGimble.setEntries(photoList)
            } else if (currentItem == context.getString(R.string.tv_camera_video)) {
                setSelectedParameters()
                isGimbalMode = false
                wheelGimble.setEntries(videoList)
            } else if (currentItem == context.getString(R.string.tv_power_on_default_mode)) {  //开机默认模式
                setSelectedParameters()
                wheelGimble.visibility = View.VISIBLE
                isGimbalMode = true
                // Fresh copies on every visit, so a mode removed last time reappears once the M
                // key no longer uses it.
                powerOnInterimList = ArrayList(powerOnModeList)
                powerOnInterimIds = ArrayList(powerOnModeIds)
                // Finds the position of the id the M key currently uses. Example: with ids [1,2,3]
                // and mGimbalModeKeySingleId 2, matchIndex becomes 1.
                var matchIndex = -1
                for ((index, powerOnInterimId) in powerOnInterimIds.withIndex()) {
                    if (mGimbalModeKeySingleId == powerOnInterimId) {
                        matchIndex = index
                        break
                    }
                }
                // Both lists drop the same index so they stay aligned; in the example, ids become
                // [1,3]. When nothing matches, both stay full copies.
                if (matchIndex >= 0) {
                    powerOnInterimIds.removeAt(matchIndex)
                    powerOnInterimList.removeAt(matchIndex)
                }
                Logger.e(
                    "88545525412111",
                    "开机模式 suibianInterimList.size   = ${powerOnInterimList.size}"
                )
                Logger.e(
                    "88545525412111",
                    "开机模式 suibianInterimIds.size   = ${powerOnInterimIds.size}"
                )
                // setSelectedParameters runs again after setEntries, so the preselection searches
                // the filtered ids that the wheel now shows.
                wheelGimble.setEntries(powerOnInterimList)
                setSelectedParameters()
            } else if (currentItem == context.getString(R.string.tv_m_quick_mode)) { //M键快捷方式
                setSelectedParameters()
                isGimbalMode = true
                mKeyInterimList = ArrayList(mKeyList)
                mKeyInterimIds = ArrayList(mKeyIds)
                // Mirror of the power-on branch: it removes the current power-on id, so one mode
                // cannot be offered as both power-on default and M-key shortcut.
                var matchIndex = -1
                for ((index, mKeyInterimId) in mKeyInterimIds.withIndex()) {
                    if (mGimbalModePowerId == mKeyInterimId) {
                        matchIndex = index
                        break
                    }
                }
                if (matchIndex >= 0) {
                    mKeyInterimIds.removeAt(matchIndex)
                    mKeyInterimList.removeAt(matchIndex)
                }
                wheelGimble.setEntries(mKeyInterimList)
                setSelectedParameters()
            }
        }
        // Index 0 is always the photo entry, matching photoList, which is placed on the right
        // wheel just below.
        wheelCamera.setCurrentIndex(0)
        wheelGimble.setEntries(photoList)
        wheelGimble.setTextSize(70)
        // Runs the write path only while the right wheel has focus; if the left wheel has focus,
        // the change is logged and nothing is saved or sent.
        wheelGimble.setOnWheelChangedListener { wheel, oldPosition, newPosition ->
            Logger.e("8854552541219999", "当前选择的一级菜单 =  ${wheelCamera.getCurrentItem()}  ")
            Logger.e("8854552541219999", "当前选择的二级菜单 =  ${wheelGimble.getCurrentItem()}  ")
            Logger.e(
                "8854552541219999",
                "当前选择的相机模式 =  ${wheel.getCurrentItem()}   +++   ${isCameraList}"
            )
            if (!isCameraList) { //false为右 (二级)
                if (!isGimbalMode) {
                    Logger.e(
                        "88545525412111",
                        "当前选择的相机模式 =  ${wheel.getCurrentItem()}  "
                    ) //二级菜单
                    // Photo branch: it first switches the camera to photo, then picks the sub-mode
                    // by display string.
                    if (wheelCamera.getCurrentItem() == context.getString(R.string.tv_camera_photo)) { //拍照模式
                        // Posted with false for photo; the video branch posts true on the same
                        // action.
                        EventBus.getDefault()
                            .post(EventData("com.feiyu.camera.switch_video_or_photo_notify", false))
                        // These five modes need the BLE link flag in
                        // mmkv_camera_ble_connection_success. The other photo modes are accepted
                        // without it.
                        val bleOnlyModes = listOf(
                            context.getString(R.string.tv_quick_panorama),
                            context.getString(R.string.tv_super_panorama_mode),
                            context.getString(R.string.tv_180_panorama),
                            context.getString(R.string.tv_360_panorama),
                            context.getString(R.string.tv_ultra_wide_angle)
                        )
                        // The chosen name is remembered only if the mode needs no BLE link or the
                        // link is up, so a refused mode is never restored later. Example: picking
                        // quick panorama while disconnected keeps the earlier stored name and
                        // shows a toast.
                        if (wheel.getCurrentItem().toString() !in bleOnlyModes ||
                            getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)
                        ) {
                            getMMKV().encode("mmkv_camera_menu_switch_camera_mode", wheel.getCurrentItem().toString())
                        }
                        // Each accepted branch stores the code first and posts it second, so a
                        // subscriber that reads MMKV when the event arrives already sees the new
                        // code.
                        if (wheel.getCurrentItem() == context.getString(R.string.tv_normal_photo)) { //普通拍照
                            // Photo mode codes are stored under mmkv_camera_phone_mode_selected
                            // and posted with the same value: normal 5, free 1, quick 15, 180° 3,
                            // 360° 4, ultra wide 2, overlapping 6, rail 7, super 17.
                            getMMKV().encode(
                                "mmkv_camera_phone_mode_selected",
                                Constants.CAMERA_NORMAL_PHOTO
                            ) //普通拍照
                            EventBus.getDefault()
                                .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_NORMAL_PHOTO))
                        } else if (wheel.getCurrentItem() == context.getString(R.string.tv_free_panorama)) { //自由模式
                            getMMKV().encode(
                                "mmkv_camera_phone_mode_selected",
                                Constants.CAMERA_FREE_PANORAMA
                            )
                            EventBus.getDefault()
                                .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_FREE_PANORAMA))
                        } else if (wheel.getCurrentItem() == context.getString(R.string.tv_quick_panorama)) { //快速全景
                            // Refused without a BLE link: nothing is stored or posted, and only a
                            // toast is shown.
                            if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                                getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_QUICK_PANORAMA) //快速全景 15
                                EventBus.getDefault()
                                    .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_QUICK_PANORAMA))
                            } else {
                                FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                            }

                        } else if (wheel.getCurrentItem() == context.getString(R.string.tv_super_panorama_mode)) { //超级全景模式
                            // Same BLE guard as quick panorama, used by each of the five BLE-only
                            // modes.
                            if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                                getMMKV().encode(
                                    "mmkv_camera_phone_mode_selected",
                                    Constants.CAMERA_SUPER_PANORAMA
                                )
                                EventBus.getDefault()
                                    .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_SUPER_PANORAMA))
                            } else {
                                FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                            }

                        } else if (wheel.getCurrentItem() == context.getString(R.string.tv_180_panorama)) {  //180度全景
                            if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                                getMMKV().encode(
                                    "mmkv_camera_phone_mode_selected",
                                    Constants.CAMERA_180_PANORAMA
                                )
                                EventBus.getDefault()
                                    .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_180_PANORAMA))
                            } else {
                                FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                            }

                        } else if (wheel.getCurrentItem() == context.getString(R.string.tv_360_panorama)) { //360度全景
                            if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                                getMMKV().encode(
                                    "mmkv_camera_phone_mode_selected",
                                    Constants.CAMERA_360_PANORAMA
                                )
                                EventBus.getDefault()
                                    .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_360_PANORAMA))
                            } else {
                                FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                            }

                        } else if (wheel.getCurrentItem() == context.getString(R.string.tv_ultra_wide_angle)) {  //超广角
                            if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                                getMMKV().encode(
                                    "mmkv_camera_phone_mode_selected",
                                    Constants.CAMERA_ULTRA_WIDE_ANGLE
                                )
                                EventBus.getDefault()
                                    .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_ULTRA_WIDE_ANGLE))
                            } else {
                                FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                            }

                        } else if (wheel.getCurrentItem() == context.getString(R.string.tv_overlapping_image)) { //叠影图像
                            // Overlapping image and rail mode need no BLE link and are always
                            // stored and posted.
                            getMMKV().encode(
                                "mmkv_camera_phone_mode_selected",
                                Constants.CAMERA_OVERLAPPING_IMAGE
                            )
                            EventBus.getDefault()
                                .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_OVERLAPPING_IMAGE))
                        } else if (wheel.getCurrentItem() == context.getString(R.string.tv_light_rail_mode)) { //轨道模式
                            getMMKV().encode(
                                "mmkv_camera_phone_mode_selected",
                                Constants.CAMERA_LIGHT_RAIL_MODE
                            )
                            EventBus.getDefault()
                                .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_LIGHT_RAIL_MODE))
                        }
                    } else if (wheelCamera.getCurrentItem() == context.getString(R.string.tv_camera_video)) { //录像模式
                        // Video branch: none of its modes has a BLE guard, so the chosen name is
                        // always stored.
                        EventBus.getDefault()
                            .post(EventData("com.feiyu.camera.switch_video_or_photo_notify", true))
                        getMMKV().encode("mmkv_camera_menu_switch_camera_video_mode", wheel.getCurrentItem().toString())
                        if (wheel.getCurrentItem() == context.getString(R.string.tv_camera_normal_video)) { //普通录像
                            // Video mode codes: normal 11, rail 13, static time-lapse 8. Stored and posted with the
                            // same value.
                            getMMKV().encode(
                                "mmkv_camera_video_mode_selected",
                                Constants.CAMERA_NORMAL_VIDEO
                            )
                            EventBus.getDefault()
                                .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_NORMAL_VIDEO))
                        } else if (wheel.getCurrentItem() == context.getString(R.string.tv_light_rail_video_mode)) { //轨道录像
                            getMMKV().encode(
                                "mmkv_camera_video_mode_selected",
                                Constants.CAMERA_LIGHT_RAIL_VIDEO
                            )
                            EventBus.getDefault()
                                .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_LIGHT_RAIL_VIDEO))
                        } else if (wheel.getCurrentItem() == context.getString(R.string.tv_static_delay)) { //静态延时
                            // Static time-lapse is the only choice that closes the menu; the store
                            // and post below still run after dismiss.
                            dismiss()
                            getMMKV().encode(
                                "mmkv_camera_video_mode_selected",
                                Constants.CAMERA_STATIC_DELAY
                            )
                            EventBus.getDefault()
                                .post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_STATIC_DELAY))
                        }
                    }
                } else {
                    //cameraModeList add "开机默认模式" "M键快捷模式"
                    if (wheelCamera.getCurrentItem() == context.getString(R.string.tv_power_on_default_mode)) { //开机默认模式
                        // newPosition indexes powerOnInterimIds, which was built alongside the
                        // entries now on the wheel. On failure a toast is shown. On success, both
                        // gimbal values are read back so the next filtering uses them.
                        gimbalService?.setGimbalModePowerOn(powerOnInterimIds[newPosition]) { d ->
                            //开机默认模式 设置结果
                            Logger.e(
                                "88545525412111",
                                "开机默认模式设置成功  设置ID = ${powerOnInterimIds[newPosition]}  设置模式 = ${powerOnInterimIds[newPosition]} ${d}"
                            )
                            if (!d) {
                                ToastUtils.showShort(context.getString(R.string.tv_parameter_setup_failed))
                            } else {
                                // Refreshes both ids so that the next left-wheel visit filters and
                                // preselects against the new values; the right wheel is not
                                // refilled here.
                                readParameters()
                            }
                        }
                    } else if (wheelCamera.getCurrentItem() == context.getString(R.string.tv_m_quick_mode)) { //m快捷模式
                        // Same flow as the power-on write, but indexed into mKeyInterimIds. On
                        // success, readParameters updates both stored ids.
                        gimbalService?.setModeKeySingleClickFunction(mKeyInterimIds[newPosition]) { d ->
                            Logger.e(
                                "88545525412111",
                                "M键快捷模式设置成功  设置ID = ${mKeyInterimIds[newPosition]}   设置模式 = ${mKeyInterimIds[newPosition]} ${d}"
                            )
                            if (!d) {
                                ToastUtils.showShort(context.getString(R.string.tv_parameter_setup_failed))
                            } else {
                                readParameters()
                            }
                        }

                    }
                    Logger.e(
                        "88545525412111",
                        "当前选择的云台模式 =  ${wheel.getCurrentItem()}  "
                    )
                }
            }
        }

        // isCameraList is true at this point, so this applies the left-focus styling and starts
        // the first gimbal read.
        changeMenuList()

        //方向修正
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)

        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)

    }

    /**
     * Handles menu_item_selected_notify only while registered, from onShow to onDismiss. Value 1
     * moves the focused wheel up one entry, 2 moves it down, 3 gives the left wheel focus and 4
     * the right; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventData) {
        if ("com.feiyu.camera.menu_item_selected_notify" == data.action) {
            val value = data.value
            if (value == 1) {
                Logger.e("8854552541219999", "上   当前      +++  isCameraList =  ${isCameraList}")
                if (isCameraList) { //false为右
                    // At index 0 an up event does nothing instead of wrapping to the end.
                    if (wheelCamera.getCurrentIndexItem() == 0) return  //顶部 不能上滑
                    wheelCamera.setCurrentIndex(wheelCamera.getCurrentIndexItem() - 1)
                } else {
                    if (wheelGimble.getCurrentIndexItem() == 0) return  //顶部 不能上滑
                    wheelGimble.setCurrentIndex(wheelGimble.getCurrentIndexItem() - 1)
                }
            } else if (value == 2) {
                Logger.e("8854552541219999", "下   当前      +++  isCameraList =  ${isCameraList}")
                if (isCameraList) { //false为右
                    // Example: with four left entries, index 3 is last and a down event is
                    // ignored.
                    if (wheelCamera.getCurrentIndexItem() == wheelCamera.getItemSize() - 1) return //底部 不能下滑
                    wheelCamera.setCurrentIndex(wheelCamera.getCurrentIndexItem() + 1)
                } else {
                    if (wheelGimble.getCurrentIndexItem() == wheelGimble.getItemSize() - 1) return //底部 不能下滑
                    wheelGimble.setCurrentIndex(wheelGimble.getCurrentIndexItem() + 1)
                }
            } else if (value == 3) {
                Logger.e("8854552541219999", "左   当前      +++  isCameraList =  ${isCameraList}")
                // Left while already on the left returns early, so changeMenuList and its gimbal
                // reads run only on a real focus change.
                if (isCameraList) { //false为右
                    return
                }
                Logger.e("8854552541219999", "左   当前  8888    +++  isCameraList =  ${isCameraList}")
                isCameraList = true
                changeMenuList()
            } else if (value == 4) {
                Logger.e("8854552541219999", "右   当前      +++  isCameraList =  ${isCameraList}")
                if (!isCameraList) { //false为右
                    return
                }
                Logger.e("8854552541219999", "右   当前  9999    +++  isCameraList =  ${isCameraList}")
                // From here on, right-wheel changes write camera or gimbal settings.
                isCameraList = false
                changeMenuList()
            }
        }
    }


    /**
     * Every show resets focus to the left wheel and restores both wheels from MMKV and the gimbal
     * reads.
     */
    override fun onShow() {
        super.onShow()
        // Guarded because EventBus throws when an object that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isCameraList = true
        wheelGimble.visibility = View.VISIBLE
        setSelectedParameters()
        changeMenuList()
        // A true flag selects video at left index 1; otherwise photo at index 0 is chosen.
        if (getMMKV().decodeBool("mmkv_camera_video_or_photo", false)) {
            Logger.e("885455254121112", "   录像  ")
            wheelCamera.setCurrentIndex(1) //录像
        } else {
            Logger.e("885455254121112", "  拍照  ")
            wheelCamera.setCurrentIndex(0) //拍照
        }

        // Reselects the stored sub-mode name. If the stored string is not in the list, the right
        // wheel keeps its current index.
        if (wheelCamera.getCurrentItem() == context.getString(R.string.tv_camera_photo)) {
            val s = getMMKV().decodeString(
                "mmkv_camera_menu_switch_camera_mode",
                context.getString(R.string.tv_normal_photo)
            )
            photoList?.forEachIndexed { index, o ->
                if (s == o) {
                    Logger.e(
                        "8854552541219999",
                        "888888888888888888888888888888888  $s"
                    )
                    wheelGimble.setCurrentIndex(index)
                }
            }

        } else if (wheelCamera.getCurrentItem() == context.getString(R.string.tv_camera_video)) {
            var s = getMMKV().decodeString(
                "mmkv_camera_menu_switch_camera_video_mode",
                context.getString(R.string.tv_camera_normal_video)
            )
            videoList?.forEachIndexed { index, o ->
                if (s == o) {
                    Logger.e(
                        "8854552541219999",
                        "9999999999999999999999999999999999999  $s"
                    )
                    wheelGimble.setCurrentIndex(index)
                }
            }
        }
        // 初始化方向监听器
        if (orientationListener == null) {
            // Created once and reused across shows. Each reported orientation is applied directly
            // as the root view's rotation in degrees.
            orientationListener = object : OrientationListener(activity) {
                override fun onOrientationChanged(orientation: Int) {
                    view.rotation = orientation.toFloat()
                }
            }
        }
        // 启动设备方向监听
        orientationListener!!.start()
        // Read once right after start; later orientation callbacks do not update it.
        currentRotation = orientationListener!!.currentOrientation
    }

    /**
     * The callback runs first, then unregistering. Focus resets to the left wheel and orientation
     * updates stop until the next onShow starts them again.
     */
    override fun onDismiss() {
        menuDismissCallback.invoke()
        EventBus.getDefault().unregister(this)
        isCameraList = true
        if (orientationListener != null) {
            orientationListener!!.stop()
        }
        super.onDismiss()
    }

    /**
     * Restyles the wheels so that the focused one gets 20dp text, the center text color and the
     * blue divider, while the other drops to 13dp. Both branches call readParameters before and
     * after setSelectedParameters. The reads report through callbacks, so preselection uses
     * whatever ids have been stored so far.
     */
    private fun changeMenuList() {
        if (isCameraList) {
            readParameters()
            isRight = false
            wheelCamera.setSelectedTextColor(ContextCompat.getColor(activity, R.color.camera_center_text_color))
            wheelCamera.setDividerColor(ContextCompat.getColor(activity, R.color.text_color_blue))
            wheelCamera.setTextColor(ContextCompat.getColor(activity, R.color.camera_outer_text_color))
            wheelCamera.setTextSize(UiUtils.dp2px(20F))
            wheelGimble.setTextSize(UiUtils.dp2px(13F))
            wheelGimble.setTextColor(ContextCompat.getColor(activity, R.color.camera_outer_text_color))
            wheelGimble.setSelectedTextColor(ContextCompat.getColor(activity, R.color.camera_divider))
            setSelectedParameters()
            readParameters()
        } else {
            //右侧菜单
            isRight = true
            readParameters()
            wheelCamera.setSelectedTextColor(ContextCompat.getColor(activity, R.color.camera_divider))
            wheelCamera.setTextColor(ContextCompat.getColor(activity, R.color.camera_outer_text_color))
            wheelCamera.setTextSize(UiUtils.dp2px(13F))
            wheelGimble.setTextSize(UiUtils.dp2px(20F))
            wheelGimble.setSelectedTextColor(ContextCompat.getColor(activity, R.color.camera_center_text_color))
            wheelGimble.setDividerColor(ContextCompat.getColor(activity, R.color.text_color_blue))
            wheelGimble.setTextColor(ContextCompat.getColor(activity, R.color.camera_outer_text_color))
            setSelectedParameters()
            readParameters()
        }
    }

    /**
     * Requests the power-on id and the M-key id and stores each one when its callback runs.
     * Nothing is returned, and with no service neither field changes.
     */
    fun readParameters() {
        gimbalService?.getGimbalModePowerOn {
            Logger.e("GimbalModexuanze", "开机默认模式读取的值   id= ${it} ")
            Logger.e("88545525412111", "开机默认模式读取的值   id= ${it} ")
            // The M-key branch filters this id out, and setSelectedParameters preselects it on the
            // power-on list.
            mGimbalModePowerId = it
        } //获取开机默认模式
        gimbalService?.getModeKeySingleClickFunction {
            Logger.e("GimbalModexuanze", "M键快捷方式读取的值   id= ${it} ")
            Logger.e("88545525412111", "M键快捷方式读取的值   id= ${it} ")
            // The power-on branch filters this id out, and setSelectedParameters preselects it on
            // the M-key list.
            mGimbalModeKeySingleId = it
        } //获取M键快捷方式
    }

    /**根据当前一级菜单设置二级菜单已经选中的索引*/
    private fun setSelectedParameters() {
        // Chooses by the left wheel's current string. Gimbal items search the filtered id list for
        // the id last read; photo and video search their name list for the stored MMKV name.
        if (wheelCamera.getCurrentItem() == context.getString(R.string.tv_power_on_default_mode)) { //相机模式 开机默认模式

            // If there is no match, the right wheel stays where it is. Example: with filtered ids
            // [1,3] and power-on id 3, index 1 is selected.
            powerOnInterimIds.forEachIndexed { index, o ->
                if (mGimbalModePowerId == o) {
                    Logger.e("GimbalModexuanze", "默认模式forEachIndexed里面的  ${index}    ${o}")
                    Logger.e(
                        "GimbalModexuanze",
                        "默认模式forEachIndexed里面的 id= ${mGimbalModePowerId} "
                    )
                    Logger.e(
                        "GimbalModexuanze",
                        "默认模式forEachIndexed里面的  设置的  ${index}  "
                    )
                    wheelGimble.setCurrentIndex(index)
                }
            }
        } else if (wheelCamera.getCurrentItem() == context.getString(R.string.tv_m_quick_mode)) { //相机模式  M键快捷模式
            // Searches mKeyInterimIds, so the id removed because it is the power-on default can
            // never be preselected here.
            mKeyInterimIds.forEachIndexed { index, o ->
                if (mGimbalModeKeySingleId == o) {
                    Logger.e("GimbalModexuanze", "快捷方式forEachIndexed 里面的  ${index}    ${o}")
                    Logger.e(
                        "GimbalModexuanze",
                        "快捷方式forEachIndexed 里面的 id= ${mGimbalModeKeySingleId} "
                    )
                    Logger.e(
                        "GimbalModexuanze",
                        "快捷方式forEachIndexed 里面的 设置的 ${index} "
                    )
                    wheelGimble.setCurrentIndex(index)
                }
            }
        } else if (wheelCamera.currentItem == context.getString(R.string.tv_camera_photo)) { //相机模式中拍照 photoList数据模型

            // The default applies when nothing is stored yet, so a first run lands on normal photo
            // at index 0.
            var s = getMMKV().decodeString(
                "mmkv_camera_menu_switch_camera_mode",
                context.getString(R.string.tv_normal_photo)
            )
            photoList?.forEachIndexed { index, o ->
                if (s == o) {
                    Logger.e(
                        "8854552541219999",
                        "77777777777777777777777777777777777777777777  $s"
                    )
                    wheelGimble.setCurrentIndex(index)
                }
            }
        } else if (wheelCamera.currentItem == context.getString(R.string.tv_camera_video)) { //相机模式中视频 videoList数据模型

            // The default applies when nothing is stored yet, so a first run lands on normal video
            // at index 0.
            var s = getMMKV().decodeString(
                "mmkv_camera_menu_switch_camera_video_mode",
                context.getString(R.string.tv_camera_normal_video)
            )
            videoList?.forEachIndexed { index, o ->
                if (s == o) {
                    Logger.e(
                        "8854552541219999",
                        "66666666666666666666666666666666666666666666666666  $s"
                    )
                    wheelGimble.setCurrentIndex(index)
                }
            }
        }

    }
}
