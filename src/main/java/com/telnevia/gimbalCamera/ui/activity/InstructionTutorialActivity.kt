/*
 * Shows a two-page pager for a device, with the tutorial page first and the instruction page
 * second, plus a title-bar action that opens the FAQ in WebViewActivity. onCreate reads five
 * string extras and builds the views only when every one of them is non-empty. Otherwise the
 * activity closes. initViews passes each URL, and the path, to its fragment through an arguments
 * Bundle and puts both fragments into the ViewPager. It then binds a CommonNavigator tab strip, so
 * tapping a tab and swiping a page stay in step, and the titles array order must match the
 * fragment list order.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.widget.viewpager.BaseFragmentPagerAdapter

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.databinding.ActivityInstructionTuorialBinding
import com.telnevia.gimbalCamera.ui.fragment.InstructionFragment
import com.telnevia.gimbalCamera.ui.fragment.TutorialFragment

import androidx.core.content.ContextCompat

import cn.wandersnail.commons.util.UiUtils

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class InstructionTutorialActivity : BaseViewBindingActivity<ActivityInstructionTuorialBinding>() {
    companion object {
        /**
         * 说明书链接地址
         */
        const val EXTRA_INSTRUCTION_URL = "instruction_url"

        /**
         * 常见问题链接地址
         */
        const val EXTRA_FAQ_URL = "faq_url"

        /**
         * 教程链接地址
         */
        const val EXTRA_TUTORIAL_URL = "tutorial_url"
    }

    /**
     * Filled from intent extras in onCreate, where a missing extra becomes an empty string and
     * leads to finish().
     */
    private var instructionUrl = ""
    private var faqUrl = ""
    private var tutorialUrl = ""
    private var path = ""
    private var name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instructionUrl = intent.getStringExtra(EXTRA_INSTRUCTION_URL) ?: ""
        // The "name" and "path" extras use literal keys rather than companion constants, so
        // callers must send exactly these keys.
        name = intent.getStringExtra("name") ?: ""
        faqUrl = intent.getStringExtra(EXTRA_FAQ_URL) ?: ""
        tutorialUrl = intent.getStringExtra(EXTRA_TUTORIAL_URL) ?: ""
        path = intent.getStringExtra("path") ?: ""
        Logger.e("45642154105144656565332", "instructionUrl = $instructionUrl")
        Logger.e("45642154105144656565332", "name = $name")
        Logger.e("45642154105144656565332", "faqUrl = $faqUrl")
        Logger.e("45642154105144656565332", "tutorialUrl = $tutorialUrl")
        Logger.e("45642154105144656565332", "path = $path")
        // All five values are required. The return matters because finish() does not stop
        // onCreate, and without it initViews would still build pages with blank URLs.
        if (instructionUrl.isEmpty() || faqUrl.isEmpty() || tutorialUrl.isEmpty() || name.isEmpty() || path.isEmpty()) {
            finish()
            return
        }
        initViews()
    }

    private fun initViews() {
        binding.titleBar.setStartText(name)
        binding.titleBar.setStartTextVisible(true)
        // The end text size is given in sp, so it scales with the user's font setting.
        binding.titleBar.setEndTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        binding.titleBar.setEndTextClickListener {
            startActivity(Intent(this, WebViewActivity::class.java).apply {
                // For a name of "X" the WebView title becomes "X - FAQ".
                putExtra("title", name + " - " + "FAQ")
                putExtra("url", faqUrl)
            })
        }
        val instructionFragment = InstructionFragment()
        val tutorialFragment = TutorialFragment()
        // The tutorial page gets only its URL, while the instruction page also gets the path.
        tutorialFragment.arguments = Bundle().apply {
            putString("url", tutorialUrl)
        }
        instructionFragment.arguments = Bundle().apply {
            putString("url", instructionUrl)
            putString("path", path)
        }
        binding.viewPager.adapter =
            BaseFragmentPagerAdapter(supportFragmentManager, arrayListOf(tutorialFragment, instructionFragment))
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the width instead of making a scrolling
        // strip.
        navigator.isAdjustMode = true
        val titles = arrayOf(getString(R.string.tutorial), getString(R.string.instructions))
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size
            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.text_color_blue)
                colorTransitionPagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.text_color_hint)
                colorTransitionPagerTitleView.text = titles[i]
                // Tapping title i jumps the pager to page i, and the indicator follows through the
                // binding below.
                colorTransitionPagerTitleView.setOnClickListener { binding.viewPager.currentItem = i }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UiUtils.dp2pxF(2f)
                indicator.setColors(ContextCompat.getColor(context, R.color.text_color_blue))
                // In wrap-content mode the underline width follows the width of the title's text.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }
        }
        binding.magicIndicator.navigator = navigator
        // Forwards the pager's scroll and selection callbacks to the indicator, so the line and
        // title colours track swipes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<ActivityInstructionTuorialBinding> {
        return ActivityInstructionTuorialBinding::class.java
    }
}
