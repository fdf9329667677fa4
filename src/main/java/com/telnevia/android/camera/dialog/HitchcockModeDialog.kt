/*
 * Shows a bottom dialog, square at screen width, where the user picks a zoom duration in seconds
 * and a zoom multiple on two ScaleSelector rulers, and a direction with two toggle labels. The
 * picks are stored in duration, endZoom and isZoomIn. The owner gets them through startCallback
 * when the start button is tapped, and through startZoomOutCallback on a zoom-out tap or a target
 * pick. initViews must fill the lateinit cell lists before the selector callbacks can index them.
 * While the dialog is shown, an OrientationListener rotates the whole view to follow the device.
 */
package com.telnevia.android.camera.dialog

import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.android.camera.R
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.basic.util.getMMKV
import com.telnevia.basic.widget.ScaleSelector

class HitchcockModeDialog(activity: FragmentActivity) : MyBaseDialog<HitchcockModeDialog>(
    activity,
    R.layout.dialog_hitchcock_mode
) {
    /**
     * Built once in initViews; list positions match ScaleSelector positions one to one, padding
     * cells included.
     */
    private lateinit var cellsSelectorTarget: ArrayList<ScaleSelectorPhotoCell>
    private lateinit var cellsSelectorTime: ArrayList<ScaleCell>
    /**
     * Receives the stored duration in seconds, the endZoom multiple and isZoomIn; when null, the
     * start button does nothing.
     */
    var startCallback: ((duration: Int, endZoom: Int, inOut: Boolean) -> Unit)? = null
    var startZoomOutCallback: ((duration: Int, endZoom: Int, inOut: Boolean) -> Unit)? = null
    private var orientationListener: OrientationListener? = null
    private val igCloseDialog = view.findViewById<ImageView>(R.id.igCloseDialog)
    private val btStartZoom = view.findViewById<Button>(R.id.btStartZoom)
    private val tvZoomTarget = view.findViewById<TextView>(R.id.tvZoomTarget)
    private val tvZoomIn = view.findViewById<TextView>(R.id.tvZoomIn)
    private val tvZoomOut = view.findViewById<TextView>(R.id.tvZoomOut)
    private val scaleSelectorTime = view.findViewById<ScaleSelector>(R.id.scaleSelectorTime)
    private val scaleSelectorTarget = view.findViewById<ScaleSelector>(R.id.scaleSelectorTarget)
    /**
     * These defaults equal the first real cell of each list (1 second, 2x), so the start button
     * sends usable values before any selection.
     */
    private var duration = 1
    private var endZoom = 2
    private var isZoomIn = true

    override fun onShow() {
        // Created lazily and set to null in onDismiss, so each show gets a fresh listener bound to
        // the activity.
        if (orientationListener == null) {
            orientationListener = object : OrientationListener(activity) {
                override fun onOrientationChanged(orientation: Int) {
                    // The whole dialog view is rotated by the reported orientation value, in
                    // degrees.
                    view.rotation = orientation.toFloat()
                }
            }
        }
        orientationListener?.start()
    }

    override fun onDismiss() {
        orientationListener?.stop()
        orientationListener = null
        // closeCallback runs on every dismiss, the close button's included.
        closeCallback()
    }

    var closeCallback: () -> Unit = {}

    init {
        setGravity(Gravity.BOTTOM)
        // Both sides use the screen width, giving a square panel anchored to the bottom.
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenWidth())
        setAnimation(R.style.DialogAnimFromBottom)
        // Back presses and outside taps don't close it; the close icon or a dismiss call from code
        // do, and both reach onDismiss.
        setCancelable(false)
        initViews()
        /**
         * 退出按钮
         */
        igCloseDialog.setOnClickListener {
            dismiss()
        }
        /**
         * 开始按钮
         */
        btStartZoom.setOnClickListener {
            // Only reports the stored values; acting on them is left to the owner.
            startCallback?.invoke(duration, endZoom, isZoomIn)
        }
        /**
         * 添加
         */
        tvZoomIn.setOnClickListener {
            // Zoom-in only flips the flag and the highlight; unlike zoom-out it fires no callback.
            isZoomIn = true

            tvZoomOut.setTextColor(Color.WHITE)
            tvZoomOut.setBackgroundColor(Color.BLACK)
            tvZoomIn.setTextColor(Color.BLACK)
            tvZoomIn.setBackgroundColor(Color.WHITE)
            // In zoom-in mode the target ruler is labelled as the end multiple, and zoom-out
            // relabels it as the starting multiple.
            tvZoomTarget.text = context.getString(R.string.tv_target_multiple)
        }
        /**
         * 减少
         */
        tvZoomOut.setOnClickListener {
            isZoomIn = false
            // Fires before the colours change, with the stored duration and endZoom and isZoomIn
            // already false.
            startZoomOutCallback?.invoke(duration, endZoom, isZoomIn)

            tvZoomIn.setTextColor(Color.WHITE)
            tvZoomIn.setBackgroundColor(Color.BLACK)
            tvZoomOut.setTextColor(Color.BLACK)
            tvZoomOut.setBackgroundColor(Color.WHITE)
            tvZoomTarget.text = context.getString(R.string.tv_initial_multiple)
        }
    }

    private fun initViews() {
        // The lists must exist before the formatters and totalScales below read them.
        cellsSelectorTime = getSelectorTimeCells()!!
        cellsSelectorTarget = getSelectorTargetCells()!!
        scaleSelectorTime.labelFormatter = object : ScaleSelector.LabelFormatter {
            override fun format(position: Int): String {
                return cellsSelectorTime!![position].label
            }
        }
        // Counts the padding cells too, so the time ruler has 24 scales.
        scaleSelectorTime.totalScales = cellsSelectorTime!!.size
        scaleSelectorTime.disableScaleColor = Color.parseColor("#5D5D5D")
        scaleSelectorTime.normalTextColor = Color.WHITE
        scaleSelectorTime.normalTextSize = 10f
        scaleSelectorTime.selectedTextSize = 16f
        scaleSelectorTime.normalScaleHeight = 5f
        scaleSelectorTime.selectedScaleHeight = 8f


        scaleSelectorTarget.labelFormatter = object : ScaleSelector.LabelFormatter {
            override fun format(position: Int): String {
                return cellsSelectorTarget!![position].label
            }
        }
        scaleSelectorTarget.totalScales = cellsSelectorTarget!!.size
        scaleSelectorTarget.disableScaleColor = Color.parseColor("#5D5D5D")
        scaleSelectorTarget.normalTextColor = Color.WHITE
        scaleSelectorTarget.normalTextSize = 10f
        scaleSelectorTarget.selectedTextSize = 14f
        scaleSelectorTarget.normalScaleHeight = 5f
        scaleSelectorTarget.selectedScaleHeight = 8f


        scaleSelectorTime.onSelectCallback = object : ScaleSelector.OnSelectCallback {
            override fun onSelect(position: Int) {
                // A position maps to its cell's value: position 2 gives 1 second and position 21
                // gives 20, while padding positions carry -1 or 0.
                duration = cellsSelectorTime!![position].value
                Logger.e(
                    "a2019",
                    " 9999999999   cel cellsSelectorTime!![position].value =    ${cellsSelectorTime!![position].value} "
                )
            }

        }


        scaleSelectorTarget.onSelectCallback = object : ScaleSelector.OnSelectCallback {
            override fun onSelect(position: Int) {
                endZoom = cellsSelectorTarget!![position].value
                // Every target pick is also sent to startZoomOutCallback, whatever isZoomIn
                // currently holds.
                startZoomOutCallback?.invoke(duration, endZoom, isZoomIn)
                Logger.e(
                    "423142342214143434223",
                    " 9999999999   cel cellsSelectorTarget!![position].value =    ${cellsSelectorTarget!![position].value} "
                )
            }

        }
    }


    private fun getSelectorTimeCells(): ArrayList<ScaleCell>? {
        val cells = arrayListOf<ScaleCell>()
        // Two unlabelled leading cells (-1 and 0) and two trailing cells (0) pad the ruler ends,
        // giving 2 + 20 + 2 = 24 cells with real seconds at positions 2 through 21.
        cells.add(ScaleCell("", -1))
        cells.add(ScaleCell("", 0))
        for (i in 1..20) {
            cells.add(ScaleCell(i.toString() + "s", i))
        }
        cells.add(ScaleCell("", 0))
        cells.add(ScaleCell("", 0))
        return cells
    }

    private fun getSelectorTargetCells(): ArrayList<ScaleSelectorPhotoCell>? {
        val cells = arrayListOf<ScaleSelectorPhotoCell>()
        cells.add(ScaleSelectorPhotoCell("", -1))
        cells.add(ScaleSelectorPhotoCell("", 0))

        // The upper multiple comes from MMKV and is 2 when unset: a stored 5 gives cells 2x to 5x
        // and 8 cells in all, while a stored value below 2 leaves only the four padding cells.
        val max = getMMKV().decodeInt("mmkv_camera_max_zoom", 2)
        for (i in 2..max) {
            val value = context.getString(R.string.tv_zoom_times, i)
            cells.add(ScaleSelectorPhotoCell(value, i))
        }
        cells.add(ScaleSelectorPhotoCell("", 0))
        cells.add(ScaleSelectorPhotoCell("", 0))
        return cells
    }


    data class ScaleCell(val label: String, val value: Int)

    data class ScaleSelectorPhotoCell(val label: String, val value: Int)

}
