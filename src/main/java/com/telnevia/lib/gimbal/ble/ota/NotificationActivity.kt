/*
 * Activity that finishes as soon as it is created, so launching it shows nothing.
 */
package com.telnevia.lib.gimbal.ble.ota

import android.app.Activity
import android.os.Bundle

class NotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
