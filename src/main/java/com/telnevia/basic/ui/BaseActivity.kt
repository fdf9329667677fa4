/*
 * Base activity that wraps every page in the shared activity_base layout, applies the stored
 * locale, and adds status-bar control, optional volume-up interception and a guard against
 * relaunching a running activity. Each setContentView variant inflates activity_base, places the
 * page in baseContentContainer, caches the two status-bar views and calls initAfterSetContentView,
 * so the status-bar setters only work after content is set. The companion object builds and shows
 * DefaultAlertDialog message and confirmation dialogs.
 */
package com.telnevia.basic.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.LocaleList
import android.view.KeyEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.R
import com.telnevia.basic.util.getMMKV
import com.telnevia.basic.widget.TitleBar
import java.util.Locale

/**
 * 所有 Activity 的基类
 *
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Filled by configParameter in onCreate and read right after, so changing it later has no
     * effect on the status bar.
     */
    protected val parameter = Parameter()
    /**
     * True from onStart until onStop; it is cleared before super.onStop runs.
     */
    var isActivityVisible: Boolean = false
    /**
     * Both status-bar views stay null until a setContentView variant runs, and the setters below
     * assert non-null, so they must not be called earlier.
     */
    private var statusBarBg: View? = null
    private var statusBarFg: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configParameter(parameter)
        supportActionBar?.hide()
        if (parameter.isTranslucentStatus) {
            // Lets content lay out under the status bar and makes the bar itself transparent.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
        changeLocaleLegacy()
    }

    /**
     * 内容区设置完成之后的初始化方法
     */
    open fun initAfterSetContentView() {
        // Overrides should call super to keep TitleBar.attach running.
        attachBackEvent()
    }

    override fun setContentView(view: View) {
        super.setContentView(layoutInflater.inflate(R.layout.activity_base, null))
        // The page is added with MATCH_PARENT in both directions, whatever layout params it had.
        findViewById<FrameLayout>(R.id.baseContentContainer).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        statusBarBg = findViewById(R.id.statusBarBg)
        statusBarFg = findViewById(R.id.statusBarFg)
        initAfterSetContentView()
        // Only the two View overloads install the navigation-bar padding; the layout-id overload
        // does not.
        adjustPaddingForNavigationBar(view)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_base)
        layoutInflater.inflate(layoutResID, findViewById<FrameLayout>(R.id.baseContentContainer))
        statusBarBg = findViewById(R.id.statusBarBg)
        statusBarFg = findViewById(R.id.statusBarFg)
        initAfterSetContentView()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        // Here the base layout gets explicit MATCH_PARENT params while the page keeps the caller's
        // params.
        super.setContentView(
            layoutInflater.inflate(R.layout.activity_base, null),
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        findViewById<FrameLayout>(R.id.baseContentContainer).addView(view, params)
        statusBarBg = findViewById(R.id.statusBarBg)
        statusBarFg = findViewById(R.id.statusBarFg)
        initAfterSetContentView()
        adjustPaddingForNavigationBar(view)
    }

    private fun attachBackEvent() {
        val titleBar = findViewById<View>(R.id.titleBar)
        if (titleBar is TitleBar) {
            titleBar.attach(this)
        }
    }

    private fun adjustPaddingForNavigationBar(rootView: View) {
        // The listener replaces the root's padding with bottom-only padding equal to the
        // navigation bar height and returns the insets unconsumed; for example, a 48px navigation
        // bar gives padding (0, 0, 0, 48), clearing any left, top or right padding.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(0, 0, 0, insets.bottom)
            windowInsets
        }
    }

    override fun startActivity(intent: Intent) {
        val componentName = intent.component
        //防止同一个Activity多次被启动
        if (componentName == null || AppHolder.getInstance().getActivity(componentName.className) == null) {
            super.startActivity(intent)
        }
    }

    /**
     * 配置界面参数
     *
     * @param parameter 界面参数封装类
     */
    protected abstract fun configParameter(parameter: Parameter)

    /**
     * 设置状态栏背景色
     */
    fun setStatusBarBackgroundColor(color: Int) {
        statusBarBg!!.setBackgroundColor(color)
    }

    /**
     * 设置状态栏背景
     */
    fun setStatusBarBackground(@DrawableRes resid: Int) {
        statusBarBg!!.setBackgroundResource(resid)
    }

    /**
     * 设置状态栏前景色
     */
    fun setStatusBarForegroundColor(color: Int) {
        statusBarFg!!.setBackgroundColor(color)
    }

    /**
     * 设置状态栏前景背景
     */
    fun setStatusBarForeground(@DrawableRes resid: Int) {
        statusBarFg!!.setBackgroundResource(resid)
    }

    /**
     * 设置状态栏颜色
     */
    fun setStatusBarColor(color: Int) {
        statusBarBg!!.setBackgroundColor(color)
        statusBarFg!!.setBackgroundColor(color)
    }

    /**
     * 设置状态栏可见性
     */
    fun setStatusBarVisible(visible: Boolean) {
        setViewVisibility(statusBarBg!!, visible)
        setViewVisibility(statusBarFg!!, visible)
    }

    private fun setViewVisibility(view: View, visible: Boolean) {
        val params = view.layoutParams
        // Visibility is handled through height rather than View visibility: the view takes the
        // status bar height when shown and collapses to 0 when hidden.
        params.height = if (visible) UiUtils.getStatusBarHeight() else 0
        view.layoutParams = params
    }

    /**
     * When this returns true, the volume-up key's down and up events are consumed and go to
     * onVolumePlusDown and onVolumePlusUp.
     */
    open fun interceptVolumeKey(): Boolean {
        return false
    }

    open fun onVolumePlusDown() {}
    open fun onVolumePlusUp() {}

    override fun onStart() {
        super.onStart()
        isActivityVisible = true
        // Notch padding is recomputed on every start and configuration change, because it depends
        // on the current rotation.
        adaptationOppoNotch()
    }

    override fun onStop() {
        isActivityVisible = false
        super.onStop()
    }

    override fun attachBaseContext(newBase: Context?) {
        newBase?.let { context ->
            val localePrefs: String? = getMMKV().decodeString("locale_info")
            // Only letters, one hyphen, then letters match, so split always yields two parts:
            // "zh-CN" becomes Locale("zh", "CN"), and either part may be empty. A missing or
            // non-matching value falls back to the application's sysDefaultLocale.
            val lc = if (localePrefs != null && localePrefs.matches(Regex("[a-zA-Z]*-[a-zA-Z]*"))) {
                localePrefs.split("-").let { localInfo ->
                    Locale(localInfo[0], localInfo[1])
                }
            } else {
                BaseApplication.getInstance().sysDefaultLocale
            }

            val config = context.resources.configuration
            config.setLocale(lc)
            val localeList = LocaleList(lc)
            // Also sets the process-wide default locale list, not just this context's.
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)

            val newContext = context.createConfigurationContext(config)

            super.attachBaseContext(newContext)
        } ?: run {
            // A null base context is passed through unchanged.
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Repeats the parsing in attachBaseContext and writes the result into this activity's own
     * resources through the deprecated locale field and updateConfiguration, so both parsers must
     * stay in step.
     */
    private fun changeLocaleLegacy(){
        val localePrefs: String? = getMMKV().decodeString("locale_info")
        val lc = if (localePrefs != null && localePrefs.matches(Regex("[a-zA-Z]*-[a-zA-Z]*"))) {
            localePrefs.split("-").let { localInfo ->
                Locale(localInfo[0], localInfo[1])
            }
        } else {
            BaseApplication.getInstance().sysDefaultLocale
        }

        val configuration = resources.configuration
        configuration.locale = lc

        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Checked on every event, so a subclass can switch interception at runtime. Only volume up
        // is caught, and returning true consumes the event. Holding the key repeats down events,
        // so onVolumePlusDown may run several times per press.
        if (interceptVolumeKey()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                onVolumePlusDown()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Mirrors onKeyDown: a subclass that turns interception off between the down and up events
        // gets the down callback without the up one.
        if (interceptVolumeKey()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                onVolumePlusUp()
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adaptationOppoNotch()
    }

    // 适配oppo的刘海屏
    private fun adaptationOppoNotch() {
        val b = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
        if (b) {
            // baseRootView exists only after setContentView, so a start before content is set
            // skips the adjustment.
            findViewById<View?>(R.id.baseRootView)?.let { view ->
                view.setBackgroundColor(Color.BLACK)
                val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                when (manager.defaultDisplay.rotation) {
                    // Landscape pads left and right by the status bar height over a black
                    // background, so 80px gives padding (80, 0, 80, 0); portrait clears the
                    // padding.
                    Surface.ROTATION_90, Surface.ROTATION_270 -> {
                        val length = UiUtils.getStatusBarHeight()
                        view.setPadding(length, 0, length, 0)
                    }

                    Surface.ROTATION_0, Surface.ROTATION_180 -> {
                        view.setPadding(0, 0, 0, 0)
                    }
                }
            }
        }
    }

    /**
     * Activity配置参数的封装类，用于通过配置参数更多个性化自己Activity
     *
     */
    class Parameter {
        /**
         * 是否为沉浸状态栏，true：沉浸，false：非沉浸
         */
        var isTranslucentStatus: Boolean = true
    }

    companion object {
        //********************告警弹窗********************
        fun showMsgDialog(
            activity: Activity,
            @StringRes msgResId: Int,
            @StringRes btnTextResId: Int,
            listener: View.OnClickListener?,
        ): DefaultAlertDialog {
            return showMsgDialog(
                activity, activity.getString(msgResId), activity.getString(btnTextResId), listener
            )
        }

        fun showMsgDialog(
            activity: Activity,
            msg: CharSequence,
            btnText: CharSequence,
            listener: View.OnClickListener?,
        ): DefaultAlertDialog {
            // The message dialog is made non-cancelable after it is shown, while the confirmation
            // dialog leaves cancelability unchanged.
            DefaultAlertDialog(activity).apply {
                setMessage(msg)
                setPositiveButton(btnText, listener)
                show()
                setCancelable(false)
                return this
            }
        }

        //********************确认弹窗********************
        fun showAlertDialog(
            activity: Activity,
            @StringRes msgResId: Int,
            @StringRes btnNegativeTextResId: Int,
            @StringRes btnPositiveTextResId: Int,
            listener: View.OnClickListener?,
        ): DefaultAlertDialog {
            // The positive label uses getText, which keeps any styling in the string resource,
            // while the message and negative label use getString.
            return showAlertDialog(
                activity,
                activity.getString(msgResId),
                activity.getString(btnNegativeTextResId),
                activity.getText(btnPositiveTextResId),
                listener
            )
        }

        fun showAlertDialog(
            activity: Activity,
            msg: CharSequence,
            btnNegativeText: CharSequence,
            btnPositiveText: CharSequence,
            listener: View.OnClickListener?
        ): DefaultAlertDialog {
            DefaultAlertDialog(activity).apply {
                setMessage(msg)
                // Only the positive button gets the caller's listener.
                setNegativeButton(btnNegativeText, null)
                setPositiveButton(btnPositiveText, listener)
                show()
                return this
            }
        }
    }
}
