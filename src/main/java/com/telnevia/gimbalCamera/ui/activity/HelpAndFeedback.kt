/*
 * Hub screen for help and feedback whose only wired action opens MyFeedbackActivity from the "my
 * feedback" item. The base class receives the binding class through getViewBindingClass, and
 * configParameter leaves the defaults unchanged.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.content.Intent
import android.os.Bundle
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.gimbalCamera.databinding.ActivityHelpAndFeedbackBinding

class HelpAndFeedback : BaseViewBindingActivity<ActivityHelpAndFeedbackBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A plain startActivity is used, so no result comes back to this screen.
        binding.itemMyFeedback.setOnClickListener {
            startActivity(Intent(this, MyFeedbackActivity::class.java))
        }
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<ActivityHelpAndFeedbackBinding> {
        return ActivityHelpAndFeedbackBinding::class.java
    }
}
