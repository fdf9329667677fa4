package com.telnevia.gimbal

import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.router.gimbal.GimbalStateObserver
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenTexts
import com.telnevia.testing.tapText
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gimbal module's background jobs: the state relay to other modules and the app status push. */
@RunWith(RobolectricTestRunner::class)
class GimbalEventsTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    private val standIn get() = host.standIn

    @Before
    fun connectedFromHome() {
        val screen = host.open(HomeActivity::class.java)
        // The scan page lists the gimbal; it connects on its own to the last gimbal, else on Start.
        idleUntil { StandInGimbal.MODEL in screenTexts(screen) }
        if (!standIn.isNotifying && "Start" in screenTexts(screen)) tapText(screen, "Start")
        idleUntil { standIn.isNotifying && "Connected successfully" in screenTexts(screen) }
    }

    // What the camera and album register for, and the status the app pushes to the gimbal.
    @Test
    fun stateAndKeysReachTheModulesObserversAndTheAppPushesItsStatus() {
        val calls = mutableListOf<String>()
        val observer = object : GimbalStateObserver {
            override fun onPhotoKeyDown() { calls.add("photo") }
            override fun onGimbalState(followMode: Int, courseAngle: Float, rollAngle: Float, pitchAngle: Float, batLevel: Int,
                                       taskType: Int, verticalAvailable: Int, installOrientation: Int, bleRemoteState: Int,
                                       originData: ByteArray?) { calls.add("state $batLevel") }
        }
        val service = ARouter.getInstance().navigation(IGimbalModule::class.java).getGimbalService()
        service.register(observer)
        try {
            standIn.behaviour().setBattery(64)
            idleUntil { "state 64" in calls }
            standIn.behaviour().pushKeyFunction(0, 1, 0)
            idleUntil { "photo" in calls }
            idleUntil { standIn.behaviour().appStatusCount() > 0 }
        } finally {
            service.unregister(observer)
        }
    }
}
