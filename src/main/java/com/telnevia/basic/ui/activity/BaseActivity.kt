/*
 * Base activity that wraps every page's content in a shared layout with status bar views and a
 * title bar, applies a saved locale, and reports volume-up presses to subclasses.
 * attachBaseContext builds a locale-adjusted context before creation, then onCreate lets the
 * subclass fill ImmersiveConfig, applies the immersive window flags and applies the locale again.
 * Each setContentView overload inflates activity_base, puts the page into baseContentContainer and
 * looks up the status bar views, so the status bar setters work only after one of them has run.
 */
package com.telnevia.basic.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.KeyEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.telnevia.basic.R
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.util.getMMKV
import com.telnevia.basic.widget.TitleBar
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Set true in onStart and false in onStop; setForeground can override it in between.
     */
    private var foreground = false
    /**
     * Null until a setContentView overload runs; the setters below use !! and throw if called
     * earlier.
     */
    private var statusBarBg: View? = null
    private var statusBarFg: View? = null
    /**
     * The single instance passed to configureImmersive in onCreate; its immersive flag defaults to
     * true.
     */
    private val immersiveConfig = ImmersiveConfig()

    /**
     * Called right after super.onCreate and before immersiveConfig.immersive is read, so changes
     * made here decide the window flags.
     */
    protected abstract fun configureImmersive(config: ImmersiveConfig)

    protected fun getImmersiveConfig(): ImmersiveConfig = immersiveConfig

    /**
     * Called from onKeyDown; the volume-up key is always reported as handled, so super.onKeyDown
     * never sees it.
     */
    open fun onVolumeUpPressed() {}

    open fun onVolumeUpReleased() {}

    /**
     * Runs from onStart and onConfigurationChanged. With rotation 90 or 270 and a status bar
     * height of 72, the root gets padding (72, 0, 72, 0); any other rotation resets the padding to
     * 0.
     */
    private fun adjustForNotch() {
        //处理刘海屏
        if (packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            //oppo异形屏
            val view = findViewById<View>(R.id.baseRootView)
            // Null before a content view is set or when the layout has no baseRootView.
            if (view != null) {
                view.setBackgroundColor(Color.BLACK)
                val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val rotation = display.rotation
                val statusBarHeight = UiUtils.getStatusBarHeight()
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    view.setPadding(statusBarHeight, 0, statusBarHeight, 0)
                } else {
                    view.setPadding(0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Views with this id that are not a TitleBar are ignored, as is a missing view.
     */
    private fun initTitleBar() {
        val view = findViewById<View?>(R.id.titleBar)
        if (view is TitleBar) {
            view.attach(this)
        }
    }

    /**
     * Runs before onCreate and reads the locale saved under "locale_info". For example, "zh-CN"
     * becomes Locale("zh", "CN"), while "en", with no hyphen, falls back to the system default
     * held by BaseApplication.
     */
    override fun attachBaseContext(newBase: Context?) {
        var context = newBase
        if (context != null) {
            val storedLocale = getMMKV().decodeString("locale_info")
            // The pattern must match the whole string with exactly one hyphen, so split always
            // gives two parts and parts[1] exists; either side may be empty, for example "en-"
            // gives Locale("en", "").
            val locale = if (storedLocale != null && Regex("[a-zA-Z]*-[a-zA-Z]*").matches(storedLocale)) {
                val parts = storedLocale.split("-")
                Locale(parts[0], parts[1])
            } else {
                BaseApplication.getInstance().sysDefaultLocale
            }
            val configuration = context.resources.configuration
            val sdkInt = Build.VERSION.SDK_INT
            configuration.setLocale(locale)
            // From API 24 the locale list is also set, both on this configuration and as the
            // process-wide default.
            if (sdkInt >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(locale)
                LocaleList.setDefault(localeList)
                configuration.locales = localeList
            }
            // The activity takes its resources from this new context; a null newBase is passed on
            // unchanged.
            context = context.createConfigurationContext(configuration)
        }
        super.attachBaseContext(context)
    }

    /**
     * Uses the same lookup as attachBaseContext, but updates the activity's existing resources in
     * place; called at the end of onCreate.
     */
    private fun applyLocale() {
        val storedLocale = getMMKV().decodeString("locale_info")
        val locale = if (storedLocale != null && Regex("[a-zA-Z]*-[a-zA-Z]*").matches(storedLocale)) {
            val parts = storedLocale.split("-")
            Locale(parts[0], parts[1])
        } else {
            BaseApplication.getInstance().sysDefaultLocale
        }
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private fun setupTitleBar() {
        initTitleBar()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustForNotch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureImmersive(immersiveConfig)
        supportActionBar?.hide()
        if (immersiveConfig.immersive) {
            // Lets the layout extend behind a transparent status bar; the statusBarBg and
            // statusBarFg views can then fill that space.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
        // Runs after the immersive setup. Subclasses calling setContentView after super.onCreate
        // inflate with these resources.
        applyLocale()
    }

    /**
     * Returning true for volume-up keeps the event from the default handling in super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            onVolumeUpPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            onVolumeUpReleased()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        foreground = true
        adjustForNotch()
    }

    override fun onStop() {
        foreground = false
        super.onStop()
    }

    fun isForeground(): Boolean = foreground

    fun setForeground(value: Boolean) {
        foreground = value
    }

    /**
     * Inflating with the container as root attaches the page layout as the container's child.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_base)
        val layout = findViewById<FrameLayout>(R.id.baseContentContainer)
        layoutInflater.inflate(layoutResID, layout)
        statusBarBg = findViewById(R.id.statusBarBg)
        statusBarFg = findViewById(R.id.statusBarFg)
        setupTitleBar()
    }

    override fun setContentView(view: View) {
        // The page view is added with -1, -1, which is MATCH_PARENT for both width and height.
        super.setContentView(layoutInflater.inflate(R.layout.activity_base, null))
        val layout = findViewById<FrameLayout>(R.id.baseContentContainer)
        layout.addView(view, -1, -1)
        statusBarBg = findViewById(R.id.statusBarBg)
        statusBarFg = findViewById(R.id.statusBarFg)
        setupTitleBar()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        // The wrapper fills the window; the caller's params apply to the page view inside the
        // container.
        super.setContentView(
            layoutInflater.inflate(R.layout.activity_base, null),
            ViewGroup.LayoutParams(-1, -1)
        )
        val layout = findViewById<FrameLayout>(R.id.baseContentContainer)
        layout.addView(view, params)
        statusBarBg = findViewById(R.id.statusBarBg)
        statusBarFg = findViewById(R.id.statusBarFg)
        setupTitleBar()
    }

    fun setStatusBarBgResource(resId: Int) {
        statusBarBg!!.setBackgroundResource(resId)
    }

    fun setStatusBarFgResource(resId: Int) {
        statusBarFg!!.setBackgroundResource(resId)
    }

    fun setStatusBarBgColor(color: Int) {
        statusBarBg!!.setBackgroundColor(color)
    }

    fun setStatusBarFgColor(color: Int) {
        statusBarFg!!.setBackgroundColor(color)
    }

    fun setAllBarBgColor(color: Int) {
        statusBarBg!!.setBackgroundColor(color)
        statusBarFg!!.setBackgroundColor(color)
    }

    /**
     * Sets both views to the status bar height, or to 0 to collapse them.
     */
    fun setStatusBarVisible(visible: Boolean) {
        setStatusBarSpace(statusBarBg!!, visible)
        setStatusBarSpace(statusBarFg!!, visible)
    }

    private fun setStatusBarSpace(view: View, visible: Boolean) {
        val layoutParams = view.layoutParams
        layoutParams.height = if (visible) {
            UiUtils.getStatusBarHeight()
        } else {
            0
        }
        // Assigning the params back makes the view lay out again at the new height.
        view.layoutParams = layoutParams
    }

    override fun startActivity(intent: Intent) {
        // 已打开的Activity不重复打开
        val componentName = intent.component
        // If AppHolder already tracks an activity of the target class name, the call does nothing.
        // Intents without an explicit component are always started.
        if (componentName != null && AppHolder.getInstance().getActivity(componentName.className) != null) {
            return
        }
        super.startActivity(intent)
    }

    /**
     * Holds the choices a subclass makes in configureImmersive.
     */
    class ImmersiveConfig {
        var immersive: Boolean = true
    }

    companion object {
        /**
         * 显示确认对话框
         */
        fun showAlertDialog(
            activity: Activity,
            msgResId: Int,
            btnNegativeTextResId: Int,
            btnPositiveTextResId: Int,
            listener: View.OnClickListener?
        ): DefaultAlertDialog {
            val message = activity.getString(msgResId)
            val negativeText = activity.getString(btnNegativeTextResId)
            // The positive label uses getText, so any styling in the resource is kept; the message
            // and negative label become plain strings.
            val positiveText = activity.getText(btnPositiveTextResId)
            return showAlertDialog(activity, message, negativeText, positiveText, listener)
        }

        /**
         * 显示确认对话框
         */
        fun showAlertDialog(
            activity: Activity,
            msg: CharSequence,
            btnNegativeText: CharSequence,
            btnPositiveText: CharSequence,
            listener: View.OnClickListener?
        ): DefaultAlertDialog {
            val dialog = DefaultAlertDialog(activity)
            dialog.setMessage(msg)
            // The negative button gets no listener, so only the positive button reports clicks to
            // the caller.
            dialog.setNegativeButton(btnNegativeText, null)
            dialog.setPositiveButton(btnPositiveText, listener)
            dialog.show()
            return dialog
        }

        /**
         * 显示提示对话框
         */
        fun showMsgDialog(
            activity: Activity,
            msgResId: Int,
            btnTextResId: Int,
            listener: View.OnClickListener?
        ): DefaultAlertDialog {
            val message = activity.getString(msgResId)
            val buttonText = activity.getString(btnTextResId)
            return showMsgDialog(activity, message, buttonText, listener)
        }

        /**
         * 显示提示对话框
         */
        fun showMsgDialog(
            activity: Activity,
            msg: CharSequence,
            btnText: CharSequence,
            listener: View.OnClickListener?
        ): DefaultAlertDialog {
            // A single-button notice; the dialog is returned so the caller can dismiss it.
            val dialog = DefaultAlertDialog(activity)
            dialog.setMessage(msg)
            dialog.setPositiveButton(btnText, listener)
            dialog.show()
            // Applied after show, so the dialog cannot be cancelled once it is on screen.
            dialog.setCancelable(false)
            return dialog
        }
    }
}
