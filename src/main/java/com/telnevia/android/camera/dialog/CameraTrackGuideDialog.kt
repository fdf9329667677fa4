/*
 * Shows a full-screen guide dialog whose labels, icons, button and checkbox are moved and turned
 * so they read upright in four device rotations. An orientation listener is made on the first show
 * and started on every show. It feeds rotation values into currentRotation, and each change calls
 * updateViews. updateViews rebuilds the placement of ten views in one shared ConstraintSet and
 * applies it to the root layout. That set is cloned from the inflated layout once in init, so the
 * clone must exist before any updateViews call. The checkbox writes its state to MMKV each time it
 * toggles, and dismissing stops the listener.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.util.SparseIntArray
import android.widget.Button
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.android.camera.R
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.basic.util.MMKV

/**
 * Built on MyBaseDialog with the dialog_track_guide layout. The properties below are looked up
 * from the base class's view when an instance is created. If the layout lacks one of these ids,
 * findViewById gives null, and init fails with a NullPointerException the first time it uses that
 * view.
 */
class CameraTrackGuideDialog(activity: Activity) : MyBaseDialog<CameraTrackGuideDialog>(activity, R.layout.dialog_track_guide) {
    private val btIKnow = view.findViewById<Button>(R.id.btIKnow)
    /**
     * The checkbox is found by the id ckNONONO, and updateViews places it under that same id. The
     * property name and the id differ, so a search for one will not turn up the other.
     */
    private val ckDontShowAgain = view.findViewById<CheckBox>(R.id.ckNONONO)

    /**
     * One ConstraintSet is shared by every updateViews call. It is filled from the layout once in
     * init and then edited in place. Whatever a branch sets for a view would carry into the next
     * rotation, except that every branch first clears each of the ten views it moves.
     */
    private val constraintSet = ConstraintSet()
    /**
     * Root layout that the ConstraintSet is cloned from and applied back to. updateViews changes
     * nothing on screen until applyTo runs on this layout at the end of a branch.
     */
    private val constraintLayout = view.findViewById<ConstraintLayout>(R.id.cLayout)
    /**
     * Expected to hold 0, 90, 180 or 270, the four values updateViews handles. Assigning it
     * directly does not re-lay out the views; updateViews has to be called after it.
     */
    var currentRotation = 0
    /**
     * Null until the first onShow creates it; later shows of the same dialog reuse it. onShow
     * starts it and onDismiss stops it, so it only reports rotations while the dialog is showing.
     */
    private var orientationListener: OrientationListener? = null

    /**
     * Filled in init with six put calls. SparseIntArray.put replaces the value of a key that is
     * already present, so the table ends with two entries: key 0 maps to 0 and key 1 maps to 90.
     */
    val DISPLAY_ORIENTATIONS: SparseIntArray = SparseIntArray()

    /**
     * Runs once per instance, after the property initializers above. The views, the layout and the
     * empty ConstraintSet therefore already exist when it wires them up.
     */
    init {
        setGravity(17)
        // Sizes the dialog to the display width and height that UiUtils reports at construction
        // time. Nothing here calls setSize again after a rotation, so the window keeps these
        // numbers while updateViews only moves views inside it.
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenHeight())
        setAnimation(R.style.DialogAnimFromBottom)
        // Copies the inflated layout's constraints into constraintSet. This has to happen before
        // any updateViews call, because every branch edits this copy and applies it back. A view
        // that no branch touches keeps the constraints captured here.
        constraintSet.clone(constraintLayout)
        // Each toggle writes the new boolean to MMKV straight away under a fixed key. The stored
        // value is therefore the last state the user left the box in, however the dialog is closed
        // afterwards. Nothing in this class reads the key back.
        ckDontShowAgain.setOnCheckedChangeListener { _, isChecked ->
            MMKV.encode("mmkv_camera_nononononono", isChecked)
            Logger.e("11111111111111111111111111111", "  isChecked  = ${isChecked} ")
        }

        // The button only closes the dialog and saves nothing itself. The checkbox state has
        // already been stored by the checkbox's own listener.
        btIKnow.setOnClickListener {
            dismiss()
        }

        DISPLAY_ORIENTATIONS.put(0,0)
        DISPLAY_ORIENTATIONS.put(1,90)
        DISPLAY_ORIENTATIONS.put(0,0)
        DISPLAY_ORIENTATIONS.put(1,90)
        DISPLAY_ORIENTATIONS.put(0,0)
        DISPLAY_ORIENTATIONS.put(1,90)
    }

    /**
     * Runs each time the dialog is shown, and the order of steps matters. The listener must exist
     * and be started before its currentOrientation is read. updateViews runs last, so the views
     * match the present rotation instead of the constraints cloned from XML.
     */
    override fun onShow() {
        super.onShow()

        // Creates the listener only once. A second show of the same dialog reuses the same
        // anonymous object, which keeps referring to this dialog's currentRotation and
        // updateViews.
        if (orientationListener == null) {
            orientationListener = object : OrientationListener(activity) {
                override fun onOrientationChanged(orientation: Int) {
                    // Skips repeated reports: only a value that differs from currentRotation is
                    // stored and triggers a rebuild. For example, with currentRotation at 0, a
                    // report of 0 does nothing, and a report of 90 stores 90 and runs the 90
                    // branch. A value other than 0, 90, 180 or 270 is stored but matches no
                    // branch, so the views stay where they were last placed.
                    if (orientation != currentRotation) {
                        currentRotation = orientation
                        updateViews()
                    }
                }
            }
        }

        // Started on every show, including repeat shows that reuse the listener. onDismiss calls
        // stop, so each start is paired with a stop.
        orientationListener!!.start()

        // The start orientation is recorded and the views are laid out to match it right away.
        this!!.currentRotation = orientationListener!!.currentOrientation
        updateViews()
    }

    /**
     * Stops rotation callbacks before the base dismissal runs, so the listener stops requesting
     * layout rebuilds once the dialog closes. The null check covers a dialog dismissed before its
     * first show, when no listener has been created yet.
     */
    override fun onDismiss() {
        if (orientationListener != null) {
            orientationListener!!.stop()
        }

        super.onDismiss()
    }

    // Re-lays out and rotates the guide views to match the current device rotation
    internal fun updateViews() {
        // Picks one of four fixed layouts by currentRotation. Most views go through the same steps
        // in every branch: clear their old constraints, zero their margins, set the branch's
        // rotation, fix their size, then connect them. Each branch ends with applyTo. Any other
        // value falls through the when and changes nothing. Sizes and offsets named in these
        // comments are dp figures passed through FileUtils.dp2px with the dialog's context.
        when (this!!.currentRotation) {
            // 180 places the 0 layout turned half a turn. The label stack hangs from the parent's
            // bottom instead of its top. The labels sit 30 from the end edge and the icons 30 from
            // the start edge, the reverse of the 0 layout in a left-to-right layout. Every view is
            // also turned 180 degrees.
            180 -> {
                // Clearing drops every constraint the set held for this view, including links from
                // the previous rotation. Without it, an old TOP link from the 0 layout would
                // remain beside the new BOTTOM link and stretch the view between both.
                this.constraintSet.clear(R.id.tv_guide_start_face)

                // Margins start at zero here, so only the margin set further down offsets this
                // view.
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.END, 0)

                // Rotation only changes how the view is drawn. The constraints below still act on
                // the unturned box that is 180 wide, and the turn happens about the view's centre
                // after layout.
                this.constraintSet.setRotation(R.id.tv_guide_start_face, 180f)

                // Fixed width with wrapped height. The text wraps inside 180, and the icon beside
                // it is centred on whatever height that produces.
                this.constraintSet.constrainWidth(R.id.tv_guide_start_face, FileUtils.dp2px(getContext(), 180f))
                this.constraintSet.constrainHeight(R.id.tv_guide_start_face, ConstraintSet.WRAP_CONTENT)

                // The 150 bottom margin is set before the link it belongs to. The four-argument
                // connect for BOTTOM leaves margins untouched, so the label's bottom ends up 150
                // above the parent's bottom.
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.BOTTOM, FileUtils.dp2px(getContext(), 150f))
                // The five-argument connect sets the END margin to 30 in the same call, so the
                // label's end edge is 30 from the parent's end.
                this.constraintSet.connect(
                    R.id.tv_guide_start_face,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    FileUtils.dp2px(getContext(), 30f)
                )
                this.constraintSet.connect(R.id.tv_guide_start_face, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

                // The start-face icon is 70 by 70 and sits 30 from the parent's start, across from
                // its label on the same row.
                this.constraintSet.clear(R.id.iv_guide_start_face)

                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_start_face, 180f)
                this.constraintSet.constrainWidth(R.id.iv_guide_start_face, FileUtils.dp2px(getContext(), 70f))
                this.constraintSet.constrainHeight(R.id.iv_guide_start_face, FileUtils.dp2px(getContext(), 70f))

                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    FileUtils.dp2px(getContext(), 30f)
                )
                // Tying the icon's top and bottom to the label's top and bottom centres it
                // vertically on the label, because the default bias is one half. For example, a
                // label 40 tall puts the 70-tall icon 15 above and 15 below the label's edges.
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.TOP,
                    R.id.tv_guide_start_face,
                    ConstraintSet.TOP
                )
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_start_face,
                    ConstraintSet.BOTTOM
                )

                // In this half-turned layout each later label stacks above the one before it. Its
                // bottom is tied to the previous label's top, and the END edges line up, so the
                // whole label column keeps the 30 offset from the parent's end.
                this.constraintSet.clear(R.id.tv_guide_object_tracking)

                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_object_tracking, 180f)
                this.constraintSet.constrainWidth(
                    R.id.tv_guide_object_tracking,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.WRAP_CONTENT
                )
                // A 30 gap separates this label from the start-face label. The face-tracking and
                // clear-track labels use 40 and the button uses 50, the same gaps as in the 0
                // branch.
                this.constraintSet.setMargin(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.BOTTOM,
                    FileUtils.dp2px(getContext(), 30f)
                )
                this.constraintSet.connect(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_start_face,
                    ConstraintSet.TOP
                )
                this.constraintSet.connect(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.END,
                    R.id.tv_guide_start_face,
                    ConstraintSet.END
                )

                // Each later icon is 70 by 70 and centred on its own label's height, using the
                // same top and bottom links as the start-face icon.
                this.constraintSet.clear(R.id.iv_guide_object_tracking)

                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_object_tracking, 180f)
                this.constraintSet.constrainWidth(
                    R.id.iv_guide_object_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_object_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.connect(
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.TOP,
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.TOP
                )
                this.constraintSet.connect(
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.BOTTOM
                )
                // The START edge follows the icon before it, so all four icons share the
                // start-face icon's start edge, 30 from the parent's start.
                this.constraintSet.connect(
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.START,
                    R.id.iv_guide_start_face,
                    ConstraintSet.START
                )

                // The face-tracking label goes above the object-tracking label with a 40 gap and
                // keeps the shared END edge.
                this.constraintSet.clear(R.id.tv_guide_face_tracking)

                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.LEFT, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.RIGHT, 0)
                this.constraintSet.setRotation(R.id.tv_guide_face_tracking, 180f)
                this.constraintSet.constrainWidth(
                    R.id.tv_guide_face_tracking,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.WRAP_CONTENT
                )
                this.constraintSet.setMargin(
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.BOTTOM,
                    FileUtils.dp2px(getContext(), 40f)
                )
                this.constraintSet.connect(
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.END,
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.END
                )
                this.constraintSet.connect(
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.TOP
                )

                // The face-tracking icon is centred on its label's height and joins the icon
                // column through the object-tracking icon's START edge.
                this.constraintSet.clear(R.id.iv_guide_face_tracking)

                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_face_tracking, 180f)
                this.constraintSet.constrainWidth(
                    R.id.iv_guide_face_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_face_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.connect(
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.TOP,
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.TOP
                )
                this.constraintSet.connect(
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.BOTTOM
                )
                this.constraintSet.connect(
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.START,
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.START
                )

                // The clear-track label is the last label, stacked 40 above the face-tracking
                // label on the same END edge.
                this.constraintSet.clear(R.id.tv_guide_clear_track)

                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.LEFT, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.RIGHT, 0)
                this.constraintSet.setRotation(R.id.tv_guide_clear_track, 180f)
                this.constraintSet.constrainWidth(
                    R.id.tv_guide_clear_track,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.WRAP_CONTENT
                )
                this.constraintSet.setMargin(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.BOTTOM,
                    FileUtils.dp2px(getContext(), 40f)
                )
                this.constraintSet.connect(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.END,
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.END
                )
                this.constraintSet.connect(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.TOP
                )

                // The clear-track icon is the last in the column. The checkbox below takes its
                // start edge from this icon.
                this.constraintSet.clear(R.id.iv_guide_clear_track)

                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_clear_track, 180f)
                this.constraintSet.constrainWidth(
                    R.id.iv_guide_clear_track,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_clear_track,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.connect(
                    R.id.iv_guide_clear_track,
                    ConstraintSet.TOP,
                    R.id.tv_guide_clear_track,
                    ConstraintSet.TOP
                )
                this.constraintSet.connect(
                    R.id.iv_guide_clear_track,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_clear_track,
                    ConstraintSet.BOTTOM
                )
                this.constraintSet.connect(
                    R.id.iv_guide_clear_track,
                    ConstraintSet.START,
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.START
                )


                // The button is 150 wide and sits 50 above the clear-track label, with its end
                // edge in line with the labels' end edge.
                this.constraintSet.clear(R.id.btIKnow)

                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.btIKnow, 180f)
                this.constraintSet.constrainWidth(
                    R.id.btIKnow,
                    FileUtils.dp2px(getContext(), 150f)
                )
                this.constraintSet.constrainHeight(R.id.btIKnow, ConstraintSet.WRAP_CONTENT)
                this.constraintSet.setMargin(
                    R.id.btIKnow,
                    ConstraintSet.BOTTOM,
                    FileUtils.dp2px(getContext(), 50f)
                )
                this.constraintSet.connect(
                    R.id.btIKnow,
                    ConstraintSet.END,
                    R.id.tv_guide_clear_track,
                    ConstraintSet.END
                )
                this.constraintSet.connect(
                    R.id.btIKnow,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_clear_track,
                    ConstraintSet.TOP
                )

                // The checkbox is 100 wide and centred on the button's height. It takes its start
                // edge from the clear-track icon, so it sits in the icon column on the same row as
                // the button.
                this.constraintSet.clear(R.id.ckNONONO)

                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.ckNONONO, 180f)
                this.constraintSet.constrainWidth(
                    R.id.ckNONONO,
                    FileUtils.dp2px(getContext(), 100f)
                )
                this.constraintSet.constrainHeight(R.id.ckNONONO, ConstraintSet.WRAP_CONTENT)


                this.constraintSet.connect(
                    R.id.ckNONONO,
                    ConstraintSet.BOTTOM,
                    R.id.btIKnow,
                    ConstraintSet.BOTTOM
                )
                this.constraintSet.connect(
                    R.id.ckNONONO,
                    ConstraintSet.TOP,
                    R.id.btIKnow,
                    ConstraintSet.TOP
                )
                this.constraintSet.connect(
                    R.id.ckNONONO,
                    ConstraintSet.START,
                    R.id.iv_guide_clear_track,
                    ConstraintSet.START
                )
                // Nothing moves until this call pushes the edited set onto the layout. It runs
                // once, after all ten views are set, so they change together.
                this.constraintSet.applyTo(this!!.constraintLayout)
            }
            // 270 turns the views a quarter turn and lines them up in vertical columns instead of
            // rows. One column sits on the parent's start edge and holds the start-face and
            // object-tracking pairs. A second column, 80 in from the start, holds the
            // face-tracking and clear-track pairs. The button and checkbox are tied to the
            // parent's end. Since a label is 180 wide, the first column's centre is 90 in and the
            // second column's centre is 80 + 90 = 170 in.
            270 -> {

                this.constraintSet.clear(R.id.tv_guide_start_face)

                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_start_face, 270f)
                this.constraintSet.constrainWidth(
                    R.id.tv_guide_start_face,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_start_face,
                    ConstraintSet.WRAP_CONTENT
                )
                // The start-face label's start edge sits on the parent's start, and its bottom is
                // 180 above the parent's bottom, set by the five-argument connect.
                this.constraintSet.connect(
                    R.id.tv_guide_start_face,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                this.constraintSet.connect(
                    R.id.tv_guide_start_face,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    FileUtils.dp2px(getContext(), 180f)
                )

                this.constraintSet.clear(R.id.iv_guide_start_face)

                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_start_face, 270f)
                this.constraintSet.constrainWidth(
                    R.id.iv_guide_start_face,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_start_face,
                    FileUtils.dp2px(getContext(), 70f)
                )
                // Tying both LEFT and RIGHT to the label's LEFT and RIGHT centres the 70-wide icon
                // over the 180-wide label, 55 in from each side: (180 - 70) / 2.
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.RIGHT,
                    R.id.tv_guide_start_face,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.LEFT,
                    R.id.tv_guide_start_face,
                    ConstraintSet.LEFT
                )
                // The icon's bottom sits 70 above the label's top, so this pair reads upward from
                // the bottom of the column.
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_start_face,
                    ConstraintSet.TOP,
                    FileUtils.dp2px(getContext(), 70f)
                )

                this.constraintSet.clear(R.id.iv_guide_object_tracking)

                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_object_tracking, 270f)
                this.constraintSet.constrainWidth(
                    R.id.iv_guide_object_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_object_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                // The object-tracking icon is centred on the start-face icon's line, which keeps
                // it in the first column.
                this.constraintSet.connect(
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.RIGHT,
                    R.id.iv_guide_start_face,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.LEFT,
                    R.id.iv_guide_start_face,
                    ConstraintSet.LEFT
                )
                // The object-tracking icon is pinned 60 below the parent's top. Its label follows
                // 60 below the icon, so this pair reads down from the top of the column while the
                // start-face pair reads up from the bottom.
                this.constraintSet.connect(
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    FileUtils.dp2px(getContext(), 60f)
                )

                this.constraintSet.clear(R.id.tv_guide_object_tracking)

                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_object_tracking, 270f)
                this.constraintSet.constrainWidth(
                    R.id.tv_guide_object_tracking,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.WRAP_CONTENT
                )
                this.constraintSet.connect(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.RIGHT,
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.LEFT,
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.LEFT
                )
                // The five-argument connect puts a 60 gap between the object-tracking icon's
                // bottom and its label's top.
                this.constraintSet.connect(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.TOP,
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.BOTTOM,
                    FileUtils.dp2px(getContext(), 60f)
                )


                this.constraintSet.clear(R.id.tv_guide_face_tracking)

                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_face_tracking, 270f)
                this.constraintSet.constrainWidth(
                    R.id.tv_guide_face_tracking,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.WRAP_CONTENT
                )
                // The face-tracking label's bottom lines up with the start-face label's bottom, so
                // the two columns' lower labels sit on one line. Its start is 80 from the parent's
                // start, which sets the second column.
                this.constraintSet.connect(
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_start_face,
                    ConstraintSet.BOTTOM
                )
                this.constraintSet.connect(
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    FileUtils.dp2px(getContext(), 80f)
                )

                this.constraintSet.clear(R.id.iv_guide_face_tracking)

                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_face_tracking, 270f)
                this.constraintSet.constrainWidth(
                    R.id.iv_guide_face_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_face_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                // The face-tracking icon is centred over its label, 55 in from each side, like the
                // start-face icon.
                this.constraintSet.connect(
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.RIGHT,
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.LEFT,
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.LEFT
                )
                // The face-tracking icon's top lines up with the start-face icon's top, keeping
                // the two lower icons level across the columns.
                this.constraintSet.connect(
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.TOP,
                    R.id.iv_guide_start_face,
                    ConstraintSet.TOP
                )


                this.constraintSet.clear(R.id.iv_guide_clear_track)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.END, 0)

                this.constraintSet.setRotation(R.id.iv_guide_clear_track, 270f)

                this.constraintSet.constrainWidth(
                    R.id.iv_guide_clear_track,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_clear_track,
                    FileUtils.dp2px(getContext(), 70f)
                )

                // The 50 TOP margin is set first and kept by the four-argument TOP connect below.
                // The clear-track icon therefore sits 50 below the parent's top, centred on the
                // face-tracking icon's line.
                this.constraintSet.setMargin(
                    R.id.iv_guide_clear_track, ConstraintSet.TOP, FileUtils.dp2px(
                        getContext(),
                        50f
                    )
                )
                this.constraintSet.connect(
                    R.id.iv_guide_clear_track,
                    ConstraintSet.RIGHT,
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.iv_guide_clear_track,
                    ConstraintSet.LEFT,
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.LEFT
                )
                this.constraintSet.connect(
                    R.id.iv_guide_clear_track,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )

                this.constraintSet.clear(R.id.tv_guide_clear_track)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_clear_track, 270f)
                this.constraintSet.constrainWidth(
                    R.id.tv_guide_clear_track,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.WRAP_CONTENT
                )

                // A 70 gap separates the clear-track icon's bottom from its label's top. The
                // margin is set before the connect, which keeps it.
                this.constraintSet.setMargin(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.TOP,
                    (FileUtils.dp2px(getContext(), 70f))
                )
                this.constraintSet.connect(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.RIGHT,
                    R.id.iv_guide_clear_track,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.LEFT,
                    R.id.iv_guide_clear_track,
                    ConstraintSet.LEFT
                )
                this.constraintSet.connect(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.TOP,
                    R.id.iv_guide_clear_track,
                    ConstraintSet.BOTTOM
                )

                // The button is 180 wide, with its end edge on the parent's end and its bottom 160
                // above the parent's bottom.
                this.constraintSet.clear(R.id.btIKnow)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.btIKnow, 270f)
                this.constraintSet.constrainWidth(
                    R.id.btIKnow,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(R.id.btIKnow, ConstraintSet.WRAP_CONTENT)

                this.constraintSet.setMargin(
                    R.id.btIKnow,
                    ConstraintSet.BOTTOM,
                    (FileUtils.dp2px(getContext(), 160f))
                )

                this.constraintSet.setMargin(
                    R.id.btIKnow,
                    ConstraintSet.START,
                    (FileUtils.dp2px(getContext(), 100f))
                )

                this.constraintSet.connect(
                    R.id.btIKnow,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                this.constraintSet.connect(
                    R.id.btIKnow,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )

                // The checkbox is 180 wide, with its end edge on the parent's end. Its top sits 80
                // below the clear-track icon's bottom, set by the TOP margin together with the
                // four-argument link.
                this.constraintSet.clear(R.id.ckNONONO)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.ckNONONO, 270f)
                this.constraintSet.constrainWidth(
                    R.id.ckNONONO,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(R.id.ckNONONO, ConstraintSet.WRAP_CONTENT)

                this.constraintSet.setMargin(
                    R.id.ckNONONO,
                    ConstraintSet.TOP,
                    (FileUtils.dp2px(getContext(), 80f))
                )

                this.constraintSet.setMargin(
                    R.id.ckNONONO,
                    ConstraintSet.START,
                    (FileUtils.dp2px(getContext(), 100f))
                )

                this.constraintSet.connect(
                    R.id.ckNONONO,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                this.constraintSet.connect(
                    R.id.ckNONONO,
                    ConstraintSet.TOP,
                    R.id.iv_guide_clear_track,
                    ConstraintSet.BOTTOM
                )
                // Applies the 270 placement to the layout in one step, after all ten views are
                // set.
                this.constraintSet.applyTo(this!!.constraintLayout)
            }
            // 90 mirrors the 270 layout and turns the views the other way. Where 270 uses the
            // parent's start and bottom, this branch uses the parent's right and top, and every
            // top and bottom link is swapped. The label columns therefore grow from the right
            // edge, and the button and checkbox sit against the left edge. The column centres land
            // 90 and 170 in from the right.
            90 -> {
                this.constraintSet.clear(R.id.tv_guide_start_face)

                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_start_face, 90f)

                this.constraintSet.constrainWidth(
                    R.id.tv_guide_start_face,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_start_face,
                    ConstraintSet.WRAP_CONTENT
                )

                // The start-face label's right edge sits on the parent's right, and its top is 180
                // below the parent's top.
                this.constraintSet.connect(
                    R.id.tv_guide_start_face,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.tv_guide_start_face,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    FileUtils.dp2px(getContext(), 180f)
                )

                this.constraintSet.clear(R.id.iv_guide_start_face)

                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_start_face, 90f)

                this.constraintSet.constrainWidth(
                    R.id.iv_guide_start_face,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_start_face,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.RIGHT,
                    R.id.tv_guide_start_face,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.LEFT,
                    R.id.tv_guide_start_face,
                    ConstraintSet.LEFT
                )
                // The icon is centred over the label and sits 70 below the label's bottom.
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.TOP,
                    R.id.tv_guide_start_face,
                    ConstraintSet.BOTTOM,
                    FileUtils.dp2px(getContext(), 70f)
                )

                this.constraintSet.clear(R.id.iv_guide_object_tracking)

                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_object_tracking, 90f)

                this.constraintSet.constrainWidth(
                    R.id.iv_guide_object_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_object_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.connect(
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.RIGHT,
                    R.id.iv_guide_start_face,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.LEFT,
                    R.id.iv_guide_start_face,
                    ConstraintSet.LEFT
                )
                // The object-tracking icon stays on the first column's centre line and is pinned
                // 60 above the parent's bottom. Its label sits 60 above the icon, the mirror of
                // the 270 branch.
                this.constraintSet.connect(
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    FileUtils.dp2px(getContext(), 60f)
                )

                this.constraintSet.clear(R.id.tv_guide_object_tracking)

                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_object_tracking, 90f)

                this.constraintSet.constrainWidth(
                    R.id.tv_guide_object_tracking,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.WRAP_CONTENT
                )
                this.constraintSet.connect(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.RIGHT,
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.LEFT,
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.LEFT
                )
                this.constraintSet.connect(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.BOTTOM,
                    R.id.iv_guide_object_tracking,
                    ConstraintSet.TOP,
                    FileUtils.dp2px(getContext(), 60f)
                )

                this.constraintSet.clear(R.id.tv_guide_face_tracking)

                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_face_tracking, 90f)

                this.constraintSet.constrainWidth(
                    R.id.tv_guide_face_tracking,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.WRAP_CONTENT
                )
                // The face-tracking label's top lines up with the start-face label's top. Its
                // right edge is 80 from the parent's right, which starts the second column.
                this.constraintSet.connect(
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.TOP,
                    R.id.tv_guide_start_face,
                    ConstraintSet.TOP
                )
                this.constraintSet.connect(
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    FileUtils.dp2px(getContext(), 80f)
                )

                this.constraintSet.clear(R.id.iv_guide_face_tracking)

                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_face_tracking, 90f)

                this.constraintSet.constrainWidth(
                    R.id.iv_guide_face_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_face_tracking,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.connect(
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.RIGHT,
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.LEFT,
                    R.id.tv_guide_face_tracking,
                    ConstraintSet.LEFT
                )
                // The face-tracking icon's bottom lines up with the start-face icon's bottom,
                // keeping the two icons level across the columns.
                this.constraintSet.connect(
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.BOTTOM,
                    R.id.iv_guide_start_face,
                    ConstraintSet.BOTTOM
                )


                this.constraintSet.clear(R.id.iv_guide_clear_track)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.END, 0)

                this.constraintSet.setRotation(R.id.iv_guide_clear_track, 90f)

                this.constraintSet.constrainWidth(
                    R.id.iv_guide_clear_track,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_clear_track,
                    FileUtils.dp2px(getContext(), 70f)
                )

                // The 50 BOTTOM margin is kept by the four-argument BOTTOM link to the parent
                // below, so the clear-track icon sits 50 above the parent's bottom.
                this.constraintSet.setMargin(
                    R.id.iv_guide_clear_track, ConstraintSet.BOTTOM, FileUtils.dp2px(
                        getContext(),
                        50f
                    )
                )
                this.constraintSet.connect(
                    R.id.iv_guide_clear_track,
                    ConstraintSet.RIGHT,
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.iv_guide_clear_track,
                    ConstraintSet.LEFT,
                    R.id.iv_guide_face_tracking,
                    ConstraintSet.LEFT
                )
                this.constraintSet.connect(
                    R.id.iv_guide_clear_track,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )

                this.constraintSet.clear(R.id.tv_guide_clear_track)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_clear_track, 90f)
                this.constraintSet.constrainWidth(
                    R.id.tv_guide_clear_track,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.WRAP_CONTENT
                )

                // A 70 gap separates the clear-track label's bottom from its icon's top. The
                // margin is set before the four-argument link, which keeps it.
                this.constraintSet.setMargin(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.BOTTOM,
                    (FileUtils.dp2px(getContext(), 70f))
                )
                this.constraintSet.connect(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.RIGHT,
                    R.id.iv_guide_clear_track,
                    ConstraintSet.RIGHT
                )
                this.constraintSet.connect(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.LEFT,
                    R.id.iv_guide_clear_track,
                    ConstraintSet.LEFT
                )
                this.constraintSet.connect(
                    R.id.tv_guide_clear_track,
                    ConstraintSet.BOTTOM,
                    R.id.iv_guide_clear_track,
                    ConstraintSet.TOP
                )

                // In this branch only the TOP and LEFT margins are zeroed for the button and the
                // checkbox.
                this.constraintSet.clear(R.id.btIKnow)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.LEFT, 0)
                this.constraintSet.setRotation(R.id.btIKnow, 90f)
                this.constraintSet.constrainWidth(
                    R.id.btIKnow,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(R.id.btIKnow, ConstraintSet.WRAP_CONTENT)

                // The button's top is 160 below the parent's top, and its left edge sits on the
                // parent's left.
                this.constraintSet.setMargin(
                    R.id.btIKnow,
                    ConstraintSet.TOP,
                    (FileUtils.dp2px(getContext(), 160f))
                )

                this.constraintSet.setMargin(
                    R.id.btIKnow,
                    ConstraintSet.RIGHT,
                    (FileUtils.dp2px(getContext(), 100f))
                )

                this.constraintSet.connect(
                    R.id.btIKnow,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT
                )
                this.constraintSet.connect(
                    R.id.btIKnow,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )

                this.constraintSet.clear(R.id.ckNONONO)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.LEFT, 0)
                this.constraintSet.setRotation(R.id.ckNONONO, 90f)
                this.constraintSet.constrainWidth(
                    R.id.ckNONONO,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(R.id.ckNONONO, ConstraintSet.WRAP_CONTENT)

                // The checkbox's bottom sits 80 above the clear-track icon's top, and its left
                // edge is on the parent's left.
                this.constraintSet.setMargin(
                    R.id.ckNONONO,
                    ConstraintSet.BOTTOM,
                    (FileUtils.dp2px(getContext(), 80f))
                )

                this.constraintSet.setMargin(
                    R.id.ckNONONO,
                    ConstraintSet.RIGHT,
                    (FileUtils.dp2px(getContext(), 100f))
                )

                this.constraintSet.connect(
                    R.id.ckNONONO,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT
                )
                this.constraintSet.connect(
                    R.id.ckNONONO,
                    ConstraintSet.BOTTOM,
                    R.id.iv_guide_clear_track,
                    ConstraintSet.TOP
                )
                // Applies the 90 placement to the layout in one step, after all ten views are set.
                this.constraintSet.applyTo(this!!.constraintLayout)
            }
            // 0 is the upright layout, built as rows. Labels stack downward in a column whose left
            // edge is 30 from the parent's left. Icons line up on the start-face icon's end edge,
            // 30 from the parent's right, each centred on its label's height. The button's top
            // lands at 150 + h1 + 30 + h2 + 40 + h3 + 40 + h4 + 50 from the parent's top, where h1
            // to h4 are the wrapped label heights.
            0 -> {
                this.constraintSet.clear(R.id.tv_guide_start_face)

                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_start_face, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_start_face, 0f)

                this.constraintSet.constrainWidth(
                    R.id.tv_guide_start_face,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_start_face,
                    ConstraintSet.WRAP_CONTENT
                )

                // The 150 top margin is kept by the four-argument TOP link below. The LEFT link
                // sets its own 30 margin in the same call.
                this.constraintSet.setMargin(
                    R.id.tv_guide_start_face,
                    ConstraintSet.TOP,
                    FileUtils.dp2px(getContext(), 150f)
                )
                this.constraintSet.connect(
                    R.id.tv_guide_start_face,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    FileUtils.dp2px(getContext(), 30f)
                )
                this.constraintSet.connect(
                    R.id.tv_guide_start_face,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )

                this.constraintSet.clear(R.id.iv_guide_start_face)

                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_start_face, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_start_face, 0f)

                this.constraintSet.constrainWidth(
                    R.id.iv_guide_start_face,
                    FileUtils.dp2px(getContext(), 70f)
                )
                this.constraintSet.constrainHeight(
                    R.id.iv_guide_start_face,
                    FileUtils.dp2px(getContext(), 70f)
                )

                // The start-face icon's right edge is 30 from the parent's right, set by the
                // five-argument connect.
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    FileUtils.dp2px(getContext(), 30f)
                )
                // Tying the icon's top and bottom to the label's top and bottom centres the icon
                // on the label's height.
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.TOP,
                    R.id.tv_guide_start_face,
                    ConstraintSet.TOP
                )
                this.constraintSet.connect(
                    R.id.iv_guide_start_face,
                    ConstraintSet.BOTTOM,
                    R.id.tv_guide_start_face,
                    ConstraintSet.BOTTOM
                )

                this.constraintSet.clear(R.id.tv_guide_object_tracking)

                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.tv_guide_object_tracking, 0f)

                this.constraintSet.constrainWidth(
                    R.id.tv_guide_object_tracking,
                    FileUtils.dp2px(getContext(), 180f)
                )
                this.constraintSet.constrainHeight(
                    R.id.tv_guide_object_tracking,
                    ConstraintSet.WRAP_CONTENT
                )

                // The object-tracking label sits 30 below the start-face label and shares its left
                // edge.
                this.constraintSet.setMargin(R.id.tv_guide_object_tracking, ConstraintSet.TOP, FileUtils.dp2px(getContext(), 30f))
                this.constraintSet.connect(R.id.tv_guide_object_tracking, ConstraintSet.TOP, R.id.tv_guide_start_face, ConstraintSet.BOTTOM)
                this.constraintSet.connect(R.id.tv_guide_object_tracking, ConstraintSet.LEFT, R.id.tv_guide_start_face, ConstraintSet.LEFT)

                this.constraintSet.clear(R.id.iv_guide_object_tracking)

                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_object_tracking, ConstraintSet.END, 0)

                this.constraintSet.setRotation(R.id.iv_guide_object_tracking, 0f)

                this.constraintSet.constrainWidth(R.id.iv_guide_object_tracking, FileUtils.dp2px(getContext(), 70f));
                this.constraintSet.constrainHeight(R.id.iv_guide_object_tracking, FileUtils.dp2px(getContext(), 70f));

                // The object-tracking icon is centred on its label's height, and its END edge
                // follows the start-face icon, keeping the icon column straight.
                this.constraintSet.connect(R.id.iv_guide_object_tracking, ConstraintSet.BOTTOM, R.id.tv_guide_object_tracking, ConstraintSet.BOTTOM);
                this.constraintSet.connect(R.id.iv_guide_object_tracking, ConstraintSet.TOP, R.id.tv_guide_object_tracking, ConstraintSet.TOP);
                this.constraintSet.connect(R.id.iv_guide_object_tracking, ConstraintSet.END, R.id.iv_guide_start_face, ConstraintSet.END);

            this.constraintSet.clear(R.id.tv_guide_face_tracking)

                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.LEFT, 0)
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.RIGHT, 0)

                this.constraintSet.setRotation(R.id.tv_guide_face_tracking, 0f)
                this.constraintSet.constrainWidth(R.id.tv_guide_face_tracking, FileUtils.dp2px(getContext(), 180f))
                this.constraintSet.constrainHeight(R.id.tv_guide_face_tracking, ConstraintSet.WRAP_CONTENT)

                // The face-tracking label sits 40 below the object-tracking label, left-aligned
                // with it.
                this.constraintSet.setMargin(R.id.tv_guide_face_tracking, ConstraintSet.TOP, FileUtils.dp2px(getContext(), 40f))
                this.constraintSet.connect(R.id.tv_guide_face_tracking, ConstraintSet.LEFT,  R.id.tv_guide_object_tracking, ConstraintSet.LEFT)
                this.constraintSet.connect(R.id.tv_guide_face_tracking, ConstraintSet.TOP, R.id.tv_guide_object_tracking, ConstraintSet.BOTTOM)

            this.constraintSet.clear(R.id.iv_guide_face_tracking)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_face_tracking, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_face_tracking, 0f)
                this.constraintSet.constrainWidth(R.id.iv_guide_face_tracking, FileUtils.dp2px(getContext(), 70f))
                this.constraintSet.constrainHeight(R.id.iv_guide_face_tracking, FileUtils.dp2px(getContext(), 70f));

                // The face-tracking icon is centred on its label and lined up on the shared END
                // edge of the icon column.
                this.constraintSet.connect(R.id.iv_guide_face_tracking, ConstraintSet.BOTTOM, R.id.tv_guide_face_tracking, ConstraintSet.BOTTOM);
                this.constraintSet.connect(R.id.iv_guide_face_tracking, ConstraintSet.TOP, R.id.tv_guide_face_tracking, ConstraintSet.TOP);
                this.constraintSet.connect(R.id.iv_guide_face_tracking, ConstraintSet.END, R.id.iv_guide_object_tracking, ConstraintSet.END);

            this.constraintSet.clear(R.id.tv_guide_clear_track)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.LEFT, 0)
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.RIGHT, 0)

                this.constraintSet.setRotation(R.id.tv_guide_clear_track, 0f)

                this.constraintSet.constrainWidth(R.id.tv_guide_clear_track, FileUtils.dp2px(getContext(), 180f))
                this.constraintSet.constrainHeight(R.id.tv_guide_clear_track, ConstraintSet.WRAP_CONTENT)

                // The clear-track label sits 40 below the face-tracking label. It is tied by START
                // rather than LEFT, which gives the same edge in a left-to-right layout.
                this.constraintSet.setMargin(R.id.tv_guide_clear_track, ConstraintSet.TOP, FileUtils.dp2px(getContext(), 40f))
                this.constraintSet.connect(R.id.tv_guide_clear_track, ConstraintSet.START, R.id.tv_guide_face_tracking, ConstraintSet.START)
                this.constraintSet.connect(R.id.tv_guide_clear_track, ConstraintSet.TOP, R.id.tv_guide_face_tracking, ConstraintSet.BOTTOM)
            this.constraintSet.clear(R.id.iv_guide_clear_track)

                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.iv_guide_clear_track, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.iv_guide_clear_track, 0f)
                this.constraintSet.constrainWidth(R.id.iv_guide_clear_track, FileUtils.dp2px(getContext(), 70f));
                this.constraintSet.constrainHeight(R.id.iv_guide_clear_track, FileUtils.dp2px(getContext(), 70f));

                // The clear-track icon is the last in the column, centred on its label and on the
                // shared END edge.
                this.constraintSet.connect(R.id.iv_guide_clear_track, ConstraintSet.BOTTOM, R.id.tv_guide_clear_track, ConstraintSet.BOTTOM);
                this.constraintSet.connect(R.id.iv_guide_clear_track, ConstraintSet.TOP, R.id.tv_guide_clear_track, ConstraintSet.TOP);
                this.constraintSet.connect(R.id.iv_guide_clear_track, ConstraintSet.END, R.id.iv_guide_face_tracking, ConstraintSet.END);

            this.constraintSet.clear(R.id.btIKnow)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.END, 0)
                this.constraintSet.setRotation(R.id.btIKnow, 0f)
                this.constraintSet.constrainWidth(R.id.btIKnow, FileUtils.dp2px(getContext(), 150f))
                this.constraintSet.constrainHeight(R.id.btIKnow, ConstraintSet.WRAP_CONTENT)

                // The button is 150 wide, sits 50 below the clear-track label and shares that
                // label's start edge.
                this.constraintSet.setMargin(R.id.btIKnow, ConstraintSet.TOP, FileUtils.dp2px(getContext(), 50f))
                this.constraintSet.connect(R.id.btIKnow, ConstraintSet.START, R.id.tv_guide_clear_track, ConstraintSet.START)

                this.constraintSet.connect(R.id.btIKnow, ConstraintSet.TOP, R.id.tv_guide_clear_track, ConstraintSet.BOTTOM)

            this.constraintSet.clear(R.id.ckNONONO)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.BOTTOM, 0)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.TOP, 0)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.START, 0)
                this.constraintSet.setMargin(R.id.ckNONONO, ConstraintSet.END, 0)

                this.constraintSet.setRotation(R.id.ckNONONO, 0f)
                this.constraintSet.constrainWidth(R.id.ckNONONO, FileUtils.dp2px(getContext(), 100f))
                this.constraintSet.constrainHeight(R.id.ckNONONO, ConstraintSet.WRAP_CONTENT)
                // The checkbox is centred on the button's height, and its end edge follows the
                // icon column. It therefore sits on the button's row at the opposite side.
                this.constraintSet.connect(R.id.ckNONONO, ConstraintSet.BOTTOM, R.id.btIKnow, ConstraintSet.BOTTOM)
                this.constraintSet.connect(R.id.ckNONONO, ConstraintSet.TOP, R.id.btIKnow, ConstraintSet.TOP)
                this.constraintSet.connect(R.id.ckNONONO, ConstraintSet.END, R.id.iv_guide_clear_track, ConstraintSet.END)
                // Applies the 0 placement to the layout as the last step, so all ten views move
                // together.
                this.constraintSet.applyTo(this!!.constraintLayout)

            }
        }
    }


}
