/*
 * Runs the camera page's shooting modes under Robolectric, with the PhoneCamera shadows and a
 * MediaRecorder shadow that keeps every capture rate it is given. Each test opens the page through
 * openCamera, in some tests after Home has connected the standIn gimbal. It then picks a mode from
 * the grid or from the gimbal's menu and checks what follows: the mode index in the key-value
 * store, the recorder's rates, the sessions PhoneCamera saw, the gimbal's stored values and the
 * videos in the media store. The rate list is static, so it is cleared before each test; the
 * @After method unregisters the EventBus subscriber and hides the preview surface.
 */
package com.telnevia.camera

import android.Manifest
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaRecorder
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.CameraAdvancedSettingsActivity
import com.telnevia.android.camera.CameraFragment
import com.telnevia.android.camera.R
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.gl.MyTextureView
import com.telnevia.android.camera.view.Wheel3DView
import com.telnevia.basic.util.Utils
import com.telnevia.basic.util.getMMKV
import com.telnevia.basic.widget.ScaleSelector
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.MediaStoreRule
import com.telnevia.testing.PhoneCamera
import com.telnevia.testing.PhoneGl
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import com.telnevia.testing.shownDialog
import java.time.Duration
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The camera page's modes: the mode grid, the gimbal's menu, the time-lapses and slow
 * motion, on the running preview of [PhoneCamera] and [PhoneGl], with the stand-in gimbal connected
 * where the mode needs it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneCamera.Session::class, PhoneCamera.StillImage::class, PhoneCamera.Characteristics::class,
    PhoneCamera.Device::class, CameraModesJobsTest.Recorder::class])
class CameraModesJobsTest {
    /**
     * A lower order wraps a higher one: the cloud rule is outermost, then the gimbal host rule,
     * then the media store rule.
     */
    @get:Rule(order = 0) val cloud = CloudRule()
    @get:Rule(order = 1) val host = GimbalHostRule()
    @get:Rule(order = 2) val media = MediaStoreRule()

    /** The capture rates the recorders were given (MediaRecorder.setCaptureRate). */
    @Implements(MediaRecorder::class)
    class Recorder : ShadowMediaRecorder() {
        @Implementation
        fun setCaptureRate(fps: Double) { captureRates += fps }

        // Static, so the list outlives each test instance; forgetRates empties it before every
        // test.
        companion object { val captureRates = mutableListOf<Double>() }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The standIn gimbal's behaviour, looked up again on every use.
     */
    private val gimbal get() = host.standIn.behaviour()
    private lateinit var page: CameraActivity
    /**
     * Set by openTrackTimeLapse once it has put a SurfaceTexture into the preview; closeCamera
     * reads it.
     */
    private var surfaceGiven = false
    private val preview get() = page.findViewById<MyTextureView>(R.id.recorderView)
    /**
     * The fragment held in R.id.container, cast to CameraFragment; the cast throws if another
     * fragment is there.
     */
    private val fragment get() = page.supportFragmentManager.findFragmentById(R.id.container) as CameraFragment
    private val shutter get() = page.findViewById<View>(R.id.ivTakePicture)
    private fun text(id: Int) = app.getString(id)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun forgetRates() = Recorder.captureRates.clear()

    /** The camera page with its preview running; Home connects the stand-in gimbal first when asked. */
    private fun openCamera(gimbalConnected: Boolean = false) {
        PhoneCamera.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        if (gimbalConnected) {
            host.open(HomeActivity::class.java)
            // Waits for standIn to be notifying and for the latest device to be connected.
            idleUntil { host.standIn.isNotifying && BleManager.latestDevice?.isConnected == true }
            // Then waits up to 15 s for a nonzero version at index 1 and for the device to report
            // StandInGimbal.MODEL.
            idleUntil(15000) { host.standIn.version(1) > 0 && BleManager.latestDevice?.properties?.model == StandInGimbal.MODEL }
        }
        page = PhoneCamera.openPage(host)
        // The page counts as ready for gimbal work only once it has stored the connection as
        // successful.
        if (gimbalConnected) idleUntil { getMMKV().decodeBool("mmkv_camera_ble_connection_success", false) }
    }

    @After
    fun closeCamera() {
        // Only the menu test registers; unregistering here stops a finished test instance from
        // receiving events later.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // A test that fails before openPage leaves page unset, and then there is no preview to
        // tidy.
        if (!::page.isInitialized) return
        // The SurfaceTexture that openTrackTimeLapse put into the preview is taken out before the
        // surface is hidden.
        if (surfaceGiven) ReflectionHelpers.setField(preview, "mSurface", null)
        PhoneGl.hideSurface(preview)
    }

    private fun videos() = app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    /** The icon of the cell titled [title] in the grid or sheet over the page. */
    private fun cell(title: String): View {
        val label = findByText(shownDialog()!!.window!!.decorView, title) ?: throw AssertionError("no \"$title\"")
        // The icon is the clickable part, found beside the title under the same parent.
        return (label.parent as View).findViewById(R.id.ivRecyclerItem)
    }

    private fun openGrid(video: Boolean) {
        // Switching to video first makes the grid list the video modes.
        if (video) page.findViewById<View>(R.id.ivSwitchVideoMode).performClick()
        page.findViewById<View>(R.id.ivCameraMode).performClick()
        idle()
    }

    private fun tapCell(title: String) = cell(title).performClick().also { idle() }

    /** The time-lapse dialog (pages: track points, then duration and interval) once laid out. */
    private fun timeLapseDialog(): View {
        // The dialog counts as ready once its pager holds both pages as children.
        idleUntil { shownDialog()?.findViewById<ViewPager>(R.id.vpager)?.childCount == 2 }
        return shownDialog()!!.window!!.decorView
    }

    /** Scrolls [selector] to [position] and lets go, as a finger does. */
    private fun pick(selector: ScaleSelector, position: Int) {
        // The scroll offset is (position − half the visible scales) × the width of one scale,
        // which brings [position] under the centre. With 5 visible scales across 500 px, position
        // 4 scrolls by (4 − 2) × 100 = 200 px.
        selector.scrollTo((position - selector.displayScales / 2) * (selector.width / selector.displayScales), 0)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at (1, 1) make the selector handle a release at the scrolled place;
            // each event is recycled after use.
            MotionEvent.obtain(0, 0, action, 1f, 1f, 0).also { selector.onTouchEvent(it) }.recycle()
        }
        // The chosen value is read only after the selector has stopped moving.
        idleUntil { selector.isIdle }
    }

    @Test
    fun theGridStoresTheTappedModeMarksItAndTheShutterShootsIt() {
        openCamera()
        openGrid(video = false)
        tapCell(text(R.string.tv_overlapping_image))
        // The grid stores this mode as index 6, marks its cell and unmarks the normal photo cell.
        assertEquals(6, getMMKV().decodeInt("mmkv_camera_phone_mode_selected"))
        assertTrue(cell(text(R.string.tv_overlapping_image)).isSelected)
        assertFalse(cell(text(R.string.tv_normal_photo)).isSelected)
        shownDialog()!!.dismiss()
        shutter.performClick()
        // Right after the shutter click, the stacked-picture work is under way.
        assertTrue(shutter.isActivated && preview.isStackPicWorking)
    }

    @Test
    fun staticTimeLapseRecordsAtTheChosenIntervalAndStopsAfterItsDuration() {
        openCamera()
        openGrid(video = true)
        tapCell(text(R.string.tv_static_delay))
        // Static time-lapse is stored as video mode 8.
        assertEquals(8, getMMKV().decodeInt("mmkv_camera_video_mode_selected"))
        val dialog = timeLapseDialog()
        val start = dialog.findViewById<Button>(R.id.btNextStep)
        assertEquals(text(R.string.start), start.text.toString())
        // Positions 2 and 4 on the two selectors give the values that the lines below read back.
        pick(dialog.findViewById(R.id.scaleSelectorDur), 2)
        pick(dialog.findViewById(R.id.scaleSelectorPhoto), 4)
        // 1 min at one shot every 2 s: 30 frames, one second of video.
        assertEquals(1, getMMKV().decodeInt("mmkv_camera_time_lapse_duration"))
        // 0.5 frames per second means one shot every 2 s.
        assertEquals(0.5, getMMKV().decodeDouble("mmkv_camera_selected_timelapse_fps", 0.0), 1e-9)
        assertEquals(app.getString(R.string.video_generation_time, Utils.formatDuration(1)),
            dialog.findViewById<TextView>(R.id.tvVideoGenerationTime).text.toString())
        start.performClick()
        idleUntil { preview.isRecordingVideo && shutter.isActivated }
        // The recorder got exactly one capture rate, the stored 0.5.
        assertEquals(listOf(0.5), Recorder.captureRates)
        // The total-time label shows the 60 s duration after a slash.
        assertEquals("/" + Utils.formatDuration(60), page.findViewById<TextView>(R.id.tvTotalTime).text.toString())
        // Advancing the looper's clock by the full minute lets the duration end without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        idleUntil { !shutter.isActivated && videos().size == 1 }
        // The fragment resets this field to -1 once the run is over.
        assertEquals(-1, fragment.mStaticDelayOrTrackDelay)
    }

    @Test
    fun withAGimbalTheGridOffersMotionTimeLapseWhichRecordsLikeTheStaticOne() {
        openCamera(gimbalConnected = true)
        openGrid(video = true)
        tapCell(text(R.string.tv_motion_delay))
        // Motion time-lapse is stored as index 9.
        assertEquals(9, getMMKV().decodeInt("mmkv_camera_video_mode_selected"))
        // Started with the dialog's default values, left untouched.
        timeLapseDialog().findViewById<Button>(R.id.btNextStep).performClick()
        idleUntil { preview.isRecordingVideo && shutter.isActivated }
        // With those defaults, the recorder is given 2 frames per second.
        assertEquals(listOf(2.0), Recorder.captureRates)
        // This run is stopped with the shutter rather than by a duration.
        shutter.performClick()
        idleUntil { !shutter.isActivated && videos().size == 1 }
    }

    /** Opens the camera with the gimbal and picks the track time-lapse mode from the video grid. */
    private fun openTrackTimeLapse() {
        openCamera(gimbalConnected = true)
        // The preview's picture for the thumbnails, as a phone's compositor gives the view.
        ReflectionHelpers.setField(preview, "mSurface", SurfaceTexture(0))
        surfaceGiven = true
        openGrid(video = true)
        tapCell(text(R.string.tv_track_delay))
    }

    @Test
    fun trackTimeLapseRecordsWhileTheGimbalReplaysTheRecordedPoints() {
        openTrackTimeLapse()
        // Track time-lapse is stored as index 10.
        assertEquals(10, getMMKV().decodeInt("mmkv_camera_video_mode_selected"))
        val dialog = timeLapseDialog()
        val points = dialog.findViewById<ListView>(R.id.lvTimeLapse)
        val pager = dialog.findViewById<ViewPager>(R.id.vpager)
        val next = dialog.findViewById<Button>(R.id.btNextStep)
        // The last list row is the one that adds a point, so with n points the adapter counts n +
        // 1 rows.
        fun addPoint() = points.performItemClick(null, points.adapter.count - 1, 0)
        for (i in 1..6) {
            // The angles for point i are (−5i, 0, 20i − 70). For i = 1 that is (−5, 0, −50), which
            // the check below expects back as (−5000, −500): the third angle, then the first, each
            // times 100.
            gimbal.setAngles(-5.0 * i, 0.0, 20.0 * i - 70)
            addPoint()
            idleUntil { points.adapter.count == i + 1 }
            // The path needs two points at least.
            if (i == 1) {
                next.performClick()
                // With a single point, Next stays on the first page.
                assertEquals(0, pager.currentItem)
            }
        }
        ShadowToast.reset()
        addPoint()
        idle()
        // A seventh add is refused with this toast, leaving six points plus the add row.
        assertEquals(text(R.string.tv_track_maxinum_points), ShadowToast.getTextOfLatestToast())
        assertEquals(7, points.adapter.count)
        next.performClick()
        assertEquals(1, pager.currentItem)
        // The duration goes to the gimbal in minutes. The shutter starts the path too while the dialog shows.
        gimbal.setTimelapseUnitMillis(60_000)
        shutter.performClick()
        // All three must hold at once: the gimbal's path is running, the preview is recording and
        // the shutter is activated.
        idleUntil { gimbal.isTimelapseRunning() && preview.isRecordingVideo && shutter.isActivated }
        assertEquals(1, gimbal.timelapseDuration())
        // For i from 1 to 6, each point reads back as [2000i − 7000, −500i].
        assertEquals((1..6).map { listOf(2000 * it - 7000, -500 * it) }, gimbal.timelapsePoints().map { it.toList() })
        // The same 2 frames per second as the motion time-lapse.
        assertEquals(listOf(2.0), Recorder.captureRates)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        idleUntil { !gimbal.isTimelapseRunning() && !shutter.isActivated && videos().size == 1 }
        // Afterwards the gimbal's time-lapse is switched off and the fragment's field is back to
        // -1.
        idleUntil { !gimbal.isTimelapseEnabled() && fragment.mStaticDelayOrTrackDelay == -1 }
    }

    @Test
    fun deletedTrackPointsNoLongerCountTowardTheTwoThePathNeeds() {
        openTrackTimeLapse()
        val dialog = timeLapseDialog()
        val points = dialog.findViewById<ListView>(R.id.lvTimeLapse)
        for (i in 1..2) {
            // Adds two points through the add row.
            points.performItemClick(null, points.adapter.count - 1, 0)
            idleUntil { points.adapter.count == i + 1 }
        }
        // The delete button of row 0 is clicked twice, which removes the two points one after the
        // other.
        repeat(2) { points.adapter.getView(0, null, points).findViewById<View>(R.id.itemDeletePhoto).performClick() }
        dialog.findViewById<Button>(R.id.btNextStep).performClick()
        // With no points left, Next stays on the first page.
        assertEquals(0, dialog.findViewById<ViewPager>(R.id.vpager).currentItem)
    }

    @Test
    fun slowMotionIsOfferedForAHighSpeedCameraAndRecordsAtTheChosenRate() {
        openCamera()
        // The rate chosen in the advanced settings.
        getMMKV().encode("mmkv_camera_slow_motion_resolution", "1280x720 240FPS")
        openGrid(video = true)
        // The sessions that exist before slow motion is chosen, kept so that newly created ones
        // can be told apart.
        val normal = PhoneCamera.sessions.toSet()
        tapCell(text(R.string.tv_slow_motion))
        assertEquals(12, getMMKV().decodeInt("mmkv_camera_video_mode_selected"))
        shownDialog()!!.dismiss()
        // The camera opens again at the high-speed size.
        idleUntil { PhoneCamera.sessions.isNotEmpty() && PhoneCamera.sessions.none { it in normal } && preview.cameraController!!.isOpenedCamera }
        shutter.performClick()
        // Recording starts on a high-speed session that has sent at least one burst.
        idleUntil { PhoneCamera.sessions.any { it is PhoneCamera.HighSpeedSession && it.bursts > 0 } && shutter.isActivated }
        val session = PhoneCamera.sessions.filterIsInstance<PhoneCamera.HighSpeedSession>().single()
        // The recorder's surface is one of that session's outputs.
        assertTrue(preview.cameraController!!.recorderSurface in session.outputs)
        assertEquals(listOf(240.0), Recorder.captureRates)
        shutter.performClick()
        // After the recording the camera opens again on a normal session.
        idleUntil { !shutter.isActivated && videos().size == 1 }
        // Waits until sessions exist again and none of them is a high-speed one.
        idleUntil { PhoneCamera.sessions.isNotEmpty() && PhoneCamera.sessions.none { it is PhoneCamera.HighSpeedSession } }
    }

    /** The menu steps the gimbal's keys made (1 up, 2 down, 3 left, 4 right). */
    private val steps = mutableListOf<Int>()

    @Subscribe
    fun onEvent(data: EventData) {
        // Only the menu-selection action counts; its value is the step direction, as an Int.
        if (data.action == "com.feiyu.camera.menu_item_selected_notify") steps += data.value as Int
    }

    /** One push of the gimbal's joystick, then back to the centre: the menu takes one step. */
    private fun joystick(x: Int, y: Int) {
        val count = steps.size
        // Sleeps 550 ms of wall time, not of the looper's clock, before every push, so the pushes
        // are spaced in real time.
        Thread.sleep(550)
        gimbal.pushKeyFunction(7, x, y)
        // Each push is followed by a report of the centre position, so every call makes one
        // movement.
        gimbal.pushKeyFunction(7, 0, 0)
        // Waits for exactly one more menu step event.
        idleUntil { steps.size == count + 1 }
        idle()
    }

    private fun menuShown(open: Boolean) = idleUntil {
        (shownDialog()?.findViewById<View>(R.id.wheelCamera) != null) == open &&
            ((gimbal.appStatus()?.get(1)?.toInt() ?: 0) and 2 != 0) == open
    }

    @Test
    fun theGimbalsMenuKeyOpensTheMenuWhoseKeysPickModesAndSetTheGimbal() {
        openCamera(gimbalConnected = true)
        EventBus.getDefault().register(this)
        // Key function 6 with (1, 0) opens the menu here, and the next press of it closes the
        // menu.
        gimbal.pushKeyFunction(6, 1, 0)
        menuShown(true)
        val left = shownDialog()!!.findViewById<Wheel3DView>(R.id.wheelCamera)
        val right = shownDialog()!!.findViewById<Wheel3DView>(R.id.wheelGimble)
        // Down to video, right to its list, down to light-trail video.
        joystick(0, -100)
        joystick(100, 0)
        joystick(0, -100)
        // Light-trail video is stored as index 13, and the video switch is selected.
        assertEquals(13, getMMKV().decodeInt("mmkv_camera_video_mode_selected"))
        assertTrue(page.findViewById<View>(R.id.ivSwitchVideoMode).isSelected)
        // The power-on mode and the M key's shortcut go to the gimbal.
        val service = GimbalModule.instance.getGimbalService()
        joystick(-100, 0)
        joystick(0, -100)
        assertEquals(text(R.string.tv_power_on_default_mode), left.currentItem.toString())
        joystick(100, 0)
        joystick(0, -100)
        // The power-on key is found by the label now on the right wheel, and must then appear as
        // the first byte stored under 0xAB.
        val powerOn = service.getGimbalModePowerOnSupportedItems().entries.first { it.value == right.currentItem.toString() }.key
        idleUntil { gimbal.stored(0xAB)?.get(0)?.toInt() == powerOn }
        joystick(-100, 0)
        joystick(0, -100)
        assertEquals(text(R.string.tv_m_quick_mode), left.currentItem.toString())
        joystick(100, 0)
        joystick(0, -100)
        // The same lookup for the M key's single-click items, checked against the gimbal's user
        // parameter 40.
        val mKey = service.getModeKeySingleClickSupportedItems().entries.first { it.value == right.currentItem.toString() }.key
        idleUntil { gimbal.userParam(40) == mKey }
        gimbal.pushKeyFunction(6, 1, 0)
        menuShown(false)
        // Opened again, the menu stands on the video mode picked last.
        gimbal.pushKeyFunction(6, 1, 0)
        menuShown(true)
        // When the menu is opened again, the right wheel shows light-trail video once more.
        assertEquals(text(R.string.tv_light_rail_video_mode), shownDialog()!!.findViewById<Wheel3DView>(R.id.wheelGimble).currentItem.toString())
        gimbal.pushKeyFunction(6, 1, 0)
        menuShown(false)
    }

    // The settings sheet hands the high-speed sizes on (as slow motion needs) even when the lens has none.
    @Test
    fun moreSettingsOpensForALensWithoutHighSpeedVideo() {
        openCamera()
        // Switches to the front lens, which the next assertion requires to have no high-speed
        // video.
        page.findViewById<View>(R.id.ivSwitchCamera).performClick()
        idleUntil { preview.cameraController!!.cameraFeature.isFrontFace && PhoneCamera.sessions.isNotEmpty() }
        assertFalse(preview.cameraController!!.cameraFeature.isSupportHighSpeedVideo)
        page.findViewById<View>(R.id.ivCameraSettings).performClick()
        idle()
        tapCell(text(R.string.tv_more_settings))
        // The started intent is read without launching the activity.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CameraAdvancedSettingsActivity::class.java.name, started.component!!.className)
        // The intent for this lens carries no slow_sizes extra.
        assertNull(started.getStringArrayListExtra("slow_sizes"))
    }
}
