package com.telnevia.gimbal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.poster.MethodInfo
import com.telnevia.gimbal.ui.activity.FirmwareUpdateEntranceActivity
import com.telnevia.gimbal.ui.activity.GimbalAdvanceSettingsActivity
import com.telnevia.gimbal.ui.activity.RemoteJoystickActivity
import com.telnevia.gimbal.ui.adapter.SingleChoiceListAdapter
import com.telnevia.gimbal.ui.dialog.ConfigureNetworkDialog
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.gimbalCamera.ui.environment.SysInfoActivity
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenRoots
import com.telnevia.testing.screenTexts
import com.telnevia.testing.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Camera Wi-Fi set-up, trigger and M key pages and the
 * device status report, against the stand-in gimbal.
 */
@RunWith(RobolectricTestRunner::class)
class GimbalCameraWifiAndKeysTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    private val app = RuntimeEnvironment.getApplication()
    private val standIn get() = host.standIn
    private val gimbal get() = host.standIn.behaviour()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T = host.open(cls, intent)

    private fun text(id: Int) = app.getString(id)

    /** The screen the last tap started, opened as Android would. */
    private fun follow(): Activity {
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no screen started")
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Home connects to the stand-in; then the gimbal's page (joystick and camera panel) opens. */
    private fun connectedGimbalPage(): Activity {
        connectFromHome()
        return open(RemoteJoystickActivity::class.java)
    }

    private fun connectFromHome(): Activity {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        val home = open(HomeActivity::class.java)
        idleUntil { standIn.isNotifying && BleManager.latestDevice?.isConnected == true }
        idleUntil(15000) { standIn.version(1) > 0 && BleManager.latestDevice?.properties?.model == StandInGimbal.MODEL }
        return home
    }

    /** Taps what shows [text]: the nearest clickable view holding it. */
    private fun tapArea(activity: Activity, text: String) {
        var view: View = screenRoots(activity).reversed().firstNotNullOfOrNull { findByText(it, text) }
            ?: throw AssertionError("no \"$text\" on screen: ${screenTexts(activity)}")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    private fun waitToast(id: Int) = runCatching { idleUntil(15000) { ShadowToast.showedToast(text(id)) } }
        .getOrElse { throw AssertionError("toast \"${ShadowToast.getTextOfLatestToast()}\" instead of \"${text(id)}\"") }

    /** A camera Wi-Fi dialog left open would go on listening to the library, which outlives the test. */
    @After
    fun closeWifiDialog() {
        wifiDialog()?.findViewById<View>(R.id.ivClose)?.performClick()
    }

    // ------------------------------------------------------------------ camera Wi-Fi dialog

    /** The camera Wi-Fi dialog's window while it shows. */
    private fun wifiDialog(): View? = ShadowDialog.getShownDialogs()
        .lastOrNull { it.isShowing && it.findViewById<View>(R.id.viewPager) != null }?.window?.decorView

    /** The dialog as the gimbal page's camera panel opens it. */
    private fun openWifiDialog(page: Activity): View {
        page.findViewById<View>(R.id.connectCameraView).performClick()
        idleUntil { wifiDialog() != null }
        return wifiDialog()!!
    }

    /** The brand page's logo grid, once laid out. */
    private fun brandGrid(dialog: View): RecyclerView {
        idleUntil { dialog.findViewById<RecyclerView>(R.id.recyclerView) != null }
        return dialog.findViewById(R.id.recyclerView)
    }

    /** Taps the row of the dialog's model or Wi-Fi list that shows [text]. */
    private fun tapRow(dialog: View, text: String) {
        runCatching { idleUntil { findByText(dialog, text) != null } }.onFailure { throw AssertionError("no row \"$text\"") }
        var row = findByText(dialog, text)!!
        while (row.parent !is ListView) row = row.parent as View
        val lv = row.parent as ListView
        lv.performItemClick(row, lv.getPositionForView(row), 0)
    }

    /** Brand GoPro, its camera, then [ssid] from the list the gimbal reports: the password page. */
    private fun walkToPassword(dialog: View, ssid: String): EditText {
        idleUntil { brandGrid(dialog).childCount > 0 }
        brandGrid(dialog).getChildAt(0).performClick()
        tapRow(dialog, "GoPro HERO7")
        tapRow(dialog, ssid)
        idleUntil { dialog.findViewById<TextView>(R.id.tvWifiName).text.toString() == ssid }
        return dialog.findViewById(R.id.etPassword)
    }

    @Test
    fun cameraWifiIsSetUpFromTheGimbalPageAndThePasswordIsRemembered() {
        val page = connectedGimbalPage()
        val (ssid, password) = gimbal.cameraNetworks().entries.first()
        val dialog = openWifiDialog(page)
        // AK2000S's camera list names GoPro and Sony, in the app's brand order.
        idleUntil { brandGrid(dialog).childCount == 2 }
        val logos = (0 until 2).map { shadowOf((brandGrid(dialog).getChildAt(it).findViewById<ImageView>(R.id.iv)).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.gopro, R.drawable.sony), logos)
        val pwd = walkToPassword(dialog, ssid)
        // The list asked for the networks the chosen camera (id 1) sees, and shows every one.
        assertEquals(listOf<Byte>(1), gimbal.lastReceived(0x0B)!!.data.toList())
        gimbal.cameraNetworks().keys.forEach { assertTrue(it, findByText(dialog, it) != null) }
        ShadowToast.reset()
        pwd.setText(password)
        dialog.findViewById<View>(R.id.btnOk).performClick()
        waitToast(R.string.wifi_cnt_success)
        assertEquals(ssid, gimbal.cameraWifi())
        assertEquals(ssid, String(gimbal.lastReceived(0x0C)!!.data))
        assertEquals(password, String(gimbal.lastReceived(0x0D)!!.data))
        idleUntil { wifiDialog() == null }
        // Next time the password is filled in from the phone's own list.
        val again = walkToPassword(openWifiDialog(page), ssid)
        idleUntil { again.text.toString() == password }
    }

    @Test
    fun aPasswordShorterThanEightCharactersIsNotSent() {
        val page = connectedGimbalPage()
        val ssid = gimbal.cameraNetworks().keys.first()
        val dialog = openWifiDialog(page)
        val pwd = walkToPassword(dialog, ssid)
        ShadowToast.reset()
        pwd.setText(" 1234567 ")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        waitToast(R.string.pwd_at_least_8_chars)
        assertNull(gimbal.lastReceived(0x0C))
        assertNull(gimbal.cameraWifi())
        assertTrue(wifiDialog() != null)
    }

    @Test
    fun aCameraTheKeyboardFirmwareDoesNotDriveOffersTheFirmwareUpdate() {
        // A gimbal whose keyboard runs one of several camera firmwares: the stand-in's keyboard runs
        // the general one (type 3), Sony cameras need the Sony firmware (type 4).
        idleUntil { Gimbal.instance.getPropertiesHolder(BleManager.communicator)?.propertiesMap?.get(StandInGimbal.MODEL) != null }
        val firmware = Gimbal.instance.getPropertiesHolder(BleManager.communicator)!!.propertiesMap[StandInGimbal.MODEL]!!.firmwareProperty
        firmware.isKeyboardMultiFirmware = true
        try {
            val page = connectedGimbalPage()
            // The gimbal page reads the keyboard's firmware type (cmd 58) before it offers the camera panel.
            idleUntil { Gimbal.instance.getCache(BleManager.latestDevice!!).keyboardFirmwareType?.value == 3 }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            val dialog = openWifiDialog(page)
            idleUntil { brandGrid(dialog).childCount == 2 }
            // GoPro runs on the general keyboard firmware: its cameras are listed.
            brandGrid(dialog).getChildAt(0).performClick()
            idleUntil { findByText(dialog, "GoPro HERO7") != null }
            dialog.findViewById<View>(R.id.ivBack).performClick()
            brandGrid(dialog).getChildAt(1).performClick()
            idleUntil { text(R.string.does_not_support_the_camera) in screenTexts(page) }
            tapText(page, text(android.R.string.ok))
            val update = shadowOf(app).nextStartedActivity
            assertEquals(FirmwareUpdateEntranceActivity::class.java.name, update.component!!.className)
            assertEquals(4, update.getIntExtra("type", -1))
            idleUntil { wifiDialog() == null }
        } finally {
            firmware.isKeyboardMultiFirmware = false
        }
    }

    @Test
    fun theWifiListStopsLoadingAndSaysSoWhenTheGimbalWifiIsOff() {
        val page = connectedGimbalPage() as RemoteJoystickActivity
        // Opened on the Wi-Fi list, as the firmware update opens it for Wi-Fi updates.
        ConfigureNetworkDialog(page, text(R.string.wifi_list), ConfigureNetworkDialog.PAGE_WIFI_LIST).show()
        idleUntil { wifiDialog() != null }
        ShadowToast.reset()
        // Event 36 "gimbal Wi-Fi not open" comes from the legacy protocols; the AK protocol has
        // no frame for it (its push 0x24 is the auto-rotation state), so it is handed to the
        // library's observers as its parsers hand events on.
        val event = ResponseEvent(BleManager.latestDevice!!, null, 36, 0, true)
        Gimbal.instance.notifyObservers(MethodInfo("onResponse", MethodInfo.Parameter(ResponseEvent::class.java, event)))
        waitToast(R.string.gimbal_wifi_unopen)
    }

    // ------------------------------------------------------------------ key pages

    private fun hub(): Activity {
        val page = connectedGimbalPage()
        page.findViewById<View>(R.id.ivSetting).performClick()
        return follow().also { assertTrue(it is GimbalAdvanceSettingsActivity) }
    }

    private fun openRow(hub: Activity, row: Int): Activity {
        tapArea(hub, text(row))
        return follow()
    }

    private fun selection(page: Activity) =
        (page.findViewById<RecyclerView>(R.id.recyclerView).adapter as SingleChoiceListAdapter).selection

    private fun choose(page: Activity, option: Int) {
        idleUntil { text(option) in screenTexts(page) && text(R.string.save) in screenTexts(page) }
        tapArea(page, text(option))
        ShadowToast.reset()
        tapText(page, text(R.string.save))
        waitToast(R.string.save_success)
        idleUntil { page.isFinishing }
    }

    @Test
    fun triggerClickAndLongPressSaveTheChosenActionsOnTheGimbal() {
        val hub = hub()
        val click = openRow(hub, R.string.trigger_click_settings)
        idleUntil { text(R.string.smart_face_tracking) in screenTexts(click) }
        // AK2000S lists face and object tracking and the camera switch, not inception.
        assertFalse(text(R.string.inception) in screenTexts(click))
        choose(click, R.string.switch_front_and_rear_camera)
        assertEquals(listOf<Byte>(3), gimbal.stored(0xAC)?.toList())
        choose(openRow(hub, R.string.long_press_trigger_button), R.string.gimbal_full_follow)
        assertEquals(listOf<Byte>(4), gimbal.stored(0xAD)?.toList())
    }

    @Test
    fun mKeyModeIsSavedOnTheGimbalAndReadBack() {
        val hub = hub()
        val page = openRow(hub, R.string.mkey_customize)
        choose(page, R.string.mkey_switch_between_pf_af_ptf)
        assertEquals(listOf<Byte>(3), gimbal.stored(0xAE)?.toList())
        // Opened again as its row opens it (a finished page is never destroyed here, and the app
        // starts no second copy of a page it still holds).
        val again = open(page.javaClass, page.intent)
        idleUntil { selection(again) == 2 }
    }

    // ------------------------------------------------------------------ system information

    @Test
    fun systemInformationReportsTheConnectedGimbal() {
        gimbal.setFollowMode(3)
        val home = connectFromHome()
        home.findViewById<View>(com.telnevia.gimbalCamera.R.id.tabMine).performClick()
        idleUntil { home.findViewById<View>(com.telnevia.gimbalCamera.R.id.itemSystemInformation)?.isShown == true }
        home.findViewById<View>(com.telnevia.gimbalCamera.R.id.itemSystemInformation).performClick()
        val info = follow()
        assertTrue(info is SysInfoActivity)
        val rows = listOf("Bluetooth State" to "ON", "Bluetooth Connection" to "APP", "Product" to StandInGimbal.MODEL,
            "SN" to StandInGimbal.DEFAULT_SN, "Gimbal Firmware" to "2.1.0.0", "Keyboard Firmware" to "1.0.5.0",
            "Bluetooth Firmware" to "1.0.2.0", "Follow Mode" to "All Follow")
        val expected = rows.flatMap { listOf(it.first, it.second) }
        // Title then value, in the report's order, after the phone's own rows.
        fun report() = screenTexts(info).let { it.drop(it.indexOf("Bluetooth State").coerceAtLeast(0)) }.filter { it in expected }
        runCatching { idleUntil { report() == expected } }
            .onFailure { throw AssertionError("rows: ${screenTexts(info)}") }
    }
}
