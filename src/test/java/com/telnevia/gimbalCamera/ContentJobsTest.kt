/*
 * Robolectric tests for the content screens: the Tutorials tab and product help, capture skills,
 * the activity centre, service outlets, About, the privacy centre, the personal-information and
 * third-party lists, and system information. Each test starts as a returning user, with a saved
 * User and the privacy flag already set in MMKV, and talks to the stub server from CloudRule.
 * Views are found by the text they show across the roots returned by screenRoots. They are then
 * tapped either through their list, so the item listener runs, or through their nearest clickable
 * ancestor. The next started intent is popped from the application's shadow and compared with URLs
 * built from the server's root. Some tests change the server address through the "telnevia.server"
 * system property.
 */
package com.telnevia.gimbalCamera

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.telnevia.basic.model.entity.User
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.ui.activity.AboutActivity
import com.telnevia.gimbalCamera.ui.activity.ActivityCenterActivity
import com.telnevia.gimbalCamera.ui.activity.CaptureSkillActivity
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.gimbalCamera.ui.activity.InstructionTutorialActivity
import com.telnevia.gimbalCamera.ui.activity.PersonalInfoListActivity
import com.telnevia.gimbalCamera.ui.activity.PrivacyActivity
import com.telnevia.gimbalCamera.ui.activity.ServiceOutletsActivity
import com.telnevia.gimbalCamera.ui.activity.ThirdPartySharingListActivity
import com.telnevia.gimbalCamera.ui.activity.TutorialActivity
import com.telnevia.gimbalCamera.ui.activity.WebViewActivity
import com.telnevia.gimbalCamera.ui.environment.SysInfoActivity
import com.telnevia.testing.CloudRule
import com.telnevia.testing.findByText
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenRoots
import com.telnevia.testing.screenTexts
import com.telnevia.testing.tapText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    /**
     * Each test gets its own stub server. Its root URL is the base of the links the screens are
     * expected to open.
     */
    @get:Rule
    val cloud = CloudRule()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun returningUser() {
        // JUnit applies rules around @Before, so the server is already running when this seeding
        // happens.
        getMMKV().encode("privacy_policy_shown", true)
        // The saved user has only a uniqueId and no account.
        User().apply { uniqueId = "demo@mail.example" }.save()
    }

    /**
     * The wait ends once every wanted text is on screen, whatever the order. Other texts may also
     * be showing.
     */
    private fun waitForTexts(activity: Activity, vararg wanted: String) =
        idleUntil { screenTexts(activity).containsAll(wanted.toList()) }

    /** Taps the list row showing [text], as a finger on the row does. */
    private fun tapRow(activity: Activity, text: String) {
        // firstNotNullOf throws NoSuchElementException when no root holds the text.
        var row: View = screenRoots(activity).firstNotNullOf { findByText(it, text) }
        // Climbs from the text view to the direct child of the enclosing list. It throws when it
        // reaches the top of the tree without meeting an AdapterView or a RecyclerView.
        while (row.parent !is AdapterView<*> && row.parent !is RecyclerView) row = row.parent as View
        // A RecyclerView has no item-click call, so its row is clicked directly. An AdapterView
        // row goes through performItemClick with its position and id.
        val list = row.parent as? AdapterView<*> ?: return run { row.performClick() }
        val position = list.getPositionForView(row)
        list.performItemClick(row, position, list.getItemIdAtPosition(position))
    }

    /** Taps what shows [text]: the nearest clickable view holding it. */
    private fun tapArea(activity: Activity, text: String) {
        var view: View = screenRoots(activity).firstNotNullOf { findByText(it, text) }
        // Climbs to the first clickable view, which is the text view itself if it is clickable. It
        // throws at the top of the tree when nothing on the way is clickable.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** A tall phone, so that every row of a list is on screen at once. */
    private fun tallScreen() = RuntimeEnvironment.setQualifiers("+h1600dp")

    /**
     * Pops one intent from the shadow's queue, so two calls return two different started screens.
     */
    private fun nextScreen(): Intent = shadowOf(app).nextStartedActivity

    private fun openHomeTutorials(): Activity {
        // The tall screen is set before Home is built. The tab is then chosen by its label, as a
        // user would pick it.
        tallScreen()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        tapArea(home, app.getString(R.string.gimbalcamera_tab_skill))
        return home
    }

    /**
     * The file the Tutorials tab writes in the cache directory with the product data it got from
     * the server.
     */
    private val productConfig get() = File(app.cacheDir, "config/skill_products_info.json")

    @Test
    fun tutorialsTabListsTheServersProductsAndOpensProductHelp() {
        val home = openHomeTutorials()
        waitForTexts(home, "AK2000", "G6Max", "MG V2")
        // The saved config keeps the per-language course URLs, such as "courseurl_en".
        assertTrue(productConfig.readText().contains("courseurl_en"))
        // Clears the intents Home queued while starting, so nextScreen returns the help screen.
        shadowOf(app).clearNextStartedActivities()
        tapRow(home, "G6Max")
        val help = nextScreen()
        assertEquals(InstructionTutorialActivity::class.java.name, help.component?.className)
        // The tutorial link is built from the server root, the product name and the language, for
        // example "<root>/tutorials/G6Max/en".
        assertEquals("${cloud.server.root()}/tutorials/G6Max/en", help.getStringExtra("tutorial_url"))
        // The local manual path ends in the product name plus the language, for example
        // "G6Max_en.pdf".
        assertTrue(help.getStringExtra("path")!!.endsWith("G6Max_en.pdf"))
    }

    @Test
    fun tutorialsTabWithoutServerShowsLoadFailedAndRetries() {
        // Nothing listens on port 1 of the loopback address, so the first load fails. The property
        // is set before Home is built.
        System.setProperty("telnevia.server", "http://127.0.0.1:1")
        val home = openHomeTutorials()
        val failed = app.getString(R.string.gimbalcamera_load_failed_retry)
        waitForTexts(home, failed)
        // The property is pointed back at the stub server before retrying, so the retry can reach
        // it.
        System.setProperty("telnevia.server", cloud.server.root())
        tapArea(home, failed)
        waitForTexts(home, "AK2000", "MG V2")
        // After a successful retry, the failure text is gone.
        assertTrue(failed !in screenTexts(home))
    }

    @Test
    fun captureSkillsListTheArticlesAndOpenOne() {
        val skills = Robolectric.buildActivity(CaptureSkillActivity::class.java).setup().get()
        waitForTexts(skills, "Panorama in three steps", "Orbit shots around a subject", "Shooting a smooth walking shot")
        tapRow(skills, "Panorama in three steps")
        val page = nextScreen()
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("Panorama in three steps", page.getStringExtra("title"))
        // The article opens in the web view with its own title, and its URL points into the stub
        // server.
        assertTrue(page.getStringExtra("url")!!.startsWith(cloud.server.root()))
    }

    @Test
    fun productHelpShowsTutorialsFaqAndTheDownloadedManual() {
        tallScreen()
        val root = cloud.server.root()
        val pdf = File(app.cacheDir, "AK2000_en.pdf")
        // Builds the same kind of intent that opens product help, but also carries the manual and
        // FAQ URLs. "path" is where the downloaded PDF is stored.
        val intent = Intent(app, InstructionTutorialActivity::class.java)
            .putExtra("name", "AK2000")
            .putExtra("tutorial_url", "$root/tutorials/AK2000/en")
            .putExtra("instruction_url", "$root/files/manuals/AK2000_en.pdf")
            .putExtra("faq_url", "$root/files/pages/faq/AK2000_en.html")
            .putExtra("path", pdf.absolutePath)
        val help = Robolectric.buildActivity(InstructionTutorialActivity::class.java, intent).setup().get()
        waitForTexts(help, "AK2000: balancing the camera", "AK2000: follow modes", "AK2000: connecting the app")

        tapText(help, "FAQ")
        val faq = nextScreen()
        assertEquals(WebViewActivity::class.java.name, faq.component?.className)
        assertEquals("$root/files/pages/faq/AK2000_en.html", faq.getStringExtra("url"))
        // The FAQ page's title is the product name followed by " - FAQ".
        assertEquals("AK2000 - FAQ", faq.getStringExtra("title"))

        // The manual tab downloads the PDF from the server and hands it to the viewer. (Robolectric has no
        // PdfRenderer, so the page images themselves cannot be drawn here.)
        tapText(help, app.getString(R.string.instructions))
        val progress = help.findViewById<View>(R.id.progressBar)
        // The wait needs both conditions: the server has received the manual's path, and the
        // progress bar is no longer shown.
        idleUntil { cloud.server.requests().any { it["_path"] == "/files/manuals/AK2000_en.pdf" } && !progress.isShown }
        // Confirms the screen did not fall back to its no-network message.
        assertTrue(app.getString(R.string.gimbalcamera_no_network) !in screenTexts(help))
    }

    @Test
    fun tutorialByGimbalModelShowsThatProductsTutorials() {
        // TutorialActivity is only opened after the Tutorials tab has written the product config
        // file.
        openHomeTutorials().also { idleUntil { productConfig.exists() } }
        // The model is given in lower case ("g6max") next to its official name. The tutorials
        // shown are then the ones titled "G6Max: …".
        val intent = Intent(app, TutorialActivity::class.java).putExtra("model", "g6max").putExtra("officialModel", "G6 Max")
        val tutorials = Robolectric.buildActivity(TutorialActivity::class.java, intent).setup().get()
        waitForTexts(tutorials, "G6Max: mounting a phone or action camera", "G6Max: time-lapse with the app")
        // No tutorial of another product may show, which is checked here by the "AK2000:" prefix.
        assertTrue(screenTexts(tutorials).none { it.startsWith("AK2000:") })
    }

    @Test
    fun activityCenterListsTheActivitiesAndOpensOne() {
        val center = Robolectric.buildActivity(ActivityCenterActivity::class.java).setup().get()
        waitForTexts(center, "Summer travel video challenge", "Spring photo contest")
        tapRow(center, "Summer travel video challenge")
        val page = nextScreen()
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        // The activity's page URL is built from the server root and the activity's page file.
        assertEquals("${cloud.server.root()}/files/pages/activities/4.html", page.getStringExtra("url"))
    }

    @Test
    fun serviceOutletsListTheInternationalOutletsWithPhones() {
        tallScreen()
        val outlets = Robolectric.buildActivity(ServiceOutletsActivity::class.java).setup().get()
        waitForTexts(outlets, "Service centre Europe", "+49-30-555-0103", "Service centre Americas", "+1-213-555-0104",
            "Service centre Asia Pacific", "+65-555-0105")
        // The outlet named Guilin must not be listed.
        assertTrue("Service centre Guilin" !in screenTexts(outlets))
        tapText(outlets, "+1-213-555-0104")
        val dial = nextScreen()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Tapping a phone number opens the dialler with a "tel:" URI and does not place the call.
        assertEquals("tel:+1-213-555-0104", dial.dataString)
    }

    @Test
    fun aboutShowsTheVersionAndLeadsToServiceOutlets() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Both texts are present right after setup, without any waiting.
        assertTrue(screenTexts(about).containsAll(listOf("V3.2.96 build 2026091616", "桂ICP备16010484号-9A")))
        tapArea(about, "Service outlets")
        assertEquals(ServiceOutletsActivity::class.java.name, nextScreen().component?.className)
    }

    @Test
    fun privacyCentreListsThePermissionsAndOpensAppSettings() {
        tallScreen()
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // The labels are read from string resources, so the check holds in any locale the test
        // runs in.
        val rows = listOf(R.string.str_tv_storage, R.string.str_tv_location, R.string.str_tv_camera,
            R.string.str_tv_microphone, R.string.bluetooth_scan, R.string.bluetooth_connect).map(app::getString)
        idleUntil { screenTexts(privacy).containsAll(rows) }
        assertTrue(app.getString(R.string.str_tv_go_to_set) in screenTexts(privacy))
        // Tapping a permission row opens the system's app-details settings for this package.
        tapRow(privacy, app.getString(R.string.str_tv_camera))
        val settings = nextScreen()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
    }

    @Test
    fun personalInformationListShowsItsTable() {
        val list = Robolectric.buildActivity(PersonalInfoListActivity::class.java).setup().get()
        // The table headers are checked straight after setup; no server request is involved.
        assertTrue(screenTexts(list).containsAll(listOf("序号", "信息类型", "手机号码", "电子邮件地址", "Android ID", "定位信息", "系统版本")))
    }

    @Test
    fun thirdPartySharingListShowsTheSdkPrivacyLinks() {
        val list = Robolectric.buildActivity(ThirdPartySharingListActivity::class.java).setup().get()
        val shown = screenTexts(list)
        // Each link only has to appear inside some shown text, and the link itself is the failure
        // message.
        listOf("https://www.umeng.com/page/policy", "https://policy.zztfly.com/sdk/sms/privacy",
            "https://www.kuaishou.com/about/policy?tab=privacy", "https://www.meishesdk.com/privacy.html").forEach { link ->
            assertTrue(link, shown.any { it.contains(link) })
        }
    }

    @Test
    fun systemInformationShowsPhoneSystemAndApp() {
        // The controller is kept so that the screen can be closed at the end of the test.
        val screen = Robolectric.buildActivity(SysInfoActivity::class.java).setup()
        // The app row is the app's name followed by its version.
        val appRow = "${app.getString(R.string.app_name)} V3.2.96"
        waitForTexts(screen.get(), "Phone", Build.MODEL, "System", "Android ${Build.VERSION.RELEASE}", "APP", appRow)
        // Closed, so its one-second timer stops and posts no ticks into the next tests.
        screen.pause().stop().destroy()
    }
}
