/*
 * Drives the app's start under Robolectric: most tests build SplashActivity from the package's
 * launch intent, then check the privacy dialog, the MMKV flag "privacy_policy_shown" and the next
 * activity that the shadow application recorded. nextScreen advances the main looper in
 * half-second steps so the splash's delayed work can run. The stored flag and a saved User choose
 * the route. Without them, the dialog shows and Agree leads to Login. With them, the dialog is
 * skipped and Home opens. The last test builds Login directly to check that starting the screen
 * already on top records nothing.
 */
package com.telnevia.gimbalCamera

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.model.entity.User
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.gimbalCamera.ui.activity.LoginActivity
import com.telnevia.gimbalCamera.ui.activity.SplashActivity
import com.telnevia.testing.shownDialog
import com.telnevia.testing.tapText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(): Activity {
        // The !! fails the test at once if the manifest gives this package no launch intent.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /** Lets the splash wait run out and returns the screen the app opened next. */
    private fun nextScreen(): Intent? {
        // 16 steps of 500 ms give the app up to 8 s of looper time. The first recorded start ends
        // the wait, and null means nothing was started in that time.
        repeat(16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            shadowOf(app).nextStartedActivity?.let { return it }
        }
        return null
    }

    @Test
    fun newUserAgreesAndReachesLogin() {
        val splash = launch()
        assertTrue(shownDialog() != null)
        tapText(splash, app.getString(R.string.gimbalcamera_agree))
        // Agreeing must store the flag and set policyAgreed before the splash moves on.
        assertTrue(getMMKV().decodeBool("privacy_policy_shown"))
        assertTrue(BaseApplication.getInstance().policyAgreed)
        assertEquals(LoginActivity::class.java.name, nextScreen()?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingThePrivacyPolicyClosesTheApp() {
        val splash = launch()
        tapText(splash, app.getString(R.string.gimbalcamera_disagree))
        assertTrue(splash.isFinishing)
        assertFalse(getMMKV().decodeBool("privacy_policy_shown"))
        // After a refusal, no activity is started even after the full 8 s.
        assertNull(nextScreen())
    }

    @Test
    fun returningUserSkipsTheDialogAndReachesHome() {
        // Seeds a returning user: the policy is already agreed and a User with an id is saved.
        getMMKV().encode("privacy_policy_shown", true)
        User().apply { uniqueId = "me@mail.example" }.save()
        launch()
        assertNull(shownDialog())
        val home = nextScreen()!!
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        // Building Home from the splash's own intent fails the test if Home cannot start with that
        // intent.
        Robolectric.buildActivity(HomeActivity::class.java, home).setup()
    }

    @Test
    fun aScreenThatIsAlreadyOpenIsNotStartedAgain() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Drops starts recorded while Login was being built, so the checks below see only the two
        // calls made here.
        shadowOf(app).clearNextStartedActivities()
        login.startActivity(Intent(login, LoginActivity::class.java))
        assertNull(shadowOf(app).nextStartedActivity)
        login.startActivity(Intent(login, HomeActivity::class.java))
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
