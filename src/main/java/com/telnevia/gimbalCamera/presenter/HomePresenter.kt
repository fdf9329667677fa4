/*
 * Serves the gimbal and album fragments to its view and decides when to show an app update prompt.
 * ARouter fills the two module fields during construction, and the album service is taken from the
 * media module right after, so both depend on the injection done in init. Every album call goes
 * through that one service and does nothing, or returns false or null, when it is absent. Update
 * handling reads VersionInfoMgr, records in MMKV that a prompt was shown, asks the view to prompt,
 * and then either opens the store or has the view download.
 */
package com.telnevia.gimbalCamera.presenter

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import cn.wandersnail.commons.util.FileUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.util.Utils
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.MyApplication
import com.telnevia.gimbalCamera.contract.HomeContract
import com.telnevia.gimbalCamera.model.VersionInfoMgr
import com.telnevia.gimbalCamera.model.entity.AppVersionInfo
import com.telnevia.router.gimbal.IGimbalModule
import com.telnevia.router.media.IAlbumFragmentService
import com.telnevia.router.media.IMediaEditModule
import java.util.Locale

class HomePresenter(view: HomeContract.View) : BasePresenter<HomeContract.View, IModel?>(view, null),
    HomeContract.Presenter {
    
    /**
     * Kept as a public JVM field, not a property, because the generated injector assigns it
     * directly; null until injection runs or if no implementation is found.
     */
    @JvmField
    @Autowired
    var gimbalModule: IGimbalModule? = null
    
    @JvmField
    @Autowired
    var mediaEditModule: IMediaEditModule? = null
    /**
     * Kept for use by this presenter; updateVersion reads the application singleton directly
     * instead.
     */
    private val application = MyApplication.getInstance()
    /**
     * Looked up only once, at construction, so a media module that appears later is never picked
     * up.
     */
    private var albumFragmentService: IAlbumFragmentService? = null
    
    init {
        // Must run before the next line: until injection, mediaEditModule is still null and the
        // album service would never be obtained.
        ARouter.getInstance().inject(this)
        albumFragmentService = mediaEditModule?.getAlbumFragmentService()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<BasePresenter>.onResume(owner)
    }

    override fun initialize(activity: FragmentActivity) {
        // Does nothing when no gimbal module was injected.
        gimbalModule?.enableGimbalEventListener(activity)
    }
    
    /**
     * forcePrompt lets a caller show the prompt again even when this update was already announced.
     */
    override fun handleNewVersion(forcePrompt: Boolean) {
        val versionInfo = VersionInfoMgr.versionInfo
        if (VersionInfoMgr.hasNew()) {
            //已提示过的更新版本号，每次更新只提示一次。但是如果是强制更新，则需要继续提示
            val hadPromoteVersion = getMMKV().decodeInt("app_last_update_prompt_version")
            // promptNewVersion stores the same constant compared here, so once a prompt has been
            // shown, later calls prompt again only when forcePrompt is set or the server marks the
            // version as forced.
            if (forcePrompt || (hadPromoteVersion != 443) || (versionInfo?.force == true)) {
                promptNewVersion(versionInfo!!)
            }
        }
    }
    
    private fun promptNewVersion(info: AppVersionInfo) {
        val size = FileUtils.formatFileSize(info.fileSize)
        var desc = ""
        // Compares language codes only, so any Chinese locale (for example zh-CN or zh-TW) gets
        // descCn, and every other language gets descEn.
        if (Locale.CHINESE.language == Locale.getDefault().language) {
            desc = info.descCn
        } else {
            desc = info.descEn
        }
    
        // Written before the view is asked to show the prompt, so the prompt counts as shown even
        // if the view is gone.
        getMMKV().encode("app_last_update_prompt_version", 443)
        view?.showFindNewVersionPrompt(desc, info.versionName, size, info)
    }
    
    override fun updateVersion(context: Context, force: Boolean) {
        // Play-channel builds send the user to the store listing; all other builds let the view
        // download the package itself, passing the force flag through.
        if (MyApplication.getInstance().isGooglePlayChannel) {
            Utils.navigateToGooglePlay(context)
        }else{
            view?.startDownload(force)
        }
    }

    override fun getGimbalFragment(): Fragment? {
        return gimbalModule?.getGimbalFragment()
    }

    override fun getAlbumFragment(): Fragment? {
        return albumFragmentService?.getAlbumFragment()
    }

    override fun isAlbumSelecting(): Boolean {
        // False when no album service exists, so callers can treat a missing media module as not
        // selecting.
        return albumFragmentService != null && albumFragmentService!!.isEditing()
    }

    override fun refreshAlbum() {
        albumFragmentService?.refreshAlbum()
    }

    override fun cancelAlbumSelect() {
        albumFragmentService?.cancelSelect()
    }

    override fun setAlbumOperateViewContainer(view: ViewGroup) {
        albumFragmentService?.setWindowTopContainer(view)
    }
}
