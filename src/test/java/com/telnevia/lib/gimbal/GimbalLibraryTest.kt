package com.telnevia.lib.gimbal

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.callback.ScanListener
import com.telnevia.lib.gimbal.ble.BleConfig
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GimbalLibraryTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: StandInGimbal

    @Before
    fun setUp() {
        standIn = StandInGimbal.install(app)
        Gimbal.getInstance().initialize(app)
        BleManager.plugCommunicatorIntoGimbal()
        idleUntil { Gimbal.getInstance().availableCommunicatorHolder?.propertiesHolder != null }
        (Gimbal.getInstance().config as BleConfig).setAllSearchable()
    }

    @After
    fun tearDown() {
        BleManager.removeCommunicatorFromGimbal()
        EasyBLE.getInstance().release()
        standIn.uninstall()
    }

    /** Scans with the library's device filter and connects to what it found. */
    private fun scanAndConnect(): BleDevice {
        val found = mutableListOf<Device>()
        val listener = object : ScanListener {
            override fun onScanResult(device: Device, isConnectedBySystem: Boolean) { found.add(device) }
        }
        EasyBLE.getInstance().addScanListener(listener)
        EasyBLE.getInstance().startScan()
        idleUntil { found.isNotEmpty() }
        EasyBLE.getInstance().stopScan()
        EasyBLE.getInstance().removeScanListener(listener)
        val device = found.first() as BleDevice
        BleManager.connect(device, true)
        idleUntil { device.gimbalConnectionState == 2 && standIn.isNotifying }
        return device
    }

    @Test
    fun scanConnectAndReadVersions() {
        val device = scanAndConnect()
        assertEquals(StandInGimbal.MODEL, device.properties.model)
        idleUntil { Gimbal.getInstance().getCache(device).getFirmwareVersion(Firmware.Type.GIMBAL) != null }
        assertEquals(2100, Gimbal.getInstance().getCache(device).getFirmwareVersion(Firmware.Type.GIMBAL)!!.version)
    }
}
