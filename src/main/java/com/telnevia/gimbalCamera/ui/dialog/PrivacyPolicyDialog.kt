/*
 * Shows a modal consent dialog that explains the storage, camera, microphone, location and
 * Bluetooth permissions and makes the agreement and policy phrases in that text tappable. The
 * constructor sizes and styles the dialog, builds the localized text and attaches one click span
 * per phrase. Each span opens WebViewActivity with a url and a title extra. The Agree and Refuse
 * buttons do nothing until setCallback wires them to report the choice and dismiss.
 */
package com.telnevia.gimbalCamera.ui.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import com.telnevia.basic.util.Utils
import com.telnevia.basic.util.getString
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.ui.activity.WebViewActivity
import com.telnevia.gimbalCamera.widget.NoUnderLineClickableSpan

class PrivacyPolicyDialog(activity: Activity) : BaseDialog<PrivacyPolicyDialog>(activity, R.layout.privacy_policy_dialog) {
    private val btnAgree = view.findViewById<Button>(R.id.btnAgree)
    private val btnRefuse = view.findViewById<Button>(R.id.btnRefuse)
    private val tvContent = view.findViewById<TextView>(R.id.tvContent)
    init {
        // Width is 85% of the screen, and height is half the screen for Chinese and three quarters
        // otherwise; for example, 1080x2400 gives 918x1200 or 918x1800.
        setSize((UiUtils.getDisplayScreenWidth() * 0.85).toInt(), (UiUtils.getDisplayScreenHeight() * if (Utils.isChinese()) 0.5 else 0.75).toInt())
        // Not cancelable, so the dialog is meant to close only through the two buttons.
        setCancelable(false)
        view.background = SolidDrawableBuilder().apply {
            setNormalColor(Color.WHITE)
            round(UiUtils.dp2pxF(18f))
        }.build()
        val spannableString = SpannableStringBuilder()
        val content = if (Utils.isChinese()) {
            "感谢您信任并使用${getString(R.string.app_name)}！\n${getString(R.string.app_name)}非常重视您的个人信息保护，特就《隐私政策》和《用户协议》向您说明如下：\n为进行相片、视频的保存，产品说明书下载保存，我们需要获取本机存储权限；为进行视频拍摄，我们需要获取麦克风和相机权限；为连接云台等蓝牙设备，我们需要定位、蓝牙搜索、蓝牙连接权限。您有权拒绝或取消授权，但这么做会造成${getString(R.string.app_name)}的部分功能无法正常使用。\n\n您需要认真阅读我们的《隐私政策》和《用户协议》，如果不同意我们的协议，很遗憾我们将无法为您提供服务。"
        } else {
            "Thank you for trusting and using FeiyuON! \nFeiyuON attaches great importance to the protection of your personal information, and hereby explains the Privacy Policy and User Agreement to you as follows: \nIn order to save photos and videos, download and save the product manual, we need to obtain the storage permission of this machine; For video shooting, we need to obtain microphone and camera permissions; To connect Bluetooth devices such as Gimbal, we need location, Bluetooth search, and Bluetooth connection permissions. You have the right to refuse or cancel the authorization, but doing so will cause some functions of FeiyuON to fail to work normally. \n\nYou need to carefully read our Privacy Policy and User Agreement. If you do not agree with our agreement, we regret that we will not be able to provide you with services."
        }
        spannableString.append(content)
        val agreeClickSpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("url", Utils.getUserAgreementUrl())
                intent.putExtra("title", activity.getString(R.string.user_agreement))
                activity.startActivity(intent)
            }
        }
        val policyClickSpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("url", Utils.getPrivacyPolicyUrl())
                intent.putExtra("title", activity.getString(R.string.tv_privacy_policy))
                activity.startActivity(intent)
            }
        }
        // Each key must match the wording inside content for the same language, since its position
        // is found by searching that string.
        val userAgreementKey = if (Utils.isChinese()) {
            "《用户协议》"
        } else {
            "User Agreement"
        }
        val privacyPolicyKey = if (Utils.isChinese()) {
            "《隐私政策》"
        } else {
            "Privacy Policy"
        }
        // indexOf finds the first occurrence only, and in both texts each phrase appears twice, so
        // only its first mention becomes a link.
        val index = content.indexOf(userAgreementKey)
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the phrase join the span, but
        // not text inserted before it.
        spannableString.setSpan(agreeClickSpan, index, index + userAgreementKey.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val index2 = content.indexOf(privacyPolicyKey)
        spannableString.setSpan(policyClickSpan, index2, index2 + privacyPolicyKey.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // LinkMovementMethod routes taps on the spans to their onClick; without it the phrases do
        // not respond to taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    /**
     * Call this before the user can tap; a later call replaces both listeners. The callback runs
     * before dismiss, with true for agree and false for refuse.
     */
    fun setCallback(callback: (Boolean) -> Unit) {
        btnAgree.setOnClickListener {
            callback.invoke(true)
            dismiss()
        }
        btnRefuse.setOnClickListener {
            callback.invoke(false)
            dismiss()
        }
    }
}
