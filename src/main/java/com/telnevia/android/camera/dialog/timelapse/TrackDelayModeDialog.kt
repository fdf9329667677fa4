/*
 * Shows a bottom-anchored, non-cancelable dialog with two pages: page 0 collects track points
 * through RecordPointPager, and page 1 holds DurationSettingPager. Swiping is disabled, so the
 * next button moves to page 1, and only when at least two points exist. On page 1, either a second
 * press or a shutter event fires startVideoCallback and dismisses the dialog. isTimeDelay records
 * that a dismissal was already handled, so onDismiss calls closeCallback only for other
 * dismissals. onShow registers with EventBus and starts the orientation listener, and onDismiss
 * undoes both.
 */
package com.telnevia.android.camera.dialog.timelapse

import android.graphics.Bitmap
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.viewpager.BasePagerAdapter
import cn.wandersnail.widget.viewpager.TouchableViewPager
import com.telnevia.android.camera.R
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.util.getMMKV
import com.telnevia.router.gimbal.ITimelapsePhotographyPathService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrackDelayModeDialog(
    activity: FragmentActivity,
    private val timelapsePathService: ITimelapsePhotographyPathService
) : BaseDialog<TrackDelayModeDialog>(activity, R.layout.dialog_time_lapse_mode) {

    private val vp: TouchableViewPager = view.findViewById(R.id.vpager)
    private val recordPointPager = RecordPointPager(activity, timelapsePathService)
    private val durationSettingPager = DurationSettingPager(activity, timelapsePathService)

    private val imgCloseDialog: ImageView = view.findViewById(R.id.imgCloseDialog)
    private val btNextStep: Button = view.findViewById(R.id.btNextStep)
    private val tvDelayTitle: TextView = view.findViewById(R.id.tvDelayTitle)

    private var orientationListener: OrientationListener? = null

    /**
     * Set before dismiss() by the close and start paths, so onDismiss neither repeats
     * closeCallback nor calls it after a start.
     */
    private var isTimeDelay = false

    /**
     * Holds the last point count, either reported by the pager or read when next is pressed.
     */
    private var listSize: Int = 0

    var addCallback: () -> Unit = {}

    var nextStepCallback: (Int) -> Unit = {}
    var startVideoCallback: () -> Unit = {}

    var closeCallback: () -> Unit = {}

    init {
        setGravity(Gravity.BOTTOM)
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenWidth())
        setAnimation(R.style.DialogAnimFromBottom)
        setCancelable(false)
        val listPager = arrayListOf(recordPointPager, durationSettingPager)
        val adapter = BasePagerAdapter(listPager)
        // Counts above 6 show the maximum-points toast instead of calling addCallback; for
        // example, 7 is rejected and 6 is still accepted.
        recordPointPager.addBitmapCallback = {
            listSize = it
            Logger.e("545451545215515", "   3333333333333333333333333   ${listSize}")
            if (listSize > 6) {
                ToastUtils.showLong(context.getString(R.string.tv_track_maxinum_points))
            } else {
                addCallback()
            }
        }
        // Pages change only through btNextStep or selectedCurrentItem, never by user swipes.
        vp.setTouchable(false)
        vp.adapter = adapter

        imgCloseDialog.setOnClickListener {
            isTimeDelay = true
            closeCallback()
            dismiss()

            // Stores isShowing as it reads after dismiss() has already run.
            getMMKV().encode("mmkv_CAMERA_Close_Time_lapse_mode", isShowing)
        }

        btNextStep.setOnClickListener {
            //第一步
            if (vp.currentItem == 0) {
                Logger.e("545451545215515", "   11111111111111111111111")
                // With 0 or 1 points the dialog stays on page 0 and passes the count to
                // nextStepCallback. Deleted points count too, so the count is read from the list.
                listSize = recordPointPager.pointCount
                if (listSize == 0 || listSize == 1) {
                    nextStepCallback(listSize)
                    return@setOnClickListener
                }
                // Entering page 1 relabels the button as start, so the next press takes the branch
                // below.
                vp.currentItem = 1
                btNextStep.text = context.getString(R.string.start)
                tvDelayTitle.text = context.getString(R.string.mode_type_delay)
            } else if (vp.currentItem == 1) {
                Logger.e("545451545215515", "   2222222222222222222222")
                isTimeDelay = true
                startVideoCallback()
                dismiss()
            }
        }

    }


    /**
     * Only the shutter action, and only while page 1 is displayed, starts recording; every other
     * string is ignored. The dialog receives events only between onShow and onDismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        if (action == "com.feiyu.camera.shutter_notify") {
            if (vp.currentItem == 1) {
                isTimeDelay = true
                startVideoCallback()
                dismiss()
            }
        }

    }

    override fun onDismiss() {
        EventBus.getDefault().unregister(this)
        orientationListener?.stop()
        orientationListener = null
        if (!isTimeDelay) {
            closeCallback()
        }
    }

    override fun onShow() {

        Logger.e(
            "TRACK_DELAY",
            "  mTime    =999999999999999999999999999999999999999999999999999  "
        )
        // The listener is created once and reused on later shows, and it rotates the whole dialog
        // view to the reported angle.
        if (orientationListener == null) {
            orientationListener = object : OrientationListener(getActivity()) {

                override fun onOrientationChanged(orientation: Int) {
                    view.rotation = orientation.toFloat()
                }
            }
        }
        // The check prevents a duplicate registration on repeated shows, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        orientationListener!!.start()
        // The duration page is refreshed on every show so it reflects current service values.
        durationSettingPager.updateViews()

        // selectedCurrentItem changes the page without touching the labels, so page 1 labels are
        // applied here.
        if (vp.currentItem == 1) {
            btNextStep.text = context.getString(R.string.start)
            tvDelayTitle.text = context.getString(R.string.mode_type_delay)
        }
    }

    fun addPoint(bitmap: Bitmap) {
        recordPointPager.addBitmapPoint(bitmap)
    }

    /**
     * This does not update the button or title text; onShow does that on the next display.
     */
    fun selectedCurrentItem(item: Int) {
        vp.currentItem = item
    }

}
