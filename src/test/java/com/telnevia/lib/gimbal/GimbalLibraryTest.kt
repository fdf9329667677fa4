package com.telnevia.lib.gimbal

import android.net.Uri
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.callback.ScanListener
import com.telnevia.lib.gimbal.ble.BleConfig
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.ble.BleProperties
import com.telnevia.lib.gimbal.ble.PropertiesHelper
import com.telnevia.lib.gimbal.data.DeviceInfo
import com.telnevia.lib.gimbal.data.FollowSetting
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.joystick.SingleTimeMoveController
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback
import com.telnevia.lib.gimbal.ota.Updater
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.ParamsRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.stubs.gimbal.GimbalFrames
import com.telnevia.stubs.gimbal.StandInGimbal
import com.telnevia.testing.idleUntil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The gimbal library's jobs, from its own entry calls, against the stand-in gimbal. */
@RunWith(RobolectricTestRunner::class)
class GimbalLibraryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use reads the current singleton rather than one captured when the test
     * object was built.
     */
    private val gimbal get() = Gimbal.getInstance()
    private lateinit var standIn: StandInGimbal
    private val events = mutableListOf<ResponseEvent>()
    private val observer = object : GimbalEventObserver {
        // Both this add and eventsOf lock on events, so an add never interleaves with a filter.
        override fun onResponse(event: ResponseEvent) { synchronized(events) { events.add(event) } }
    }

    @Before
    fun setUp() {
        standIn = StandInGimbal.install(app)
        // Screens of earlier tests may have plugged the library in for another Application.
        BleManager.removeCommunicatorFromGimbal()
        // Releasing EasyBLE before initialize keeps this test from reusing an earlier test's scan
        // or connections.
        EasyBLE.getInstance().release()
        gimbal.initialize(app)
        BleManager.plugCommunicatorIntoGimbal()
        // Waits for the properties holder, which setAllSearchable and the PropertiesHelper lookups
        // below depend on.
        idleUntil { gimbal.availableCommunicatorHolder?.propertiesHolder != null }
        (gimbal.config as BleConfig).setAllSearchable()
        gimbal.registerObserver(observer)
    }

    @After
    fun tearDown() {
        gimbal.unregisterObserver(observer)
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
        // Scanning stops at the first result, and that device is the one connected.
        idleUntil { found.isNotEmpty() }
        EasyBLE.getInstance().stopScan()
        EasyBLE.getInstance().removeScanListener(listener)
        // The cast fails the test if the scan did not produce the library's BleDevice.
        val device = found.first() as BleDevice
        BleManager.connect(device, true)
        idleUntil { device.gimbalConnectionState == 2 && standIn.isNotifying }
        return device
    }

    /** Runs requests through the library's request queue; the replies, or null when it failed. */
    private fun exec(device: BleDevice, set: Boolean, vararg requests: ParamsRequest): List<ResponseEvent>? {
        var replies: List<ResponseEvent>? = null
        // Only the callback sets these, and idleUntil's condition reads them. replies stays null
        // when onFail ends the run.
        var done = false
        val builder = gimbal.getRequesterProvider(device).generalRequestBuilder
        requests.forEach { builder.addRequest(it) }
        builder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
            override fun onSuccess(responses: List<ResponseEvent>) { replies = responses; done = true }
            override fun onFail(responses: List<ResponseEvent>) { done = true }
        })
        if (set) builder.buildAndExecSet() else builder.buildAndExecGet()
        idleUntil { done }
        return replies
    }

    /** Lets posted notifications and the parser's work run for a moment. */
    private fun settle() {
        // end is wall-clock time 300 ms ahead, and idleUntil runs until the condition sees the
        // clock past it.
        val end = System.currentTimeMillis() + 300
        idleUntil { System.currentTimeMillis() > end }
    }

    /**
     * Filtering under the lock returns a new list, so callers never iterate the live one.
     */
    private fun eventsOf(requestId: Int) = synchronized(events) { events.filter { it.requestId == requestId } }

    @Test
    fun scanConnectReadVersionsAndDeviceInfo() {
        val device = scanAndConnect()
        assertEquals(StandInGimbal.MODEL, device.properties.model)
        val cache = { gimbal.getCache(device) }
        // Both firmware versions reach the cache after connecting, without any request from the
        // test.
        idleUntil { cache().getFirmwareVersion(Firmware.Type.BLUETOOTH) != null && cache().getFirmwareVersion(Firmware.Type.GIMBAL) != null }
        assertEquals(2100, gimbal.getCache(device).getFirmwareVersion(Firmware.Type.GIMBAL)!!.version)
        assertEquals(1020, gimbal.getCache(device).getFirmwareVersion(Firmware.Type.BLUETOOTH)?.version)
        // Request 50 returns device info, and its first reply carries a DeviceInfo.
        val info = exec(device, false, GetRequest(50))!![0].data as DeviceInfo
        assertEquals(2100, info.version)
        assertTrue(StandInGimbal.DEFAULT_SN.startsWith(info.sn))
    }

    @Test
    fun nameAndOtaPatternsKeepTheirLowerCaseEscapes() {
        // Uses the first BleProperties that the loaded configuration holds.
        val properties = gimbal.availableCommunicatorHolder!!.propertiesHolder!!.propertiesMap.values.filterIsInstance<BleProperties>().first()
        properties.bleNameRegex.add("ZX\\d{3}")
        properties.otaNameRegex.add("ZX\\d{3}\\w")
        try {
            // The match requires findProperties to accept a lower-case name containing a space
            // against an upper-case pattern whose \d still means a digit.
            assertSame(properties, PropertiesHelper.findProperties("zx 123"))
            // ZX123o matches only while \w still matches the trailing letter.
            assertSame(properties, PropertiesHelper.findPropertiesByOtaName("ZX123o"))
        } finally {
            properties.bleNameRegex.remove("ZX\\d{3}")
            properties.otaNameRegex.remove("ZX\\d{3}\\w")
        }
    }

    @Test
    fun followModeIsSetAndPushedBack() {
        val device = scanAndConnect()
        // Non-null means the set request succeeded.
        assertNotNull(exec(device, true, SetRequest(54, 2)))
        assertEquals(2, standIn.followMode())
        idleUntil { gimbal.getCache(device).gimbalState?.followMode == 2 }
    }

    @Test
    fun followSettingIsSetThenReadBackFromTheGimbal() {
        val device = scanAndConnect()
        val requester = gimbal.extensionRequesterFactory.getFollowSettingRequester(device)
        var set = false
        requester.set(FollowSetting(3, 40, 4, 50), object : OnSetCallback {
            override fun onSuccess() { set = true }
            override fun onFail(msg: String) {}
        })
        idleUntil { set }
        // FollowSetting(3, 40, 4, 50) lands in user params 14, 15, 18 and 19 as 4, 50, 3 and 40.
        assertEquals(listOf(4, 50, 3, 40), listOf(14, 15, 18, 19).map { standIn.userParam(it) })
        standIn.behaviour().setUserParam(19, 77)
        var read: FollowSetting? = null
        requester.get(true, object : OnGetCallback<FollowSetting> {
            override fun onSuccess(params: FollowSetting) { read = params }
            override fun onFail(msg: String) {}
        })
        idleUntil { read != null }
        assertEquals(77, read!!.courseSpeed)
    }

    @Test
    fun joystickAndSingleTimeMoveTurnTheGimbal() {
        val device = scanAndConnect()
        // The first wait shows the course moved, and the second that the joystick input is back to
        // 0 before the single move starts.
        gimbal.getRequesterProvider(device).pushRequester.controlJoystick(false, 255, 0)
        idleUntil { standIn.course() > 1.0 }
        idleUntil { standIn.behaviour().joystick()[0] == 0 }

        val start = standIn.course()
        val controller = gimbal.controllerFactory.getSingleTimeMoveController(device)
        var state = ""
        controller.setCallback(object : SingleTimeMoveController.Callback {
            override fun onPrepared() { state = "prepared" }
            override fun onStart() {}
            override fun onFinish() { state = "finished" }
            override fun onCancel() { state = "cancelled" }
            override fun onProgress(course: Int, pitch: Int) {}
            override fun onError(code: Int, msg: String) { state = "error $code" }
        })
        controller.prepare()
        idleUntil { state != "" }
        assertEquals("prepared", state)
        controller.move(100, 30, 0)
        // Allows up to 30 s for the move to end in finished, cancelled or error.
        idleUntil(30000) { state != "prepared" }
        assertEquals("finished", state)
        // Course must advance by more than 20 from the reading taken before the move.
        assertTrue(standIn.course() - start > 20)
    }

    @Test
    fun sendFileUpdateRunsToTheNewVersion() {
        val device = scanAndConnect()
        standIn.behaviour().setNextVersion(1, 2200)
        val file = File(app.cacheDir, "gimbal.bin")
        file.writeBytes(GimbalFrames.firmwareFile(1, ByteArray(3000) { it.toByte() }))
        // The !! fails the test if the factory offers no updater for this firmware.
        val updater = gimbal.updaterFactory.getUpdater(app, device, Firmware(Firmware.Type.GIMBAL, Uri.fromFile(file)))!!
        var result = ""
        updater.setCallback(object : Updater.Callback {
            override fun onStart() {}
            override fun onProgress(progress: Int, total: Int) {}
            override fun onFail(code: Int, msg: String) { result = "fail $code $msg" }
            override fun onFinishing() {}
            override fun onSuccess() { result = "success" }
            override fun onCancel() { result = "cancel" }
            override fun onLog(level: Int, log: String) {}
            override fun onConnectionStateChange(connectionState: Int) {}
        })
        updater.start()
        idleUntil(60000) { result != "" }
        assertEquals("success", result)
        assertEquals(2200, standIn.version(1))
        assertTrue(standIn.behaviour().lastFirmwareFile()!!.contentEquals(file.readBytes()))
    }

    @Test
    fun framesAreReassembledAndOthersAddressesDropped() {
        val device = scanAndConnect()
        // A warning push (cmd 0x77) addressed to another board is dropped ...
        standIn.sendRaw(GimbalFrames.encode(0, 5, 0x77, 0, byteArrayOf(1)))
        // ... one to the app, after garbage and split over three notifications, arrives once.
        val frame = GimbalFrames.encode(0, 3, 0x77, 0, byteArrayOf(2))
        // Two stray bytes come before the frame, which is split at offsets 4 and 9 over three
        // notifications. The parser must skip the strays and rebuild one frame.
        standIn.sendRaw(byteArrayOf(0x13, 0xA5.toByte()) + frame.copyOfRange(0, 4))
        standIn.sendRaw(frame.copyOfRange(4, 9))
        standIn.sendRaw(frame.copyOfRange(9, frame.size))
        idleUntil { eventsOf(105).isNotEmpty() }
        // Settling gives a duplicate, or an event from the frame for address 5, time to show up
        // before the check.
        settle()
        // Only data 2 arrives, and only once. The frame carrying 1 was dropped.
        assertEquals(listOf(2), eventsOf(105).map { it.data })
        assertEquals(device, eventsOf(105)[0].device)
    }

    @Test
    fun replyWithNoRequestInFlightIsIgnoredAndSilenceTimesOut() {
        val device = scanAndConnect()
        // A device-info reply nobody asked for completes nothing.
        val info = GimbalFrames.encode(0, 3, 0x21, 4, ByteArray(14) + "X".toByteArray())
        standIn.sendRaw(info)
        settle()
        // Unrequested, the reply produces no event for request 50.
        assertTrue(eventsOf(50).isEmpty())
        // A gimbal that stops answering fails the request after the library's retries ...
        standIn.setSilent(true)
        // The timer covers both the failing request with its retries and the recovery.
        val started = System.currentTimeMillis()
        // Null means onFail ended the run.
        assertNull(exec(device, false, GetRequest(50)))
        assertTrue(eventsOf(50).none { it.result })
        // ... and the queue moves on once it answers again.
        standIn.setSilent(false)
        // Succeeding now shows the queue was not left blocked by the failure.
        assertNotNull(exec(device, false, GetRequest(50)))
        assertTrue(System.currentTimeMillis() - started < 20000)
    }
}
