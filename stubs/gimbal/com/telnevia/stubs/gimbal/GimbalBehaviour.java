// Stand-in for a gimbal: what the stand-in gimbal keeps (angles, modes, parameters, versions) and
// what it answers to each AK frame (frame layout in GimbalFrames).
package com.telnevia.stubs.gimbal;

import static com.telnevia.stubs.gimbal.GimbalFrames.ADDR_APP;
import static com.telnevia.stubs.gimbal.GimbalFrames.ADDR_BROADCAST;
import static com.telnevia.stubs.gimbal.GimbalFrames.ADDR_GIMBAL;
import static com.telnevia.stubs.gimbal.GimbalFrames.ADDR_KEYBOARD;
import static com.telnevia.stubs.gimbal.GimbalFrames.TYPE_GET;
import static com.telnevia.stubs.gimbal.GimbalFrames.TYPE_PUSH;
import static com.telnevia.stubs.gimbal.GimbalFrames.TYPE_RESPONSE_GET;
import static com.telnevia.stubs.gimbal.GimbalFrames.TYPE_RESPONSE_SET;
import static com.telnevia.stubs.gimbal.GimbalFrames.TYPE_SET;
import static com.telnevia.stubs.gimbal.GimbalFrames.le16;
import static com.telnevia.stubs.gimbal.GimbalFrames.leSigned;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.telnevia.stubs.gimbal.GimbalFrames.Frame;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GimbalBehaviour {
    /** Where the behaviour sends complete frames (the BLE side splits them into notifications). */
    public interface Link {
        void send(byte[] frame);

        /** Versions or update-mode flags changed (the capability characteristic follows them). */
        void versionsChanged();
    }

    // Wire values of com.telnevia.lib.gimbal.entity.Firmware.Type.
    public static final int FW_GIMBAL = 1;
    public static final int FW_ICON_LIBRARY = 2;
    public static final int FW_KEYBOARD = 3;
    public static final int FW_BLUETOOTH = 6;
    public static final int FW_REMOTE = 9;
    public static final int FW_USB_HUB = 10;
    public static final int FW_DUAL_CHIP_GIMBAL = 11;
    public static final int FW_MULTIFUNCTION_KNOB = 13;

    // AK command ids the stand-in treats specially.
    public static final int CMD_WIFI_STATE = 0x04;
    public static final int CMD_SSID_LIST = 0x0B;
    public static final int CMD_WIFI_SSID = 0x0C;
    public static final int CMD_WIFI_PASSWORD = 0x0D;
    public static final int CMD_JOYSTICK = 0x0E;
    public static final int CMD_KEYBOARD_FW_VERSION = 0x0F;
    public static final int CMD_FW_START = 0x10;
    public static final int CMD_FW_BLOCK = 0x11;
    public static final int CMD_FW_END = 0x13;
    public static final int CMD_CURRENT_CAMERA = 0x14;
    public static final int CMD_CAMERA_IDS = 0x17;
    public static final int CMD_CAMERA_MODE = 0x18;
    public static final int CMD_BT_VERSION = 0x19;
    public static final int CMD_KEYBOARD_FW_TYPE = 0x1B;
    public static final int CMD_GIMBAL_STATE = 0x1E;
    public static final int CMD_SYS_PARAMS = 0x1F;
    public static final int CMD_USER_PARAMS = 0x20;
    public static final int CMD_DEVICE_INFO = 0x21;
    public static final int CMD_TIMELAPSE_POINTS = 0x23;
    public static final int CMD_TIMELAPSE_RANGE = 0x25;
    public static final int CMD_FW_VERSION = 0x26;
    public static final int CMD_GYRO_CALIBRATION = 0x28;
    public static final int CMD_RESTORE_DEFAULTS = 0x31;
    public static final int CMD_FOLLOW_MODE = 0x32;
    public static final int CMD_USE_MODE = 0x33;
    public static final int CMD_TIMELAPSE_ENABLE = 0x38;
    public static final int CMD_UPDATE_COMPLETE = 0x3A;
    public static final int CMD_CUSTOM_STRENGTH = 0x3E;
    public static final int CMD_KNOB_TYPE = 0x40;
    public static final int CMD_WIFI_UPGRADE_SUPPORT = 0x41;
    public static final int CMD_FW_URL = 0x42;
    public static final int CMD_FW_DOWNLOAD_PROGRESS = 0x43;
    public static final int CMD_DETAIL_INFO = 0x47;
    public static final int CMD_SHA256 = 0x4E;
    public static final int CMD_SHA256_ERROR = 0x4F;
    public static final int CMD_KEY_FUNCTION = 0x50;
    public static final int CMD_PATH_ANGLE = 0x51;
    public static final int CMD_PATH_DURATION = 0x57;
    public static final int CMD_PATH_START = 0x58;
    public static final int CMD_PATH_STATUS = 0x5A;
    public static final int CMD_ROTATE = 0x5D;
    public static final int CMD_RESET_PUSH = 0x61;
    public static final int CMD_PROTECTION_SHUTDOWN = 0x62;
    public static final int CMD_SN = 0x6A;
    public static final int CMD_MOTION_CONTROL = 0x71;
    public static final int CMD_APP_STATUS = 0x72;
    public static final int CMD_ROTATE_RELATIVE = 0x73;
    public static final int CMD_WARNING = 0x77;
    public static final int CMD_CPU_ID = 0x7B;
    public static final int CMD_SELF_ADAPTION = 0x82;
    public static final int CMD_UPDATE_PROGRESS = 0x84;
    public static final int CMD_PANORAMIC = 0x85;
    public static final int CMD_DIAL_WHEEL = 0x98;
    public static final int CMD_WIFI_INFO = 0x9F;
    public static final int CMD_PRODUCT_INFO = 0xA0;
    public static final int CMD_FIRMWARE_UPDATE_STATE = 0xA2;
    /** Story mode: SET [on 0/1] switches it, SET [last, axis, startAngle(2), stepInterval(2), count, step(2) x count] runs a scene. */
    public static final int CMD_STORY = 0x7A;

    /** Axis values of 0x5D / 0x73 / 0x71 payloads (Axis.value of the library must agree). */
    public static int axisPitch = 2;
    public static int axisRoll = 1;
    public static int axisCourse = 0;

    public static final long TICK_MS = 100;
    /** A GIMBAL_STATE push every this many ticks (500 ms). */
    public static final int STATE_PUSH_TICKS = 5;
    /** Degrees per second at joystick speed +-255. */
    public static final double JOYSTICK_FULL_SPEED_DEG = 60.0;
    /** Joystick speeds fall back to zero when no joystick frame came for this long. */
    public static final long JOYSTICK_SILENCE_MS = 1000;

    private static final int MAX_RECORDED = 1000;

    private final Link link;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GimbalFrames.Splitter splitter = new GimbalFrames.Splitter();

    // Identity.
    private final String model;
    private String serialNumber;
    private String productCode;
    private final byte[] cpuId = {0x53, 0x54, 0x41, 0x4E, 0x44, 0x2D, 0x49, 0x4E, 0x00, 0x00, 0x20, 0x05};

    // Firmware.
    private final Map<Integer, Integer> versions = new HashMap<>();
    private final Map<Integer, Integer> nextVersions = new HashMap<>();
    private int gimbalUpdateFlags = 0x02;
    private int keyboardUpdateFlags = 0x00;
    private int bluetoothUpdateFlags = 0x01;

    // Attitude and modes.
    private double pitch;
    private double roll;
    private double course;
    private int followMode;
    private int useMode;
    private int battery = 80;
    private int installOrientation;
    private boolean resetting;
    private int calibrationState;
    // Story mode and the scenes it has run (angles in hundredths of a degree).
    private boolean storyMode;
    private int storyScenes;
    private int selfAdaptionProgress = 100;

    // Parameters and the generic store.
    private final Map<Integer, Integer> userParams = new HashMap<>();
    private final Map<Integer, byte[]> sysParams = new HashMap<>();
    private final Map<Integer, byte[]> store = new HashMap<>();

    // Joystick.
    private int joystickX;
    private int joystickY;
    private boolean joystickRoll;
    private long lastJoystickAt;
    private int joystickFrames;

    // Timelapse path.
    private boolean timelapseEnabled;
    private int timelapseDuration;
    private long timelapseUnitMillis = 1000;
    private final List<int[]> timelapsePoints = new ArrayList<>();
    private boolean timelapseRunning;
    private long timelapseStartAt;
    private long timelapseEndAt;

    // App status.
    private byte[] appStatus;

    // Camera Wi-Fi (keyboard board): the networks its camera link sees (SSID -> password), the SSID
    // last sent and the SSID it is connected to (null: not connected).
    private final Map<String, String> cameraNetworks = new LinkedHashMap<>();
    private byte[] pendingSsid = new byte[0];
    private byte[] cameraWifiSsid;
    private int appStatusCount;

    // Send-file firmware update.
    private FirmwareSession session;
    // Send-URL update: the session the Bluetooth board downloads for; a send-file session waiting
    // for the SHA-256 of its pages.
    private FirmwareSession urlSession;
    private FirmwareSession shaSession;
    private int firmwareUpdates;
    private byte[] lastFirmwareFile;
    private long updateStepMillis = 300;
    private int corruptBlock = -1;

    // Link and test switches.
    private boolean active;
    private int tickCount;
    private boolean refuseSets;
    private boolean silent;
    private boolean pushing = true;
    private final Set<Integer> addresses = new HashSet<>(Arrays.asList(0, 1, 2, 4, 6, 0xFF));
    private final List<Frame> received = new ArrayList<>();
    private final List<Frame> sent = new ArrayList<>();

    private static final class FirmwareSession {
        int type;
        int pages;
        int target;
        int next;
        boolean overflow;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    public GimbalBehaviour(Link link, String model, String serialNumber) {
        this.link = link;
        this.model = model;
        this.serialNumber = serialNumber;
        this.productCode = model;
        versions.put(FW_GIMBAL, 2100);
        versions.put(FW_ICON_LIBRARY, 1010);
        versions.put(FW_KEYBOARD, 1050);
        versions.put(FW_BLUETOOTH, 1020);
        cameraNetworks.put("GoPro-StandIn", "gopro2024");
        cameraNetworks.put("SonyCam-StandIn", "sonycam77");
        restoreParams();
    }

    /** Factory state of the parameters (also what cmd 0x31 restores). */
    private void restoreParams() {
        followMode = 1;
        useMode = 0;
        userParams.clear();
        for (int id : new int[]{7, 8, 9, 12, 13, 15, 17, 19}) {
            userParams.put(id, 50);
        }
        sysParams.clear();
        store.clear();
        timelapseEnabled = false;
        timelapseDuration = 0;
        timelapsePoints.clear();
    }

    // ------------------------------------------------------------------ link

    /** Called by the BLE side when the app has connected and enabled notifications. */
    public synchronized void onLinkUp() {
        if (active) {
            return;
        }
        active = true;
        splitter.clear();
        tickCount = 0;
        handler.post(tick);
        pushState();
    }

    /** Called by the BLE side on disconnection. Pending replies and timers are dropped. */
    public synchronized void onLinkDown() {
        active = false;
        handler.removeCallbacksAndMessages(null);
        splitter.clear();
        joystickX = 0;
        joystickY = 0;
        session = null;
        urlSession = null;
        shaSession = null;
        resetting = false;
        if (calibrationState == 1) {
            calibrationState = 0;
        }
        timelapseRunning = false;
    }

    public synchronized boolean isActive() {
        return active;
    }

    /** Bytes written by the app to the write characteristic (any packet size). */
    public synchronized void onBytes(byte[] chunk) {
        for (Frame f : splitter.feed(chunk)) {
            onFrame(f);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (GimbalBehaviour.this) {
                if (!active) {
                    return;
                }
                step(TICK_MS);
                if (++tickCount % STATE_PUSH_TICKS == 0) {
                    pushState();
                }
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private void step(long ms) {
        long now = SystemClock.uptimeMillis();
        if (now - lastJoystickAt > JOYSTICK_SILENCE_MS) {
            joystickX = 0;
            joystickY = 0;
        }
        double dt = ms / 1000.0;
        if (joystickX != 0) {
            double delta = JOYSTICK_FULL_SPEED_DEG * joystickX / 255.0 * dt;
            if (joystickRoll) {
                roll += delta;
            } else {
                course += delta;
            }
        }
        if (joystickY != 0) {
            pitch += JOYSTICK_FULL_SPEED_DEG * joystickY / 255.0 * dt;
        }
        if (timelapseRunning) {
            if (now >= timelapseEndAt) {
                timelapseRunning = false;
                if (!timelapsePoints.isEmpty()) {
                    int[] last = timelapsePoints.get(timelapsePoints.size() - 1);
                    course = last[0] / 100.0;
                    pitch = last[1] / 100.0;
                }
                push(ADDR_GIMBAL, ADDR_APP, CMD_PATH_STATUS, 0);
            } else if (timelapsePoints.size() > 1) {
                double f = (now - timelapseStartAt) / (double) (timelapseEndAt - timelapseStartAt);
                double pos = f * (timelapsePoints.size() - 1);
                int i = Math.min((int) pos, timelapsePoints.size() - 2);
                double t = pos - i;
                int[] a = timelapsePoints.get(i);
                int[] b = timelapsePoints.get(i + 1);
                course = (a[0] + (b[0] - a[0]) * t) / 100.0;
                pitch = (a[1] + (b[1] - a[1]) * t) / 100.0;
            }
        }
        clampAngles();
    }

    private void clampAngles() {
        pitch = Math.max(-120, Math.min(120, pitch));
        roll = Math.max(-45, Math.min(45, roll));
        course = Math.max(-320, Math.min(320, course));
    }

    // ------------------------------------------------------------------ dispatch

    private void onFrame(Frame f) {
        record(received, f);
        if (!addresses.contains(f.dest)) {
            return;
        }
        switch (f.cmdType) {
            case TYPE_PUSH:
                onPush(f);
                break;
            case TYPE_SET:
                onSet(f);
                break;
            case TYPE_GET:
                onGet(f);
                break;
            default:
                // Answers of the app (e.g. to our SET 0x72) are only recorded; the SHA-256 asked
                // for after a send-file transfer is checked.
                if (f.cmdId == CMD_SHA256) {
                    onShaAnswer(f);
                }
                break;
        }
    }

    private void onPush(Frame f) {
        switch (f.cmdId) {
            case CMD_JOYSTICK:
                if (f.data.length >= 5) {
                    joystickRoll = f.data[0] == 1;
                    joystickX = clamp(leSigned(f.data, 1, 3), 255);
                    joystickY = clamp(leSigned(f.data, 3, 5), 255);
                    lastJoystickAt = SystemClock.uptimeMillis();
                    joystickFrames++;
                }
                break;
            case CMD_APP_STATUS:
                appStatus = f.data.clone();
                appStatusCount++;
                break;
            case CMD_MOTION_CONTROL:
                applyMotionControl(f.data);
                break;
            default:
                break;
        }
    }

    private void onSet(Frame f) {
        byte[] d = f.data;
        int cmd = f.cmdId;
        if (cmd == CMD_FW_START || cmd == CMD_FW_BLOCK || cmd == CMD_FW_END || cmd == CMD_FW_URL) {
            onFirmwareFrame(f);
            return;
        }
        if (refuseSets) {
            replyRefused(f);
            return;
        }
        switch (cmd) {
            case CMD_SYS_PARAMS: {
                if (d.length < 1) {
                    return;
                }
                int id = d[0] & 0xFF;
                byte[] value = Arrays.copyOfRange(d, 1, d.length);
                sysParams.put(id, value);
                int v = leSigned(value, 0, value.length);
                if (id == 165) {
                    pitch = v / 100.0;
                } else if (id == 171) {
                    course = v / 100.0;
                }
                clampAngles();
                reply(f, d);
                break;
            }
            case CMD_USER_PARAMS: {
                if (d.length < 1) {
                    return;
                }
                int id = d[0] & 0xFF;
                userParams.put(id, leSigned(d, 1, d.length));
                reply(f, d);
                break;
            }
            case CMD_FOLLOW_MODE:
                if (d.length > 0) {
                    followMode = d[0] & 0x07;
                }
                reply(f, 0);
                pushState();
                break;
            case CMD_USE_MODE: {
                int mode = d.length > 0 ? d[0] & 0xFF : 0;
                useMode = mode;
                reply(f, 0);
                if (mode == 2) {
                    startReset();
                }
                break;
            }
            case CMD_GYRO_CALIBRATION:
                onCalibration(f);
                break;
            case CMD_ROTATE: {
                if (d.length < 3) {
                    reply(f, d.length > 0 ? d[0] : 0, 1);
                    return;
                }
                final int axis = d[0] & 0xFF;
                setAxis(axis, leSigned(d, 1, d.length) / 10.0);
                reply(f, axis, 0);
                final int src = f.dest;
                handler.postDelayed(() -> {
                    synchronized (GimbalBehaviour.this) {
                        push(src, ADDR_APP, CMD_ROTATE, axis, 0);
                        pushState();
                    }
                }, 300);
                break;
            }
            case CMD_STORY:
                // Story mode on/off is echoed, as the library reads data[0] of the reply.
                if (d.length == 1) {
                    store.put(cmd, d.clone());
                    storyMode = d[0] == 1;
                    reply(f, d[0]);
                } else {
                    runStoryScene(f, d);
                }
                break;
            case CMD_ROTATE_RELATIVE:
                if (d.length >= 3) {
                    int axis = d[0] & 0xFF;
                    setAxis(axis, axis(axis) + leSigned(d, 1, d.length) / 10.0);
                }
                reply(f, 0);
                break;
            case CMD_MOTION_CONTROL:
                applyMotionControl(d);
                reply(f, 0);
                break;
            case CMD_WIFI_SSID:
                pendingSsid = d.clone();
                reply(f, 0);
                break;
            case CMD_WIFI_PASSWORD: {
                // Connects when the password is the one of the network last named.
                String ssid = new String(pendingSsid, StandardCharsets.ISO_8859_1);
                boolean match = new String(d, StandardCharsets.UTF_8).equals(cameraNetworks.get(ssid));
                cameraWifiSsid = match ? pendingSsid.clone() : null;
                reply(f, 0);
                if (match) {
                    send(ADDR_KEYBOARD, ADDR_APP, CMD_WIFI_STATE, TYPE_PUSH, cameraWifiState());
                }
                break;
            }
            case CMD_RESTORE_DEFAULTS:
                restoreParams();
                reply(f, 0);
                pushState();
                break;
            case CMD_TIMELAPSE_ENABLE:
                timelapseEnabled = d.length > 0 && d[0] != 0;
                reply(f, 0);
                break;
            case CMD_PATH_DURATION:
                timelapseDuration = leSigned(d, 0, d.length);
                reply(f, 0);
                break;
            case CMD_PATH_START:
                startTimelapse(d);
                reply(f, 0);
                break;
            case CMD_SELF_ADAPTION: {
                reply(f, 0);
                selfAdaptionProgress = 0;
                final int src = f.dest;
                for (final int p : new int[]{50, 100}) {
                    handler.postDelayed(() -> {
                        synchronized (GimbalBehaviour.this) {
                            selfAdaptionProgress = p;
                            push(src, ADDR_APP, CMD_SELF_ADAPTION, p);
                        }
                    }, p * 10L);
                }
                break;
            }
            // The library reports data[0] of these replies as the value (129 ROLLER_SETTING: the
            // subId must come back first): echo what was set.
            case 82: case 83: case 125: case 129:
                store.put(cmd, d.clone());
                reply(f, d.length > 0 ? d : new byte[]{0});
                break;
            case 84: // INCEPTION_MODE: [type, speed, rotationMode]
                store.put(cmd, d.clone());
                reply(f, Arrays.copyOf(d, Math.max(3, d.length)));
                break;
            case 112: // WIFI_BLUETOOTH_ON_OFF: [type, result 0 ok, status]
                store.put(cmd, d.clone());
                reply(f, d.length > 0 ? d[0] : 0, 0, d.length > 1 ? d[1] : 0);
                break;
            case 133: case 134: case 137:
                store.put(cmd, d.clone());
                reply(f, 0, d.length > 0 ? d[0] : 0);
                break;
            case CMD_CAMERA_MODE:
                // The keyboard switches the camera and reports its new mode.
                store.put(cmd, d.clone());
                reply(f, 0);
                send(ADDR_KEYBOARD, ADDR_APP, CMD_CAMERA_MODE, TYPE_PUSH, d.clone());
                break;
            default:
                // Generic SET: remember the bytes for a later GET, answer "ok".
                store.put(cmd, d.clone());
                reply(f, 0);
                break;
        }
    }

    private void replyRefused(Frame f) {
        byte[] d = f.data;
        switch (f.cmdId) {
            case CMD_USER_PARAMS:
            case 129:
                // The library wants data[0] == subId for success: answer another id.
                reply(f, d.length > 0 ? (d[0] + 1) : 1);
                break;
            case CMD_SYS_PARAMS: {
                // No failure notion in the library for sys params: answer the unchanged value.
                int id = d.length > 0 ? d[0] & 0xFF : 0;
                reply(f, concat(new byte[]{(byte) id}, sysParamBytes(id)));
                break;
            }
            case CMD_ROTATE:
                reply(f, d.length > 0 ? d[0] : 0, 1);
                break;
            default:
                reply(f, 1);
                break;
        }
    }

    private void onGet(Frame f) {
        byte[] d = f.data;
        switch (f.cmdId) {
            case CMD_SYS_PARAMS: {
                int id = d.length > 0 ? d[0] & 0xFF : 0;
                reply(f, concat(new byte[]{(byte) id}, sysParamBytes(id)));
                break;
            }
            case CMD_USER_PARAMS: {
                int id = d.length > 0 ? d[0] & 0xFF : 0;
                Integer v = userParams.get(id);
                reply(f, concat(new byte[]{(byte) id}, le16(v == null ? 0 : v)));
                break;
            }
            case CMD_DEVICE_INFO:
                reply(f, deviceInfo());
                break;
            case CMD_FW_VERSION: {
                int type = d.length > 0 ? d[0] & 0xFF : FW_GIMBAL;
                Integer v = versions.get(type);
                if (v != null) {
                    reply(f, concat(new byte[]{(byte) type}, le16(v)));
                }
                // Unknown type: no answer (the request times out, as on the device).
                break;
            }
            case CMD_KEYBOARD_FW_VERSION:
                reply(f, le16(version(FW_KEYBOARD)));
                break;
            case CMD_BT_VERSION:
                reply(f, le16(version(FW_BLUETOOTH)));
                break;
            case CMD_KEYBOARD_FW_TYPE:
                reply(f, FW_KEYBOARD);
                break;
            case CMD_DETAIL_INFO:
                reply(f, detailInfo());
                break;
            case CMD_SN:
                reply(f, serialNumber.getBytes(StandardCharsets.US_ASCII));
                break;
            case CMD_CPU_ID:
                reply(f, cpuId.clone());
                break;
            case CMD_GIMBAL_STATE:
                reply(f, statePayload());
                break;
            case CMD_PATH_ANGLE:
                reply(f, concat(le16(centi(course)), le16(centi(pitch))));
                break;
            case CMD_GYRO_CALIBRATION:
                reply(f, calibrationState);
                break;
            case CMD_SELF_ADAPTION:
                reply(f, selfAdaptionProgress);
                break;
            case CMD_DIAL_WHEEL: {
                int sub = d.length > 0 ? d[0] & 0xFF : 0;
                byte[] stored = store.get(CMD_DIAL_WHEEL);
                int current = stored != null && stored.length > 0 ? stored[0] : 0;
                reply(f, sub == 0 ? new byte[]{0, 0, 1, 2, 3} : new byte[]{1, (byte) current});
                break;
            }
            case CMD_CUSTOM_STRENGTH: {
                int index = d.length > 0 ? d[0] : 0;
                reply(f, index, 50, 0, 50, 0, 50, 0);
                break;
            }
            case CMD_CAMERA_MODE: {
                // The camera's mode as last set ([fwType, model(2), mode]; photo before any set).
                byte[] mode = store.get(CMD_CAMERA_MODE);
                reply(f, mode != null && mode.length >= 4 ? mode : bytes(0, 0, 0, 1));
                break;
            }
            case CMD_CURRENT_CAMERA:
            case CMD_CAMERA_IDS:
                reply(f, 0, 0);
                break;
            case CMD_WIFI_STATE:
                reply(f, cameraWifiState());
                break;
            case CMD_KNOB_TYPE:
                reply(f, 0);
                break;
            case CMD_WIFI_UPGRADE_SUPPORT: {
                // 0 = this part updates over Wi-Fi (its update-mode flags have 0x01), 1 = not.
                int type = d.length > 0 ? d[0] & 0xFF : 0;
                int flags = type == FW_GIMBAL ? gimbalUpdateFlags : type == FW_KEYBOARD ? keyboardUpdateFlags
                        : type == FW_BLUETOOTH ? bluetoothUpdateFlags : 0;
                reply(f, (flags & 0x01) != 0 ? 0 : 1);
                break;
            }
            case CMD_SSID_LIST:
                // One answer per network the camera link sees.
                for (String ssid : cameraNetworks.keySet()) {
                    reply(f, ssid.getBytes(StandardCharsets.ISO_8859_1));
                }
                break;
            case CMD_WIFI_INFO:
                reply(f, "{\"essid\":\"\",\"pwd\":\"\",\"status\":0}".getBytes(StandardCharsets.UTF_8));
                break;
            case CMD_PRODUCT_INFO: {
                int type = d.length > 0 ? d[0] : 0;
                reply(f, concat(new byte[]{(byte) type}, model.getBytes(StandardCharsets.US_ASCII)));
                break;
            }
            case CMD_PANORAMIC:
                reply(f, new byte[11]);
                break;
            case CMD_TIMELAPSE_POINTS:
            case CMD_TIMELAPSE_RANGE:
                reply(f, new byte[4]);
                break;
            default: {
                byte[] stored = store.get(f.cmdId);
                reply(f, stored != null && stored.length > 0 ? stored : new byte[]{0});
                break;
            }
        }
    }

    // ------------------------------------------------------------------ behaviours

    private void startReset() {
        if (resetting) {
            return;
        }
        resetting = true;
        push(ADDR_GIMBAL, ADDR_APP, CMD_RESET_PUSH, 1);
        handler.postDelayed(() -> {
            synchronized (GimbalBehaviour.this) {
                resetting = false;
                pitch = 0;
                roll = 0;
                course = 0;
                joystickX = 0;
                joystickY = 0;
                push(ADDR_GIMBAL, ADDR_APP, CMD_RESET_PUSH, 0);
                pushState();
            }
        }, 400);
    }

    /**
     * A story scene: only in story mode; the axis goes to the start angle, then takes one step
     * every step interval, with move-state pushes (4 moving, 5 done) around it.
     */
    private void runStoryScene(Frame f, byte[] d) {
        if (!storyMode || d.length < 7 || d.length < 7 + 2 * (d[6] & 0xFF)) {
            reply(f, 3);
            return;
        }
        final int axis = d[1] & 0xFF;
        final long interval = Math.max(1, leSigned(d, 4, 6));
        final int count = d[6] & 0xFF;
        storyScenes++;
        reply(f, 2);
        setAxis(axis, leSigned(d, 2, 4) / 100.0);
        push(ADDR_GIMBAL, ADDR_APP, CMD_STORY, 4);
        for (int i = 0; i < count; i++) {
            final int step = leSigned(d, 7 + 2 * i, 9 + 2 * i);
            final boolean end = i == count - 1;
            handler.postDelayed(() -> {
                synchronized (GimbalBehaviour.this) {
                    setAxis(axis, axis(axis) + step / 100.0);
                    if (end) {
                        push(ADDR_GIMBAL, ADDR_APP, CMD_STORY, 5);
                    }
                }
            }, (i + 1) * interval);
        }
    }

    private void onCalibration(Frame f) {
        int op = f.data.length > 0 ? f.data[0] & 0xFF : 0;
        final int src = f.dest;
        if (op == 0) {
            calibrationState = 1;
            reply(f, calibrationState);
            push(src, ADDR_APP, CMD_GYRO_CALIBRATION, 1);
            handler.postDelayed(() -> {
                synchronized (GimbalBehaviour.this) {
                    if (calibrationState == 1) {
                        calibrationState = 3;
                        push(src, ADDR_APP, CMD_GYRO_CALIBRATION, 3);
                    }
                }
            }, 3000);
        } else {
            if (calibrationState == 1) {
                calibrationState = 0;
                push(src, ADDR_APP, CMD_GYRO_CALIBRATION, 0);
            }
            reply(f, calibrationState);
        }
    }

    private void startTimelapse(byte[] d) {
        timelapsePoints.clear();
        int from = d.length % 4 == 1 ? 1 : 0; // optional leading point count
        for (int i = from; i + 4 <= d.length; i += 4) {
            timelapsePoints.add(new int[]{leSigned(d, i, i + 2), leSigned(d, i + 2, i + 4)});
        }
        if (!timelapsePoints.isEmpty()) {
            course = timelapsePoints.get(0)[0] / 100.0;
            pitch = timelapsePoints.get(0)[1] / 100.0;
        }
        timelapseRunning = true;
        timelapseStartAt = SystemClock.uptimeMillis();
        timelapseEndAt = timelapseStartAt + Math.max(1, timelapseDuration) * timelapseUnitMillis;
        push(ADDR_GIMBAL, ADDR_APP, CMD_PATH_STATUS, 1);
        pushState();
    }

    /** Motion control payload taken as [axis, option (0 absolute, 1 relative), angle (degrees, LE)]. */
    private void applyMotionControl(byte[] d) {
        store.put(CMD_MOTION_CONTROL, d.clone());
        if (d.length < 3) {
            return;
        }
        int axis = d[0] & 0xFF;
        int angle = leSigned(d, 2, d.length);
        setAxis(axis, (d[1] == 1 ? axis(axis) : 0) + angle);
    }

    private double axis(int axis) {
        if (axis == axisPitch) {
            return pitch;
        } else if (axis == axisRoll) {
            return roll;
        }
        return course;
    }

    private void setAxis(int axis, double degrees) {
        if (axis == axisPitch) {
            pitch = degrees;
        } else if (axis == axisRoll) {
            roll = degrees;
        } else if (axis == axisCourse) {
            course = degrees;
        }
        clampAngles();
    }

    // ------------------------------------------------------------------ firmware (send-file)

    private void onFirmwareFrame(Frame f) {
        byte[] d = f.data;
        switch (f.cmdId) {
            case CMD_FW_START: {
                if (d.length < 3) {
                    reply(f, 1);
                    return;
                }
                int type = d[0] & 0xFF;
                if (refuseSets) {
                    reply(f, 1); // refused
                    return;
                }
                if (!versions.containsKey(type)) {
                    reply(f, 2); // type not supported
                    return;
                }
                if (d.length >= 13) {
                    String code = new String(d, 3, 10, StandardCharsets.US_ASCII).replace("\u0000", "").trim();
                    if (!code.isEmpty() && !code.equals(productCode)) {
                        reply(f, 5);
                        return;
                    }
                }
                int pages = leSigned(d, 1, 3) & 0xFFFF;
                if (pages == 0) {
                    // Send-URL start (no pages: the board fetches the file from the URL that follows).
                    urlSession = new FirmwareSession();
                    urlSession.type = type;
                    urlSession.target = f.dest;
                    reply(f, 0);
                    return;
                }
                // The updater repeats 0x10 every 100 ms while it checks product codes: a repeat of
                // the running session is answered again without restarting it.
                if (session == null || session.type != type || session.pages != pages || session.next == 0) {
                    session = new FirmwareSession();
                    session.type = type;
                    session.pages = pages;
                    session.target = f.dest;
                }
                // 0 = ok, 0 = send the whole file (header included), 0xFF = keep the target.
                reply(f, 0, 0, 0xFF);
                break;
            }
            case CMD_FW_BLOCK: {
                if (session == null || d.length < 2) {
                    return;
                }
                int index = (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
                if (index == session.next) {
                    if (index == corruptBlock && d.length > 2) {
                        corruptBlock = -1;
                        d[2] ^= 0x5A; // stored wrong, as by a faulty link or flash
                    }
                    session.data.write(d, 2, d.length - 2);
                    session.next++;
                    if (session.data.size() > session.pages * 1024) {
                        session.overflow = true;
                    }
                } else if (index > session.next) {
                    return; // a gap: no ack, the updater resends
                }
                reply(f, d[0], d[1]);
                break;
            }
            case CMD_FW_END: {
                if (session == null) {
                    reply(f, 4);
                    return;
                }
                FirmwareSession s = session;
                byte[] file = s.data.toByteArray();
                // The main board and the USB hub check the file's CRC and report the install; the
                // other boards ask the app for the SHA-256 of the pages and check that instead.
                boolean askSha = s.type != FW_GIMBAL && s.type != FW_USB_HUB && s.type != FW_DUAL_CHIP_GIMBAL;
                if (askSha ? !pagesComplete(s, file) : !firmwareFileValid(s, file)) {
                    session = null;
                    reply(f, 8);
                    return;
                }
                session = null;
                reply(f, 0);
                if (askSha) {
                    shaSession = s;
                    send(s.target, ADDR_APP, CMD_SHA256, TYPE_GET, new byte[0]);
                } else {
                    lastFirmwareFile = file;
                    runInstall(s);
                }
                break;
            }
            case CMD_FW_URL: {
                FirmwareSession s = urlSession;
                if (s == null || d.length == 0) {
                    reply(f, 1);
                    return;
                }
                reply(f, 0);
                download(s, new String(d, StandardCharsets.UTF_8));
                break;
            }
            default:
                break;
        }
    }

    private boolean firmwareFileValid(FirmwareSession s, byte[] file) {
        if (!pagesComplete(s, file)) {
            return false;
        }
        int head = file[1] & 0xFF;
        if (head == 0xF1 || head == 0xF2) {
            int crc = GimbalFrames.crc16Xmodem(file, 4, file.length - 4);
            return crc == ((file[2] & 0xFF) | (file[3] & 0xFF) << 8);
        }
        return head == 0xFE;
    }

    /** All pages announced arrived, no more, and the file is of the announced type. */
    private static boolean pagesComplete(FirmwareSession s, byte[] file) {
        return !s.overflow && file.length >= 5 && (file.length + 1023) / 1024 == s.pages && (file[0] & 0xFF) == s.type;
    }

    /** The app's answer to 0x4E: the SHA-256 of the pages as its updater packs them. */
    private void onShaAnswer(Frame f) {
        FirmwareSession s = shaSession;
        if (s == null) {
            return;
        }
        shaSession = null;
        byte[] file = s.data.toByteArray();
        int count = file[4] & 0xFF;
        int header = 5 + count * 2 + ((file[1] & 0xFF) == 0xF2 ? count * 10 : 0);
        byte[] expected = packedSha256(Arrays.copyOfRange(file, Math.min(header, file.length), file.length));
        if (!Arrays.equals(expected, f.data)) {
            push(s.target, ADDR_APP, CMD_SHA256_ERROR, 2, 1); // SHA-256 check: mismatch
            return;
        }
        lastFirmwareFile = file;
        // Installed without progress pushes: the updater takes silence as success.
        handler.postDelayed(() -> {
            synchronized (GimbalBehaviour.this) {
                installed(s);
            }
        }, updateStepMillis);
    }

    /** SHA-256 of each 1024-byte page, of each run of 10 page hashes, then of the run hashes. */
    private static byte[] packedSha256(byte[] data) {
        ByteArrayOutputStream runs = new ByteArrayOutputStream();
        ByteArrayOutputStream run = new ByteArrayOutputStream();
        int pages = (data.length + 1023) / 1024;
        for (int i = 0; i < pages; i++) {
            byte[] h = sha256(Arrays.copyOfRange(data, i * 1024, Math.min(data.length, (i + 1) * 1024)));
            run.write(h, 0, h.length);
            if ((i + 1) % 10 == 0 || i == pages - 1) {
                byte[] r = sha256(run.toByteArray());
                runs.write(r, 0, r.length);
                run.reset();
            }
        }
        return sha256(runs.toByteArray());
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Send-URL: the board fetches the file itself (over HTTP, off the main looper), reports the
     * download (0x43 [done, devices, status, value(2)]), checks the file and installs it.
     */
    private void download(final FirmwareSession s, final String url) {
        push(s.target, ADDR_APP, CMD_FW_DOWNLOAD_PROGRESS, 0, 1, 0, 0, 0);
        Thread t = new Thread(() -> {
            byte[] file = null;
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(10000);
                if (c.getResponseCode() == 200) {
                    try (java.io.InputStream in = c.getInputStream()) {
                        file = in.readAllBytes();
                    }
                }
                c.disconnect();
            } catch (java.io.IOException e) {
                file = null;
            }
            final byte[] got = file;
            handler.post(() -> {
                synchronized (GimbalBehaviour.this) {
                    onDownloaded(s, got);
                }
            });
        }, "stand-in-gimbal-download");
        t.setDaemon(true);
        t.start();
    }

    private void onDownloaded(FirmwareSession s, byte[] file) {
        if (urlSession != s || !active) {
            return;
        }
        urlSession = null;
        if (file == null) {
            push(s.target, ADDR_APP, CMD_FW_DOWNLOAD_PROGRESS, 0, 1, 1, 1, 0); // download failed
            return;
        }
        s.pages = (file.length + 1023) / 1024;
        s.data.write(file, 0, file.length);
        if (!firmwareFileValid(s, file)) {
            push(s.target, ADDR_APP, CMD_FW_DOWNLOAD_PROGRESS, 0, 1, 2, 8, 0); // firmware error
            return;
        }
        push(s.target, ADDR_APP, CMD_FW_DOWNLOAD_PROGRESS, 1, 1, 0, 100, 0);
        lastFirmwareFile = file;
        runInstall(s);
    }

    private void runInstall(final FirmwareSession s) {
        final int targetType = s.type == FW_GIMBAL ? 0 : s.type == FW_USB_HUB ? 1
                : s.type == FW_REMOTE ? 2 : s.type == FW_MULTIFUNCTION_KNOB ? 3 : 4;
        int[] steps = {0, 25, 50, 75, 100};
        for (int i = 0; i < steps.length; i++) {
            final int percent = steps[i];
            handler.postDelayed(() -> {
                synchronized (GimbalBehaviour.this) {
                    push(s.target, ADDR_APP, CMD_UPDATE_PROGRESS, 0, targetType, percent);
                }
            }, (i + 1) * updateStepMillis);
        }
        handler.postDelayed(() -> {
            synchronized (GimbalBehaviour.this) {
                installed(s);
                push(s.target, ADDR_APP, CMD_UPDATE_COMPLETE, 0);
            }
        }, (steps.length + 1) * updateStepMillis);
    }

    /** The part now runs the image: the version it states, else the one set for it, else one up. */
    private void installed(FirmwareSession s) {
        Integer current = versions.get(s.type);
        Integer next = nextVersions.remove(s.type);
        Integer stated = statedVersion(s.data.toByteArray());
        versions.put(s.type, stated != null ? stated : next != null ? next
                : (current == null ? 1 : current + 1));
        firmwareUpdates++;
        link.versionsChanged();
    }

    /** The version code an installed image states ("version=2110" in its first page), or null. */
    private static Integer statedVersion(byte[] file) {
        String head = new String(file, 0, Math.min(file.length, 1024), StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("version=(\\d{1,5})").matcher(head);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    // ------------------------------------------------------------------ payloads

    /** GIMBAL_STATE payload, 16 bytes. */
    public synchronized byte[] statePayload() {
        byte[] p = new byte[16];
        p[0] = (byte) ((followMode & 0x07) | (installOrientation & 1) << 6 | (timelapseRunning ? 0x80 : 0));
        System.arraycopy(le16(centi(pitch)), 0, p, 1, 2);
        System.arraycopy(le16(centi(roll)), 0, p, 3, 2);
        System.arraycopy(le16(centi(course)), 0, p, 5, 2);
        p[7] = (byte) battery;
        p[8] = 0;
        p[9] = 0;
        Integer s7 = userParams.get(7);
        Integer s8 = userParams.get(8);
        Integer s9 = userParams.get(9);
        p[10] = (byte) (s7 == null ? 0 : s7);
        p[11] = (byte) (s8 == null ? 0 : s8);
        p[12] = (byte) (s9 == null ? 0 : s9);
        p[13] = 0;
        return p;
    }

    /** WIFI_STATE: [0] when the camera Wi-Fi is not connected, else [1, SSID length (2), SSID...]. */
    private byte[] cameraWifiState() {
        if (cameraWifiSsid == null) {
            return new byte[]{0};
        }
        return concat(new byte[]{1}, le16(cameraWifiSsid.length), cameraWifiSsid);
    }

    /** DEVICE_INFO: [0, 0, ver lo, ver hi, 6 SN bytes, 4 zero bytes, name...]. */
    private byte[] deviceInfo() {
        byte[] sn6 = Arrays.copyOf((serialNumber + "      ").getBytes(StandardCharsets.US_ASCII), 6);
        return concat(new byte[]{0, 0}, le16(version(FW_GIMBAL)), sn6, new byte[4],
                model.getBytes(StandardCharsets.US_ASCII));
    }

    /** DEVICE_DETAIL_INFO TLV: type(2) len(2) value; 1/2/3 versions, 4/5/6 update-mode flags. */
    private byte[] detailInfo() {
        return concat(
                tlv(1, le16(version(FW_GIMBAL))),
                tlv(2, le16(version(FW_KEYBOARD))),
                tlv(3, le16(version(FW_BLUETOOTH))),
                tlv(4, new byte[]{(byte) gimbalUpdateFlags}),
                tlv(5, new byte[]{(byte) keyboardUpdateFlags}),
                tlv(6, new byte[]{(byte) bluetoothUpdateFlags}));
    }

    /** Value of the capability characteristic 347f7608-... (the app's FIRMWARE_INFO_UUID_PREFIX in BleRequester.kt). */
    public synchronized byte[] capability() {
        return concat(le16(version(FW_GIMBAL)), le16(version(FW_KEYBOARD)),
                new byte[]{0, (byte) gimbalUpdateFlags, 0, (byte) keyboardUpdateFlags});
    }

    private byte[] sysParamBytes(int id) {
        if (id == 127) {
            return le16(version(FW_GIMBAL));
        } else if (id == 165) {
            return le16(centi(pitch));
        } else if (id == 171) {
            return le16(centi(course));
        }
        byte[] v = sysParams.get(id);
        return v != null && v.length > 0 ? v : new byte[]{0, 0};
    }

    private static byte[] tlv(int type, byte[] value) {
        return concat(le16(type), le16(value.length), value);
    }

    // ------------------------------------------------------------------ sending

    private void reply(Frame request, byte[] data) {
        if (silent) {
            return;
        }
        int type = request.cmdType == TYPE_SET ? TYPE_RESPONSE_SET : TYPE_RESPONSE_GET;
        send(request.dest, ADDR_APP, request.cmdId, type, data);
    }

    private void reply(Frame request, int... data) {
        reply(request, bytes(data));
    }

    private void push(int src, int dest, int cmdId, int... data) {
        send(src, dest, cmdId, TYPE_PUSH, bytes(data));
    }

    private void pushState() {
        if (pushing) {
            send(ADDR_GIMBAL, ADDR_BROADCAST, CMD_GIMBAL_STATE, TYPE_PUSH, statePayload());
        }
    }

    private void send(int src, int dest, int cmdId, int cmdType, byte[] data) {
        if (!active) {
            return;
        }
        byte[] raw = GimbalFrames.encode(src, dest, cmdId, cmdType, data);
        record(sent, GimbalFrames.decode(raw));
        link.send(raw);
    }

    private static void record(List<Frame> list, Frame f) {
        list.add(f);
        if (list.size() > MAX_RECORDED) {
            list.remove(0);
        }
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static int centi(double degrees) {
        return (int) Math.round(degrees * 100);
    }

    private static int clamp(int v, int limit) {
        return Math.max(-limit, Math.min(limit, v));
    }

    // ------------------------------------------------------------------ API for tests

    public synchronized String model() {
        return model;
    }

    public synchronized String serialNumber() {
        return serialNumber;
    }

    public synchronized void setSerialNumber(String sn) {
        serialNumber = sn;
    }

    public synchronized void setProductCode(String code) {
        productCode = code;
    }

    /** Version code of a Firmware.Type value, 0 when the stand-in has none. */
    public synchronized int version(int typeValue) {
        Integer v = versions.get(typeValue);
        return v == null ? 0 : v;
    }

    public synchronized Map<Integer, Integer> versions() {
        return new HashMap<>(versions);
    }

    /** Sets (or with a negative version removes) the version of a Firmware.Type value. */
    public void setVersion(int typeValue, int version) {
        synchronized (this) {
            if (version < 0) {
                versions.remove(typeValue);
            } else {
                versions.put(typeValue, version);
            }
        }
        link.versionsChanged();
    }

    /**
     * Version a send-file update of this type installs when its image states none (default:
     * current + 1).
     */
    public synchronized void setNextVersion(int typeValue, int version) {
        nextVersions.put(typeValue, version);
    }

    /** Update-mode flag bytes (0x01 Wi-Fi, 0x02 send-then-update over BLE, 0x10 send-and-update, ...). */
    public void setUpdateFlags(int gimbal, int keyboard, int bluetooth) {
        synchronized (this) {
            gimbalUpdateFlags = gimbal;
            keyboardUpdateFlags = keyboard;
            bluetoothUpdateFlags = bluetooth;
        }
        link.versionsChanged();
    }

    public synchronized int firmwareUpdates() {
        return firmwareUpdates;
    }

    /** The last firmware file received completely and accepted (whole file, header included). */
    public synchronized byte[] lastFirmwareFile() {
        return lastFirmwareFile;
    }

    public synchronized void setUpdateStepMillis(long millis) {
        updateStepMillis = millis;
    }

    /** The send-file block of this index is stored with a byte changed, once (-1 = none). */
    public synchronized void corruptBlock(int index) {
        corruptBlock = index;
    }

    public synchronized int followMode() {
        return followMode;
    }

    public synchronized void setFollowMode(int mode) {
        followMode = mode & 0x07;
        pushState();
    }

    public synchronized int useMode() {
        return useMode;
    }

    public synchronized double pitch() {
        return pitch;
    }

    public synchronized double roll() {
        return roll;
    }

    public synchronized double course() {
        return course;
    }

    /** The story scenes run so far. */
    public synchronized int storyScenes() {
        return storyScenes;
    }

    public synchronized void setAngles(double pitch, double roll, double course) {
        this.pitch = pitch;
        this.roll = roll;
        this.course = course;
        clampAngles();
        pushState();
    }

    public synchronized int battery() {
        return battery;
    }

    public synchronized void setBattery(int percent) {
        battery = percent;
        pushState();
    }

    public synchronized void setInstallOrientation(int orientation) {
        installOrientation = orientation;
    }

    /** User parameter (cmd 0x20) or null when never set. */
    public synchronized Integer userParam(int id) {
        return userParams.get(id);
    }

    public synchronized void setUserParam(int id, int value) {
        userParams.put(id, value);
    }

    /** Device-side change of a user parameter, reported like the device does (unsolicited RESPONSE_SET 0x20). */
    public synchronized void changeUserParam(int id, int value) {
        userParams.put(id, value);
        send(ADDR_GIMBAL, ADDR_APP, CMD_USER_PARAMS, TYPE_RESPONSE_SET, concat(new byte[]{(byte) id}, le16(value)));
    }

    /** System parameter (cmd 0x1F) as a little-endian signed value, or null when never set. */
    public synchronized Integer sysParam(int id) {
        if (id == 127 || id == 165 || id == 171 || sysParams.containsKey(id)) {
            byte[] b = sysParamBytes(id);
            return leSigned(b, 0, b.length);
        }
        return null;
    }

    public synchronized void setSysParam(int id, int value) {
        sysParams.put(id, le16(value));
    }

    /** Networks the camera link sees: SSID -> password. */
    public synchronized Map<String, String> cameraNetworks() {
        return new LinkedHashMap<>(cameraNetworks);
    }

    /** SSID the camera Wi-Fi is connected to, or null. */
    public synchronized String cameraWifi() {
        return cameraWifiSsid == null ? null : new String(cameraWifiSsid, StandardCharsets.ISO_8859_1);
    }

    /** Bytes last SET for a command without a dedicated handler (generic store), or null. */
    public synchronized byte[] stored(int cmdId) {
        byte[] b = store.get(cmdId);
        return b == null ? null : b.clone();
    }

    public synchronized int calibrationState() {
        return calibrationState;
    }

    public synchronized boolean isTimelapseEnabled() {
        return timelapseEnabled;
    }

    public synchronized boolean isTimelapseRunning() {
        return timelapseRunning;
    }

    public synchronized int timelapseDuration() {
        return timelapseDuration;
    }

    /** Points of the last path start: {course*100, pitch*100}. */
    public synchronized List<int[]> timelapsePoints() {
        return new ArrayList<>(timelapsePoints);
    }

    /** How long one unit of the 0x57 duration lasts (default 1000 ms). */
    public synchronized void setTimelapseUnitMillis(long millis) {
        timelapseUnitMillis = millis;
    }

    public synchronized int joystickFrames() {
        return joystickFrames;
    }

    /** Current joystick speeds {rollFlag, x, y}. */
    public synchronized int[] joystick() {
        return new int[]{joystickRoll ? 1 : 0, joystickX, joystickY};
    }

    public synchronized byte[] appStatus() {
        return appStatus == null ? null : appStatus.clone();
    }

    public synchronized int appStatusCount() {
        return appStatusCount;
    }

    /** Device SET 0x72 (from the keyboard board) asking the app to start (1) or stop (0) app-status pushes. */
    public synchronized void requestAppStatus(boolean enable) {
        send(ADDR_KEYBOARD, ADDR_APP, CMD_APP_STATUS, TYPE_SET, new byte[]{(byte) (enable ? 1 : 0)});
    }

    /** Sends any PUSH frame from the main board to the app. */
    public synchronized void pushRaw(int cmdId, byte... data) {
        send(ADDR_GIMBAL, ADDR_APP, cmdId, TYPE_PUSH, data);
    }

    public synchronized void pushProtectionShutdown(int code) {
        push(ADDR_GIMBAL, ADDR_APP, CMD_PROTECTION_SHUTDOWN, code);
    }

    /** Axis not level: 1 pitch, 2 roll, 3 pan. */
    public synchronized void pushWarning(int axis) {
        push(ADDR_GIMBAL, ADDR_APP, CMD_WARNING, axis);
    }

    public synchronized void pushKeyFunction(int key, int x, int y) {
        push(ADDR_KEYBOARD, ADDR_APP, CMD_KEY_FUNCTION, key, x, y);
    }

    public synchronized void pushFirmwareUpdateState(int typeValue, int state) {
        push(ADDR_GIMBAL, ADDR_APP, CMD_FIRMWARE_UPDATE_STATE, typeValue, state);
    }

    public synchronized void pushStateNow() {
        pushState();
    }

    /** Answer SETs with an error (nothing is applied). */
    public synchronized void setRefuseSets(boolean refuse) {
        refuseSets = refuse;
    }

    /** Stop answering GET/SET requests (pushes go on). */
    public synchronized void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Turn the GIMBAL_STATE pushes (periodic and on change) on or off. */
    public synchronized void setPushing(boolean pushing) {
        this.pushing = pushing;
    }

    /** Destination addresses the stand-in answers (default 0, 1, 2, 4, 6, 0xFF). */
    public synchronized void setAddresses(int... addrs) {
        addresses.clear();
        for (int a : addrs) {
            addresses.add(a & 0xFF);
        }
    }

    public synchronized List<Frame> receivedFrames() {
        return new ArrayList<>(received);
    }

    public synchronized List<Frame> received(int cmdId) {
        List<Frame> list = new ArrayList<>();
        for (Frame f : received) {
            if (f.cmdId == cmdId) {
                list.add(f);
            }
        }
        return list;
    }

    public synchronized Frame lastReceived(int cmdId) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).cmdId == cmdId) {
                return received.get(i);
            }
        }
        return null;
    }

    public synchronized List<Frame> sentFrames() {
        return new ArrayList<>(sent);
    }

    public synchronized void clearFrames() {
        received.clear();
        sent.clear();
    }

    public synchronized int crcErrors() {
        return splitter.crcErrors();
    }
}
