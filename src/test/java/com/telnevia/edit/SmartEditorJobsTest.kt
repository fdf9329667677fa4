package com.telnevia.edit

import android.app.Activity
import android.app.AlertDialog
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.meicam.sdk.NvsVideoClip
import com.telnevia.edit.adapter.ViSmartClipAdapter
import com.telnevia.edit.dvconfig.ViGlobal
import com.telnevia.edit.model.ViSmartClipBean
import com.telnevia.edit.ui.activity.ViSelectClipActivity
import com.telnevia.edit.ui.activity.ViSelectVideoActivity
import com.telnevia.edit.ui.activity.ViSmartMediaActivity
import com.telnevia.router.media.IMediaEditModule
import com.telnevia.router.media.VideoClipListener
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.MediaStoreRule
import com.telnevia.testing.idleUntil
import com.telnevia.testing.shownDialog
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast

/**
 * The smart editor (ViSmartMediaActivity) as the album opens it: videos picked, cut to the beats of a
 * music template of assets/music/info.json, one clip moved in its file, exported; and the camera's
 * segment merge through the editor module's router service. Over videos the test puts into the media
 * store and the Meishe engine stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SmartEditorJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    @get:Rule(order = 2)
    val media = MediaStoreRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private fun at(hour: Int) = Calendar.getInstance().apply { set(2024, Calendar.MAY, 3, hour, 0, 0) }.timeInMillis

    /** The beats of the two templates of assets/music/info.json, µs. */
    private val citySunshine = listOf(1_000_000L, 1_000_000L, 500_000L, 500_000L, 1_000_000L, 1_000_000L, 1_000_000L, 2_000_000L)
    private val nightDrive = listOf(1_500_000L, 1_500_000L, 1_500_000L, 1_500_000L)

    @Before
    fun songLengths() {
        // The bundled songs' lengths, as a phone's retriever reads them from the MP3s.
        ShadowMediaMetadataRetriever.addMetadata("assets:/music/City Sunshine.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "8000")
        ShadowMediaMetadataRetriever.addMetadata("assets:/music/Night Drive.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "6000")
    }

    private fun list(screen: Activity, id: Int) = screen.findViewById<RecyclerView>(id)
    private fun tap(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()
    private fun clips(editor: Activity): List<NvsVideoClip> =
        (list(editor, R.id.recyclerview_clip).adapter as ViSmartClipAdapter).data.map { it.videoClip }
    private fun time(editor: Activity) = editor.findViewById<TextView>(R.id.tv_clip_time).text.toString()

    private fun row(list: RecyclerView, position: Int): View {
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Answers the screen [from] started for a result with what [picker] set before it finished. */
    private fun answer(from: Activity, picker: Activity) {
        val started = shadowOf(from).nextStartedActivityForResult
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Opens the video picker from the empty smart editor and taps the grid rows [rows]. */
    private fun pickVideos(editor: Activity, vararg rows: Int): ViSelectVideoActivity {
        tap(editor, R.id.tv_add_mediafile)
        val pick = shadowOf(editor).peekNextStartedActivityForResult()
        assertEquals(ViSmartMediaActivity.REQUEST_CODE_CHOOSE, pick.requestCode)
        val picker = host.open(ViSelectVideoActivity::class.java, pick.intent)
        val grid = list(picker, R.id.recyclerview)
        idleUntil { grid.adapter!!.itemCount == 4 }
        rows.forEach { row(grid, it).performClick() }
        tap(picker, R.id.tv_select)
        return picker
    }

    /** The smart editor as the album opens it, cut from three videos (20, 25 and 30 s). */
    private fun smartEditorWithCut(): ViSmartMediaActivity {
        media.addVideo("beach.mp4", at(9), durationMs = 20000)
        media.addVideo("park.mp4", at(10), durationMs = 25000)
        media.addVideo("street.mp4", at(11), durationMs = 30000)
        val editor = host.open(ViSmartMediaActivity::class.java)
        answer(editor, pickVideos(editor, 1, 2, 3))
        return editor
    }

    /** One clip per beat, each a window of the beat's length inside its source file, back to back. */
    private fun assertCutTo(beats: List<Long>, clips: List<NvsVideoClip>) {
        val lengths = mapOf("beach.mp4" to 20_000_000L, "park.mp4" to 25_000_000L, "street.mp4" to 30_000_000L)
        assertEquals(beats, clips.map { it.outPoint - it.inPoint })
        assertEquals(beats.runningFold(0L, Long::plus).dropLast(1), clips.map { it.inPoint })
        clips.forEach {
            assertEquals(it.outPoint - it.inPoint, it.trimOut - it.trimIn)
            assertTrue(it.trimIn >= 0 && it.trimOut <= lengths.getValue(File(it.filePath).name))
        }
    }

    /** The compiled video the export left in the album's composite folder: (name, text). */
    private fun exported(): Pair<String, List<String>> = app.contentResolver.query(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA),
        "relative_path LIKE ?", arrayOf("%composite%"), null
    )!!.use { it.moveToFirst(); it.getString(0) to File(it.getString(1)).readLines() }

    // Three videos picked; the editor cuts them to the first template's beats, the song on
    // the audio track; another template recuts to its beats, and renew draws a new cut.
    @Test
    fun pickedVideosAreCutToTheBeatsOfTheChosenMusicTemplate() {
        val editor = smartEditorWithCut()
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.root_livewindow).visibility)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.tv_add_mediafile).visibility)
        assertCutTo(citySunshine, clips(editor))
        assertEquals("0.00/8.00", time(editor))

        val templates = list(editor, R.id.recyclerview_music)
        assertEquals("City Sunshine", row(templates, 0).findViewById<TextView>(R.id.tv_music_name).text.toString())
        row(templates, 1).performClick()
        assertCutTo(nightDrive, clips(editor))
        assertEquals("0.00/6.00", time(editor))

        val before = clips(editor).map { it.filePath to it.trimIn }
        tap(editor, R.id.iv_renew)
        assertCutTo(nightDrive, clips(editor))
        assertNotEquals(before, clips(editor).map { it.filePath to it.trimIn })
    }

    // A tapped clip opens in the clip picker with its window; the window dragged to the file's
    // start comes back and replaces that clip, muted, at the same place and length.
    @Test
    fun oneClipMovedInItsFileReplacesThatClip() {
        val editor = smartEditorWithCut()
        val third = clips(editor)[2]
        row(list(editor, R.id.recyclerview_clip), 2).performClick()
        val pick = shadowOf(editor).peekNextStartedActivityForResult()
        val sent = pick.intent.getParcelableExtra<ViSmartClipBean>("bean")!!
        assertEquals(Triple(third.filePath, third.trimIn, third.trimOut), Triple(sent.path, sent.trimIn, sent.trimOut))

        val picker = host.open(ViSelectClipActivity::class.java, pick.intent)
        val span = picker.findViewById<View>(R.id.timeline_editor)
        val t = SystemClock.uptimeMillis()
        span.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 10f, 0))
        span.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, -5000f, 10f, 0))
        span.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, -5000f, 10f, 0))
        tap(picker, R.id.tv_select)
        answer(editor, picker)

        val now = clips(editor)
        assertCutTo(citySunshine, now)
        assertEquals(Triple(third.filePath, 0L, 500_000L), Triple(now[2].filePath, now[2].trimIn, now[2].trimOut))
        assertEquals(0f, now[2].volumeGain.leftVolume)
    }

    // Original sound muted, the caption toggled on, exported: the album's new video is what the
    // engine compiled from the cut; deleting it is refused while the preview plays, then done with
    // the media store's consent.
    @Test
    fun mutedCaptionedCutIsExportedAndDeleted() {
        val editor = smartEditorWithCut()
        tap(editor, R.id.iv_volume)
        tap(editor, R.id.iv_add_text)
        tap(editor, R.id.iv_share)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.root_generate_file).visibility)
        idleUntil { editor.findViewById<View>(R.id.root_complete).visibility == View.VISIBLE }
        assertEquals(editor.getString(R.string.vi_toast_generate_success), ShadowToast.getTextOfLatestToast())

        val (name, compiled) = exported()
        assertTrue(compiled.contains("duration=8000000"))
        assertEquals(8, compiled.count { it.contains(".mp4 in=") && it.contains("volume=0.0/0.0") && it.contains("background=1") && it.contains("transition=cut") })
        assertTrue(compiled.any { it.contains("file=assets:/music/City Sunshine.mp3 in=0 out=8000000") })
        assertTrue(compiled.any { it.startsWith("caption in=0 out=5000000 text=\"${editor.getString(R.string.vi_tv_caption)}\"") })
        assertTrue(File(ViGlobal.compileDataPath).list()!!.none { it.endsWith(".mp4") })

        tap(editor, R.id.iv_paly)
        tap(editor, R.id.iv_delete)
        assertEquals(editor.getString(R.string.tv_pause_video_delete), ShadowToast.getTextOfLatestToast())
        tap(editor, R.id.iv_paly)
        tap(editor, R.id.iv_delete)
        val consent = shadowOf(editor).lastIntentSenderRequest
        editor.activityResultRegistry.dispatchResult(consent.requestCode, Activity.RESULT_OK, null)
        assertTrue(name !in media.names())
    }

    // Every video at least 6 s and a minute in all, else the picker explains and stays;
    // before any video the editor exports nothing and asks for media.
    @Test
    fun pickerRefusesShortVideosAndEmptyEditorExportsNothing() {
        media.addVideo("short.mp4", at(9), durationMs = 5000)
        media.addVideo("park.mp4", at(10), durationMs = 25000)
        media.addVideo("street.mp4", at(11), durationMs = 40000)
        val editor = host.open(ViSmartMediaActivity::class.java)
        tap(editor, R.id.iv_share)
        assertEquals(editor.getString(R.string.vi_toast_select_file), ShadowToast.getTextOfLatestToast())
        assertTrue(File(ViGlobal.compileDataPath).list()!!.none { it.endsWith(".mp4") })

        val withShort = pickVideos(editor, 1, 2, 3) // 40 + 25 + 5 s
        val alert = shownDialog() as AlertDialog
        assertEquals(editor.getString(R.string.vi_video_time_too_short),
            alert.findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(!withShort.isFinishing)
        alert.dismiss()
        shadowOf(editor).nextStartedActivityForResult

        val underAMinute = pickVideos(editor, 2) // 25 s
        assertTrue(shownDialog() is AlertDialog && !underAMinute.isFinishing)
    }

    // The camera's recorded segments merged through the editor module's router service: one
    // video of the given size with the segments in order and the bundled song, saved to the album.
    @Test
    fun cameraSegmentsAreMergedWithTheSongIntoTheAlbum() {
        val segments = listOf(5000, 4000).mapIndexed { i, ms ->
            File(app.cacheDir, "segment$i.mp4").apply {
                writeBytes(ByteArray(1024))
                ShadowMediaMetadataRetriever.addMetadata(absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, ms.toString())
            }.absolutePath
        }
        val camera = host.open(Activity::class.java)
        val heard = mutableListOf<String>()
        ARouter.getInstance().navigation(IMediaEditModule::class.java)
            .generateClipVideo(camera, segments, 720, 1280, object : VideoClipListener {
                override fun onProgress(progress: Int) { if (progress == 100) heard += "progress 100" }
                override fun onSaved(saved: Boolean) { heard += "saved $saved" }
                override fun onCompileFinished() { heard += "finished" }
                override fun onCompileFailed() { heard += "failed" }
            })
        idleUntil { heard.any { it.startsWith("saved") || it == "failed" } }
        assertEquals(listOf("progress 100", "finished", "saved true"), heard)

        val compiled = exported().second
        assertTrue(compiled.any { it.startsWith("video=720x1280 fps=25/1") })
        assertTrue(compiled.contains("duration=9000000"))
        assertTrue(compiled.any { it.contains("segment0.mp4 in=0 out=5000000") })
        assertTrue(compiled.any { it.contains("segment1.mp4 in=5000000 out=9000000") })
        assertTrue(compiled.any { it.contains("file=assets:/music/City Sunshine.mp3 in=0 out=8000000") })
    }
}
