package com.telnevia.camera

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.Constants
import com.telnevia.android.camera.R
import com.telnevia.android.camera.entity.EventData
import com.telnevia.android.camera.gl.MyTextureView
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.stubs.gimbal.GimbalBehaviour
import com.telnevia.stubs.gimbal.GimbalFrames
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.MediaStoreRule
import com.telnevia.testing.PhoneCamera
import com.telnevia.testing.PhoneGl
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import java.io.File
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowSensor
import kotlin.math.abs

/**
 * The camera page's panorama jobs (free, ultra-wide, 180/360, quick and super panoramas and
 * their settings) and the story ("Go Play") recording, on a running preview with the stand-in gimbal
 * connected through Home. The stitcher stand-in refuses its licence, so a panorama ends after the
 * sweep without a stitched picture, as the code goes on after the refusal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneCamera.Session::class, PhoneCamera.StillImage::class, PhoneCamera.Characteristics::class])
class CameraPanoramaJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()

    @get:Rule(order = 1)
    val host = GimbalHostRule()

    @get:Rule(order = 2)
    val media = MediaStoreRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val standIn get() = host.standIn
    private lateinit var page: CameraActivity
    private val preview get() = page.findViewById<MyTextureView>(R.id.recorderView)
    private val shutter get() = page.findViewById<View>(R.id.ivTakePicture)

    /** Home's gimbal tab connects the stand-in; then the camera page opens with its preview running. */
    private fun connectedCameraPage(connect: Boolean = true) {
        // The host's media player has no sound for the stitchers' beep: shutter sound off.
        getMMKV().encode("mmkv_camera_shutter_sound_settings", false)
        PhoneCamera.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        if (connect) {
            RuntimeEnvironment.setQualifiers("+h1600dp")
            host.open(HomeActivity::class.java)
            idleUntil(15000) { BleManager.latestDevice?.isConnected == true && standIn.version(1) > 0 && BleManager.latestDevice?.properties?.model == StandInGimbal.MODEL }
        }
        page = PhoneCamera.openPage(host)
        if (connect) idleUntil { getMMKV().decodeBool("mmkv_camera_ble_connection_success", false) }
    }

    @After
    fun closeCamera() {
        if (::page.isInitialized) PhoneGl.hideSurface(preview)
    }

    private fun dialogWith(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** Chooses the photo mode titled [title] in the mode grid, as a person does, and closes the grid. */
    private fun chooseMode(title: Int) {
        page.findViewById<View>(R.id.ivCameraMode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = dialogWith(R.id.recyclerViewCameraMode)!!
        val cell = findByText(grid.window!!.decorView, app.getString(title)) ?: throw AssertionError("no mode cell")
        (cell.parent as View).findViewById<View>(R.id.ivRecyclerItem).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        grid.dismiss()
    }

    /** The media store's rows of [uri]: display name to file. */
    private fun rows(uri: android.net.Uri): Map<String, File> = app.contentResolver.query(
        uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA), null, null, null
    )!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to File(c.getString(1)) else null }.toMap() }

    private var mark: GimbalFrames.Frame? = null

    /** The angles (degrees) the gimbal was told to turn [axis] (0 course, 2 pitch) to since [mark], in order. */
    private fun targets(axis: Int): List<Int> = standIn.receivedFrames().let { it.drop(it.indexOf(mark) + 1) }.filter {
        it.cmdId == GimbalBehaviour.CMD_ROTATE && it.cmdType == GimbalFrames.TYPE_SET && it.data[0].toInt() == axis
    }.map { GimbalFrames.leSigned(it.data, 1, it.data.size) / 10 }

    /** Shoots a panorama of [mode] with the shutter and waits until the sweep is over. */
    private fun sweep(title: Int, mode: Int) {
        chooseMode(title)
        assertEquals(mode, getMMKV().decodeInt("mmkv_camera_phone_mode_selected"))
        mark = standIn.receivedFrames().lastOrNull()
        shutter.performClick()
        assertTrue(shutter.isActivated)
        idleUntil(60000) { !shutter.isActivated }
        // The gimbal is reset after a sweep; the next shot waits for it, as a person would.
        idleUntil { standIn.course() == 0.0 }
    }

    @Test
    fun ultraWideAngleTurnsTheGimbalThroughItsGridAndEndsAtTheRefusingStitcher() {
        connectedCameraPage()
        sweep(R.string.tv_ultra_wide_angle, Constants.CAMERA_ULTRA_WIDE_ANGLE)
        // Portrait on a non-PocketV gimbal: the code's 11-point grid, a snapshot at each point.
        assertEquals(listOf(-50, -20, 5, 23, 48, 20, -5, -27, -50), targets(0))
        assertEquals(listOf(25, -5), targets(2))
        // The gimbal was told the ultra-wide shot is over; no panorama came out.
        assertEquals(0, standIn.behaviour().appStatus()[1].toInt() and 0x80)
        assertFalse(page.findViewById<View>(R.id.ivTakePicture).isActivated)
        assertTrue(rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty())
    }

    @Test
    fun halfAndFullCircleQuickAndSuperPanoramasSweepTheirCourses() {
        connectedCameraPage()
        sweep(R.string.tv_180_panorama, Constants.CAMERA_180_PANORAMA)
        assertEquals(listOf(-90, -60, -30, 0, 30, 60, 90), targets(0))
        sweep(R.string.tv_quick_panorama, Constants.CAMERA_QUICK_PANORAMA)
        assertEquals(listOf(-60, -30, 0, 30, 60), targets(0))
        sweep(R.string.tv_super_panorama_mode, Constants.CAMERA_SUPER_PANORAMA)
        assertEquals(listOf(-35, -17, 0, 17, 35), targets(0))
        assertTrue(rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty())
    }

    @Test
    fun theShutterCancelsAGimbalPanoramaHalfWay() {
        connectedCameraPage()
        chooseMode(R.string.tv_360_panorama)
        mark = standIn.receivedFrames().lastOrNull()
        shutter.performClick()
        idleUntil(15000) { targets(0).size >= 2 }
        shutter.performClick()
        idleUntil { !shutter.isActivated }
        val sent = targets(0).size
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
        assertEquals(sent, targets(0).size)
        assertTrue(sent < 12)
    }

    @Test
    fun freePanoramaShowsTheSweepHintsUntilTheShutterEndsIt() {
        connectedCameraPage(connect = false)
        chooseMode(R.string.tv_free_panorama)
        val sweepHint = page.findViewById<View>(R.id.ivGif)
        shutter.performClick()
        assertTrue(shutter.isActivated)
        assertTrue(sweepHint.isShown)
        assertTrue(page.findViewById<View>(R.id.tvyidongshouji).isShown)
        shutter.performClick()
        idleUntil { !shutter.isActivated }
        assertFalse(sweepHint.isShown)
        assertTrue(rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty())
    }

    @Test
    fun panoramaSettingsPickTheFrameSizeAndWhetherOriginalsAreKept() {
        connectedCameraPage(connect = false)
        fun panoSize() = listOf("panoWidth", "panoHeight").map { name ->
            MyTextureView::class.java.getDeclaredField(name).apply { isAccessible = true }.getInt(preview)
        }
        assertEquals(listOf(1280, 720), panoSize())
        // What CameraMoreSettingsActivity stores and posts when "High" is picked.
        getMMKV().encode("mmkv_camera_panoramic_resolution", "High")
        EventBus.getDefault().post(EventData("com.feiyu.camera.panoramic_resolution"))
        assertEquals(listOf(1920, 1080), panoSize())
        getMMKV().encode("mmkv_camera_pano_original_save", false)
        assertNull(FileUtils.getPanoOriginTempPath(app, "1"))
        getMMKV().encode("mmkv_camera_pano_original_save", true)
        assertEquals(File(app.cacheDir, "pano_temp/1.jpg").absolutePath, FileUtils.getPanoOriginTempPath(app, "1"))
    }

    @Test
    fun storyModeRecordsFourSegmentsWhileTheGimbalPansAndSavesThemAsOneVideo() {
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java)).apply { addSensor(accelerometer) }
        fun tilt(x: Float, y: Float) = sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(accelerometer).setValues(floatArrayOf(x, y, 0f)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
            .also { shadowOf(Looper.getMainLooper()).idle() }
        connectedCameraPage()
        page.findViewById<View>(R.id.ivSwitchVideoMode).performClick()
        page.findViewById<View>(R.id.ivCameraMode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = dialogWith(R.id.recyclerViewCameraMode)!!
        (findByText(grid.window!!.decorView, "Story模式")!!.parent as View).findViewById<View>(R.id.ivRecyclerItem).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialogWith(R.id.btStart)!!.findViewById<View>(R.id.btStart).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(getMMKV().decodeBool("mmkv_camera_start_story_mode", false))
        assertTrue(page.findViewById<View>(R.id.rgImgCloseStory).isShown)
        val lengths = listOf("2.8s", "3.1s", "2.9s", "3.0s")
        // Segment 2 is remade once (Remake on its review), then the story goes on.
        for ((take, segment) in listOf(0, 1, 1, 2, 3).withIndex()) {
            shutter.performClick()
            // The gimbal pans about 20° over the segment: right on even segments, back on odd ones.
            idleUntil { dialogWith(R.id.rgBtNext) != null && standIn.course() * (if (segment % 2 == 0) 1 else -1) > 9 }
            val review = dialogWith(R.id.rgBtNext)!!
            assertEquals(lengths, listOf(R.id.rgTV01, R.id.rgTV02, R.id.rgTV03, R.id.rgTV04).map { review.findViewById<android.widget.TextView>(it).text.toString() })
            if (take == 1) review.findViewById<View>(R.id.rgBtRemake).performClick()
            else if (segment < 3) review.findViewById<View>(R.id.rgBtNext).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(5, standIn.behaviour().storyScenes())
        // Each scene's steps add up to the whole 20° pan, whatever the segment's length.
        val scenes = standIn.receivedFrames().filter { it.cmdId == GimbalBehaviour.CMD_STORY && it.data.size > 1 }
        assertEquals(5, scenes.size)
        scenes.forEach { scene ->
            val steps = (0 until (scene.data[6].toInt() and 0xFF)).sumOf { GimbalFrames.leSigned(scene.data, 7 + 2 * it, 9 + 2 * it) }
            assertEquals(2000, abs(steps))
        }
        // Each scene's move-end reply sets request 55 back to 2, as the story's start did.
        idleUntil { standIn.receivedFrames().count { it.cmdId == 0x33 && it.cmdType == GimbalFrames.TYPE_SET && it.data[0].toInt() == 2 } == 6 }
        val clips = rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        assertEquals(5, clips.size)
        clips.values.forEach { ShadowMediaMetadataRetriever.addMetadata(it.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000") }
        // The phone turned onto its side and back: the review's buttons turn with it and back.
        val next = dialogWith(R.id.rgBtNext)!!.findViewById<View>(R.id.rgBtNext)
        tilt(9.8f, 0f)
        assertEquals(90f, next.rotation)
        tilt(0f, 9.8f)
        assertEquals(0f, next.rotation)
        dialogWith(R.id.rgBtNext)!!.findViewById<View>(R.id.tvSaveVideo).performClick()
        idleUntil { !getMMKV().decodeBool("mmkv_camera_start_story_mode", true) }
        // One merged video in the composite folder; the segments are gone but the remade segment's
        // first take, which the story no longer lists.
        val left = rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        assertEquals(2, left.size)
        assertEquals(1, left.values.count { it.path.contains("composite") })
        assertFalse(page.findViewById<View>(R.id.rgImgCloseStory).isShown)
    }
}
