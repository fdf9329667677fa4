/*
 * Drives the camera page under Robolectric with the PhoneCamera shadows and checks each lens
 * control by what reaches the camera: a value read back from the last repeating request, the
 * key-value store read through getMMKV, the bytes the gimbal's behaviour stores, or a view's
 * rotation. Before each test, phone() installs the camera, the accelerometer and the permissions.
 * Each test then calls openCamera, which opens the page through the host rule and waits for a
 * repeating request, and the @After method hides the preview's surface. The private helpers make
 * the touches, drags and list taps, and idle the main looper so that posted work has run before
 * the next assertion.
 */
package com.telnevia.camera

import android.Manifest
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CaptureRequest
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.CameraAdvancedSettingsActivity
import com.telnevia.android.camera.CameraFragment
import com.telnevia.android.camera.R
import com.telnevia.android.camera.dialog.HitchcockModeDialog
import com.telnevia.android.camera.gl.MyTextureView
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.MediaStoreRule
import com.telnevia.testing.PhoneCamera
import com.telnevia.testing.PhoneGl
import com.telnevia.testing.StandInModel
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenTexts
import com.telnevia.testing.shownDialog
import com.telnevia.testing.tapText
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * The camera page's lens controls on a running preview of [PhoneCamera]: zoom, focus,
 * the professional rulers, the Hitchcock zoom and the controls turning with the phone. What the
 * preview runs with is read from the repeating request the camera got last.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneCamera.Session::class, PhoneCamera.StillImage::class, PhoneCamera.Characteristics::class])
class CameraLensControlJobsTest {
    /**
     * JUnit applies a rule with a lower order outside one with a higher order, so the cloud rule
     * wraps the gimbal host rule, which wraps the media store rule.
     */
    @get:Rule(order = 0)
    val cloud = CloudRule()

    @get:Rule(order = 1)
    val host = GimbalHostRule()

    @get:Rule(order = 2)
    val media = MediaStoreRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var page: CameraActivity
    private val preview get() = page.findViewById<MyTextureView>(R.id.recorderView)
    /**
     * A Robolectric sensor made for each test instance; phone() registers it with the sensor
     * manager so the page finds an accelerometer, and the rotation test sends its event through
     * this same object.
     */
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    /**
     * Null until the camera has received a repeating request, and also when that request leaves
     * [key] unset; this is why tests poll it inside idleUntil.
     */
    private fun <T> request(key: CaptureRequest.Key<T>): T? = PhoneCamera.repeatingRequest?.get(key)
    private fun view(id: Int): View = page.findViewById(id)

    @Before
    fun phone() {
        // Runs before openCamera in every test, so the page opens onto the installed camera.
        PhoneCamera.install(app)
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(accelerometer)
        // Both permissions are granted before any page opens, so its permission checks find them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    private fun openCamera() {
        page = PhoneCamera.openPage(host)
        // A non-null repeating request marks the preview as running, and every later request()
        // read depends on it.
        idleUntil { PhoneCamera.repeatingRequest != null }
    }

    @After
    fun closeCamera() {
        // A test that fails before openCamera leaves page uninitialised, and reading preview would
        // then throw, so the cleanup is skipped in that case.
        if (::page.isInitialized) PhoneGl.hideSurface(preview)
    }

    /** Lets the page's clock pass [ms], as between two taps of a person. */
    private fun pause(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Sends a down, then a move by [dx] 50 ms later, then an up 10 ms after that, all at y 10. It
     * then idles the looper so the view has reacted before the caller reads the camera.
     */
    private fun drag(v: View, dx: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5000f, 10f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5000f + dx, 10f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5000f + dx, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Converts dp to pixels with the display density, so drag distances given in dp cover the same
     * span of the ruler at any density.
     */
    private fun dp(v: Float) = v * app.resources.displayMetrics.density

    /** Taps the icon of the cell titled [text] in the dialog over the page. */
    private fun tapCell(text: String) {
        val title = findByText(shownDialog()!!.window!!.decorView, text) ?: throw AssertionError("no \"$text\"")
        (title.parent as View).findViewById<View>(R.id.ivRecyclerItem).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The professional rows shown (text to value), and a tap on the row [key] if given. */
    private fun proRows(key: String? = null): List<Pair<String, String>> {
        val list = page.findViewById<ListView>(R.id.lvCameraParameter)
        // Builds a fresh view from the adapter for every position up to its count, with no
        // convertView, so rows that are not laid out are read as well.
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
            .map { it.findViewById<TextView>(R.id.tvPaiameter).text.toString() to it.findViewById<TextView>(R.id.tvPaiameterValue).text.toString() }
        if (key != null) {
            // [key] must name one of the rows; with no match, indexOfFirst yields -1.
            val i = rows.indexOfFirst { it.first == key }
            list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The rows returned are the ones read before the tap, so they do not show values that the
        // tap changes.
        return rows
    }

    @Test
    fun theWTButtonsStepTheZoomTheCameraRunsAt() {
        openCamera()
        // Three zoom-in clicks and one zoom-out leave the zoom two steps above 1x, so the asserted
        // 1.2 means steps of 0.1. The 200 ms pauses advance the page's clock between the taps.
        repeat(3) { view(R.id.ivWTJin).performClick(); pause(200) }
        view(R.id.ivWTYuan).performClick()
        idleUntil { request(CaptureRequest.CONTROL_ZOOM_RATIO) != null }
        assertEquals(1.2f, request(CaptureRequest.CONTROL_ZOOM_RATIO)!!, 0.001f)
        // The same zoom is written to the store; it is read with 0 as the default, so a missing
        // key fails the assertion.
        assertEquals(1.2f, getMMKV().decodeFloat("mmkv_fy_camera_current_zoom_value", 0f), 0.001f)
    }

    /** A key-state frame of the gimbal's keyboard: no key pressed, the zoom wheel at [speed]. */
    private fun wheel(speed: Int) = host.standIn.behaviour().pushRaw(22, 0xFF.toByte(), 0, 0, 0, 0, 0, speed.toByte(), 0, 0, 0)

    @Test
    @StandInModel("Vimble2")
    fun tappingWTOrAFPointsTheGimbalsDialAndItsZoomWheelZooms() {
        val home = host.open(HomeActivity::class.java)
        // Waits up to 15 s until standIn is already notifying or Home shows its Start text; Start
        // is tapped only in the second case.
        idleUntil(15000) { host.standIn.isNotifying || "Start" in screenTexts(home) }
        if (!host.standIn.isNotifying) tapText(home, "Start")
        // Waits until the latest device is connected and reports the model named by @StandInModel,
        // so the gimbal is known before the camera page opens.
        idleUntil(15000) { BleManager.latestDevice?.isConnected == true && BleManager.latestDevice?.properties?.model == "Vimble2" }
        openCamera()
        view(R.id.ivAF).performClick()
        // The first byte that standIn keeps under 0x98 becomes 1 after the AF tap and 0 after the
        // W/T tap below, which is how the test sees each tap reach the gimbal.
        idleUntil { host.standIn.behaviour().stored(0x98)?.firstOrNull() == 1.toByte() }
        assertTrue(view(R.id.mAFLayout).isShown)
        view(R.id.ivWT).performClick()
        idleUntil { host.standIn.behaviour().stored(0x98)?.firstOrNull() == 0.toByte() }
        assertTrue(view(R.id.mWTLayout).isShown && !view(R.id.mAFLayout).isShown)
        // The default of -1 tells a missing key apart from the stored 0.
        assertEquals(0, getMMKV().decodeInt("mmkv_fy_camera_dial_wheel_ctrl_target", -1))
        // Two reports of the wheel turned: one step, then the held wheel keeps zooming.
        wheel(2)
        wheel(2)
        // An unset ratio is read as 1, so the comparison is defined before the first zoom request
        // arrives.
        idleUntil { (request(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 1f) > 1.35f }
        // Four frames at speed 0 release the wheel. The zoom read 500 ms later must then hold over
        // the next 500 ms, which shows that zooming has stopped.
        repeat(4) { wheel(0) }
        pause(500)
        val stopped = request(CaptureRequest.CONTROL_ZOOM_RATIO)!!
        pause(500)
        assertEquals(stopped, request(CaptureRequest.CONTROL_ZOOM_RATIO)!!, 0.001f)
    }

    @Test
    fun aTapOnThePreviewFocusesThereAndAELockHoldsTheExposure() {
        openCamera()
        val touch = page.findViewById<View>(R.id.touchViewContainer)
        // The tap goes to the centre of the touch container.
        val (x, y) = touch.width / 2f to touch.height / 2f
        val t = SystemClock.uptimeMillis()
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idleUntil { request(CaptureRequest.CONTROL_AF_REGIONS) != null }
        val region = request(CaptureRequest.CONTROL_AF_REGIONS)!!.single().rect
        // A tap at the centre must give exactly one metering rectangle that holds the point (2000,
        // 1500) and is under 400 wide, a small area around the tap rather than the whole frame;
        // the assertion message prints the rectangle.
        assertTrue("$region", region.contains(2000, 1500) && region.width() < 400)
        view(R.id.tvAELock).performClick()
        // The AE lock button toggles: the first click makes the request carry true, and the second
        // makes it carry false.
        idleUntil { request(CaptureRequest.CONTROL_AE_LOCK) == true }
        view(R.id.tvAELock).performClick()
        idleUntil { request(CaptureRequest.CONTROL_AE_LOCK) == false }
    }

    @Test
    fun theProfessionalSwitchShowsTheRulersWhoseValuesReachTheCamera() {
        openCamera()
        view(R.id.ivCameraSettings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tapCell(app.getString(R.string.tv_more_settings))
        // Opens the settings activity from the intent the camera page started, so it receives the
        // same extras.
        val settings = host.open(CameraAdvancedSettingsActivity::class.java, shadowOf(page).nextStartedActivity)
        val title = findByText(settings.window.decorView, app.getString(R.string.professional_mode))!!
        (title.parent as View).findViewById<CompoundButton>(R.id.sw_advance).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view(R.id.lvCameraParameter).isShown)
        // Six rows in this order when no gimbal model is stored; the gimbal-model test below
        // expects W/T and MF to be absent.
        assertEquals(listOf("W/T", "EXP", "EV", "ISO", "AWB", "MF"), proRows().map { it.first })
        // ISO: one tick on its ruler is the list's first value, 50, in manual exposure.
        proRows("ISO")
        // A leftward drag of 45 dp moves the ISO ruler by one tick.
        drag(view(R.id.cameraParameterRule), -dp(45f))
        idleUntil { request(CaptureRequest.SENSOR_SENSITIVITY) == 50 }
        // Setting ISO by hand turns auto exposure off in the request.
        assertEquals(CaptureRequest.CONTROL_AE_MODE_OFF, request(CaptureRequest.CONTROL_AE_MODE))
        // MF 50 of 100: the lens at minimum focus distance 10 × (25^0.5 − 1) / 24.
        proRows("MF")
        assertTrue(view(R.id.rulerView).isShown)
        // The MF ruler is dragged left by 250 spans of 8 dp plus 2 more pixels, which the
        // assertion below expects to land on 50 of 100.
        drag(view(R.id.rulerView), -dp(8f) * 250 - 2)
        idleUntil { request(CaptureRequest.LENS_FOCUS_DISTANCE) != null }
        // This evaluates to 10 × 4 / 24 ≈ 1.667, checked within 0.01.
        assertEquals(10f * 4 / 24, request(CaptureRequest.LENS_FOCUS_DISTANCE)!!, 0.01f)
        assertEquals(CaptureRequest.CONTROL_AF_MODE_OFF, request(CaptureRequest.CONTROL_AF_MODE))
        // The professional row chosen last is kept in the store as its text.
        assertEquals("MF", getMMKV().decodeString("mmkv_fy_camera_professional_mode_current_value"))
    }

    @Test
    fun theWTRulerEndsAtTheCamerasMaxZoomAndTheWhiteBalanceStaysAfterAPhoto() {
        // Professional mode is stored as on before the page opens, so the rows show without a
        // visit to the settings activity.
        getMMKV().encode("mmkv_professional_mode", true)
        openCamera()
        proRows("W/T")
        // A drag of 1000 spans of 8 dp runs past the end, so the ruler stops at its maximum, which
        // this camera reports as 8.
        drag(view(R.id.rulerView), -dp(8f) * 1000)
        idleUntil { request(CaptureRequest.CONTROL_ZOOM_RATIO) == 8f }
        assertEquals("8.00", proRows().first { it.first == "W/T" }.second)
        // A gimbal key's parameter step goes on from there, on the same scale.
        (page.supportFragmentManager.findFragmentById(R.id.container) as CameraFragment).onAdjustParam(1, -1)
        assertEquals("8.01", proRows().first { it.first == "W/T" }.second)
        // Incandescent is the second entry of the AWB ruler (after auto).
        proRows("AWB")
        drag(view(R.id.cameraParameterRule), -dp(45f))
        idleUntil { request(CaptureRequest.CONTROL_AWB_MODE) == CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT }
        view(R.id.ivTakePicture).performClick()
        // Waits until at least one image row exists in the media store, which means the photo was
        // saved.
        idleUntil { app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count } > 0 }
        // After 300 ms more, the repeating request must still hold incandescent.
        pause(300)
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT, request(CaptureRequest.CONTROL_AWB_MODE))
    }

    @Test
    fun theWTAndMFRowsAreLeftOutForTheListedGimbalModels() {
        getMMKV().encode("mmkv_professional_mode", true)
        // The gimbal model is stored before openCamera, so the page builds its rows with that
        // model known.
        getMMKV().encode("mmkv_CAMERA_gimbal_Model", "Vimble3")
        openCamera()
        assertEquals(listOf("EXP", "EV", "ISO", "AWB"), proRows().map { it.first })
    }

    @Test
    fun hitchcockRecordsWhileTheZoomRunsToItsTargetThenStops() {
        openCamera()
        view(R.id.ivSwitchVideoMode).performClick()
        // Video mode first, then the mode grid, which holds the Hitchcock cell.
        view(R.id.ivCameraMode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tapCell(app.getString(R.string.tv_hitchcock))
        val dialog = shownDialog()!!
        // The defaults: 1 s, from 1x to 2x.
        dialog.findViewById<View>(R.id.btStartZoom).performClick()
        // The shutter turns activated as soon as the run starts and drops back when the zoom
        // reaches its target.
        assertTrue(view(R.id.ivTakePicture).isActivated)
        idleUntil { !view(R.id.ivTakePicture).isActivated }
        // The zoom ends at the default target of 2x.
        assertEquals(2f, request(CaptureRequest.CONTROL_ZOOM_RATIO)!!, 0.001f)
        val videos = { app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() } }
        idleUntil { videos().isNotEmpty() }
        // trimEnd removes any trailing slash on the stored path, so the comparison holds whether
        // or not the path ends with one.
        assertEquals(listOf("DCIM/FeiyuON/videos"), videos().map { it.trimEnd('/') })
    }

    @Test
    fun closingTheHitchcockDialogCallsItsCloseOnce() {
        openCamera()
        var closed = 0
        // The dialog is built directly on the page, with a callback that counts its calls.
        val dialog = HitchcockModeDialog(page).apply { closeCallback = { closed++ } }
        dialog.show()
        dialog.view.findViewById<View>(R.id.igCloseDialog).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // Exactly one call is expected, so closing must not invoke the callback twice.
        assertEquals(1, closed)
    }

    @Test
    fun turningThePhoneTurnsTheControlsAndStoresTheAngles() {
        openCamera()
        // Turned onto its side, gravity along +x: the listener reports 90.
        shadowOf(app.getSystemService(SensorManager::class.java))
            .sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(9.8f, 0f, 0f)).setTimestamp(1).build())
        shadowOf(Looper.getMainLooper()).idle()
        for (id in listOf(R.id.ivTakePicture, R.id.ivCameraMode, R.id.ivGallery, R.id.ivWT, R.id.rulerView)) {
            // The controls turn to 270°, the opposite sign of the 90 that is reported.
            assertEquals(270f, view(id).rotation)
        }
        // The camera rotation is stored as 270, while the two other keys keep 90.
        assertEquals(270, getMMKV().decodeInt("mmkv_camera_current_rotation"))
        assertEquals(90, getMMKV().decodeInt("mmkv_camera_pano_current_rotation"))
        assertEquals(90, getMMKV().decodeInt("MMKV_CAMERA_KUAISHOU_CURRENT_ROTATION"))
    }
}
