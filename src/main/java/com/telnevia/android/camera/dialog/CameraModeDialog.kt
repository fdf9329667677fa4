/*
 * Shows a bottom-anchored grid of capture modes and turns a tap into a stored mode choice plus an
 * EventBus notification for the main screen. On construction the dialog sizes and styles itself,
 * builds the item list once from the stored video-or-photo flag, the gimbal model and the camera
 * features, and wires a four-column GridLayoutManager and the click callback onto
 * MenuRecyclerAdapter. A tap may first move the selection highlight through handleChecked, then
 * matches the cell title to a mode, writes the matching Constants value to MMKV and posts the
 * event. Gimbal-dependent modes are refused with a toast when the stored BLE connection flag is
 * false. Each onShow starts an orientation listener that rotates the grid or its cells and
 * restores highlights from MMKV through updataView, and onDismiss stops the listener; the MMKV
 * keys written on a tap are read back on the next show.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.graphics.Color
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.android.camera.Constants
import com.telnevia.android.camera.R
import com.telnevia.android.camera.adapter.MenuRecyclerAdapter
import com.telnevia.android.camera.camera.CameraController
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.basic.util.getMMKV

import org.greenrobot.eventbus.EventBus

class CameraModeDialog constructor(activity: Activity, controller: CameraController) : MyBaseDialog<CameraModeDialog>(activity, R.layout.dialog_camera_mode) {

    private val root: View
    val recyclerViewCameraMode: RecyclerView
    /**
     * Last orientation value acted on; the listener skips callbacks equal to it, and onShow
     * reseeds it from the listener's currentOrientation.
     */
    var currentRotation = 0
    /**
     * Read only by getAdapterData to decide whether the slow-motion cell is offered; a null
     * controller hides that cell.
     */
    private var cameraController: CameraController? = null

    /**
     * Created on the first onShow and kept for the dialog's life, so later shows restart the same
     * listener instead of building a new one.
     */
    private var orientationListener: OrientationListener? = null
    /**
     * Built once in init; the positions passed to the span lookup and to the click callback index
     * into it directly.
     */
    private val items: MutableList<MenuRecyclerAdapter.Item>
    val adapter: MenuRecyclerAdapter<MenuRecyclerAdapter.Item>
    val DISPLAY_ORIENTATIONS = SparseIntArray()

    init {
        root = view.findViewById(R.id.root)
        recyclerViewCameraMode = view.findViewById(R.id.recyclerViewCameraMode)
        // Assigned before getAdapterData runs below, because that method reads it for the
        // slow-motion cell; if this came after the list is built, that cell would never appear.
        cameraController = controller


        setGravity(Gravity.BOTTOM)
        setOffset(0, UiUtils.dp2px(100f))
        // Width is the full screen width and height four fifths of it with integer division: a
        // 1080 px wide screen gives a 1080 × 864 px dialog.
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenWidth() * 4 / 5)
        setAnimation(R.style.DialogAnimFromBottom)
        // 背景
        val builder = SolidDrawableBuilder()
        // Black panel with 5 dp rounded corners behind the grid; the cells get their own gray and
        // white drawables from getAdapterData.
        builder.setNormalColor(Color.BLACK)
        builder.round(UiUtils.dp2pxF(5f))
        root.background = builder.build()
        // The list must exist before the adapter and the span lookup, which both index into it.
        items = getAdapterData()
        adapter = MenuRecyclerAdapter(items)
        val manager = GridLayoutManager(context, 4)
        // Dividers and titles take all four columns, so they sit on a row of their own, while
        // cells take one. For the photo list with four cells before the divider, the first row
        // holds those four, the divider fills the next row, and the five cells after it wrap into
        // rows of four and one.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (items[position].type) {
                    MenuRecyclerAdapter.TYPE_DIVIDER -> 4
                    MenuRecyclerAdapter.TYPE_TITLE -> 4
                    else -> 1
                }
            }
        }
        recyclerViewCameraMode.layoutManager = manager
        recyclerViewCameraMode.adapter = adapter
        // Installed after the adapter is created, since it assigns the adapter's
        // onCellClickListener.
        adapterClickListener()
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
    }

    private fun adapterClickListener() {
        // The callback gets the tapped position and the adapter's holder SparseArray, keyed by
        // that same position as the holders[position] lookups below rely on. Dispatch compares the
        // cell title with string resources and the literal Story title, so each mode title must
        // stay distinct; a title that matches no branch changes at most the highlight.
        adapter.onCellClickListener = { position, holders ->
            var item = items[position]
            Logger.e("48451554155454", " ******  99   position     = " + position + " ")
            Logger.e("48451554155454", " ******  99   item.cell!!.title     = " + item.cell!!.title + " ")
            Logger.e("48451554155454", " ******  99  holders.size()    = " + holders.size() + " ")
            Logger.e("48451554155454", " ******  99  holders[position].ivRecyclerItem.isSelected     = " + holders[position].ivRecyclerItem.isSelected + " ")
            // 快播模式和故事模式单独判断
            if (item.cell!!.title != context.getString(R.string.tv_kuaishou_live) && item.cell!!.title != "Story模式" && position != holders.size() + 1
                    && (!needsGimbal(item.cell!!.title) || getMMKV().decodeBool("mmkv_camera_ble_connection_success", false))) {
                Logger.e("48451554155454", " ******  99   进来了 ")

                // Reached only for cells other than the live and Story toggles, and for modes
                // listed by needsGimbal only when the stored BLE connection flag is true, so a
                // refused gimbal mode keeps the previous highlight while its branch below shows
                // the not-connected toast.
                handleChecked(position, holders)
            }
            if (item.type == MenuRecyclerAdapter.TYPE_CELL) {
                // 自由全景
                if (item.cell!!.title == context.getString(R.string.tv_free_panorama)) {
                    // Photo modes write the phone-mode key and post the mode-notify event with the
                    // same constant, leaving the dialog open with the highlight handleChecked just
                    // set.
                    getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_FREE_PANORAMA)
                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_FREE_PANORAMA))
                    // 超广角
                } else if (item.cell!!.title == context.getString(R.string.tv_ultra_wide_angle)) {
                    // Gimbal-dependent mode: with the BLE flag false nothing is stored and no
                    // event is posted, only a toast. The same guard repeats for 180°, 360°, quick
                    // and super panorama and for motion and track delay.
                    if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                        getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_ULTRA_WIDE_ANGLE)
                        // 更新主界面的内容
                        EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_ULTRA_WIDE_ANGLE))
                    } else {
                        FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                    }

                    // 180°全景
                } else if (item.cell!!.title == context.getString(R.string.tv_180_panorama)) {
                    if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                        getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_180_PANORAMA)
                        // 更新主界面的内容
                        EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_180_PANORAMA))
                    } else {
                        FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                    }
                    // 360°全景
                } else if (item.cell!!.title == context.getString(R.string.tv_360_panorama)) {
                    if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                        getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_360_PANORAMA)
                        // 更新主界面的内容
                        EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_360_PANORAMA))
                    } else {
                        FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                    }
                }  // 闪电全景
                else if (item.cell!!.title == context.getString(R.string.tv_quick_panorama)) {
                    if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                        getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_QUICK_PANORAMA)
                        // 更新主界面的内容
                        EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_QUICK_PANORAMA))
                    } else {
                        FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                    }
                }// 普通拍照
                else if (item.cell!!.title == context.getString(R.string.tv_normal_photo)) {
                    // Normal photo, overlapping image and light-rail mode follow the free-panorama
                    // pattern: no BLE check and no dismiss.
                    getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_NORMAL_PHOTO)
                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_NORMAL_PHOTO))
                    // 重叠成像
                } else if (item.cell!!.title == context.getString(R.string.tv_overlapping_image)) {
                    getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_OVERLAPPING_IMAGE)
                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_OVERLAPPING_IMAGE))
                    // 光轨模式
                } else if (item.cell!!.title == context.getString(R.string.tv_light_rail_mode)) {
                    getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_LIGHT_RAIL_MODE)
                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_LIGHT_RAIL_MODE))
                } else if (item.cell!!.title == context.getString(R.string.tv_static_delay)) {
                    Logger.e("5851555742533", " " + context.getString(R.string.tv_static_delay))
                    // Static delay closes the dialog before storing. Video modes write the
                    // separate video-mode key, so the stored photo mode is left as it was.
                    dismiss()
                    getMMKV().encode("mmkv_camera_video_mode_selected", Constants.CAMERA_STATIC_DELAY)
                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_STATIC_DELAY))
                } else if (item.cell!!.title == context.getString(R.string.tv_motion_delay)) {
                    // Same BLE guard as the photo panoramas, but on success the dialog is also
                    // dismissed; on failure it stays open with the toast.
                    if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                        dismiss()
                        getMMKV().encode("mmkv_camera_video_mode_selected", Constants.CAMERA_MOTION_DELAY)
                        // 更新主界面的内容
                        EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_MOTION_DELAY))
                    } else {
                        FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                    }
                } else if (item.cell!!.title == context.getString(R.string.tv_track_delay)) {
                    if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                        dismiss()
                        getMMKV().encode("mmkv_camera_video_mode_selected", Constants.CAMERA_TRACK_DELAY)
                        // 更新主界面的内容
                        EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_TRACK_DELAY))
                    } else {
                        FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                    }
                } else if (item.cell!!.title == context.getString(R.string.tv_normal_video)) {
                    // Normal video, slow motion and light-rail video store the mode without
                    // dismissing, unlike the delay and Hitchcock modes.
                    getMMKV().encode("mmkv_camera_video_mode_selected", Constants.CAMERA_NORMAL_VIDEO)
                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_NORMAL_VIDEO))
                } else if (item.cell!!.title == context.getString(R.string.tv_slow_motion)) {
                    getMMKV().encode("mmkv_camera_video_mode_selected", Constants.CAMERA_SLOW_MOTION)
                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_SLOW_MOTION))
                } else if (item.cell!!.title == context.getString(R.string.tv_light_rail_video_mode)) {
                    Logger.e("48451554155454", " ******   光轨录像     = " + holders[position].ivRecyclerItem.isSelected + " ")
                    getMMKV().encode("mmkv_camera_video_mode_selected", Constants.CAMERA_LIGHT_RAIL_VIDEO)
                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_LIGHT_RAIL_VIDEO))
                } else if (item.cell!!.title == context.getString(R.string.tv_hitchcock)) {
                    // Hitchcock needs no BLE flag but closes the dialog like the delay modes.
                    dismiss()
                    getMMKV().encode("mmkv_camera_video_mode_selected", Constants.CAMERA_HITCHCOCK)
                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_HITCHCOCK))
                } else if (item.cell!!.title == context.getString(R.string.tv_kuaishou_live)) {

                    Logger.e("48451554155454", " 开始   快手直播     = " + holders[position].ivRecyclerItem.isSelected + " ")
                    // The live cell is an on/off toggle: its image's selected state is flipped
                    // here directly, since the gate above kept handleChecked from touching it.
                    holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                    Logger.e("48451554155454", " ******   快手直播     = " + holders[position].ivRecyclerItem.isSelected + " ")

                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.kuaishou_live_streaming_notify", holders[position].ivRecyclerItem.isSelected))

                    // 如果点击无法跳出快手就设置为不被选中
                    if (!SystemUtils.isAppInstalled(context, "com.smile.gifmaker")) {
                        Logger.e("48451554155454", " ******   快手没有安装   ")
                        // With the target app not installed the flip is undone and the restored
                        // state is stored; the event posted just above has already carried the
                        // flipped value.
                        holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                        getMMKV().encode("mmkv_camera_camera_live_streaming", holders[position].ivRecyclerItem.isSelected)
                    } else {
                        // Installed: the flipped state is persisted, so updataView shows it again
                        // on the next open.
                        getMMKV().encode("mmkv_camera_camera_live_streaming", holders[position].ivRecyclerItem.isSelected)
                    }
                    // The dialog closes in both cases.
                    dismiss()
                    // Story模式
                } else if (item.cell!!.title == "Story模式") {
                    Logger.e("48451554155454", " 开始   Go Play模式     = " + holders[position].ivRecyclerItem.isSelected + " ")
                    // Story mode is a second toggle with a literal title: flip, persist, post the
                    // new state, then dismiss. Its cell id 11 keeps handleChecked from clearing it
                    // when other modes are tapped.
                    holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                    Logger.e("48451554155454", " ******   Go Play模式     = " + holders[position].ivRecyclerItem.isSelected + " ")
                    getMMKV().encode("mmkv_camera_start_story_mode", holders[position].ivRecyclerItem.isSelected)
                    // 更新主界面的内容
                    EventBus.getDefault().post(EventData("com.feiyu.camera.story_mode_status_notify", holders[position].ivRecyclerItem.isSelected))
                    dismiss()
                } else if (item.cell!!.title == context.getString(R.string.tv_super_panorama_mode)) {

                    Logger.e("48451554155454", " ******   *   进来了 " + context.getString(R.string.tv_super_panorama_mode) + " ")
                    // Super panorama uses the same BLE guard and writes the phone-mode key like
                    // the other photo modes.
                    if (getMMKV().decodeBool("mmkv_camera_ble_connection_success", false)) {
                        getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_SUPER_PANORAMA)
                        // 更新主界面的内容
                        EventBus.getDefault().post(EventData("com.feiyu.camera.mode_notify", Constants.CAMERA_SUPER_PANORAMA))
                    } else {
                        FileUtils.showToast(context, context.getString(R.string.tv_ble_not_connected))
                    }
                }
            }
        }
    }

    /**
     * Lists exactly the seven titles whose branches above check the BLE flag, so the click gate
     * can skip the highlight for them while disconnected. A mode added to a BLE-guarded branch
     * needs adding here too, or its highlight will move even when the mode is refused.
     */
    private fun needsGimbal(title: String?): Boolean {
        return title == context.getString(R.string.tv_ultra_wide_angle) ||
                title == context.getString(R.string.tv_180_panorama) ||
                title == context.getString(R.string.tv_360_panorama) ||
                title == context.getString(R.string.tv_quick_panorama) ||
                title == context.getString(R.string.tv_motion_delay) ||
                title == context.getString(R.string.tv_track_delay) ||
                title == context.getString(R.string.tv_super_panorama_mode)
    }

    /**
     * Walks every SparseArray entry by index and compares its key with the tapped position: that
     * holder becomes selected and the rest are cleared. With holders keyed 0 to 5 and position 2,
     * key 2 turns on and keys 0, 1, 3, 4 and 5 turn off, except any whose cell id is 10 or 11.
     */
    private fun handleChecked(position: Int, holders: SparseArray<MenuRecyclerAdapter<MenuRecyclerAdapter.Item>.CellViewHolder>) {
        for (i in 0 until holders.size()) {
            if (holders.keyAt(i) == position) {
                holders.valueAt(i).ivRecyclerItem.isSelected = true
            } else if (holders.valueAt(i).getCellId() != 10 && holders.valueAt(i).getCellId() != 11) {
                holders.valueAt(i).ivRecyclerItem.isSelected = false
            }
        }
    }

    /**
     * Looks only at direct children: the ImageView child whose id equals iv's id becomes selected
     * and every other ImageView child is deselected; nested groups are not searched, and a
     * non-ViewGroup root does nothing.
     */
    private fun checkImageView(root: View, iv: ImageView) {
        if (root is ViewGroup) {
            val group = root
            var i = 0
            val childCount = group.childCount
            while (i < childCount) {
                val child = group.getChildAt(i)
                if (child is ImageView) {
                    child.isSelected = iv.id == child.id
                }
                i++
            }
        }
    }

    /**
     * Unlike checkImageView, recurses into nested ViewGroups, so every TextView in the tree turns
     * white if its id matches tv's id and gray otherwise. A non-ViewGroup root does nothing.
     */
    private fun checkTextView(root: View, tv: TextView) {
        if (root is ViewGroup) {
            val group = root
            var i = 0
            val childCount = group.childCount
            while (i < childCount) {
                val child = group.getChildAt(i)
                if (child is TextView) {
                    if (tv.id == child.id) {
                        child.setTextColor(ContextCompat.getColor(context, R.color.white))
                    } else {
                        child.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray))
                    }
                } else if (child is ViewGroup) {
                    checkTextView(child, tv)
                }
                i++
            }
        }
    }

    override fun onShow() {
        // Only the first show builds the listener; its callback reacts only when the reported
        // orientation differs from currentRotation.
        if (orientationListener == null) {
            orientationListener = object : OrientationListener(activity) {
                override fun onOrientationChanged(orientation: Int) {
                    if (orientation != currentRotation) {
                        currentRotation = orientation
                        var rotate = 0f
                        // At 0° and 180° the whole grid is rotated and rotate stays 0, which
                        // resets the item views. At 90° and 270° the grid is set back to 0° and
                        // each item is turned instead. Any other value returns early, but
                        // currentRotation has already been updated.
                        when (currentRotation) {
                            0 -> {
                                // Gravity is BOTTOM for 0 and 270 and TOP for 90 and 180, so the
                                // panel moves to the other edge of the window as the device turns.
                                setGravity(Gravity.BOTTOM)
                                recyclerViewCameraMode.rotation = currentRotation.toFloat()
                            }
                            90 -> {
                                setGravity(Gravity.TOP)
                                recyclerViewCameraMode.rotation = 0f
                                rotate = 90f
                            }
                            180 -> {
                                setGravity(Gravity.TOP)
                                recyclerViewCameraMode.rotation = currentRotation.toFloat()
                            }
                            270 -> {
                                setGravity(Gravity.BOTTOM)
                                recyclerViewCameraMode.rotation = 0f
                                rotate = 270f
                            }
                            else -> return
                        }
                        // Applies the same rotate to every holder currently in adapter.holders; at
                        // 0 and 180 this writes 0 and undoes a turn left over from 90 or 270.
                        // Going from 90 to 180, for example, sets the grid to 180 and each item
                        // back to 0.
                        for (i in 0 until adapter.holders.size()) {
                            val holder = adapter.holders.valueAt(i)
                            holder.itemView.rotation = rotate
                        }
                    }
                }
            }
        }
        // start runs on every show because onDismiss stops the listener. currentRotation is then
        // seeded from the listener, so a first callback reporting that same value is ignored by
        // the comparison above.
        orientationListener!!.start()
        currentRotation = orientationListener!!.currentOrientation

        // Sizes the item images and restores highlights from MMKV before the base class shows the
        // dialog.
        updataView()
        super.onShow()
    }

    /**
     * The cell ids set here must match the cases in updataView: 1, 2, 3, 7, 4, 5, 6 and 10 for video,
     * and 20–28 for photo. A type 1 item with no cell draws the divider. Each cell calls build()
     * on the shared builder: gray normally, white when selected, 12 dp corners.
     */
    private fun getAdapterData(): MutableList<MenuRecyclerAdapter.Item> {
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(ContextCompat.getColor(context, R.color.bg_color_gray))
        builder.setSelectedColor(ContextCompat.getColor(context, R.color.white))
        builder.round(UiUtils.dp2pxF(12f))
        val list = mutableListOf<MenuRecyclerAdapter.Item>()
        // true为录像  false为拍照
        val decodeBoolean = getMMKV().decodeBool("mmkv_camera_video_or_photo", false)
        // 类型 2 为模式格子，1 为分隔线
        if (decodeBoolean) {
            // Flag true gives the video list. With no optional cell removed the order is static
            // delay 0, motion delay 1, track delay 2, Hitchcock 3, divider 4, normal video 5, slow
            // motion 6, light-rail video 7, live 8 and Story 9; with "VB01" and no slow motion,
            // Story moves to 7.
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_static_delay_selector,
                                    context.getString(R.string.tv_static_delay),
                                    1, builder.build()
                            )
                    )
            )
            // 运动延时
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_static_delay_selector,
                                    context.getString(R.string.tv_motion_delay),
                                    2, builder.build()
                            )
                    )
            )
            // 轨迹延时
            if ("VB01" != getMMKV().decodeString("mmkv_CAMERA_gimbal_Model")) {
                // Track delay is dropped only when the stored gimbal model string equals "VB01";
                // any other stored value keeps the cell.
                list.add(
                        MenuRecyclerAdapter.Item(
                                MenuRecyclerAdapter.TYPE_CELL, null,
                                MenuRecyclerAdapter.Cell(
                                        R.drawable.camera_track_delay_selector,
                                        context.getString(R.string.tv_track_delay),
                                        3, builder.build()
                                )
                        )
                )
            }
            // 希区柯克
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_hitchcock_selector,
                                    context.getString(R.string.tv_hitchcock),
                                    7, builder.build()
                            )
                    )
            )
            // 直线
            list.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_DIVIDER, null, null))
            // 普通录像
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_normal_video_selector,
                                    context.getString(R.string.tv_normal_video),
                                    4, builder.build()
                            )
                    )
            )
            // 慢动作
            if (cameraController != null) {
                // Slow motion appears only when the controller, its cameraFeature and
                // isSupportHighSpeedVideo all allow it; otherwise normal video is followed
                // directly by light-rail video.
                if (cameraController!!.cameraFeature != null && cameraController!!.cameraFeature.isSupportHighSpeedVideo) {
                    list.add(
                            MenuRecyclerAdapter.Item(
                                    MenuRecyclerAdapter.TYPE_CELL, null,
                                    MenuRecyclerAdapter.Cell(
                                            R.drawable.camera_slow_motion_selector,
                                            context.getString(R.string.tv_slow_motion),
                                            5, builder.build()
                                    )
                            )
                    )
                }
            }
            // 光轨录像
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_light_rail_mode_selector,
                                    context.getString(R.string.tv_light_rail_video_mode),
                                    6, builder.build()
                            )
                    )
            )
            // 快手直播
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_kuaishou_live_selector,
                                    context.getString(R.string.tv_kuaishou_live),
                                    10, builder.build()
                            )
                    )
            )
            // Story模式
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_normal_video_selector,
                                    "Story模式",
                                    11, builder.build()
                            )
                    )
            )


        } else {
            // 自由全景
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_free_panorama_selector,
                                    context.getString(R.string.tv_free_panorama),
                                    20, builder.build()
                            )
                    )
            )
            // The same model check drops ultra-wide, 180° and 360°, so with "VB01" free panorama
            // sits alone on the first row, right before the divider.
            if ("VB01" != getMMKV().decodeString("mmkv_CAMERA_gimbal_Model")) {
                // 超广角
                list.add(
                        MenuRecyclerAdapter.Item(
                                MenuRecyclerAdapter.TYPE_CELL, null,
                                MenuRecyclerAdapter.Cell(
                                        R.drawable.camera_ultra_wide_angle_selector,
                                        context.getString(R.string.tv_ultra_wide_angle),
                                        21, builder.build()
                                )
                        )
                )
                // 180全景
                list.add(
                        MenuRecyclerAdapter.Item(
                                MenuRecyclerAdapter.TYPE_CELL, null,
                                MenuRecyclerAdapter.Cell(
                                        R.drawable.camera_180_panorama_selector,
                                        context.getString(R.string.tv_180_panorama),
                                        22, builder.build()
                                )
                        )
                )
                // 360全景
                list.add(
                        MenuRecyclerAdapter.Item(
                                MenuRecyclerAdapter.TYPE_CELL, null,
                                MenuRecyclerAdapter.Cell(
                                        R.drawable.camera_360_panorama_selector,
                                        context.getString(R.string.tv_360_panorama),
                                        23, builder.build()
                                )
                        )
                )
            }

            // The divider spans all four columns, so the cells after it start a new row.
            list.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_DIVIDER, null, null))
            // 普通拍照
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_normal_photo_selector,
                                    context.getString(R.string.tv_normal_photo),
                                    24, builder.build()
                            )
                    )
            )
            // 重叠成像
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_overlapping_image_selector,
                                    context.getString(R.string.tv_overlapping_image),
                                    25, builder.build()
                            )
                    )
            )
            // 光轨模式
            list.add(
                    MenuRecyclerAdapter.Item(
                            MenuRecyclerAdapter.TYPE_CELL, null,
                            MenuRecyclerAdapter.Cell(
                                    R.drawable.camera_light_rail_mode_selector,
                                    context.getString(R.string.tv_light_rail_mode),
                                    26, builder.build()
                            )
                    )
            )
            // 闪电全景
            if ("VB01" != getMMKV().decodeString("mmkv_CAMERA_gimbal_Model")) {
                // Quick panorama is dropped for "VB01" as well; with that model, and super
                // panorama also dropped below, the photo list holds four cells, free panorama
                // above the divider and three below it.
                list.add(
                        MenuRecyclerAdapter.Item(
                                MenuRecyclerAdapter.TYPE_CELL, null,
                                MenuRecyclerAdapter.Cell(
                                        R.drawable.camera_quick_panorama_selector,
                                        context.getString(R.string.tv_quick_panorama),
                                        27, builder.build()
                                )
                        )
                )
            }

            // 超级全景
            if ("VB01" != getMMKV().decodeString("mmkv_CAMERA_gimbal_Model")) {
                // Super panorama reuses the 180° icon with its own title and id 28.
                list.add(
                        MenuRecyclerAdapter.Item(
                                MenuRecyclerAdapter.TYPE_CELL, null,
                                MenuRecyclerAdapter.Cell(
                                        R.drawable.camera_180_panorama_selector,
                                        context.getString(R.string.tv_super_panorama_mode),
                                        28, builder.build()
                                )
                        )
                )
            }
        }
        return list
    }


    /**
     * Stops callbacks while the dialog is hidden; the listener object is kept for the next onShow
     * to restart.
     */
    override fun onDismiss() {
        if (orientationListener != null) {
            orientationListener!!.stop()
        }
        super.onDismiss()
    }

    /**
     * Runs over the holders the adapter has already created, gives each image a fixed size and
     * turns on the cell matching the stored mode for the current video-or-photo flag. For mode
     * cells it only ever sets isSelected to true and leaves the others as they are; the live and
     * Story cells are set from their stored booleans either way.
     */
    private fun updataView() {
        for (i in 0 until adapter.holders.size()) {
            var holder = adapter.holders.valueAt(i)
            var layoutParams = holder.ivRecyclerItem.layoutParams
            // A fixed 60 × 50 dp image size is reapplied on every show; assigning layoutParams
            // back makes the view take the change.
            layoutParams.width = UiUtils.dp2px(60f)
            layoutParams.height = UiUtils.dp2px(50f)
            holder.ivRecyclerItem.layoutParams = layoutParams
            // true为录像  false为拍照
            val decodeBoolean = getMMKV().decodeBool("mmkv_camera_video_or_photo", false)
            // int类型 当前手机拍照模式     1是自由全景  2超广角  3 180全景  4 360全景   5普通拍照  6 重叠成像   7 光轨模式   15闪电全景   17超级全景
            var photo_mode = getMMKV().decodeInt("mmkv_camera_phone_mode_selected")
            // int类型 当前手机录像模式
            // 8 静延   9  运动延时   10   轨道延时   11  普通录像   12 慢动作录像   13光轨录像   14，希区柯克
            var video_mode = getMMKV().decodeInt("mmkv_camera_video_mode_selected")
            // 未设置时默认为普通拍照和普通录像
            if (photo_mode == 0) {
                // A stored 0 counts as unset: normal photo and normal video are written back and
                // used, so the normal cells light up on a first open.
                getMMKV().encode("mmkv_camera_phone_mode_selected", Constants.CAMERA_NORMAL_PHOTO)
                photo_mode = Constants.CAMERA_NORMAL_PHOTO
            }
            if (video_mode == 0) {
                getMMKV().encode("mmkv_camera_video_mode_selected", Constants.CAMERA_NORMAL_VIDEO)
                video_mode = Constants.CAMERA_NORMAL_VIDEO
            }
            Logger.e("48451554155454", " holder.getCellId() = " + holder.getCellId() + " ")
            // The flag is read on each show, while the item list was built once in init; this
            // branch picks which set of cell ids is matched against the holders.
            if (decodeBoolean) {
                when (holder.getCellId()) {
                    1 -> {
                        if (video_mode == Constants.CAMERA_STATIC_DELAY) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    2 -> {
                        if (video_mode == Constants.CAMERA_MOTION_DELAY) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    3 -> {
                        if (video_mode == Constants.CAMERA_TRACK_DELAY) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    4 -> {
                        if (video_mode == Constants.CAMERA_NORMAL_VIDEO) {
                            // 普通录像
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    5 -> {
                        if (video_mode == Constants.CAMERA_SLOW_MOTION) {
                            // 慢动作录像
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    6 -> {
                        if (video_mode == Constants.CAMERA_LIGHT_RAIL_VIDEO) {
                            // 光轨录像
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    7 -> {
                        // 希区柯克
                        if (video_mode == Constants.CAMERA_HITCHCOCK) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    // Toggle cells copy their stored boolean, so unlike the mode cells they can
                    // also be switched off here.
                    10 -> {
                        Logger.e("48451554155454", " 快手直播开启状态   =  " + getMMKV().decodeBool("mmkv_camera_camera_live_streaming", false) + " ")
                        holder.ivRecyclerItem.isSelected = getMMKV().decodeBool("mmkv_camera_camera_live_streaming", false)
                    }
                    11 -> {
                        Logger.e("48451554155454", " story模式   =  " + getMMKV().decodeBool("mmkv_camera_start_story_mode", false) + " ")
                        holder.ivRecyclerItem.isSelected = getMMKV().decodeBool("mmkv_camera_start_story_mode", false)
                    }
                }
            } else {
                when (holder.getCellId()) {
                    // Each photo id has one case that compares its mode with photo_mode; a holder
                    // whose id has no case is left unchanged.
                    20 -> {
                        // 自由全景
                        if (photo_mode == Constants.CAMERA_FREE_PANORAMA) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    21 -> {
                        // 超广角
                        if (photo_mode == Constants.CAMERA_ULTRA_WIDE_ANGLE) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    22 -> {
                        // 180全景
                        if (photo_mode == Constants.CAMERA_180_PANORAMA) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    23 -> {
                        // 360全景
                        if (photo_mode == Constants.CAMERA_360_PANORAMA) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    24 -> {
                        // 普通拍照
                        if (photo_mode == Constants.CAMERA_NORMAL_PHOTO) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    25 -> {
                        // 重叠成像
                        if (photo_mode == Constants.CAMERA_OVERLAPPING_IMAGE) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    26 -> {
                        // 光轨模式
                        if (photo_mode == Constants.CAMERA_LIGHT_RAIL_MODE) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    27 -> {
                        // 闪电全景
                        if (photo_mode == Constants.CAMERA_QUICK_PANORAMA) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                    28 -> {
                        // 超级全景
                        if (photo_mode == Constants.CAMERA_SUPER_PANORAMA) {
                            holder.ivRecyclerItem.isSelected = true
                        }
                    }
                }


            }
        }
    }
}
