/*
 * Reads one camera's CameraCharacteristics and turns them into capability flags, ranges and
 * ready-made option lists for a camera UI. initCameraFeatures is the single entry point: it
 * records which capture-request keys exist, then fills sizes through getCameraSizes and the ISO,
 * exposure, white-balance and EV lists through private helpers. Most option lists come as a pair,
 * with show* holding labels and value* holding the matching values at the same index. Several
 * steps read fields assigned earlier in the same call, so the order of assignments inside
 * initCameraFeatures matters. Callers then read the public fields and map a chosen label back to
 * an index or frame rate with the small lookup methods.
 */
package com.telnevia.android.camera.camera

import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.MediaRecorder
import android.util.Log
import android.util.Range
import android.util.Rational
import android.util.Size
import android.util.SparseArray
import android.view.SurfaceHolder

import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.Logger

import com.telnevia.android.camera.R
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.util.getMMKV
import com.telnevia.basic.util.getPosition

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Comparator
import java.util.HashMap

/**
 * Has no constructor state; every field keeps its default until initCameraFeatures runs. Flags
 * such as sensor_sensitivity, has_face_priority and the isSupport* group are only ever set to true
 * there, so calling it again for another camera keeps any true left by the earlier call.
 */
class CameraFeature {

    /*** 辅助人脸检测,辅助自动对焦,减少误对焦 */
    var has_face_priority = false

    /*** CONTROL_AF_MODE = INT32 */
    var control_af_mode = false
    /**
     * Filled only when control_af_mode is true, otherwise stays null.
     */
    var AF_modes: IntArray? = null

    /*** SENSOR_SENSITIVITY = INT32 */
    var sensor_sensitivity = false

    /*** SENSOR_EXPOSURE_TIME = INT64 */
    var sensor_exposure_time = false

    /*** SENSOR_FRAME_DURATION = INT64 */
    var sensor_frame_duration = false

    /*** LENS_FOCUS_DISTANCE = FLOAT */
    var lens_focus_distance = false

    /*** CONTROL (AE | AWB） FLOAT */
    var control_awb_mode = false
    /**
     * Raw AWB modes, read only when control_awb_mode is true; they feed the AWB control check and
     * getAwbList.
     */
    var awb_modes: IntArray? = null

    /*** CONTROL_AWB_MODE = INT32 */
    var AWB_menu: IntArray? = null

    /**
     * SCALER_CROP_REGION
     */
    var scaler_crop_region = false

    /*** CONTROL_AE_EXPOSURE_COMPENSATION */
    var control_ae_exposure_compensation = false

    /**
     * SENSOR_INFO_MAX_FRAME_DURATION
     */
    var sensor_info_max_frame_duration: Long? = null

    /**
     * SENSOR 的真实像素大小
     */
    var pixel_array_size: Size? = null
    /**
     * Null when the characteristics lack the stabilization key.
     */
    var video_stabilization_modes: IntArray? = null

    /**
     * 光圈大小
     */
    var lens_apertures: FloatArray? = null

    var dadaaad: Long = 0

    //    最大聚焦距离
    var minimum_focus_distance: Float = 0F

    /*** SENSOR_INFO_ACTIVE_ARRAY_SIZE */
    var activeArraySize: Rect? = null

    val scene_modes: IntArray? = null
    val effects_str: Array<String>? = null
    var effects: IntArray? = null

    /**
     * 当前相机支持的 ISO 范围
     */
    var isoRange: Range<Int>? = null

    /**
     * 当前相机支持的 曝光时间范围
     */
    var exposureTimeRange: Range<Long>? = null

    /**
     * 最大模拟 ISO
     */
    var max_analog_sensitivity = 0

    /***CONTROL_MODES = INT32 */
    var control_modes: IntArray? = null

    /*** CONTROL_AE_MODE = INT32 */
    var control_ae_mode = false
    /**
     * Checked for CONTROL_AE_MODE_OFF before the ISO and exposure-time lists are built, because
     * manual sensor values apply only with AE off.
     */
    var aeModes: IntArray? = null

    /*** INFO_SUPPORTED_HARDWARE_LEVEL */
    var hardwareLevel = 0

    /*** CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES = FLOAT */
    var aeFpsRanges: Array<Range<Int>>? = null
    var aeFpsRanges1: Array<Range<Int>>? = null

    /**
     * 自动曝光区域最大数量
     */
    var maxRegionsAE = 0

    /**
     * 自动对焦区域最大数量
     */
    var maxRegionsAF = 0

    /**
     * 自动白平衡区域最大数量
     */
    var maxRegionsAwb = 0

    /*** REQUEST_AVAILABLE_CAPABILITIES */
    var intsCapabilities: IntArray? = null
    /**
     * Same key as intsCapabilities; getCameraSizes reads this field for the constrained high-speed
     * test, so it must be assigned before that call.
     */
    var capabilities: IntArray? = null

    /*** 最大人脸检测数量 */
    var maxFD = 0
    /**
     * Falls back to 0 when SENSOR_ORIENTATION is missing.
     */
    var mSensorOrientation = 0

    //   正反摄像头
    var isFrontFace = true

    /**
     * 数码变焦的最大值
     */
    var maxzoom = 1f

    /*** SCALER_STREAM_CONFIGURATION_MAP */
    var cameraMapList: StreamConfigurationMap? = null

    var testMaps: Array<Size>? = null
    var testMap: HashMap<Rational, ArrayList<Size>>? = null

    /*** 聚焦模式,传统auto,连续对焦,恒定对焦 */
    val is_support_autofocus = false

    /*** OPTICAL_STABILIZATION */
    var optical_stabilization_size: IntArray? = null
    /**
     * False when FLASH_INFO_AVAILABLE is missing.
     */
    var mFlashSupported = false

    /*** 是否支持高清拍照 返回true 说明支持8000像素以上 */
    var supportHighResolutionPicture = false

    /*** 支持 EV 曝光---------------------------------- */
    var evRange: Range<Int>? = null
    /**
     * Compensation step as a fraction of one EV, used with evRange to format the labels.
     */
    var evStep: Rational? = null
    /**
     * Labels only, with no value list beside them; entry k stands for compensation index
     * evRange.lower + k.
     */
    var showEVList: ArrayList<String>? = null
        private set

    /*** 支持 HDR */
    var supportedHDR = false

    /*** 人脸检测 */
    var supports_face_detection = false
    var supports_face_detect_mode_simple = false
    var supports_face_detect_mode_full = false

    /**
     * Exposure times in nanoseconds, 0 at index 0 meaning automatic, paired by index with
     * showExpList.
     */
    var valueExpList: ArrayList<Long>? = null
        private set
    var showExpList: ArrayList<String>? = null
        private set
    /**
     * ISO values with 0 at index 0 meaning automatic, paired by index with showISOList.
     */
    var valueISOList: ArrayList<Int>? = null
        private set
    var showISOList: ArrayList<String>? = null
        private set

    /**
     * AWB mode ints with AUTO moved first and OFF left out, paired by index with showAWBList.
     */
    var valueAWBList: ArrayList<Int>? = null
        private set
    var showAWBList: ArrayList<String>? = null
        private set

    /**
     * Video sizes keyed by aspect ratio; Rational reduces the fraction, so 1280x720 and 1920x1080
     * share the 16/9 key, and each list keeps ascending area order from the sorted array.
     */
    var supportedVideoMap: HashMap<Rational, ArrayList<Size>>? = null

    /**
     * 视频的分辨率
     */
    var supportedVideoSizes: Array<Size>? = null

    /**
     * Same grouping as supportedVideoMap, built from the JPEG output sizes.
     */
    var supportedPhotoMap: HashMap<Rational, ArrayList<Size>>? = null

    /**
     * 拍照的分辨率
     */
    var supportedPhotoSizes: Array<Size>? = null

    /**
     * 预览的分辨率
     */
    var supportedPreviewSizes: Array<Size>? = null

    /**
     * Labels are Size text such as 1920x1080, paired by index with valuePictureSizes.
     */
    var showPictureSizes: ArrayList<String>? = null
        private set
    var valuePictureSizes: ArrayList<Size>? = null
        private set
    /**
     * Labels such as "1080P 30FPS" or, for high-speed sizes, the size text followed by the fps;
     * paired by index with valueVideoSizes.
     */
    var showVideoSizes: ArrayList<String>? = null
        private set
    var valueVideoSizes: ArrayList<VideoSize>? = null
        private set
    /**
     * Created only when isSupportHighSpeedVideo is true, otherwise null.
     */
    var showHighSpeedSize: ArrayList<String>? = null
        private set
    var valueHighSpeedSize: ArrayList<VideoSize>? = null
        private set
    /**
     * Each of these flags turns true only inside initCameraFeatures when the matching list is
     * built.
     */
    var isSupportEVControl = false
        private set
    var isSupportISOControl = false
        private set
    var isSupportExposureTimeControl = false
        private set
    var isSupportAWBControl = false
        private set
    var isSupportFocusDistanceControl = false
        private set

    var isSupportHighSpeedVideo = false
        private set


    /*** 读取相机支持的各项能力 */
    fun initCameraFeatures(characteristics: CameraCharacteristics) {
        val keys = characteristics.keys
        // A missing key falls back to LEGACY, the lowest level in isHardwareLevelSupported, so
        // supportedHDR ends up false.
        hardwareLevel =
            characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                ?: CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY

        intsCapabilities =
            characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
        // On this device the flags are forced on without looking at the request keys;
        // control_ae_mode is not among them and keeps its value.
        if (FileUtils.IS_OE106) {
            sensor_sensitivity = true
            sensor_exposure_time = true
            sensor_frame_duration = true
            control_af_mode = true
            lens_focus_distance = true
            control_awb_mode = true
            scaler_crop_region = true
            control_ae_exposure_compensation = true
        } else {
            // Compares key names, so each listed request key flips its flag to true and every
            // other key is ignored.
            for (key in characteristics.availableCaptureRequestKeys) {
                when (key.name) {
                    CaptureRequest.SENSOR_SENSITIVITY.name -> {
                        sensor_sensitivity = true
                    }
                    CaptureRequest.SENSOR_EXPOSURE_TIME.name -> {
                        sensor_exposure_time = true
                    }
                    CaptureRequest.SENSOR_FRAME_DURATION.name -> {
                        sensor_frame_duration = true
                    }
                    CaptureRequest.CONTROL_AF_MODE.name -> {
                        control_af_mode = true
                    }
                    CaptureRequest.CONTROL_AE_MODE.name -> {
                        control_ae_mode = true
                    }
                    CaptureRequest.LENS_FOCUS_DISTANCE.name -> {
                        lens_focus_distance = true
                    }
                    CaptureRequest.CONTROL_AWB_MODE.name -> {
                        control_awb_mode = true
                    }
                    CaptureRequest.SCALER_CROP_REGION.name -> {
                        scaler_crop_region = true
                    }
                    CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION.name -> {
                        control_ae_exposure_compensation = true
                    }
                }
            }
        }

        aeFpsRanges =
            characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
        // 返回传感器方向，例如270 该相机设备逆时针旋转吗？图像到设备显示器中与其自然方向对齐所需的度数
        mSensorOrientation =
            characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
        // A null facing counts as not front.
        isFrontFace = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT

        capabilities =
            characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
        // getCameraSizes reads capabilities, so it must come after the assignment above; with no
        // stream map every size field and list stays null.
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        if (map != null) {
            getCameraSizes(map)
        }
        optical_stabilization_size =
            characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION)

//        是否有闪光灯
        mFlashSupported =
            characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false
        // Needs supportedPhotoSizes from getCameraSizes; the threshold is on width, so a largest
        // JPEG of 8160x6120 gives true and 4000x3000 gives false, and no map gives false.
        val mLargestPic = getLargestPicSize(supportedPhotoSizes)  // 最大照片的
        supportHighResolutionPicture = (mLargestPic?.width ?: 0) >= 8000


        evRange =
            characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE)
        Logger.e("闪光灯"," evRange = $evRange")
        Logger.e("闪光灯"," evRange = ${evRange?.upper}")
        evStep =
            characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP)


        // Both keys must be present; otherwise showEVList stays null and EV control stays off.
        if (evStep != null && evRange != null) {
            isSupportEVControl = true
            getEvList(evRange!!, evStep!!)
        }


        // 特效
        effects =
            characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS)

        // 可用的模式
        if (control_af_mode) {
            AF_modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
            maxRegionsAF =
                characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) ?: 0
            minimum_focus_distance =
                characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
                    ?: 0f
            // Manual focus distance needs AF mode OFF and a positive minimum focus distance; a
            // lens reporting 0 is excluded.
            if (AF_modes?.contains(CaptureResult.CONTROL_AF_MODE_OFF) == true && minimum_focus_distance > 0) {
                // 对焦距离设置
                isSupportFocusDistanceControl = true
            }
        }


        // set ae模式
        aeModes =
            characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)

        // Stored as read; null when the key is missing.
        control_modes =
            characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_MODES)


        // 白平衡
        if (control_awb_mode) {
            awb_modes =
                characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES)
            maxRegionsAwb =
                characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) ?: 0



            val listAwb = awb_modes

            // 判断一下，即使说支持 CONTROL_AWB_MODE ，但也有可能只是 none 和 auto．
            if (listAwb != null) {
                // Looks for a mode other than OFF (0) and AUTO (1): [0, 1] gives no AWB control,
                // [0, 1, 5] does.
                val canExpose = listAwb.find { it != 0 && it != 1 }
                if (canExpose != null) {
                    isSupportAWBControl = true

                    getAwbList(listAwb)
                }
            }
        }

        // 防抖
        video_stabilization_modes =
            characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES)

        Logger.e("65126521541541"," video_stabilization_modes =$video_stabilization_modes")
        Logger.e("65126521541541"," sensor_sensitivity =$sensor_sensitivity")
        Logger.e("65126521541541"," sensor_exposure_time =$sensor_exposure_time")
        // ISO
        if (sensor_sensitivity) {
            // aeModes is assigned above; manual ISO needs both the request key and AE_MODE_OFF.
            if (aeModes?.contains(CaptureRequest.CONTROL_AE_MODE_OFF) == true) {
                isoRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)
                if (isoRange != null) {
                    isSupportISOControl = true
                    getIsoList(isoRange!!)
                }
            }

        }
        // 曝光时间
        if (sensor_exposure_time) {  // 手动模式时，可以输出手动曝光秒数
            // Same rule as ISO: the request key plus AE_MODE_OFF.
            if (aeModes?.contains(CaptureRequest.CONTROL_AE_MODE_OFF) == true) {
                exposureTimeRange =
                    characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)
                if (exposureTimeRange != null) {
                    isSupportExposureTimeControl = true
                    getExpList(exposureTimeRange!!)
                }
            }
        }

        // 最大模拟 ISO
        max_analog_sensitivity =
            characteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY) ?: 0

        //  支持多少个测光区域
        maxRegionsAE = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) ?: 0

        // 支持的人脸检测模式
        val face_modes =
            characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES)
        // face_modes is only walked when the camera can report at least one face.
        maxFD =
            characteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT)!!

        // 有人脸数据点的支持
        if (maxFD > 0) {
            for (mode in face_modes!!) {
                Logger.i(TAG, "face detection mode: $mode")
                when (mode) {
                    CaptureResult.STATISTICS_FACE_DETECT_MODE_SIMPLE -> {
                        supports_face_detection = true
                        supports_face_detect_mode_simple = true
                    }
                    CaptureResult.STATISTICS_FACE_DETECT_MODE_FULL -> {
                        supports_face_detection = true
                        supports_face_detect_mode_full = true
                    }
                }
            }
        }
        // HDR needs manual ISO and exposure time, a level of at least FULL and the device flag
        // unset; a LIMITED camera with both manual controls still gets false.
        supportedHDR = isSupportISOControl
                && isSupportExposureTimeControl
                && isHardwareLevelSupported(
            hardwareLevel,
            CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
        ) && !FileUtils.IS_MI_8

        // 判断是否 具有 里面的 属性
        val scene_modes =
            characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES)
        // return@forEach only leaves the current lambda call, so the loop goes on; the outcome is
        // unchanged because the flag only turns true.
        scene_modes?.forEach {
            if (it == CameraMetadata.CONTROL_SCENE_MODE_FACE_PRIORITY) {
                has_face_priority = true

                return@forEach
            }
        }
        // 如果没有支持自动脸 ,
        if (!has_face_priority) {
            supports_face_detection = false
            supports_face_detect_mode_simple = false
            supports_face_detect_mode_full = false
        }

        // 返回设备的最大缩放比例，这将允许至少最大的最大有效数字(其中最大有效数字为0.1的步数)，值为1.0意味着不支持缩放。用于计算应用于SCALER_CROP_REGION的修剪区域的尺寸，因此与SENSOR_INFO_ACTIVE_ARRAY_SIZE和SENSOR_INFO_PIXEL_ARRAY_SIZE有关，如果它们不相同。
        activeArraySize =
            characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)

        // 1f when missing, meaning no digital zoom.
        maxzoom =
            characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: 1f
        Logger.e("F1的调试 ", "  maxzoom = $maxzoom ")

        // Stored as an Int, so the fraction is dropped: 4.0 gives 4 and 1.9 gives 1.
        getMMKV().encode("mmkv_camera_max_zoom", maxzoom.toInt())

        lens_apertures =
            characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES)

        pixel_array_size =
            characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE)

        sensor_info_max_frame_duration =
            characteristics.get(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION)
    }

    // 获取 ISO 列表
    private fun getIsoList(isoRange: Range<Int>) {
        // Fresh lists on every call, so no entries carry over from an earlier camera.
        valueISOList = ArrayList()
        showISOList = ArrayList()

        // Auto is always index 0, with value 0 and the flash_auto string as its label.
        valueISOList!!.add(0)
        showISOList!!.add(AppHolder.getInstance().context.getString(R.string.flash_auto))

        // Range.contains includes both ends; a range of 100..3200 keeps the 16 values from 100 to
        // 3200, giving 17 entries with auto.
        MOST_ISO_VALUE_LIST.forEachIndexed { index, value ->
            if (isoRange.contains(value)) {
                valueISOList!!.add(value)
                showISOList!!.add(MOST_ISO_TEXT_LIST[index])
            }
        }
    }

    // 获取曝光时间列表
    private fun getExpList(exposureTimeRange: Range<Long>) {
        valueExpList = ArrayList()
        showExpList = ArrayList()

        // 适合 测量 AE值而设定的选项.
        valueExpList!!.add(0)
        showExpList!!.add(AppHolder.getInstance().context.getString(R.string.flash_auto))
        // Values are nanoseconds and line up with MOST_EXPOSURE_TIME_TEXT_LIST by index. For
        // example, "1/60" maps to 16_666_666. Only entries inside the device range are kept.
        MOST_EXPOSURE_TIME_VALUE_LIST.forEachIndexed { index, exposureTimeLong ->

            if (exposureTimeRange.contains(exposureTimeLong)) {
                // Example: a range of 100_000 to 1_000_000_000 ns keeps 1/6000 through 1, since
                // 83_333 falls below the lower bound.
                valueExpList!!.add(exposureTimeLong)
                showExpList!!.add(MOST_EXPOSURE_TIME_TEXT_LIST[index])
            }
        }
    }

    //  相机支持的白平衡
    private fun getAwbList(listAwb: IntArray) {
        valueAWBList = ArrayList()
        showAWBList = ArrayList()

        // AUTO is inserted at index 0 wherever it appears and OFF is dropped: modes [0, 5, 1, 2]
        // give values [1, 5, 2] and labels [auto, DAY, INCA].
        listAwb.forEach {
            if (CameraCharacteristics.CONTROL_AWB_MODE_AUTO == it) {
                valueAWBList!!.add(0, it)
                showAWBList!!.add(0, AppHolder.getInstance().context.getString(R.string.flash_auto))
            } else {
                if (it != CameraCharacteristics.CONTROL_AWB_MODE_OFF) {
                    valueAWBList!!.add(it)
                    // Modes missing from AWB_MAP get the label WB plus the number, so 9 shows as
                    // WB9.
                    val name = AWB_MAP[it] ?: "WB$it"
                    showAWBList!!.add(name)
                }
            }
        }
    }


    /*** CONTROL_AE_COMPENSATION_RANGE */
    private fun getEvList(range: Range<Int>, step: Rational) {
        showEVList = ArrayList()
        val lower = range.lower
        val upper = range.upper
        // One label per integer index; range -12..12 with step 1/6 gives 25 labels: -2.0, -1.8,
        // -1.7 and so on up to 2.0. String.format uses the default locale, so the decimal
        // separator follows it.
        for (i in lower..upper) {
            val s = String.format("%.1f", i * step.numerator.toFloat() / step.denominator.toFloat())
            showEVList!!.add(s)
        }
    }

    private fun getCameraSizes(map: StreamConfigurationMap) {
        // Sorted by ascending area, so last() later gives the largest JPEG size.
        supportedPhotoSizes = map.getOutputSizes(ImageFormat.JPEG)
        Arrays.sort(supportedPhotoSizes, cameraSizeComparator)
        supportedPhotoMap = HashMap()
        // Each size lands under its reduced ratio: 4000x3000 and 1440x1080 both go under 4/3.
        supportedPhotoSizes!!.forEach {
            val ratio = Rational(it.width, it.height)
            var list = supportedPhotoMap!![ratio]
            if (list == null) {
                list = ArrayList()
                supportedPhotoMap!![ratio] = list
            }
            list.add(it)
        }
        Logger.e("", "")
        // Preview sizes for a SurfaceHolder target, sorted by area like the others.
        supportedPreviewSizes = map.getOutputSizes(SurfaceHolder::class.java)
        // Gives the supported preview sizes
        Arrays.sort(supportedPreviewSizes, cameraSizeComparator)
        /**
         * MediaRecorder 输出的尺寸
         */
        supportedVideoSizes = map.getOutputSizes(MediaRecorder::class.java)
        Arrays.sort(supportedVideoSizes, cameraSizeComparator)
        supportedVideoMap = HashMap()
        supportedVideoSizes!!.forEach {
            val ratio = Rational(it.width, it.height)
            var list = supportedVideoMap!![ratio]
            if (list == null) {
                list = ArrayList()
                supportedVideoMap!![ratio] = list
            }
            list.add(it)
        }
        Log.i(TAG, "supportedVideoMap $supportedVideoMap")


        // 高帧率
        val rangSize = map.highSpeedVideoSizes
        // True only when none of the three flagged devices is set, capabilities lists
        // CONSTRAINED_HIGH_SPEED_VIDEO and the map reports at least one high-speed size.
        isSupportHighSpeedVideo =
            if (specialNotSupportHighSpeed() && capabilities?.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO) == true) {
                rangSize.isNotEmpty()
            } else false

        Logger.e("1518415411660  ", " specialNotSupportHighSpeed =   ${specialNotSupportHighSpeed()} isSupportHighSpeedVideo = $isSupportHighSpeedVideo")


        // The high-speed lists exist only in this case; the loop that fills them is gated on the
        // same flag.
        if (isSupportHighSpeedVideo) {
            showHighSpeedSize = ArrayList()
            valueHighSpeedSize = ArrayList()
        }


        // 3  设置 照片的 预览图片
        showPictureSizes = ArrayList()
        valuePictureSizes = ArrayList()
        // 盒子里面会有的存在的 尺寸
        var pictureList: ArrayList<Size>? = supportedPhotoMap?.get(Rational(16, 9))
        // Only logged; the picture choices below come from the 16:9 list.
        var pictureList43: ArrayList<Size>? = supportedPhotoMap?.get(Rational(4, 3))
        Log.e("222999999999292929","pictureList $pictureList    ,  isFrontFace = $isFrontFace")
        Log.e("222999999999292929","   是否是华为手机 = ${FileUtils.IS_HUAWEI} ")
        Log.e("222999999999292929","   pictureList[pictureList.size-1].height = ${pictureList?.get(pictureList!!.size - 1)?.height} ")
        Log.e("222999999999292929","   pictureList[pictureList.size-1].width = ${pictureList?.get(pictureList!!.size - 1)?.width} ")
        Log.e("222999999999292929","pictureList43 $pictureList43")




        // 排序 ,按 宽排序
        pictureList?.sortWith { o1, o2 ->
            if ((o1.width - o2.width) == 0) {
                (o1.height - o1.height)
            } else {
                (o1.width - o2.width)
            }
        }

        if (pictureList != null && pictureList.size > 0) {
            // When the largest 16:9 size is under 4000 high, it is the only 16:9 choice.
            if (pictureList[pictureList.size - 1].height < 4000) {
                showPictureSizes!!.add(pictureList.last().toString())
                valuePictureSizes!!.add(pictureList.last())
            }

// 两个分辨率，且  4000以上
            if (pictureList.size > 1 && pictureList[pictureList.size - 1].height >= 4000) {
                // With two or more sizes and the largest at 4000 high or more, the second largest
                // and the largest are offered in that order. A single 16:9 size of that height
                // adds nothing, and the empty list then also skips the step below.
                showPictureSizes!!.add(pictureList[pictureList.size - 2].toString())
                valuePictureSizes!!.add(pictureList[pictureList.size - 2])
                showPictureSizes!!.add(pictureList.last().toString())
                valuePictureSizes!!.add(pictureList.last())

                Logger.e("222999999999292929"," 中途  showPictureSizes  =  ${pictureList.last().toString()} ")
                Logger.e("222999999999292929"," 中途  showPictureSizes  =  ${pictureList.last().toString()} ")

            }
        }
        Logger.e("222999999999292929"," 中途  showPictureSizes  =  ${showPictureSizes} ")

        // The overall largest JPEG is added as a further choice only when something was added
        // above, its height exceeds 4000 and neither flagged device is set; it may repeat a 16:9
        // entry. Example: 16:9 sizes 3840x2160 and 7680x4320 with a largest 8000x6000 give three
        // choices.
        if (showPictureSizes!!.size > 0) {

            var greatestPicture = supportedPhotoSizes?.last() // 最大的尺寸
            if (greatestPicture!!.height > 4000 && !FileUtils.IS_HUAWEI && !FileUtils.IS_REDMINOTE12) {
                greatestPicture = supportedPhotoSizes?.last() // 最大的尺寸

                Logger.e("222999999999292929"," greatestPicture  =  $greatestPicture ")
                if (greatestPicture != null) {
                    showPictureSizes!!.add(greatestPicture.toString())
                    valuePictureSizes!!.add(greatestPicture)
                }
            }

        }
        Logger.e("222999999999292929"," 最终 showPictureSizes  =  $showPictureSizes ")


        // 4  设置 视频的 预览标准
        showVideoSizes = ArrayList()
        valueVideoSizes = ArrayList()

        // 盒子里面会有的存在的 尺寸
        var videoList: ArrayList<Size>? = supportedVideoMap?.get(Rational(16, 9))
        // Only logged; video choices come from the 16:9 list.
        var videoList43: ArrayList<Size>? = supportedVideoMap?.get(Rational(4, 3))
        Logger.e("CameraFeature"," videoList $videoList")
        Logger.e("CameraFeature"," videoList43 $videoList43")
        // Only 16:9 sizes of exactly 1080p, 4K and 8K are offered, each at 30 fps (1080p also at
        // 60 fps, see below). Labels come
        // from SAMPLE_CAMERA_SIZE indices 1 to 3. The flagged devices get no 4K entry.
        videoList?.forEach {
            if (it == Size(1920, 1080)) {
                // 就是 1080
                showVideoSizes!!.add(SAMPLE_CAMERA_SIZE[1] + " 30FPS")
                valueVideoSizes!!.add(VideoSize(it.width, it.height, 30))
                // 1080p at 60 fps when the camera offers a 60-60 AE range (picked in
                // CameraMoreSettingsActivity, which sets mmkv_camera_setting_video_fps_60).
                if (aeFpsRanges?.contains(Range(60, 60)) == true) {
                    showVideoSizes!!.add(SAMPLE_CAMERA_SIZE[1] + " 60FPS (Beta)")
                    valueVideoSizes!!.add(VideoSize(it.width, it.height, 60))
                }
            } else if (it == Size(3840, 2160)) {
                Logger.e("222999999999292929"," 最终 FileUtils.IS_HONOR8X  =  ${FileUtils.IS_HONOR8X} ")
                // The flagged devices get no 4K choice even when the camera lists 3840x2160.
                if (FileUtils.IS_REDMINOTE12 || FileUtils.IS_HONOR8X || FileUtils.IS_HONORPLAY6TPRO) {
                    // 这些机型不加入 4K
                } else {
                    Logger.e("222999999999292929"," 增加了4K     ")
                    // 就是 4K
                    showVideoSizes!!.add(SAMPLE_CAMERA_SIZE[2] + " 30FPS")
                    valueVideoSizes!!.add(VideoSize(3840, 2160, 30))
                }
            } else if (it == Size(7680, 4320)) {
                // 就是 8K .
                showVideoSizes!!.add(SAMPLE_CAMERA_SIZE[3] + " 30FPS")
                valueVideoSizes!!.add(VideoSize(it.width, it.height, 30))
            }
        }
        Logger.e("CameraFeature", "showVideoSizes 11 $showVideoSizes")
        Logger.e("CameraFeature", "valueVideoSizes 11 $valueVideoSizes")
        //判断是否是高帧率录音
        if (isSupportHighSpeedVideo && !FileUtils.IS_HONOR8X) {
            // Each high-speed size adds one entry per distinct upper fps, to both the general
            // video lists and the high-speed lists.
            rangSize.forEach {
                val ranges = map.getHighSpeedVideoFpsRangesFor(it)
                Log.e("CameraFeature", "rangSize $ranges")
                // 设置 帧率
                var maxFps: Int? = 0
                // maxFps holds the last added upper bound, so a range repeating it right away is
                // skipped: ranges [30,120], [120,120], [30,240], [240,240] for 1280x720 add 120FPS
                // and 240FPS once each.
                ranges.forEach { range ->
                    if (range.upper == null || range.upper != maxFps) {
                        showVideoSizes!!.add(it.toString() + " " + range.upper + "FPS")
                        valueVideoSizes!!.add(VideoSize(it.width, it.height, range.upper))

                        showHighSpeedSize!!.add(it.toString() + " " + range.upper + "FPS")
                        valueHighSpeedSize!!.add(
                            VideoSize(
                                it.width,
                                it.height,
                                range.upper
                            )
                        )

                        maxFps = range.upper
                    }
                    Logger.e("CameraFeature", "showVideoSizes $showVideoSizes")
                    Logger.e("CameraFeature", "valueVideoSizes $valueVideoSizes")

                }

            }
        }
    }


    /**
     * 按 LEGACY < EXTERNAL < LIMITED < FULL < LEVEL_3 的顺序判断设备等级是否达到要求的等级
     *
     * @param deviceLevel   设备等级
     * @param requiredLevel 要求的等级 {@link CameraCharacteristics#INFO_SUPPORTED_HARDWARE_LEVEL}
     */
    fun isHardwareLevelSupported(deviceLevel: Int, requiredLevel: Int): Boolean {
        // Array order is the ranking; the position of each level decides the result.
        val sortedHwLevels = intArrayOf(
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL,
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3
        )
        // Equal levels pass even when the level is missing from the array.
        if (requiredLevel == deviceLevel) {
            return true
        }
        // Whichever level is met first decides: reaching the required level first means the device
        // ranks at or above it. Device LEVEL_3 against FULL meets FULL first and returns true;
        // device LIMITED against FULL stops at LIMITED and returns false.
        for (sortedlevel in sortedHwLevels) {
            if (sortedlevel == requiredLevel) {
                return true
            } else if (sortedlevel == deviceLevel) {
                return false
            }
        }
        // Reached only when neither level is in the array.
        return false
    }


    /**
     * Index of the label in showVideoSizes as getPosition finds it; the same index picks the entry
     * in valueVideoSizes.
     */
    fun getVideoResolution(selected: String): Int {
        return getPosition(showVideoSizes, selected)
    }

    /**
     * Index within showPictureSizes, which lines up with valuePictureSizes.
     */
    fun getPictureResolution(selected: String): Int {
        return getPosition(showPictureSizes, selected)
    }

    // 返回同尺寸高帧率视频的帧率, 不支持时返回 0
    fun filterHighSpeedSize(videoSize: VideoSize): Int {
        if (isSupportHighSpeedVideo) {
            // Matches width and height only and returns the fps of the first high-speed entry
            // added for that size, so later rates for the same size are never returned.
            val size = valueHighSpeedSize?.find {
                it.width == videoSize.width && it.height == videoSize.height
            }
            if (size != null) {
                return size.fps
            }
        }
        return 0
    }


    companion object {
        private const val TAG = "CameraFeature"
        // ISO ------------------------
        private val MOST_ISO_TEXT_LIST = arrayOf(
            "50", "80", "100", "125", "160", "200", "250", "320", "400",
            "500", "640", "800", "1000", "1250", "1600",
            "2000", "2500", "3200", "4000", "5000", "6400", "12800"
        )
        /**
         * Must stay the same length and order as MOST_ISO_TEXT_LIST, since getIsoList pairs the
         * two by index.
         */
        private val MOST_ISO_VALUE_LIST = intArrayOf(
            50, 80, 100, 125, 160, 200, 250, 320, 400,
            500, 640, 800, 1000, 1250, 1600,
            2000, 2500, 3200, 4000, 5000, 6400, 12800
        )

        // 曝光时间 ------------------------------------
        private val MOST_EXPOSURE_TIME_TEXT_LIST = arrayOf(
            "1/24000", "1/12000", "1/6000", "1/4000", "1/2000",
            "1/1500", "1/1000", "1/750", "1/500", "1/350",
            "1/180", "1/125", "1/90", "1/60", "1/50",
            "1/45", "1/30", "1/20", "1/15", "1/10",
            "1/8", "1/6", "1/4", "1/3", "1/2",
            "1", "2", "4", "8", "10", "15", "20", "30"
        )
        /**
         * Nanoseconds, matching MOST_EXPOSURE_TIME_TEXT_LIST by index. Entries from 4_000_000_000
         * up exceed Int, so the array holds Long.
         */
        private val MOST_EXPOSURE_TIME_VALUE_LIST = arrayOf<Long>(
            41_666, 83_333, 166_666, 250_000, 500_000,
            666_666, 1_000_000, 1_333_333, 2_000_000, 2_857_142,
            5_555_555, 8_000_000, 11_111_111, 16_666_666, 20_000_000,
            22_222_222, 33_333_333, 50_000_000, 66_666_666, 100_000_000,
            125_000_000, 166_666_666, 250_000_000, 333_333_333, 500_000_000,
            1_000_000_000, 2_000_000_000, 4_000_000_000, 8_000_000_000, 10_000_000_000, 15_000_000_000, 20_000_000_000, 30_000_000_000
        )

        //  白平衡模式 AWB
        private val AWB_MAP = SparseArray<String>()


        /**
         * Keys are the Camera2 CONTROL_AWB_MODE ints; getAwbList labels modes other than OFF and
         * AUTO from here.
         */
        init {
            AWB_MAP.append(0, "OFF")
            AWB_MAP.append(1, "AUTO")
            AWB_MAP.append(2, "INCA")
            AWB_MAP.append(3, "FLUO")
            AWB_MAP.append(4, "WARM")
            AWB_MAP.append(5, "DAY")
            AWB_MAP.append(6, "CLOUD")
            AWB_MAP.append(7, "TWI")
            AWB_MAP.append(8, "SHADE")
        }

        // 例程的尺寸
        private val SAMPLE_CAMERA_SIZE = arrayOf("720P", "1080P", "4K", "8K")

        // 按面积从小到大排序
        private val cameraSizeComparator = Comparator<Size> { camera1, camera2 ->
            camera1.width * camera1.height - camera2.width * camera2.height
        }

        private fun specialNotSupportHighSpeed(): Boolean {
            // True only when none of the three device flags is set; getCameraSizes needs true
            // before it allows high-speed video.
            return !FileUtils.IS_SAMSUNG_N8 && !FileUtils.IS_MI_8 && !FileUtils.IS_RMX1991
        }
    }

    private fun getLargestPicSize(supportedPhotoSizes: Array<Size>?): Size? {
        // Null input gives null, which makes supportHighResolutionPicture false.
        supportedPhotoSizes ?: return null

        val sizeList = ArrayList<Int>()
        supportedPhotoSizes.forEach {
            sizeList.add(it.width * it.height)
        }

        // Returns the size with the largest area, and the first of several sizes with equal area.
        return supportedPhotoSizes[sizeList.indexOf(Collections.max(sizeList))]
    }

    /*** 选择一定范围的拍照尺寸s */
    @Suppress("unused")
    private fun filterSupportSizes(targetSize: Size, sizes: Array<Size>) =
        sizes.firstOrNull { size ->
            size.width <= targetSize.width && size.width * targetSize.height == size.height * targetSize.width
        }
}
