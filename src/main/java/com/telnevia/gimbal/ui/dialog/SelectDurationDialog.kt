/*
 * Shows a dialog with hour (0–7), minute and second (0–59) wheels preset from a duration string,
 * and hands the chosen value to the callback when OK is pressed. A duration containing a colon is
 * treated as hours, minutes and seconds, and the result is returned as zero-padded "HH:MM:SS"
 * text. Any other duration is read as a whole number of seconds, and only the seconds wheel stays
 * visible. The init block finds the wheels, styles the view and wires the buttons. It then
 * attaches the adapters before setting each wheel's position.
 */
package com.telnevia.gimbal.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

import com.telnevia.basic.util.Utils
import com.telnevia.gimbal.R
import com.telnevia.gimbal.widget.wheelview.NumericWheelAdapter
import com.telnevia.gimbal.widget.wheelview.WheelView

class SelectDurationDialog(activity: Activity, duration: String,callback: (String) -> Unit): BaseDialog<SelectDurationDialog>(activity, R.layout.dialog_select_duration) {
    private val timeWheel: WheelView
    private val minWheel: WheelView
    private val secWheel: WheelView
    /**
     * Every range starts at 0, so the init block sets currentItem directly to the computed hour,
     * minute or second count.
     */
    private val hourAdapter = NumericWheelAdapter(activity, 0,7, "%02d")
    private val minuteAdapter = NumericWheelAdapter(activity, 0,59,"%02d")
    private val secondAdapter = NumericWheelAdapter(activity, 0, 59,"%02d")

    init {
        timeWheel = view.findViewById(R.id.wheelHour)
        minWheel = view.findViewById(R.id.wheelMinute)
        secWheel = view.findViewById(R.id.wheelSecond)
        view.background = SolidDrawableBuilder().apply {
            normalColor = Color.WHITE
            round(UiUtils.dp2pxF(10f))
        }.build()
        // The width is 75% of the smaller screen side, so it stays the same in either orientation;
        // on a 1080×2340 screen that is 810 px. The height is fixed at 300dp.
        setSize((UiUtils.getDisplayScreenHeight().coerceAtMost(UiUtils.getDisplayScreenWidth()) * 0.75).toInt(), UiUtils.dp2px(300f))
        // Cancel closes the dialog without calling the callback.
        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.tvOk).setOnClickListener {
            // In seconds mode only the second wheel is read back, and the toInt() call strips the
            // padding. For example, "05" becomes "5". A second wheel left at the given value keeps
            // the whole value, so 90 is not cut to 30.
            val dat = if (duration.contains(":")) {
                "${hourAdapter.getItemText(timeWheel.currentItem)}:${minuteAdapter.getItemText(minWheel.currentItem)}:${secondAdapter.getItemText(secWheel.currentItem)}"
            } else {
                val second = secondAdapter.getItemText(secWheel.currentItem).toString().toInt()
                "${if (second == duration.toInt() % 60) duration.toInt() else second}"
            }
            Logger.d("SelectDurationDialog","b:$dat")
            // The callback runs before dismiss(), while the wheels still hold the chosen values.
            callback.invoke(dat)
            dismiss()
        }
        hourAdapter.setLabel("")
        timeWheel.setViewAdapter(hourAdapter)
        timeWheel.isCyclic = true
        timeWheel.setCurrentItemColor(true)
        minuteAdapter.setLabel("")
        minWheel.setViewAdapter(minuteAdapter)
        minWheel.isCyclic = true
        minWheel.setCurrentItemColor(true)
        secondAdapter.setLabel("")
        secWheel.setViewAdapter(secondAdapter)
        secWheel.isCyclic = true
        secWheel.setCurrentItemColor(true)
        //设置滚轮的当前值
        if (duration.contains(":")) {
            // For a parsed total of 3725 seconds, the wheels show hour 1, minute 2 and second 5.
            timeWheel.currentItem = Utils.parseSeconds(duration) / 3600
            minWheel.currentItem = Utils.parseSeconds(duration) % 3600 / 60
            secWheel.currentItem = Utils.parseSeconds(duration) % 3600 % 60
        } else {
                // The hidden wheels are still positioned. For "90" the wheels get hour 0, minute 1
                // and second 30, and only the 30 is visible. A string with no colon that is not an
                // integer makes toInt() throw.
                timeWheel.visibility = View.GONE
                minWheel.visibility = View.GONE
                timeWheel.currentItem = duration.toInt().div(3600)
                minWheel.currentItem = (duration.toInt().rem(3600)).div(60)
                secWheel.currentItem = duration.toInt().rem(3600).rem(60)
        }
    }
}
