/*
 * Robolectric tests for the feedback screens, the update check, the hidden internal functions, the
 * server self-test and the camera-config upload, run against the stub server from CloudRule.
 * VersionInfoMgr keeps static state, so its learnt version is cleared by reflection before each
 * test. The tap helper asserts that a view is shown, clicks it and drains the main looper.
 * awaitStarted pops started intents until one of them matches. The version tests call
 * MyApplication.onPolicyAgreed() to make the app fetch its version. One test starts a second
 * CloudServer from an edited copy of the stub data, and another installs an RxJava error handler
 * to catch errors nobody else handles.
 */
package com.telnevia.gimbalCamera

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import cn.wandersnail.commons.util.FileUtils
import com.telnevia.basic.model.entity.User
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.model.VersionInfoMgr
import com.telnevia.gimbalCamera.ui.activity.FeedbackActivity
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.gimbalCamera.ui.activity.MyFeedbackActivity
import com.telnevia.gimbalCamera.ui.activity.SettingsActivity
import com.telnevia.gimbalCamera.ui.activity.SplashActivity
import com.telnevia.gimbalCamera.ui.internalfunc.InternalFuncActivity
import com.telnevia.gimbalCamera.ui.internalfunc.ServerInterfaceTestActivity
import com.telnevia.stubs.cloud.CloudServer
import com.telnevia.testing.CloudRule
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenTexts
import com.telnevia.testing.shownDialog
import com.telnevia.testing.tapText
import com.telnevia.testing.visibleTexts
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.router.gimbal.IGimbalModule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackUpdateJobsTest {
    /**
     * The stub server comes from CloudRule, and a temporary folder, deleted after each test, holds
     * a copy of the server data.
     */
    @get:Rule val cloud = CloudRule()
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    /** VersionInfoMgr is a process-wide object: a version learnt in an earlier test must not leak in. */
    @Before
    fun forgetLearntVersion() {
        // Setting a field to null with a null receiver only works for static fields. A renamed
        // field makes getDeclaredField throw NoSuchFieldException.
        listOf("versionInfo", "updateHelper").forEach { name ->
            VersionInfoMgr::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    private fun signIn() = User().apply { uniqueId = "demo@mail.example" }.save()

    private fun tap(activity: Activity, id: Int) {
        val view = activity.findViewById<View>(id)
        // The failure message names the view by its resource entry name, for example "view
        // itemUpdate not shown".
        assertTrue("view ${app.resources.getResourceEntryName(id)} not shown", view.isShown)
        view.performClick()
        // Drains the main looper, so the work the click posts has run before the test continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null when no toast has been shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Requests without an "action" field are dropped here.
     */
    private fun actions() = cloud.server.requests().mapNotNull { it["action"] }

    /** Polls the started activities until one matches. */
    private fun awaitStarted(match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        idleUntil {
            // Pops intents until one matches or the queue runs dry. Intents that do not match are
            // thrown away.
            while (found == null) {
                val next = shadowOf(app).nextStartedActivity ?: break
                if (match(next)) found = next
            }
            // found survives between polls, so once a match is seen later polls skip the loop and
            // return true.
            found != null
        }
        return found!!
    }

    /** Home with the Mine tab showing, as after tapping the tab. */
    private fun homeOnMineTab(): Activity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Because tap asserts the tab is shown, this fails if Home does not show its tab bar.
        tap(home, R.id.tabMine)
        return home
    }

    @Test
    fun myFeedbackListsTheServerThreadAndShowsANewReplyAfterReload() {
        signIn()
        val list = Robolectric.buildActivity(MyFeedbackActivity::class.java).setup().get()
        idleUntil { screenTexts(list).any { it.contains("The gimbal shakes") } }
        val shown = screenTexts(list)
        // The question must match exactly once spaces are trimmed, and no shown text may contain
        // "[OS:".
        assertTrue(shown.any { it.trim() == "The gimbal shakes when I tilt the camera up." })
        assertFalse(shown.any { it.contains("[OS:") })
        assertTrue(shown.any { it.startsWith("Please balance the tilt axis again") })
        assertTrue(shown.contains(app.getString(R.string.custom_service) + ": "))
        // The reply count shown is 2 for the thread as seeded.
        assertTrue(shown.contains(app.getString(R.string.all_ask_reply_count_pattern, 2)))

        // Adds a reply to thread 1 on the server. Only a newly built screen shows it, and the
        // count rises from 2 to 3.
        cloud.server.addReply(1, "Firmware 1.2.0 fixes the tilt shake.")
        val reopened = Robolectric.buildActivity(MyFeedbackActivity::class.java).setup().get()
        idleUntil { screenTexts(reopened).contains("Firmware 1.2.0 fixes the tilt shake.") }
        assertTrue(screenTexts(reopened).contains(app.getString(R.string.all_ask_reply_count_pattern, 3)))
    }

    @Test
    fun myFeedbackClosesWhenNobodyIsSignedIn() {
        val list = Robolectric.buildActivity(MyFeedbackActivity::class.java).setup().get()
        // Without a signed-in user the screen finishes in setup, and no request with action 4002
        // is sent.
        assertTrue(list.isFinishing)
        assertFalse(actions().contains("4002"))
    }

    // The product list comes from the gimbal module's device models; picking one enables Submit.
    @Test
    fun feedbackProductPickerListsTheGimbalModelsAndPickingOneEnablesSubmit() {
        signIn()
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Submit stays disabled until a product is picked.
        assertFalse(form.findViewById<View>(R.id.btnSubmit).isEnabled)
        // The app's start (the splash) starts the gimbal module, which loads its device models.
        ARouter.getInstance().navigation(IGimbalModule::class.java).initGimbalModule()
        // Waits until the gimbal's properties holder has loaded. Only then does the picker have
        // models to list.
        idleUntil { Gimbal.getInstance().availableCommunicatorHolder?.propertiesHolder != null }
        tap(form, R.id.layoutProduct)
        // The picker is the latest popup window, and its content must be a ListView; otherwise the
        // cast throws.
        val list = shadowOf(app).latestPopupWindow!!.contentView as ListView
        assertTrue(list.adapter.count > 0)
        // Picks the first model by position, with no row view and id 0.
        list.performItemClick(null, 0, 0)
        assertTrue(form.findViewById<TextView>(R.id.tvProduct).text.isNotEmpty())
        assertTrue(form.findViewById<View>(R.id.btnSubmit).isEnabled)
    }

    /**
     * The rest of the form sits behind the product choice; the test makes the choice the way the
     * picker's item does (product text set, Submit enabled), with a product the server knows.
     */
    private fun formWithProductPicked(): Activity {
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Only the product text and the enabled Submit are set. No listener of the picker runs.
        form.findViewById<TextView>(R.id.tvProduct).text = "AK2000"
        form.findViewById<View>(R.id.btnSubmit).isEnabled = true
        return form
    }

    @Test
    fun feedbackSubmitSendsItAndTheServerListsIt() {
        signIn()
        val form = formWithProductPicked()
        // "too short" has two words and nine characters, so it is under ten whichever way the app
        // counts. The app refuses it before sending anything.
        form.findViewById<EditText>(R.id.etFeedback).setText("too short")
        tap(form, R.id.btnSubmit)
        assertEquals(app.getString(R.string.at_least_10_words), toast())
        assertFalse(actions().contains("4001"))

        form.findViewById<EditText>(R.id.etFeedback).setText("The timelapse stops after ten minutes.")
        tap(form, R.id.btnSubmit)
        // After sending, the form finishes with RESULT_OK and shows the success toast.
        idleUntil { form.isFinishing }
        assertEquals(app.getString(R.string.submit_success), toast())
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The last request with action 4001 carries the chosen product in "type".
        val sent = cloud.server.requests().last { it["action"] == "4001" }
        assertEquals("AK2000", sent["type"])

        val list = Robolectric.buildActivity(MyFeedbackActivity::class.java).setup().get()
        idleUntil { screenTexts(list).any { it.trim() == "The timelapse stops after ten minutes." } }
        // Continuing the new thread, one of the account's two, follows up on that thread.
        val rows = list.findViewById<ListView>(R.id.lv)
        // Only rows that are currently laid out are searched. single() throws unless exactly one
        // of them shows the new text.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { row -> visibleTexts(row).any { it.trim() == "The timelapse stops after ten minutes." } }
        row.findViewById<View>(R.id.tvContinueFeedback).performClick()
        // Continue-feedback starts a screen for a result, and its intent must carry a thread id in
        // "fid" other than the -1 default.
        assertNotEquals(-1, shadowOf(list).nextStartedActivityForResult.intent.getIntExtra("fid", -1))
    }

    @Test
    fun feedbackSubmitAsksToSignInWhenNobodyIs() {
        // No user is signed in for this test.
        val form = formWithProductPicked()
        form.findViewById<EditText>(R.id.etFeedback).setText("The timelapse stops after ten minutes.")
        tap(form, R.id.btnSubmit)
        assertEquals(app.getString(R.string.login_first), toast())
        assertFalse(form.isFinishing)
        assertFalse(actions().contains("4001"))
    }

    @Test
    fun checkUpdateShowsTheServersVersionAndHandsTheVerifiedApkToTheInstaller() {
        // Allows package installs, so the update can go to the installer without first asking for
        // that permission.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        MyApplication.getInstance().onPolicyAgreed()
        // Waits until the app has learnt the server's version before opening Home.
        idleUntil { VersionInfoMgr.versionInfo != null }
        val info = VersionInfoMgr.versionInfo!!
        val home = homeOnMineTab()
        tap(home, R.id.itemUpdate)
        // The dialog line is "Version: V3.3.0", then two spaces, a bar and two spaces, then the
        // file size formatted by FileUtils.
        assertTrue(screenTexts(home).contains("Version: V3.3.0  |  " + FileUtils.formatFileSize(info.fileSize)))
        assertTrue(screenTexts(home).contains(app.getString(R.string.new_app_version)))

        // Clears the intents queued so far, so only intents started by the Update tap are
        // searched.
        shadowOf(app).clearNextStartedActivities()
        tapText(home, app.getString(R.string.update))
        // The installer intent is an ACTION_VIEW with the APK MIME type.
        val install = awaitStarted { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        // The downloaded APK is named after the MD5 the server published.
        val apk = File(home.externalCacheDir, "${info.md5}.apk")
        // Hashes the file and writes each byte as two lower-case hex digits, so the 16-byte digest
        // gives 32 characters.
        val md5 = MessageDigest.getInstance("MD5").digest(apk.readBytes()).joinToString("") { "%02x".format(it) }
        assertEquals(info.md5.lowercase(), md5)
        // The server must have received the download path, which is the URL with the server root
        // removed.
        assertTrue(cloud.server.requests().any { it["_path"] == info.url.substringAfter(cloud.server.root()) })
    }

    @Test
    fun checkUpdateSaysNewestWhenTheServerHasTheInstalledVersion() {
        // A server whose published app is the installed one (versionCode 443).
        val data = tmp.newFolder("data")
        // Finds the stub data whether tests run from the repository root or from the module
        // folder. copyTo copies a directory without its contents, so only top-level files are
        // copied.
        File("stubs/server/data").takeIf { it.isDirectory }.let { it ?: File("../stubs/server/data") }
            .listFiles()!!.forEach { it.copyTo(File(data, it.name)) }
        val releases = File(data, "releases.json")
        // The replacement only matches these exact spellings, spacing included. If it matches
        // nothing, versionCode stays 450 and the check below fails.
        releases.writeText(releases.readText().replace("\"versionCode\": 450", "\"versionCode\": 443")
            .replace("\"googleVersion\": 450", "\"googleVersion\": 443"))
        // The data-directory property is only set while the second server starts. It is cleared in
        // finally even if the start throws.
        System.setProperty(CloudServer.DATA_DIR_PROPERTY, data.path)
        val same = try { CloudServer.start() } finally { System.clearProperty(CloudServer.DATA_DIR_PROPERTY) }
        // Points the app at the second server, which the finally block below stops.
        System.setProperty("telnevia.server", same.root())
        try {
            MyApplication.getInstance().onPolicyAgreed()
            idleUntil { VersionInfoMgr.versionInfo != null }
            // The version the app learnt must be the edited one, 443.
            assertEquals(443, VersionInfoMgr.versionInfo!!.versionCode)
            val home = homeOnMineTab()
            tap(home, R.id.itemUpdate)
            assertTrue(screenTexts(home).contains(app.getString(R.string.current_is_newest)))
        } finally {
            same.stop()
        }
    }

    @Test
    fun quickTitleTapsUnlockInternalFunctionsAndTheServerConnectionTestSucceeds() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The internal-functions row is hidden until it is unlocked.
        assertFalse(settings.findViewById<View>(R.id.layoutInternal).isShown)
        // The first tap starts the count, so the row appears on the 16th tap (15 quick repeats).
        repeat(15) { tapText(settings, app.getString(R.string.gimbalcamera_settings)) }
        assertFalse(settings.findViewById<View>(R.id.layoutInternal).isShown)
        tapText(settings, app.getString(R.string.gimbalcamera_settings))
        // The unlock shows a toast and stores true under "enable_internal_functions" in MMKV.
        assertEquals("内部功能已开启", toast())
        assertTrue(getMMKV().decodeBool("enable_internal_functions"))

        // Clears the intents queued so far, so the next one is the internal-functions screen.
        shadowOf(app).clearNextStartedActivities()
        tap(settings, R.id.layoutInternal)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(InternalFuncActivity::class.java.name, intent.component?.className)
        // The screen is built from the intent Settings started.
        val internal = Robolectric.buildActivity(InternalFuncActivity::class.java, intent).setup().get()
        tapText(internal, "关闭") // the once-a-day QR dialog
        tap(internal, R.id.tvTestServerConnection)
        idleUntil { toast() == "服务器访问成功" }
        // The last request with action 3001 must carry "AK2000" in "p" and "GIMBAL" in "t".
        val asked = cloud.server.requests().last { it["action"] == "3001" }
        assertEquals("AK2000", asked["p"])
        assertEquals("GIMBAL", asked["t"])
    }

    // A phone tall enough to show all ten rows.
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun serverInterfaceSelfTestPassesItsRows() {
        signIn()
        val test = Robolectric.buildActivity(ServerInterfaceTestActivity::class.java).setup().get()
        tapText(test, app.getString(R.string.gimbalcamera_start))
        // Nine rows ask the server; the avatar upload needs a gallery image under 200 KB and
        // there is none here, so that row fails.
        runCatching { idleUntil { screenTexts(test).count { it == "通过" } == 9 } }
            .onFailure { throw AssertionError("rows: ${screenTexts(test)}", it) }
        // Exactly one row shows the failure label.
        assertEquals(1, screenTexts(test).count { it == "错误" })
        // Compares the set of actions, so the order and any repeats are not checked.
        assertEquals(setOf("1001", "1008", "3001", "4001", "4002", "7001", "6001", "1009"), actions().toSet())
        // Every request that carries "mail" uses the signed-in user's address.
        assertTrue(cloud.server.requests().all { it["mail"] == null || it["mail"] == "demo@mail.example" })
    }

    @Test
    fun cameraConfigUploadFailsBecauseTheLicenceKeepsTheDeveloperMailBack() {
        // The privacy flag is set before the splash is built.
        getMMKV().encode("privacy_policy_shown", true)
        signIn()
        // An error nobody handles would end the app on a phone; here it is collected instead.
        val escaped = mutableListOf<Throwable>()
        // Collects every error RxJava routes to its global handler. The handler is reset to null
        // in finally, so later tests are unaffected.
        RxJavaPlugins.setErrorHandler { escaped += it }
        try {
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            // Waits for the request with action 3001 whose "p" is "FEIYUONANDROID" and whose "st"
            // is "1".
            idleUntil { cloud.server.requests().any { it["action"] == "3001" && it["p"] == "FEIYUONANDROID" && it["st"] == "1" } }
            // Sleeps at least 200 ms so that work following that request can finish while the
            // handler is still collecting.
            idleUntil { Thread.sleep(200); true }
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        assertEquals(emptyList<Throwable>(), escaped)
        // Nothing escaped, and the app holds no commEmail.
        assertNull(MyApplication.getInstance().commEmail)

        val home = homeOnMineTab()
        // Nine taps on the phone-model row must leave the camera-parameters row shown; otherwise
        // the tap below fails its assertion.
        repeat(9) { tap(home, R.id.itemPhoneModel) }
        tap(home, R.id.itemCameraParams)
        assertTrue(screenTexts(home).contains(app.getString(R.string.msg_upload_camera_info)))
        tapText(home, app.getString(R.string.upload))
        idleUntil { toast() == app.getString(R.string.upload_failed) }
        // After the upload fails, no dialog is left showing.
        assertNull(shownDialog())
    }
}
