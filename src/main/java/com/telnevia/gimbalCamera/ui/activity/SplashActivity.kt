/*
 * Launch screen driven by SplashPresenter. The presenter decides on the privacy dialog, permission
 * prompts and the splash ad; the activity shows them and reports user choices and system results
 * back. When an ad image arrives, setBackgroundImage shows it and starts a one-second countdown on
 * the main-thread handler that ends in navigateImmediately, unless the skip button is pressed
 * first. Skipping, navigation and destruction each remove the pending countdown callback.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.telnevia.basic.mvp.BaseMvpActivity
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.SplashContract
import com.telnevia.gimbalCamera.databinding.ActivitySplashBinding
import com.telnevia.gimbalCamera.model.SplashModel
import com.telnevia.gimbalCamera.presenter.SplashPresenter
import com.telnevia.gimbalCamera.ui.dialog.PrivacyPolicyDialog
import com.tencent.mmkv.MMKV
import java.io.File

class SplashActivity : BaseMvpActivity<SplashContract.View,SplashContract.Presenter, ActivitySplashBinding>(),SplashContract.View {
    override fun getViewBindingClass(): Class<ActivitySplashBinding> {
        return ActivitySplashBinding::class.java
    }
    /**
     * Created once, on the first setBackgroundImage call, and posted to mHandler. Null means no
     * countdown has started.
     */
    private var timerRunnable: TimerRunnable?=null
    /**
     * Seconds shown on the skip button. TimerRunnable decrements it once per tick.
     */
    private var recLen = 3

    override fun createPresenter(): SplashContract.Presenter {
       return SplashPresenter(this, SplashModel())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipping asks the presenter to navigate and cancels the countdown so it cannot navigate
        // a second time.
        binding.tvJumpOver.setOnClickListener { v: View? ->
            presenter.navigateImmediately()
            timerRunnable?.let { mHandler.removeCallbacks(it) }
        }
    }

    override fun onDestroy() {
        timerRunnable?.let { mHandler.removeCallbacks(it) }
        super.onDestroy()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    /**
     * Not cancelable, so the user must either ignore (continue without the permissions) or
     * authorize (request them again).
     */
    override fun showRequestPermissionDialog() {
        DefaultAlertDialog(this).setMessage(R.string.lack_permission_msg)
            .setNegativeButton(R.string.ignore) {
                presenter.navigateImmediately()
            }.setCancelable(false).setPositiveButton(R.string.authorize) {
                presenter.checkAndRequestPermissions()
            }.show()
    }

    /**
     * The three explanations sit in a ScrollView so long text stays reachable.
     */
    override fun showPermissionsExplainPrompt() {
        val scrollView = ScrollView(this)
        val dialog = DefaultAlertDialog(this)
        val padding = UiUtils.dp2px(16f)
        dialog.setContentViewPadding(padding, padding, padding, padding)
        dialog.setContentView(scrollView)
        val textView = TextView(this)
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_color))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        scrollView.addView(textView)
        textView.append(getString(R.string.permission_explain_location))
        textView.append("\n\n")
        textView.append(getString(R.string.permission_explain_storage))
        textView.append("\n\n")
        textView.append(getString(R.string.permission_explain_recording))
        // OK starts the permission request. The shown flag below is written as soon as the dialog
        // is displayed, not when OK is pressed, under the key spelled exactly as written.
        dialog.setTitle(R.string.permission_explain).setCancelable(false)
            .setPositiveButton(android.R.string.ok) { presenter.checkAndRequestPermissions() }.show()
        //记录申请权限说明已弹出过一次
        MMKV.defaultMMKV().encode("permissons_explain_shown", true)
    }

    override fun setBackgroundImage(image: File, adLink: String) {
        binding.ivBg.setVisibility(View.VISIBLE)
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
        binding.ivIcon.setVisibility(View.INVISIBLE)
        // A failure to load the image is swallowed, and the countdown still starts.
        try {
            binding.ivBg.setImageURI(Uri.fromFile(image))
        } catch (e: Throwable) {
        }
        if (adLink.isNotEmpty()) {
            Logger.e("2155615485156485124185151", "path  =  " + image.absolutePath)
            Logger.e("2155615485156485124185151", "adLink  =  $adLink")
            binding.layoutAd.visibility = View.VISIBLE
            binding.tvViewDetail.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adLink)))
            }
        }
        binding.tvJumpOver.visibility = View.VISIBLE
        // The null check keeps repeated calls, such as those after onConfigurationChanged, from
        // starting a second countdown.
        if (timerRunnable == null) {
            timerRunnable=TimerRunnable()
            mHandler.post(timerRunnable!!)
        }
    }

    override fun showPrivacyPolicy(callback: (Boolean) -> Unit) {
        val dialog = PrivacyPolicyDialog(this)
        // Declining finishes the activity without calling callback, so the presenter's flow stops
        // there.
        dialog.setCallback { result ->
            if (result) {
                MyApplication.instance.onPolicyAgreed()
                callback(true)
            } else {
                finish() //直接关闭应用
            }
        }
        dialog.show()
    }

    override fun navigateToHomePage() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Removing the callback before finish stops a pending tick from calling
        // navigateImmediately again.
        timerRunnable?.let { mHandler.removeCallbacks(it) }
        finish()
    }

    override fun navigateToLoginPage() {
        startActivity(Intent(this, LoginActivity::class.java))
        timerRunnable?.let { mHandler.removeCallbacks(it) }
        finish()
    }

    /**
     * Property initializers run at construction, so the handler exists before onCreate even though
     * it is declared below it.
     */
    private val mHandler=Handler(Looper.getMainLooper())

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reloads the splash ad after a configuration change. The countdown itself is not
        // restarted.
        presenter.getSplashAd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode)
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode,permissions,grantResults)
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    /**
     * 延迟倒计时
     */
        private inner class TimerRunnable : Runnable {
            /**
             * Shows the current value, then decrements. With recLen 3 the label reads 3, 2, 1 and
             * 0 on four ticks one second apart. The fourth tick drops it to -1, hides the button
             * and navigates about three seconds after the first tick.
             */
            override fun run() {
                binding.tvJumpOver.text = getString(R.string.tv_jump_over) + " " + recLen
                recLen--
                if (recLen < 0) {
                    binding.tvJumpOver.visibility = View.INVISIBLE
                    timerRunnable?.let { mHandler.removeCallbacks(it) }
                    presenter.navigateImmediately()
                } else {
                    timerRunnable?.let { mHandler.postDelayed(it, 1000) }
                }
            }
        }
}
