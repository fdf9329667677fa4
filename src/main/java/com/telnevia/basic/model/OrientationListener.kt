/*
 * Turns raw rotation angles from OrientationEventListener into four snapped values (0, 90, 180,
 * 270) and reports changes to a subclass. Every known raw angle also goes unfiltered to
 * onRealOrientationChanged. With highSensitivity on, each snapped change is reported at once. With
 * it off, changes are debounced on the main-thread handler for 700 ms, so only the last one is
 * reported, and only while started.
 */
package com.telnevia.basic.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.OrientationEventListener

abstract class OrientationListener(context: Context) {
    var currentOrientation = 0
        private set
    private var enabled = false
    private val handler = Handler(Looper.getMainLooper())
    var highSensitivity = true

    private val listener = object : OrientationEventListener(context.applicationContext) {
        override fun onOrientationChanged(orientation: Int) {
            // -1 is the listener's unknown-orientation value, sent for example when the device
            // lies flat.
            if (orientation == -1) {
                return
            }
            onRealOrientationChanged(orientation)
            var newOrientation = 0
            // Angles within 30 degrees of 0 snap to 0, and the three bands map as traced: 100
            // gives 270, 180 gives 180, 250 gives 90. Angles in the gaps, such as 135 or 320,
            // return early and keep the current value.
            if (orientation < 330 && orientation > 30) {
                if (60 <= orientation && orientation < 121) {
                    newOrientation = 270
                } else if (150 <= orientation && orientation < 211) {
                    newOrientation = 180
                } else if (240 <= orientation && orientation < 301) {
                    newOrientation = 90
                } else {
                    return
                }
            }
            if (newOrientation != currentOrientation) {
                currentOrientation = newOrientation
                if (highSensitivity) {
                    this@OrientationListener.onOrientationChanged(currentOrientation)
                } else {
                    // Removing the pending check before posting restarts the 700 ms wait, so quick
                    // flips report only the final orientation.
                    handler.removeCallbacks(checkRunnable)
                    handler.postDelayed(checkRunnable, 700)
                }
            }
        }
    }

    private val checkRunnable = Runnable {
        // The flag stops a delayed report that fires after stop().
        if (enabled) {
            onOrientationChanged(currentOrientation)
        }
    }

    abstract fun onOrientationChanged(orientation: Int)

    open fun onRealOrientationChanged(orientation: Int) {

    }

    fun start() {
        // start does nothing when no sensor can detect orientation, and enabled stays false.
        if (listener.canDetectOrientation()) {
            listener.enable()
            enabled = true
        }
    }

    fun stop() {
        listener.disable()
        enabled = false
    }
}
