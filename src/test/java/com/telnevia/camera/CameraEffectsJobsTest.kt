/*
 * Drives the camera page's effects end to end: each test switches an effect by tapping cells in
 * the settings sheet or mode grid, then checks three results together. Those results are the
 * stored MMKV keys, the EventData the page posts on EventBus (collected in posted) and the filter
 * the GL preview actually draws, read by reflection once new frames have been shown. Shooting
 * tests press the shutter and read the media store rows that the photo or video produced. Setup
 * order matters: the filter key is reset, the camera installed and permissions granted before the
 * page opens, and the test subscribes only afterwards.
 */
package com.telnevia.camera

import android.Manifest
import android.content.Intent
import android.hardware.camera2.CaptureRequest
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.R
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.filter.AILutFilter
import com.telnevia.android.camera.filter.BeautyFilter
import com.telnevia.android.camera.filter.FilterManager
import com.telnevia.android.camera.filter.GPUImageFilter
import com.telnevia.android.camera.filter.IFFilter
import com.telnevia.android.camera.gl.CanvasRectangle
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The camera page's picture effects on a running preview ([PhoneCamera], [PhoneGl]): filters,
 * beauty, the peaking and over-exposure hints, HDR, real-time AI colour, multi-exposure and light trails,
 * switched from the settings sheet and the mode grid as a person does, with what is shot checked in the
 * media store ([MediaStoreRule]).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneCamera.Session::class, PhoneCamera.StillImage::class, PhoneCamera.Characteristics::class])
class CameraEffectsJobsTest {
    /**
     * JUnit applies lower orders outside higher ones, so the cloud rule wraps the host rule, which
     * wraps the media-store rule.
     */
    @get:Rule(order = 0)
    val cloud = CloudRule()

    @get:Rule(order = 1)
    val host = GimbalHostRule()

    /**
     * Backs the media store that rows() and takeOnePhoto query.
     */
    @get:Rule(order = 2)
    val media = MediaStoreRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var page: CameraActivity
    /**
     * These are getters, not fields: each access looks the view up on the current page, which
     * exists only after openCamera.
     */
    private val preview get() = page.findViewById<MyTextureView>(R.id.recorderView)
    private val shutter get() = page.findViewById<View>(R.id.ivTakePicture)
    /**
     * Holds the events received since openCamera registered this test; tests assert on exact
     * contents, so only events from their own actions may be here.
     */
    private val posted = mutableListOf<EventData>()

    @Subscribe
    fun onEvent(data: EventData) {
        posted += data
    }

    @Before
    fun openCamera() {
        // A new process starts with the standard filter.
        FilterManager.curFilterKey = FilterManager.DEFAULT_FILTER_KEY
        // The camera is installed and both permissions are granted before the page opens, so the
        // page starts its preview without asking.
        PhoneCamera.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        page = PhoneCamera.openPage(host)
        // Registered after the page opened, so start-up events never reach posted.
        EventBus.getDefault().register(this)
    }

    @After
    fun closeCamera() {
        // Unregistered before the preview surface is hidden, so nothing posted during teardown
        // lands in a finished test.
        EventBus.getDefault().unregister(this)
        PhoneGl.hideSurface(preview)
    }

    /** The filter the preview draws with, once the GL thread has taken it. */
    private fun previewFilter(): GPUImageFilter? {
        // Runs queued main-thread work, such as a filter switch, before frames are counted.
        shadowOf(Looper.getMainLooper()).idle()
        // Waits for two frames past the current count, e.g. with 10 shown it waits until 12, so at
        // least one whole frame was drawn after the switch.
        PhoneGl.framesShown(preview).let { shown -> idleUntil { PhoneGl.framesShown(preview) > shown + 1 } }
        // Reads the preview's private texRect field by reflection; renaming that field breaks
        // every filter check.
        return ReflectionHelpers.getField<CanvasRectangle>(preview, "texRect").filter
    }

    /**
     * Maps each row's display name to its relative path and its file on disk; rows sharing a name
     * collapse into one entry.
     */
    private fun rows(uri: android.net.Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI): Map<String, Pair<String?, File>> =
        app.contentResolver.query(
            uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA), null, null, null
        )!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to (c.getString(1) to File(c.getString(2))) else null }.toMap() }

    /** Opens the settings sheet (or the mode grid) and taps the cell titled [text]. */
    private fun tapCell(opener: Int, text: String) {
        page.findViewById<View>(opener).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The icon is found through the title's parent, so the cell layout must keep both in one
        // parent; a missing title fails with the text in the message.
        val title = findByText(shownDialog()!!.window!!.decorView, text) ?: throw AssertionError("no \"$text\"")
        (title.parent as View).findViewById<View>(R.id.ivRecyclerItem).performClick()
        // Idles so the click's effects, such as stored keys and posted events, are done before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun setting(text: String) = tapCell(R.id.ivCameraSettings, text)

    /**
     * also runs even when no dialog is shown, so the looper is always idled.
     */
    private fun dismiss() = shownDialog()?.dismiss().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun takeOnePhoto(): Pair<String, Pair<String?, File>> {
        shutter.performClick()
        // Waits up to 30000 ms for an image row whose file has bytes; an empty file does not count
        // as saved.
        idleUntil(30000) { rows().values.any { it.second.length() > 0 } }
        // single() fails if the media store holds any other image, so a test may save only one
        // photo before calling this.
        return rows().entries.single().toPair()
    }

    @Test
    fun aChosenFilterColoursThePreviewAndTheNextPhotoIsSavedThroughIt() {
        setting(app.getString(R.string.tv_filter))
        val strip = page.findViewById<View>(R.id.listFilters)
        assertTrue(strip.isShown)
        val amaro = findByText(strip, "Amaro filter")!!
        // A second tap before the strip lays out again is ignored.
        amaro.performClick()
        amaro.performClick()
        assertTrue(previewFilter() is IFFilter)
        // The strip position of the picked filter is stored, here entry 1.
        assertEquals(1, getMMKV().decodeInt("mmkv_camera_filter_selected"))
        val (name, row) = takeOnePhoto()
        assertTrue(name, Regex("IMG_\\d{17}\\.jpg").matches(name))
        // The relative path may end with a slash, so it is trimmed before comparing.
        assertEquals("DCIM/FeiyuON/images", row.first?.trimEnd('/'))
        // The still came back from the GL filter pass into its reader.
        assertTrue(ShadowLog.getLogsForTag("TakeFilterPicture").any { it.msg == "onImageAvailable" })
    }

    @Test
    fun entryZeroOfTheFilterStripIsTheStandardKeyThatSkipsTheGlPass() {
        assertEquals(FilterManager.DEFAULT_FILTER_KEY, app.resources.getStringArray(R.array.filter_title)[0])
        // Another index is stored first, so the 0 read below can only come from this tap.
        getMMKV().encode("mmkv_camera_filter_selected", 3)
        setting(app.getString(R.string.tv_filter))
        findByText(page.findViewById(R.id.listFilters), "Standard")!!.performClick()
        // The exact class is compared, so any subclass, such as an effect filter, fails.
        assertEquals(GPUImageFilter::class.java, previewFilter()!!.javaClass)
        assertEquals("Standard", FilterManager.curFilterKey)
        assertEquals(0, getMMKV().decodeInt("mmkv_camera_filter_selected"))
        takeOnePhoto()
        // No TakeFilterPicture log means the still was saved without the filter pass.
        assertTrue(ShadowLog.getLogsForTag("TakeFilterPicture").isEmpty())
    }

    @Test
    fun beautyTogglesTheBeautyFilterAndIsRefusedAt4kVideo() {
        setting(app.getString(R.string.tv_beauty))
        assertTrue(getMMKV().decodeBool("mmkv_camera_beauty"))
        // The first tap turns beauty on; single() also requires that exactly one beauty event was
        // posted.
        assertEquals(true, posted.single { it.action == "com.feiyu.camera.beauty" }.value)
        assertTrue(previewFilter() is BeautyFilter)
        // The sheet is closed before each tap, so setting() reopens it fresh.
        dismiss()
        setting(app.getString(R.string.tv_beauty))
        assertFalse(getMMKV().decodeBool("mmkv_camera_beauty"))
        assertEquals(GPUImageFilter::class.java, previewFilter()!!.javaClass)
        dismiss()
        // The advanced settings' 4K video resolution: beauty stays off.
        getMMKV().encode("mmkv_video_resolution", "4K 30FPS")
        setting(app.getString(R.string.tv_beauty))
        // The refusal shows only as a toast, and the stored flag stays false.
        assertEquals(app.getString(R.string.tv_not_support_beauty), ShadowToast.getTextOfLatestToast())
        assertFalse(getMMKV().decodeBool("mmkv_camera_beauty"))
    }

    @Test
    fun peakingAndOverExposureHintsAreStoredAndPosted() {
        setting(app.getString(R.string.tv_peak_assist))
        val sheet = shownDialog()!!.window!!.decorView
        (findByText(sheet, app.getString(R.string.tv_overexposure_tips))!!.parent as View).findViewById<View>(R.id.ivRecyclerItem).performClick()
        // The sheet stayed open after the first tap, so the second cell was tapped in that same
        // sheet.
        assertTrue(getMMKV().decodeBool("mmkv_peak_assist"))
        assertTrue(getMMKV().decodeBool("mmkv_overexposure_tips"))
        // Both order and count are checked: peak assist first, then the over-exposure hint, and
        // nothing else.
        assertEquals(listOf("com.feiyu.camera.peak_assist_notify" to true, "com.feiyu.camera.overexposure_tips_notify" to true),
            posted.map { it.action to it.value })
    }

    @Test
    fun hdrTakesAThreeExposureBracketAndSavesOneMergedPhoto() {
        setting("HDR")
        assertTrue(getMMKV().decodeBool("mmkv_camera_hdr_enabled"))
        assertEquals(true, posted.single { it.action == "com.feiyu.camera.hdr_change" }.value)
        dismiss()
        // The bracket is built on the exposure the running preview last reported.
        idleUntil { preview.cameraController!!.parameter.capture_result_has_exposure_time }
        val (name, row) = takeOnePhoto()
        assertTrue(name, Regex("IMG_\\d{17}\\.jpg").matches(name))
        assertEquals("DCIM/FeiyuON/images", row.first?.trimEnd('/'))
        // Manual exposure: the base, two stops darker, two stops lighter.
        val bracket = PhoneCamera.bursts.single()
        assertTrue(bracket.all { it.get(CaptureRequest.CONTROL_AE_MODE) == CaptureRequest.CONTROL_AE_MODE_OFF })
        val base = bracket[0].get(CaptureRequest.SENSOR_EXPOSURE_TIME)!!
        // Exposure times are in nanoseconds; e.g. a 20,000,000 base needs 5,000,000 then
        // 80,000,000, in that order.
        assertEquals(listOf(base, base / 4, base * 4), bracket.map { it.get(CaptureRequest.SENSOR_EXPOSURE_TIME) })
    }

    @Test
    fun realTimeAiColourFeedsThePreviewToTheModelWhoseLicenceRefuses() {
        setting("AI")
        assertTrue(getMMKV().decodeBool("mmkv_camera_real_time_ai"))
        assertEquals(true, posted.single { it.action == "com.feiyu.camera.real_time_ai_notify" }.value)
        // Choosing AI must leave no sheet showing.
        assertFalse(shownDialog()?.isShowing == true)
        assertTrue(previewFilter() is AILutFilter)
        val model = ReflectionHelpers.getField<Any>(preview, "mRealTimeAIController")
        // Waits until at least three frames have reached the model's input surface, which is
        // fetched through its getSurface method.
        idleUntil { PhoneGl.framesOn(ReflectionHelpers.callInstanceMethod<Any>(model, "getSurface")) >= 3 }
        // The first frame asked the model's licence, which refused: no look-up table, the preview passes unchanged.
        idleUntil { ReflectionHelpers.getField<Boolean>(model, "preProcessing") }
        assertFalse(ReflectionHelpers.getField<Boolean>(model, "authorized"))
        assertNull(preview.superLUT)
        setting("AI")
        // A second tap turns the feature off, and the plain filter returns.
        assertFalse(getMMKV().decodeBool("mmkv_camera_real_time_ai"))
        assertEquals(GPUImageFilter::class.java, previewFilter()!!.javaClass)
    }

    /** Picks the photo mode titled [mode], then shoots it: the shutter starts blending, a second press saves. */
    private fun shootBlended(mode: Int, working: () -> Boolean): Pair<String, Pair<String?, File>> {
        tapCell(R.id.ivCameraMode, app.getString(mode))
        dismiss()
        shutter.performClick()
        // The first press must both activate the shutter and start the blending that working
        // reports.
        assertTrue(shutter.isActivated && working())
        // Lets more than three new frames pass, so the blend has content before saving.
        PhoneGl.framesShown(preview).let { shown -> idleUntil { PhoneGl.framesShown(preview) > shown + 3 } }
        val (name, row) = takeOnePhoto()
        // After the save press, the shutter and the blend must both be off again.
        assertFalse(shutter.isActivated || working())
        return name to row
    }

    @Test
    fun multiExposureStartsAndStopsWithTheShutterIntoTheImagesFolder() {
        // working reads isStackPicWorking, which must follow the shutter.
        val (name, row) = shootBlended(R.string.tv_overlapping_image) { preview.isStackPicWorking }
        assertEquals(6, getMMKV().decodeInt("mmkv_camera_phone_mode_selected"))
        assertTrue(name, Regex("IMG_\\d{17}\\.jpg").matches(name))
        assertEquals("DCIM/FeiyuON/images", row.first?.trimEnd('/'))
    }

    @Test
    fun lightTrailPhotoAndVideoAreSavedIntoImagesAndVideos() {
        val (name, row) = shootBlended(R.string.tv_light_rail_mode) { preview.isMovingLightWorking }
        assertEquals(7, getMMKV().decodeInt("mmkv_camera_phone_mode_selected"))
        assertTrue(name, Regex("IMG_\\d{17}\\.jpg").matches(name))
        assertEquals("DCIM/FeiyuON/images", row.first?.trimEnd('/'))

        // Switches the page to video before picking the light-trail video mode from the grid.
        page.findViewById<View>(R.id.ivSwitchVideoMode).performClick()
        tapCell(R.id.ivCameraMode, app.getString(R.string.tv_light_rail_video_mode))
        dismiss()
        assertEquals(13, getMMKV().decodeInt("mmkv_camera_video_mode_selected"))
        shutter.performClick()
        // Recording, the activated shutter and blending must all start from one press.
        idleUntil { shutter.isActivated && preview.isRecordingVideo && preview.isMovingLightWorking }
        PhoneGl.framesShown(preview).let { shown -> idleUntil { PhoneGl.framesShown(preview) > shown + 3 } }
        shutter.performClick()
        idleUntil { !shutter.isActivated && !preview.isMovingLightWorking }
        // Exactly one video row is expected; single() fails otherwise.
        val (video, videoRow) = rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).entries.single().toPair()
        assertTrue(video, Regex("VID_\\d{17}\\.mp4").matches(video))
        assertEquals("DCIM/FeiyuON/videos", videoRow.first?.trimEnd('/'))
        // The row must point to a file that exists, not only to a media store entry.
        assertTrue(videoRow.second.exists())
    }
}
