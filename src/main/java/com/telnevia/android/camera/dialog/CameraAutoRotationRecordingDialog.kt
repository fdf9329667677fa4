/*
 * A full-screen dialog for reviewing recorded segments: it loops a preview video, lets the user
 * pick one of up to six segment labels to play that clip, and offers next, remake and save
 * actions. Callers hand in the segment URIs, durations, preview URI and current segment number
 * through the setters before showing it. onShow restores the highlighted label from the index kept
 * in MMKV and shows labels five and six only in the "JieZhou" mode. Orientation callbacks drive
 * updateViews, which swaps between a rotated landscape layout and the one captured at
 * construction. Save turns the segment URIs into file paths and hands them to the media edit
 * module for merging.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.util.keyIterator
import androidx.core.util.size

import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.android.camera.AutoRotationModeChooser
import com.telnevia.android.camera.R
import com.telnevia.android.camera.videoview.FastVideoView
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.basic.util.getMMKV
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.router.gimbal.IGimbalService
import com.telnevia.router.media.IMediaEditModule
import com.telnevia.router.media.VideoClipListener

/**
 * width and height do not size the dialog, which takes the screen size; they are only passed on to
 * generateClipVideo.
 */
class CameraAutoRotationRecordingDialog(
    activity: Activity,
    width: Int,
    height: Int
) : MyBaseDialog<CameraAutoRotationRecordingDialog>(activity, R.layout.dialog_camera_auto_rotation_recording) {

    private val mImgClose: ImageView = view.findViewById(R.id.rgImgClose)

    /**
     * Set by ARouter.inject in init; it stays null until that runs.
     */
    @Autowired
    @JvmField
    var gimbalModule:IGimbalModule? = null
    /**
     * Taken from gimbalModule in init, right after injection, so it is null whenever gimbalModule
     * is.
     */
    private var gimbalService: IGimbalService? = null
    private val mFVVPlay: FastVideoView = view.findViewById(R.id.rgFVVPlay)

    private val mTv01: TextView = view.findViewById(R.id.rgTV01)
    private val mTv02: TextView = view.findViewById(R.id.rgTV02)
    private val mTv03: TextView = view.findViewById(R.id.rgTV03)
    private val mTv04: TextView = view.findViewById(R.id.rgTV04)
    private val mTv05: TextView = view.findViewById(R.id.rgTV05)
    private val mTv06: TextView = view.findViewById(R.id.rgTV06)

    private val mTvSaveVideo : TextView = view.findViewById(R.id.tvSaveVideo)
    private val view05: View = view.findViewById(R.id.view05)
    private val view06: View = view.findViewById(R.id.view06)
    private val mBtNext: Button = view.findViewById(R.id.rgBtNext)
    private val mBtRemake: Button = view.findViewById(R.id.rgBtRemake)
    private val mLayout: LinearLayout  =  view.findViewById(R.id.rgTvLayout)
    /**
     * Segment number set by setCurrentVideoNum; the Next button compares it with the index stored
     * in MMKV.
     */
    private var mVideoNum: Int = 0

    private  val constraintLayout : ConstraintLayout = view.findViewById(R.id.rgConstLayout)
    private val constraintSet: ConstraintSet = ConstraintSet()
    /**
     * Cloned here, before any call to updateViews, so it holds the XML arrangement that the
     * non-landscape branch restores.
     */
    private val defaultConstraintSet = ConstraintSet().apply { clone(constraintLayout) }

    private val strUrl01 : String = Environment.getExternalStorageDirectory().getPath() + "/大悲咒.mp4"
    private val strUrl02 : String = Environment.getExternalStorageDirectory().getPath() + "/笑纳.mp4"
    private val strUrl03 : String = Environment.getExternalStorageDirectory().getPath() + "/忘川彼岸.mp4"
    private val strUrl04 : String = Environment.getExternalStorageDirectory().getPath() + "/醉倾城.mp4"
    private val strUrl05 : String = "/storage/emulated/0/FeiyuON/videos/VID_20201201022857308.mp4"
    private var mStrPath: String = Environment.getExternalStorageDirectory().getPath() + "/醉倾城.mp4"
    private var mStrPathUri : Uri? = null
    private var mStrMoveMode : String = "Story"
    /**
     * Keys are segment indices; the label handlers look clips up by key, and listUris orders them
     * by key.
     */
    private var mSpArray = SparseArray<Uri>()

    private var mIsRemake : Boolean = false // 是否重新拍摄
    /**
     * Called with true by Remake and false by Next, each time before the dialog dismisses.
     */
    var mVideoRemakeCallback: ((isRemake: Boolean) -> Unit) = {

    }

    /**
     * Created once in the first onShow, started on every show and stopped in onDismiss.
     */
    private var orientationListener: OrientationListener? = null // 获取横竖屏 i = 90 横屏 i = 0 竖屏
    
    /**
     * Per-segment durations: indices 0 to 3 feed the first four labels, 4 and 5 the last two.
     */
    private var mTimeList : java.util.ArrayList<Float> = java.util.ArrayList<Float>()

    /**
     * Collects the keys, sorts them ascending and reads each value, so the list follows segment
     * order whatever order the keys were put in; for keys {2, 0, 1} it returns the URIs for 0, 1,
     * 2.
     */
    private fun listUris(): List<Uri> {
        val list = mutableListOf<Uri>()
        val keys = mutableListOf<Int>()
        for (key in mSpArray.keyIterator()) {
            keys.add(key)
        }
        keys.sort()
        keys.forEach {
            list.add(mSpArray[it])
        }
        return list
    }

    /**
     * Created once in onShow, then shown and updated from the merge progress callback.
     */
    private var progressDialog: PanoProgressDialog? = null // 合成进度 Dialog
    /**
     * Written by the orientation listener and read when rotating the progress dialog.
     */
    internal var currentRotation = 0 // 当前横竖屏状态 0 竖屏 90 横屏
    private var autoRotationModeChooser: AutoRotationModeChooser? = null

    @Autowired
    @JvmField
    var mediaEditModule: IMediaEditModule? = null

    /**
     * Invoked only when the merge reports onSaved(true), just before the dialog closes.
     */
    var saveSuccessCallback: (() -> Unit) = {

    }

    init {
        // Must come first: it fills gimbalModule, which the next line reads.
        ARouter.getInstance().inject(this)
        gimbalService = gimbalModule?.getGimbalService()
        setGravity(Gravity.CENTER)
        // Full display size, so the dialog covers the screen.
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenHeight())
        setAnimation(R.style.DialogAnimFromBottom)

        mImgClose.setOnClickListener {
            dismiss()
        }
        // 设置视频循环播放
        mFVVPlay.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            // On the first completion the clip is restarted and looping is switched on, so later
            // passes loop inside the player.
            override fun onCompletion(mp: MediaPlayer) {
                mp.start()
                mp.isLooping = true
            }
        })
        mFVVPlay.setOnErrorListener(MediaPlayer.OnErrorListener { mp, what, extra ->
            ToastUtils.showShort("视频播放出错")
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener and restart the clip.
            true
        },)
        // 片段一
        mTv01.setOnClickListener {
            Logger.e("12629451512362622225", "  点击了   ")
            // Stores the chosen index, which the Next button and the next onShow read back.
            getMMKV().encode("mmkv_camera_story_mode_video_section_number",0)

            checkTextView(mLayout,mTv01)

            // Only emptiness is checked; the clip is fetched by key 0, not by position.
            if (mSpArray.size > 0){
                mFVVPlay.setVideoURI(mSpArray[0])
                mFVVPlay.start()
            }
        }
        // 片段二
        mTv02.setOnClickListener {
            getMMKV().encode("mmkv_camera_story_mode_video_section_number",1)

            checkTextView(mLayout,mTv02)

            if (mSpArray.size > 0){
                mFVVPlay.setVideoURI(mSpArray[1])
                mFVVPlay.start()
            }
        }

        // 片段三
        mTv03.setOnClickListener {
            getMMKV().encode("mmkv_camera_story_mode_video_section_number",2)

            checkTextView(mLayout,mTv03)

            if (mSpArray.size > 0){
                mFVVPlay.setVideoURI(mSpArray[2])
                mFVVPlay.start()
            }
        }

        // 片段四
        mTv04.setOnClickListener {
            getMMKV().encode("mmkv_camera_story_mode_video_section_number",3)

            checkTextView(mLayout,mTv04)
            if (mSpArray.size > 0){
                mFVVPlay.setVideoURI(mSpArray[3])
                mFVVPlay.start()
            }
        }

        // 片段五（截奏模式）
        mTv05.setOnClickListener {
            getMMKV().encode("mmkv_camera_story_mode_video_section_number",4)

            checkTextView(mLayout,mTv05)
            if (mSpArray.size > 0) {
                mFVVPlay.setVideoURI(mSpArray[4])
                mFVVPlay.start()
            }
        }

        // 片段六（截奏模式）
        mTv06.setOnClickListener {
            getMMKV().encode("mmkv_camera_story_mode_video_section_number",5)

            checkTextView(mLayout,mTv06)
            if (mSpArray.size > 0) {
                mFVVPlay.setVideoURI(mSpArray[5])
                mFVVPlay.start()
            }
        }

        // 下一片段
        mBtNext.setOnClickListener {
            // Next marks the remake as over before reporting it.
            mIsRemake = false
            // The recorder is told the remake is over, so the next segment is added, not replaced.
            mVideoRemakeCallback.invoke(false)
            Logger.e("调试测试","  准备拍摄的视频片段  " + getMMKV().decodeInt("mmkv_camera_story_mode_video_section_number",0))
            Logger.e("调试测试","  准备拍摄的视频片段 mVideoNum=  " + mVideoNum)
            // The stored index advances only when the user is still on the current segment and it
            // is below 3; with mVideoNum = 2 and stored 2, storage becomes 3, while mVideoNum = 3
            // leaves it at 3. Either way the dialog closes.
            if (mVideoNum == getMMKV().decodeInt("mmkv_camera_story_mode_video_section_number",0) && mVideoNum < 3) {
                getMMKV().encode("mmkv_camera_story_mode_video_section_number",mVideoNum+1)
                dismiss()
            } else {
                dismiss()
            }
        }

        // 保存视频
        mTvSaveVideo.setOnClickListener {
            val videoList = mutableListOf<String>()
            for (uri in listUris()) {
                val realPath = FileUtils.getFileRealPath(activity, uri)
                // One path that cannot be resolved aborts the whole save, so generateClipVideo is
                // never called with a partial list.
                if (realPath.isNullOrEmpty()) return@setOnClickListener // 视频路径获取出错，退出
                videoList.add(realPath)
                Logger.e("调试测试","  传进去的视频路径  " + realPath)
            }
            // If mediaEditModule was not injected, the safe call skips the merge entirely and
            // nothing is shown.
            mediaEditModule?.generateClipVideo(activity, videoList, width, height, object : VideoClipListener{
                // Each progress report re-applies the current rotation and shows the dialog, so it
                // follows orientation changes during the merge.
                override fun onProgress(progress: Int) {
                    // 更新 ProgressDialog 的 progress
                    progressDialog?.setMessage("正在合成视频，请稍等...")
                    progressDialog?.setProgress(progress)
                    progressDialog?.rotate(currentRotation)
                    progressDialog?.show()
                    Logger.e("调试测试","合成的进度：progress = $progress")
                }

                override fun onCompileFinished() {
                    Logger.e("调试测试","合成结束！！！！")
                    // 不再显示 ProgressDialog
                    progressDialog?.dismiss()
                }

                override fun onCompileFailed() {
                    Logger.e("调试测试","合成失败！！！！")
                    progressDialog?.dismiss()
                    ToastUtils.showShort("视频合成失败")
                }

                // A false result leaves this dialog open; only a successful save closes it.
                override fun onSaved(isSave: Boolean) {
                    Logger.e("调试测试","保存成功！！！！ $isSave ")
                    if (isSave){
                        saveSuccessCallback.invoke()
                        dismiss()
                    }
                }

            })
        }
        // 重新拍摄
        mBtRemake.setOnClickListener {
            // Remake reports true, then closes the dialog.
            mIsRemake = true
            mVideoRemakeCallback.invoke(true)
            dismiss()
        }

    }

    override fun onShow() {
        super.onShow()

        Logger.e("GoPlay模式","Go Play模式  CameraAutoRotationRecordingDialog     strPath = " + mStrPath)
        // The listener is built only once, so repeated shows reuse the same instance.
        if (orientationListener == null) {
            orientationListener = object : OrientationListener(activity) {
                override fun onOrientationChanged(i: Int) {
                    // updateViews runs only when the reported angle differs from the stored one.
                    if (i != currentRotation) {
                        currentRotation = i
                        updateViews(currentRotation)
                    }
                    Logger.e("41311234152132415"," 6    currentRotation = " + currentRotation)
                }

            }
        }

        // Created here rather than in init; save is reached only after the dialog has been shown.
        if (progressDialog == null) {
            progressDialog = PanoProgressDialog(activity)
        }
        orientationListener!!.start()
        // The value is stored without calling updateViews, so the layout changes only when a later
        // callback reports a different angle.
        currentRotation = orientationListener!!.currentOrientation
        Logger.e("GoPlay模式","GoPlay模式  CameraAutoRotationRecordingDialog     strPath = " + mStrPath)

        // A preview URI from setStrPathUri takes precedence; without it the fixed network sample
        // is played.
        if (mStrPathUri != null){
            mFVVPlay.setVideoURI(mStrPathUri)
            mFVVPlay.start();
        } else {
            mFVVPlay.setVideoPath("https://media.example/sample_leisure.mp4")
            mFVVPlay.start();
        }

        // Indexes 3, 4 and 5 highlight the fourth, fifth and sixth labels. Any other stored value
        // leaves the highlight as it was.
        when (getMMKV().decodeInt("mmkv_camera_story_mode_video_section_number",0)) {
            // 0 is also what decodeInt returns when no index has been stored.
            0 -> checkTextView(mLayout,mTv01)
            1 -> {
                checkTextView(mLayout,mTv02)
            }
            2 -> {
                checkTextView(mLayout,mTv03)
            }
            3 -> {
                checkTextView(mLayout,mTv04)
            }
            4 -> {
                checkTextView(mLayout,mTv05)
            }
            5 -> {
                checkTextView(mLayout,mTv06)
            }
        }

        // The mode comes from MMKV, defaulting to "Story", and anything other than "JieZhou" hides
        // labels five and six with their views.
        if ( "JieZhou" ==  getMMKV().decodeString("mmkv_camera_story_move_mode_sava","Story")){ // 截奏模式
            // 显示视频片段文字
            mTv05.visibility = View.VISIBLE
            mTv06.visibility = View.VISIBLE
            view05.visibility = View.VISIBLE
            view06.visibility = View.VISIBLE
        } else {
            mTv05.visibility = View.GONE
            mTv06.visibility = View.GONE
            view05.visibility = View.GONE
            view06.visibility = View.GONE
        }

        // Only emptiness is checked: in JieZhou mode indices 4 and 5 are read, in Story mode
        // indices 0 to 3.
        if ( "JieZhou" ==  getMMKV().decodeString("mmkv_camera_story_move_mode_sava","Story")) { // 上面的TV的时间设置
            if (mTimeList.size > 0){
                // In JieZhou mode only the last two labels get times; the first four keep their
                // previous text.
                mTv05.text = "${mTimeList[4]}s"
                mTv06.text = "${mTimeList[5]}s"
            }
        } else {
            if (mTimeList.size > 0){
                mTv01.text = "${mTimeList[0]}s"
                mTv02.text = "${mTimeList[1]}s"
                mTv03.text = "${mTimeList[2]}s"
                mTv04.text = "${mTimeList[3]}s"
            }
        }
    }

    fun setStrPath(strPath: String) {
        // Only kept for logging here; the preview is chosen from mStrPathUri in onShow.
        mStrPath = strPath
        Logger.e("12629451512362622225","Go Play模式  CameraAutoRotationRecordingDialog  setStrPath   strPath = " + mStrPath)
    }

    fun setStrPathUri(uri: Uri?) {
        // Takes effect at the next onShow, which plays this URI instead of the sample.
        mStrPathUri = uri
        Logger.e("12629451512362622225","Go Play模式  CameraAutoRotationRecordingDialog  setStrPath   strPath = " + mStrPath)
    }

    fun setSparseArrayValue(mSA:SparseArray<Uri>) {
        // Keeps the caller's array itself, so later changes the caller makes to it are seen here.
        mSpArray = mSA
        Logger.e("12629451512362622225","Go Play模式  CameraAutoRotationRecordingDialog   mSpArray  = " + mSpArray)
        Logger.e("12629451512362622225","Go Play模式  CameraAutoRotationRecordingDialog   mSpArray  = " + mSpArray.size())
        for(index  in 0 until mSpArray.size) {
            Logger.e("12629451512362622225","Go Play模式  CameraAutoRotationRecordingDialog   mSpArray的数据  = " + mSpArray[index])
        }
    }

    fun setTimeList(list : java.util.ArrayList<Float>){
        Logger.e("调试测试","Go Play模式 对话框里面 setTimeList   list = " +  list)
        // Keeps the caller's list itself; onShow reads it when it sets the label times.
        mTimeList = list
        Logger.e("调试测试","Go Play模式 对话框里面 setTimeList   mTimeList = " +  mTimeList)
    }

    fun setStoryMoveMode(mStr : String){
        mStrMoveMode = mStr
    }

    fun setCurrentVideoNum(num : Int){
        // Read only by the Next button's comparison with the stored index.
        mVideoNum = num
    }

    override fun onDismiss() {
        // Stops orientation callbacks while hidden; onShow starts the listener again.
        orientationListener?.stop()
        super.onDismiss()

    }

    /**
     * Walks root recursively and gives the matching TextView the blue background and every other
     * TextView a transparent one, comparing by view id. Button extends TextView, so any Button
     * inside root is cleared too; views that are neither TextView nor ViewGroup are left alone.
     */
    private fun checkTextView(root: View, tv: TextView){
        if (root is ViewGroup) {
            val children = root.childCount
            for (i in 0 until children) {
                val child = root.getChildAt(i)
                if (child is TextView) { // 选中的 TextView 高亮，其余透明
                    if(tv.id == child.id) {
                        child.setBackgroundColor(ContextCompat.getColor(context,R.color.text_color_blue))
                    } else {
                        child.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent))
                    }
                } else if (child is ViewGroup) {
                    checkTextView(child,tv)
                }
            }
        }
    }


    /**
     * 90 lays the views out for landscape; any other value puts back the layout's own
     * arrangement.
     */
    internal  fun updateViews(i: Int) {
        if (i == 90) { // 横屏
            // clear drops every constraint this set held for the view, so repeated landscape calls
            // do not pile up old constraints.
            constraintSet.clear(R.id.rgImgClose)
            constraintSet.setMargin(R.id.rgImgClose, ConstraintSet.TOP, 0)
            constraintSet.setMargin(R.id.rgImgClose, ConstraintSet.BOTTOM, 0)
            constraintSet.setMargin(R.id.rgImgClose, ConstraintSet.START, 0)
            constraintSet.setMargin(R.id.rgImgClose, ConstraintSet.END, 0)
            constraintSet.setRotation(R.id.rgImgClose, 90f)
            // The close icon becomes a 60dp square pinned 20dp from the top and end of the parent.
            constraintSet.constrainWidth(R.id.rgImgClose, com.telnevia.android.camera.utils.FileUtils.dp2px(
                context,
                60f
            ))
            constraintSet.constrainHeight(R.id.rgImgClose, com.telnevia.android.camera.utils.FileUtils.dp2px(
                context,
                60f
            ))

            constraintSet.setMargin(R.id.rgImgClose, ConstraintSet.TOP, com.telnevia.android.camera.utils.FileUtils.dp2px(
                context,
                20f
            ))
            constraintSet.setMargin(R.id.rgImgClose, ConstraintSet.END, com.telnevia.android.camera.utils.FileUtils.dp2px(
                context,
                20f
            ))
            constraintSet.connect(R.id.rgImgClose, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(R.id.rgImgClose, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            // Tied to all four parent sides, the rotated video area stays centred.
            constraintSet.clear(R.id.rgVPlayReLayout)
            constraintSet.setRotation(R.id.rgVPlayReLayout, 90f)
            constraintSet.constrainWidth(R.id.rgVPlayReLayout, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainHeight(R.id.rgVPlayReLayout, ConstraintSet.WRAP_CONTENT)
            constraintSet.connect(R.id.rgVPlayReLayout, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(R.id.rgVPlayReLayout, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(R.id.rgVPlayReLayout, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(R.id.rgVPlayReLayout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            // Both buttons keep 50dp width, sit 30dp from the start edge and are 40dp from the top
            // and bottom.
            constraintSet.clear(R.id.rgBtRemake)
            constraintSet.setRotation(R.id.rgBtRemake, 90f)
            constraintSet.constrainWidth(R.id.rgBtRemake,com.telnevia.android.camera.utils.FileUtils.dp2px(context, 50f))
            constraintSet.constrainHeight(R.id.rgBtRemake, ConstraintSet.WRAP_CONTENT)
            constraintSet.connect(R.id.rgBtRemake, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,com.telnevia.android.camera.utils.FileUtils.dp2px(context, 40f))
            constraintSet.connect(R.id.rgBtRemake, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START,com.telnevia.android.camera.utils.FileUtils.dp2px(context, 30f))

            constraintSet.clear(R.id.rgBtNext)
            constraintSet.setRotation(R.id.rgBtNext, 90f)
            constraintSet.constrainWidth(R.id.rgBtNext,com.telnevia.android.camera.utils.FileUtils.dp2px(context, 50f))
            constraintSet.constrainHeight(R.id.rgBtNext, ConstraintSet.WRAP_CONTENT)
            constraintSet.connect(R.id.rgBtNext, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,com.telnevia.android.camera.utils.FileUtils.dp2px(context, 40f))
            constraintSet.connect(R.id.rgBtNext, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START,com.telnevia.android.camera.utils.FileUtils.dp2px(context, 30f))

            constraintSet.clear(R.id.rgTvLayout)
            constraintSet.setRotation(R.id.rgTvLayout, 90f)
            constraintSet.constrainWidth(R.id.rgTvLayout,ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainHeight(R.id.rgTvLayout, ConstraintSet.WRAP_CONTENT)
            // The label row is placed between the two buttons and centred on the remake button's
            // width.
            constraintSet.connect(R.id.rgTvLayout, ConstraintSet.BOTTOM, R.id.rgBtNext, ConstraintSet.TOP)
            constraintSet.connect(R.id.rgTvLayout, ConstraintSet.TOP, R.id.rgBtRemake, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.rgTvLayout, ConstraintSet.START, R.id.rgBtRemake, ConstraintSet.START)
            constraintSet.connect(R.id.rgTvLayout, ConstraintSet.END, R.id.rgBtRemake, ConstraintSet.END)

            // The save text ends up 70dp above the bottom and 30dp from the end edge.
            constraintSet.clear(R.id.tvSaveVideo)
            constraintSet.setRotation(R.id.tvSaveVideo, 90f)
            constraintSet.constrainWidth(R.id.tvSaveVideo,ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainHeight(R.id.tvSaveVideo, ConstraintSet.WRAP_CONTENT)
            constraintSet.setMargin(R.id.tvSaveVideo,ConstraintSet.BOTTOM,com.telnevia.android.camera.utils.FileUtils.dp2px(context,70f))
            constraintSet.setMargin(R.id.tvSaveVideo,ConstraintSet.END,com.telnevia.android.camera.utils.FileUtils.dp2px(context,30f))
            constraintSet.connect(R.id.tvSaveVideo, ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.tvSaveVideo, ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END)

            // Nothing on screen changes until the set is applied.
            constraintSet.applyTo(constraintLayout)

        } else {
            // Restores the constraints and rotations captured at construction.
            defaultConstraintSet.applyTo(constraintLayout)
        }
    }
}
