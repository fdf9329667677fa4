package com.telnevia.edit

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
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

    private fun row(list: RecyclerView, position: Int): View {
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Answers the screen [from] started for a result with what [picker] set before it finished. */
    private fun answer(from: Activity, picker: Activity) {
        val started = shadowOf(from).nextStartedActivityForResult
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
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

    // J19, J24, J33, J35, J39, J40: two videos picked, the first trimmed by its left handle, a caption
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
}
