package com.telnevia.lib.gimbal.parse

import android.util.Log
import cn.wandersnail.commons.util.StringUtils
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.DeviceInfo
import com.telnevia.lib.gimbal.data.GimbalParam
import com.telnevia.lib.gimbal.data.KeyClick
import com.telnevia.lib.gimbal.data.KeyFunction
import com.telnevia.lib.gimbal.data.KeyState
import com.telnevia.lib.gimbal.data.TimelapsePhotography
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.parse.cellparser.CameraModeParser
import com.telnevia.lib.gimbal.parse.cellparser.CustomMotorStrengthParser
import com.telnevia.lib.gimbal.parse.cellparser.DeviceDetailInfoParser
import com.telnevia.lib.gimbal.parse.cellparser.DialWheelCtrlParser
import com.telnevia.lib.gimbal.parse.cellparser.FirmwareUpdateStateParser
import com.telnevia.lib.gimbal.parse.cellparser.FirmwareVersionParser
import com.telnevia.lib.gimbal.parse.cellparser.GimbalStateParser
import com.telnevia.lib.gimbal.parse.cellparser.ImageTransmissionStatusParser
import com.telnevia.lib.gimbal.parse.cellparser.InceptionModeParser
import com.telnevia.lib.gimbal.parse.cellparser.KeyboardFirmwareVersionParser
import com.telnevia.lib.gimbal.parse.cellparser.KeyboardSupportCameraIdsParser
import com.telnevia.lib.gimbal.parse.cellparser.KeyboardWifiStateParser
import com.telnevia.lib.gimbal.parse.cellparser.MarkABCParser
import com.telnevia.lib.gimbal.parse.cellparser.PanoramicShootingParser
import com.telnevia.lib.gimbal.parse.cellparser.ParserRegistry
import com.telnevia.lib.gimbal.parse.cellparser.ProductInfoParser
import com.telnevia.lib.gimbal.parse.cellparser.RollerSettingParser
import com.telnevia.lib.gimbal.parse.cellparser.ShootingSceneNotifyParser
import com.telnevia.lib.gimbal.parse.cellparser.ShotVerticalHorizontalParser
import com.telnevia.lib.gimbal.parse.cellparser.SysParamsChangeNotifyParser
import com.telnevia.lib.gimbal.parse.cellparser.TimelapsePhotographyParser
import com.telnevia.lib.gimbal.parse.cellparser.TimelapsePhotographyPath2Parser
import com.telnevia.lib.gimbal.parse.cellparser.TimelapsePhotographyVariablePushParser
import com.telnevia.lib.gimbal.parse.cellparser.TrackingTargetPointsParser
import com.telnevia.lib.gimbal.parse.cellparser.UsbCameraConnectionStateParser
import com.telnevia.lib.gimbal.parse.cellparser.UsbCtrlCameraParser
import com.telnevia.lib.gimbal.parse.cellparser.UserParamsChangeNotifyParser
import com.telnevia.lib.gimbal.parse.cellparser.WifiBluetoothOnOffParser
import com.telnevia.lib.gimbal.parse.cellparser.WifiInfoParser
import com.telnevia.lib.gimbal.protocol.AkFrame
import com.telnevia.lib.gimbal.protocol.AkProtocol.CmdId
import com.telnevia.lib.gimbal.protocol.AkProtocol.CmdType
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.CommandRequest
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.lib.gimbal.util.ByteUtil
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Calls attach() from its init block, so the parser is attached as soon as it is constructed;
 * detach clears the splitter queues after the superclass detach.
 */
internal class AkParser(gimbal: Gimbal, device: GimbalDevice) : Parser(gimbal, device) {
    /**
     * KeyState last sent as event type 44; handleKeyState compares each new state with it using !=
     * and only notifies and replaces it when they differ.
     */
    private var lastKeyState: KeyState? = null
    /**
     * Zero means the key is not held. handleKeyEvent stamps these three fields on every frame for
     * keys 5, 16 and 15, and processCmd checks them at the start of every frame to send a release
     * event once 400 ms have passed.
     */
    private var lastKey5Time = 0L // 按键5最近一次按下的时间戳
    private var lastKey16Time = 0L // 按键16最近一次按下的时间戳
    private var lastKey15Time = 0L // 按键15最近一次按下的时间戳
    /**
     * Stamped on every key 9 frame; autoStopTimer ends continuous shooting once this is more than
     * 300 ms old.
     */
    private var lastContinuousShootTime = 0L // 连拍键最近一次按下的时间戳
    /**
     * Stamped on every key 7 frame, including those that return early for lack of a config;
     * autoStopTimer calls stopJoystickAction once this is more than 300 ms old.
     */
    private var lastJoystickTime = 0L // 摇杆最近一次推动的时间戳
    /**
     * Time of the last direction event; the next one is sent only when at least the configured
     * threshold has elapsed since it. stopJoystickAction does not reset it.
     */
    private var lastJoystickEventTime = 0L // 上次摇杆方向事件的时间戳
    /**
     * Set on the first unlocked joystick frame after a stop and cleared only by
     * stopJoystickAction, so it measures how long the current push has lasted.
     */
    private var joystickSelectionStartTime = 0L // 摇杆方向选择开始时间
    /**
     * While false, each push yields at most one direction event until joystickCenterReached is set
     * again; while true, events repeat at the second threshold. Cleared again whenever either axis
     * is at or below 50.
     */
    private var joystickSelectionLocked = false // 摇杆持续推动超过2秒后进入方向选择
    /**
     * Cleared when a direction event is sent in unlocked mode and set again by a low axis value or
     * by stopJoystickAction.
     */
    private var joystickCenterReached = true  // 摇杆回中状态
    /**
     * The number passed to each tracker is the key id placed in KeyClick events of type 47; the
     * five trackers are fed from handleKeyState on every key state frame.
     */
    private val recKeyTracker = KeyPressTracker(0) // REC键状态跟踪
    private val switchScreenKeyTracker = KeyPressTracker(4) // 切屏键状态跟踪
    private val controlKeyTracker = KeyPressTracker(3) // 控制键状态跟踪
    private val modeKeyTracker = KeyPressTracker(2) // 模式键状态跟踪
    private val knobKeyTracker = KeyPressTracker(1) // 旋钮键状态跟踪
    /**
     * One splitter per channel name, created lazily in parseData under synchronized(this), so
     * bytes from different channels never mix in one reassembly buffer.
     */
    private val splitters = HashMap<String, CmdSplitter>()
    /**
     * Cell parsers are looked up by their class together with gimbal, device and cache.
     */
    private val parserRegistry = ParserRegistry()
    /**
     * Used only to acknowledge an APP_STATUS set from the device.
     */
    private val requestSender = CommandRequest()
    // Decoded frames are processed one at a time in arrival order; the idle thread ends after 30 s.
    private val cmdExecutor = ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, LinkedBlockingQueue()).apply { allowCoreThreadTimeOut(true) }

    // 定时检查连拍和摇杆是否已超过300ms未再收到数据，若是则发送停止事件
    private val autoStopTimer = RepeatTimer(0, 100) { timer ->
        if (state.isContinuousShooting && System.currentTimeMillis() - lastContinuousShootTime > 300) {
            // The flag is cleared before stopping so the next key 9 frame counts as a new start,
            // restarts the timer and sends a fresh start event.
            state.isContinuousShooting = false
            // The timer is started and stopped under separate tags; the joystick tag is stopped in
            // stopJoystickAction.
            timer.stop("ContinuousShooting")
            gimbal.logger.log(Log.DEBUG, "停止连拍")
            // Release event mirroring the start event sent in handleKeyEvent: KeyFunction 9 with
            // bytes [1, 0] on start and [0, 0] here.
            notifyResponseEvent(null, ResponseEvent(device, 89, 0, KeyFunction(9, byteArrayOf(0, 0))))
        }
        if (state.isJoystickPushing && System.currentTimeMillis() - lastJoystickTime > 300) {
            // Runs the same reset as an all-zero joystick frame, so a joystick that stops
            // reporting still produces a release event.
            stopJoystickAction()
        }
    }

    /**
     * Attachment happens during construction, so the object is live before the constructor
     * returns.
     */
    init {
        attach()
    }

    /**
     * Every multi-byte field in this class is read through this helper, so the flag passed to
     * ByteUtil.bytesToInt is fixed to false in one place.
     */
    private fun bytesToInt(vararg data: Byte): Int {
        return ByteUtil.bytesToInt(false, *data)
    }

    /**
     * Used for unsolicited set responses to commands 82 and 83 (event types 113 and 114); an empty
     * payload sends nothing instead of throwing.
     */
    private fun sendFirstByteEvent(eventType: Int, cmd: Cmd) {
        if (cmd.data.isNotEmpty()) {
            notifyResponseEvent(null, ResponseEvent(device, null, eventType, 2, true,
                cmd.data[0]).setRaw(cmd.originCmd))
        }
    }

    /**
     * Runs on the single cmdExecutor thread, one Cmd at a time; it either notifies directly, hands
     * off to a helper or cell parser, or drops the frame.
     */
    private fun processCmd(cmd: Cmd) {
        // 按键超过400ms未再收到时发送松开事件
        if (lastKey5Time != 0L && System.currentTimeMillis() - lastKey5Time > 400) {
            // These checks run before the destination filter, so a release is only noticed when
            // some later frame arrives. Example: key 5 stamped at t=1000 and the next frame at
            // t=1450 gives 450 > 400, so an ADJUST_PARAM release with [0, 0] is sent and the stamp
            // reset to 0 so it fires once.
            lastKey5Time = 0
            notifyResponseEvent(null, ResponseEvent(device, RequestId.KEY_FUNCTION_EVENT, ResponseEvent.RESP_TYPE_PUSH, KeyFunction(KeyFunction.ADJUST_PARAM, byteArrayOf(0, 0))))
        }
        // Same rule for key 16, released as ZOOM.
        if (lastKey16Time != 0L && System.currentTimeMillis() - lastKey16Time > 400) {
            lastKey16Time = 0
            notifyResponseEvent(null, ResponseEvent(device, RequestId.KEY_FUNCTION_EVENT, ResponseEvent.RESP_TYPE_PUSH, KeyFunction(KeyFunction.ZOOM, byteArrayOf(0, 0))))
        }
        // Same rule for key 15, released as FOLLOW_FOCUS.
        if (lastKey15Time != 0L && System.currentTimeMillis() - lastKey15Time > 400) {
            lastKey15Time = 0
            notifyResponseEvent(null, ResponseEvent(device, RequestId.KEY_FUNCTION_EVENT, ResponseEvent.RESP_TYPE_PUSH, KeyFunction(KeyFunction.FOLLOW_FOCUS, byteArrayOf(0, 0))))
        }
        // Only frames addressed to the app or broadcast are handled; the broadcast test masks dest
        // with 0xff, so only its low byte must match.
        if (cmd.dest != AkFrame.APP_ADDRESS && cmd.dest and 0xff != AkFrame.BROADCAST_ADDRESS) {
            return
        }
        // A sub-id is read for USER_PARAMS and SYS_PARAMS of any type, for ROLLER_SETTING only in
        // set responses and for DIAL_WHEEL_CTRL only in get responses, because && binds tighter
        // than ||; the trailing isNotEmpty guards all four. Otherwise it is -1. The byte is read
        // unsigned, so 0x8A gives 138, not -118.
        val subId: Int = if ((cmd.cmdId == CmdId.USER_PARAMS || cmd.cmdId == CmdId.SYS_PARAMS
                || cmd.cmdId == CmdId.ROLLER_SETTING && cmd.cmdType == CmdType.RESPONSE_SET
                || cmd.cmdId == CmdId.DIAL_WHEEL_CTRL && cmd.cmdType == CmdType.RESPONSE_GET) && cmd.data.isNotEmpty()) {
            // Unsigned read keeps sub-ids above 127 positive, which matters for the subId == 127
            // check and for echo comparisons.
            cmd.data[0].toUByte().toInt()
        } else {
            -1
        }
        // Read once per frame so the matching below and every notification in this call see the
        // same request.
        val currentRequest: GimbalRequest? = gimbal.requestProcessor.currentRequest
        // 只有与当前命令匹配的请求才作为响应目标
        val request: GimbalRequest? = currentRequest?.takeIf { ByteUtil.getCmdKey(cmd.cmdId, subId, cmd.cmdType) == it.key }
        // Any exception in the dispatch below, such as indexing past a short payload, lands in the
        // catch block at the end instead of killing the executor task.
        try {
            // These two command ids are handled the same way whatever the command type.
            when (cmd.cmdId) {
                CmdId.SWITCH_APP_CAMERA -> {
                    // With a matched request the event is built from it by getResponseEvent;
                    // otherwise a push event for SWITCH_APP_CAMERA is sent.
                    notifyResponseEvent(request, (if (request != null) getResponseEvent(request) else ResponseEvent(device, RequestId.SWITCH_APP_CAMERA, ResponseEvent.RESP_TYPE_PUSH)).setRaw(cmd.originCmd))
                    return
                }
                CmdId.MARK_ABC -> {
                    // A fresh MarkABCParser is created for each frame rather than taken from the
                    // registry.
                    MarkABCParser(gimbal, device, cache).parse(request, cmd)
                    return
                }
                else -> {}
            }

            // Second dispatch, by command type; types other than the four listed are ignored.
            when (cmd.cmdType) {
                CmdType.PUSH -> {
                    // Each branch either delegates and returns, or yields a request-less event
                    // that is sent by the single notify after the when; unknown push ids are
                    // dropped.
                    val response: ResponseEvent = when (cmd.cmdId) {
                        CmdId.WIFI_STATE -> {
                            parserRegistry.getParser(KeyboardWifiStateParser::class.java, gimbal, device, cache)
                                .parse(request, cmd.data, cmd.originCmd)
                            return
                        }
                        CmdId.KEYBOARD_STATE -> {
                            handleKeyState(cmd.data, cmd.originCmd)
                            return
                        }
                        CmdId.CAMERA_MODE -> {
                            parserRegistry.getParser(CameraModeParser::class.java, gimbal, device, cache)
                                .parse(request, cmd)
                            return
                        }
                        CmdId.GIMBAL_STATE -> {
                            parserRegistry.getParser(GimbalStateParser::class.java, gimbal, device, cache)
                                .parse(null, cmd.data, cmd.originCmd)
                            return
                        }
                        CmdId.TIMELAPSE_PHOTOGRAPHY_VARIABLE_PARAMS -> {
                            parserRegistry.getParser(TimelapsePhotographyVariablePushParser::class.java, gimbal, device, cache)
                                .parse(request, cmd.data, cmd.originCmd)
                            return
                        }
                        CmdId.GYRO_CALIBRATION -> {
                            // An empty payload makes data[0] throw here; the catch block logs it
                            // and only reports failure if a request was matched.
                            ResponseEvent(device, null, RequestId.GYRO_CALIBRATION, ResponseEvent.RESP_TYPE_PUSH, true, cmd.data[0])
                                .setRaw(cmd.originCmd)
                        }
                        CmdId.TIMELAPSE_PHOTOGRAPHY_ERROR -> {
                            ResponseEvent(device, null, RequestId.TIMELAPSE_PHOTOGRAPHY_ERROR, 0, true, cmd.data[0])
                                .setRaw(cmd.originCmd)
                        }
                        CmdId.KNOB_CONTROL_TYPE -> {
                            handleKnobControl(request, cmd.data, cmd.originCmd)
                            return
                        }
                        CmdId.USB_CAMERA_CONNECTION_STATE -> {
                            parserRegistry.getParser(UsbCameraConnectionStateParser::class.java, gimbal, device, cache)
                                .parse(null, cmd.data, cmd.originCmd)
                            return
                        }
                        CmdId.ERROR -> {
                            // Both bytes are sign-extended by toInt, so a byte 0xFF is delivered
                            // as -1.
                            ResponseEvent(device, null, RequestId.ERROR, 0, true, intArrayOf(cmd.data[0].toInt(), cmd.data[1].toInt()))
                                .setRaw(cmd.originCmd)
                        }
                        CmdId.KEY_FUNCTION_EVENT -> {
                            handleKeyEvent(cmd.data, cmd.originCmd)
                            return
                        }
                        CmdId.TIMELAPSE_PHOTOGRAPHY_PATH_STATUS_PUSH -> {
                            ResponseEvent(device, null, RequestId.TIMELAPSE_PHOTOGRAPHY_PATH_STATUS_PUSH, 0, true, cmd.data[0])
                                .setRaw(cmd.originCmd)
                        }
                        CmdId.ROTATE_SPECIFIED_ANGLE -> {
                            ResponseEvent(device, null, RequestId.ROTATE_SPECIFIED_ANGLE, 0, true, intArrayOf(cmd.data[0].toInt(), cmd.data[1].toInt()))
                                .setRaw(cmd.originCmd)
                        }
                        CmdId.GIMBAL_RESET_PUSH -> {
                            ResponseEvent(device, null, RequestId.GIMBAL_RESET_PUSH, 0, true, cmd.data[0].toInt())
                                .setRaw(cmd.originCmd)
                        }
                        CmdId.GIMBAL_PROTECTION_SHUTDOWN_PUSH -> {
                            ResponseEvent(device, null, RequestId.GIMBAL_PROTECTION_SHUTDOWN_PUSH, 0, true, cmd.data[0].toInt())
                                .setRaw(cmd.originCmd)
                        }
                        CmdId.WIFI_BLUETOOTH_ON_OFF -> {
                            parserRegistry.getParser(WifiBluetoothOnOffParser::class.java, gimbal, device, cache)
                                .parse(request, cmd.data, cmd.originCmd)
                            return
                        }
                        CmdId.GIMBAL_WARNING_PUSH -> {
                            ResponseEvent(device, null, RequestId.GIMBAL_WARNING_PUSH, 0, true, cmd.data[0].toInt())
                                .setRaw(cmd.originCmd)
                        }
                        // The numeric cases map a command id straight to an event type; 122
                        // delivers the first byte as Int, while 130 and 152 deliver the raw Byte.
                        122 -> {
                            ResponseEvent(device, null, 108, 0, true, cmd.data[0].toInt())
                                .setRaw(cmd.originCmd)
                        }
                        130 -> {
                            ResponseEvent(device, null, 117, 0, true, cmd.data[0])
                                .setRaw(cmd.originCmd)
                        }
                        137 -> {
                            parserRegistry.getParser(UsbCtrlCameraParser::class.java, gimbal, device, cache)
                                .parse(null, cmd.data, cmd.originCmd)
                            return
                        }
                        152 -> {
                            ResponseEvent(device, null, 125, 0, true, cmd.data[0])
                                .setRaw(cmd.originCmd)
                        }
                        158 -> {
                            parserRegistry.getParser(ImageTransmissionStatusParser::class.java, gimbal, device, cache)
                                .parse(null, cmd.data, cmd.originCmd)
                            return
                        }
                        161 -> {
                            parserRegistry.getParser(TrackingTargetPointsParser::class.java, gimbal, device, cache)
                                .parse(null, cmd.data, cmd.originCmd)
                            return
                        }
                        162 -> {
                            parserRegistry.getParser(FirmwareUpdateStateParser::class.java, gimbal, device, cache)
                                .parse(request, cmd.data, cmd.originCmd)
                            return
                        }
                        else -> return
                    }
                    // Reached only by the branches above that produce an event instead of
                    // returning; no request is passed even when one matched.
                    notifyResponseEvent(null, response)
                }
                CmdType.SET -> {
                    // Only APP_STATUS is handled for set commands: the state byte is reported,
                    // then a RESPONSE_GET with a single 0 byte is sent back to the device.
                    if (cmd.cmdId == CmdId.APP_STATUS) {
                        notifyResponseEvent(null, ResponseEvent(device, RequestId.APP_STATUS, ResponseEvent.RESP_TYPE_SET, cmd.data[0])
                            .setRaw(cmd.originCmd))
                        requestSender.sendCommand(null, device, CmdType.RESPONSE_GET, cmd.cmdId, 0.toByte())
                    }
                }
                // A set response either answers the matched request or, with no match, is treated
                // as a change notification from the device.
                CmdType.RESPONSE_SET -> {
                    if (request != null) {
                        // Requests with event types 77, 78 and 79 skip the per-command handling
                        // and are answered with a GimbalParam built from the sub-id and the rest
                        // of the payload.
                        if (request.eventType != 77 && request.eventType != 79 && request.eventType != 78) {
                            when (cmd.cmdId) {
                                32, 129 -> {
                                    // Success is true only when the echoed first byte, read
                                    // unsigned, equals the sub-id derived above; the sub-id is
                                    // attached to the event.
                                    notifyResponseEvent(request, ResponseEvent(device, request.tag, request.eventType,
                                        1, cmd.data[0].toUByte().toInt() == subId).setRaw(cmd.originCmd).setSubId(subId))
                                }
                                40, 82, 83, 125 -> {
                                    // The first byte is passed as the event value without a status
                                    // check.
                                    notifyResponseEvent(request, getResponseEvent(request, cmd.data[0])
                                        .setRaw(cmd.originCmd))
                                }
                                122 -> {
                                    notifyResponseEvent(request, getResponseEvent(request, cmd.data[0].toInt())
                                        .setRaw(cmd.originCmd))
                                }
                                56, 87, 88, 104, 130, 152, 161 -> {
                                    // For these commands the first byte is a status where 0 means
                                    // success.
                                    notifyResponseEvent(request, ResponseEvent(device, request.tag, request.eventType,
                                        1, cmd.data[0].toInt() == 0).setRaw(cmd.originCmd))
                                }
                                84 -> {
                                    parserRegistry.getParser(InceptionModeParser::class.java, gimbal, device, cache)
                                        .parse(request, cmd.data, cmd.originCmd)
                                }
                                93 -> {
                                    // Command 93 carries its status in the second byte, so a
                                    // payload shorter than two bytes throws.
                                    notifyResponseEvent(request, ResponseEvent(device, request.tag, request.eventType,
                                        1, cmd.data[1].toInt() == 0).setRaw(cmd.originCmd))
                                }
                                112 -> {
                                    parserRegistry.getParser(WifiBluetoothOnOffParser::class.java, gimbal, device, cache)
                                        .parse(request, cmd.data, cmd.originCmd)
                                }
                                133, 134 -> {
                                    // First byte is the status (0 is success) and the second byte
                                    // is delivered as the value.
                                    notifyResponseEvent(request, ResponseEvent(device, request.tag, request.eventType,
                                        1, cmd.data[0].toInt() == 0, cmd.data[1]).setRaw(cmd.originCmd))
                                }
                                137 -> {
                                    // Both bytes are delivered as signed ints alongside the status
                                    // check on the first.
                                    notifyResponseEvent(request, ResponseEvent(device, request.tag, request.eventType,
                                        1, cmd.data[0].toInt() == 0,
                                        intArrayOf(cmd.data[0].toInt(), cmd.data[1].toInt())).setRaw(cmd.originCmd))
                                }
                                159 -> {
                                    // The status byte doubles as the value.
                                    notifyResponseEvent(request, ResponseEvent(device, request.tag, request.eventType,
                                        1, cmd.data[0].toInt() == 0, cmd.data[0]).setRaw(cmd.originCmd))
                                }
                                else -> {
                                    // Remaining commands answer the request with no payload.
                                    notifyResponseEvent(request, getResponseEvent(request).setRaw(cmd.originCmd))
                                }
                            }
                        } else {
                            // 已转换为通用参数
                            val data = cmd.data.copyOfRange(1, cmd.len)
                            // Value built from every byte after the sub-id; applyCacheUpdates then
                            // runs after whichever event was sent in this branch.
                            val value = bytesToInt(*data)
                            notifyResponseEvent(request, getResponseEvent(request, GimbalParam(subId, value))
                                .setRaw(cmd.originCmd))
                        }
                        // 更新缓存，如有需要
                        applyCacheUpdates(request)
                    } else {
                        // Unsolicited set responses: 31, 32, 48, 124 and 129 go to their notify
                        // parsers, 82 and 83 become first-byte events, and all other ids are
                        // dropped.
                        val parser: Class<*> = when (cmd.cmdId) {
                            31 -> {
                                SysParamsChangeNotifyParser::class.java
                            }
                            32 -> {
                                UserParamsChangeNotifyParser::class.java
                            }
                            48 -> {
                                ShootingSceneNotifyParser::class.java
                            }
                            124 -> {
                                ShotVerticalHorizontalParser::class.java
                            }
                            129 -> {
                                RollerSettingParser::class.java
                            }
                            82 -> {
                                sendFirstByteEvent(113, cmd)
                                return
                            }
                            83 -> {
                                sendFirstByteEvent(114, cmd)
                                return
                            }
                            else -> return
                        }
                        // The chosen parser gets the whole Cmd and no request.
                        parserRegistry.getParser(parser, gimbal, device, cache)
                            .parse(null, cmd)
                    }
                }
                // Every get response is cached before dispatch, whether or not a request matched.
                CmdType.RESPONSE_GET -> {
                    // 缓存
                    val data = if (subId == -1) cmd.data else cmd.data.copyOfRange(1, cmd.len)
                    // With no sub-id the whole payload is converted; with one, the sub-id byte is
                    // skipped.
                    val value = bytesToInt(*data)
                    // The cache is keyed by command id and sub-id, so one command can hold several
                    // values.
                    cache.updateCache(cmd.cmdId, subId, value)
                    // The keyboard firmware type (GetRequest(58)) is kept as its Firmware.Type.
                    if (cmd.cmdId == 0x1B) Firmware.parseType(value)?.let { cache.keyboardFirmwareType = it }
                    // As with pushes, branches either delegate and return or yield an event sent
                    // without a request after the when.
                    val response: ResponseEvent = when (cmd.cmdId) {
                        4 -> {
                            parserRegistry.getParser(KeyboardWifiStateParser::class.java, gimbal, device, cache)
                                .parse(request, data, cmd.originCmd)
                            return
                        }
                        11 -> {
                            // The raw payload, after any sub-id, is delivered with an empty tag
                            // under event type 19.
                            ResponseEvent(device, "", 19, 2, true, data).setRaw(cmd.originCmd)
                        }
                        15 -> {
                            parserRegistry.getParser(KeyboardFirmwareVersionParser::class.java, gimbal, device, cache)
                                .parse(request, data, cmd.originCmd)
                            return
                        }
                        20 -> {
                            // The camera id comes from the first two bytes and is cached even when
                            // no request matched; an event is only sent for a matched request.
                            val camera = bytesToInt(data[0], data[1])
                            cache.currentCamera = camera
                            if (request != null) {
                                val responseEvent = getResponseEvent(request, camera)
                                notifyResponseEvent(request, responseEvent.setRaw(cmd.originCmd))
                            }
                            return
                        }
                        23 -> {
                            parserRegistry.getParser(KeyboardSupportCameraIdsParser::class.java, gimbal, device, cache)
                                .parse(request, data, cmd.originCmd)
                            return
                        }
                        24 -> {
                            parserRegistry.getParser(CameraModeParser::class.java, gimbal, device, cache)
                                .parse(request, data, cmd.originCmd)
                            return
                        }
                        33 -> {
                            handleFirmwareInfo(request, data, cmd.originCmd)
                            return
                        }
                        35, 37 -> {
                            // These parsers receive the whole Cmd rather than the stripped
                            // payload.
                            parserRegistry.getParser(TimelapsePhotographyParser::class.java, gimbal, device, cache)
                                .parse(request, cmd)
                            return
                        }
                        38 -> {
                            parserRegistry.getParser(FirmwareVersionParser::class.java, gimbal, device, cache)
                                .parse(request, data, cmd.originCmd)
                            return
                        }
                        40, 126, 130, 164 -> {
                            // The first byte is delivered as a Byte, and only to a matched
                            // request.
                            if (request != null) {
                                val responseEvent = getResponseEvent(request, cmd.data[0])
                                notifyResponseEvent(request, responseEvent.setRaw(cmd.originCmd))
                            }
                            return
                        }
                        62 -> {
                            parserRegistry.getParser(CustomMotorStrengthParser::class.java, gimbal, device, cache)
                                .parse(request, data, cmd.originCmd)
                            return
                        }
                        64 -> {
                            handleKnobControl(request, data, cmd.originCmd)
                            return
                        }
                        71 -> {
                            parserRegistry.getParser(DeviceDetailInfoParser::class.java, gimbal, device, cache)
                                .parse(request, data, cmd.originCmd)
                            return
                        }
                        81 -> {
                            handleTimelapse(request, data, cmd.originCmd)
                            return
                        }
                        106, 123 -> {
                            if (request != null) {
                                // The serial number is decoded as UTF-8 (Kotlin's
                                // String(ByteArray)) and cached only when a request matched.
                                cache.sn = String(data)
                                val responseEvent = getResponseEvent(request, data)
                                notifyResponseEvent(request, responseEvent.setRaw(cmd.originCmd))
                            }
                            return
                        }
                        124 -> {
                            parserRegistry.getParser(ShotVerticalHorizontalParser::class.java, gimbal, device, cache)
                                .parse(request, cmd)
                            return
                        }
                        129 -> {
                            parserRegistry.getParser(RollerSettingParser::class.java, gimbal, device, cache)
                                .parse(request, cmd)
                            return
                        }
                        133 -> {
                            parserRegistry.getParser(PanoramicShootingParser::class.java, gimbal, device, cache)
                                .parse(request, data, cmd.originCmd)
                            return
                        }
                        134 -> {
                            parserRegistry.getParser(TimelapsePhotographyPath2Parser::class.java, gimbal, device, cache)
                                .parse(request, data, cmd.originCmd)
                            return
                        }
                        152 -> {
                            parserRegistry.getParser(DialWheelCtrlParser::class.java, gimbal, device, cache)
                                .parse(request, cmd.data, cmd.originCmd)
                            return
                        }
                        159 -> {
                            parserRegistry.getParser(WifiInfoParser::class.java, gimbal, device, cache)
                                .parse(request, cmd.data, cmd.originCmd)
                            return
                        }
                        160 -> {
                            parserRegistry.getParser(ProductInfoParser::class.java, gimbal, device, cache)
                                .parse(request, cmd.data, cmd.originCmd)
                            return
                        }
                        else -> {
                            // Fallback for get responses without a dedicated branch; without a
                            // matched request the value stays only in the cache.
                            if (request != null) {
                                if (request.eventType != 77 && request.eventType != 79 && request.eventType != 78) {
                                    // Event type 16 is answered from
                                    // cache.keyboardSupportCameraType instead of this frame; if
                                    // that is null the request receives nothing here.
                                    if (request.eventType == 16) {
                                        if (cache.keyboardSupportCameraType != null) {
                                            val responseEvent = getResponseEvent(request, cache.keyboardSupportCameraType)
                                            notifyResponseEvent(request, responseEvent.setRaw(cmd.originCmd))
                                        }
                                        return
                                    }
                                    // Command 25 is wrapped as a BLUETOOTH firmware version,
                                    // command 31 with sub-id 127 as a GIMBAL firmware version, and
                                    // everything else is the plain integer.
                                    val responseValue: Any = when (cmd.cmdId) {
                                        25 -> FirmwareVersion(Firmware.Type.BLUETOOTH, value)
                                        31 -> if (subId == 127) FirmwareVersion(Firmware.Type.GIMBAL, value) else value
                                        else -> value
                                    }
                                    // Cached before the event, whose observers read the version from the cache.
                                    (responseValue as? FirmwareVersion)?.let { cache.setFirmwareVersion(it) }
                                    // Sub-id is attached so requests that share a command id can
                                    // be told apart.
                                    val responseEvent = getResponseEvent(request, responseValue)
                                    notifyResponseEvent(request, responseEvent.setRaw(cmd.originCmd)
                                        .setSubId(subId))
                                } else if (subId != -1) {
                                    // 已转换为通用参数
                                    cache.setSysParam(request.eventType, subId, value)
                                    // For the generic-parameter event types the value is stored
                                    // with setSysParam before notifying; with no sub-id these
                                    // requests get no event here.
                                    val responseEvent = getResponseEvent(request, GimbalParam(subId, value))
                                    notifyResponseEvent(request, responseEvent.setRaw(cmd.originCmd))
                                }
                            }
                            return
                        }
                    }
                    // Sends the single event produced by the one branch (command 11) that does not
                    // return.
                    notifyResponseEvent(null, response)
                }
                else -> {}
            }
        } catch (error: Exception) {
            // Exceptions are reported with the full raw frame in hex so the failing bytes can be
            // inspected.
            val errorText = "解析异常: $error, 数据：${StringUtils.toHex(cmd.originCmd)}"
            gimbal.logger.log(Log.ERROR, errorText)
            if (request != null) {
                // Failure event uses response type 1 for set requests and 2 otherwise, with
                // success false and the original exception as cause.
                val e = ResponseEvent(request.device, request.tag, request.eventType,
                    if (request.isSet) 1 else 2, false)
                e.error = Throwable(errorText, error)
                notifyResponseEvent(request, e)
            }
        }
    }

    /**
     * 处理按键长按与单击
     *
     * @param tracker 按键追踪器
     * @param isPressed 当前是否按下
     */
    private fun handleKeyTracker(tracker: KeyPressTracker, isPressed: Boolean) {
        // pressTime 0 means the key is up. Long-press and click decisions are made only when key
        // state frames arrive, so timing depends on the frame rate.
        val pressTime = tracker.pressTime
        if (isPressed) {
            if (pressTime == 0L) {
                // First pressed frame starts the timer; no event is sent yet.
                tracker.pressTime = System.currentTimeMillis()
            } else if (!tracker.isLongPressed && System.currentTimeMillis() - tracker.pressTime > 1500) {
                // 按住超过1500ms视为长按
                tracker.isLongPressed = true
                // Example: pressed at t=1000 and still pressed in a frame at t=2600 gives 1600 >
                // 1500, so one long-press KeyClick is sent; isLongPressed blocks repeats while
                // held.
                notifyResponseEvent(null, ResponseEvent(device, 47, 0, KeyClick(tracker.key, true)))
            }
        } else {
            // 未触发长按时，松开发送单击事件
            if (pressTime > 0L && !tracker.isLongPressed) {
                // A release after a short press, such as pressed at 1000 and released at 1800,
                // sends a plain click; a release after a long press sends nothing.
                notifyResponseEvent(null, ResponseEvent(device, 47, 0, KeyClick(tracker.key)))
            }
            // 重置状态
            tracker.isLongPressed = false
            // Every released frame resets the tracker, so repeated released frames produce no
            // further events.
            tracker.pressTime = 0L
        }
    }

    /**
     * 处理固件信息
     *
     * @param request 命令请求
     * @param data 数据
     * @param originCmd 源数据包
     */
    private fun handleFirmwareInfo(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // Layout: bytes 2-3 are the version, 4-9 the serial number and 14 to the end the device
        // name; a payload shorter than 14 bytes throws, and exactly 14 gives an empty name.
        val version = bytesToInt(data[2], data[3])
        // Cache fields are written before the request is answered, so they are set even when no
        // request matched.
        cache.firmwareVersion = FirmwareVersion(Firmware.Type.GIMBAL, version)
        val sn = String(data.copyOfRange(4, 10))
        val gimbalName = String(data.copyOfRange(14, data.size))
        cache.deviceName = gimbalName
        // The serial number is kept only inside DeviceInfo, not in cache.sn.
        cache.deviceInfo = DeviceInfo(gimbalName, version, sn)
        if (request != null) {
            val e = getResponseEvent(request, cache.deviceInfo)
            notifyResponseEvent(request, e.setRaw(originCmd))
        }
    }

    /**
     * 处理按键事件
     *
     * @param data 数据
     * @param originCmd 源数据包
     */
    private fun handleKeyEvent(data: ByteArray, originCmd: ByteArray) {
        // The key code is read unsigned. Keys 7 and 9 have their own handling; every other code,
        // including 5, 15 and 16 after stamping, falls through to a generic KeyFunction event with
        // bytes 1 and 2.
        when (data[0].toUByte().toInt()) {
            7 -> {
                // Stamped before the early returns below, so the auto-stop still fires even when
                // no config is available.
                lastJoystickTime = System.currentTimeMillis()
                if (!state.isJoystickPushing) {
                    state.isJoystickPushing = true
                    autoStopTimer.start("JoystickAction")
                }
                // Without an available communicator holder or config the frame is dropped
                // entirely, with no direction or generic event.
                val holder = gimbal.availableCommunicatorHolder ?: return
                val config = holder.config ?: return
                // 方向事件的最小间隔，持续推动超过2秒后使用第二个阈值
                val threshold: Int = if (joystickSelectionLocked) {
                    // Second threshold applies once the push has lasted over 2 s.
                    config.joystickSelectionEventThreshold[1]
                } else {
                    if (joystickSelectionStartTime == 0L) {
                        // The first unlocked frame of a push starts the 2 s clock.
                        joystickSelectionStartTime = System.currentTimeMillis()
                    }
                    if (System.currentTimeMillis() - joystickSelectionStartTime > 2000) {
                        // Takes effect from the next frame; this frame still uses the first
                        // threshold.
                        joystickSelectionLocked = true
                    }
                    config.joystickSelectionEventThreshold[0]
                }

                // 都为0表示停止
                if (data[1].toInt() == 0 && data[2].toInt() == 0) {
                    // An all-zero frame ends the push at once, without waiting for the 300 ms
                    // timeout.
                    stopJoystickAction()
                    return
                }

                // Axis values are signed bytes, so offsets range up to 128.
                val absX = abs(data[1].toInt())
                val absY = abs(data[2].toInt())

                // 任一轴偏移不超过50时，重置状态
                if (absX <= 50 || absY <= 50) {
                    // Because the test uses ||, a push along one axis only, such as x=100 and y=0,
                    // passes it and resets both flags on every frame; only pushes with both axes
                    // above 50 rely on an earlier low frame to be re-armed.
                    joystickCenterReached = true
                    joystickSelectionLocked = false
                }

                // 间隔达到阈值且偏移足够时发送方向事件，否则按普通按键事件发送
                if (System.currentTimeMillis() - lastJoystickEventTime >= threshold
                    && (absX > 50 || absY > 50)) {
                    // Before locking, only one direction event is sent per return to centre; later
                    // frames fall through to the generic event.
                    if (!joystickSelectionLocked) {
                        // 未回中，忽略
                        if (!joystickCenterReached) {
                            return
                        }
                        // 记录移动
                        joystickCenterReached = false
                    }

                    // Frames below the threshold interval or with both axes at 50 or less skip
                    // this block and are sent as a generic key 7 event with the raw axis bytes.
                    lastJoystickEventTime = System.currentTimeMillis()
                    // 比较偏移量，选择较大的方向
                    val direction: Int = if (absX > absY) {
                        if (data[1] > 0) 4 else 3
                    } else {
                        if (data[2] > 0) 1 else 2
                    }
                    notifyResponseEvent(null, ResponseEvent(device, 89, 0,
                        KeyFunction(KeyFunction.DIRECTION_ACTION, byteArrayOf(direction.toByte(), 0))))
                    return
                }
            }
            9 -> {
                // Every key 9 frame refreshes the stamp that keeps shooting alive; only the first
                // one sends a start event.
                lastContinuousShootTime = System.currentTimeMillis()
                if (!state.isContinuousShooting) {
                    state.isContinuousShooting = true
                    autoStopTimer.start("ContinuousShooting")
                    gimbal.logger.log(Log.DEBUG, "开始连拍")
                    notifyResponseEvent(null, ResponseEvent(device, 89, 0,
                        KeyFunction(9, byteArrayOf(1, 0)))
                            .setRaw(originCmd))
                }
                return
            }
            5 -> {
                // Key 5 frames keep a release pending and still send the generic event below on
                // every frame.
                lastKey5Time = System.currentTimeMillis()
            }
            16 -> {
                lastKey16Time = System.currentTimeMillis()
            }
            15 -> {
                lastKey15Time = System.currentTimeMillis()
            }
        }

        // Generic key event with the unsigned key code and the two following bytes as its
        // parameters.
        notifyResponseEvent(null, ResponseEvent(device, 89, 0,
            KeyFunction(data[0].toUByte().toInt(), byteArrayOf(data[1], data[2])))
            .setRaw(originCmd))
    }

    /**
     * 更新缓存
     *
     * @param request 通用命令请求
     */
    private fun applyCacheUpdates(request: GimbalRequest) {
        // Applies the request's cacheMap after a successful set response. Keys of the form
        // userParam#<id> go to setUserParam; all other keys are matched against field names of the
        // cache object.
        request.cacheMap.forEach {
            if (it.key.startsWith("userParam#")) {
                // A suffix that is not an integer is skipped silently.
                val paramId = it.key.replace("userParam#", "").toIntOrNull()
                if (paramId != null) {
                    gimbal.logger.log(Log.DEBUG, "更新用户参数缓存：paramId = $paramId, value = ${it.value}")
                    // A value that is not an Int throws ClassCastException, which reaches
                    // processCmd's catch after the success event has already been sent.
                    cache.setUserParam(paramId, it.value as Int)
                }
            } else {
                try {
                    // Uses declaredFields of the cache's runtime class, so only fields declared on
                    // that class itself can be matched; write failures and reflection failures are
                    // both ignored.
                    cache.javaClass.declaredFields.forEach { field ->
                        field.isAccessible = true
                        if (it.key == field.name) {
                            try {
                                gimbal.logger.log(Log.DEBUG, "更新缓存：${field.name} = ${it.value}")
                                field.set(cache, it.value)
                            } catch (e: Exception) {
                                // 忽略无法写入的字段
                            }
                        }
                    }
                } catch (e: Exception) {
                    // 忽略反射失败
                }
            }
        }
    }

    /**
     * 处理旋钮控制
     *
     * @param request 命令请求
     * @param data 数据
     * @param originCmd 源数据包
     */
    private fun handleKnobControl(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // The knob type is cached from the first byte before any event is sent.
        cache.knobControlType = data[0].toInt()
        if (request != null) {
            // A matched request gets the value; otherwise it goes out as a push of event type 51.
            notifyResponseEvent(request, getResponseEvent(request, data[0].toInt()).setRaw(originCmd))
        } else {
            notifyResponseEvent(null, ResponseEvent(device, 51, 0, data[0].toInt()).setRaw(originCmd))
        }
    }

    /**
     * 处理按键状态
     *
     * @param data 数据
     * @param originCmd 源数据包
     */
    private fun handleKeyState(data: ByteArray, originCmd: ByteArray) {
        // Devices whose series property is 7 get no key state processing at all.
        if (7 == device.properties.series) {
            return
        }

        val keyState = KeyState()
        // Key bits are active-low: a key counts as pressed when its bit is 0. Example: data[0] =
        // 0xDF clears only bit 0x20, so only the REC key reads as pressed.
        keyState.isRecKeyPressed = data[0].toUByte().toInt() and 0x20 == 0
        keyState.isSwitchScreenKeyPressed = data[0].toUByte().toInt() and 0x02 == 0
        keyState.isModeKeyPressed = data[0].toUByte().toInt() and 0x02 == 0
        keyState.isControlKeyPressed = data[0].toUByte().toInt() and 0x10 == 0
        keyState.isKnobKeyPressed = data[0].toUByte().toInt() and 0x40 == 0
        // Bytes 2-9 hold four two-byte values and byte 1 is not read, so a payload shorter than 10
        // bytes throws.
        keyState.joystickPitchValue = bytesToInt(data[2], data[3])
        keyState.joystickCourseValue = bytesToInt(data[4], data[5])
        keyState.knobSpeed = bytesToInt(data[6], data[7])
        keyState.joystickAngle = bytesToInt(data[8], data[9])

        // Trackers run on every frame, whether or not the state changed, so long presses are
        // detected while a key is held steady.
        handleKeyTracker(recKeyTracker, keyState.isRecKeyPressed)
        handleKeyTracker(switchScreenKeyTracker, keyState.isSwitchScreenKeyPressed)
        handleKeyTracker(modeKeyTracker, keyState.isModeKeyPressed)
        handleKeyTracker(controlKeyTracker, keyState.isControlKeyPressed)
        handleKeyTracker(knobKeyTracker, keyState.isKnobKeyPressed)

        // Nonzero knob speed: positive gives 1, negative gives 2. Zero speed: bit 0x04 clear
        // leaves 1; 0x04 set with 0x08 clear gives 2; both set gives 0 unless bit 0x02 is clear
        // and user param 10 is cached.
        var zoomType = 1 // 变焦状态
        if (keyState.knobSpeed != 0) {
            if (keyState.knobSpeed <= 0) {
                zoomType = 2
            }
        } else if (data[0].toUByte().toInt() and 0x04 != 0) {
            zoomType = if (data[0].toUByte().toInt() and 0x08 != 0) {
                // 根据俯仰方向与用户参数10决定状态
                if (data[0].toUByte().toInt() and 0x02 == 0 && cache.getUserParam(0x0a) != null) {
                    val p = cache.getUserParam(0x0a)
                    // With user param 10 cached: pitch > 0 and param 0 gives 1, pitch < 0 and
                    // param > 0 gives 1, pitch < 0 and param 0 gives 2, pitch > 0 and param > 0
                    // gives 2; zero pitch or a negative param gives 0.
                    if (keyState.joystickPitchValue > 0 && p != null && p == 0) {
                        1
                    } else if (keyState.joystickPitchValue < 0 && cache.getUserParam(0x0a)!! > 0) {
                        1
                    } else if (keyState.joystickPitchValue < 0 && cache.getUserParam(0x0a) != null && cache.getUserParam(0x0a)!! == 0) {
                        2
                    } else if (keyState.joystickPitchValue > 0 && cache.getUserParam(0x0a)!! > 0) {
                        2
                    } else 0
                } else 0
            } else 2
        }
        // Zoom state is updated on every frame, changed or not, together with the raw knob speed.
        updateZoomState(zoomType, keyState.knobSpeed)

        // Duplicate states are suppressed; a change in any field sends event type 44 and replaces
        // lastKeyState.
        if (keyState != lastKeyState) {
            notifyResponseEvent(null,
                ResponseEvent(device, 44, 0, keyState)
                    .setRaw(originCmd))
            lastKeyState = keyState
        }
    }

    /**
     * 处理延时摄影信息
     *
     * @param request 命令请求
     * @param data 数据
     * @param originCmd 源数据包
     */
    private fun handleTimelapse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // State from bytes 0-1 and time from bytes 2-3; without a matched request nothing is sent
        // or cached.
        val state = bytesToInt(data[0], data[1])
        val time = bytesToInt(data[2], data[3])
        val timelapse = TimelapsePhotography(state, time)
        if (request != null) {
            notifyResponseEvent(request, getResponseEvent(request, timelapse).setRaw(originCmd))
        }
    }

    /**
     * 停止摇杆控制，清除状态
     */
    private fun stopJoystickAction() {
        // Clears every joystick flag so the next push starts unlocked and centred with a fresh 2 s
        // clock.
        state.isJoystickPushing = false
        joystickSelectionLocked = false
        joystickCenterReached = true
        joystickSelectionStartTime = 0L
        autoStopTimer.stop("JoystickAction")
        // Release event for key 7 with [0, 0]; sent whether the stop came from an all-zero frame
        // or from the timer.
        notifyResponseEvent(null, ResponseEvent(device, 89, 0, KeyFunction(
            7, byteArrayOf(0, 0))))
    }

    /**
     * Bytes may arrive in arbitrary chunks; the per-channel splitter reassembles them into Cmd
     * objects before any parsing.
     */
    override fun parseData(channel: String, data: ByteArray) {
        // The lock guards creation and lookup in the splitters map and serialises enqueue calls.
        synchronized(this) {
            var splitter = splitters[channel]
            if (splitter == null) {
                // The splitter runs on the parser's executor, while decoded commands are moved
                // onto cmdExecutor in onSuccess.
                splitter = CmdSplitter(gimbal, executor)
                splitters[channel] = splitter
                splitter.setCallback(object : Splitter.SplitterCallback<Cmd> {

                    override fun onSuccess(cmd: Cmd) {
                        // processCmd catches Exception itself, so the Cmd is published after
                        // processing even when parsing failed or the frame was dropped.
                        cmdExecutor.execute {
                            this@AkParser.processCmd(cmd)
                            gimbal.publisher.publish(cmd)
                        }
                    }

                    override fun onError(error: String) {
                        // Splitting errors are only logged; no request is failed here.
                        gimbal.logger.log(Log.ERROR, error)
                    }
                })
            }
            // Appends the chunk to this channel's splitter, which reports complete commands
            // through the callback.
            splitter.enqueue(data)
        }
    }

    /**
     * Superclass detach runs first; the splitters stay in the map with empty queues, so a later
     * parseData on the same channel reuses them.
     */
    override fun detach() {
        super.detach()
        splitters.forEach {
            it.value.clearQueue()
        }
    }
}
