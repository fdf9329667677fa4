/*
 * Shows the tracking guide layout as a plain Activity. Its button closes it, and its checkbox
 * stores its state in MMKV under mmkv_camera_nononononono on every change. The same
 * inflate-and-bind steps run in onCreate and again in onConfigurationChanged, which replaces
 * binding with a fresh view tree. A SparseIntArray of display rotations is filled at construction.
 */
package com.telnevia.android.camera

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseIntArray
import android.view.Surface

import cn.wandersnail.commons.util.Logger

import com.telnevia.android.camera.databinding.DialogTrackGuideBinding
import com.telnevia.basic.util.getMMKV

class CameraTrackGuideActivity : Activity() {
    /**
     * lateinit: first set in onCreate and reassigned on each configuration change, so it always
     * refers to the current view tree.
     */
    private lateinit var binding: DialogTrackGuideBinding
    /**
     * Maps Surface rotation constants to degrees.
     */
    val DISPLAY_ORIENTATIONS = SparseIntArray()
    /**
     * Runs at construction, before onCreate. A put with an existing key replaces the stored value,
     * so the array ends with two entries: ROTATION_0 to 0 and ROTATION_90 to 90.
     */
    init {
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0)
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTrackGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Closing is the button's only action; the checkbox value is already saved by then.
        binding.btIKnow.setOnClickListener { finish() }
        // Writes on every toggle rather than on close, so the last state is kept even if the
        // activity is left without the button.
        binding.ckNONONO.setOnCheckedChangeListener { buttonView, isChecked ->
            getMMKV().encode("mmkv_camera_nononononono", isChecked);
            Logger.e("11111111111111111111111111111", "  isChecked  = " + isChecked + " ")
        }
    }

    /**
     * A new binding means new views, so both listeners must be attached again. Without this the
     * new button and checkbox would do nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Inflating again after the change picks up resources for the new configuration, such as
        // an orientation-specific layout if one exists.
        binding = DialogTrackGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btIKnow.setOnClickListener { finish() }
        binding.ckNONONO.setOnCheckedChangeListener { buttonView, isChecked ->
            getMMKV().encode("mmkv_camera_nononononono", isChecked);
            Logger.e("11111111111111111111111111111", "  isChecked  = " + isChecked + " ")
        }
    }

}
