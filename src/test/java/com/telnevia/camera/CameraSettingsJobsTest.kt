package com.telnevia.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.camera2.CaptureRequest
import android.media.MediaActionSound
import android.os.Looper
import android.provider.MediaStore
import android.util.Range
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.CameraAdvancedSettingsActivity
import com.telnevia.android.camera.CameraMoreSettingsActivity
import com.telnevia.android.camera.R
import com.telnevia.android.camera.RearCameraSettingsActivity
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.gl.MyTextureView
import com.telnevia.android.camera.widget.GridLinesCanvas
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
import java.io.RandomAccessFile
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaActionSound
import org.robolectric.shadows.ShadowToast

/**
 * The camera page's settings on a running preview: the settings sheet (self-timer, flash, grid
 * lines, rear lens), More settings and its list screens, each checked on what the next shot or preview
 * request uses. The phone is [PhoneCamera]'s; photos go through the media store ([MediaStoreRule]).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneCamera.Session::class, PhoneCamera.StillImage::class, PhoneCamera.Characteristics::class])
class CameraSettingsJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()

    @get:Rule(order = 1)
    val host = GimbalHostRule()

    @get:Rule(order = 2)
    val media = MediaStoreRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var page: CameraActivity
    private val preview get() = page.findViewById<MyTextureView>(R.id.recorderView)

    @Before
    fun openCamera() {
        PhoneCamera.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        page = PhoneCamera.openPage(host)
    }

    @After
    fun closeCamera() = PhoneGl.hideSurface(preview)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun text(id: Int) = app.getString(id)

    /** Taps the shutter and returns the photo it saves, once the JPEG is whole. */
    private fun shoot(): File {
        val before = photos().size
        page.findViewById<View>(R.id.ivTakePicture).performClick()
        idleUntil(20000) { photos().size > before && photos().last().let { it.length() > 2 && it.endsWithJpegEnd() } }
        return photos().last()
    }

    private fun File.endsWithJpegEnd() = RandomAccessFile(this, "r").use { f ->
        f.seek(f.length() - 2); f.read() == 0xFF && f.read() == 0xD9
    }

    private fun photos(): List<File> = app.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), null, null, MediaStore.MediaColumns._ID
    )!!.use { c -> generateSequence { if (c.moveToNext()) File(c.getString(0)) else null }.toList() }

    private fun sizeOf(photo: File) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { BitmapFactory.decodeFile(photo.path, it) }.let { it.outWidth to it.outHeight }

    /** The settings sheet over the page, opened by its button. */
    private fun openSheet(): RecyclerView {
        page.findViewById<View>(R.id.ivCameraSettings).performClick()
        idle()
        return shownDialog()!!.findViewById(R.id.recyclerCameraMoreSettings)
    }

    /** The icon of the sheet's cell at [position] (the timer cells have no title). */
    private fun cellAt(sheet: RecyclerView, position: Int): ImageView =
        sheet.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.ivRecyclerItem)

    /** Taps the icon of the sheet's cell titled [title]. */
    private fun tapCell(title: String) {
        val label = findByText(shownDialog()!!.window!!.decorView, title) ?: throw AssertionError("no \"$title\"")
        (label.parent as View).findViewById<View>(R.id.ivRecyclerItem).performClick()
        idle()
    }

    /** The list row (a child of a RecyclerView) that shows [text] on [activity]. */
    private fun row(activity: Activity, text: String): View {
        if (findByText(activity.window.decorView, text) == null) {
            // Rows below the screen: the list scrolled to its end.
            activity.findViewById<RecyclerView>(if (activity is RearCameraSettingsActivity || activity is CameraMoreSettingsActivity) R.id.ry_more_settings else R.id.ry_advance_settings)
                .let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            idle()
        }
        var view = findByText(activity.window.decorView, text) ?: throw AssertionError("no \"$text\"")
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    private fun <T : Activity> next(cls: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return host.open(cls, intent)
    }

    /** More settings, opened from the sheet as the user does (the sheet passes the camera's size lists). */
    private fun moreSettings(): CameraAdvancedSettingsActivity {
        openSheet()
        tapCell(text(R.string.tv_more_settings))
        return next(CameraAdvancedSettingsActivity::class.java)
    }

    /** Flips the switches of More settings' rows titled [titles]. */
    private fun flip(vararg titles: String) {
        val settings = moreSettings()
        titles.forEach { row(settings, it).findViewById<CompoundButton>(R.id.sw_advance).performClick() }
        settings.finish()
        idle()
    }

    /** Picks [value] on the list screen of More settings' row [title]; the list screen is left open. */
    private fun pick(title: String, value: String): CameraMoreSettingsActivity {
        val settings = moreSettings()
        row(settings, title).performClick()
        val list = next(CameraMoreSettingsActivity::class.java)
        row(list, value).performClick()
        idle()
        return list
    }

    @Test
    fun theSelfTimerCountsDownBeforeThePhotoAndTheSheetKeepsTheChoice() {
        var sheet = openSheet()
        cellAt(sheet, 2).performClick()
        assertEquals(2, getMMKV().decodeInt("mmkv_camera_photo_timer_selected"))
        shownDialog()!!.dismiss()
        // Opened again, the sheet shows the 2 s cell chosen and only it.
        sheet = openSheet()
        assertEquals(listOf(false, true, false, false), (1..4).map { cellAt(sheet, it).isSelected })
        shownDialog()!!.dismiss()
        val countDown = page.findViewById<TextView>(R.id.tvCountDown)
        page.findViewById<View>(R.id.ivTakePicture).performClick()
        assertEquals(View.VISIBLE to "2", countDown.visibility to countDown.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("1", countDown.text.toString())
        assertTrue(photos().isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, countDown.visibility)
        idleUntil(20000) { photos().isNotEmpty() }
    }

    @Test
    fun theFlashCellFlashesPhotosLightsTheTorchForVideoAndTurnsOff() {
        openSheet()
        tapCell(text(R.string.tv_flash))
        idleUntil { PhoneCamera.repeatingRequest?.get(CaptureRequest.CONTROL_AE_MODE) == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH }
        assertEquals(CaptureRequest.FLASH_MODE_OFF, PhoneCamera.repeatingRequest!!.get(CaptureRequest.FLASH_MODE))
        shownDialog()!!.dismiss()
        page.findViewById<View>(R.id.ivSwitchVideoMode).performClick()
        idleUntil { PhoneCamera.repeatingRequest?.get(CaptureRequest.FLASH_MODE) == CaptureRequest.FLASH_MODE_TORCH }
        // The sheet shows the flash on; a tap turns it off.
        openSheet()
        tapCell(text(R.string.tv_flash))
        assertFalse(getMMKV().decodeBool("mmkv_camera_flash_mode"))
        idleUntil { PhoneCamera.repeatingRequest?.get(CaptureRequest.FLASH_MODE) == CaptureRequest.FLASH_MODE_OFF }
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, PhoneCamera.repeatingRequest!!.get(CaptureRequest.CONTROL_AE_MODE))
    }

    @Test
    fun theGridLinesCellCyclesThroughThirdsGoldenRatioCentrePointAndOff() {
        val grid = page.findViewById<ViewGroup>(R.id.touchViewContainer).let { c ->
            (0 until c.childCount).map(c::getChildAt).filterIsInstance<GridLinesCanvas>().single()
        }
        assertEquals(View.GONE, grid.visibility)
        openSheet()
        val shown = listOf(1, 2, -1, 0).map {
            tapCell(text(R.string.tv_grid_lines))
            getMMKV().decodeInt("mmkv_camera_grid_line_selected") to grid.visibility
        }
        assertEquals(listOf(1 to View.VISIBLE, 2 to View.VISIBLE, -1 to View.VISIBLE, 0 to View.GONE), shown)
    }

    @Test
    fun theRearLensChosenWhileThePageIsBehindShootsTheNextPhoto() {
        openSheet()
        tapCell(text(R.string.tv_rear_shot_switch))
        // The list covers the page, whose camera closes.
        host.controllerOf(page).pause()
        val lenses = next(RearCameraSettingsActivity::class.java)
        assertNotNull(findByText(lenses.window.decorView, text(R.string.tv_rear_camera) + text(R.string.tv_camera_default)))
        row(lenses, text(R.string.tv_rear_camera) + 2).performClick()
        assertEquals(2, getMMKV().decodeInt("mmkv_fy_camera_current_save_id"))
        lenses.onBackPressed()
        host.controllerOf(page).resume()
        idleUntil { PhoneCamera.sessions.isNotEmpty() }
        // Rear camera 2 shoots 4K stills (3840x2160, turned upright); camera 0 would give 1080x1920.
        assertEquals(2160 to 3840, sizeOf(shoot()))
    }

    @Test
    fun thePictureResolutionChosenInMoreSettingsSizesTheNextPhoto() {
        // On rear camera 2 (chosen as RearCameraSettingsActivity stores and announces it): 4K or 5440x4080.
        getMMKV().encode("mmkv_fy_camera_current_save_id", 2)
        getMMKV().encode("mmkv_fy_camera_setting_camera_id_boolean", true)
        EventBus.getDefault().post(EventData("com.feiyu.camera.switch_the_rear_camera_notify"))
        idleUntil { preview.cameraController!!.cameraFeature.showPictureSizes == listOf("3840x2160", "5440x4080") }
        // 4K is too large for beauty: a warning, the choice is kept.
        getMMKV().encode("mmkv_camera_beauty", true)
        val list = pick(text(R.string.picture_resolution), "3840x2160")
        assertEquals(text(R.string.tv_not_support_beauty), ShadowToast.getTextOfLatestToast())
        getMMKV().encode("mmkv_camera_beauty", false)
        row(list, "5440x4080").performClick()
        idle()
        assertEquals("5440x4080", getMMKV().decodeString("mmkv_picture_resolution"))
        idleUntil { PhoneCamera.sessions.isNotEmpty() }
        assertEquals(4080 to 5440, sizeOf(shoot()))
    }

    @Test
    fun theSixtyFpsVideoResolutionRunsThePreviewAtSixtyFps() {
        val list = pick(text(R.string.video_resolution), "1080P 60FPS (Beta)")
        assertNotNull(findByText(shownDialog()!!.window!!.decorView, text(R.string.tv_video_60fps_hint)))
        assertTrue(getMMKV().decodeBool("mmkv_camera_setting_video_fps_60"))
        idleUntil { PhoneCamera.repeatingRequest?.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE) == Range(60, 60) }
        shownDialog()!!.dismiss()
        row(list, "1080P 30FPS").performClick()
        assertFalse(getMMKV().decodeBool("mmkv_camera_setting_video_fps_60"))
    }

    @Test
    fun moreSettingsSwitchesSetWhatTheNextPhotoUses() {
        shoot()
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK))
        flip(text(R.string.watermark), text(R.string.tv_camera_shutter_sound), text(R.string.front_camera_image))
        assertEquals(listOf(true, false, true), listOf("mmkv_water_flag", "mmkv_camera_shutter_sound_settings", "mmkv_fy_camera_front_camera_image")
            .map { getMMKV().decodeBool(it, it == "mmkv_camera_shutter_sound_settings") })
        // The next photo: watermarked (TakePictureController reads the flag per photo), and taken without the sound.
        shoot()
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK))
    }
}
