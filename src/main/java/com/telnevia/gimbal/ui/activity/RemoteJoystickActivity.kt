package com.telnevia.gimbal.ui.activity

import android.os.Bundle

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.R
import com.telnevia.gimbal.ui.fragment.RemoteJoystickFragment

/**
 * Full-screen host of the joystick page. The fragment finishes this activity itself and handles
 * rotation itself (the manifest entry declares configChanges="orientation|screenSize|screenLayout").
 */
class RemoteJoystickActivity : BaseActivity() {
    override fun configParameter(parameter: BaseActivity.Parameter) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_container)
        // After a recreation the fragment manager restores the fragment into the same container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, RemoteJoystickFragment())
                .commit()
        }
    }
}
