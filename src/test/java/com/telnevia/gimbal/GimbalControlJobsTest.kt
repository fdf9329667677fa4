package com.telnevia.gimbal

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.telnevia.gimbal.model.entity.GimbalSettingFuncProperty
import com.telnevia.gimbal.ui.activity.GimbalAdvanceSettingsActivity
import com.telnevia.gimbal.ui.activity.RemoteJoystickActivity
import com.telnevia.gimbal.ui.activity.SomatosensoryActivity
import com.telnevia.gimbal.widget.JoystickSurfaceView
import com.telnevia.gimbal.widget.SlideView
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.stubs.gimbal.GimbalBehaviour
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenTexts
import com.telnevia.testing.shownDialog
import com.telnevia.testing.tapText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowToast

/**
 * Gimbal control and the quick settings dialog, against the
 * stand-in gimbal.
 */
@RunWith(RobolectricTestRunner::class)
class GimbalControlJobsTest {
    /**
     * order 0 makes the cloud rule the outer one, so it is set up before the host rule and torn
     * down after it.
     */
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter reads host.standIn on every use, after the rules have run, rather than once while
     * the test object is built.
     */
    private val standIn get() = host.standIn

    private fun text(id: Int) = app.getString(id)

    /** Home's gimbal tab connects to the stand-in; Home is returned (a camera-less host page). */
    private fun connectedHome(): FragmentActivity {
        // The qualifier is added to the current configuration, making the screen 1600 dp tall for
        // every activity opened after it.
        RuntimeEnvironment.setQualifiers("+h1600dp")
        val home = host.open(HomeActivity::class.java)
        idleUntil { standIn.isNotifying && BleManager.latestDevice?.isConnected == true }
        idleUntil(15000) { standIn.version(1) > 0 && BleManager.latestDevice?.properties?.model == StandInGimbal.MODEL }
        return home
    }

    /** The joystick page of the connected gimbal, as Home and the settings hub open it. */
    private fun joystickPage(): Activity {
        connectedHome()
        // The page is opened directly with no intent extras, not through Home's own navigation.
        return host.open(RemoteJoystickActivity::class.java)
    }

    /** The screen the last tap started, opened as Android would. */
    private fun follow(): Activity {
        // nextStartedActivity takes the intent off Robolectric's queue, so each started screen is
        // followed once; the same intent is passed on so its extras reach the page.
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no screen started")
        // Class.forName gives an untyped class, hence the unchecked cast.
        @Suppress("UNCHECKED_CAST")
        return host.open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down and event time are both now; one new event per call.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    /**
     * A finger put down on the middle of [view] and held at ([fx], [fy]) (fractions of its size),
     * trembling by a pixel as a finger does, until [done].
     */
    private fun hold(view: View, fx: Float, fy: Float, done: () -> Boolean) {
        // The finger stays down when this returns; callers send ACTION_UP themselves.
        touch(view, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f)
        var n = 0
        // Each poll sends a move and then checks done(). n++ % 2 alternates 0 and 1, so on a
        // 400×200 view with fx 1 and fy 0.5 the moves go to (400, 100), (400, 101), (400, 100) and
        // so on.
        idleUntil { touch(view, MotionEvent.ACTION_MOVE, fx * view.width, fy * view.height + n++ % 2); done() }
    }

    /**
     * Lets a call name the view type it wants, as page.view<TextView>(id).
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    // ------------------------------------------------------------------ joystick page

    @Test
    fun joystickPageTurnsTheGimbalResetsItAndSetsItsFollowMode() {
        // Set before connecting, so the first battery report the app reads carries 80.
        standIn.behaviour().setBattery(80)
        val page = joystickPage()
        assertEquals(StandInGimbal.DEFAULT_NAME, page.view<TextView>(R.id.tvGimbalName).text.toString())
        // 80 % in AK2000S's percentage format: 4 of 5 bars.
        idleUntil { page.view<View>(R.id.ivPower).isShown }
        assertEquals(4, page.view<ImageView>(R.id.ivPower).drawable.level)

        // Full right on the joystick: course joystick frames, the gimbal turns right.
        val joy = page.view<JoystickSurfaceView>(R.id.joyView)
        // Full width and half height: a push right with no vertical part, held until the course
        // passes 5.
        hold(joy, 1f, 0.5f) { standIn.course() > 5 }
        // With no vertical offset the pitch must stay exactly 0.
        assertEquals(0.0, standIn.pitch(), 0.0)
        touch(joy, MotionEvent.ACTION_UP, joy.width.toFloat(), joy.height / 2f)
        idleUntil { standIn.behaviour().joystick()[1] == 0 }

        page.view<View>(R.id.ivReset).performClick()
        // The reset counts as done only when the use mode is 2 and the course is back at 0.
        idleUntil { standIn.behaviour().useMode() == 2 && standIn.course() == 0.0 }

        // Follow mode: the gimbal takes it and its state push selects the button.
        page.view<View>(R.id.ivCoursePitch).performClick()
        // Selection comes from the gimbal's state push, so this waits rather than checking at
        // once.
        idleUntil { page.view<View>(R.id.ivCoursePitch).isSelected }
        assertEquals(2, standIn.followMode())
        // Only the chosen follow button is selected.
        assertFalse(page.view<View>(R.id.ivCourse).isSelected)
    }

    @Test
    fun joystickPageShowsWhatTheGimbalsPropertiesSupportAndHidesItsCardOnDisconnect() {
        val page = joystickPage()
        // AK2000S: four follow modes, the timelapse path and camera connection; no roll control.
        for (id in listOf(R.id.ivLock, R.id.ivCourse, R.id.ivCoursePitch, R.id.ivThreeAxisFollow, R.id.ivTimelapsePath, R.id.ivSetting)) {
            // isShown also needs every ancestor to be visible, so the whole chain up to the page
            // is checked.
            assertTrue(page.view<View>(id).isShown)
        }
        assertFalse(page.view<View>(R.id.layoutRoll).isShown)
        assertTrue(page.view<View>(R.id.layoutConnectedCamera).isShown)
        assertTrue(page.view<View>(R.id.layoutConnectedGimbal).isShown)

        standIn.powerOff()
        idleUntil { !page.view<View>(R.id.layoutConnectedGimbal).isShown }
        // Losing the gimbal hides the card but keeps the page open.
        assertFalse(page.isFinishing)
    }

    @Test
    fun rollSliderRollsTheGimbalWhereRollControlIsSupported() {
        connectedHome()
        val roll = BleManager.latestDevice!!.properties.joystickRollControlProperty
        // Changed before the page opens so the page reads it while building its views.
        roll.supported = true
        try {
        val page = host.open(RemoteJoystickActivity::class.java)
            val slider = page.view<SlideView>(R.id.slideView)
            assertTrue(slider.isShown)
            // Slid fully right: the sign is turned for models other than the G6 family.
            touch(slider, MotionEvent.ACTION_DOWN, slider.width.toFloat(), slider.height / 2f)
            // A slide fully right ends as a negative roll, which shows the sign being turned.
            idleUntil { standIn.roll() < -2 }
            assertEquals(0.0, standIn.course(), 0.0)
        } finally {
            roll.supported = false
        }
    }

    @Test
    fun cameraCardShowsTheCameraTheGimbalReportsAndCyclesItsMode() {
        connectedHome()
        val page = host.open(RemoteJoystickActivity::class.java)
        val mode = page.view<ImageView>(R.id.ivCameraMode)
        // The page asks the keyboard for its Wi-Fi state first; until a camera is reported the
        // mode button stays disabled.
        idleUntil { standIn.lastReceived(GimbalBehaviour.CMD_WIFI_STATE) != null }
        assertFalse(mode.isEnabled)
        // The keyboard reports a camera on its Wi-Fi (state 1, SSID "Cam1").
        standIn.behaviour().pushRaw(GimbalBehaviour.CMD_WIFI_STATE, *(byteArrayOf(1, 4, 0) + "Cam1".toByteArray()))
        // The button's enabling shows the push was parsed; the name is checked after it.
        idleUntil { mode.isEnabled }
        assertEquals("Cam1", page.view<TextView>(R.id.tvCameraName).text.toString())
        // The newly connected camera is reported to the cloud.
        idleUntil { cloud.server.requests().any { it["action"] == "1006" && it["pn"] == StandInGimbal.DEFAULT_NAME } }
        // Photo -> video: the camera reports video, the icon follows and the next tap asks for timelapse.
        mode.performClick()
        idleUntil { shadowOf(mode.drawable).createdFromResId == R.drawable.ic_video_mode }
        // Byte 3 of the stored camera-mode frame holds the asked mode: 2 after the first tap.
        assertEquals(2, standIn.behaviour().stored(GimbalBehaviour.CMD_CAMERA_MODE)?.get(3)?.toInt())
        mode.performClick()
        idleUntil { standIn.behaviour().stored(GimbalBehaviour.CMD_CAMERA_MODE)?.get(3)?.toInt() == 3 }
    }

    // ------------------------------------------------------------------ phone motion

    @Test
    fun phoneMotionTurnsTheGimbalUntilEnded() {
        val page = joystickPage()
        page.view<View>(R.id.ivStartBodilySensation).performClick()
        val motion = follow()
        assertTrue(motion is SomatosensoryActivity)
        val sensors = motion.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        // The sensor must be added before Start so the page finds one to listen to.
        shadowOf(sensors).addSensor(orientation)
        tapText(motion, text(R.string.start))
        // The activity listens to the sensor itself.
        assertTrue(shadowOf(sensors).hasListener(motion as SensorEventListener))

        // The phone turns (azimuth grows): the gimbal turns right.
        var azimuth = 0
        // Only the first value, the azimuth, changes, so the gimbal gets no pitch.
        fun turn(to: Int) = shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(orientation, floatArrayOf(to.toFloat(), 0f, 0f)).build())
        // Each poll turns the phone one degree further before checking the course.
        idleUntil { turn(++azimuth); standIn.course() > 3 }
        assertEquals(0.0, standIn.pitch(), 0.0)
        // Expected text is a space, a whole number from 1 up with no leading zero, then " / 0 /
        // 0".
        assertTrue(motion.view<TextView>(R.id.tvAngleValue).text.matches(Regex(" [1-9]\\d* / 0 / 0")))
        // The phone holds still: a stop command.
        idleUntil { standIn.behaviour().joystick()[1] == 0 }

        tapText(motion, "End")
        // After End the listener is gone, so a 90-degree turn and 500 ms of idle must leave the
        // course as it was.
        assertFalse(shadowOf(sensors).hasListener(motion))
        val course = standIn.course()
        turn(azimuth + 90)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(course, standIn.course(), 0.0)
    }

    // ------------------------------------------------------------------ timelapse path

    private fun addPoint(dialog: Dialog, expected: Int) {
        val lv = dialog.findViewById<ListView>(R.id.lvGimbalTimeLapse)
        idleUntil { lv.adapter != null }
        // The list holds one row more than there are points; tapping the last row adds one, and
        // the wait checks that the count has grown.
        lv.performItemClick(null, lv.adapter.count - 1, 0)
        idleUntil { lv.adapter.count == expected + 1 }
    }

    @Test
    fun timelapsePathRecordsPointsAndRunsThemOnTheGimbal() {
        val page = joystickPage()
        page.view<View>(R.id.ivTimelapsePath).performClick()
        val dialog = shownDialog()!!
        idleUntil { standIn.behaviour().isTimelapseEnabled }

        standIn.behaviour().setAngles(-10.0, 0.0, 20.5)
        addPoint(dialog, 1)
        standIn.behaviour().setAngles(15.25, 0.0, -30.0)
        addPoint(dialog, 2)
        assertTrue(screenTexts(page).any { it.contains("20.5°") && it.contains("-10.0°") })

        // One minute (the scale's default) of the gimbal's clock.
        standIn.behaviour().setTimelapseUnitMillis(60_000)
        tapText(page, text(R.string.next_step))
        tapText(page, text(R.string.start))
        idleUntil { standIn.behaviour().isTimelapseRunning }
        assertEquals(1, standIn.behaviour().timelapseDuration())
        // Each point is sent as (third angle, first angle) × 100: (-10.0, 0.0, 20.5) gives 2050,
        // -1000 and (15.25, 0.0, -30.0) gives -3000, 1525.
        assertEquals(listOf(listOf(2050, -1000), listOf(-3000, 1525)), standIn.behaviour().timelapsePoints().map { it.toList() })
        idleUntil { text(R.string.tv_trajectory_movement) in screenTexts(page) }
        assertFalse(dialog.isShowing)
        // The dialog closes once the path runs, but the timelapse stays enabled on the gimbal.
        assertTrue(standIn.behaviour().isTimelapseEnabled)
        // The gimbal's running push reached the app: the path button first warns of the running path.
        page.view<View>(R.id.ivTimelapsePath).performClick()
        idleUntil { text(R.string.msg_auto_rotation_running) in screenTexts(page) }
    }

    @Test
    fun timelapsePathNeedsTwoPointsIsDisabledWhenClosedWithoutStartAndClosesOnDisconnect() {
        val page = joystickPage()
        page.view<View>(R.id.ivTimelapsePath).performClick()
        val dialog = shownDialog()!!
        idleUntil { standIn.behaviour().isTimelapseEnabled }
        addPoint(dialog, 1)
        // Cleared first so the latest toast can only come from this tap.
        ShadowToast.reset()
        tapText(page, text(R.string.next_step))
        assertEquals(text(R.string.add_at_least_2_points), ShadowToast.getTextOfLatestToast())

        // Closing without Start turns the timelapse off and never runs it.
        dialog.findViewById<View>(R.id.imgGimbalCloseDialog).performClick()
        idleUntil { !standIn.behaviour().isTimelapseEnabled }
        assertFalse(standIn.behaviour().isTimelapseRunning)

        // Opened again, it closes when the gimbal goes away.
        page.view<View>(R.id.ivTimelapsePath).performClick()
        idleUntil { standIn.behaviour().isTimelapseEnabled }
        // Power is lost while the reopened dialog shows; the same dialog object is then expected
        // to close.
        standIn.powerOff()
        idleUntil { !dialog.isShowing }
    }

    // ------------------------------------------------------------------ quick settings

    private fun quickSettings(home: FragmentActivity): Dialog {
        // Opened from Home on a connected gimbal; the dialog shows at once, with no wait.
        GimbalModule.instance.getGimbalService().goSettings(home)
        return shownDialog()!!
    }

    @Test
    fun quickSettingsSaveTheSceneAndReversesOnTheGimbal() {
        // Param 13 is set before connecting and is expected to keep 30 after the save, since this
        // test never touches it.
        standIn.behaviour().setUserParam(13, 30)
        val home = connectedHome()
        val dialog = quickSettings(home)
        // AK2000S has shooting scenes (custom included): the scene choice, not the follow settings.
        idleUntil { dialog.findViewById<View>(R.id.rb_settings_custom).isShown }
        assertTrue(dialog.findViewById<View>(R.id.rg_gimbal_mode).isShown)
        assertFalse(dialog.findViewById<View>(R.id.ll_follow_setting).isShown)
        val save = dialog.findViewById<View>(R.id.tvSave)
        // Hidden at first: nothing differs yet from what the gimbal reported.
        assertFalse(save.isShown)

        // Save shows only while something differs from what the gimbal reported.
        val courseReverse = dialog.findViewById<View>(R.id.bt_heading_reverse)
        courseReverse.performClick()
        assertTrue(save.isShown)
        // A second tap undoes the change, so Save hides again.
        courseReverse.performClick()
        assertFalse(save.isShown)

        courseReverse.performClick()
        dialog.findViewById<View>(R.id.rb_settings_sport).performClick()
        ShadowToast.reset()
        save.performClick()
        idleUntil { ShadowToast.showedToast(text(R.string.save_success)) }
        assertFalse(dialog.isShowing)
        // Sport is stored as 2 in command 0x30, and the course reverse as user param 11 = 1.
        assertEquals(2, standIn.behaviour().stored(0x30)?.get(0)?.toInt())
        assertEquals(1, standIn.userParam(11))
        assertEquals(30, standIn.userParam(13))
    }

    @Test
    fun quickSettingsShowFollowSettingsWhereScenesAreUnsupported() {
        standIn.behaviour().setUserParam(18, 1200)
        val home = connectedHome()
        val scene = BleManager.latestDevice!!.properties.shootingSceneProperty
        // Both scene kinds are turned off so the dialog falls back to follow settings; finally
        // turns them back on.
        scene.normal.supported = false
        scene.custom.supported = false
        try {
            val dialog = quickSettings(home)
            assertFalse(dialog.findViewById<View>(R.id.rg_gimbal_mode).isShown)
            assertTrue(dialog.findViewById<View>(R.id.ll_follow_setting).isShown)
            // Param 18 = 1200 shows up as the course dead-zone progress.
            idleUntil { dialog.findViewById<SeekBar>(R.id.sbCourseDead).progress == 1200 }
            // Setting progress in code also counts as a change, so Save shows; param 14 takes 3000
            // and param 18 keeps 1200.
            dialog.findViewById<SeekBar>(R.id.sbPitchDead).progress = 3000
            val save = dialog.findViewById<View>(R.id.tvSave)
            assertTrue(save.isShown)
            save.performClick()
            idleUntil { standIn.userParam(14) == 3000 }
            assertEquals(1200, standIn.userParam(18))
        } finally {
            scene.normal.supported = true
            scene.custom.supported = true
        }
    }

    @Test
    fun quickSettingsAdvancedOpensTheHubAndAGoneGimbalAsksForAConnection() {
        val home = connectedHome()
        val dialog = quickSettings(home)
        dialog.findViewById<View>(R.id.bt_advance_settings).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GimbalAdvanceSettingsActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        val property = intent.getParcelableExtra<GimbalSettingFuncProperty>("property")!!
        // Opened from quick settings, the hub gets a property with both flags false.
        assertFalse(property.showEnterJoystick)
        assertFalse(property.showFollowMode)
        assertFalse(dialog.isShowing)

        // With the gimbal gone, the settings ask for a connection.
        standIn.powerOff()
        idleUntil { BleManager.latestDevice?.isConnected != true }
        // With the gimbal gone the same call shows a connection prompt instead.
        GimbalModule.instance.getGimbalService().goSettings(home)
        idleUntil { text(R.string.please_connect_gimbal) in screenTexts(home) }
    }
}

