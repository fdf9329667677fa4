package com.telnevia.camera

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.CameraFragment
import com.telnevia.android.camera.R
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.PhoneCamera
import com.telnevia.testing.shownDialog
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The camera page over the phone camera of [PhoneCamera]: opened as the gimbal tab opens it,
 * its permissions dialog, the screen it then shows, and the rules its jobs rest on.
 */
@RunWith(RobolectricTestRunner::class)
class CameraPageJobsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()

    @get:Rule(order = 1)
    val host = GimbalHostRule()

    private val app get() = RuntimeEnvironment.getApplication()

    private val permissions = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
    )

    @Before
    fun phone() = PhoneCamera.install(app)

    private fun cameraPage(): CameraActivity =
        host.open(CameraActivity::class.java, Intent(app, CameraActivity::class.java)).also {
            shadowOf(Looper.getMainLooper()).idle()
        }

    @Test
    fun aNewUserIsAskedForThePermissionsFirstAndThenGetsTheCameraScreen() {
        val page = cameraPage()
        // Without the permissions the explanation dialog comes first, and no camera screen yet.
        assertNotNull(shownDialog())
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.container) == null)
        shadowOf(app).grantPermissions(*permissions)
        val granted = cameraPage()
        assertTrue(granted.supportFragmentManager.findFragmentById(R.id.container) is CameraFragment)
    }

    @Test
    fun aPhotoIsNamedByItsTimeAsAJpeg() {
        assertTrue(Regex("IMG_\\d{17}\\.jpg").matches(FileUtils.createPictureOutputFilename()))
    }
}
