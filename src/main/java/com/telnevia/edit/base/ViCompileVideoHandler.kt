/*
 * Joins a list of video files into one MP4 with a bundled music track using the Meicam streaming
 * SDK, then copies the result into shared storage. compileVideo drives the whole flow:
 * createVideoTimeline builds the context, timeline and one video and one audio track,
 * appendVideoClip adds the files in order, addMusic appends the asset audio, and compileTimeline
 * encodes to a timestamped path. The SDK then calls onCompileProgress, onCompileFinished or
 * onCompileFailed, which forward to the listener. On finish the file is copied through
 * FileManager, the temporary file is deleted, and an album event is posted.
 */
package com.telnevia.edit.base

import android.app.Activity
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Handler
import android.os.Looper

import cn.wandersnail.commons.util.ToastUtils

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telnevia.basic.FileManager
import com.telnevia.edit.dvconfig.ViGlobal
import com.telnevia.edit.event.ViAlbumEvent
import com.telnevia.edit.model.media.ViMediaMusicBean
import com.telnevia.edit.mssdk.ImageConverter
import com.telnevia.edit.mssdk.MediaClipManager
import com.telnevia.edit.utils.ViFileUtils
import com.telnevia.edit.utils.ViTimeUtils
import com.telnevia.router.media.VideoClipListener
import com.meicam.sdk.NvsAudioResolution
import com.meicam.sdk.NvsAudioTrack
import com.meicam.sdk.NvsMultiThumbnailSequenceView
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoClip
import com.meicam.sdk.NvsVideoResolution
import com.meicam.sdk.NvsVideoTrack

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import org.greenrobot.eventbus.EventBus

/**
 * SDK callbacks arrive on this instance because createVideoTimeline registers it with
 * setCompileCallback.
 */
class ViCompileVideoHandler(private val activity: Activity, private val width: Int, private val height: Int) :
    NvsStreamingContext.CompileCallback {

    var m_compilePath: String? = null
    var m_timeline: NvsTimeline? = null
    var mStreamingContext: NvsStreamingContext? = null

    //图标
    var mIconPath: String? = null

    var path = ""


    private var mMusic: AssetFileDescriptor? = null
    private var mAudioTrack: NvsAudioTrack? = null
    //当前的视频片段位置
    private var currentVideClipPosition = 0

    //视频轨道
    private var mVideoTrack: NvsVideoTrack? = null
    /**
     * These defaults are overwritten by the constructor's width and height in createVideoTimeline.
     */
    private var compileWidth = 1280
    private var compileHeight = 720

    private val m_imgConvertor: ImageConverter = ImageConverter(Runtime.getRuntime().availableProcessors())
    var mContext: Context? = null



    private var mediaClipList: ArrayList<MultiItemEntity>? = null
    private var mMusicBean : ViMediaMusicBean? = null
    init {
        // Runs at construction, ahead of compileVideo reading ViGlobal.compileDataPath for the
        // output directory.
        ViGlobal.initCompileDataPath(activity)
    }

    /**
     * Set by the caller before compileVideo; every callback is skipped while it is null.
     */
    var listener: VideoClipListener? = null

    fun compileVideo(data: List<String>) {
        createVideoTimeline()

        appendVideoClip(data)

        addMusic()
        val max = 9
        val min = 1
        // Math.random() lies in [0,1), so this yields 1000 to 9999; for example, 0.5 gives (4.5 +
        // 1) * 1000 = 5500.
        val random = ((Math.random() * (max - min + 1) + min) * 1000).toInt()
        val format = ViTimeUtils.getWorkTime(System.currentTimeMillis())
        // The file name is the formatted current time followed by that number, such as
        // <time>5500.mp4.
        m_compilePath = "${ViGlobal.compileDataPath}/${format}${random}.mp4"
        mIconPath = m_compilePath!!.replace(".mp4", ".THM")


        //生成
        if (mStreamingContext != null) {
            val nvsVideoFrameRetriever = mStreamingContext?.grabImageFromTimeline(
                m_timeline,
                mStreamingContext!!.getTimelineCurrentPosition(m_timeline), null
            )

            if (m_timeline != null) {
                //视频编码
                mStreamingContext!!.setCustomCompileVideoHeight(m_timeline!!.videoRes.imageHeight)
                // Encodes the whole timeline, from 0 to its duration, into m_compilePath; results
                // come back through the CompileCallback methods below.
                mStreamingContext!!.compileTimeline(
                    m_timeline,
                    0,
                    m_timeline!!.duration,
                    m_compilePath,
                    256,
                    NvsStreamingContext.COMPILE_VIDEO_BIT_RATE_GRADE_HIGH,
                    0
                )


            }
        }
    }

    private fun appendVideoClip(data: List<String>) {
        // Clearing the track first keeps repeated calls from stacking clips; files are appended in
        // list order, so the output plays them in that order.
        mVideoTrack?.removeAllClips()
        data.indices.forEach {
            addVideoClip(data[it], false)
        }
    }

    /**
     * When isCopy is true the clip is inserted at currentVideClipPosition; otherwise it is
     * appended at the end. Both branches force a non-null clip, so a file the SDK cannot open
     * throws.
     */
    private fun addVideoClip(vidoPath: String, isCopy: Boolean) {
        var videoClip: NvsVideoClip? = null
        if (isCopy) {
            videoClip = mVideoTrack!!.insertClip(
                vidoPath,
                currentVideClipPosition
            )!!
        } else {
            videoClip = mVideoTrack!!.appendClip(vidoPath)!!
        }
        var mThumbnailSequenceDesc =
            ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc>()
        val desc = NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc()
        desc.mediaFilePath = vidoPath
        desc.trimIn = 0
        desc.trimOut = videoClip.trimOut - videoClip.trimIn
        desc.inPoint = 0
        desc.outPoint = videoClip.outPoint - videoClip.inPoint
        desc.stillImageHint = false
        mThumbnailSequenceDesc.add(desc)

    }

    fun createVideoTimeline() {
        compileWidth = width
        compileHeight = height
        // The context and timeline are created anew on every compileVideo call.
        mStreamingContext = NvsStreamingContext.init(activity, MediaClipManager.getAuthiorString(), 1)
        var videoEditRes = NvsVideoResolution()
        videoEditRes.imageWidth = compileWidth
        videoEditRes.imageHeight = compileHeight
        // Uses square pixels, 25 fps, and 44.1 kHz stereo audio.
        videoEditRes.imagePAR = NvsRational(1, 1)
        var videoFps = NvsRational(25, 1)
        //初始化音频参数
        val audioEditRes = NvsAudioResolution()
        audioEditRes.sampleRate = 44100
        audioEditRes.channelCount = 2
        //创建时间线
        m_timeline = if (mStreamingContext != null) {
            mStreamingContext!!.createTimeline(
                videoEditRes,
                videoFps,
                audioEditRes
            )
        } else {
            null
        }
        // Must be registered before compileTimeline so that progress and result events reach this
        // handler.
        mStreamingContext?.setCompileCallback(this)


        //获取到轨道
        mVideoTrack = m_timeline!!.appendVideoTrack()
        mAudioTrack = m_timeline!!.appendAudioTrack()
        return
    }

    override fun onCompileProgress(nvsTimeline: NvsTimeline, mProgress: Int) {
        // Forwards the SDK's progress value unchanged.
        listener?.onProgress(mProgress)
    }

    override fun onCompileFinished(nvsTimeline: NvsTimeline) {
        // Reports the end of encoding before the copy; the save result follows through onSaved.
        listener?.onCompileFinished()

        val file = File(m_compilePath)
        // Opens a stream in the composite videos directory under the same file name; a null result
        // is reported as onSaved(false).
        val outputStream = FileManager.getVideoFileOutputStream(activity, FileManager.Dir.VIDEOS_COMPOSITE, file.name, false)
        if (outputStream != null) {
            val outStream = outputStream.out
            try {
                val inputStream = FileInputStream(file)
                // The temporary file is deleted only after the copy completes; an IOException
                // skips the delete and reports failure.
                ViFileUtils.toOut(inputStream, outStream)
                savedUri = outputStream.uri
                file.delete()
                // The path is kept and the media scanner notified only when FileManager exposes a
                // real file; otherwise only the Uri is stored.
                if (outputStream.file != null) {
                    savedPath = outputStream.file!!.absolutePath
                    FileManager.notifyAlbumScanFile(activity, arrayOf(outputStream.file!!.absolutePath))
                }
                // Posts the album refresh on the main looper half a second later, whatever thread
                // this callback runs on.
                Handler(Looper.getMainLooper()).postDelayed({
                    EventBus.getDefault().post(ViAlbumEvent(0))
                }, 500)
                // Fires right away, before the delayed album event.
                listener?.onSaved(true)
            } catch (e: IOException) {
                listener?.onSaved(false)
            }
        } else {
            listener?.onSaved(false)
        }
    }


    private var savedUri: Uri? = null
    private var savedPath: String? = null

    private fun addMusic() {
        try {
            // The descriptor is opened and closed at once, which only checks that the asset
            // exists; if it is missing, a toast is shown and the append below still runs.
            mMusic = activity.assets.openFd("music/City Sunshine.mp3")
            mMusic?.close()
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtils.showShort("无法找到音乐")
        }
        mMusicBean = ViMediaMusicBean()

      // The SDK reads the bundled asset through the assets:/ prefix, placing it at the start of
      // the audio track.
      mAudioTrack!!.appendClip("assets:/music/City Sunshine.mp3")
    }

    private fun addData(itemEntity: MultiItemEntity) {
        // Each call starts a new list, so only the latest item is held.
        mediaClipList = ArrayList()
        mediaClipList!!.add(itemEntity)
    }


    override fun onCompileFailed(nvsTimeline: NvsTimeline) {
        // Only the listener is told; no copy to shared storage is attempted.
        listener?.onCompileFailed()
    }
}
