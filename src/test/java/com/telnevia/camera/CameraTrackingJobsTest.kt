package com.telnevia.camera

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.CameraFragment
import com.telnevia.android.camera.R
import com.telnevia.android.camera.entity.FaceData
import com.telnevia.android.camera.gl.MyTextureView
import com.telnevia.android.camera.widget.FaceCanvasView
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.objtrack.MObjectTrackingViewNew
import com.telnevia.stubs.gimbal.GimbalBehaviour
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.MediaStoreRule
import com.telnevia.testing.PhoneCamera
import com.telnevia.testing.PhoneGl
import com.telnevia.testing.StandInModel
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import com.telnevia.testing.shownDialog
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
import org.robolectric.shadows.ShadowToast

/**
 * The camera page's tracking jobs on a running preview ([PhoneCamera], [PhoneGl]): object
 * tracking, face tracking, smart follow, gesture control, the AI module's power and the tracking guide.
 * The object tracker's stand-in refuses its licence, so that job ends where the code goes after the
 * refusal; face tracking runs on the camera's own face detection and steers the stand-in gimbal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneCamera.Session::class, PhoneCamera.StillImage::class, PhoneCamera.Characteristics::class])
class CameraTrackingJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()

    @get:Rule(order = 1)
    val host = GimbalHostRule()

    /** The media store the camera page asks access to before it shows the camera. */
    @get:Rule(order = 2)
    val media = MediaStoreRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var page: CameraActivity
    private val preview get() = page.findViewById<MyTextureView>(R.id.recorderView)
    private val fragment get() = page.supportFragmentManager.findFragmentById(R.id.container) as CameraFragment
    private val box get() = fragment.binding.touchViewContainer.mObjectTrackingViewNew!!

    /** The camera page on a running preview; with [gimbal], after Home's gimbal tab has connected the stand-in. */
    private fun openCamera(gimbal: Boolean = false) {
        PhoneCamera.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        if (gimbal) {
            host.open(HomeActivity::class.java)
            idleUntil(15000) { host.standIn.isNotifying && BleManager.latestDevice?.properties?.model == host.standIn.model() }
        }
        page = PhoneCamera.openPage(host)
    }

    @After
    fun closeCamera() {
        if (::page.isInitialized) PhoneGl.hideSurface(preview)
    }

    private fun tap(id: Int) {
        page.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger on the preview from ([x0], [y0]) to ([x1], [y1]), in the preview's pixels. */
    private fun touch(x0: Float, y0: Float, x1: Float = x0, y1: Float = y0) {
        val container = fragment.binding.touchViewContainer
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to (x0 to y0), MotionEvent.ACTION_MOVE to (x1 to y1), MotionEvent.ACTION_UP to (x1 to y1))
            .forEach { (action, at) -> container.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, action, at.first, at.second, 0)) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun joystickSent(): Boolean =
        host.standIn.lastReceived(GimbalBehaviour.CMD_JOYSTICK)?.data?.drop(1)?.any { it != 0.toByte() } == true

    @Test
    fun anObjectBoxIsDroppedWhenTheUnlicensedTrackerRefusesToStart() {
        openCamera()
        // The guide comes first; "don't show again" is kept and "I know" closes it.
        tap(R.id.ivFaceObject)
        val guide = shownDialog()!!
        guide.findViewById<CheckBox>(R.id.ckNONONO).performClick()
        guide.findViewById<View>(R.id.btIKnow).performClick()
        assertFalse(guide.isShowing)
        assertTrue(getMMKV().decodeBool("mmkv_camera_nononononono", false))
        findByText(page.window.decorView, app.getString(R.string.tv_object_tracking))!!.let { (it.parent as View).performClick() }
        assertEquals(View.VISIBLE, box.visibility)
        idleUntil { box.width > 0 }
        // A box dragged around the subject starts the tracker on the next frame; its licence is refused.
        val w = box.width.toFloat()
        val h = box.height.toFloat()
        touch(w * 0.3f, h * 0.3f, w * 0.7f, h * 0.6f)
        assertEquals(MObjectTrackingViewNew.STATUS_TRACKING, box.status)
        assertTrue(getMMKV().decodeBool("mmkv_fy_camera_mtracker_istracking", false))
        idleUntil { MObjectTrackingViewNew.isObjectTrackSurfaceReady }
        // The next frame the GL thread draws for the tracker reaches its reader (the host's GPU hands
        // no frame on to an ImageReader by itself).
        val tracker = MyTextureView::class.java.getDeclaredField("mObjectTrackController").apply { isAccessible = true }.get(preview)
        (tracker as com.telnevia.android.camera.picture.ObjectStrackController).surface.let { it.unlockCanvasAndPost(it.lockCanvas(null)) }
        idleUntil { ShadowToast.showedToast(app.getString(R.string.tv_tracking_init_failed)) }
        assertEquals(View.GONE, box.visibility)
        assertEquals(MObjectTrackingViewNew.STATUS_NORMAL, box.status)
        assertFalse(getMMKV().decodeBool("mmkv_fy_camera_mtracker_istracking", true))
        // Once ticked, the guide stays away.
        tap(R.id.ivFaceObject)
        assertNull(shownDialog())
    }

    @Test
    fun aTappedFaceIsFollowedByTheGimbal() {
        getMMKV().encode("mmkv_camera_nononononono", true)
        openCamera(gimbal = true)
        tap(R.id.ivFaceObject)
        findByText(page.window.decorView, app.getString(R.string.tv_face_tracking))!!.let { (it.parent as View).performClick() }
        // The camera finds the face of the scene; it is boxed on the preview.
        val container = fragment.binding.touchViewContainer
        val faces = (0 until container.childCount).map(container::getChildAt).filterIsInstance<FaceCanvasView>().single()
        idleUntil { faces.facesCamera1Temp.isNotEmpty() }
        assertFalse(joystickSent())
        val face = faces.facesCamera1Temp[0]
        touch(face.centerX(), face.centerY())
        assertTrue(faces.isTrack)
        // The face is off the centre: the gimbal is turned toward it.
        idleUntil { joystickSent() }
        // A frame without faces, then the face again: it is boxed once more.
        faces.drawFace(FaceData())
        idleUntil { faces.facesCamera1Temp.isNotEmpty() }
        tap(R.id.ivClearFaceObject)
        assertFalse(faces.isTrack)
        assertEquals(View.GONE, faces.visibility)
    }

    @Test
    fun smartFollowIsSwitchedOnAndOffFromTheBar() {
        openCamera(gimbal = true)
        tap(R.id.ivZNGS)
        assertTrue(page.findViewById<View>(R.id.ivZNGS).isSelected)
        assertTrue(getMMKV().decodeBool("mmkv_camera_smart_follow", false))
        assertEquals(View.VISIBLE, box.visibility)
        assertFalse(joystickSent())
        tap(R.id.ivZNGS)
        assertFalse(getMMKV().decodeBool("mmkv_camera_smart_follow", true))
        assertEquals(View.GONE, box.visibility)
    }

    /** Taps the icon of the cell titled [text] in the dialog over the page. */
    private fun tapCell(text: String) {
        val title = findByText(shownDialog()!!.window!!.decorView, text) ?: throw AssertionError("no \"$text\"")
        (title.parent as View).findViewById<View>(R.id.ivRecyclerItem).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun gestureControlIsSwitchedOnFromTheSettingsSheet() {
        openCamera()
        tap(R.id.ivCameraSettings)
        // Without a gimbal the sheet has no AI module cell.
        assertNull(findByText(shownDialog()!!.window!!.decorView, app.getString(R.string.tv_ai_module_power)))
        tapCell(app.getString(R.string.tv_gesture_distinguish))
        assertTrue(getMMKV().decodeBool("mmkv_CAMERA_GESTURE_DISTINGUISH", false))
        assertTrue(fragment.isStartOpenGesture)
    }

    @Test
    @StandInModel("SCORP_Mini2")
    fun theAiModulePowerIsSwitchedOnTheGimbal() {
        openCamera(gimbal = true)
        tap(R.id.ivCameraSettings)
        tapCell(app.getString(R.string.tv_ai_module_power))
        assertTrue(getMMKV().decodeBool("mmkv_fy_camera_ai_power_switch_setting", false))
        idleUntil { host.standIn.lastReceived(AI_MODULE_POWER)?.data?.toList() == listOf<Byte>(1) }
        tapCell(app.getString(R.string.tv_ai_module_power))
        idleUntil { host.standIn.lastReceived(AI_MODULE_POWER)?.data?.toList() == listOf<Byte>(0) }
    }

    private companion object {
        /** The gimbal command of the AI module power setting (request 0x8F). */
        const val AI_MODULE_POWER = 0xA4
    }
}
