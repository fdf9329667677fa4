package com.telnevia.gimbal

import cn.wandersnail.ble.EasyBLE
import com.telnevia.basic.model.entity.User
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenTexts
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Home's gimbal tab, as a returning user meets it, with the stand-in gimbal switched on. */
@RunWith(RobolectricTestRunner::class)
class GimbalTabTest {
    @get:Rule
    val cloud = CloudRule()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: StandInGimbal
    private var home: ActivityController<HomeActivity>? = null

    @Before
    fun returningUserWithAGimbal() {
        getMMKV().encode("privacy_policy_shown", true)
        User().apply { uniqueId = "demo@mail.example" }.save()
        standIn = StandInGimbal.install(app)
        // Screens of earlier tests plugged the library in for their Application: unplug it, then
        // start the gimbal module for this one, as the app's start (the splash) does.
        BleManager.removeCommunicatorFromGimbal()
        EasyBLE.getInstance().release()
        GimbalModule.instance.initGimbalModule()
    }

    @After
    fun tearDown() {
        // The library and GimbalModule outlive the test, as in the app: close the screen they report
        // to and switch the gimbal off.
        home?.pause()?.stop()?.destroy()
        EasyBLE.getInstance().releaseAllConnections()
        standIn.uninstall()
    }

    @Test
    fun gimbalTabFindsTheGimbalAndConnects() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = home!!.get()
        // The scan page finds the gimbal, lists it by its model and, with auto connect on, connects.
        idleUntil { StandInGimbal.MODEL in screenTexts(home) }
        idleUntil { standIn.isNotifying && "Connected successfully" in screenTexts(home) }
        idleUntil { BleManager.latestDevice?.properties?.model == StandInGimbal.MODEL }
    }
}
