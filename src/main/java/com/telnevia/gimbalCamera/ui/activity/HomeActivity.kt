/*
 * Hosts four tab fragments in one container and shows one at a time when the bottom tab changes,
 * locking portrait on every tab except the gimbal tab. Switching to the album tab asks for storage
 * or media permission through a reused alert dialog. After a denial, it waits an hour before
 * asking again, using a time stored in MMKV by the requester callback. It also shows the
 * presenter's update prompts and a download progress dialog. A second back press within one second
 * closes every activity, and onDestroy then kills the process.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.helper.PermissionsRequester2
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import com.telnevia.basic.interfaces.OnItemCheckedChangeListener
import com.telnevia.basic.mvp.BaseMvpActivity
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.util.Utils
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.HomeContract
import com.telnevia.gimbalCamera.databinding.ActivityHomeBinding
import com.telnevia.gimbalCamera.model.UpdateHelper
import com.telnevia.gimbalCamera.model.VersionInfoMgr
import com.telnevia.gimbalCamera.model.entity.AppVersionInfo
import com.telnevia.gimbalCamera.presenter.HomePresenter
import com.telnevia.gimbalCamera.ui.dialog.ProgressDialog
import com.telnevia.gimbalCamera.ui.fragment.MineFragment
import com.telnevia.gimbalCamera.ui.fragment.SkillFragment
import com.telnevia.gimbalCamera.widget.BottomTab
import com.tencent.mmkv.MMKV

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class HomeActivity : BaseMvpActivity<HomeContract.View, HomeContract.Presenter, ActivityHomeBinding>(),
    HomeContract.View, OnItemCheckedChangeListener<BottomTab> {
    companion object {
        /**
         * These indices are the tab positions received by onCheckedChanged and also the slots in
         * frags, so the tab order must match them.
         */
        const val GIMBAL_INDEX = 0
        const val TUTORIAL_INDEX = 1
        private const val ALBUM_INDEX = 2
        private const val MINE_INDEX = 3
    }

    /**
     * Time of the last back press that showed the exit toast, compared against a 1000 ms window in
     * onBackPressed.
     */
    private var lastClickTime = 0L
    /**
     * Set only on the confirming back press, so onDestroy kills the process only after a
     * deliberate exit.
     */
    private var kill = false
    /**
     * Four slots indexed by the companion constants; a null slot is skipped when adding, showing
     * and hiding fragments.
     */
    private val frags = arrayOfNulls<Fragment>(4)
    /**
     * Previous tab position, so portrait is locked only when leaving the gimbal tab, not on every
     * non-gimbal switch.
     */
    private var lastPosition = 0
    private lateinit var updateHelper: UpdateHelper
    private lateinit var permissionsRequester: PermissionsRequester2
    /**
     * One dialog instance reused for the album permission prompt; its message and buttons are set
     * again on each album visit.
     */
    private var mDefaultAlertDialog: DefaultAlertDialog? = null
    /**
     * True when the single permission checked on entering the album is missing, which decides
     * whether the prompt dialog appears.
     */
    private var isDisagree = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateHelper = VersionInfoMgr.getUpdateHelper(this)
        // Closes every other tracked activity so this one stays the only screen.
        AppHolder.getInstance().finishAllWithout(HomeActivity::class.java.name)
        binding.bottomTab.setOnTabCheckedChangeListener(this)
        initFragment(savedInstanceState)
        mDefaultAlertDialog = DefaultAlertDialog(this)
        setLockPortrait(false)
        updateViews()
        presenter.initialize(this)
        permissionsRequester = PermissionsRequester2(this)
        permissionsRequester.setCallback {
            // A denial is timestamped when the result list holds WRITE_EXTERNAL_STORAGE (below
            // SDK 33) or one of the READ_MEDIA_* permissions (SDK 33 and newer).
            if (it.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || it.contains(READ_MEDIA_IMAGES) ||
                it.contains(READ_MEDIA_VIDEO) || it.contains(READ_MEDIA_AUDIO)
            ) {
                // showFrag reads this timestamp to suppress a new permission request for an hour
                // after a denial.
                MMKV.defaultMMKV()
                    .encode("deny_storage_permission_time", System.currentTimeMillis())
            }
        }
    }


    override fun createPresenter(): HomeContract.Presenter = HomePresenter(this)

    /**
     * 自动检查APP更新
     *
     * @param content 内容
     * @param version 版本
     * @param fileSize 文件大小
     */
    override fun showFindNewVersionPrompt(
        content: String,
        version: String,
        fileSize: String,
        info: AppVersionInfo,
    ) {
        // The new-version event is posted before the dialog is built, so listeners learn of the
        // update even if the dialog is never acted on.
        EventBus.getDefault().post("com.telnevia.basic.ON_FIND_APP_NEW_VERSION")
        // Only the language code is compared, so every Chinese region matches. Locale.US keeps the
        // formatting fixed: version "2.1.0" and size "35MB" give "Version: 2.1.0  |  35MB".
        val message = if (Locale.CHINESE.language == Locale.getDefault().language) {
            String.format(Locale.US, "版本: %s  |  %s", version, fileSize)
        } else {
            String.format(Locale.US, "Version: %s  |  %s", version, fileSize)
        }
        val dialog = DefaultAlertDialog(this)
        // On the Google Play channel the dialog shows only the string resource, without title,
        // version line or change text.
        if (MyApplication.getInstance().isGooglePlayChannel) {
            dialog.setMessage(R.string.new_app_version)
        } else {
            dialog.setTitle(R.string.new_app_version)
                .setTextGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                .setMessage(message)
                .setMessageTypeface(Typeface.create(MyApplication.getInstance().globalTypeface, Typeface.BOLD))
                .setSubMessage(content)
        }

        dialog.setPositiveButton(R.string.update) {
            presenter.updateVersion(this, info.force)
        }
        .setCancelable(false)

        // A forced update gets no ignore button and the dialog is not cancelable, so its only way
        // out is the update button.
        if (!info.force) {
            dialog.setNegativeButton(R.string.ignore) {
                EventBus.getDefault().post("com.telnevia.basic.ON_CANCEL_UPDATE_APP")
            }
        }
        dialog.show()
    }

    /**
     * Shows a non-cancelable progress dialog and starts the download; only a non-forced download
     * gets a cancel button, which stops it and posts the cancel event.
     */
    override fun startDownload(force: Boolean) {
        val dialog = ProgressDialog(this)
        dialog.setCornerRadii(UiUtils.dp2px(6F))
        dialog.setCancelable(false)
        if (!force) {
            dialog.setBottun(R.string.cancel) {
                updateHelper.cancelDownload()
                EventBus.getDefault().post("com.telnevia.basic.ON_CANCEL_UPDATE_APP")
            }
        }
        dialog.show()
        // On completion, or when progress reaches 100, the dialog closes and the same cancel event
        // as a user cancel is posted; otherwise progress such as 42 moves the bar to 42.
        updateHelper.download { progress, finished ->
            if (finished || progress == 100) {
                dialog.dismiss()
                EventBus.getDefault().post("com.telnevia.basic.ON_CANCEL_UPDATE_APP")
            } else {
                dialog.setProgress(progress)
            }
        }
    }

    override fun showUpdateFailPrompt() {
        ToastUtils.showShort(R.string.update_failure)
    }

    override fun showNewVersionInfoPrompt() {
        presenter.handleNewVersion(true)
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    /**
     * Unspecified orientation lets the gimbal tab rotate freely; the other tabs are held in
     * portrait.
     */
    private fun setLockPortrait(lock: Boolean) {
        requestedOrientation =
            if (lock) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViews()
    }

    /**
     * Landscape hides the bottom tab entirely. This runs at creation and on each configuration
     * change, so it follows rotation.
     */
    private fun updateViews() {
        if (Utils.isOrientationPortrait()) {
            binding.bottomTab.visibility = View.VISIBLE
        } else {
            binding.bottomTab.visibility = View.GONE
        }
    }

    /**
     * A fresh start creates the fragments and adds them with tags, and a restore finds them again
     * by the same tags, so both branches must use identical tag strings. Either way the gimbal tab
     * is shown first.
     */
    private fun initFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            frags[GIMBAL_INDEX] = presenter.getGimbalFragment()
            frags[TUTORIAL_INDEX] = SkillFragment()
            frags[MINE_INDEX] = MineFragment()
            frags[ALBUM_INDEX] = presenter.getAlbumFragment()
            supportFragmentManager.beginTransaction().apply {
                attachFragment(this, frags[GIMBAL_INDEX], "GIMBAL")
                attachFragment(this, frags[TUTORIAL_INDEX], "TUTORIAL")
                attachFragment(this, frags[MINE_INDEX], "MINE")
                attachFragment(this, frags[ALBUM_INDEX], "ALBUM")
            }.commit()
        } else {
            frags[GIMBAL_INDEX] = supportFragmentManager.findFragmentByTag("GIMBAL")
            frags[TUTORIAL_INDEX] = supportFragmentManager.findFragmentByTag("TUTORIAL")
            frags[MINE_INDEX] = supportFragmentManager.findFragmentByTag("MINE")
            frags[ALBUM_INDEX] = supportFragmentManager.findFragmentByTag("ALBUM")
        }
        presenter.setAlbumOperateViewContainer(binding.topContainer)
        showFrag(GIMBAL_INDEX)
    }

    private fun attachFragment(ft: FragmentTransaction, fragment: Fragment?, tag: String) {
        fragment?.let { ft.add(R.id.container, it, tag) }
    }

    /**
     * For example, gimbal (0) to album (2) locks portrait, album to mine (3) leaves it locked, and
     * mine to gimbal unlocks it.
     */
    override fun onCheckedChanged(bottomTab: BottomTab, position: Int) {
        showFrag(position)
        if (position == GIMBAL_INDEX) {
            setLockPortrait(false)
        } else if (lastPosition == GIMBAL_INDEX) {
            setLockPortrait(true)
        }
        lastPosition = position
    }

    /**
     * Shows the chosen fragment and hides the rest in one transaction. Committing with state loss
     * allowed keeps the switch from failing after state has been saved.
     */
    private fun showFrag(index: Int) {
        supportFragmentManager.beginTransaction().apply {
            frags.forEachIndexed { i, fragment ->
                fragment?.run {
                    if (i == index) {
                        show(this)
                    } else {
                        hide(this)
                    }
                }
            }
        }.commitAllowingStateLoss()
        // Entry checks only one permission: READ_MEDIA_VIDEO from SDK 33, READ_EXTERNAL_STORAGE
        // below.
        if (index == ALBUM_INDEX) {//切换到了相册
            isDisagree = false
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(
                        this, READ_MEDIA_VIDEO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Logger.e("545154151021", "11111111111111111111")
                    isDisagree = true

                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        this, READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Logger.e("545154151021", "11111111111111111111")
                    isDisagree = true
                }
            }

            mDefaultAlertDialog?.setMessage(getString(R.string.tv_storage_permission_msg))
            mDefaultAlertDialog?.setCancelable(false)
            mDefaultAlertDialog?.setNegativeButton(getString(R.string.no)) {
                mDefaultAlertDialog?.dismiss()
            }
            // Yes rechecks the full permission list. If it is granted, the album refreshes. If
            // not, a request is made only when more than 3,600,000 ms (one hour) have passed since
            // the last recorded denial; otherwise a toast is shown. With no recorded denial,
            // decodeLong returns its default 0, so the request goes ahead. For example, a denial
            // at T gives a toast at T+30 min and a request at T+61 min.
            mDefaultAlertDialog?.setPositiveButton(getString(R.string.yes)) {
                mDefaultAlertDialog?.dismiss()
                var readStoragePermissionTime: Long =
                    MMKV.defaultMMKV().decodeLong("deny_storage_permission_time")

                if (Build.VERSION.SDK_INT >= 33) {
                    val sdCardReadWritePermissions: MutableList<String> = mutableListOf(
                        READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO
                    )
                    if (permissionsRequester.hasPermissions(sdCardReadWritePermissions)) {
                        isDisagree = false
                        presenter.refreshAlbum()
                    } else {
                        if (System.currentTimeMillis() - readStoragePermissionTime > 3600000) {
                            permissionsRequester.checkAndRequest(sdCardReadWritePermissions)
                            isDisagree = false
                        } else ToastUtils.showShort(R.string.miss_storage_permission_unable_read_album)
                    }
                } else {
                    val sdCardReadWritePermissions: List<String> = mutableListOf(
                        WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE
                    )
                    if (permissionsRequester.hasPermissions(sdCardReadWritePermissions)) {
                        isDisagree = false
                        presenter.refreshAlbum()
                    } else {
                        if (System.currentTimeMillis() - readStoragePermissionTime > 3600000) {
                            permissionsRequester.checkAndRequest(sdCardReadWritePermissions)
                            isDisagree = false
                        } else ToastUtils.showShort(R.string.miss_storage_permission_unable_read_album)
                    }
                }
            }


            // isDisagree is recomputed on every album visit, so the dialog shows only while the
            // checked permission is still missing.
            if (isDisagree) mDefaultAlertDialog?.let { it.show() } else {

                // When the single entry check passed, the same full-list check and one-hour
                // cooldown run without the dialog, because the other listed permissions may still
                // be missing.
                var readStoragePermissionTime: Long =
                    MMKV.defaultMMKV().decodeLong("deny_storage_permission_time")
                if (Build.VERSION.SDK_INT >= 33) {
                    val sdCardReadWritePermissions: List<String> = mutableListOf(
                        READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO
                    )
                    if (permissionsRequester.hasPermissions(sdCardReadWritePermissions)) {
                        presenter.refreshAlbum()
                    } else {
                        if (System.currentTimeMillis() - readStoragePermissionTime > 3600000) permissionsRequester.checkAndRequest(
                            sdCardReadWritePermissions
                        )
                        else ToastUtils.showShort(R.string.miss_storage_permission_unable_read_album)
                    }
                } else {
                    val sdCardReadWritePermissions: List<String> =
                        mutableListOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                    if (permissionsRequester.hasPermissions(sdCardReadWritePermissions)) {
                        presenter.refreshAlbum()
                    } else {
                        if (System.currentTimeMillis() - readStoragePermissionTime > 3600000) permissionsRequester.checkAndRequest(
                            sdCardReadWritePermissions
                        )
                        else ToastUtils.showShort(R.string.miss_storage_permission_unable_read_album)
                    }
                }
            }

        }
    }

    /**
     * Results are forwarded only to the Mine fragment, the only one in frags that receives them
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        frags[MINE_INDEX]!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Album selection mode takes priority, so back first cancels the selection. Otherwise a press
     * at t=0 shows the toast, a press at t=800 ms exits, and a press at t=1500 ms shows the toast
     * again.
     */
    override fun onBackPressed() {
        if (presenter.isAlbumSelecting()) {
            presenter.cancelAlbumSelect()
        } else {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis()
                ToastUtils.showShort(R.string.click_again_exit)
            } else {
                kill = true
                AppHolder.getInstance().finishAll()
                super.onBackPressed() // 按两下退出
            }
        }
    }

    /**
     * The process is killed only after the superclass teardown has run, and only on the
     * double-press exit path.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (kill) {
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Loading state is not shown by this screen; both callbacks are empty.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun getViewBindingClass() = ActivityHomeBinding::class.java
}
