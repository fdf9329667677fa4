/*
 * Dialog, square at 60% of the shorter screen side, that creates a Meicam streaming context and a
 * 1280x720, 25 fps, 44100 Hz two-channel timeline for compiling video to MP4. The dialog registers
 * itself as the context's compile callback, registers again whenever its view attaches and clears
 * the callback on detach. compileVideo writes into ViGlobal.compileDataPath, which the constructor
 * initializes when it is null. Background color, corner radius and rotation work like the chained
 * setters in TestDialog: each setter rebuilds the background from the stored color and radius.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.android.camera.R
import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.edit.dvconfig.ViGlobal
import com.telnevia.edit.model.album.ViAlbumFile
import com.telnevia.edit.mssdk.MediaClipManager
import com.telnevia.edit.ui.fragment.album.ViMediaVideoFragment
import com.telnevia.edit.utils.ViTimeUtils
import com.meicam.sdk.NvsAudioResolution
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoResolution

class VideoCompileDialog(activity: Activity) : MyBaseDialog<VideoCompileDialog>(activity, R.layout.dialog_video_compile_progress), NvsStreamingContext.CompileCallback {

    private val tvNegative: TextView = view.findViewById(R.id.tvNegative)

    private var backColor: Int = 0

    private var currentRotation: Int = 0

    private var cornerRadii: Int = 0

    private var mVideoFragment: ViMediaVideoFragment? = null

    private var pathList: List<ViAlbumFile> = ArrayList()
    private var mNvsStreamingContext: NvsStreamingContext? = null

    private var mTimeline: NvsTimeline? = null
    private var m_compilePath: String? = null
    private var mIconPath: String? = null

    private var listener: View.OnClickListener? = null

    init {
        backColor = Color.WHITE
        currentRotation = -1
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(0x00000000)
        builder.setPressedColor(0x11000000)
        builder.round(4f)

        setSize(
            (kotlin.math.min(
                UiUtils.getDisplayScreenWidth(),
                UiUtils.getDisplayScreenHeight()
            ) * 0.6).toInt(), (kotlin.math.min(
                UiUtils.getDisplayScreenWidth(),
                UiUtils.getDisplayScreenHeight()
            ) * 0.6).toInt()
        )

        // Must be set before setBackgroundColor below, which rounds the background with this
        // radius.
        cornerRadii = UiUtils.dp2px(4f)

        setBackgroundColor(backColor)

        mVideoFragment = ViMediaVideoFragment()


        // mVideoFragment is assigned just above, so the !! holds when the click arrives.
        tvNegative.setOnClickListener {
            mVideoFragment!!.getSelectData()

        }

        // The result is checked for null, and later uses go through ?., so with a null context
        // mTimeline stays null and compileVideo does nothing.
        mNvsStreamingContext = NvsStreamingContext.init(
            activity, MediaClipManager.getAuthiorString(), 1
        )
        if (mNvsStreamingContext != null)
            mNvsStreamingContext!!.setCompileCallback(this)
        // Clearing the callback on detach stops the context from calling into a dialog whose view
        // is gone; attaching again restores it.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                mNvsStreamingContext?.setCompileCallback(this@VideoCompileDialog)
            }

            override fun onViewDetachedFromWindow(v: View) {
                mNvsStreamingContext?.setCompileCallback(null)
            }
        })


        val videoEditRes = NvsVideoResolution()
        videoEditRes.imageWidth = 1280
        videoEditRes.imageHeight = 720
        // Square pixels, so the 1280x720 frame keeps its shape.
        videoEditRes.imagePAR = NvsRational(1, 1)
        val videoFps = NvsRational(25, 1)
        val audioEditRes = NvsAudioResolution()
        audioEditRes.sampleRate = 44100
        audioEditRes.channelCount = 2
        mTimeline = mNvsStreamingContext?.createTimeline(videoEditRes, videoFps, audioEditRes)
        // Sets up the output directory once, before compileVideo reads it.
        if (ViGlobal.compileDataPath == null)
            ViGlobal.initCompileDataPath(activity)

    }


    fun setCornerRadii(cornerRadii: Int): VideoCompileDialog {
        this.cornerRadii = cornerRadii;
        setBackgroundColor(backColor);
        return this;
    };


    /**
     * 设置背景色
     */
    fun setBackgroundColor(backColor: Int): VideoCompileDialog {
        this.backColor = backColor
        val bg = SolidDrawableBuilder()
        bg.setNormalColor(backColor)

        bg.round(cornerRadii)
        view.background = bg.build()

        return this
    }


    fun rotate(orientation: Int) {
        if (orientation != currentRotation) {
            currentRotation = orientation
            view.setRotation(orientation.toFloat())

        }
    }


    private fun compileVideo() {
        val dir = ViGlobal.compileDataPath
        // The random part is always 4 digits: Math.random() is in [0,1), so ×9+1 gives [1,10) and
        // ×1000 gives 1000..9999, e.g. 0.5 → 5.5 × 1000 = 5500.
        val fileName =
            ViTimeUtils.getWorkTime(System.currentTimeMillis()) + ((Math.random() * 9 + 1) * 1000).toInt() + ".mp4"
        m_compilePath = "$dir/$fileName"
        // The thumbnail path is the video path with ".mp4" turned into ".THM"; replace changes
        // every occurrence in the string, not only the extension.
        mIconPath = m_compilePath!!.replace(".mp4", ".THM", false)
        // The label lets the nested block, whose receiver is the streaming context, still refer to
        // the timeline.
        mTimeline?.apply timeline@{
            mNvsStreamingContext?.apply {
                // Output height follows the timeline's own height, 720 for the timeline built in
                // init.
                this.setCustomCompileVideoHeight(videoRes.imageHeight)
                // Compiles the whole timeline, from 0 to its duration, into m_compilePath.
                this.compileTimeline(
                    this@timeline,
                    0,
                    this@timeline.duration,
                    m_compilePath,
                    256,
                    2,
                    0
                )
            }
        }
    }





    override fun onShow() {
        super.onShow()
    }

    /**
     * Called by the streaming context while this dialog is registered as its compile callback, as
     * are the two overrides below.
     */
    override fun onCompileFinished(mTimeline: NvsTimeline?) {

    }

    override fun onCompileFailed(mTimeline: NvsTimeline?) {

    }
    override fun onCompileProgress(mTimeline: NvsTimeline?, value: Int) {

    }


}
