/*
 * Shows one list of choices for a camera setting and saves the tapped choice to MMKV. The caller
 * passes the choice strings and the setting's display title in the intent. initData maps that
 * title to an MMKV key, marks the stored value as selected, and installs a click listener that
 * writes the new value and posts an EventBus EventData naming what changed. Choosing the SD card
 * as storage also opens the system folder picker, whose result arrives in onActivityResult and is
 * persisted through DocumentsUtils. Leaving by back or by the return icon reports RESULT_OK.
 */
package com.telnevia.android.camera

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import com.telnevia.android.camera.adapter.MoreSettingsAdapter
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.utils.DocumentsUtils
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.util.getMMKV
import com.telnevia.basic.util.getPosition
import com.telnevia.basic.util.hasNotch

import org.greenrobot.eventbus.EventBus

/**
 * Implements View.OnClickListener so the return icon can use the activity itself as its listener.
 */
class CameraMoreSettingsActivity : BaseActivity(), View.OnClickListener {
    val TAG = "CameraMoreActivity"
    private var ivReturn: ImageView? = null
    private var tvMoreTitle: TextView? = null
    /**
     * Holds the SD-card warning dialog built in the storage branch of the item click listener; it
     * is null until that branch runs.
     */
    private var disconnectedDialog: DefaultAlertDialog? = null
    private var ryMoreSettings: RecyclerView? = null
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Choice strings from the intent extra moreSettingsList; it stays null if the extra is absent,
     * and then no adapter is created.
     */
    var moreSettingsList: MutableList<String>? = null
    var moreSettingsSelectPos = -1
    /**
     * MMKV key of the setting being edited, derived from the title in initData. It is empty when
     * the title matches none of the known strings. Both the click listener and onActivityResult
     * write under it.
     */
    var key = ""
    var moreSettingsAdapter: MoreSettingsAdapter? = null


    /**
     * Left empty, so no parameters are changed here.
     */
    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    /**
     * Must run before initData, which dereferences tvMoreTitle and ryMoreSettings with !!.
     */
    private fun assignViews() {
        tvMoreTitle = findViewById<View>(R.id.tv_more_title) as TextView
        ivReturn = findViewById<View>(R.id.ivReturn) as ImageView
        ryMoreSettings = findViewById<View>(R.id.ry_more_settings) as RecyclerView
        ivReturn!!.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_camera_more_settings)
        Logger.d(TAG, "CameraMoreSettingsActivity")
        // With a notch the status bar stays visible on a black background; otherwise the window
        // goes fullscreen and hides it.
        if (this.hasNotch()) {
            setStatusBarVisible(true)
            setStatusBarColor(Color.BLACK)
        }else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // assignViews comes first because initData writes into the views it looks up.
        assignViews()
        initData()


    }

    private fun initData() {
        if (intent != null) {
            // Both extras are read by name. A missing itemName gives a null title, which equals
            // none of the strings below and so leaves key empty.
            moreSettingsList = intent.getStringArrayListExtra("moreSettingsList")
            val localData = intent.getStringExtra("itemName")
            tvMoreTitle!!.text = localData
            // The title is compared with localized strings, so the mapping follows the current
            // locale. For example, a title equal to getString(R.string.video_resolution) yields
            // mmkv_video_resolution.
            key = if (localData == getString(R.string.audio_input_mode)) "mmkv_radio_mode"
            else if (localData == getString(R.string.picture_resolution)) "mmkv_picture_resolution"
            else if (localData == getString(R.string.video_resolution)) "mmkv_video_resolution"
            else if (localData == getString(R.string.tv_slow_motion_fps)) "mmkv_camera_slow_motion_resolution"
            else if (localData == getString(R.string.tv_pano_picture_quality)) "mmkv_camera_panoramic_resolution"
            else if (localData == getString(R.string.picture_path)) "mmkv_camera_current_storage"
            else ""
        }
        moreSettingsList?.let {
            moreSettingsAdapter = MoreSettingsAdapter(it)
        }
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ryMoreSettings!!.layoutManager = linearLayoutManager
        ryMoreSettings!!.adapter = moreSettingsAdapter
        // Preselects the stored value. Each branch reads its key with a default: empty for the
        // picture, video and slow-motion keys, and a resource string for panoramic quality, audio
        // input and storage. getPosition then finds that value in the list for setmSelectPos. An
        // empty key matches no branch, so nothing is preselected.
        when(key){
            "mmkv_picture_resolution" ->{
                Logger.e("5451544156454864","  111  "+moreSettingsList!!.size)
                moreSettingsAdapter!!.setmSelectPos(getPosition(moreSettingsList!!,getMMKV().decodeString("mmkv_picture_resolution", "")))
            }
            "mmkv_video_resolution" ->{
                Logger.e("5451544156454864"," 222  "+moreSettingsList!!.size)
                moreSettingsAdapter!!.setmSelectPos(getPosition(moreSettingsList!!,getMMKV().decodeString("mmkv_video_resolution", "")))
            }
            "mmkv_camera_panoramic_resolution" ->{
                moreSettingsAdapter!!.setmSelectPos(getPosition(moreSettingsList!!,getMMKV().decodeString("mmkv_camera_panoramic_resolution", getString(R.string.mid))))
            }
            "mmkv_radio_mode" ->{
                moreSettingsAdapter!!.setmSelectPos(getPosition(moreSettingsList!!,getMMKV().decodeString("mmkv_radio_mode", getString(R.string.voice_src_phone))))
            }
            "mmkv_camera_current_storage" ->{
                moreSettingsAdapter!!.setmSelectPos(getPosition(moreSettingsList!!,getMMKV().decodeString("mmkv_camera_current_storage", getString(R.string.built_in_memory))))
            }
            "mmkv_camera_slow_motion_resolution" ->{
                moreSettingsAdapter!!.setmSelectPos(getPosition(moreSettingsList!!,getMMKV().decodeString("mmkv_camera_slow_motion_resolution", "")))

            }
        }

        // Each tap updates the highlight, stores the chosen string under key, then posts the
        // event. Storing before posting lets listeners of the event read the new value from MMKV.
        moreSettingsAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (moreSettingsList!![position] == "1080P 60FPS (Beta)"){
               DefaultAlertDialog(this).setMessage(getString(R.string.tv_video_60fps_hint)).setPositiveButton(R.string.ok, null).show()
            }
            moreSettingsAdapter!!.setmSelectPos(position)
            Logger.e("22222222222222222", " moreSettingsList = " + moreSettingsList!![position] + ",  key = " + key + " ")
            getMMKV().encode(key, moreSettingsList!![position])
            // Each setting posts its own event name; picture, video and slow-motion resolution
            // share resolution_notify. In the video branch the 60 fps flag is rewritten on every
            // pick: true for 1080P 60FPS (Beta) and false for anything else, so picking another
            // resolution clears it.
            when (key) {
                "mmkv_picture_resolution" -> {
                    // The beauty toast is only a warning. The selection has already been saved.
                    // The picture list holds sizes: 4K and 8K are the sizes CameraFeature names so.
                    if (moreSettingsList!![position] == "3840x2160" || moreSettingsList!![position] == "7680x4320"){
                        if (getMMKV().decodeBool("mmkv_camera_beauty", false)) {
                            ToastUtils.showShort(getString(R.string.tv_not_support_beauty))
                        }
                    }
                    EventBus.getDefault().post(EventData("com.feiyu.camera.resolution_notify"))
                }
                "mmkv_video_resolution" -> {
                    // CameraController and RecorderController run at 60 fps while this is set.
                    getMMKV().encode("mmkv_camera_setting_video_fps_60", moreSettingsList!![position] == "1080P 60FPS (Beta)")
                    // In the video list only 4K 30FPS leads to the beauty warning, and the toast
                    // shows only while mmkv_camera_beauty is true.
                    if (moreSettingsList!![position] == "4K 30FPS"){
                        if (getMMKV().decodeBool("mmkv_camera_beauty", false)) {
                            ToastUtils.showShort(getString(R.string.tv_not_support_beauty))
                        }
                    }
                    EventBus.getDefault().post(EventData("com.feiyu.camera.resolution_notify"))
                }
                "mmkv_camera_panoramic_resolution" -> {
                    EventBus.getDefault().post(EventData("com.feiyu.camera.panoramic_resolution"))
                }
                "mmkv_radio_mode" -> {
                    EventBus.getDefault().post(EventData("com.feiyu.camera.current_voice_src"))
                }
                "mmkv_camera_current_storage" -> {
                    // Picking the SD card shows a warning whose OK button opens the folder picker.
                    // The storage event below is posted right away, before the user answers the
                    // dialog.
                    if (moreSettingsList!![position] == getString(R.string.sd_card)) {
                        disconnectedDialog = DefaultAlertDialog(this).setMessage(R.string.uninstall_warning)
                            .setPositiveButton(
                                android.R.string.ok
                            ) { getExtSdcardPermission() }
                        disconnectedDialog?.show()
                    }
                    EventBus.getDefault().post(EventData("com.feiyu.camera.storage_notify"))
                }
                "mmkv_camera_slow_motion_resolution" -> {
                    EventBus.getDefault().post(EventData("com.feiyu.camera.resolution_notify"))
                }
            }

        }
    }



    /**
     * The return icon is the only view registered here. It goes through onBackPressed so it
     * reports the same result as the back key.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivReturn -> onBackPressed()
        }
    }

    /**
     * Sets RESULT_OK with an empty intent before finishing, so the caller gets OK whether or not
     * anything changed.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, Intent())
        super.onBackPressed()
    }

    /**
     * Launches the system folder-tree picker; request code 8000 is the one onActivityResult
     * checks.
     */
    private fun getExtSdcardPermission() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        ActivityCompat.startActivityForResult(this, intent, 8000, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d(TAG, "onActivityResult:$requestCode")
        // Only the picker's result is handled here.
        if (requestCode == 8000) {
            // On cancel, or when no folder comes back, the selection falls back to the first list
            // entry and that string is stored under key. No new event is posted for this revert.
            if (data == null || data.data == null) {
                moreSettingsAdapter!!.setmSelectPos(0)
                getMMKV().encode(key, moreSettingsList!![0])
                return
            }
            val path = data.data
            Logger.d(TAG, "path:$path")
            // The tree URI's path is resolved to a file path for DocumentsUtils; the !! relies on
            // the data check above.
            val sdcardPath = DocumentsUtils.getRealPath(this, path!!.path)
            Logger.d(TAG, "sdcardPath:$sdcardPath")
            // the grant flags come with the result intent of the document picker
            val takeFlags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // Persisting the grant keeps access to the chosen folder after the app restarts. Only
            // the read and write bits the picker granted are requested.
            contentResolver.takePersistableUriPermission(path, takeFlags)
            // Records the resolved path together with the tree URI.
            DocumentsUtils.saveTreeUri(this, sdcardPath, path)
        }
    }



}
