package com.telnevia.edit

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.os.Looper
import android.os.Parcel
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.telnevia.edit.model.media.ViMediaEffectBean
import com.telnevia.edit.ui.activity.ViMediaResolutionActivity
import com.telnevia.edit.ui.activity.ViMediaSettingActivity
import com.telnevia.edit.ui.fragment.effects.ViVideoClipFragment
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telnevia.edit.adapter.ViClipVideoAdapter
import com.telnevia.edit.adapter.ViMediaAlbumAdapter
import com.telnevia.edit.adapter.ViMediaClipAdapter
import com.telnevia.edit.model.media.ViMediaMusicBean
import com.telnevia.edit.model.media.ViMediaTextBean
import com.telnevia.edit.ui.activity.ViMainActivity
import com.telnevia.edit.ui.activity.ViMediaClipActivity
import com.telnevia.edit.ui.activity.ViMusicActivity
import com.telnevia.edit.ui.activity.ViSelectLocalFileActivity
import com.telnevia.edit.ui.fragment.album.ViAllFragment
import com.telnevia.edit.ui.fragment.album.ViMediaVideoFragment
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.MediaStoreRule
import com.telnevia.testing.idleUntil
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The free editor (ViMediaClipActivity) as the album opens it, with its pickers, panels and export,
 * over videos and songs the test puts into the media store and the Meishe engine stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class FreeEditorJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    @get:Rule(order = 2)
    val media = MediaStoreRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private fun at(hour: Int) = Calendar.getInstance().apply { set(2024, Calendar.MAY, 3, hour, 0, 0) }.timeInMillis

    private fun list(screen: Activity, id: Int) = screen.findViewById<RecyclerView>(id)
    private fun strip(editor: Activity) = list(editor, R.id.recyclerviewClip).adapter as ViClipVideoAdapter
    private fun overlays(editor: Activity) = (list(editor, R.id.recyclerview).adapter as ViMediaClipAdapter).data
    private fun tap(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()
    private fun icon(screen: Activity, id: Int) = shadowOf(screen.findViewById<ImageView>(id).drawable).createdFromResId

    private fun row(list: RecyclerView, position: Int): View {
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Answers the screen [from] started for a result with what [picker] set before it finished. */
    private fun answer(from: Activity, picker: Activity) {
        val started = shadowOf(from).nextStartedActivityForResult
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The intent as the other screen gets it on a phone: extras copied through a parcel, not shared. */
    private fun parceled(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    private fun drag(view: View, dx: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, dx, 0f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, dx, 0f, 0))
    }

    /** Opens the editor empty, as the album's free-edit button does, and picks the store's videos into it. */
    private fun editorWithVideos(): ViMediaClipActivity {
        media.addVideo("morning.mp4", at(10), durationMs = 8000)
        media.addVideo("noon.mp4", at(12), durationMs = 10000)
        val editor = host.open(ViMediaClipActivity::class.java)
        tap(editor, R.id.tv_add_mediafile)
        val pick = shadowOf(editor).peekNextStartedActivityForResult()
        assertEquals(ViSelectLocalFileActivity::class.java.name, pick.intent.component!!.className)
        val picker = host.open(ViSelectLocalFileActivity::class.java, pick.intent)
        picker.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        val page = picker.supportFragmentManager.fragments.first { it is ViMediaVideoFragment }
        val grid = page.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { (grid.adapter as ViMediaAlbumAdapter).data.size == 3 }
        row(grid, 1).performClick()
        row(grid, 2).performClick()
        tap(picker, R.id.tv_select)
        answer(editor, picker)
        return editor
    }

    // Two videos picked, the first trimmed by its left handle, a caption
    // and a song added, exported: the file in the album is what the engine compiled from those edits;
    // it is shared and deleted.
    @Test
    fun pickedTrimmedCaptionedScoredVideoIsExportedToTheAlbumSharedAndDeleted() {
        media.addSong("Sunrise", durationMs = 6000)
        val editor = editorWithVideos()
        // Newest first: noon.mp4 (10 s), then morning.mp4 (8 s).
        val clips = strip(editor).data.map { it.videoClip }
        assertEquals(listOf("noon.mp4", "morning.mp4"), clips.map { File(it.filePath).name })

        row(list(editor, R.id.recyclerviewClip), 0).performClick()
        val handle = row(list(editor, R.id.recyclerviewClip), 0).findViewById<View>(R.id.iv_sequence_left)
        drag(handle, 20f) // 2 s at the ruler's 10 px per second
        assertEquals(2_000_000L, clips[0].trimIn)
        assertEquals(8_000_000L, clips[1].inPoint)
        tap(editor, R.id.iv_setting) // closes the clip panel

        tap(editor, R.id.iv_add_text)
        val caption = overlays(editor).filterIsInstance<ViMediaTextBean>().single().caption
        assertEquals(0L to 5_000_000L, caption.inPoint to caption.outPoint)
        tap(editor, R.id.iv_setting)

        tap(editor, R.id.iv_add_music)
        val songs = host.open(ViMusicActivity::class.java)
        val songList = list(songs, R.id.musicRecyclerview)
        idleUntil { songList.adapter!!.itemCount == 2 }
        row(songList, 1).performClick()
        tap(songs, R.id.iv_clip_music_add)
        answer(editor, songs)
        assertEquals("Sunrise", overlays(editor).filterIsInstance<ViMediaMusicBean>().single().name)

        tap(editor, R.id.iv_share)
        idleUntil { editor.findViewById<View>(R.id.root_complete).visibility == View.VISIBLE }
        val (name, path) = app.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA),
            "relative_path LIKE ?", arrayOf("%composite%"), null
        )!!.use { it.moveToFirst(); it.getString(0) to it.getString(1) }
        val compiled = File(path).readLines()
        assertTrue(compiled.contains("duration=16000000"))
        assertTrue(compiled.any { it.contains("noon.mp4 in=0 out=8000000 trimIn=2000000 trimOut=10000000") })
        assertTrue(compiled.any { it.contains("morning.mp4 in=8000000 out=16000000 trimIn=0 trimOut=8000000") })
        assertTrue(compiled.any { it.startsWith("  clip 0 file=") && it.contains("Sunrise.mp3 in=0 out=6000000") })
        assertTrue(compiled.any { it.startsWith("caption in=0 out=5000000 text=\"${editor.getString(R.string.vi_word_edit)}\"") })
        assertTrue(File(com.telnevia.edit.dvconfig.ViGlobal.compileDataPath).list()!!.none { it.endsWith(".mp4") })

        val album = host.open(ViMainActivity::class.java)
        val all = album.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.first { it is ViAllFragment }
        val grid = all.requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter as ViMediaAlbumAdapter
        idleUntil { grid.data.any { !it.isHeader && it.t.name == name } }

        tap(editor, R.id.tv_shape)
        val share = shadowOf(editor).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(name, File(app.contentResolver.query(share.getParcelableExtra(Intent.EXTRA_STREAM)!!,
            arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }).name)
        tap(editor, R.id.iv_delete)
        val consent = shadowOf(editor).lastIntentSenderRequest
        editor.activityResultRegistry.dispatchResult(consent.requestCode, Activity.RESULT_OK, null)
        assertTrue(name !in media.names())
        assertTrue(!File(path).exists())
    }

    private fun panel(editor: ViMediaClipActivity): androidx.fragment.app.Fragment {
        shadowOf(Looper.getMainLooper()).idle()
        return editor.supportFragmentManager.fragments.first { it.isVisible && it.id == R.id.frame_effect }
    }

    /** The view [id] of the panel's page the last tap showed. */
    private fun <T : View> onPanel(editor: ViMediaClipActivity, id: Int): T {
        shadowOf(Looper.getMainLooper()).idle()
        return panel(editor).requireView().findViewById(id)
    }
    private fun release(bar: SeekBar, progress: Int) {
        bar.progress = progress
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }

    /** Exports the timeline as it stands and gives the stand-in engine's account of the compiled video. */
    private fun export(editor: ViMediaClipActivity): List<String> {
        tap(editor, R.id.iv_share)
        idleUntil { editor.findViewById<View>(R.id.root_complete).visibility == View.VISIBLE }
        return app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA),
            "relative_path LIKE ?", arrayOf("%composite%"), null)!!.use { it.moveToLast(); File(it.getString(0)).readLines() }
    }

    // The ruler seeks; a tapped clip opens its panel and volume row; the split tab
    // cuts its start at the playhead, rotate turns it, beauty and speed apply on the seek bars, the
    // volume button mutes and restores; copy puts a duplicate before it, delete removes a clip.
    @Test
    fun clipPanelCutsRotatesBeautifiesSpeedsMutesCopiesAndDeletes() {
        val editor = editorWithVideos()
        val clips = strip(editor).data.map { it.videoClip }
        editor.findViewById<View>(R.id.scaleScrollView).scrollTo(40, 0)
        assertEquals("4.00", editor.findViewById<TextView>(R.id.tv_clip_time).text.toString())

        row(list(editor, R.id.recyclerviewClip), 0).performClick()
        val clipPanel = panel(editor) as ViVideoClipFragment
        assertEquals(editor.getString(R.string.vi_tv_video_volume), editor.findViewById<TextView>(R.id.tv_volume).text.toString())
        val tabs = clipPanel.requireView().findViewById<TabLayout>(R.id.tablayout)
        tabs.getTabAt(3)!!.select()
        onPanel<View>(editor, R.id.tv_left_crop).performClick()
        assertEquals(4.0, clips[0].trimIn / 1e6, 0.001) // the ruler's 40 px at 10 px per second
        assertEquals(clips[0].outPoint, clips[1].inPoint)
        tabs.getTabAt(2)!!.select()
        onPanel<View>(editor, R.id.iv_clockwise).performClick()
        assertEquals(1, clips[0].extraVideoRotation)
        clipPanel.requireView().findViewById<View>(R.id.iv_inverse).performClick()
        clipPanel.requireView().findViewById<View>(R.id.iv_inverse).performClick()
        assertEquals(3, clips[0].extraVideoRotation)
        tabs.getTabAt(1)!!.select()
        release(onPanel(editor, R.id.sb_beauty), 60)
        assertEquals(0.6, clips[0].getFxByIndex(0).getFloatVal("Beauty"), 0.001)
        tabs.getTabAt(0)!!.select()
        release(onPanel(editor, R.id.sb_speed), 100)
        assertEquals(4.0 to 1_500_000L, clips[0].speed to clips[1].inPoint)

        tap(editor, R.id.iv_volume)
        assertEquals(0f, clips[0].volumeGain.leftVolume)
        tap(editor, R.id.iv_volume)
        assertEquals(4f, clips[0].volumeGain.leftVolume)

        tap(editor, R.id.iv_anti_retreat)
        assertEquals(listOf("noon.mp4", "noon.mp4", "morning.mp4"), strip(editor).data.map { File(it.videoClip.filePath).name })
        tap(editor, R.id.iv_setting)
        row(list(editor, R.id.recyclerviewClip), 2).performClick()
        tap(editor, R.id.iv_tolast)
        assertEquals(listOf("noon.mp4", "noon.mp4"), strip(editor).data.map { File(it.videoClip.filePath).name })
    }

    // Play runs the preview from the playhead with the pause icon and the ruler following;
    // at the end it rewinds, so play starts again from 0; jump-to-end goes to the end.
    @Test
    fun previewPlaysToTheEndAndRewinds() {
        val editor = editorWithVideos()
        val time = editor.findViewById<TextView>(R.id.tv_clip_time)
        tap(editor, R.id.iv_paly)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(R.drawable.vib_bj_spzanting, icon(editor, R.id.iv_paly))
        assertTrue(time.text.toString().toDouble() in 4.5..5.0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        // The editor rewinds at the end from a thread it starts.
        idleUntil { icon(editor, R.id.iv_paly) == R.drawable.vib_bj_spbofang }
        tap(editor, R.id.iv_paly)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(time.text.toString().toDouble() < 1.1)
        tap(editor, R.id.iv_paly)
        tap(editor, R.id.iv_tolast)
        assertEquals(R.drawable.vib_bj_zuiqian, icon(editor, R.id.iv_tolast))
    }

    // A drag reorders the clips; a held effect lasts while held; a sticker is added
    // at the playhead; a new pick rebuilds the timeline keeping that order and those lengths; the first
    // clip has no transition button, the second's sets the transition out of the first; all of it is
    // in the export.
    @Test
    fun reorderTransitionHeldEffectAndStickerReachTheExport() {
        val editor = editorWithVideos()
        val clipList = list(editor, R.id.recyclerviewClip)
        row(clipList, 1)
        // What the strip's drag helper reports as the first clip passes over the second.
        strip(editor).onItemDragMoving(clipList.findViewHolderForAdapterPosition(0)!!, clipList.findViewHolderForAdapterPosition(1)!!)
        assertEquals(listOf("morning.mp4", "noon.mp4"), strip(editor).data.map { File(it.videoClip.filePath).name })

        tap(editor, R.id.iv_add_effect)
        val effects = onPanel<RecyclerView>(editor, R.id.douyinRecyclerView)
        val shake = row(effects, 0)
        val t = SystemClock.uptimeMillis()
        effects.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shake.left + 2f, shake.top + 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        effects.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, shake.left + 2f, shake.top + 2f, 0))
        assertEquals("Shake", overlays(editor).filterIsInstance<ViMediaEffectBean>().single().name)
        tap(editor, R.id.iv_paly) // stop the preview the hold started
        editor.findViewById<View>(R.id.scaleScrollView).scrollTo(100, 0)

        tap(editor, R.id.iv_add_sticker)
        row(onPanel(editor, R.id.stikerRecyclerview), 0).performClick()
        tap(editor, R.id.iv_setting)
        // The first clip is turned a quarter; the new pick keeps it turned.
        row(clipList, 0).performClick()
        (panel(editor) as ViVideoClipFragment).requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(2)!!.select()
        onPanel<View>(editor, R.id.iv_clockwise).performClick()
        tap(editor, R.id.iv_setting)

        // A new pick rebuilds the timeline from pathList and the overlay beans.
        media.addVideo("evening.mp4", at(18), durationMs = 6000)
        tap(editor, R.id.iv_add_clip)
        val picker = host.open(ViSelectLocalFileActivity::class.java)
        picker.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        val grid = picker.supportFragmentManager.fragments.first { it is ViMediaVideoFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { (grid.adapter as ViMediaAlbumAdapter).data.size == 4 }
        row(grid, 1).performClick()
        tap(picker, R.id.tv_select)
        answer(editor, picker)

        assertTrue(row(clipList, 0).findViewById<View>(R.id.rl_clip_transitions).visibility != View.VISIBLE)
        row(clipList, 1).findViewById<View>(R.id.iv_clip_transitions).performClick()
        val transitions = onPanel<RecyclerView>(editor, R.id.RecyclerView)
        transitions.scrollToPosition(13)
        row(transitions, 13).performClick() // "Pull Open", a package
        tap(editor, R.id.iv_setting)

        val compiled = export(editor)
        assertTrue(compiled.contains("duration=24000000"))
        val clipLines = compiled.filter { it.startsWith("  clip") }
        assertEquals(listOf("morning.mp4", "noon.mp4", "evening.mp4"), clipLines.map { File(it.substringAfter("file=").substringBefore(" ")).name })
        assertTrue(clipLines[0].endsWith("transition=package:pull_open"))
        assertTrue(clipLines[0].contains("rotation=1"))
        assertTrue(clipLines[1].endsWith("transition=cut"))
        assertTrue(compiled.contains("timelineFx in=0 out=2000000 package:shake params={}"))
        assertTrue(compiled.single { it.startsWith("sticker") }.contains("in=10000000 out=15000000"))
    }

    // Settings give every clip the chosen filter and, through the resolution screen, a
    // square picture: the timeline is rebuilt at 720x720 and exported so.
    @Test
    fun settingsApplyFilterAndSquareOutput() {
        val editor = editorWithVideos()
        tap(editor, R.id.iv_setting)
        val open = shadowOf(editor).peekNextStartedActivityForResult().intent
        val settings = host.open(ViMediaSettingActivity::class.java, parceled(open))
        row(list(settings, R.id.filter_recycleview), 2).performClick() // Cool
        tap(settings, R.id.rl_video_resolution)
        val resolution = host.open(ViMediaResolutionActivity::class.java, parceled(shadowOf(settings).peekNextStartedActivityForResult().intent))
        row(list(resolution, R.id.recyclerviewResolution), 1).performClick()
        tap(resolution, R.id.iv_title_bar_right)
        answer(settings, resolution)
        assertEquals(settings.resources.getStringArray(R.array.vi_resolution_name)[1],
            settings.findViewById<TextView>(R.id.tv_video_resolution).text.toString())
        tap(settings, R.id.iv_title_bar_right)
        answer(editor, settings)

        val compiled = export(editor)
        assertTrue(compiled.joinToString("\n"), compiled.any { it.startsWith("video=720x720") })
        assertEquals(2, compiled.count { it.startsWith("  clip") && it.contains("fx=[package:cool") })
    }

    // Rules: the speed bar maps 0..100 onto 0.125x..4x; a handle never trims a clip below 3 s nor past
    // its source's end.
    @Test
    fun speedMappingAndTrimBounds() {
        val editor = editorWithVideos()
        val clips = strip(editor).data.map { it.videoClip }
        val clipList = list(editor, R.id.recyclerviewClip)
        row(clipList, 1).performClick()
        val bar = onPanel<SeekBar>(editor, R.id.sb_speed)
        release(bar, 0)
        assertEquals(0.125, clips[1].speed, 1e-9)
        release(bar, 50)
        assertEquals(2.0625, clips[1].speed, 1e-9)
        release(bar, 22)
        tap(editor, R.id.iv_setting)

        row(clipList, 0).performClick()
        drag(row(clipList, 0).findViewById(R.id.iv_sequence_left), 500f)
        assertEquals(7_000_000L, clips[0].trimIn)
        drag(row(clipList, 0).findViewById(R.id.iv_sequence_left), -500f)
        assertEquals(0L, clips[0].trimIn)
        drag(row(clipList, 0).findViewById(R.id.iv_sequence_right), 500f)
        assertTrue(clips[0].trimOut <= 10_000_000L)
        drag(row(clipList, 0).findViewById(R.id.iv_sequence_right), -500f)
        assertEquals(3_000_000L, clips[0].trimOut - clips[0].trimIn)
    }
}
