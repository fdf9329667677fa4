package com.telnevia.testing

import android.content.Context
import android.content.Intent
import com.telnevia.android.camera.CameraActivity
import com.telnevia.android.camera.R
import com.telnevia.android.camera.gl.MyTextureView
import org.robolectric.RuntimeEnvironment
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraCharacteristics.Key
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.HighSpeedVideoConfiguration
import android.hardware.camera2.params.OutputConfiguration
import org.robolectric.shadows.ShadowCameraDeviceImpl
import android.hardware.camera2.params.Face
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.view.Surface
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.TotalCaptureResultBuilder
import org.robolectric.util.ReflectionHelpers
import android.util.Range
import android.util.Rational
import android.util.Size
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The host's part of a phone's cameras: Robolectric's camera2 shadows set up as a phone with a back camera
 * ("0", 4000×3000 sensor, flash, manual sensor, 4K video, high-speed video up to 240 fps), a front camera ("1", 3264×2448, no flash) and a second
 * back camera ("2", 5440×4080, 4K stills, no flash), each also offering 60 fps (a 60-60 AE range),
 * with the characteristics CameraFeature and CameraController read. With [Session] and [StillImage] as the
 * test's shadows (`@Config(shadows = [PhoneCamera.Session::class, PhoneCamera.StillImage::class, PhoneCamera.Characteristics::class])`) the
 * cameras run: a repeating request gets a capture result every 33 ms while its session is open (the scene
 * is settled: AF passively focused, AE converged; with face detection on it holds [FACE]), a single capture (and each of a burst) gets its result, and a capture that
 * targets a JPEG ImageReader puts a JPEG of the reader's size into it; the characteristics list their keys.
 * Without them no result or image comes.
 */
object PhoneCamera {
    /**
     * Opens the camera page through [host] (by [intent], or the plain one) and waits for its preview
     * to run: the compositor's surface given, a session open and a frame shown.
     */
    fun openPage(host: GimbalHostRule, intent: Intent? = null): CameraActivity {
        val app = RuntimeEnvironment.getApplication()
        val page = host.open(CameraActivity::class.java, intent ?: Intent(app, CameraActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        val preview = page.findViewById<MyTextureView>(R.id.recorderView)
        PhoneGl.showSurface(preview)
        idleUntil { sessions.isNotEmpty() && PhoneGl.framesShown(preview) > 0 }
        return page
    }

    const val BACK = "0"
    const val FRONT = "1"
    /** A second back camera (22 MP, 4K stills, no flash): "rear camera 2" of the rear camera choice. */
    const val BACK2 = "2"

    private val stills = ConcurrentLinkedQueue<ByteArray>()

    /**
     * The face in the scene, in the back sensor's active array (4000×3000): up and to the left of the
     * centre. A request with face detection on gets it in its results.
     */
    val FACE: Face = Face.Builder().setBounds(Rect(400, 400, 800, 800)).setScore(100).build()

    /** The open capture sessions that have a repeating request. */
    val sessions: MutableSet<CameraCaptureSession> = ConcurrentHashMap.newKeySet()

    /** The request last made repeating (the keys the preview runs with). */
    @Volatile
    var repeatingRequest: CaptureRequest? = null
    /** The requests of each burst capture so far (an HDR bracket is one), in order. */
    val bursts = ConcurrentLinkedQueue<List<CaptureRequest>>()

    /** The camera's side of a capture session. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    class Session : ShadowCameraCaptureSessionImpl() {
        @field:RealObject
        lateinit var session: CameraCaptureSession
        @Volatile private var repeating: Runnable? = null
        /** The number of the session's last frame: each result is the next one. */
        private val frames = java.util.concurrent.atomic.AtomicLong()

        @Implementation
        override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            val h = handler ?: Handler(Looper.getMainLooper())
            val frame = object : Runnable {
                override fun run() {
                    if (repeating !== this) return
                    callback?.onCaptureCompleted(session, request, result(request))
                    h.postDelayed(this, 33)
                }
            }
            repeating = frame
            sessions += session
            repeatingRequest = request
            h.postDelayed(frame, 33)
            return 1
        }

        @Implementation
        override fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            (handler ?: Handler(Looper.getMainLooper())).post {
                @Suppress("UNCHECKED_CAST")
                (request.javaClass.getMethod("getTargets").invoke(request) as Collection<Surface>).forEach(::still)
                callback?.onCaptureCompleted(session, request, result(request))
            }
            return 1
        }

        /** A burst: each request captured in turn, as [capture] does. */
        @Implementation
        fun captureBurst(requests: List<CaptureRequest>, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            bursts += requests.toList()
            requests.forEach { capture(it, callback, handler) }
            return 1
        }

        @Implementation
        fun stopRepeating() {
            repeating = null
        }

        @Implementation
        fun abortCaptures() {
            repeating = null
        }

        @Implementation
        override fun close() {
            repeating = null
            sessions -= session
            super.close()
        }

        private fun result(request: CaptureRequest): TotalCaptureResult = TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED)
            .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED)
            .set(CaptureResult.CONTROL_AWB_MODE, request.get(CaptureRequest.CONTROL_AWB_MODE) ?: CameraMetadata.CONTROL_AWB_MODE_AUTO)
            .set(CaptureResult.SENSOR_SENSITIVITY, request.get(CaptureRequest.SENSOR_SENSITIVITY) ?: 100)
            .set(CaptureResult.SENSOR_EXPOSURE_TIME, request.get(CaptureRequest.SENSOR_EXPOSURE_TIME) ?: 16_666_666L)
            .set(CaptureResult.LENS_FOCUS_DISTANCE, request.get(CaptureRequest.LENS_FOCUS_DISTANCE) ?: 0.5f)
            .apply { if ((request.get(CaptureRequest.STATISTICS_FACE_DETECT_MODE) ?: 0) != 0) set(CaptureResult.STATISTICS_FACES, arrayOf(FACE)) }
            .build().also { ReflectionHelpers.setField(it, "mFrameNumber", frames.incrementAndGet()) }

        /** A JPEG still into the capture's target when that is a JPEG ImageReader (Robolectric's reader surface). */
        private fun still(target: Surface) {
            if (!target.javaClass.name.endsWith("ShadowImageReader\$FakeSurface")) return
            val reader = ReflectionHelpers.getField<ImageReader>(ReflectionHelpers.getField<Any>(target, "this\$0"), "imageReader")
            if (reader.imageFormat != ImageFormat.JPEG) return
            val jpeg = ByteArrayOutputStream()
            Bitmap.createBitmap(reader.width, reader.height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
            stills += jpeg.toByteArray()
            target.unlockCanvasAndPost(target.lockCanvas(null))
        }
    }

    /**
     * The keys a camera's characteristics hold (Robolectric's getKeys goes through a shadow the
     * characteristics don't have).
     */
    @Implements(CameraCharacteristics::class)
    class Characteristics : ShadowCameraCharacteristics() {
        @field:RealObject
        lateinit var characteristics: CameraCharacteristics

        @Implementation
        fun getKeys(): List<Key<*>> = CameraCharacteristics::class.java.fields
            .filter { it.type == Key::class.java }.map { it.get(null) as Key<*> }.filter { characteristics.get(it) != null }

        /** The request keys the camera listed in REQUEST_AVAILABLE_REQUEST_KEYS (see [install]). */
        @Implementation
        @Suppress("UNCHECKED_CAST")
        fun getAvailableCaptureRequestKeys(): List<CaptureRequest.Key<*>> {
            val tags = characteristics.get(CameraCharacteristics::class.java.getField("REQUEST_AVAILABLE_REQUEST_KEYS").get(null) as Key<IntArray>)!!
            return CaptureRequest::class.java.fields.filter { it.type == CaptureRequest.Key::class.java }.map { it.get(null) as CaptureRequest.Key<*> }
                .filter { tag(it) in tags }
        }
    }

    /** An image of an ImageReader: for a JPEG reader its one plane holds the JPEG the camera put in. */
    @Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
    class StillImage : ShadowImageReader.ShadowSurfaceImage() {
        private val jpegPlanes by lazy {
            val jpeg = ByteBuffer.wrap(stills.poll() ?: ByteArray(0))
            arrayOf<Image.Plane>(object : Image.Plane() {
                override fun getRowStride() = 0
                override fun getPixelStride() = 0
                override fun getBuffer(): ByteBuffer = jpeg
            })
        }

        /** A frame GL swapped into an RGBA reader: blank pixels, as GLES here draws nothing. */
        private val rgbaPlanes by lazy {
            val pixels = ByteBuffer.allocate(width * height * 4)
            arrayOf<Image.Plane>(object : Image.Plane() {
                override fun getRowStride() = width * 4
                override fun getPixelStride() = 4
                override fun getBuffer(): ByteBuffer = pixels
            })
        }

        @Implementation
        fun getPlanes(): Array<Image.Plane> = if (format == ImageFormat.JPEG) jpegPlanes else rgbaPlanes
    }

    /**
     * The camera's side of a constrained high-speed session (a slow-motion recording), which needs
     * [Device] among the test's shadows: each burst of the repeating burst goes to the session's
     * outputs every 33 ms, and [bursts] counts them. Single requests are refused, as by a phone.
     */
    class HighSpeedSession(private val device: CameraDevice, val outputs: List<Surface>) : CameraConstrainedHighSpeedCaptureSession() {
        @Volatile private var repeating: Runnable? = null
        @Volatile var bursts = 0

        /** One request per 30 fps frame: a 120 fps session takes bursts of 4. */
        override fun createHighSpeedRequestList(request: CaptureRequest): List<CaptureRequest> =
            List((request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE)?.upper ?: 30) / 30) { request }

        override fun setRepeatingBurst(requests: List<CaptureRequest>, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            val h = handler ?: Handler(Looper.getMainLooper())
            val burst = object : Runnable {
                override fun run() {
                    if (repeating !== this) return
                    requests.forEach { callback?.onCaptureCompleted(this@HighSpeedSession, it, settled()) }
                    bursts++
                    h.postDelayed(this, 33)
                }
            }
            repeating = burst
            sessions += this
            h.postDelayed(burst, 33)
            return 1
        }

        override fun captureBurst(requests: List<CaptureRequest>, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            (handler ?: Handler(Looper.getMainLooper())).post { requests.forEach { callback?.onCaptureCompleted(this, it, settled()) } }
            return 1
        }

        override fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int =
            throw UnsupportedOperationException("Constrained high speed session doesn't support this method")

        override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int =
            throw UnsupportedOperationException("Constrained high speed session doesn't support this method")

        override fun stopRepeating() { repeating = null }
        override fun abortCaptures() { repeating = null }
        override fun close() {
            repeating = null
            sessions -= this
        }
        override fun getDevice(): CameraDevice = device
        override fun prepare(surface: Surface) {}
        override fun prepare(maxCount: Int, surface: Surface) {}
        override fun tearDown(surface: Surface) {}
        override fun finalizeOutputConfigurations(outputConfigs: List<OutputConfiguration>) {}
        override fun isReprocessable() = false
        override fun getInputSurface(): Surface? = null

        private fun settled(): TotalCaptureResult = TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED)
            .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED)
            .build()
    }

    /** The camera device's constrained high-speed sessions ([HighSpeedSession]). */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    class Device : ShadowCameraDeviceImpl() {
        @field:RealObject
        lateinit var device: CameraDevice

        @Implementation
        fun createConstrainedHighSpeedCaptureSession(outputs: List<Surface>, callback: CameraCaptureSession.StateCallback, handler: Handler?) {
            val session = HighSpeedSession(device, outputs)
            (handler ?: Handler(Looper.getMainLooper())).post { callback.onConfigured(session) }
        }
    }

    fun install(context: Context) {
        sessions.clear()
        stills.clear()
        repeatingRequest = null
        bursts.clear()
        val manager = shadowOf(context.getSystemService(CameraManager::class.java))
        manager.addCamera(BACK, characteristics(CameraMetadata.LENS_FACING_BACK, Size(4000, 3000), 90, flash = true,
            video = listOf(Size(3840, 2160), Size(1920, 1080), Size(1280, 720))))
        manager.addCamera(FRONT, characteristics(CameraMetadata.LENS_FACING_FRONT, Size(3264, 2448), 270, flash = false,
            video = listOf(Size(1920, 1080), Size(1280, 720))))
        manager.addCamera(BACK2, characteristics(CameraMetadata.LENS_FACING_BACK, Size(5440, 4080), 90, flash = false,
            video = listOf(Size(3840, 2160), Size(1920, 1080), Size(1280, 720)), jpeg = listOf(Size(3840, 2160))))
        highSpeed(context.getSystemService(CameraManager::class.java).getCameraCharacteristics(BACK))
    }

    /**
     * The back camera's high-speed video: 1920×1080 up to 120 fps and 1280×720 up to 240 fps, in
     * constrained high-speed sessions.
     */
    private fun highSpeed(c: CameraCharacteristics) {
        shadowOf(c).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            c.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)!! + CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO)
        val configs = listOf(HighSpeedVideoConfiguration(1920, 1080, 30, 120, 4), HighSpeedVideoConfiguration(1920, 1080, 120, 120, 4),
            HighSpeedVideoConfiguration(1280, 720, 30, 240, 8), HighSpeedVideoConfiguration(1280, 720, 240, 240, 8))
        val map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
        ReflectionHelpers.setField(map, "mHighSpeedVideoConfigurations", configs.toTypedArray())
        ReflectionHelpers.setField(map, "mHighSpeedVideoSizeMap", HashMap(configs.groupingBy { it.size }.eachCount()))
        ReflectionHelpers.setField(map, "mHighSpeedVideoFpsRangeMap", HashMap(configs.groupingBy { it.fpsRange }.eachCount()))
    }

    private fun tag(key: Any): Int = key.javaClass.getMethod("getNativeKey").invoke(key).let { it.javaClass.getMethod("getTag").invoke(it) as Int }

    @Suppress("UNCHECKED_CAST")
    private fun listKeys(s: org.robolectric.shadows.ShadowCameraCharacteristics, field: String, keys: List<Any?>) {
        val tags = keys.map { tag(it!!) }.toIntArray()
        s.set(CameraCharacteristics::class.java.getField(field).get(null) as Key<IntArray>, tags)
    }

    private fun characteristics(facing: Int, sensor: Size, orientation: Int, flash: Boolean, video: List<Size>, jpeg: List<Size> = emptyList()): CameraCharacteristics {
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        val s = shadowOf(c)
        fun <T> set(key: Key<T>, value: T) = s.set(key, value)
        val map = StreamConfigurationMapBuilder.newBuilder()
        // Output sizes by HAL format: 0x21 BLOB (JPEG), PRIVATE (preview, recorder), YUV_420_888.
        (listOf(sensor, Size(sensor.width / 2, sensor.height / 2), Size(1920, 1080)) + jpeg).forEach { map.addOutputSize(0x21, it) }
        (video + Size(1440, 1080)).forEach {
            map.addOutputSize(ImageFormat.PRIVATE, it)
            map.addOutputSize(ImageFormat.YUV_420_888, it)
        }
        set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        set(CameraCharacteristics.LENS_FACING, facing)
        set(CameraCharacteristics.SENSOR_ORIENTATION, orientation)
        set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
        set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(
            CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
            CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR,
            CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_POST_PROCESSING))
        set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(60, 60), Range(30, 30)))
        set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash)
        set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, Range(-12, 12))
        set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, Rational(1, 6))
        set(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS, intArrayOf(CameraMetadata.CONTROL_EFFECT_MODE_OFF))
        set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, intArrayOf(
            CameraMetadata.CONTROL_AF_MODE_OFF, CameraMetadata.CONTROL_AF_MODE_AUTO,
            CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO))
        set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1)
        set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1)
        set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 1)
        set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f)
        set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, intArrayOf(
            CameraMetadata.CONTROL_AE_MODE_OFF, CameraMetadata.CONTROL_AE_MODE_ON, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH))
        set(CameraCharacteristics.CONTROL_AVAILABLE_MODES, intArrayOf(CameraMetadata.CONTROL_MODE_OFF, CameraMetadata.CONTROL_MODE_AUTO))
        set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, intArrayOf(
            CameraMetadata.CONTROL_AWB_MODE_OFF, CameraMetadata.CONTROL_AWB_MODE_AUTO, CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT,
            CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT, CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT, CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT))
        set(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, intArrayOf(CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF))
        set(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, intArrayOf(CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF))
        set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, Range(50, 6400))
        set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, Range(20_000L, 1_000_000_000L))
        set(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY, 1600)
        set(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, intArrayOf(
            CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF, CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE))
        set(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT, 5)
        set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, intArrayOf(CameraMetadata.CONTROL_SCENE_MODE_FACE_PRIORITY))
        set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, sensor.width, sensor.height))
        set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, sensor)
        set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f)
        set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, floatArrayOf(1.8f))
        set(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION, 1_000_000_000L)
        // The hidden lists of keys the device reports (characteristics.keys, availableCaptureRequestKeys), by tag.
        listKeys(s, "REQUEST_AVAILABLE_CHARACTERISTICS_KEYS", CameraCharacteristics::class.java.fields
            .filter { it.type == Key::class.java && c.get(it.get(null) as Key<*>) != null }.map { it.get(null) })
        listKeys(s, "REQUEST_AVAILABLE_REQUEST_KEYS", listOf(
            android.hardware.camera2.CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
            android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE, android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE,
            android.hardware.camera2.CaptureRequest.SENSOR_SENSITIVITY, android.hardware.camera2.CaptureRequest.SENSOR_EXPOSURE_TIME,
            android.hardware.camera2.CaptureRequest.LENS_FOCUS_DISTANCE, android.hardware.camera2.CaptureRequest.SCALER_CROP_REGION))
        return c
    }
}
