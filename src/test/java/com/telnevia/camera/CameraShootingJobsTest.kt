/*
 * Drives the camera page through its shooting jobs under Robolectric and checks what each job
 * leaves behind: media store rows, the album list, MMKV values and toasts. Each test starts from
 * openCamera, which installs the fake cameras, grants the camera and microphone permissions and
 * opens the page through the host rule, so page and preview only hold values after it runs. The
 * rows helper reads back what the shutter wrote. albumShows follows the gallery button into the
 * album screen and waits for the new file. tapCell picks an entry from whichever dialog the page
 * shows, and closeCamera hides the preview's surface after each test.
 */
package com.telnevia.camera

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.Constants
import com.telnevia.android.camera.R
import com.telnevia.android.camera.gl.MyTextureView
import com.telnevia.basic.util.getMMKV
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.MediaStoreRule
import com.telnevia.testing.PhoneCamera
import com.telnevia.testing.PhoneGl
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import com.telnevia.testing.shownDialog
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView
import com.telnevia.edit.adapter.ViMediaAlbumAdapter
import com.telnevia.edit.ui.activity.ViMainActivity
import com.telnevia.edit.ui.fragment.album.ViAllFragment

/**
 * The camera page's shooting jobs on a running preview: the phone's cameras of [PhoneCamera]
 * deliver frames and stills, the GL thread runs on the host's EGL ([PhoneGl]), and what is shot goes
 * through the media store ([MediaStoreRule]).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneCamera.Session::class, PhoneCamera.StillImage::class, PhoneCamera.Characteristics::class])
class CameraShootingJobsTest {
    /**
     * Lower order values are applied outside higher ones, so the cloud rule wraps the host rule,
     * which wraps the media store rule.
     */
    @get:Rule(order = 0)
    val cloud = CloudRule()

    @get:Rule(order = 1)
    val host = GimbalHostRule()

    @get:Rule(order = 2)
    val media = MediaStoreRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var page: CameraActivity
    /**
     * Looked up again on every access, so it can only be read after openCamera has set page.
     */
    private val preview get() = page.findViewById<MyTextureView>(R.id.recorderView)

    @Before
    fun openCamera() {
        // Must come before openPage, so the page finds the fake cameras when it opens them.
        PhoneCamera.install(app)
        // Both runtime permissions are granted before the page opens, so it can open the camera
        // and record audio without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        page = PhoneCamera.openPage(host)
    }

    /**
     * Runs after every test and relies on page having been set in openCamera.
     */
    @After
    fun closeCamera() = PhoneGl.hideSurface(preview)

    /** The rows the media store holds for [uri]: display name to relative path, with the file kept. */
    private fun rows(uri: android.net.Uri): Map<String, Pair<String?, File>> = app.contentResolver.query(
        uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA), null, null, null
    )!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to (c.getString(1) to File(c.getString(2))) else null }.toMap() }

    /** The album button opens the album, whose list then holds the file [name]. */
    private fun albumShows(name: String) {
        // Under Robolectric the click only records the start request, so the test fetches the
        // intent and opens the album through the host rule.
        page.findViewById<android.view.View>(R.id.ivGallery).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ViMainActivity::class.java.name, intent.component!!.className)
        val album = host.open(ViMainActivity::class.java, intent)
        idleUntil {
            // The all-media list sits one level down, in a child fragment manager, so the children
            // of every top-level fragment are searched.
            val all = album.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.firstOrNull { it is ViAllFragment }
            // Any step can still be null while the album loads; the wait retries until the adapter
            // holds a non-header item with the name.
            val list = all?.view?.findViewById<RecyclerView>(com.telnevia.edit.R.id.recyclerview)?.adapter as ViMediaAlbumAdapter?
            list?.data?.any { !it.isHeader && it.t.name == name } == true
        }
    }

    @Test
    fun theShutterTakesAPhotoIntoTheImagesFolder() {
        page.findViewById<android.view.View>(R.id.ivTakePicture).performClick()
        // Waits for a row whose file is non-empty, because a row alone does not show that the
        // picture was written.
        idleUntil { rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).values.any { it.second.length() > 0 } }
        // single() also asserts that one shutter press stored exactly one image.
        val (name, row) = rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).entries.single().toPair()
        // The name must be IMG_, seventeen digits and .jpg, and the name itself is the failure
        // message.
        assertTrue(name, Regex("IMG_\\d{17}\\.jpg").matches(name))
        // A relative path may end with a slash, so the slash is trimmed before comparing.
        assertEquals("DCIM/FeiyuON/images", row.first?.trimEnd('/'))
        albumShows(name)
    }

    @Test
    fun inVideoModeTheShutterRecordsAVideoIntoTheVideosFolder() {
        val shutter = page.findViewById<android.view.View>(R.id.ivTakePicture)
        // Switching to video mode marks the shutter as selected, which the next line checks.
        page.findViewById<android.view.View>(R.id.ivSwitchVideoMode).performClick()
        assertTrue(shutter.isSelected)
        shutter.performClick()
        // Recording counts as started only once the shutter is activated and the preview also
        // reports recording.
        idleUntil { shutter.isActivated && preview.isRecordingVideo }
        // Lets the recorder run for a short while before the second tap stops it.
        Thread.sleep(200)
        shutter.performClick()
        idleUntil { !shutter.isActivated }
        val (name, row) = rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).entries.single().toPair()
        assertTrue(name, Regex("VID_\\d{17}\\.mp4").matches(name))
        assertEquals("DCIM/FeiyuON/videos", row.first?.trimEnd('/'))
        // Checks the file named by the DATA column on disk, not just the row.
        assertTrue(row.second.exists())
        albumShows(name)
    }

    @Test
    fun switchingTheLensReopensOnTheFrontCameraAndBack() {
        val switch = page.findViewById<android.view.View>(R.id.ivSwitchCamera)
        assertFalse(preview.cameraController!!.cameraFeature.isFrontFace)
        switch.performClick()
        // Waits for the front flag and for at least one fake session, so the reopened camera is
        // running before the stored lens is read.
        idleUntil { preview.cameraController!!.cameraFeature.isFrontFace && PhoneCamera.sessions.isNotEmpty() }
        // The chosen lens is persisted: 1 after switching to the front camera, 0 after switching
        // back.
        assertEquals(1, getMMKV().decodeInt("mmkv_camera_pos"))
        switch.performClick()
        idleUntil { !preview.cameraController!!.cameraFeature.isFrontFace && PhoneCamera.sessions.isNotEmpty() }
        assertEquals(0, getMMKV().decodeInt("mmkv_camera_pos"))
    }

    /** Taps the icon of the cell titled [text] in the dialog over the page. */
    private fun tapCell(text: String) {
        // A missing cell fails with its text instead of a null pointer.
        val title = findByText(shownDialog()!!.window!!.decorView, text) ?: throw AssertionError("no \"$text\"")
        (title.parent as android.view.View).findViewById<android.view.View>(R.id.ivRecyclerItem).performClick()
        // Runs the main looper so work posted by the tap, such as toasts or dialogs, is done
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aGimbalOnlyModeIsRefusedWithoutAGimbal() {
        // Idling lets the mode dialog show before tapCell searches it.
        page.findViewById<android.view.View>(R.id.ivCameraMode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tapCell(app.getString(R.string.tv_360_panorama))
        // Without a gimbal the panorama mode is refused with a toast, and the stored mode stays
        // unchanged.
        assertEquals(app.getString(R.string.tv_ble_not_connected), ShadowToast.getTextOfLatestToast())
        assertNotEquals(Constants.CAMERA_360_PANORAMA, getMMKV().decodeInt("mmkv_camera_phone_mode_selected"))
    }

    @Test
    fun aFilterIsRefusedWhileBeautyOrHdrIsOn() {
        // Runs once with only beauty on and once with only HDR on; both keys are written on each
        // pass, so the other one is off.
        for (key in listOf("mmkv_camera_beauty", "mmkv_camera_hdr_enabled")) {
            getMMKV().encode("mmkv_camera_beauty", key == "mmkv_camera_beauty")
            getMMKV().encode("mmkv_camera_hdr_enabled", key == "mmkv_camera_hdr_enabled")
            // Clearing toasts ensures the toast checked below comes from this pass.
            ShadowToast.reset()
            page.findViewById<android.view.View>(R.id.ivCameraSettings).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            tapCell(app.getString(R.string.tv_filter))
            // The key is the failure message, so a failure names its pass.
            assertEquals(key, app.getString(R.string.tv_filter_open_failed), ShadowToast.getTextOfLatestToast())
            // The settings sheet stays open after a refused filter and is dismissed, so the next
            // pass opens a fresh one.
            assertTrue(shownDialog()!!.isShowing)
            shownDialog()!!.dismiss()
        }
    }
}
