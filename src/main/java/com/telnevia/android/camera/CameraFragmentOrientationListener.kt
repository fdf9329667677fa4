/*
 * Turns each orientation callback into UI rotations for CameraFragment. onOrientationChanged hands
 * the angle to setRotation, which stores the raw angle under several MMKV keys and derives
 * currentRotation, larstDegree, panoViewRotation and toastRotation from it. It then rotates the
 * recorder control views and panoPreview by those values. These fragment fields are shared state
 * that the fragment reads, so binding and panoPreview must exist before the first callback.
 */
package com.telnevia.android.camera

import android.content.Context
import android.view.View
import cn.wandersnail.commons.util.Logger
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.util.getMMKV
import pl.droidsonroids.gif.GifDrawable

/**
 * context is forced non-null with !! when it is passed to OrientationListener, so constructing
 * with null throws NullPointerException.
 */
class CameraFragmentOrientationListener(
    private val fragment: CameraFragment,
    context: Context?
) : OrientationListener(context!!) {


    override fun onOrientationChanged(orientation: Int) {
        setRotation(orientation)
    }

    /**
     * Example for rotation 90: currentRotation 180, larstDegree 270, panoViewRotation 270,
     * toastRotation 90, mOrientationValue 0, while the raw 90 goes to larstViewDirection and
     * panoPreview.
     */
    private fun setRotation(rotation: Int) {
        getMMKV()
            .encode(
                "mmkv_camera_gesture_recognition_rotation_angle",
                rotation
            )
        getMMKV().encode("mmkv_camera_pano_current_rotation", rotation)
        // larstViewDirection keeps the unmapped angle, and imgWT and imgAF are later rotated by
        // it.
        fragment.larstViewDirection = rotation
        // At angle 0 the gif view and its text are hidden.
        if (rotation == 0) {
            Logger.e(
                "1115231023102.02.10",
                "1555555555555555555555555555555555555555555555"
            )
            fragment.binding.recorderCtrlView.ivGif.visibility = View.GONE
            fragment.binding.recorderCtrlView.tvyidongshouji.visibility = View.GONE
            val gifFromAssets =
                GifDrawable(fragment.requireActivity().assets, "gif/youbiande.gif")
            gifFromAssets.stop()
            val zuogifFromAssets =
                GifDrawable(fragment.requireActivity().assets, "gif/zuobiande.gif")
            zuogifFromAssets.stop()
        }
        // Only 90 and 270 are remapped: 90 gives 180 and 270 gives 0, while 0 and 180 pass through
        // unchanged.
        fragment.currentRotation =
            when (rotation) {
                90 -> 180
                270 -> 0
                else -> rotation
            }

        // This key is written again below with larstDegree, which replaces the value stored here.
        getMMKV().encode(
            "mmkv_camera_current_rotation",
            rotation
        )
        getMMKV().encode(
            "MMKV_CAMERA_KUAISHOU_CURRENT_ROTATION",
            rotation
        )
        // 90 and 270 are swapped, so for rotation 270 larstDegree becomes 90, and that is what the
        // key below ends up holding.
        fragment.larstDegree =
            when (rotation) {
                90 -> 270
                270 -> 90  //90 -> 270  270 -> 90
                else -> rotation
            }
        getMMKV().encode(
            "mmkv_camera_current_rotation",
            fragment.larstDegree
        )
        // 90 and 270 both map to 270 and 180 maps to 0, so for the four right angles
        // panoViewRotation is either 0 or 270.
        fragment.panoViewRotation =
            when (rotation) {
                90 -> 270
                180 -> 0
                else -> rotation
            }
        // Every branch returns rotation itself, so toastRotation always equals the incoming angle.
        fragment.toastRotation =
            when (rotation) {
                90 -> 90
                180 -> 180
                270 -> 270
                else -> rotation
            }
        Logger.e(
            "161415121512131561132",
            "    现在的屏幕旋转角度是：rotation =  " + rotation + "  "
        )
        Logger.e(
            "161415121512131561132",
            "    现在的屏幕旋转角度是：currentRotation =  " + fragment.currentRotation + "  "
        )
        Logger.e(
            "161415121512131561132",
            "    现在的屏幕旋转角度是：larstDegree =  " + fragment.larstDegree + "  "
        )
        Logger.e(
            "161415121512131561132",
            "    现在的屏幕旋转角度是：panoViewRotation =  " + fragment.panoViewRotation + "  "
        )
        Logger.e(
            "161415121512131561132",
            "    现在的屏幕旋转角度是：toastRotation =  " + fragment.toastRotation + "  "
        )
        // Icons and texts take panoViewRotation, while the cLayout, mWTLayout and mAFLayout
        // containers take currentRotation.
        fragment.binding.recorderCtrlView.tvCountDown.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.cLayout.rotation =
            fragment.currentRotation.toFloat()
        fragment.binding.recorderCtrlView.ivHome.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivGallery.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivBluetooth.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivGimbalFollowMode.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivCameraMode.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivCameraSettings.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivGimbalSettings.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivFaceObject.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivSwitchCamera.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivSwitchVideoMode.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivTakePicture.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivAF.rotation = fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.ivWT.rotation = fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.imgWT.rotation =
            fragment.larstViewDirection.toFloat()
        fragment.binding.recorderCtrlView.imgAF.rotation =
            fragment.larstViewDirection.toFloat()
        fragment.binding.recorderCtrlView.mWTLayout.rotation =
            fragment.currentRotation.toFloat()
        fragment.binding.recorderCtrlView.mAFLayout.rotation =
            fragment.currentRotation.toFloat()
        fragment.binding.recorderCtrlView.ivGif.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.tvyidongshouji.rotation =
            fragment.panoViewRotation.toFloat()
        // Skipped when cameraProController is null.
        fragment.cameraProController?.setRotations(fragment.panoViewRotation)
        fragment.binding.recorderCtrlView.cameraParameterRule.rotation =
            fragment.panoViewRotation.toFloat()
        fragment.binding.recorderCtrlView.rulerView.rotation =
            fragment.panoViewRotation.toFloat()
        // panoPreview must be non-null here; otherwise !! throws after all the earlier view
        // rotations have already been applied.
        fragment.panoPreview!!.rotation = rotation.toFloat()
        // Maps 0, 90, 180 and 270 to 1, 0, 3 and 2, and any other angle keeps the previous
        // mOrientationValue.
        when (rotation) {
            0 -> fragment.mOrientationValue = 1
            90 -> fragment.mOrientationValue = 0
            180 -> fragment.mOrientationValue = 3
            270 -> fragment.mOrientationValue = 2
        }
        // The orientation reaches recorderView only while isStartOpenGesture is true.
        if (fragment.isStartOpenGesture) {
            fragment.binding.recorderView.setGestureOrientation(fragment.mOrientationValue)
        }
    }
}
