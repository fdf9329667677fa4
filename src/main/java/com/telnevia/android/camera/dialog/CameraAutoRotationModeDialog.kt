/*
 * A full-screen dialog for picking a shooting mode: it plays a looping preview video, lists the
 * modes through AutoRotationModeChooser and turns the selected position into a label in tv01/tv02
 * and a list of four float times. The Start button passes the label and that list to
 * setRecordingTime and then dismisses the dialog. In onShow an OrientationListener starts and
 * relays each changed orientation to updateViews, which switches between a rotated layout for 90
 * and the layout captured at construction. onDismiss stops the listener and releases the chooser
 * that onShow created.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.android.camera.AutoRotationModeChooser
import com.telnevia.android.camera.R
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.android.camera.videoview.FastVideoView
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.router.gimbal.IGimbalService

/**
 * 拍摄模式 dialog
 */
class CameraAutoRotationModeDialog(activity: Activity) :
    MyBaseDialog<CameraAutoRotationModeDialog>(activity, R.layout.dialog_camera_auto_rotation_mode) {

    private val ivClose: ImageView
    private val vvPlay: FastVideoView
    private val listMode: RecyclerView
    private val tv01: TextView
    private val tv02: TextView
    private val btStart: Button
    private val linLayout: LinearLayout
    private val constraintLayout: ConstraintLayout
    /**
     * constraintSet is edited in place for the 90° layout. defaultConstraintSet is cloned in init
     * before any edit, so it always holds the inflated layout to restore.
     */
    private val constraintSet: ConstraintSet
    private val defaultConstraintSet = ConstraintSet()
    private var strUrl05: String = "https://media.example/demo_electronic.mp4"
    /**
     * Each selection clears and refills this list with four values. The same instance is passed to
     * setRecordingTime, so a receiver that keeps it will see later selections.
     */
    private var mRecordingTimeList: ArrayList<Float> = ArrayList()

    @Autowired
    @JvmField
    var gimbalModule: IGimbalModule? = null
    private var gimbalService: IGimbalService? = null
    private var autoRotationModeChooser: AutoRotationModeChooser? = null
    /**
     * Receives the current tv02 label and the time list; the default does nothing.
     */
    var setRecordingTime: (String, ArrayList<Float>) -> Unit = { _, _ -> }
    /**
     * Called only from the close icon, not when Start or anything else dismisses the dialog.
     */
    var closeStoryModeCallback: () -> Unit = {  }

    init {
        // Must run before the next line, because gimbalModule stays null until injection fills it.
        ARouter.getInstance().inject(this)
        gimbalService = gimbalModule?.getGimbalService()
        setGravity(Gravity.CENTER)
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenHeight())
        setAnimation(R.style.DialogAnimFromBottom)
        ivClose = view.findViewById(R.id.imgClose)
        vvPlay = view.findViewById(R.id.vvPlay)
        listMode = view.findViewById(R.id.listMode)
        tv01 = view.findViewById(R.id.tvView01)
        tv02 = view.findViewById(R.id.tvView02)
        btStart = view.findViewById(R.id.btStart)
        linLayout = view.findViewById(R.id.linLayout)
        constraintLayout = view.findViewById(R.id.ctLayout)
        constraintSet = ConstraintSet()
        // Both sets clone the layout right after inflation, before updateViews can change it.
        constraintSet.clone(constraintLayout)
        defaultConstraintSet.clone(constraintLayout)


        ivClose.setOnClickListener {
            dismiss()
            closeStoryModeCallback.invoke()
        }

        btStart.setOnClickListener {
            Logger.e("12629451512362622225"," 点击开始按钮 tv02.text as String  = ${tv02.text as String}")
            Logger.e("12629451512362622225"," 点击开始按钮 mRecordingTimeList  = ${mRecordingTimeList}")
            // The label comes from whichever mode was last selected, position 0 after the
            // preselection in showFilterPopupWindow.
            setRecordingTime.invoke((tv02.text as String), mRecordingTimeList)
            dismiss()
        }

        // 播放结束后重新开始并循环播放
        vvPlay.setOnCompletionListener {
            // After the first completion the video restarts and looping is turned on, so later
            // passes do not reach this listener again.
            it.start()
            it.isLooping = true
        }
        vvPlay.setOnPreparedListener { }
        vvPlay.setOnPreparedListener { }
        vvPlay.setOnErrorListener { _, _, _ -> false }

        vvPlay.setVideoPath("https://media.example/demo_leisure.mp4")
        vvPlay.start()

    }

    var currentRotation = 0  //手机方向
    private var orientationListener: OrientationListener? = null
    override fun onShow() {
        super.onShow()
        // The listener is created once and reused on every later show; onDismiss only stops it.
        if (orientationListener == null) {
            orientationListener = object : OrientationListener(activity!!) {
                override fun onOrientationChanged(orientation: Int) {
                    Logger.e("41311234152132415"," 5    orientation = $orientation")
                    Logger.e("41311234152132415"," 6    currentRotation = $currentRotation")
                    // Only a changed value triggers a relayout. updateViews lays out for 90; other
                    // values restore the original layout.
                    if (orientation != currentRotation) {
                        currentRotation = orientation
                        updateViews(currentRotation)
                    }
                }
            }
        }
        // Each show builds a new chooser, and onDismiss releases it.
        showFilterPopupWindow()
        orientationListener?.start()
        // Seeds currentRotation after start so that the next callback relayouts only when the
        // orientation differs. This line does not call updateViews itself.
        orientationListener?.currentOrientation?.let { currentRotation = it }

        vvPlay.setVideoPath("https://media.example/demo_leisure.mp4")
        vvPlay.start()
    }

    override fun onDismiss() {
        orientationListener?.stop()
        autoRotationModeChooser?.release()
        super.onDismiss()
    }

    private fun showFilterPopupWindow() {
        autoRotationModeChooser = AutoRotationModeChooser(listMode, object :
            AutoRotationModeChooser.OnSelectedFilterCallback {
            // Positions 0 and 1 also switch the video; 2 and 3 change only the labels and times.
            // Any other position leaves everything unchanged because there is no else branch.
            // Example: position 1 sets the list to [1.5, 1.9, 2.2, 4.5].
            override fun onFilterSelected(position: Int) {
                Logger.e("12629451512362622225","  我选中了第 $position  个！！！")
                when (position) {
                    1 -> {
                        tv01.text = "动感"
                        tv02.text = "动感"
                        vvPlay.setVideoPath(strUrl05)
                        vvPlay.start()
                        mRecordingTimeList.clear()
                        mRecordingTimeList.add(1.5f)
                        mRecordingTimeList.add(1.9f)
                        mRecordingTimeList.add(2.2f)
                        mRecordingTimeList.add(4.5f)

                    }
                    0 -> {
                        tv01.text ="舒缓"
                        tv02.text = "舒缓"
                        vvPlay.setVideoPath("https://media.example/demo_leisure.mp4")
                        vvPlay.start()
                        mRecordingTimeList.clear()
                        mRecordingTimeList.add(2.8f)
                        mRecordingTimeList.add(3.1f)
                        mRecordingTimeList.add(2.9f)
                        mRecordingTimeList.add(3.0f)

                    }
                    3 ->{
                        tv01.text ="活力"
                        tv02.text = "活力"
                        mRecordingTimeList.clear()
                        mRecordingTimeList.add(2.8f)
                        mRecordingTimeList.add(2.3f)
                        mRecordingTimeList.add(2.2f)
                        mRecordingTimeList.add(2.7f)

                    }  2 ->{
                    tv01.text ="快剪"
                    tv02.text = "快剪"
                    mRecordingTimeList.clear()
                    mRecordingTimeList.add(2.3f)
                    mRecordingTimeList.add(2.2f)
                    mRecordingTimeList.add(2.3f)
                    mRecordingTimeList.add(3.3f)

                }


                }


                Logger.e("调试测试","设置模式时间  mRecordingTimeList = ${mRecordingTimeList.toString()}")
            }
        })

        // A rotation set in code is not part of defaultConstraintSet, which was cloned earlier, so
        // the default branch of updateViews sets 180° again after applying that set.
        listMode.rotation = 180f
        // Preselects the first mode in the chooser.
        autoRotationModeChooser?.setSelectedPosition(0)
    }

    /**
     * Only 90 gets its own layout; every other value, including 270, restores the default.
     * Example: 0→90 rotates the close icon and text block, then 90→180 puts back the inflated
     * layout.
     */
    fun updateViews(orientation: Int) {
        when (orientation) {

            90 -> {

                // clear drops every constraint and margin of the view, so repeated calls with 90
                // rebuild the same result instead of stacking changes.
                constraintSet.clear(R.id.imgClose)

                constraintSet.setMargin(R.id.imgClose, ConstraintSet.START, 0)
                constraintSet.setMargin(R.id.imgClose, ConstraintSet.BOTTOM, 0)
                constraintSet.setMargin(R.id.imgClose, ConstraintSet.END, 0)
                constraintSet.setMargin(R.id.imgClose, ConstraintSet.TOP, 0)

                // The icon is turned 90°, fixed at 60dp square, and pinned 10dp from the parent's
                // top and end.
                constraintSet.setRotation(R.id.imgClose, 90f)
                constraintSet.constrainWidth(R.id.imgClose, FileUtils.dp2px(context, 60f))
                constraintSet.constrainHeight(R.id.imgClose, FileUtils.dp2px(context, 60f))

                constraintSet.setMargin(R.id.imgClose, ConstraintSet.TOP, FileUtils.dp2px(context,10f))
                constraintSet.setMargin(R.id.imgClose, ConstraintSet.END, FileUtils.dp2px(context,10f))

                // 0 is ConstraintSet.PARENT_ID, so these connect to the parent's edges.
                constraintSet.connect(R.id.imgClose, ConstraintSet.END, 0, ConstraintSet.END)
                constraintSet.connect(R.id.imgClose, ConstraintSet.TOP, 0, ConstraintSet.TOP)

                constraintSet.clear(R.id.linLayout)

                // Connecting all four sides to the parent with wrap-content size centres the
                // rotated text block.
                constraintSet.setRotation(R.id.linLayout, 90f)
                constraintSet.constrainWidth(R.id.linLayout, ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainHeight(R.id.linLayout, ConstraintSet.WRAP_CONTENT)

                constraintSet.connect(R.id.linLayout, ConstraintSet.START, 0, ConstraintSet.START)
                constraintSet.connect(R.id.linLayout, ConstraintSet.END, 0, ConstraintSet.END)
                constraintSet.connect(R.id.linLayout, ConstraintSet.TOP, 0, ConstraintSet.TOP)
                constraintSet.connect(R.id.linLayout, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)


                constraintSet.clear(R.id.listMode)

                constraintSet.setMargin(R.id.listMode, ConstraintSet.START, 0)
                constraintSet.setMargin(R.id.listMode, ConstraintSet.BOTTOM, 0)
                constraintSet.setMargin(R.id.listMode, ConstraintSet.END, 0)
                constraintSet.setMargin(R.id.listMode, ConstraintSet.TOP, 0)

                // The list stays rotated 180° and is anchored only at the parent's start and
                // bottom.
                constraintSet.setRotation(R.id.listMode, 180f)
                constraintSet.constrainWidth(R.id.listMode, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainHeight(R.id.listMode, ConstraintSet.WRAP_CONTENT)

                constraintSet.connect(R.id.listMode, ConstraintSet.START, 0, ConstraintSet.START)
                constraintSet.connect(R.id.listMode, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)

                // Only this call changes the views; the edits above touch just the ConstraintSet.
                constraintSet.applyTo(constraintLayout)
            }

            else -> {
                defaultConstraintSet.applyTo(constraintLayout)
                listMode.rotation = 180f
            }

        }
    }
}
