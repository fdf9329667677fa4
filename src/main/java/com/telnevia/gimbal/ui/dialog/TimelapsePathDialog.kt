/*
 * Runs a two-page, bottom-anchored setup for a timelapse path, with points on page 0 and a
 * duration on page 1. Each angle delivered to onCurrentAngle becomes a text point on the first
 * page. The Next button moves to page 1 only after a point exists. On page 1 it sends the duration
 * to the presenter, and a successful reply chains into presenter.start(). A successful start marks
 * hasStarted, shows a text dialog and closes this one. onShow resets both pages and switches path
 * mode on, and onDismiss switches it off unless a start succeeded.
 */
package com.telnevia.gimbal.ui.dialog

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.viewpager.BasePagerAdapter
import cn.wandersnail.widget.viewpager.TouchableViewPager

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.mvp.BaseMvpDialog
import com.telnevia.basic.util.Utils
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.TimelapsePathContract
import com.telnevia.gimbal.presenter.TimelapsePathPresenter
import com.telnevia.gimbal.ui.pager.TimelapsePathAddPointPager
import com.telnevia.gimbal.ui.pager.TimelapsePathSetDurationPager

class TimelapsePathDialog(activity: Activity) : BaseMvpDialog<TimelapsePathContract.View, TimelapsePathContract.Presenter>(activity, R.layout.dialog_time_lapse_path),
    TimelapsePathContract.View, TagProvider {
    private val vp: TouchableViewPager
    private val imgCloseDialog: ImageView
    private val btNextStep: Button
    private val tvDelayTitle: TextView
    private val addPointPager = TimelapsePathAddPointPager(activity, presenter)
    private val setDurationPager = TimelapsePathSetDurationPager(activity)
    private var mTextDialog: DefaultAlertDialog? = null
    /**
     * This flag is set only by a successful start and cleared in onShow. onDismiss reads it to
     * decide whether path mode stays enabled.
     */
    private var hasStarted = false

    init {
        setGravity(Gravity.BOTTOM)
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenWidth())
        setAnimation(R.style.DialogAnimFromBottom)
        setCanceledOnTouchOutside(false)
        vp = view.findViewById(R.id.gimbalVpager)
        imgCloseDialog = view.findViewById(R.id.imgGimbalCloseDialog)
        btNextStep = view.findViewById(R.id.btGimbalNextStep)
        tvDelayTitle = view.findViewById(R.id.tvGimbalDelayTitle)
        // Swiping is turned off, so pages change only when code sets currentItem, from the Next
        // button or onShow.
        vp.setTouchable(false)
        vp.adapter = BasePagerAdapter(listOf<BasePagerAdapter.Pager>(addPointPager, setDurationPager))
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The title follows the page: position 0 shows the set-points text, and any other
                // position shows the set-duration text.
                if (position == 0) {
                    tvDelayTitle.text = context.getString(R.string.set_points)
                } else {
                    tvDelayTitle.text = context.getString(R.string.set_duration)
                }
            }
        })
        imgCloseDialog.setOnClickListener {
            dismiss()
        }
        btNextStep.setOnClickListener {
            if (vp.currentItem == 0) {
                // If addPointPager reports no point, the dialog stays on page 0 and shows a toast.
                if (addPointPager.hasPointAdded()) {
                    btNextStep.text = context.getString(R.string.start)
                    vp.currentItem = 1
                } else {
                    ToastUtils.showShort(R.string.add_at_least_2_points)
                }
            } else if (vp.currentItem == 1) {
                // Nothing starts here; the reply arrives in onDurationSetResult.
                presenter.setDuration(setDurationPager.duration)
            }
        }
    }

    override fun createPresenter(): TimelapsePathContract.Presenter {
        return TimelapsePathPresenter(this)
    }

    /**
     * A null array is ignored; otherwise indices 0 and 1 must both exist. The values are
     * hundredths of a degree, so 1234 becomes 12.34°, with yaw at index 0 and pitch at index 1.
     */
    override fun onCurrentAngle(angle: IntArray?) {
        angle?.let {
            Logger.e(logTag(), "result[0] = " + it[0] + ", result[1] = " + it[1] + " ")
            val yaw = it[0].toFloat() / 100
            val pitch = it[1].toFloat() / 100
            val degYaw = context.getString(R.string.course_axis) + "：" + yaw + "°"
            val degPitch = context.getString(R.string.pitch_axis) + "：" + pitch + "°"
            val points = "$degYaw , $degPitch"
            addPointPager.addPoint(points)
        }
    }

    fun isRunning(): Boolean {
        return presenter.isRunning
    }

    /**
     * Only a successful duration reply starts the timelapse, and the start's own outcome then
     * arrives in onStartResult.
     */
    override fun onDurationSetResult(success: Boolean) {
        if (success) {
            presenter.start()
        } else {
            ToastUtils.showShort(R.string.duration_set_failed)
        }
    }

    override fun onTimelapseStart() {

    }

    override fun onTimelapseStop() {
        mTextDialog?.dismiss()
        // The button label is restored only on page 1, because page 0 keeps its next-step text.
        if (vp.currentItem == 1) {
            btNextStep.setText(R.string.start)
        }
    }

    override fun onStartResult(success: Boolean) {
        if (success) {
            // This is set before dismiss() so that the onDismiss it triggers leaves path mode
            // enabled.
            hasStarted = true
            // The safe calls skip the message when onShow has not yet created mTextDialog. The
            // message dialog outlives this one, which closes on the next line.
            mTextDialog?.setMessage(context.getString(R.string.tv_trajectory_movement))
            mTextDialog?.show()
            dismiss()
        } else {
            ToastUtils.showShort(R.string.start_failed)
        }
    }

    override fun onTimelapsePathEnableFail() {
        ToastUtils.showShort(R.string.auto_rotation_enable_failed)
    }

    /**
     * Forwarded by the host on rotation (BaseMvpDialog's own onConfigurationChanged is final).
     */
    fun onHostConfigurationChanged(newConfig: Configuration) {
        // Resizing happens only while the dialog is visible; onShow does not call updateViews
        // itself.
        if (isShowing) {
            updateViews()
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    private fun updateViews() {
        // The dialog is sized as a square matching the screen width. It gets a dark fill, with two
        // 18dp corner radii in portrait and none in landscape.
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenWidth())
        val builder = SolidDrawableBuilder()
        builder.normalColor = Color.parseColor("#181818")
        if (Utils.isOrientationPortrait()) {
            builder.round(0f, 0f, UiUtils.dp2pxF(18f), UiUtils.dp2pxF(18f))
        }
        view.background = builder.build()
    }

    override fun onShow() {
        super.onShow()
        hasStarted = false
        setDurationPager.reset()
        addPointPager.clearPoints()
        btNextStep.setText(R.string.next_step)
        // Each show starts from a clean first page, with no points, a reset duration and the
        // next-step label.
        vp.currentItem = 0
        // A running presenter has path mode switched off before it is switched back on.
        if (presenter.isRunning) {
            presenter.setTimelapsePathEnabled(false)
        }
        presenter.setTimelapsePathEnabled(true)
        // This throws if no activity is attached. A new message dialog is created on every show.
        val activity = activity!!
        mTextDialog = DefaultAlertDialog(activity)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Closing without a successful start, including closing from the close icon or on
        // disconnect, turns path mode back off.
        if (!hasStarted) {
            presenter.setTimelapsePathEnabled(false)
        }
    }

    fun destroy() {
        // This only releases the presenter; the dialog itself is not dismissed here.
        presenter.destroy()
    }

    override fun onDisconnected() {
        // Losing the connection closes the dialog, which then goes through the same onDismiss
        // handling.
        dismiss()
    }
}
