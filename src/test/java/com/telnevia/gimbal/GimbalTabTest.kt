package com.telnevia.gimbal

import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.CloudRule
import com.telnevia.testing.GimbalHostRule
import com.telnevia.testing.idleUntil
import com.telnevia.testing.screenTexts
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home's gimbal tab, as a returning user meets it, with the stand-in gimbal switched on. */
@RunWith(RobolectricTestRunner::class)
class GimbalTabTest {
    @get:Rule(order = 0)
    val cloud = CloudRule()
    @get:Rule(order = 1)
    val host = GimbalHostRule()
    private val standIn get() = host.standIn

    @Test
    fun gimbalTabFindsTheGimbalAndConnects() {
        val home = host.open(HomeActivity::class.java)
        // The scan page finds the gimbal, lists it by its model and, with auto connect on, connects.
        idleUntil { StandInGimbal.MODEL in screenTexts(home) }
        idleUntil { standIn.isNotifying && "Connected successfully" in screenTexts(home) }
        idleUntil { BleManager.latestDevice?.properties?.model == StandInGimbal.MODEL }
    }
}
