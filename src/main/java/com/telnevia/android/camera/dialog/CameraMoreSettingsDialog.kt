/*
 * Shows a square settings panel near the bottom of the camera screen as a four-column grid of
 * cells, and turns each tap into a stored MMKV value plus an EventBus event for the camera screen
 * to act on. getAdapterData builds the item list once, at construction, and that one list feeds
 * both the adapter and the span lookup, so their positions match. onShow copies the stored values
 * onto the cell views that are already bound and starts an orientation listener that rotates the
 * grid and moves the panel. onDismiss stops that listener. Some cells open another activity or
 * close the panel instead of toggling.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.android.camera.CameraAdvancedSettingsActivity
import com.telnevia.android.camera.R
import com.telnevia.android.camera.RearCameraSettingsActivity
import com.telnevia.android.camera.adapter.MenuRecyclerAdapter
import com.telnevia.android.camera.camera.CameraFeature
import com.telnevia.android.camera.entity.EventData
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.basic.util.getMMKV
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

/**
 * Takes the activity used to start other screens and a CameraFeature. Its HDR support decides
 * whether the HDR cell exists, and its size lists go to the advanced settings screen.
 */
class CameraMoreSettingsDialog(activity: Activity, private val cameraFeature:CameraFeature) : MyBaseDialog<CameraMoreSettingsDialog>(activity,R.layout.dialog_camera_more_settings) {
    /**
     * Given a black background with 5dp rounded corners in init.
     */
    private val rootMoreSettings = view.findViewById<View>(R.id.rootMoreSettings)

    /**
     * Last orientation in degrees that the listener applied. Each callback is compared against it,
     * so gravity and rotation are set again only when the orientation really changes.
     */
    private var currentRotation = 0
    /**
     * The grid line step that the grid cell stores, which stays within -1..2. It holds -1 until
     * onShow loads the stored value. A stored -1 is drawn as image level 3.
     */
    private var gridLineCount = -1

    /**
     * The grid of cells that the orientation listener rotates as a whole.
     */
    private val recyclerViewCameraMode:RecyclerView = view.findViewById(R.id.recyclerCameraMoreSettings)
    /**
     * Built while the fields initialise, before adapter, because the adapter and the span lookup
     * both index into this list. cameraFeature and stored flags decide which cells it contains, so
     * positions can shift from one construction to the next.
     */
    private val items: List<MenuRecyclerAdapter.Item> = getAdapterData()
    private val adapter: MenuRecyclerAdapter<MenuRecyclerAdapter.Item> = MenuRecyclerAdapter(items)
    /**
     * Created on the first onShow and then reused on every later show of the same dialog.
     */
    private var orientationListener: OrientationListener? = null
    /**
     * After init it holds only two entries, 0 to 0 and 1 to 90, because each repeated put on the
     * same key replaces the earlier value.
     */
    val DISPLAY_ORIENTATIONS = SparseIntArray()

    init {
        // Anchored to the bottom and lifted 100dp off the edge. Both width and height equal the
        // screen width, so the panel is square.
        setGravity(Gravity.BOTTOM)
        setOffset(0, UiUtils.dp2px(100f))
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenWidth())
        setAnimation(R.style.DialogAnimFromBottom)

        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.BLACK)
        builder.round(UiUtils.dp2pxF(5f))
        rootMoreSettings.background = builder.build()

        // Four columns. Title and divider items span the full row, and each cell takes one column,
        // so a row holds up to four cells.
        val manager = GridLayoutManager(context, 4)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                return when (items[position].type) {
                    MenuRecyclerAdapter.TYPE_TITLE -> {
                        4
                    }
                    MenuRecyclerAdapter.TYPE_DIVIDER -> {
                        4
                    }
                    else -> {
                        1
                    }
                }
            }
        }
        recyclerViewCameraMode.layoutManager = manager
        recyclerViewCameraMode.adapter = adapter
        // Gets the clicked adapter position and the adapter's holder map. Only TYPE_CELL items
        // react. The holder is looked up using that same position as its key.
        adapter.onCellClickListener = { position, holders ->
            val item = items[position]
            if (item.type == MenuRecyclerAdapter.TYPE_CELL) {
                // The four timer cells act as one radio group. handleChecked selects the tapped
                // cell and clears the other three among the holders the adapter currently has.
                if (item.cell!!.id in 1..4) {
                    handleChecked(
                        item.cell.id,
                        holders,
                        1,
                        2,
                        3,
                        4
                    )
                }
                // Stores seconds of delay, not the cell id: id 1 stores 0, 2 stores 2, 3 stores 5,
                // and 4 stores 10. onShow maps these seconds back to the same ids when it selects
                // a cell.
                when (item.cell.id) {
                    1 -> {
                        getMMKV().encode("mmkv_camera_photo_timer_selected", 0)
                    }
                    2 -> {
                        getMMKV().encode("mmkv_camera_photo_timer_selected", 2)
                    }
                    3 -> {
                        getMMKV().encode("mmkv_camera_photo_timer_selected", 5)
                    }
                    4 -> {
                        getMMKV().encode("mmkv_camera_photo_timer_selected", 10)
                    }
                }
                // Every other cell is matched by its title. The titles come from the same string
                // resources that getAdapterData used, so both sides change together when a
                // resource changes.
                when (item.cell.title) {
                    context.getString(R.string.tv_beauty) -> {

                        // Beauty cannot be toggled while the picture resolution is 4K or 8K (3840x2160,
                        // 7680x4320) or the
                        // video resolution is "4K 30FPS". In that case only a toast is shown and
                        // the stored value stays as it was.
                        if (getMMKV().decodeString("mmkv_picture_resolution","") == "3840x2160"
                            || getMMKV().decodeString("mmkv_picture_resolution","")=="7680x4320"
                            || getMMKV().decodeString("mmkv_video_resolution","") == "4K 30FPS"
                            ){
                            ToastUtils.showShort(context.getString(R.string.tv_not_support_beauty))
                        }else{
                            // The new state is read from the view's selection flag after flipping
                            // it. The stored value and the posted event therefore always equal
                            // what the cell now shows.
                            holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                            getMMKV().encode("mmkv_camera_beauty",holders[position].ivRecyclerItem.isSelected)
                            Logger.e("手势识别","   CAMERA_BEAUTY ***************     "+holders[position].ivRecyclerItem.isSelected+"  ")
                            EventBus.getDefault().post(EventData("com.feiyu.camera.beauty",holders[position].ivRecyclerItem.isSelected))
                        }
                    }
                    context.getString(R.string.tv_flash) -> {
                        // Flash has no precondition. It flips, stores the new flag and posts it on
                        // every tap.
                        holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                        getMMKV().encode("mmkv_camera_flash_mode",holders[position].ivRecyclerItem.isSelected)
                        EventBus.getDefault().post(EventData("com.feiyu.camera.flash_mode_notify",holders[position].ivRecyclerItem.isSelected))
                    }
                    // Each tap shows the next image level, then wraps at 3. Starting from a stored
                    // 0, taps show levels 1, 2 and 3 and store 1, 2 and -1. The next tap goes from
                    // -1, shows level 0 and stores 0.
                    context.getString(R.string.tv_grid_lines) -> {
                        Logger.e("GridLines", "   02222 gridLineCount  = $gridLineCount ")
                        holders[position].ivRecyclerItem.setImageLevel(++gridLineCount)
                        if (gridLineCount == 3){
                            gridLineCount = -1
                        }
                        Logger.e("GridLines", "   03333 gridLineCount  = $gridLineCount ")
                        getMMKV().encode("mmkv_camera_grid_line_selected", gridLineCount)
                        // The event carries no value, so receivers have to read the grid line key
                        // that was just stored.
                        EventBus.getDefault().post(EventData("com.feiyu.camera.girdline_notify"))
                    }
                    "HDR" -> {
                        // The toggle is ignored when the feature reports no HDR support.
                        // getAdapterData also leaves the HDR cell out in that case.
                        if (cameraFeature.supportedHDR){
                            holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                            getMMKV().encode("mmkv_camera_hdr_enabled",holders[position].ivRecyclerItem.isSelected)
                            EventBus.getDefault().post(EventData("com.feiyu.camera.hdr_change",holders[position].ivRecyclerItem.isSelected))
                        }
                    }
                    context.getString(R.string.tv_filter) -> {
                        // Filter cannot open while beauty or HDR is stored as on; a toast is shown
                        // instead. Otherwise the panel closes first and then the event is posted.
                        if (getMMKV().decodeBool("mmkv_camera_beauty",false) || getMMKV().decodeBool("mmkv_camera_hdr_enabled",false)){
                            ToastUtils.showShort(context.getString(R.string.tv_filter_open_failed))
                        }else{
                            dismiss()
                            EventBus.getDefault().post(EventData("com.feiyu.camera.filter_notify", 111))
                        }
                    }
                    context.getString(R.string.tv_gesture_distinguish) -> {
                        // Stored under a key with different casing from the others. onShow reads
                        // the same key back for cell 9.
                        holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                        getMMKV().encode("mmkv_CAMERA_GESTURE_DISTINGUISH",holders[position].ivRecyclerItem.isSelected)

                        Logger.e("手势识别","    ***************     " + holders[position].ivRecyclerItem.isSelected+"  ")
                        Logger.e("手势识别"," CAMERA_GESTURE_RECOGNITION_ROTATION_ANGLE   "+getMMKV().decodeInt("mmkv_camera_gesture_recognition_rotation_angle",0)+"  ")

                        EventBus.getDefault().post(EventData("com.feiyu.camera.gesture_distinguish_notify",holders[position].ivRecyclerItem.isSelected))
                    }
                    "AI" -> {
                        // Unlike most toggles, this one also closes the panel after storing the
                        // flag and posting the event.
                        holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                        getMMKV().encode("mmkv_camera_real_time_ai",holders[position].ivRecyclerItem.isSelected)

                        Logger.e("实时AI","    ***************     " + holders[position].ivRecyclerItem.isSelected+"  ")
                        Logger.e("实时AI"," CAMERA_REAL_TIME_AI  "+getMMKV().decodeInt("mmkv_camera_real_time_ai_rotation_angle",0)+"  ")

                        EventBus.getDefault().post(EventData("com.feiyu.camera.real_time_ai_notify",holders[position].ivRecyclerItem.isSelected))
                        dismiss()
                    }
                    context.getString(R.string.tv_more_settings) -> {
                        // Opens the advanced settings screen and passes the camera's size lists to
                        // it.
                        val intent = Intent()
                        intent.setClass(context, CameraAdvancedSettingsActivity::class.java)
                        // Picture and video size lists are attached only when present, so for a
                        // null list the receiving screen gets no extra at all.
                        if (cameraFeature.showPictureSizes!=null) {
                            intent.putExtra("picture_sizes", cameraFeature.showPictureSizes as Serializable)
                        }
                        if (cameraFeature.showVideoSizes!=null) {
                            intent.putExtra("video_sizes", cameraFeature.showVideoSizes as Serializable)
                        }
                        // Null without high-speed video: then the screen has no slow-motion row.
                        intent.putExtra("slow_sizes", cameraFeature.showHighSpeedSize as Serializable?)
                        // The panel closes right after the new screen is started.
                        activity.startActivity(intent)
                        dismiss()
                    }
                    context.getString(R.string.tv_peak_assist) -> {
                        holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                        getMMKV().encode("mmkv_peak_assist",holders[position].ivRecyclerItem.isSelected)
                        EventBus.getDefault().post(EventData("com.feiyu.camera.peak_assist_notify",holders[position].ivRecyclerItem.isSelected))
                    }
                    context.getString(R.string.tv_overexposure_tips) -> {
                        holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                        getMMKV().encode("mmkv_overexposure_tips",holders[position].ivRecyclerItem.isSelected)
                        EventBus.getDefault().post(EventData("com.feiyu.camera.overexposure_tips_notify",holders[position].ivRecyclerItem.isSelected))
                    }
                    context.getString(R.string.tv_rear_shot_switch) -> {
                        // Opens the rear camera settings screen without extras and closes the
                        // panel.
                        val intent = Intent()
                        intent.setClass(context, RearCameraSettingsActivity::class.java)
                        activity.startActivity(intent)
                        dismiss()
                    }
                    context.getString(R.string.tv_ai_module_power) -> {
                        // Toggles the stored AI module power flag and posts it. This cell exists
                        // only when getAdapterData's connection and model check passed.
                        holders[position].ivRecyclerItem.isSelected = !holders[position].ivRecyclerItem.isSelected
                        getMMKV().encode("mmkv_fy_camera_ai_power_switch_setting",holders[position].ivRecyclerItem.isSelected)

                        Logger.e("手势识别","   CAMERA_BEAUTY ***************     " + holders[position].ivRecyclerItem.isSelected+"  ")
                        EventBus.getDefault().post(EventData("com.feiyu.camera.ai_power_setting_notify",holders[position].ivRecyclerItem.isSelected))
                    }
                }
            }
        }
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
        DISPLAY_ORIENTATIONS.put(0, 0)
        DISPLAY_ORIENTATIONS.put(1, 90)
    }

    /**
     * Builds the grid in order: a title row, four timer cells, and then groups of cells separated
     * by dividers. One drawable builder, gray when normal and white when selected with 25dp
     * corners, provides each cell's background through its own build call. onShow and
     * handleChecked switch on the cell ids.
     */
    private fun getAdapterData():List<MenuRecyclerAdapter.Item>{
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(ContextCompat.getColor(context,R.color.bg_color_gray))
        builder.setSelectedColor(ContextCompat.getColor(context,R.color.white))
        builder.round(UiUtils.dp2pxF(25f))
        val data = ArrayList<MenuRecyclerAdapter.Item>()

        // Only the first section has a title row. Later sections are separated by dividers alone.
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_TITLE, context.getString(R.string.photo_timer_settings), null))
        // The timer cells carry ids 1 to 4, which the click handler treats as the radio group.
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_photo_timer_selector, "", 1, builder.build())))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_photo_timer_2s_selector, "", 2, builder.build())))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_photo_timer_5s_selector, "", 3, builder.build())))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_photo_timer_10s_selector, "", 4, builder.build())))

        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_DIVIDER, null, null))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_beauty_selector, context.getString(R.string.tv_beauty), 5, builder.build())))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_flash_selector, context.getString(R.string.tv_flash), 6, builder.build())))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_grid_line_level, context.getString(R.string.tv_grid_lines), 7, builder.build())))
        // Added only when HDR is supported. Every later position shifts by one, which is harmless
        // because the adapter and the span lookup read this same list.
        if (cameraFeature.supportedHDR){
            data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_hdr_selector, "HDR", 8, builder.build())))
        }
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_DIVIDER, null, null))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_peak_assist_selector, context.getString(R.string.tv_peak_assist), 11, builder.build())))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_overexposure_tips_selector, context.getString(R.string.tv_overexposure_tips), 12, builder.build())))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.fy_img_rear_camera, context.getString(R.string.tv_rear_shot_switch), 13, builder.build())))
        // The AI module power cell is added only when the stored BLE connection flag is true and
        // the stored gimbal model equals one of the four listed names. The check runs once, when
        // the dialog is constructed.
        if (getMMKV().decodeBool("mmkv_camera_ble_connection_success",false)&&("SCORP_Mini2" == getMMKV().decodeString("mmkv_CAMERA_gimbal_Model")||"SCORP_M2P" == getMMKV().decodeString("mmkv_CAMERA_gimbal_Model")||"SCORP_M3P" == getMMKV().decodeString("mmkv_CAMERA_gimbal_Model")||"SCORP_Mini3" == getMMKV().decodeString("mmkv_CAMERA_gimbal_Model"))){
            data.add(
                MenuRecyclerAdapter.Item(
                    MenuRecyclerAdapter.TYPE_CELL,
                    null,
                    MenuRecyclerAdapter.Cell(
                        R.drawable.camera_ai_module_power_selector,
                        context.getString(R.string.tv_ai_module_power),
                        14,
                        builder.build()
                    )
                )
            )
        }

        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_DIVIDER, null, null))
        // The filter and more-settings cells are built without an explicit id, so their click
        // handling matches on title only.
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_filter_selector, context.getString(R.string.tv_filter), builder.build())))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_ai_selector, "AI", 10, builder.build())))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_gesture_selector, context.getString(R.string.tv_gesture_distinguish), 9, builder.build())))
        data.add(MenuRecyclerAdapter.Item(MenuRecyclerAdapter.TYPE_CELL, null, MenuRecyclerAdapter.Cell(R.drawable.camera_more_settings_selector, context.getString(R.string.tv_more_settings), builder.build())))

        return data
    }

    /**
     * Walks every holder the adapter currently has. Among holders whose cell id is in ids, only
     * checkedId is marked selected with white text; the rest become unselected with light gray
     * text. Holders whose ids are not in ids are left unchanged.
     */
    private fun handleChecked(checkedId: Int, holders: SparseArray<MenuRecyclerAdapter<MenuRecyclerAdapter.Item>.CellViewHolder>, vararg ids: Int) {
        for (i in 0 until holders.size()) {
            val holder = holders.valueAt(i)
            if (holder.getCellId() in ids) {
                if (holder.getCellId() == checkedId) {
                    holder.ivRecyclerItem.isSelected = true
                    holder.tvRecyclerItem.setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    holder.ivRecyclerItem.isSelected = false
                    holder.tvRecyclerItem.setTextColor(ContextCompat.getColor(context, R.color.gray_light))
                }
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // Logs the stored camera rotation. Nothing in this dialog reads that value otherwise.
        Logger.e("手势识别", "    ///////////////     " + getMMKV().decodeInt("mmkv_camera_current_rotation",0)+"  ")
        if (orientationListener == null){
            // Requires the dialog to still have its activity. The listener is built once and kept
            // for later shows.
            orientationListener = object : OrientationListener(activity!!) {
                override fun onOrientationChanged(orientation: Int) {
                    Logger.e("手势识别", "999999999999999999999999999   " + orientation+"  ")
                    if (orientation != currentRotation){
                        currentRotation = orientation
                        // For 0 and any value not listed, the panel stays at the bottom; 90 and
                        // 180 move it to the top. The grid is rotated by the same number of
                        // degrees, so 90 gives the cells a quarter turn.
                        when(currentRotation){
                            0 -> {
                                setGravity(Gravity.BOTTOM)
                            }
                            90 -> {
                                setGravity(Gravity.TOP)
                            }
                            180 -> {
                                setGravity(Gravity.TOP)
                            }
                            else -> {
                                setGravity(Gravity.BOTTOM)
                            }
                        }
                        recyclerViewCameraMode.rotation = currentRotation.toFloat()
                    }
                }
            }
        }
        // Started on each show and stopped in onDismiss. The current orientation is copied in
        // afterwards, so a later callback acts only when it reports a different value.
        orientationListener!!.start()
        currentRotation = orientationListener!!.currentOrientation
        // Reloaded on each show, with 0 as the default when nothing has been stored yet. The grid
        // cell's next tap continues from this value.
        gridLineCount = getMMKV().decodeInt("mmkv_camera_grid_line_selected", 0)
        // Only holders that are already bound get updated. A timer cell is set selected only when
        // the stored seconds match its id's mapping, and no branch here clears a timer cell.
        for (i in 0 until  adapter.holders.size()) {
            val holder = adapter.holders.valueAt(i)
            when(holder.getCellId()){
                1 -> {
                    if (getMMKV().decodeInt("mmkv_camera_photo_timer_selected") == 0){
                        holder.ivRecyclerItem.isSelected = true
                    }
                }
                2 -> {
                    if (getMMKV().decodeInt("mmkv_camera_photo_timer_selected") == 2){
                        holder.ivRecyclerItem.isSelected = true
                    }
                }
                3 -> {
                    if (getMMKV().decodeInt("mmkv_camera_photo_timer_selected") == 5){
                        holder.ivRecyclerItem.isSelected = true
                    }
                }
                4 -> {
                    if (getMMKV().decodeInt("mmkv_camera_photo_timer_selected") == 10){
                        holder.ivRecyclerItem.isSelected = true
                    }
                }
                5 -> {
                    holder.ivRecyclerItem.isSelected = getMMKV().decodeBool("mmkv_camera_beauty")
                    Logger.e("手势识别","   CAMERA_BEAUTY ?????????????????     " + getMMKV().decodeBool("mmkv_camera_beauty")+"  ")

                }
                6 -> {
                    holder.ivRecyclerItem.isSelected = getMMKV().decodeBool("mmkv_camera_flash_mode")
                }
                7 -> {
                    // A stored -1 is drawn as level 3, the same level the click handler shows just
                    // before it wraps to -1.
                    if (gridLineCount < 0){
                        holder.ivRecyclerItem.setImageLevel(3)
                    }else{
                        holder.ivRecyclerItem.setImageLevel(gridLineCount)
                    }
                    Logger.e("GridLines", "   0111 gridLineCount  = $gridLineCount ")
                }
                8 -> {
                    // Applies to the HDR cell only when it was added, that is, when HDR is
                    // supported.
                    holder.ivRecyclerItem.isSelected = getMMKV().decodeBool("mmkv_camera_hdr_enabled")
                }
                9 -> {
                    Logger.e("手势识别"," ?????????????  " + getMMKV().decodeBool("mmkv_CAMERA_GESTURE_DISTINGUISH")+"  ")
                    holder.ivRecyclerItem.isSelected = getMMKV().decodeBool("mmkv_CAMERA_GESTURE_DISTINGUISH")
                }
                10 -> {
                    holder.ivRecyclerItem.isSelected = getMMKV().decodeBool("mmkv_camera_real_time_ai")
                }
                11 -> {
                    holder.ivRecyclerItem.isSelected = getMMKV().decodeBool("mmkv_peak_assist")
                }
                12 -> {
                    holder.ivRecyclerItem.isSelected = getMMKV().decodeBool("mmkv_overexposure_tips")
                }
                14 -> {
                    // Id 14 exists only when the AI module power cell was added at construction.
                    holder.ivRecyclerItem.isSelected = getMMKV().decodeBool("mmkv_fy_camera_ai_power_switch_setting")
                }
            }
        }
    }

    override fun onDismiss() {
        // The listener is stopped before the base dismissal runs, so orientation callbacks stop
        // rotating the grid once the panel is closing.
        orientationListener?.stop()
        super.onDismiss()
    }

    /**
     * Checks only the direct children of root. Every ImageView child is selected when its id
     * equals iv's id and deselected otherwise, so at most the matching ids stay selected.
     */
    private fun checkImageView(root: View, iv: ImageView) {
        if (root is ViewGroup) {
            for (j in 0 until root.childCount){
                val child = root.getChildAt(j)
                when (child) {
                    is ImageView -> {
                        child.isSelected = iv.id == child.id
                    }
                }
            }
        }
    }

    /**
     * Unlike checkImageView, this recurses into nested ViewGroups. Any TextView whose id equals
     * tv's id gets white text, and every other TextView at any depth turns gray.
     */
    private fun checkTextView(root: View, tv: TextView) {
        if (root is ViewGroup) {
            for (j in 0 until root.childCount) {
                val child = root.getChildAt(j)
                when (child) {
                    is TextView -> {
                        child.setTextColor(if (tv.id == child.id) {
                            ContextCompat.getColor(context, R.color.white)
                        } else {
                            ContextCompat.getColor(context, R.color.text_color_gray)
                        })
                    }
                    is ViewGroup -> {
                        checkTextView(child, tv)
                    }
                }
            }
        }
    }

}
