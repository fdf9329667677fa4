/*
 * Lists the rear cameras as selectable rows, built from a stored camera count, and marks the
 * choice saved earlier. Tapping a row saves the new choice in MMKV, raises a "camera id changed"
 * flag and posts an EventBus event so other screens can switch camera. onCreate sets the window
 * mode from the notch check, then calls assignViews before initData, because initData uses the
 * views with !!. Pressing back always returns RESULT_OK with an empty Intent.
 */
package com.telnevia.android.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import com.telnevia.android.camera.adapter.MoreSettingsAdapter
import com.telnevia.android.camera.entity.EventData
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.util.getMMKV
import com.telnevia.basic.util.hasNotch

import org.greenrobot.eventbus.EventBus

class RearCameraSettingsActivity : BaseActivity(), View.OnClickListener {

    private var ryMoreSettings: RecyclerView? = null
    var moreSettingsAdapter: MoreSettingsAdapter? = null
    var moreSettingsList: MutableList<String>? = null
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Filled once by initData: the default camera entry first, then numbered entries.
     */
    var mList = ArrayList<String>()
    var key: String = "";

    /**
     * 当前这个页面Adapter选中项的值
     */
    var moreSettingsSelectPos = -1
    private var tvMoreTitle: TextView? = null

    //返回按钮
    private var ivReturn: ImageView? = null

    private var disconnectedDialog: DefaultAlertDialog? = null

    private fun assignViews() {
        tvMoreTitle = findViewById<View>(R.id.tv_more_title) as TextView
        ivReturn = findViewById<View>(R.id.ivReturn) as ImageView
        ryMoreSettings = findViewById<View>(R.id.ry_more_settings) as RecyclerView
        ivReturn!!.setOnClickListener(this)
    }

    val TAG = "CameraMoreActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_camera_more_settings)
        Logger.d(TAG, "CameraMoreSettingsActivity")
        // With a notch the status bar stays visible and black; otherwise the window goes full
        // screen.
        if (this.hasNotch()) {
            setStatusBarVisible(true)
            setStatusBarColor(Color.BLACK)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        assignViews()
        initData()
    }

    private fun initData() {
        // The stored count decides how many rows are built below.
        val cameraSize = getMMKV().decodeInt("mmkv_fy_camera_id")

        Logger.e("41516416421545515", " cameraId = ${cameraSize}")
        mList.add(getString(R.string.tv_rear_camera) + getString(R.string.tv_camera_default))
        // Numbering starts at 2 and stops before cameraSize: with cameraSize 4 the rows are
        // default, 2 and 3. With cameraSize 2 or less the range is empty, so only the default row
        // appears.
        for (i in 2..cameraSize - 1){
            mList.add(getString(R.string.tv_rear_camera) + i)
        }

        // The list and title are only assigned when an Intent is present, and the adapter below is
        // only created when the list was assigned.
        if (intent != null) {
            moreSettingsList = mList
            val titleStr = getString(R.string.tv_camera_rear_camera_switch)
            tvMoreTitle!!.text = titleStr
        }
        moreSettingsList?.let {
            moreSettingsAdapter = MoreSettingsAdapter(it)
        }
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        ryMoreSettings!!.layoutManager = linearLayoutManager

        // The saved id skips 1: position 0 is stored as 0, any other position as position + 1
        if (getMMKV().decodeInt("mmkv_fy_camera_current_save_id",0) == 0){
            // A stored 0 maps to row 0, the default camera.
            moreSettingsAdapter!!.setmSelectPos(0)
        }else{
            // Reverses the +1 used on save: selecting row 2 stores 3, and 3 - 1 brings back row 2.
            moreSettingsAdapter!!.setmSelectPos(getMMKV().decodeInt("mmkv_fy_camera_current_save_id",0) -1)

        }
        ryMoreSettings!!.adapter = moreSettingsAdapter
        // Runs on every tap, including a tap on the row that is already selected.
        moreSettingsAdapter!!.setOnItemClickListener { _, _, position ->
            if (position == 0){
                getMMKV().encode("mmkv_fy_camera_current_save_id",position)
            }else{
                getMMKV().encode("mmkv_fy_camera_current_save_id",position +1)
            }
            // Set on every selection, whether or not the camera changed.
            getMMKV().encode("mmkv_fy_camera_setting_camera_id_boolean",true)
            moreSettingsAdapter!!.setmSelectPos(position)
            Logger.e("41516416421545515", " moreSettingsList = ${moreSettingsList!![position]},  key = $key ")
                Logger.e("41516416421545515", " position = ${position}  ")
                // Posted after both MMKV writes, so a receiver that reads MMKV sees the new
                // selection.
                EventBus.getDefault().post(EventData("com.feiyu.camera.switch_the_rear_camera_notify"))
        }

    }

    /**
     * Only ivReturn registers this listener, so v is the return button.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            //返回
            R.id.ivReturn -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        // The result carries no data; callers have to read the selection from MMKV.
        setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }
}
