/*
 * Hosts the camera screen: it injects an optional gimbal module, keeps the screen on over a black
 * container, and only commits a CameraFragment once the camera, audio and storage or media
 * permissions are all granted. initialize chooses between finishing at once (permissions missing
 * and a refusal already recorded the same day), showing the consent dialog (some permission
 * missing) or requesting directly; the requester's answer comes back in onRequestResult. Volume-up
 * goes to the fragment's takePicture unless the gimbal holds an active BLE link. The other helpers
 * hide system bars and detect notched screens by display cutout or vendor-specific reflection.
 */
package com.telnevia.android.camera

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.helper.BasePermissionsRequester
import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.android.camera.dialog.CameraPermissionsDialog
import com.telnevia.android.camera.utils.FileUtils
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.util.getMMKV
import com.telnevia.basic.util.hasNotch
import com.telnevia.router.gimbal.IGimbalModule
import java.util.Locale

class CameraActivity : BaseActivity(), BasePermissionsRequester.Callback {
    private var fragment: CameraFragment? = null

    /**
     * Assigned by the ARouter injector during onCreate; every use is null-safe, so without a
     * module the gimbal steps are skipped.
     */
    @JvmField
    var gimbalModule: IGimbalModule? = null

    private lateinit var permissionsRequester: PermissionsRequester
    /**
     * Set by isAuthorized when any needed permission is not granted; it picks the consent dialog
     * over a direct request.
     */
    private var isDisagree = false

    private var mCameraPermissionsDialog: CameraPermissionsDialog? = null

    val DISPLAY_ORIENTATIONS = SparseIntArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        mCameraPermissionsDialog = CameraPermissionsDialog(this)
        gimbalModule?.initGimbalModule()
        gimbalModule?.enableGimbalEventListener(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val layoutInflater = layoutInflater.inflate(R.layout.layout_container, null)
        layoutInflater.setBackgroundColor(Color.BLACK)
        setContentView(layoutInflater)
        setStatusBarVisible(true)
        setStatusBarColor(Color.BLACK)

        initialize()
    }

    /**
     * On a notched screen the black status bar stays and content may extend into the short-edge
     * cutout; otherwise the window goes fullscreen.
     */
    private fun handleNotchScreen() {
        if (isNotchScreen()) {
            setStatusBarVisible(true)
            setStatusBarColor(Color.BLACK)
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun initialize() {
        permissionsRequester = PermissionsRequester(this)
        val needPermissions = getNeedPermissions()
        //同意按钮事件
        mCameraPermissionsDialog?.agreeCallback = {
            mCameraPermissionsDialog?.dismiss()
            permissionsRequester.setCallback(this)
            if (needPermissions != null) {
                // Agreeing requests the missing permissions; the answer reaches onRequestResult
                // through the callback set just before.
                permissionsRequester.checkAndRequest(needPermissions)
                FileUtils.getScreenSize(this)
            }
        }
        // Refusing the consent dialog closes the activity without asking the system.
        mCameraPermissionsDialog?.refuseCallback = {
            mCameraPermissionsDialog?.dismiss()
            ToastUtils.showShort(getString(R.string.tv_permission_denied))
            finish()
        }
        //检查读写权限
        if (needPermissions != null) {
            isAuthorized(needPermissions)
            // Written by onRequestResult when any permission was refused; compared with now so a
            // same-day refusal is not asked again.
            val time = getMMKV().decodeLong("deny_storage_permission_time")
            //判断权限 & 当天已拒绝过则不再申请
            if (!permissionsRequester.hasPermissions(needPermissions) && DateUtils.isSame(
                    5,
                    time,
                    System.currentTimeMillis()
                )
            ) {
                ToastUtils.showShort(getString(R.string.tv_permission_denied))
                finish()
                return
            }
        }
        // Example: camera granted but RECORD_AUDIO missing sets isDisagree, so the consent dialog
        // is shown and nothing is requested until the user agrees.
        if (isDisagree) {
            mCameraPermissionsDialog?.show()
        } else {
            //开始请求读写权限
            permissionsRequester.setCallback(this)
            if (needPermissions != null) {
                // Before the request: granted, it commits the fragment at once, whose views read the screen size.
                FileUtils.getScreenSize(this)
                permissionsRequester.checkAndRequest(needPermissions)
            }
        }
    }

    /**
     * Flags isDisagree if any listed permission is missing; it never resets the flag to false.
     */
    fun isAuthorized(authorize: List<String>) {
        authorize.indices.forEach { i ->
            if (ContextCompat.checkSelfPermission(this, authorize[i]) != PackageManager.PERMISSION_GRANTED) {
                isDisagree = true
            }
        }
    }

    override fun onRequestResult(refusedPermissions: List<String>) {
        if (refusedPermissions.isEmpty()) {
            // A new fragment on every full grant, so a re-request after a refusal also ends here.
            fragment = CameraFragment()
            // commitNow finishes the replace synchronously, before this method returns.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment!!)
                .commitNow()
        } else {
            // This timestamp makes a launch later the same day finish at once instead of asking
            // again.
            getMMKV().encode("deny_storage_permission_time", System.currentTimeMillis())
            // Not cancelable, so the user must pick: cancel closes the activity, authorize asks
            // for the full list again and comes back here.
            DefaultAlertDialog(this)
                .setMessage(R.string.lack_permission_msg)
                .setNegativeButton(android.R.string.cancel) {
                    ToastUtils.showShort(getString(R.string.tv_permission_denied))
                    finish()
                }.setCancelable(false)
                .setPositiveButton(R.string.authorize) {
                    permissionsRequester.checkAndRequest(getNeedPermissions())
                }.show()
        }
    }

    /**
     * Android 13 and later need the per-media read permissions, older versions
     * WRITE_EXTERNAL_STORAGE; both add RECORD_AUDIO and CAMERA, so the list is never empty.
     */
    private fun getNeedPermissions(): List<String>? {
        val permissions = ArrayList<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
            permissions.add(Manifest.permission.RECORD_AUDIO)
            permissions.add(Manifest.permission.CAMERA)
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.RECORD_AUDIO)
            permissions.add(Manifest.permission.CAMERA)
        }
        return permissions
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        permissionsRequester.onActivityResult(requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission answer must reach the requester, which reports back through
        // onRequestResult.
        permissionsRequester.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun interceptVolumeKey(): Boolean {
        return true
    }

    /**
     * Does nothing while the gimbal reports an active BLE link, and nothing before the fragment
     * exists, since fragment is only set on a full grant.
     */
    override fun onVolumePlusDown() {
        if (gimbalModule?.isBleActive() == true) {
            return
        }
        fragment?.takePicture()
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    /**
     * Immersive mode: navigation hidden, content laid out behind the system bars, plus a
     * translucent navigation bar flag.
     */
    protected fun hideBottomUIMenu() {
        val decorView = window.decorView
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        decorView.systemUiVisibility = option
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

    }

    /**
     * Unlike hideBottomUIMenu, this also hides the status bar and dims the bars with LOW_PROFILE,
     * and acts on the window passed in.
     */
    fun setHideVirtualKey(window: Window) {
        val decorView = window.decorView
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        decorView.systemUiVisibility = option
    }


    /**
     * Once the window has insets, the cutout rectangles alone decide, e.g. an empty list returns
     * false without the vendor checks; before that rootWindowInsets is null and the vendor and
     * hasNotch checks are used.
     */
    private fun isNotchScreen(): Boolean {
        window.decorView.rootWindowInsets?.displayCutout?.let {
            return it.boundingRects.isNotEmpty()
        }
        return hasNotchByManufacturer() || this.hasNotch()
    }


    /**
     * Matches by substring on the lowercased manufacturer, so "HONOR" becomes "honor" and goes to
     * the Huawei check; other vendors count as no notch.
     */
    private fun hasNotchByManufacturer(): Boolean {
        return when {
            Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("huawei") || Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("honor") -> isHuaweiNotch()
            Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("xiaomi") -> isXiaomiNotch()
            Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("oppo") -> isOppoNotch()
            Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("vivo") -> isVivoNotch()
            else -> false
        }
    }

    /**
     * Each vendor check uses reflection, and any exception, such as a missing class or method,
     * gives false.
     */
    private fun isHuaweiNotch(): Boolean {
        return try {
            val clazz = Class.forName("com.huawei.android.util.HwNotchSizeUtil")
            val method = clazz.getMethod("hasNotchInScreen")
            method.invoke(clazz) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    private fun isXiaomiNotch(): Boolean {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            // True only when the property reads exactly 1; a missing property yields the default
            // 0.
            method.invoke(null, "ro.miui.notch", 0) == 1
        } catch (e: Exception) {
            false
        }
    }

    private fun isOppoNotch(): Boolean {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("getBoolean", String::class.java, Boolean::class.javaPrimitiveType)
            // The property's default is false, so a device without it reports no notch.
            method.invoke(null, "ro.oppo.screen.heteromorphism", false) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    private fun isVivoNotch(): Boolean {
        return try {
            val clazz = Class.forName("android.util.FtFeature")
            val method = clazz.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // The query result is cast to Boolean; a failed cast lands in the catch and gives
            // false.
            method.invoke(null, 0x20) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    companion object {

    }
}
