/*
 * Shows a fixed list of third-party privacy-policy links: onCreate fills five TextViews of the
 * bound layout with HTML anchor text and makes each anchor tappable.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.gimbalCamera.databinding.ActivityThirdPartySharingListBinding

class ThirdPartySharingListActivity : BaseViewBindingActivity<ActivityThirdPartySharingListBinding>() {

    /**
     * Left empty, so whatever defaults BaseActivity.Parameter already carries are kept.
     */
    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewBindingClass(): Class<ActivityThirdPartySharingListBinding> {
        return ActivityThirdPartySharingListBinding::class.java
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Html.fromHtml turns the anchor into a URLSpan; without the movement method set on the
        // next statement, the span is drawn as a link but taps on it do nothing.
        binding.tvYouMeng.text =
            Html.fromHtml("隐私政策链接： <a href=\"https://www.umeng.com/page/policy\">https://www.umeng.com/page/policy</a>")
        // LinkMovementMethod.getInstance returns one shared instance, so the same object is
        // assigned to all five TextViews.
        binding.tvYouMeng.movementMethod = LinkMovementMethod.getInstance()

        binding.tvMob.text =
            Html.fromHtml("隐私政策链接： <a href=\"https://policy.zztfly.com/sdk/sms/privacy\">https://policy.zztfly.com/sdk/sms/privacy</a>")
        binding.tvMob.movementMethod = LinkMovementMethod.getInstance()

        binding.tvKuaiShou.text =
            Html.fromHtml("隐私政策链接： <a href=\"https://www.kuaishou.com/about/policy?tab=privacy\">https://www.kuaishou.com/about/policy?tab=privacy</a>")
        binding.tvKuaiShou.movementMethod = LinkMovementMethod.getInstance()

        binding.tvBugly.text =
            Html.fromHtml("隐私政策链接： <a href=\"https://privacy.qq.com/document/preview/fc748b3d96224fdb825ea79e132c1a56\">https://privacy.qq.com/document/preview/fc748b3d96224fdb825ea79e132c1a56</a>")
        binding.tvBugly.movementMethod = LinkMovementMethod.getInstance()

        binding.tvMeiShe.text =
            Html.fromHtml("隐私政策链接： <a href=\"https://www.meishesdk.com/privacy.html\">https://www.meishesdk.com/privacy.html</a>")
        binding.tvMeiShe.movementMethod = LinkMovementMethod.getInstance()
    }
}
