/*
 * Robolectric tests that drive the account screens against the stub cloud server from CloudRule:
 * email and phone sign-in, signing out, cancelling the account, the Mine page and the language
 * choice. Every screen is opened through open(), which records its controller so that closeScreens
 * can take the screens down after the test. The helpers pop the next started activity from the
 * application's shadow, wait with idleUntil for a screen or a toast, and list the "action" field
 * of each request the server received. Views inside fragments are found by the fragment's tag and
 * a view id. Tests that call server.stop() before acting cover the offline paths.
 */
package com.telnevia.gimbalCamera

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.telnevia.basic.model.entity.User
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.gimbalCamera.ui.activity.LoginActivity
import com.telnevia.gimbalCamera.ui.activity.MultiLanguageActivity
import com.telnevia.gimbalCamera.ui.activity.SettingsActivity
import com.telnevia.testing.CloudRule
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenTexts
import com.telnevia.testing.tapText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * The rule supplies a fresh server for each test, which records every request along with the
     * accounts and SMS codes it holds.
     */
    @get:Rule
    val cloud = CloudRule()

    /**
     * The Robolectric application. Its shadow queues the intents of the activities the app starts.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds the controllers of the screens opened by open(), in the order they were opened.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /** Screens are closed after each test, so their presenters leave the shared SMS SDK. */
    @After
    fun closeScreens() {
        // Screens close newest first. runCatching lets the remaining screens close when one of
        // them throws while pausing, stopping or being destroyed, for example because it is
        // already finished.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    private fun <T : Activity> open(type: Class<T>): T =
        Robolectric.buildActivity(type).also { controllers += it }.setup().get()

    /**
     * Stores a signed-in user without asking the server. uniqueId holds the bare address and
     * account holds User.generateAccount's EMAIL form, which the email test expects to be
     * "address&email".
     */
    private fun signIn(account: String) = User().apply {
        uniqueId = account
        this.account = User.generateAccount(account, User.EMAIL)
    }.save()

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * reads a different started screen. It returns null when nothing is left.
     */
    private fun nextScreen(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /** Waits for the app to open its next screen. */
    private fun awaitScreen(): String? {
        var name: String? = null
        // Reading an intent consumes it, so the predicate keeps the class name at the moment it
        // sees it. Calling nextScreen again afterwards would return the next intent or null.
        idleUntil { nextScreen()?.also { name = it } != null }
        return name
    }

    /**
     * Only the latest toast counts. An earlier toast with the same text does not end the wait.
     */
    private fun awaitToast(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Lists the actions in arrival order. A request that has no "action" field shows up as null.
     */
    private fun actions(): List<String?> = cloud.server.requests().map { it["action"] }

    /**
     * Fails with a NullPointerException when no fragment has this tag, and requireView throws when
     * the fragment has no view yet.
     */
    private fun <T : View> FragmentActivity.inFragment(tag: String, id: Int): T =
        supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(id)

    // email sign-in ---------------------------------------------------------------------------

    // The app takes top-level domains of 2-4 letters only, so the seeded demo@mail.example is
    // refused; a new address is registered by the same request (1001).
    @Test
    fun emailLoginRegistersTheAddressAndOpensHome() {
        val login = open(LoginActivity::class.java)
        login.inFragment<EditText>("EMAIL", R.id.etMail).setText("new.user@mail.test")
        login.inFragment<View>("EMAIL", R.id.tvRegetCode).performClick()

        assertEquals(HomeActivity::class.java.name, awaitScreen())
        assertTrue(cloud.server.hasAccount("new.user@mail.test"))
        assertEquals("new.user@mail.test&email", User.getLoginedInUser()!!.account)
        // Exactly these two requests are made, in this order.
        assertEquals(listOf("1001", "1008"), actions())
    }

    @Test
    fun anInvalidEmailAddressIsRefusedWithoutAsking() {
        val login = open(LoginActivity::class.java)
        // "demo@mail" has no top-level domain, so the app's address check rejects it.
        login.inFragment<EditText>("EMAIL", R.id.etMail).setText("demo@mail")
        login.inFragment<View>("EMAIL", R.id.tvRegetCode).performClick()

        assertEquals(app.getString(R.string.please_enter_valid_email_address), ShadowToast.getTextOfLatestToast())
        // No request reaches the server, which shows the address is refused on the device.
        assertTrue(cloud.server.requests().isEmpty())
        assertNull(nextScreen())
        assertNull(User.getLoginedInUser())
    }

    @Test
    fun emailLoginWithoutServerStillEntersHome() {
        // The server is stopped before the screen opens, so every request the login makes fails.
        cloud.server.stop()
        val login = open(LoginActivity::class.java)
        login.inFragment<EditText>("EMAIL", R.id.etMail).setText("new@mail.test")
        login.inFragment<View>("EMAIL", R.id.tvRegetCode).performClick()

        // the app skips the login when the server cannot be reached
        assertEquals(HomeActivity::class.java.name, awaitScreen())
        // Even without a server, the stored user carries the typed address as its uniqueId.
        assertEquals("new@mail.test", User.getLoginedInUser()!!.uniqueId)
    }

    // phone sign-in ---------------------------------------------------------------------------

    private fun phoneLogin(phone: String): LoginActivity {
        val login = open(LoginActivity::class.java)
        login.inFragment<EditText>("PHONE", R.id.etPhone).setText(phone)
        // The agreement box is ticked before Login is tapped, as a user would do.
        login.inFragment<CheckBox>("PHONE", R.id.cbLoginAgree).isChecked = true
        login.inFragment<View>("PHONE", R.id.tvLogin).performClick()
        return login
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun aKnownPhoneLogsInToHome() {
        phoneLogin("13800138000")

        assertEquals(HomeActivity::class.java.name, awaitScreen())
        assertEquals("13800138000&phone", User.getLoginedInUser()!!.account)
        // Only the first request is checked. Any requests after it may vary.
        assertEquals("1013", actions().first())
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun anUnknownPhoneRegistersWithTheSmsCode() {
        val phone = "13900139000"
        val login = phoneLogin(phone)
        // The code-entry layout appearing shows the app has treated the number as unknown.
        idleUntil { login.inFragment<View>("PHONE", R.id.layoutCode).isShown }
        assertEquals(phone, login.inFragment<TextView>("PHONE", R.id.tvPhone).text.toString())
        // Mob SMS cannot be reached, so the app sends its own code (1011)
        idleUntil { cloud.server.lastSmsCode(phone) != null }
        val code = cloud.server.lastSmsCode(phone)!!
        val etCode = login.inFragment<EditText>("PHONE", R.id.etCode)

        // Builds a four-digit code that always differs from the real one. For example "0042"
        // becomes "0043", and "9999" wraps round to "0000".
        val wrong = ((code.toInt() + 1) % 10000).toString().padStart(4, '0')
        etCode.setText(wrong)
        // Typing the four digits is enough to start the check; no button is tapped. A wrong code
        // leaves the user on the screen, and no account is created.
        awaitToast(app.getString(R.string.verification_code_error))
        assertNull(nextScreen())
        assertFalse(cloud.server.hasAccount(phone))

        // The wrong digits are cleared first, so the field goes through empty before the real code
        // is typed, as when a user deletes the digits.
        etCode.setText("")
        etCode.setText(code)
        // Each box holds one digit. Joined in order, the four boxes must spell the code.
        val boxes = listOf(R.id.tvCode1, R.id.tvCode2, R.id.tvCode3, R.id.tvCode4)
            .joinToString("") { login.inFragment<TextView>("PHONE", it).text }
        assertEquals(code, boxes)
        assertEquals(HomeActivity::class.java.name, awaitScreen())
        assertTrue(cloud.server.hasAccount(phone))
        assertEquals("$phone&phone", User.getLoginedInUser()!!.account)
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun phoneLoginWithoutServerSaysSo() {
        cloud.server.stop()
        val login = phoneLogin("13800138000")

        // The first toast comes from the failed login request.
        awaitToast(app.getString(R.string.server_access_failed))
        // the app then offers the code page, but its own SMS (1011) cannot be sent either
        assertTrue(login.inFragment<View>("PHONE", R.id.layoutCode).isShown)
        // The second toast comes from the failed attempt to send the code. It shows the same text,
        // so the test counts toasts instead of comparing text.
        idleUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals(app.getString(R.string.server_access_failed), ShadowToast.getTextOfLatestToast())
        assertNull(nextScreen())
        assertNull(User.getLoginedInUser())
    }

    // signing out and cancelling the account --------------------------------------------------

    @Test
    fun signingOutReturnsToLogin() {
        signIn("demo@mail.example")
        val settings = open(SettingsActivity::class.java)
        // Signing out sends nothing to the server. The Login screen is already queued when the
        // click returns, so no wait is needed.
        settings.findViewById<View>(R.id.itemExit).performClick()

        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertNull(User.getLoginedInUser())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun cancellingTheAccountDeletesItOnTheServer() {
        signIn("demo@mail.example")
        val settings = open(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.itemCancelAccount).performClick()
        // Tapping the menu row opens a confirmation, and the account is only deleted once Confirm
        // is tapped.
        tapText(settings, app.getString(R.string.confirm))

        assertEquals(LoginActivity::class.java.name, awaitScreen())
        assertFalse(cloud.server.hasAccount("demo@mail.example"))
        assertNull(User.getLoginedInUser())
        // single() requires exactly one request, and that request must carry the DELETE method.
        assertEquals("DELETE", cloud.server.requests().single()["_method"])
    }

    @Test
    fun cancellingWithoutServerKeepsTheAccount() {
        signIn("demo@mail.example")
        cloud.server.stop()
        val settings = open(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.itemCancelAccount).performClick()
        tapText(settings, app.getString(R.string.confirm))

        awaitToast(app.getString(R.string.failed_to_cancel_your_account))
        assertNull(nextScreen())
        // When the server cannot be reached, the local user is kept as well.
        assertEquals("demo@mail.example", User.getLoginedInUser()!!.uniqueId)
    }

    // Mine page -------------------------------------------------------------------------------

    @Test
    fun minePageShowsTheAccountAndTheNewestActivity() {
        signIn("demo@mail.example")
        val home = open(HomeActivity::class.java)
        home.findViewById<View>(R.id.tabMine).performClick()
        // Drains the main looper so the Mine fragment exists before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val account = home.inFragment<TextView>("MINE", R.id.tvAccount)
        assertTrue(account.isShown)
        assertEquals("demo@mail.example", account.text.toString())
        idleUntil { home.inFragment<View>("MINE", R.id.layoutNewestActivity).isShown }
        // The request with action 6001 must be among those sent while the page loads.
        assertTrue(actions().contains("6001"))
    }

    // language --------------------------------------------------------------------------------

    @Test
    fun choosingALanguageAndSavingStoresItAndHomeShowsIt() {
        val screen = open(MultiLanguageActivity::class.java)
        val list = screen.findViewById<ListView>(R.id.lv)
        // Fails with a NullPointerException when no row in the list shows "Deutsch".
        val row = findByText(list, "Deutsch")!!
        val position = list.getPositionForView(row)
        // Clicks through the list with the row's position and id, so the list's item listener runs
        // just as it would for a finger tap.
        list.performItemClick(row, position, list.adapter.getItemId(position))
        tapText(screen, "Save")

        // The choice is stored in MMKV under "locale_info" as the tag "de-DE".
        assertEquals("de-DE", getMMKV().decodeString("locale_info"))
        assertTrue(screen.isFinishing)
        // Home, built again, reads the stored choice: its Mine tab and the scan page's own label are in German.
        val home = open(HomeActivity::class.java)
        // The texts on screen are passed as the assertion message, so a failure shows what was
        // actually displayed.
        assertTrue(screenTexts(home).toString(), "Profil" in screenTexts(home))
        assertTrue(screenTexts(home).toString(), "Automatisch verbinden" in screenTexts(home))
        assertFalse("Mine" in screenTexts(home))
    }
}
