/*
 * Exercises Home's album tab and the album screen over three files the test adds to the media
 * store: two on one day and one on an earlier day. rows reads what the current tab's adapter
 * shows, turning headers into dates and files into names. cell waits for a row of the all-media
 * list to be laid out and returns its view. Tests open the tab through albumTab, or the screen
 * through the host rule, and wait until five rows are listed. They then drive selection, delete
 * with its consent step, the editors and the viewer, and check the store and the lists afterwards.
 */
package com.telnevia.edit

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.telnevia.edit.adapter.ViMediaAlbumAdapter
import com.telnevia.edit.ui.activity.ViMainActivity
import com.telnevia.edit.ui.activity.ViMediaClipActivity
import com.telnevia.edit.ui.activity.ViSmartMediaActivity
import com.telnevia.edit.ui.activity.ViSwitchAlbumActivity
import com.telnevia.edit.ui.fragment.album.ViAlbumFragment
import com.telnevia.edit.ui.fragment.album.ViAllFragment
import com.telnevia.edit.ui.fragment.album.ViImagesFragment
import com.telnevia.edit.ui.fragment.album.ViVideoFragment
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.MediaStoreRule
import com.telnevia.testing.idleUntil
import com.telnevia.testing.tapText
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Home's album tab and the album screen, over photos and videos the test puts into the media store. */
@RunWith(RobolectricTestRunner::class)
class AlbumJobsTest {
    /**
     * Lower order values wrap higher ones: cloud, then host, then media store.
     */
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    @get:Rule(order = 2)
    val media = MediaStoreRule()

    /**
     * Local time on the given day and whole hour; minutes and seconds are zeroed, but milliseconds
     * keep the current clock's value.
     */
    private fun at(day: Int, hour: Int) = Calendar.getInstance().apply { set(2024, Calendar.MAY, day, hour, 0, 0) }.timeInMillis

    private fun threeFiles() {
        // Two files on the later day and one on the earlier day give five rows in the all tab: two
        // headers and three files.
        media.addPhoto("may1.jpg", at(1, 9))
        media.addVideo("may3.mp4", at(3, 10), durationMs = 8000)
        media.addPhoto("may3.jpg", at(3, 16))
    }

    private fun albumTab(): Pair<HomeActivity, ViAlbumFragment> {
        val home = host.open(HomeActivity::class.java)
        // The click adds the album fragment under the tag ALBUM, which the next line looks up.
        home.findViewById<View>(com.telnevia.gimbalCamera.R.id.tabAlbum).performClick()
        val album = home.supportFragmentManager.findFragmentByTag("ALBUM") as ViAlbumFragment
        return home to album
    }

    /** The rows of the album page shown: a day header as its date, a file as its name. */
    private fun rows(album: ViAlbumFragment): List<String> {
        // Returns an empty list while the view or pager is not ready, so callers inside idleUntil
        // just retry.
        val pager = album.view?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager) ?: return emptyList()
        // The pager index picks the page: 0 all, 1 video, 2 images.
        val kind = listOf(ViAllFragment::class.java, ViVideoFragment::class.java, ViImagesFragment::class.java)[pager.currentItem]
        val page = album.childFragmentManager.fragments.firstOrNull { kind.isInstance(it) }?.view ?: return emptyList()
        val adapter = page.findViewById<RecyclerView>(R.id.recyclerview).adapter as ViMediaAlbumAdapter
        return adapter.data.map { if (it.isHeader) it.header else it.t.name }
    }

    private fun cell(album: ViAlbumFragment, position: Int): View {
        // Always reads the all-media list, whichever tab is selected.
        val page = album.childFragmentManager.fragments.first { it is ViAllFragment }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // A row that is not laid out has no view holder, so the test waits until one is bound.
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    // The tab lists the store's photos and videos newest first under a header per day; the
    // Video and Photo tabs list one kind each.
    @Test
    fun albumTabListsMediaByTypeGroupedByDayNewestFirst() {
        threeFiles()
        val (_, album) = albumTab()
        // Expected order: the later day's header and its two files, then the earlier day's header
        // and its file; within a day the later file comes first.
        idleUntil { rows(album).size == 5 }
        assertEquals(listOf("2024-05-03", "may3.jpg", "may3.mp4", "2024-05-01", "may1.jpg"), rows(album))
        val tabs = album.requireView().findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        // The video tab keeps only the header of the day that has a video.
        idleUntil { rows(album) == listOf("2024-05-03", "may3.mp4") }
        tabs.getTabAt(2)!!.select()
        idleUntil { rows(album) == listOf("2024-05-03", "may3.jpg", "2024-05-01", "may1.jpg") }
    }

    // A long press starts selecting; select all counts files, not day headers; delete
    // asks, then the media store's consent, and the files leave the store and the tab.
    @Test
    fun selectAllCountsFilesAndDeleteRemovesThemWithConsent() {
        threeFiles()
        val (home, album) = albumTab()
        idleUntil { rows(album).size == 5 }
        // Position 0 is a header, so position 1 is the first file.
        cell(album, 1).performLongClick()
        val count = album.requireView().findViewById<android.widget.TextView>(R.id.tv_select_number)
        assertEquals("1", count.text.toString())
        val bar = home.findViewById<View>(R.id.ll_album_select)
        assertEquals(View.VISIBLE, bar.visibility)
        bar.findViewById<View>(R.id.iv_album_select_all).performClick()
        // With one file already selected, the first select-all tap clears the count to 0. The
        // second tap selects the three files and no headers.
        assertEquals("0", count.text.toString())
        bar.findViewById<View>(R.id.iv_album_select_all).performClick()
        assertEquals("3", count.text.toString())

        bar.findViewById<View>(R.id.iv_album_delete).performClick()
        // Confirming in the app's dialog leads to a consent request sent through an intent sender.
        tapText(home, "Delete")
        val consent = shadowOf(home).lastIntentSenderRequest
        // Robolectric does not show the consent, so the result is dispatched by hand with the
        // request code the app used.
        home.activityResultRegistry.dispatchResult(consent.requestCode, Activity.RESULT_OK, null)
        // Both the store and the listed rows must empty, headers included.
        idleUntil { media.names().isEmpty() && rows(album).isEmpty() }
        // Selection mode ends once the delete is done.
        assertEquals(View.GONE, bar.visibility)
    }

    // A refused delete: the user declines the media store's consent; the loading dialog closes and the
    // files stay, listed in a tab that can be selected in again.
    @Test
    fun aRefusedDeleteKeepsTheFilesAndLeavesTheAlbumUsable() {
        threeFiles()
        val (home, album) = albumTab()
        idleUntil { rows(album).size == 5 }
        cell(album, 1).performLongClick()
        home.findViewById<View>(R.id.ll_album_select).findViewById<View>(R.id.iv_album_delete).performClick()
        tapText(home, "Delete")
        val consent = shadowOf(home).lastIntentSenderRequest
        // The user declines the consent.
        home.activityResultRegistry.dispatchResult(consent.requestCode, Activity.RESULT_CANCELED, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // No dialog, the loading one included, may be left showing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertEquals(3, media.names().size)
        assertEquals(5, rows(album).size)
        // A fresh long press selects one item again, showing that selection still works after the
        // refusal.
        cell(album, 2).performLongClick()
        assertEquals("1", album.requireView().findViewById<android.widget.TextView>(R.id.tv_select_number).text.toString())
    }

    // The editors open from the album screen, only with the
    // media permissions; its back icon closes it; a tap on a file opens the viewer at that file.
    @Test
    fun albumScreenOpensEditorsAndViewerAndGoesBack() {
        threeFiles()
        val screen = host.open(ViMainActivity::class.java)
        val album = screen.supportFragmentManager.fragments.first { it is ViAlbumFragment } as ViAlbumFragment
        idleUntil { rows(album).size == 5 }
        screen.findViewById<View>(R.id.bt_edit_free).performClick()
        // Only the start request is checked; the editor itself is never opened.
        assertEquals(ViMediaClipActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.findViewById<View>(R.id.bt_edit_intelligent).performClick()
        assertEquals(ViSmartMediaActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // Position 4 is the last row, the file on the earlier day.
        cell(album, 4).performClick()
        val viewer = shadowOf(screen).nextStartedActivity
        assertEquals(ViSwitchAlbumActivity::class.java.name, viewer.component!!.className)
        // Both extras must be 2 for this row.
        assertEquals(2, viewer.getIntExtra("type", -1))
        assertEquals(2, viewer.getIntExtra("position", -1))

        // With video read permission denied, the free edit button must start nothing and show the
        // missing storage permission toast.
        shadowOf(screen.application).denyPermissions(android.Manifest.permission.READ_MEDIA_VIDEO)
        screen.findViewById<View>(R.id.bt_edit_free).performClick()
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        assertEquals(screen.getString(R.string.missing_storage_permission), ShadowToast.getTextOfLatestToast())

        screen.findViewById<View>(R.id.iv_back).performClick()
        // The back icon finishes the screen.
        assertEquals(true, screen.isFinishing)
    }
}
