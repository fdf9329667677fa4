/*
 * Robolectric tests of the viewer that a grid tap opens, over three dated files that the
 * media-store rule adds. Each test calls viewer() first. It fills the store, starts the activity
 * with type 2 and a start position, and waits until the pager holds every file. The small helpers
 * then read the pager, the date label and the player's start button. Playback is checked through
 * the shared GSYVideoManager instance. Toasts, dialogs, popups and started intents are read from
 * Robolectric shadows.
 */
package com.telnevia.edit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.telnevia.edit.ui.activity.ViMediaClipActivity
import com.telnevia.edit.ui.activity.ViSwitchAlbumActivity
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.MediaStoreRule
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenTexts
import com.telnevia.testing.shownDialog
import com.telnevia.testing.tapText
import com.telnevia.testing.visibleTexts
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The viewer as a grid tap opens it: all files (type 2) from a position, over the test's media store. */
@RunWith(RobolectricTestRunner::class)
class ViewerJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    @get:Rule(order = 2)
    val media = MediaStoreRule()

    /**
     * Local-time millis for the given day and hour of the fixed month and year; the date-label
     * checks expect the same local clock time, so the zone cancels out.
     */
    private fun at(day: Int, hour: Int) = Calendar.getInstance().apply { set(2024, Calendar.MAY, day, hour, 0, 0) }.timeInMillis
    /**
     * Set by viewer() to the newest photo's store Uri; the share test expects it back as the
     * stream extra.
     */
    private lateinit var photoUri: Uri

    /** Newest first: [0] may3.jpg, [1] may3.mp4, [2] may1.jpg. */
    private fun viewer(position: Int): ViSwitchAlbumActivity {
        // Files are added oldest first, but the viewer lists them newest first, giving the indexes
        // in the doc comment, with the video at position 1.
        media.addPhoto("may1.jpg", at(1, 9))
        media.addVideo("may3.mp4", at(3, 10))
        photoUri = media.addPhoto("may3.jpg", at(3, 16))
        // The run block only returns the application; the intent's type and position extras choose
        // what the viewer lists and where it opens.
        val intent = Intent(host.run { org.robolectric.RuntimeEnvironment.getApplication() }, ViSwitchAlbumActivity::class.java)
            .putExtra("type", 2).putExtra("position", position)
        val screen = host.open(ViSwitchAlbumActivity::class.java, intent)
        // Pages fill in after start, so callers get the screen only once all three files are in
        // the adapter.
        idleUntil { pager(screen).adapter?.count == 3 }
        return screen
    }

    private fun pager(screen: Activity) = screen.findViewById<ViewPager>(R.id.view_pager)
    private fun date(screen: Activity) = screen.findViewById<TextView>(R.id.tv_mediafile_data).text.toString()
    private fun tap(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()
    private fun playOrPause(screen: Activity) {
        // The start button belongs to the video page, which the pager builds later, so the test
        // waits before tapping; each tap toggles play and pause.
        idleUntil { pager(screen).findViewById<View>(R.id.start) != null }
        pager(screen).findViewById<View>(R.id.start).performClick()
    }

    // Opens at the tapped file, swipes to the next with its date, a photo page zooms,
    // and a tap hides and shows the bars.
    @Test
    fun swipesThroughTheAlbumAndZoomsAPhoto() {
        val screen = viewer(1)
        assertEquals(1, pager(screen).currentItem)
        assertTrue(date(screen).startsWith("2024-05-03 10:00"))
        // Moving to index 2 shows the oldest photo, and the date label follows the page.
        pager(screen).currentItem = 2
        assertTrue(date(screen).startsWith("2024-05-01 09:00"))
        idleUntil { pager(screen).findViewById<View>(R.id.img_media_photo) != null }
        val photo = pager(screen).findViewById<com.github.chrisbanes.photoview.PhotoView>(R.id.img_media_photo)
        // Setting the scale without animation makes the new scale readable at once.
        photo.setScale(2f, false)
        assertEquals(2f, photo.scale, 0.01f)

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        val bottom = screen.findViewById<RelativeLayout>(R.id.ll_mediafile_bottom)
        (screen as ViSwitchAlbumActivity).oneClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertEquals(-bottom.height, (bottom.layoutParams as RelativeLayout.LayoutParams).bottomMargin)
        screen.oneClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertEquals(0, (bottom.layoutParams as RelativeLayout.LayoutParams).bottomMargin)
    }

    // The video plays from its start button; while it plays delete is refused.
    @Test
    fun playsAVideoAndRefusesToDeleteItWhilePlaying() {
        val screen = viewer(1)
        playOrPause(screen)
        idleUntil { GSYVideoManager.instance().isPlaying }
        // While the video plays, delete only shows a toast and opens no confirm dialog.
        tap(screen, R.id.iv_mediafile_delete)
        assertEquals(screen.getString(R.string.tv_pause_video_delete), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shownDialog())
        // The second tap pauses, and the wait leaves the shared player stopped.
        playOrPause(screen)
        idleUntil { !GSYVideoManager.instance().isPlaying }
    }

    // File info, share and "edit this" for the photo shown.
    @Test
    fun showsFileInfoSharesAndOpensTheEditor() {
        val screen = viewer(0)
        tap(screen, R.id.iv_mediafile_info)
        // File info opens as a popup window, so its text is gathered from the latest popup's
        // content view.
        val info = visibleTexts(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).joinToString()
        assertTrue(info, info.contains("Name: may3.jpg") && info.contains("Size in pixels: 48 * 64"))

        tap(screen, R.id.iv_mediafile_share)
        // Share starts a chooser, and the SEND intent it wraps carries the Uri that viewer()
        // recorded.
        val chooser = shadowOf(screen).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(photoUri, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        tap(screen, R.id.iv_mediafile_startmedia)
        val edit = shadowOf(screen).nextStartedActivity
        assertEquals(ViMediaClipActivity::class.java.name, edit.component!!.className)
        // The editor gets the shown file as the "bean" extra.
        assertEquals("may3.jpg", edit.getParcelableExtra<com.telnevia.edit.model.album.ViAlbumFile>("bean")!!.name)
    }

    // Delete asks, then the media store's consent; the file leaves the store and the pager.
    @Test
    fun deletesTheFileShownWithConsent() {
        val screen = viewer(0)
        tap(screen, R.id.iv_mediafile_delete)
        tapText(screen, "Delete")
        // After the app's own confirm, deletion goes through an intent-sender request; dispatching
        // RESULT_OK for its request code stands for the person granting consent.
        val consent = shadowOf(screen).lastIntentSenderRequest
        screen.activityResultRegistry.dispatchResult(consent.requestCode, Activity.RESULT_OK, null)
        assertEquals(listOf("may1.jpg", "may3.mp4"), media.names().sorted())
        assertEquals(2, pager(screen).adapter!!.count)
        // With index 0 removed, the pager holds two files and now shows the video, so the label
        // carries the video's time.
        assertTrue(date(screen).startsWith("2024-05-03 10:00"))
    }

    // AI enhancement refuses videos and, on a photo, stops at its licence: the library
    // refuses the app's key and enhances nothing. Kuaishou sign-in fails with no Kuaishou app, so
    // nothing is published.
    @Test
    fun aiEnhancementStopsAtItsLicenceAndKuaishouPublishesNothing() {
        val screen = viewer(1)
        tap(screen, R.id.ivMediafileAI)
        assertEquals(screen.getString(R.string.tv_not_support_video), ShadowToast.getTextOfLatestToast())
        // The same authorize call the feature depends on fails for the app's key, which is why the
        // preview below stays empty.
        assertFalse(ImageAugmentationImpl.authorize(screen, com.telnevia.basic.BaseApplication.instance.AUTH_CODE))

        pager(screen).currentItem = 0
        // Idling a second lets the pager settle on the photo page before the AI button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        tap(screen, R.id.ivMediafileAI)
        idleUntil { shownDialog()?.findViewById<View>(R.id.ivPreviewAIPhoto) != null }
        val preview = shownDialog()!!.findViewById<android.widget.ImageView>(R.id.ivPreviewAIPhoto)
        val bitmap = (preview.drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // A centre pixel of 0 is fully transparent, so nothing was drawn into the preview.
        assertEquals(0, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
        shownDialog()!!.findViewById<View>(R.id.ivCancelAI).performClick()

        tap(screen, R.id.imgBtKuaiShou)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A failed sign-in starts no activity, which is how "nothing published" is observed.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    // With the gimbal connected, its photo key plays and pauses the video shown and its album
    // key asks to delete.
    @Test
    fun gimbalKeysDriveTheViewer() {
        val home = host.open(HomeActivity::class.java)
        idleUntil { StandInGimbal.MODEL in screenTexts(home) }
        if (!host.standIn.isNotifying && "Start" in screenTexts(home)) tapText(home, "Start")
        idleUntil { host.standIn.isNotifying && "Connected successfully" in screenTexts(home) }
        val screen = viewer(1)
        idleUntil { pager(screen).findViewById<View>(R.id.start) != null }
        // Pushing the same key twice first starts and then pauses the video shown, since playback
        // toggles.
        host.standIn.behaviour().pushKeyFunction(0, 1, 0)
        idleUntil { GSYVideoManager.instance().isPlaying }
        host.standIn.behaviour().pushKeyFunction(0, 1, 0)
        idleUntil { !GSYVideoManager.instance().isPlaying }
        host.standIn.behaviour().pushKeyFunction(12, 1, 0)
        // The album key leads to the same Delete dialog that the delete button opens.
        idleUntil { shownDialog() != null && "Delete" in visibleTexts(shownDialog()!!.window!!.decorView) }
    }
}
