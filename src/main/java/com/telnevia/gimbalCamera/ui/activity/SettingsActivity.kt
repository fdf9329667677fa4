/*
 * Settings screen with entries for logging out, language, account deletion and a hidden
 * internal-functions entry. A rapid run of taps on the title bar turns the internal functions on
 * and reveals their entry, and onResume re-reads that flag each time the screen returns. Logout
 * and a successful account deletion both end on the login page with the other activities finished.
 * Deletion goes through deleteAccount, which sends a DELETE request and reports a plain success
 * flag.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.telnevia.basic.model.entity.User
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.util.InternalFuncUtils
import com.telnevia.basic.util.getMMKV
import com.telnevia.data.remote.CloudRequester
import com.telnevia.data.remote.entity.BaseResp
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.databinding.ActivitySettingsBinding
import com.telnevia.gimbalCamera.ui.internalfunc.InternalFuncActivity
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 功    能：设置界面
 */
class SettingsActivity : BaseViewBindingActivity<ActivitySettingsBinding>() {
    /**
     * Counts consecutive title taps that each came less than 180 ms after the previous one.
     */
    private var clickTitleCount = 0
    /**
     * Starts at 0, so the first tap always sees a large gap and resets the count.
     */
    private var lastClickTitleTime: Long = 0

    override fun getViewBindingClass(): Class<ActivitySettingsBinding> {
        return ActivitySettingsBinding::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Re-read here rather than only in onCreate, so the entry reflects the flag after
        // returning from other screens.
        binding.layoutInternal.setVisibility(if (InternalFuncUtils.isInternalFuncEnabled()) View.VISIBLE else View.GONE)
    }

    private fun initViews() {
        binding.itemExit.setOnClickListener {
            // 退出登录
            User.getLoginedInUser()?.logout()
            startActivity(Intent(this, LoginActivity::class.java))
            // LoginActivity is started before this call so that the activity kept by
            // finishAllWithout is already present.
            AppHolder.getInstance().finishAllWithout(LoginActivity::class.java.name)
        }
        binding.itemMultiLanguage.setOnClickListener {
            startActivity(Intent(this, MultiLanguageActivity::class.java))
        }
        binding.titleBar.getTitleView()?.setOnClickListener {
            // A tap under 180 ms after the last one extends the run, and a slower tap resets it to
            // 0. Example: the first tap gives 0 and each of the next 15 quick taps adds one, so
            // the 16th quick tap reaches 15 and triggers.
            if (System.currentTimeMillis() - lastClickTitleTime < 180) {
                clickTitleCount++
            } else {
                clickTitleCount = 0
            }
            lastClickTitleTime = System.currentTimeMillis()
            if (clickTitleCount >= 15) {
                clickTitleCount = 0
                ToastUtils.showShort("内部功能已开启")
                InternalFuncUtils.setInternalFuncEnabled(true)
                binding.layoutInternal.setVisibility(View.VISIBLE)
            }
        }
        binding.layoutInternal.setOnClickListener {
            startActivity(Intent(this, InternalFuncActivity::class.java))
        }

        binding.itemCancelAccount.setOnClickListener {
            DefaultAlertDialog(this).setMessage(getString(R.string.tv_account_cancellation_prompt))
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel) { DefaultAlertDialog(this).dismiss() }
                .setPositiveButton(getString(R.string.confirm)) {
                    deleteAccount {success ->
                        if (success) {
                            User.getLoginedInUser()?.logout()
                            // Clears the stored last-login records by writing an empty string
                            // under that key.
                            getMMKV().encode("last_login_records","")
                            startActivity(Intent(this, LoginActivity::class.java))
                            AppHolder.getInstance().finishAllWithout(LoginActivity::class.java.name)
                        } else {
                            ToastUtils.showShort(R.string.failed_to_cancel_your_account)
                        }
                    }
                }.show()
        }
    }

    /**
     * The callback gets true when the server answers with code 200 or 1007, and false on any other
     * code, a missing body or a request error. With no logged-in user or an empty uniqueId,
     * nothing is sent and the callback is never called.
     */
    private fun deleteAccount(callback : (success :  Boolean) ->Unit){
        val user = User.getLoginedInUser()
        val mailAddress = user?.uniqueId
        if (mailAddress != null && mailAddress.isNotEmpty()) {
            // 注销账号
            val prefix = CloudRequester.serverOverride ?: if (InternalFuncUtils.isServerTestEnvironment()) "http://203.0.113.10:8827/simpleappapi" else "http://service.example:8828"
            // The unique id is URI-encoded because it is placed in a query string.
            val url = "$prefix/account/delete?mailAddress=${Uri.encode(mailAddress)}"
            EasyHttp.deleteRequester().setUrl(url)
                .setConfiguration(CloudRequester.createSafeConfig(5))
                .setConverter(JsonResponseConverter(BaseResp::class.java))
                .enqueue(object : RequestCallback<BaseResp?> {
                    override fun onError(t: Throwable) {
                        callback(false)
                    }

                    override fun onResponse(response: Response<ResponseBody?>, baseResp: BaseResp?, cloudError: ResponseBody?) {
                        if (baseResp != null && (baseResp.code == 200 || baseResp.code == 1007)) {
                            callback(true)
                        } else {
                            callback(false)
                        }
                    }
                })
        }
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }
}
