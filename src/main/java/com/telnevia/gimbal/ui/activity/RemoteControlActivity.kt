package com.telnevia.gimbal.ui.activity

import android.os.Bundle

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.R
import com.telnevia.gimbal.ui.fragment.RemoteControlFragment

/**
 * Host of the remote control page. The fragment's title bar back button and its exit() finish
 * this activity.
 */
class RemoteControlActivity : BaseActivity() {
    override fun configParameter(parameter: BaseActivity.Parameter) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_container)
        // After a recreation the fragment manager restores the fragment into the same container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, RemoteControlFragment())
                .commit()
        }
    }
}
