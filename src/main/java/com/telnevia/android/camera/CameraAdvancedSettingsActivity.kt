/*
 * Shows the camera's advanced settings as a vertical list and reopens a detail screen for
 * multi-choice entries. getData builds AdvanceSettingsBean rows: type 0 rows read a boolean from
 * MMKV, and type 1 rows carry a choice list plus a lambda that picks the stored choice. Resolution
 * rows appear only when the launching intent supplies their size lists. Tapping a type 1 row
 * starts CameraMoreSettingsActivity with request code 10, and its result makes refreshData re-run
 * every row's lambda. onCreate must call assignViews, initData and getData in that order, because
 * each step dereferences with !! what the previous one set.
 */
package com.telnevia.android.camera

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.SparseIntArray
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.entity.Storage
import com.telnevia.android.camera.adapter.AdvancedSettingsAdapter
import com.telnevia.android.camera.entity.AdvanceSettingsBean
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.util.getMMKV
import com.telnevia.basic.util.getPosition
import com.telnevia.basic.util.hasNotch

//高级详细设置窗口，继承窗口基类
class CameraAdvancedSettingsActivity : BaseActivity(), View.OnClickListener {
    val TAG = "CameraAdvanced"
    var ivReturn : ImageView? = null                                        //窗口返回图片控件
    var ryAdvanceSettings: RecyclerView? = null                             //高级详细设置界面列表展示控件
    var linearLayoutManager: RecyclerView.LayoutManager? = null             //布局管理
    var advancedSettingsAdapter: AdvancedSettingsAdapter? = null            //适配器
    private val list = ArrayList<AdvanceSettingsBean>()                     //高级详细设置列表对象

    /**
     * Maps Surface rotation constants to degrees, with entries only for ROTATION_0 and
     * ROTATION_90.
     */
    private val DISPLAY_ORIENTATIONS  = SparseIntArray()

    /**
     * Runs at construction, before onCreate, and after the map above is initialised, because
     * Kotlin runs property initialisers and init blocks in source order.
     */
    init {
        DISPLAY_ORIENTATIONS .put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS .put(Surface.ROTATION_90, 90)
    }

    //把控件关联上具体UI
    private fun assignViews() {
        ivReturn = findViewById(R.id.ivReturn)
        ryAdvanceSettings =  findViewById(R.id.ry_advance_settings) as RecyclerView
    }

    //重写基类onCreate函数
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_camera_advanced_settings)
        //模块化打印log 在logcat 一起过滤
        Log.d(TAG, "CameraAdvancedSettingsActivity")
        // On notched screens the status bar stays visible and is painted black; otherwise the
        // window goes fullscreen and hides it.
        if (this.hasNotch()){
            setStatusBarVisible(true)
            setStatusBarColor(Color.BLACK)
        }else{
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        //关联xml布局文件
        assignViews()
        initData()
        getData()
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
    }

    //初始化数据
    private fun initData(){
        ivReturn!!.setOnClickListener(this)
        //布局管理器为纵向 LinearLayoutManager
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter receives the same list instance that getData and refreshData later fill and
        // update.
        advancedSettingsAdapter = AdvancedSettingsAdapter(this,list)
        ryAdvanceSettings!!.layoutManager = linearLayoutManager
        ryAdvanceSettings!!.adapter = advancedSettingsAdapter
        //点击条目事件 跳转到 更多设置窗口
        advancedSettingsAdapter!!.setOnItemClickListener{_, _, position ->
            if (list[position].type == 1){
                intent = Intent(this, CameraMoreSettingsActivity::class.java)
                // A null setting name is sent as an empty string.
                val itemName: String = list[position].settingName?:""
                intent.putExtra("itemName",itemName)
                Log.d(TAG, "itemName:$position")
                intent.putStringArrayListExtra("moreSettingsList",list[position].moreSettingsList)
                // Request code 10 is the only code that onActivityResult acts on.
                startActivityForResult(intent, 10)
            }
        }
    }

    //更多设置窗口返回后刷新数据 所以重写返回结果函数
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult   requestCode:$requestCode")
        //当参数不为空 请求码为 10 的时候刷新数据
        data?.let {
            when(requestCode) {
                10 -> refreshData()
            }
        }
    }


    /**
     * Rows are appended in a fixed order: five toggles, audio mode, then optional picture, video
     * and slow-motion rows, and finally panorama quality, so list positions depend on which intent
     * extras were present.
     */
    private fun getData(){
        var isSdCard = false
        //专业模式
        val professionalMode = AdvanceSettingsBean(0,getString(R.string.professional_mode)){
            // The lambda is stored in the bean and re-invoked by refreshData, so the value always
            // comes from MMKV at refresh time.
            getMMKV().decodeBool("mmkv_professional_mode", false)
        }
        list.add(professionalMode)
        //水印设置
        val watermark = AdvanceSettingsBean(0,getString(R.string.watermark)){
            getMMKV().decodeBool("mmkv_water_flag", false)
        }
        list.add(watermark)
        //全景原始保存
        val panoOriginalSave = AdvanceSettingsBean(0,getString(R.string.panorama_save)){
            getMMKV().decodeBool("mmkv_camera_pano_original_save", false)
        }
        list.add(panoOriginalSave)
        // 快门声音
        val shutterSound = AdvanceSettingsBean(0,getString(R.string.tv_camera_shutter_sound)){
            getMMKV().decodeBool("mmkv_camera_shutter_sound_settings", true)
        }
        list.add(shutterSound)
        //前置摄像头图像
        val frontCameraImage = AdvanceSettingsBean(0,getString(R.string.front_camera_image)){
            getMMKV().decodeBool("mmkv_fy_camera_front_camera_image", false)
        }
        list.add(frontCameraImage)
        //录音模式选项列表
        val radioModeList = resources.getStringArray(R.array.radio_mode_name).toMutableList() as ArrayList<String>
        //录音模式
        val audioInputMode = AdvanceSettingsBean(1,getString(R.string.audio_input_mode)){
            // The row's value is the radioModeList entry at the index getPosition returns for the
            // stored string, which defaults to the phone voice source string when nothing is
            // saved.
            radioModeList[getPosition(radioModeList, getMMKV().decodeString("mmkv_radio_mode", getString(R.string.voice_src_phone)))]
        }
        // The audio mode row is the first type 1 row in the list, which is why it is marked
        // first.
        audioInputMode.first = true
        audioInputMode.moreSettingsList = radioModeList
        list.add(audioInputMode)
        // If the launching intent has no picture_sizes extra, the picture resolution row is left
        // out entirely.
        val pictureSizes: ArrayList<String>? = intent.getStringArrayListExtra("picture_sizes")
        Logger.e("787479494","pictureResolutionList = $pictureSizes")
        pictureSizes?.let {
            //      图片分辨率
            val pictureResolution = AdvanceSettingsBean(1,getString(R.string.picture_resolution)){
                // The stored key defaults to an empty string, so the shown size depends on what
                // getPosition returns when no resolution has been saved.
                pictureSizes[getPosition(pictureSizes, getMMKV().decodeString("mmkv_picture_resolution", ""))]
            }
            pictureResolution.moreSettingsList = pictureSizes
            list.add(pictureResolution)
        }
        val videoSizes = intent.getStringArrayListExtra("video_sizes")
        //      录像分辨率
        videoSizes?.let {
            val videoResolution = AdvanceSettingsBean(1,getString(R.string.video_resolution)){
                videoSizes[getPosition(videoSizes, getMMKV().decodeString("mmkv_video_resolution", ""))]
            }
            videoResolution.moreSettingsList = videoSizes
            list.add(videoResolution)
        }
        val slowSizes: ArrayList<String>? = intent.getStringArrayListExtra("slow_sizes")
        //    慢动作fps设置
        slowSizes?.let {
            val slowMotionFps = AdvanceSettingsBean(1,getString(R.string.tv_slow_motion_fps)){
                slowSizes[getPosition(slowSizes, getMMKV().decodeString("mmkv_camera_slow_motion_resolution", ""))]
            }
            slowMotionFps.moreSettingsList = slowSizes
            list.add(slowMotionFps)
        }
        //      全景照片质量
        val panoPictureQualityList = resources.getStringArray(R.array.pano_picture_quality_name).toMutableList() as ArrayList<String>
        val panoPictureQuality = AdvanceSettingsBean(1,getString(R.string.tv_pano_picture_quality)){
            // Falls back to the "mid" string resource when no panorama quality is stored.
            panoPictureQualityList[getPosition(panoPictureQualityList, getMMKV().decodeString("mmkv_camera_panoramic_resolution", getString(R.string.mid)))]
        }
        panoPictureQuality.moreSettingsList = panoPictureQualityList
        list.add(panoPictureQuality)
        //      图片存储
        val picturePathList = resources.getStringArray(R.array.picture_path_name).toMutableList() as ArrayList<String>
        val stores: List<Storage> = SystemUtils.getStorages(this)
        //遍历所有挂载点，查看有无外置SDCard
        for (data in stores) {
            // Any mounted storage that is removable, not USB, and has free space counts as an SD
            // card.
            if (data.isRemovable && !data.isUsb && data.availaleSize > 0) {
                data.path
                isSdCard = true
            }
        }
        if (!isSdCard) {
            // Without an SD card, the second path option at index 1 is dropped from
            // picturePathList.
            picturePathList.removeAt(1)
        }
        // Hands the filled list to the adapter; this must run after initData has created the
        // adapter.
        advancedSettingsAdapter!!.setNewData(list)
    }

    //刷新数据
    private fun refreshData(){
        list.forEach {
            // The lambdas return mixed types, Boolean for toggles and String for choices, so
            // settingValue holds either.
            val value = it.refreshValue.invoke()
            it.settingValue = value
            Log.d(TAG,"refreshValue: $value, isBoolean: ${value is Boolean}, isString: ${value is String}")
        }
        // Re-submits the same list object so the adapter redraws with the updated values.
        advancedSettingsAdapter!!.setNewData(list)
    }

    override fun onClick(v: View?) {
        // Throws if called with a null view; only the return icon is registered with this
        // listener.
        when (v!!.id) {
            R.id.ivReturn -> {
                finish()
            }
        }

    }
    fun getDISPLAY_ORIENTATIONS() = DISPLAY_ORIENTATIONS

    /**
     * Left empty, so the base parameter object is not changed for this screen.
     */
    override fun configParameter(parameter: BaseActivity.Parameter) {

    }



}
