package com.telnevia.gimbal

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.DocumentsContract
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.telnevia.data.local.AppDatabase
import com.telnevia.data.local.entity.UpdateLog
import com.telnevia.data.local.entity.UpdateResult
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.ui.activity.FirmwareUpdateActivity
import com.telnevia.gimbal.ui.activity.FirmwareUpdateEntranceActivity
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.gimbalCamera.ui.internalfunc.UpdateLogDetailActivity
import com.telnevia.gimbalCamera.ui.internalfunc.UpdateLogListActivity
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenTexts
import com.telnevia.testing.shownDialog
import com.telnevia.testing.tapText
import com.telnevia.testing.visibleTexts
import java.io.File
import java.util.zip.ZipFile
import kotlin.concurrent.thread
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Firmware update: the check after connecting, the update
 * entrance and the update page, against the stand-in gimbal (gimbal 2.1.0.0, Bluetooth board
 * 1.0.2.0, icon library 1.0.1.0) and the firmware the cloud stand-in publishes for AK2000S
 * (stubs/server/data/firmware.json: 2.1.1.0, 1.0.3.0, 1.0.2.0).
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    private val app = RuntimeEnvironment.getApplication()
    private val standIn get() = host.standIn

    private fun text(id: Int) = app.getString(id)

    /**
     * Opens the screen of [cls] the last tap started, as Android would; other screens the app started
     * meanwhile (the camera page the gimbal tab opens once it has connected) are left aside.
     */
    private fun <T : Activity> follow(cls: Class<T>, timeoutMs: Long = 10000): T {
        var intent: Intent? = null
        idleUntil(timeoutMs) {
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            intent != null
        }
        return host.open(cls, intent)
    }

    /** Home's gimbal tab connected to the stand-in gimbal. */
    private fun connectedHome(): Activity {
        val home = host.open(HomeActivity::class.java)
        idleUntil { standIn.isNotifying && BleManager.latestDevice?.isConnected == true }
        return home
    }

    /** How often the cloud was asked for AK2000S firmware of [group] (GIMBAL, LYB, AJBICON). */
    private fun checks(group: String) = cloud.server.requests().count { it["action"] == "3001" && it["t"] == group }

    /** The entrance as the gimbal tab's upgrade icon opens it. */
    private fun entranceFrom(home: Activity): Activity {
        home.findViewById<View>(R.id.ivUpgrade).performClick()
        return follow(FirmwareUpdateEntranceActivity::class.java)
    }

    private fun rowView(entrance: Activity, name: String): View {
        val lv = entrance.findViewById<ListView>(R.id.lv)
        return (0 until lv.childCount).map { lv.getChildAt(it) }.firstOrNull { name in visibleTexts(it) }
            ?: throw AssertionError("no row $name: ${screenTexts(entrance)}")
    }

    /** The texts of the entrance row of the part [name]: name, version or NEW badge, description. */
    private fun row(entrance: Activity, name: Int) = visibleTexts(rowView(entrance, text(name)))

    /** Taps the entrance row of [name] and opens the update page it leads to. */
    private fun updatePage(entrance: Activity, name: Int): Activity {
        val lv = entrance.findViewById<ListView>(R.id.lv)
        val view = rowView(entrance, text(name))
        val position = lv.getPositionForView(view)
        lv.performItemClick(view, position, lv.getItemIdAtPosition(position))
        return follow(FirmwareUpdateActivity::class.java, 20000)
    }

    /** The update page of [name], from the gimbal tab once the check has marked new firmware. */
    private fun offeredUpdatePage(name: Int): Activity {
        val home = connectedHome()
        idleUntil { home.findViewById<View>(R.id.ivUpgrade).isSelected }
        // The icon lights with the first part found newer, and the entrance binds its rows once:
        // it is opened when every part the cloud publishes newer is known to be so.
        idleUntil { listOf(Firmware.Type.GIMBAL, Firmware.Type.BLUETOOTH, Firmware.Type.ICON_LIBRARY).all { GimbalModule.getInstance().firmwareVersions[it]?.latest() == false } }
        val entrance = entranceFrom(home)
        assertTrue("NEW" in row(entrance, name))
        return updatePage(entrance, name)
    }

    /** "Got it", then Upgrade (and OK where the page first asks to disconnect the camera). */
    private fun upgrade(page: Activity) {
        page.findViewById<CheckBox>(R.id.chkGotIt).performClick()
        page.findViewById<View>(R.id.btnUpgrade).performClick()
        if (shownDialog() != null && text(R.string.disconnect_camera_gimbal) in screenTexts(page)) {
            tapText(page, text(android.R.string.ok))
        }
    }

    /** The camera Wi-Fi dialog's window while it shows (a loading dialog may be over it). */
    private fun wifiDialog(): View? = ShadowDialog.getShownDialogs()
        .lastOrNull { it.isShowing && it.findViewById<View>(R.id.viewPager) != null }?.window?.decorView

    /** The app's database outlives the test: the update records this test made go with it. */
    @After
    fun forgetUpdateRecords() {
        offMain { AppDatabase.instance.updateLogDao().deleteAll(); AppDatabase.instance.updateResultDao().deleteAll() }
    }

    /** Runs [work] on a thread of its own and waits for it: Room refuses the main thread. */
    private fun <T> offMain(work: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(work) }.join()
        return result!!.getOrThrow()
    }

    private fun storedLogs(): List<UpdateLog> = offMain {
        val dao = AppDatabase.instance.updateLogDao()
        dao.loadAllRecords().blockingGet().flatMap { dao.load(it).blockingGet() }
    }

    private fun logs(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as UpdateLog).content }

    // Send-file update: a gimbal older than the published firmware is offered it and
    // updates to it; the entrance then shows the new version.
    @Test
    fun olderGimbalIsOfferedTheUpdateAndUpdatesToIt() {
        ShadowToast.reset()
        val page = offeredUpdatePage(R.string.gimbal_upgrade)
        assertEquals(text(R.string.new_firmware_prompt), ShadowToast.getTextOfLatestToast())
        assertTrue(text(R.string.upgrade_current_version) + "2.1.0.0" in screenTexts(page))
        assertTrue(text(R.string.upgrade_latest_version) + "2.1.1.0" in screenTexts(page))
        upgrade(page)
        idleUntil(60000) { text(R.string.tv_update_success_new) in screenTexts(page) }
        assertEquals(2110, standIn.version(1))
        val checks = checks("GIMBAL")
        tapText(page, text(android.R.string.ok))
        // The gimbal tab connects again and checks again, reading the new version.
        idleUntil(20000) { checks("GIMBAL") > checks }
        val entrance = host.open(FirmwareUpdateEntranceActivity::class.java)
        idleUntil { "V 2.1.1.0" in row(entrance, R.string.gimbal_upgrade) }
    }

    // A gimbal already on the published versions is offered nothing.
    @Test
    fun gimbalOnThePublishedVersionsIsNotOfferedAnUpdate() {
        standIn.setVersion(1, 2110)
        standIn.setVersion(6, 1030)
        standIn.setVersion(2, 1020)
        ShadowToast.reset()
        val home = connectedHome()
        idleUntil(20000) { checks("GIMBAL") + checks("LYB") + checks("AJBICON") == 3 }
        val entrance = entranceFrom(home)
        idleUntil { "V 2.1.1.0" in row(entrance, R.string.gimbal_upgrade) }
        assertTrue("V 1.0.3.0" in row(entrance, R.string.bluetooth_baord_upgrade))
        assertTrue("V 1.0.2.0" in row(entrance, R.string.gallery_upgrade))
        assertFalse("NEW" in screenTexts(entrance))
        assertFalse(home.findViewById<View>(R.id.ivUpgrade).isSelected)
        assertNull(ShadowToast.getLatestToast())
    }

    // Send-URL update, through the camera Wi-Fi pages: the Bluetooth board fetches the published
    // file itself once the gimbal is on a Wi-Fi network.
    @Test
    fun bluetoothBoardUpdatesFromTheUrlOverWifi() {
        val page = offeredUpdatePage(R.string.bluetooth_baord_upgrade)
        upgrade(page)
        // The page asks for a network the gimbal can reach the file from.
        idleUntil { wifiDialog() != null }
        val dialog = wifiDialog()!!
        val (ssid, password) = standIn.behaviour().cameraNetworks().entries.first()
        idleUntil { findByText(dialog, ssid) != null }
        var item = findByText(dialog, ssid)!!
        while (item.parent !is ListView) item = item.parent as View
        (item.parent as ListView).let { it.performItemClick(item, it.getPositionForView(item), 0) }
        idleUntil { dialog.findViewById<TextView>(R.id.tvWifiName).text.toString() == ssid }
        dialog.findViewById<EditText>(R.id.etPassword).setText(password)
        dialog.findViewById<View>(R.id.btnOk).performClick()
        idleUntil(60000) { text(R.string.tv_update_success_new) in screenTexts(page) }
        assertEquals(1030, standIn.version(6))
        assertTrue(String(standIn.lastReceived(0x42)!!.data).endsWith("/files/firmware/AK2000S_LYB_1.0.3.0.bin"))
    }

    // A page that reaches the icon library's board corrupted fails its SHA-256 check there; the
    // page shows the failure and uploads the update's logs on request.
    @Test
    fun corruptedPageIsRejectedByTheGimbalAndTheFailureShown() {
        standIn.behaviour().corruptBlock(5)
        val page = offeredUpdatePage(R.string.gallery_upgrade)
        upgrade(page)
        idleUntil(60000) { text(R.string.update_faild) in screenTexts(page) }
        assertEquals(1010, standIn.version(2))
        assertNull(standIn.behaviour().lastFirmwareFile())
        tapText(page, text(R.string.upload_logs))
        idleUntil(20000) { page.isFinishing }
        val upload = cloud.server.requests().single { it["action"] == "8001" }
        assertTrue(upload.toString(), upload.values.any { it.matches(Regex("AK2000S_Icon_Library_.*\\.zip \\(\\d+ bytes\\)")) })
    }

    // An update the gimbal refuses shows the failure; the
    // developer's update-log screens list it with its logs and export them.
    @Test
    fun refusedUpdateIsShownAndTheUpdateLogScreensListAndExportIt() {
        val page = offeredUpdatePage(R.string.gimbal_upgrade)
        standIn.setRefuseSets(true)
        // The refusal ends the update, and the raw log drops frames it meets after that: the gimbal
        // answers the start only once the app's start frame is stored (the updater sends it again).
        standIn.setSilent(true)
        upgrade(page)
        idleUntil(20000) { storedLogs().any { it.category == 0 && it.content.startsWith("A5 5A 03 04 10 01") } }
        standIn.setSilent(false)
        idleUntil(20000) { text(R.string.update_faild) in screenTexts(page) }
        // The person reads the message until the updater's last log and the failed result (saved
        // just after the update's cancel, under the same start time) are stored; both screens load once.
        idleUntil { storedLogs().any { it.category == 1 && it.content.startsWith("升级失败：") } }
        idleUntil { offMain { AppDatabase.instance.updateResultDao().loadAll().blockingGet() }.any { it.result == UpdateResult.RESULT_FAILED } }
        tapText(page, text(R.string.exit))
        val list = host.open(UpdateLogListActivity::class.java)
        runCatching { idleUntil { "升级失败" in screenTexts(list) } }.onFailure { throw AssertionError("list shows ${screenTexts(list)}") }
        assertTrue("AK2000S【${standIn.address()}】" in screenTexts(list))
        assertTrue("云台" in screenTexts(list))
        var record = findByText(list.window.decorView, "升级失败")!!
        while (record.parent !is ListView) record = record.parent as View
        (record.parent as ListView).let { it.performItemClick(record, it.getPositionForView(record), 0) }
        val detail = follow(UpdateLogDetailActivity::class.java)
        // The update's own log (first tab) holds the gimbal's refusal; the second its raw frames.
        val pages = detail.findViewById<ViewGroup>(com.telnevia.gimbalCamera.R.id.viewPager)
        val (custom, raw) = (0..1).map { pages.getChildAt(it) as ListView }
        idleUntil { logs(custom).any { it.startsWith("升级失败：") && "refused" in it } }
        assertTrue(logs(raw).any { it.startsWith("A5 5A 03 04 10 01") })
        // Export: the person picks a folder in the system picker.
        val folder = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
        shadowOf(detail).clickMenuItem(com.telnevia.gimbalCamera.R.id.menuExport)
        val picker = shadowOf(detail).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download")
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(tree))
        idleUntil { ShadowToast.getTextOfLatestToast() == "导出成功" }
        val zip = folder.listFiles()!!.single { it.name.startsWith("AK2000S_Gimbal_") && it.name.endsWith(".zip") }
        val entries = ZipFile(zip).use { z -> z.entries().toList().map { it.name } }
        assertEquals(2, entries.size)
    }
}
