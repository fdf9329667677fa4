package com.telnevia.gimbal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.gimbal.model.entity.GimbalSettingFuncProperty
import com.telnevia.gimbal.ui.activity.FirmwareUpdateEntranceActivity
import com.telnevia.gimbal.ui.activity.GimbalAdvanceSettingsActivity
import com.telnevia.gimbal.ui.activity.RemoteControlActivity
import com.telnevia.gimbal.ui.activity.RemoteJoystickActivity
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.R as CameraR
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.PhoneCamera
import com.telnevia.testing.StandInModel
import com.telnevia.testing.idleUntil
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

/**
 * Connecting from Home's gimbal tab and what follows: the
 * connected page, the page each kind of gimbal opens, the remote-control page, and the gimbal's
 * warnings and a lost connection shown over the screen, against the stand-in gimbal.
 */
@RunWith(RobolectricTestRunner::class)
class GimbalConnectJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    private val app = RuntimeEnvironment.getApplication()
    private val standIn get() = host.standIn

    private fun text(id: Int) = app.getString(id)

    /** Home, after the gimbal tab has connected to the stand-in and the connecting dialog has closed. */
    private fun connectedHome(): Activity {
        val home = host.open(HomeActivity::class.java)
        idleUntil { standIn.isNotifying && text(R.string.connect_successfully) in screenTexts(home) }
        // The dialog closes after 1 s and the tab then marks the gimbal connected and moves on.
        idleUntil { shownDialog() == null && text(R.string.pull_to_discover_new_device) in screenTexts(home) }
        return home
    }

    /** The screen the app started last, or null. */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** The screen ARouter starts: its interceptors run on a pool thread before it posts the start. */
    private fun routed(): Intent {
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return started()!!
    }

    private fun imageOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

    // ------------------------------------------------------------------ connected page and remote control

    @Test
    fun afterConnectTheTabShowsTheConnectedGimbalAndOpensTheCameraPageForACameraGimbal() {
        val home = connectedHome()
        assertEquals(standIn.model(), home.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(R.drawable.ak2000s, imageOf(home.findViewById(R.id.ivProduct)))
        // AK2000S (category 1) goes on to the camera page, and "Start" opens it again while it is not open.
        assertEquals(CameraActivity::class.java.name, routed().component!!.className)
        home.findViewById<View>(R.id.btnUseDevice).performClick()
        assertEquals(CameraActivity::class.java.name, routed().component!!.className)
    }

    @Test
    @StandInModel("REMOTE")
    fun aRemoteOpensTheRemoteControlPageWhoseButtonsOpenItsFirmwareUpdates() {
        connectedHome()
        val intent = started()!!
        assertEquals(RemoteControlActivity::class.java.name, intent.component!!.className)
        // The remote's image and its two upgrade buttons.
        val page = host.open(RemoteControlActivity::class.java, intent)
        assertEquals(R.drawable.remote, imageOf(page.findViewById(R.id.ivRemote)))
        page.findViewById<View>(R.id.btnUpgradeBle).performClick()
        assertEquals(Firmware.Type.BLUETOOTH.value, started()!!.getIntExtra("type", -1))
        page.findViewById<View>(R.id.btnUpgradeKeyboard).performClick()
        val update = started()!!
        assertEquals(FirmwareUpdateEntranceActivity::class.java.name, update.component!!.className)
        assertEquals(Firmware.Type.REMOTE.value, update.getIntExtra("type", -1))
    }

    @Test
    @StandInModel("FA14")
    fun theFa14RemoteHasItsOwnImageAndOnlyItsBleRemoteUpdate() {
        connectedHome()
        val page = host.open(RemoteControlActivity::class.java, started()!!)
        assertEquals(R.drawable.fa14, imageOf(page.findViewById(R.id.ivRemote)))
        assertEquals(View.GONE, page.findViewById<View>(R.id.btnUpgradeKeyboard).visibility)
        page.findViewById<View>(R.id.btnUpgradeBle).performClick()
        assertEquals(Firmware.Type.BLE_REMOTE.value, started()!!.getIntExtra("type", -1))
    }

    @Test
    @StandInModel("SCORP_Mini")
    fun aScorpMiniOpensTheJoystickPageOnlyWithACameraOnItsUsb() {
        val home = connectedHome()
        // No camera reported: the phone's camera page opens.
        assertEquals(CameraActivity::class.java.name, routed().component!!.className)
        // The gimbal reports a USB camera (push 0x49): Home offers the Scorp app and
        // "Start" now opens the joystick page.
        standIn.behaviour().pushRaw(0x49, 1, 0, 0)
        idleUntil { text(R.string.go_to_scrop_app_prompt) in screenTexts(home) }
        home.findViewById<View>(R.id.btnUseDevice).performClick()
        assertEquals(RemoteJoystickActivity::class.java.name, started()!!.component!!.className)
    }

    // ------------------------------------------------------------------ scan dialog

    @Test
    fun scanDialogOpensOnlyFromTheCameraPage() {
        // The camera page (permissions granted) with no gimbal yet: its Bluetooth button opens the dialog.
        PhoneCamera.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val camera = host.open(CameraActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val bluetooth = camera.findViewById<View>(CameraR.id.ivBluetooth)
        bluetooth.performClick()
        // The scan & connect dialog, on its scanning page.
        val dialog = shownDialog()!!
        assertTrue(dialog.findViewById<View>(R.id.layoutScan).isShown)
        // It finds the stand-in, connects to it after its 3 s look-around and closes itself.
        idleUntil { standIn.isNotifying && shownDialog() == null }
        assertEquals(standIn.address(), BleManager.latestDevice!!.address)
        // Opened again it shows the connected gimbal and its battery: 80 % is 4 of 5 bars.
        bluetooth.performClick()
        val power = dialog.findViewById<ImageView>(R.id.ivPower)
        idleUntil { power.isShown }
        assertTrue(dialog.findViewById<View>(R.id.layoutConnected).isShown)
        assertEquals(R.drawable.gimbal_electricity5, imageOf(power))
        assertEquals(4, power.drawable.level)
        dialog.findViewById<View>(R.id.ivClose).performClick()
        // From Home the service opens nothing.
        val home = host.open(HomeActivity::class.java)
        ARouter.getInstance().navigation(IGimbalModule::class.java).getGimbalService().goScan(home)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shownDialog())
    }

    // ------------------------------------------------------------------ warnings and a lost gimbal

    @Test
    fun theGimbalsWarningsShowOverHome() {
        val home = connectedHome()
        standIn.behaviour().pushProtectionShutdown(2)
        idleUntil { "Motor stall protection(2)" in screenTexts(home) }
        assertTrue(text(R.string.gimbal_shutdown_warning) in screenTexts(home))
        tapText(home, text(android.R.string.ok))
        standIn.behaviour().pushWarning(2)
        idleUntil { text(R.string.roll_axis_not_leveled) in screenTexts(home) }
        tapText(home, text(android.R.string.ok))
        // A gimbal in forced-update state (push 142, state -1) is sent to the firmware update.
        standIn.behaviour().pushFirmwareUpdateState(1, -1)
        idleUntil { "去升级" in screenTexts(home) }
        tapText(home, "去升级")
        assertEquals(FirmwareUpdateEntranceActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun aLostGimbalShowsBluetoothDisconnectedAndTheScanPage() {
        val home = connectedHome()
        standIn.powerOff()
        idleUntil { text(R.string.msg_bt_disconnected) in screenTexts(home) }
        assertEquals(text(R.string.discover_device), home.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun noWarningDialogsWhileTheScreenIsOff() {
        val home = connectedHome()
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsInteractive(false)
        standIn.behaviour().pushProtectionShutdown(2)
        standIn.behaviour().pushWarning(1)
        standIn.powerOff()
        idleUntil { text(R.string.discover_device) == home.findViewById<TextView>(R.id.tvTitle).text.toString() }
        assertNull(shownDialog())
    }

    // ------------------------------------------------------------------ disconnection on a page

    @Test
    fun aDropOnASettingsPageIsToldThereUntilTheGimbalIsBack() {
        val home = connectedHome()
        host.controllerOf(home).pause().stop()
        val hub = host.open(GimbalAdvanceSettingsActivity::class.java,
            Intent(app, GimbalAdvanceSettingsActivity::class.java).putExtra("property", GimbalSettingFuncProperty()))
        // The page listens for itself; the link drops and the app reconnects on its own.
        standIn.disconnect()
        idleUntil { text(R.string.msg_bt_disconnected) in screenTexts(hub) }
        assertTrue((shownDialog()!!.context as ContextWrapper).baseContext === hub)
        idleUntil(15000) { standIn.isNotifying && shownDialog() == null }
        assertFalse(hub.isFinishing)
    }

    @Test
    @StandInModel("REMOTE")
    fun theRemotePageClosesWhenStartedAgainWithoutItsGimbal() {
        val home = connectedHome()
        val intent = started()!!
        host.controllerOf(home).pause().stop()
        val page = host.open(RemoteControlActivity::class.java, intent)
        standIn.powerOff()
        idleUntil { BleManager.latestDevice?.isConnected == false }
        // Nothing tells the open page (Home, which listens, is stopped); it leaves when it starts again.
        assertNull(shownDialog())
        assertFalse(page.isFinishing)
        host.controllerOf(page).pause().stop().restart().resume()
        assertTrue(page.isFinishing)
    }
}
