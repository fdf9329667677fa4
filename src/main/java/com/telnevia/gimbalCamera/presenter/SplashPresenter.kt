/*
 * Runs the splash screen's startup. It asks for the developer email info, then holds everything
 * else until the privacy policy has been accepted, a flag that is kept in MMKV. After that it sets
 * up the gimbal module and either requests permissions or starts the splash ad fetch and the
 * delayed navigation. One main-thread handler holds the pending navigation: navigate posts it, and
 * a splash ad that arrives clears it. checkStartTime must be set before navigate so that the delay
 * is measured from the right moment, and navigateImmediately chooses the home page or the login
 * page from the stored user.
 */
package com.telnevia.gimbalCamera.presenter

import android.Manifest
import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SystemUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.model.entity.User
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.util.Utils
import com.telnevia.basic.util.getMMKV
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.contract.SplashContract
import com.telnevia.router.gimbal.IGimbalModule
import com.tencent.mmkv.MMKV
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * 欢迎页面的业务逻辑处理类。
 */
class SplashPresenter(view: SplashContract.View, model: SplashContract.Model) :
    BasePresenter<SplashContract.View, SplashContract.Model>(view, model),
    SplashContract.Presenter {
    private val application = MyApplication.instance

    /**
     * Stays null until initGimbal calls ARouter inject, and also stays null if ARouter resolves no
     * service, so every use goes through a safe call.
     */
    @Autowired
    @JvmField
    var gimbalModule: IGimbalModule? = null
    /**
     * Created only when the view is an Activity; otherwise it stays null and the forwarding
     * methods below do nothing.
     */
    private var permissionsRequester: PermissionsRequester? = null
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Start of the splash wait; navigate subtracts the time elapsed since then from 5000 ms.
     */
    private var checkStartTime: Long = 0
    private var splashAdGetter: Disposable? = null

    /**
     * If the policy was accepted before, setup runs at once; otherwise it runs only from the
     * dialog callback, and declining leaves the screen where it is.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super<BasePresenter>.onCreate(owner)
        // 获取开发者邮箱信息
        model!!.getDevelopEmailInfo()
        if (getMMKV().decodeBool("privacy_policy_shown")) {
            initGimbal()
            handlePermissionRequest()
        } else {
            view?.showPrivacyPolicy { isAgreed ->
                if (isAgreed) {
                    initGimbal()
                    // Written before handlePermissionRequest so that the method sees the flag as
                    // already set.
                    getMMKV().encode("privacy_policy_shown", true)
                    handlePermissionRequest()
                }
            }
        }

    }

    private fun initGimbal() {
        ARouter.getInstance().inject(this)
        // 初始化模块
        gimbalModule?.initGimbalModule()
        // 加载配置文件
        gimbalModule?.loadProperties(MyApplication.instance)
    }

    private fun handlePermissionRequest() {
        if (view is Activity) {
            permissionsRequester = PermissionsRequester(view as Activity)
            permissionsRequester!!.setCallback(this)
            if (!MMKV.defaultMMKV().decodeBool("permissons_explain_shown")
                && !getMMKV().decodeBool("privacy_policy_shown")
            ) {
                view?.showPermissionsExplainPrompt()
            } else {
                // Reads 0 if no refusal was ever recorded; onRequestResult writes this key
                // whenever any permission is refused.
                val denyTime = MMKV.defaultMMKV().decodeLong("deny_splash_permission_time")
                // A refusal that DateUtils.isSame places in the same period as now skips the
                // request and lets the splash continue; otherwise permissions are asked for again.
                if (!DateUtils.isSame(
                        5,
                        denyTime,
                        System.currentTimeMillis()
                    )
                ) {
                    permissionsRequester!!.checkAndRequest(getNeedPermissions())
                } else {
                    getSplashAd()
                    checkStartTime = System.currentTimeMillis()
                    navigate()
                }
            }
        } else {
            getSplashAd()
            checkStartTime = System.currentTimeMillis()
            navigate()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // 避免会在onDestroy方法调用后页面被引用
        handler.removeCallbacksAndMessages(null)
        // Disposes the ad subscription if one is held, alongside clearing the handler, so neither
        // can reach the view after destroy.
        splashAdGetter?.dispose()
        super<BasePresenter>.onDestroy(owner)
    }

    private fun getNeedPermissions(): List<String> {
        val list: MutableList<String> = ArrayList()
        return list
    }

    /**
     * Each refused permission gets its own timestamp key, and any refusal also stamps
     * deny_splash_permission_time for handlePermissionRequest and shows the dialog instead of
     * continuing. An empty list means nothing was refused, so the splash flow goes on.
     */
    override fun onRequestResult(refusedPermissions: List<String>) {
        if (refusedPermissions.isNotEmpty()) {
            if (refusedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                MMKV.defaultMMKV().encode("deny_location_permission_time", System.currentTimeMillis())
            }
            if (refusedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                MMKV.defaultMMKV().encode("deny_storage_permission_time", System.currentTimeMillis())
            }
            if (refusedPermissions.contains(Manifest.permission.BLUETOOTH_SCAN)) {
                MMKV.defaultMMKV()
                    .encode("deny_bluetooth_scan_permission_time", System.currentTimeMillis())
            }
            if (refusedPermissions.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
                MMKV.defaultMMKV()
                    .encode("deny_bluetooth_connect_permission_time", System.currentTimeMillis())
            }
            MMKV.defaultMMKV().encode("deny_splash_permission_time", System.currentTimeMillis())
            view?.showRequestPermissionDialog()
        } else {
            getSplashAd()
            checkStartTime = System.currentTimeMillis()
            navigate()
        }
    }

    /**
     * A debug build with no stored user gets a placeholder account, so it still reaches the home
     * page.
     */
    override fun navigateImmediately() {
        // 先从本地MMKV中读取用户登录信息
        var user: User? = User.getLoginedInUser()
        Logger.e("SplashPresenter", "User from MMKV: $user")
        Logger.e("SplashPresenter", "MMKV key exists: ${getMMKV().containsKey("app_login_user")}")
        Logger.e(
            "SplashPresenter",
            "MMKV raw data: ${getMMKV().decodeString("app_login_user", "NOT_FOUND")}"
        )

        // 如果为空且在调试环境下，则加入跳过登录的虚拟账号
        if (user == null && SystemUtils.isRunInDebug(application)) {
            user = User()
            user.uniqueId = "tester@example.com"
        }
        if (user != null) {
            // 尝试刷新用户的头像
            model!!.login(user.uniqueId, object : OperateCallback {
                override fun onSuccess() {
                    model!!.getUserFigure(user!!.uniqueId, object : LoadCallback<String> {
                            override fun onLoaded(data: String) {
                                user?.figureUrl = data
                                user?.save()
                            }

                            override fun onDataNotAvailable() {}
                        })
                }

                override fun onError(t: Throwable?) {
                }
            })
            view?.navigateToHomePage()
        } else {
            view?.navigateToLoginPage()
        }
    }

    /**
     * Both forwarders do nothing when no requester was created.
     */
    override fun onActivityResult(requestCode: Int) {
        permissionsRequester?.onActivityResult(requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        permissionsRequester?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun navigate() {
        // Delay = 5000 − (now − checkStartTime); for example, 1200 ms after the start gives 3800
        // ms. Android clamps a negative delay to 0, so a wait past 5 s navigates on the next
        // looper pass.
        handler.postDelayed({ navigateImmediately() }, 5000 - System.currentTimeMillis() + checkStartTime)
    }

    override fun getSplashAd() {
        // The first flag is true for any orientation other than landscape; the second reports
        // whether the locale is Simplified Chinese.
        model!!.getSplashAd(
            application.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE,
            Utils.isSimpleChinese()) { ad ->
            if (ad != null) {
                // Clears every pending callback, the scheduled navigation included, so the ad
                // stays on screen; with a null ad, the scheduled navigation still runs.
                handler.removeCallbacksAndMessages(null)
                if (view != null) view!!.setBackgroundImage(File(ad.imgPath), ad.link)
            }
        }
    }

    /**
     * Repeats the request made in handlePermissionRequest, and does nothing before that method has
     * created the requester.
     */
    override fun checkAndRequestPermissions() {
        permissionsRequester?.checkAndRequest(getNeedPermissions())
    }
}
