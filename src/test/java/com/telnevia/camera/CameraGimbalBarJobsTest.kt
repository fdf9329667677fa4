package com.telnevia.camera

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.widget.ListView
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.CameraFragment
import com.telnevia.android.camera.R
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.gl.MyTextureView
import com.telnevia.basic.util.getMMKV
import com.telnevia.edit.ui.activity.ViMainActivity
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.MediaStoreRule
import com.telnevia.testing.PhoneCamera
import com.telnevia.testing.PhoneGl
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import com.telnevia.testing.shownDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.shadows.ShadowToast

/**
 * The camera page's gimbal keys and bar: the shutter by the volume key and by the gimbal's
 * photo, video and burst keys, the gimbal buttons and state on the bar, the album button, the audio
 * input and the Kuaishou live toggle, on a running preview ([PhoneCamera], [PhoneGl]) with the
 * stand-in gimbal connected where the job needs one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneCamera.Session::class, PhoneCamera.StillImage::class, PhoneCamera.Characteristics::class])
class CameraGimbalBarJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()

    @get:Rule(order = 1)
    val host = GimbalHostRule()

    @get:Rule(order = 2)
    val media = MediaStoreRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val gimbal get() = host.standIn.behaviour()
    private lateinit var page: CameraActivity
    private val preview get() = page.findViewById<MyTextureView>(R.id.recorderView)

    @Before
    fun phone() {
        PhoneCamera.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @After
    fun closeCamera() {
        if (::page.isInitialized) PhoneGl.hideSurface(preview)
    }

    /** The camera page on a running preview, opened by [intent]. */
    private fun cameraPage(intent: Intent = Intent(app, CameraActivity::class.java)): CameraActivity {
        page = PhoneCamera.openPage(host, intent)
        return page
    }

    /** Home connects to the stand-in (AK2000S) and goes on to the camera page, which learns of the link. */
    private fun connectedCameraPage(): CameraActivity {
        host.open(HomeActivity::class.java)
        var routed: Intent? = null
        idleUntil(15000) {
            routed = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == CameraActivity::class.java.name } ?: routed
            routed != null
        }
        return cameraPage(routed!!).also { idleUntil { getMMKV().decodeBool("mmkv_camera_ble_connection_success", false) } }
    }

    private fun tap(id: Int) {
        page.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun count(uri: android.net.Uri): Int = app.contentResolver.query(uri, null, null, null, null)!!.use { it.count }
    private fun photos() = count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    private fun appStatus(byte: Int) = gimbal.appStatus()?.get(byte)?.toInt() ?: 0

    @Test
    fun theVolumeUpKeyIsTheShutterUntilAGimbalIsLinkedWhoseOwnPhotoKeyThenShoots() {
        cameraPage()
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        idleUntil { photos() == 1 }
        // The page's Bluetooth button scans and connects to the gimbal; now the volume key is left alone.
        tap(R.id.ivBluetooth)
        idleUntil(15000) { host.standIn.isNotifying && getMMKV().decodeBool("mmkv_camera_ble_connection_success", false) }
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        gimbal.pushKeyFunction(0, 1, 0)
        idleUntil { photos() == 2 }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, photos())
    }

    @Test
    fun theGimbalsVideoKeyRecordsWhileItsPhotoAndBurstKeysSaveFramesOfThePreview() {
        connectedCameraPage()
        gimbal.pushKeyFunction(1, 1, 0)
        // Recording, and the gimbal is told so (app status, second flags byte, bit 0).
        idleUntil { preview.isRecordingVideo && appStatus(2) and 1 == 1 }
        // A photo while recording is a frame of the content FBO (blank here) saved as a JPEG.
        gimbal.pushKeyFunction(0, 1, 0)
        idleUntil { photos() == 1 }
        // The burst key saves frames while held (the gimbal repeats it); the gimbal library ends the burst
        // 300 ms after its last frame.
        repeat(8) {
            gimbal.pushKeyFunction(9, 1, 0)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(100)
        }
        idleUntil { photos() >= 4 }
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        val burst = photos()
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(burst, photos())
        gimbal.pushKeyFunction(1, 1, 0)
        idleUntil { !preview.isRecordingVideo && appStatus(2) and 1 == 0 }
        assertEquals(1, count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI))
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!
            .use { while (it.moveToNext()) assertEquals("DCIM/FeiyuON/images", it.getString(0).trimEnd('/')) }
    }

    class Rolls {
        val values = mutableListOf<Float>()

        @Subscribe
        fun onEvent(data: EventData) {
            if (data.action == "com.feiyu.camera.gimbal_state_notify") values += data.value as Float
        }
    }

    @Test
    fun theBarShowsTheLinkedGimbalAndItsButtonsReachIt() {
        connectedCameraPage()
        assertTrue(CameraFragment.BLUTOOTH_OK)
        assertEquals(StandInGimbal.MODEL, getMMKV().decodeString("mmkv_CAMERA_gimbal_Model"))
        assertTrue(getMMKV().decodeBool("mmkv_camera_bluetooth_connected", false))
        assertEquals(StandInGimbal.MODEL, CameraFragment.gimbalModel)
        // The roll angle of the gimbal's state goes on to the panorama stitchers.
        val rolls = Rolls().also { EventBus.getDefault().register(it) }
        gimbal.setAngles(0.0, 3.5, 0.0)
        idleUntil { 3.5f in rolls.values }
        EventBus.getDefault().unregister(rolls)
        // The follow mode menu sends the chosen mode; the gimbal's state then marks it in the menu.
        tap(R.id.ivGimbalFollowMode)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.popuLayout3).performClick()
        idleUntil { host.standIn.followMode() == 2 }
        idleUntil {
            tap(R.id.ivGimbalFollowMode)
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.imgCameraPopuView3).isSelected
        }
        // The BLE remote's icon stays hidden: the library never reports the remote's state (-1).
        assertEquals(View.GONE, page.findViewById<View>(R.id.ivBleRemoteConnectStatus).visibility)
        tap(R.id.ivGimbalSettings)
        // GimbalSettingsDialog, AK2000S's quick settings.
        org.robolectric.shadows.ShadowDialog.getShownDialogs().single { it.isShowing && it.findViewById<View>(R.id.rg_gimbal_mode) != null }.dismiss()
        // The gimbal switched off: the page and the keys the dialogs read say so.
        host.standIn.powerOff()
        idleUntil { !CameraFragment.BLUTOOTH_OK }
        assertFalse(getMMKV().decodeBool("mmkv_camera_ble_connection_success", true))
        tap(R.id.ivHome)
        assertTrue(page.isFinishing)
    }

    @Test
    fun theAlbumButtonOpensTheAlbumAndTheGimbalKnowsWhileItIsOpen() {
        connectedCameraPage()
        tap(R.id.ivGallery)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ViMainActivity::class.java.name, intent.component!!.className)
        host.controllerOf(page).pause()
        host.open(ViMainActivity::class.java, intent)
        // App status, first flags byte, bit 2: album open.
        idleUntil { appStatus(1) and 4 == 4 }
        host.controllerOf(page).resume()
        idleUntil { appStatus(1) and 4 == 0 }
    }

    @Test
    fun theBluetoothMicFailsWhenScoDoesNotComeUpAndThePhoneMicStays() {
        // A headset offers SCO, but no link comes up on the host.
        shadowOf(app.getSystemService(android.media.AudioManager::class.java)).setIsBluetoothScoAvailableOffCall(true)
        cameraPage()
        tap(R.id.ivVoicePhone)
        shownDialog()!!.findViewById<View>(R.id.layoutVoiceBt).performClick()
        idleUntil { ShadowToast.showedToast(app.getString(R.string.bt_sco_switch_fail)) }
        assertFalse(page.findViewById<View>(R.id.ivVoicePhone).isSelected)
        tap(R.id.ivVoicePhone)
        shownDialog()!!.findViewById<View>(R.id.layoutVoicePhone).performClick()
        assertFalse(shownDialog()?.isShowing == true)
        // The advanced settings' audio input list: "Bluetooth microphone" there also switches to SCO.
        ShadowToast.reset()
        val list = app.resources.getStringArray(R.array.radio_mode_name)
        val settings = host.open(com.telnevia.android.camera.CameraMoreSettingsActivity::class.java,
            Intent().putExtra("itemName", app.getString(R.string.audio_input_mode)).putStringArrayListExtra("moreSettingsList", ArrayList(list.toList())))
        var row = findByText(settings.window.decorView, list[1])!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        assertEquals(list[1], getMMKV().decodeString("mmkv_radio_mode"))
        idleUntil { ShadowToast.showedToast(app.getString(R.string.bt_sco_switch_fail)) }
    }

    /** Taps the icon of the cell titled [text] in the dialog over the page. */
    private fun tapCell(text: String) {
        val title = findByText(shownDialog()!!.window!!.decorView, text) ?: throw AssertionError("no \"$text\"")
        (title.parent as View).findViewById<View>(R.id.ivRecyclerItem).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun kuaishouLiveStaysOffWithoutTheAppAndWithItHoldsTheProfessionalRulers() {
        getMMKV().encode("mmkv_professional_mode", true)
        getMMKV().encode("mmkv_camera_video_or_photo", true)
        cameraPage()
        val live = app.getString(R.string.tv_kuaishou_live)
        tap(R.id.ivCameraMode)
        tapCell(live)
        assertFalse(getMMKV().decodeBool("mmkv_camera_camera_live_streaming", true))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.smile.gifmaker" })
        tap(R.id.ivCameraMode)
        tapCell(live)
        assertTrue(getMMKV().decodeBool("mmkv_camera_camera_live_streaming", false))
        // While live, a professional parameter is picked but its ruler does not open.
        val rows = page.findViewById<ListView>(R.id.lvCameraParameter)
        rows.performItemClick(rows.adapter.getView(1, null, rows), 1, 1)
        assertEquals(View.GONE, page.findViewById<View>(R.id.cameraParameterRule).visibility)
        tap(R.id.ivCameraMode)
        tapCell(live)
        rows.performItemClick(rows.adapter.getView(1, null, rows), 1, 1)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.cameraParameterRule).visibility)
    }
}
