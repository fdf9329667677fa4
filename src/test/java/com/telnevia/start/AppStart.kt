package com.telnevia.start

import android.app.Activity
import android.os.Looper
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.PhoneCamera
import com.telnevia.testing.screenRoots
import com.telnevia.testing.screenshot
import com.telnevia.testing.shownDialog
import com.telnevia.testing.tapText
import com.telnevia.testing.visibleTexts
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of starting the app, run by `mvn -Pstart test`: launches the manifest's launcher
 * activity as a phone's launcher would, taps what a new user taps (Agree on the privacy dialog),
 * lets the app's own timers run, follows each screen it opens, prints what each screen shows and
 * saves a screenshot of it under target/start/. The cloud stand-in (stubs/server) answers the app's
 * server calls; the stand-in gimbal (stubs/gimbal) is on, for Home's gimbal tab to find.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PhoneCamera.Session::class, PhoneCamera.StillImage::class, PhoneCamera.Characteristics::class])
class AppStart {
    private val out = File(System.getProperty("start.out", "target/start"))

    @get:Rule
    val cloud = CloudRule()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The phone's Bluetooth is on and the stand-in gimbal (stubs/gimbal) is switched on nearby.
        StandInGimbal.install(app)
        // The phone's back and front cameras, for the camera page.
        PhoneCamera.install(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        var activity: Activity = Robolectric.buildActivity(launcher, launch).setup().get()
        show(activity, "1-launch")
        if (shownDialog() != null) {
            tapText(activity, app.getString(com.telnevia.gimbalCamera.R.string.gimbalcamera_agree))
        }
        // The app's own waits (splash, server calls) run on the main looper and background threads.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(cls, next).setup().get()
                show(activity, "2-" + cls.simpleName)
            }
        }
        println("START reached ${activity.javaClass.simpleName}")
        check(activity.javaClass.simpleName in setOf("HomeActivity", "LoginActivity")) {
            "the app did not reach Home or Login"
        }
    }

    private fun show(activity: Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activity.javaClass.simpleName}${if (shownDialog() != null) " (dialog open)" else ""}")
        screenRoots(activity).flatMap(::visibleTexts).forEach { println("   $it") }
        val file = File(out, "$name.png")
        screenshot(activity, file)
        println("   screenshot: ${file.absolutePath}")
    }
}
