package com.telnevia.gimbal

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.telnevia.gimbal.model.entity.GimbalSettingFuncProperty
import com.telnevia.gimbal.ui.activity.F1HActivity
import com.telnevia.gimbal.ui.activity.GimbalAdvanceSettingsActivity
import com.telnevia.gimbal.ui.activity.RemoteJoystickActivity
import com.telnevia.gimbal.ui.activity.advancesettings.DefaultModePowerOnActivity
import com.telnevia.gimbal.ui.activity.advancesettings.dialfun.DialFunctionActivity
import com.telnevia.gimbal.ui.activity.advancesettings.markab.MarkABCActivity
import com.telnevia.gimbal.ui.adapter.SingleChoiceListAdapter
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenRoots
import com.telnevia.testing.screenTexts
import com.telnevia.testing.shownDialog
import com.telnevia.testing.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Gimbal settings: the advanced settings hub, opened from the
 * connected gimbal's page, and the pages it opens, against the stand-in gimbal.
 */
@RunWith(RobolectricTestRunner::class)
class GimbalSettingsJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    /**
     * The application context, used for string lookups, building intents and reading the shadow's
     * queue of started activities.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val standIn get() = host.standIn

    /**
     * Every screen in these tests is built through the host rule, optionally with the intent that
     * started it.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T = host.open(cls, intent)

    /** The screen the last tap started, opened as Android would. */
    private fun follow(): Activity {
        // nextStartedActivity removes the intent from the shadow's queue, so each started screen
        // can be followed only once. A tap that started nothing fails here with an assertion
        // rather than a null intent.
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no screen started")
        // The component name is resolved by reflection into the activity class, and the original
        // intent is passed on so the page sees its extras.
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /**
     * Home's gimbal tab connects to the stand-in; then the gimbal's own page (the joystick page, with
     * the settings button) opens, as Home opens it for gimbals of category 2/3 (AK2000S is 1 and
     * would go on to the camera page).
     */
    private fun connectedGimbalPage(): Activity {
        // Applied before Home is built, so every activity opened in the test uses a 1600dp screen
        // height.
        RuntimeEnvironment.setQualifiers("+h1600dp")
        open(HomeActivity::class.java)
        idleUntil { standIn.isNotifying && BleManager.latestDevice?.isConnected == true }
        idleUntil(15000) { standIn.version(1) > 0 && BleManager.latestDevice?.properties?.model == StandInGimbal.MODEL }
        return open(RemoteJoystickActivity::class.java)
    }

    /** The hub, as the gimbal page's settings button opens it. */
    private fun hubFromGimbalPage(): Activity {
        // The gimbal page must be open and connected before its settings button can start the hub.
        val page = connectedGimbalPage()
        // The click only queues an intent, and follow() turns it into the hub activity.
        page.findViewById<View>(R.id.ivSetting).performClick()
        return follow().also { assertTrue(it is GimbalAdvanceSettingsActivity) }
    }

    /** The hub with every row allowed (as the camera page's quick settings open it). */
    private fun fullHub(): Activity {
        // The connection is made through the gimbal page first, so the hub opened below finds a
        // connected device.
        connectedGimbalPage()
        val intent = Intent(app, GimbalAdvanceSettingsActivity::class.java)
            .putExtra("property", GimbalSettingFuncProperty())
        return open(GimbalAdvanceSettingsActivity::class.java, intent)
    }

    private fun text(id: Int) = app.getString(id)

    /** Taps what shows [text]: the nearest clickable view holding it. */
    private fun tapArea(activity: Activity, text: String) {
        // The roots are searched in reverse, so a match in the last root screenRoots gives, such
        // as an open dialog, wins over the same text underneath it.
        var view: View = screenRoots(activity).reversed().firstNotNullOfOrNull { findByText(it, text) }
            ?: throw AssertionError("no \"$text\" on screen: ${screenTexts(activity)}")
        // Labels are usually not clickable themselves, so this climbs to the first clickable
        // ancestor. If none is found before the root, the cast fails.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** Opens the page behind the hub row [row]. */
    private fun openRow(hub: Activity, row: Int) = openRow(hub, text(row))

    /**
     * Takes a literal label for rows whose text is matched as shown, such as "Bluetooth remote
     * pairing".
     */
    private fun openRow(hub: Activity, row: String): Activity {
        tapArea(hub, row)
        return follow()
    }

    /** The same page opened again, as its row opens it. */
    private fun reopen(page: Activity): Activity = open(page.javaClass, page.intent)

    /**
     * Tests treat a visible Save label as the sign that the page has loaded.
     */
    private fun waitForSave(page: Activity) = idleUntil { text(R.string.save) in screenTexts(page) }

    private fun saveAndWaitToast(page: Activity, toast: Int) {
        // Reset first so a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset()
        tapText(page, text(R.string.save))
        // The wait is allowed up to 15 seconds. On a timeout, the failure is rethrown with the
        // latest toast's text, which shows whether a different outcome was reported.
        runCatching { idleUntil(15000) { ShadowToast.showedToast(text(toast)) } }
            .onFailure { throw AssertionError("toast \"${ShadowToast.getTextOfLatestToast()}\" instead of \"${text(toast)}\"") }
    }

    /**
     * Valid only on pages whose recyclerView uses SingleChoiceListAdapter. Any other adapter
     * throws a ClassCastException here.
     */
    private fun selection(page: Activity) =
        (page.findViewById<RecyclerView>(R.id.recyclerView).adapter as SingleChoiceListAdapter).selection

    private fun seek(page: Activity, id: Int) = page.findViewById<SeekBar>(id)
    private fun switch(page: Activity, id: Int) = page.findViewById<CompoundButton>(id)

    // ------------------------------------------------------------------ hub

    @Test
    fun hubFromTheGimbalPageListsWhatTheGimbalSupportsAndHidesTheRest() {
        // The hub reached through the gimbal page, so the hidden-row rules of that route apply.
        val hub = hubFromGimbalPage()
        val texts = screenTexts(hub)
        // AK2000S's properties: joystick, motor, follow settings, scene, calibration, rotation,
        // trigger, mode key, power-on mode, M key. The gimbal page hides follow mode.
        for (row in listOf(R.string.joystick_setting, R.string.motor_power, R.string.follow_setting,
                R.string.shooting_scene, R.string.level_calibration, R.string.automatic_rotation_mode,
                R.string.trigger_key_setting, R.string.mode_key_settings, R.string.default_mode_power_on_settings,
                R.string.mkey_customize)) {
            assertTrue(text(row), text(row) in texts)
        }
        // Not in AK2000S's properties (dial wheel, mark A/B) or hidden from this page.
        for (row in listOf(R.string.follow_mode, R.string.dial_function, R.string.mark_ab_settings)) {
            // Follow mode exists in the full hub but is hidden on this route, while the dial and
            // mark A/B rows are absent entirely.
            assertFalse(text(row), text(row) in texts)
        }
    }

    @Test
    fun hubRowsAskForAConnectionWhenTheGimbalIsGone() {
        val hub = fullHub()
        standIn.powerOff()
        idleUntil { BleManager.latestDevice?.isConnected != true }
        tapArea(hub, text(R.string.joystick_setting))
        idleUntil { text(R.string.please_connect_gimbal) in screenTexts(hub) }
        // Because follow() is never called here, a null proves the tap started no page at all.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    // ------------------------------------------------------------------ follow mode, joystick, follow, motor and scene settings

    @Test
    fun followModeSavesTheChosenModeOnTheGimbal() {
        standIn.behaviour().setFollowMode(2)
        // Follow mode appears only in the full hub, so this test cannot use the gimbal-page route.
        val page = openRow(fullHub(), R.string.follow_mode)
        waitForSave(page)
        // The page lists the four modes and selects the gimbal's (course-pitch, the third).
        idleUntil { page.findViewById<RecyclerView>(R.id.recyclerView).childCount == 4 && selection(page) == 2 }
        tapArea(page, text(R.string.gimbal_full_follow))
        saveAndWaitToast(page, R.string.save_success)
        assertEquals(3, standIn.followMode())
        idleUntil { page.isFinishing }
    }

    @Test
    fun joystickSettingsShowTheGimbalsValuesAndSaveChanges() {
        // Parameter 13 feeds the course speed bar, as the assertion on progress 30 shows, and
        // parameter 11 feeds the heading reverse switch.
        standIn.behaviour().setUserParam(13, 30)
        standIn.behaviour().setUserParam(11, 1)
        val page = openRow(hubFromGimbalPage(), R.string.joystick_setting)
        waitForSave(page)
        assertEquals(30, seek(page, R.id.sbCourseSpeed).progress)
        assertTrue(switch(page, R.id.sw_heading_reverse).isChecked)
        seek(page, R.id.sbPitchSpeed).progress = 70
        switch(page, R.id.sw_heading_reverse).isChecked = false
        saveAndWaitToast(page, R.string.save_success)
        assertEquals(70, standIn.userParam(12))
        assertEquals(0, standIn.userParam(11))
        // The untouched course speed still reads 30, so saving the other two values did not
        // disturb it.
        assertEquals(30, standIn.userParam(13))
    }

    @Test
    fun followSettingsShowTheGimbalsValuesAndSaveChanges() {
        standIn.behaviour().setUserParam(18, 1200)
        val page = openRow(hubFromGimbalPage(), R.string.follow_setting)
        waitForSave(page)
        assertEquals(1200, seek(page, R.id.sbCourseDead).progress)
        // No value was seeded for pitch speed, so 50 is what the page shows for it.
        assertEquals(50, seek(page, R.id.sbPitchSpeed).progress)
        seek(page, R.id.sbPitchDead).progress = 3000
        saveAndWaitToast(page, R.string.save_success)
        assertEquals(3000, standIn.userParam(14))
        assertEquals(1200, standIn.userParam(18))
    }

    @Test
    fun aSetTheGimbalRefusesShowsSavingFailedAndKeepsThePage() {
        val page = openRow(hubFromGimbalPage(), R.string.follow_setting)
        waitForSave(page)
        // Refusal is turned on only after the page has loaded, so reading the values still works
        // and only the write fails.
        standIn.setRefuseSets(true)
        seek(page, R.id.sbPitchDead).progress = 3000
        saveAndWaitToast(page, R.string.save_fail)
        assertEquals(null, standIn.userParam(14))
        // On failure the page stays open, whereas a successful save on the follow mode page lets
        // it finish.
        assertFalse(page.isFinishing)
    }

    @Test
    fun motorStrengthShowsTheGimbalsStrengthAndSavesChanges() {
        standIn.behaviour().setUserParam(9, 40)
        val page = openRow(hubFromGimbalPage(), R.string.motor_power)
        waitForSave(page)
        assertEquals(40, seek(page, R.id.sb_heading).progress)
        seek(page, R.id.sb_pitch).progress = 80
        saveAndWaitToast(page, R.string.save_success)
        assertEquals(80, standIn.userParam(7))
        assertEquals(40, standIn.userParam(9))
    }

    @Test
    fun shootingSceneSavesACustomSceneAndReadsItBack() {
        var page = openRow(hubFromGimbalPage(), R.string.shooting_scene)
        waitForSave(page)
        assertTrue(switch(page, R.id.rbNormal).isChecked)
        switch(page, R.id.rbCustom).performClick()
        seek(page, R.id.sbFollowDead).progress = 3
        seek(page, R.id.sbFollowSpeed).progress = 7
        saveAndWaitToast(page, R.string.save_success)
        assertEquals(listOf<Byte>(3, 3, 7), standIn.behaviour().stored(0x30)?.toList())
        // A fresh instance built from the same intent must read the scene back from the gimbal,
        // not from the old page's state.
        page = reopen(page)
        waitForSave(page)
        assertTrue(switch(page, R.id.rbCustom).isChecked)
        assertEquals(7, seek(page, R.id.sbFollowSpeed).progress)
    }

    // ------------------------------------------------------------------ calibration, auto rotation, keys and power-on mode

    @Test
    fun levelCalibrationRunsTheGyroCalibrationOnTheGimbal() {
        // AK2000S calibrates its gyro in place (value 1 of the row).
        val hub = hubFromGimbalPage()
        ShadowToast.reset()
        tapArea(hub, text(R.string.level_calibration))
        // The state must reach 1 while the hub shows its calibrating text, proving that the tap
        // started the calibration on the gimbal.
        idleUntil { standIn.behaviour().calibrationState() == 1 && text(R.string.calibrating) in screenTexts(hub) }
        idleUntil { ShadowToast.showedToast("Gyro calibration succeeded") }
        assertEquals(3, standIn.behaviour().calibrationState())
    }

    @Test
    fun autoRotationShowsTheGimbalsDurationsAndSavesChanges() {
        standIn.behaviour().setUserParam(21, 600)
        standIn.behaviour().setUserParam(20, 900)
        standIn.behaviour().setUserParam(23, 90)
        standIn.behaviour().setUserParam(35, 1)
        val page = openRow(hubFromGimbalPage(), R.string.automatic_rotation_mode)
        waitForSave(page)
        // Durations are stored in seconds and shown as hours, minutes and seconds. For example,
        // 600 shows as 00:10:00 and 900 as 00:15:00.
        assertEquals("00:10:00", page.findViewById<TextView>(R.id.tvCourseRotationTime).text.toString())
        assertEquals("00:15:00", page.findViewById<TextView>(R.id.tvPitchRotationTime).text.toString())
        // A photo interval over a minute, confirmed on its seconds wheel without turning it, stays.
        page.findViewById<View>(R.id.layoutPhotoInterval).performClick()
        // The double-bang assertion fails the test if tapping the row opened no dialog.
        shownDialog()!!.findViewById<View>(R.id.tvOk).performClick()
        // The dialog is confirmed without turning its wheel, and the row still reads 90, matching
        // the seeded parameter 23.
        assertEquals("90", page.findViewById<TextView>(R.id.tvPhotoInterval).text.toString())
        // What the duration wheel leaves in the row.
        page.findViewById<TextView>(R.id.tvCourseRotationTime).text = "01:00:00"
        saveAndWaitToast(page, R.string.save_success)
        // 01:00:00 is one hour, so 3600 seconds are written, while the untouched 900 and 90 stay
        // the same.
        assertEquals(3600, standIn.userParam(21))
        assertEquals(900, standIn.userParam(20))
        assertEquals(90, standIn.userParam(23))
    }

    @Test
    fun triggerKeyShowsTheGimbalsFunctionAndSavesTheChosenOne() {
        standIn.behaviour().setUserParam(36, 1)
        val page = openRow(hubFromGimbalPage(), R.string.trigger_key_setting)
        waitForSave(page)
        // Seeded parameter 36 with value 1 preselects index 1 in the list.
        assertEquals(1, selection(page))
        tapArea(page, text(R.string.trigger_func_course_pitch_follow))
        saveAndWaitToast(page, R.string.save_success)
        assertEquals(2, standIn.userParam(36))
    }

    @Test
    fun modeKeyListsTheCombosFunctionsAndSavesANewOne() {
        standIn.behaviour().setUserParam(37, 5)
        val list = openRow(hubFromGimbalPage(), R.string.mode_key_settings)
        idleUntil { text(R.string.gimbal_lock) in screenTexts(list) }
        assertTrue(screenTexts(list).containsAll(listOf(text(R.string.single_click), text(R.string.double_click))))
        val row = findByText(list.window.decorView, text(R.string.double_click))!!
        val lv = list.findViewById<ListView>(R.id.lv)
        var item = row
        // performItemClick needs the list's direct child, so the loop climbs from the label up to
        // the row inside lv.
        while (item.parent !== lv) item = item.parent as View
        lv.performItemClick(item, lv.getPositionForView(item), 0)
        // Clicking the list item starts the chooser page, which follow() then builds.
        val choose = follow()
        tapArea(choose, text(R.string.gimbal_full_follow))
        saveAndWaitToast(choose, R.string.save_success)
        assertEquals(1, standIn.userParam(37))
        // The chooser's result is handed back by hand, because this activity was built separately
        // from the list. receiveResult then calls the list's onActivityResult with it.
        shadowOf(list).receiveResult(Intent(list, choose.javaClass), Activity.RESULT_OK, shadowOf(choose).resultIntent)
        // The list updates its label only after receiving the result.
        idleUntil { text(R.string.gimbal_full_follow) in screenTexts(list) }
    }

    @Test
    fun powerOnModeShowsTheGimbalsModeAndSavesTheChosenOne() {
        var page = openRow(hubFromGimbalPage(), R.string.default_mode_power_on_settings)
        idleUntil { text(R.string.gimbal_full_follow) in screenTexts(page) }
        tapArea(page, text(R.string.gimbal_full_follow))
        saveAndWaitToast(page, R.string.save_success)
        assertEquals(listOf<Byte>(1), standIn.behaviour().stored(0xAB)?.toList())
        page = reopen(page)
        // The reopened page preselects index 1, read back from the gimbal.
        idleUntil { selection(page) == 1 }
    }

    // ------------------------------------------------------------------ restore defaults and BLE remote pairing

    @Test
    fun restoreDefaultsResetsTheGimbalAndReconnects() {
        standIn.behaviour().setUserParam(13, 30)
        val hub = hubFromGimbalPage()
        tapArea(hub, "Restore default settings")
        // Confirms the dialog with the platform's own OK label.
        tapText(hub, app.getString(android.R.string.ok))
        // Restoring defaults involves a reconnection, so the wait allows up to 15 seconds.
        idleUntil(15000) { "Default settings restored" in screenTexts(hub) }
        assertEquals(50, standIn.userParam(13))
        assertTrue(BleManager.latestDevice?.isConnected == true)
    }

    @Test
    fun bleRemotePairingAsksTheGimbalToPairUntilClosed() {
        val page = openRow(hubFromGimbalPage(), "Bluetooth remote pairing")
        idleUntil { standIn.behaviour().stored(0xA5)?.toList() == listOf<Byte>(4, 1) }
        page.findViewById<View>(R.id.ivClose).performClick()
        // Closing the page changes the second byte to 0, and the page finishes.
        idleUntil { standIn.behaviour().stored(0xA5)?.toList() == listOf<Byte>(4, 0) }
        assertTrue(page.isFinishing)
    }

    // ------------------------------------------------------------------ pages
    // whose hub rows need other models or properties no device config lists; opened as the row opens them.

    @Test
    fun powerOnDefaultModeShowsTheGimbalsSysParamAndSavesTheChosenOne() {
        // This page reads the system parameter 14, not a user parameter, so the seeded 1 becomes
        // the preselected index.
        standIn.behaviour().setSysParam(14, 1)
        connectedGimbalPage()
        val page = open(DefaultModePowerOnActivity::class.java)
        idleUntil { selection(page) == 1 }
        tapArea(page, text(R.string.gimbal_course))
        saveAndWaitToast(page, R.string.save_success)
        // Choosing the course entry writes 0 back to system parameter 14.
        assertEquals(0, standIn.behaviour().sysParam(14))
    }

    @Test
    fun levelCalibrationPageSendsTheOffsetInHundredthsOfADegree() {
        connectedGimbalPage()
        val page = open(F1HActivity::class.java)
        // 30 taps of the default 0.1° step.
        repeat(30) { page.findViewById<View>(R.id.tvPlus).performClick() }
        assertEquals("3.0°", page.findViewById<TextView>(R.id.tv_seekBar_value).text.toString())
        idleUntil { standIn.behaviour().stored(0xAA)?.toList() == listOf<Byte>(0x2C, 0x01) }
    }

    @Test
    fun levelCalibrationPageWithNoGimbalConnectedIgnoresAuto() {
        // No gimbal page has been opened, so no device is connected when this screen appears.
        val page = open(F1HActivity::class.java)
        page.findViewById<View>(R.id.tvAuto).performClick()
        // With no device, Auto opens no dialog and leaves the page open.
        assertNull(shownDialog())
        assertFalse(page.isFinishing)
    }

    @Test
    fun dialWheelListsTheGimbalsTargetsAndSavesTheChosenOne() {
        connectedGimbalPage()
        val page = open(DialFunctionActivity::class.java)
        idleUntil { text(R.string.control_course_axis) in screenTexts(page) }
        // Only the course target is listed for this gimbal, and the pitch target does not appear.
        assertFalse(text(R.string.control_pitch_axis) in screenTexts(page))
        assertEquals(0, selection(page))
        tapArea(page, text(R.string.control_course_axis))
        saveAndWaitToast(page, R.string.save_success)
        // Only the first stored byte under 0x98 is checked. It holds 3 after the course target is
        // saved.
        assertEquals(3, standIn.behaviour().stored(0x98)?.get(0)?.toInt())
    }

    @Test
    fun markAbcShowsTheGimbalsDurationsAndSavesBoth() {
        standIn.behaviour().setSysParam(24, 10)
        connectedGimbalPage()
        val page = open(MarkABCActivity::class.java)
        // Seeded system parameter 24 appears on the focus bar once the page has read the gimbal.
        idleUntil { seek(page, R.id.sbFocus).progress == 10 }
        seek(page, R.id.sbAttitude).progress = 20
        saveAndWaitToast(page, R.string.save_success)
        assertEquals(20, standIn.behaviour().sysParam(25))
        // The attitude bar's 20 is written to system parameter 25, while parameter 24 keeps its
        // seeded 10.
        assertEquals(10, standIn.behaviour().sysParam(24))
    }
}
