/*
 * Shows update logs as two swipeable pages, a record list and a summary, which share one
 * UpdateResultDataSource held by the activity. onCreate inflates the binding, sets the title and
 * the up arrow, then calls initViews. initViews builds the pager adapter and a tab strip. Tapping
 * a title switches pages, and the line indicator follows swipes through ViewPagerHelper. onDestroy
 * clears the shared data source.
 */
package com.telnevia.gimbalCamera.ui.internalfunc

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.viewpager.BasePagerAdapter
import com.telnevia.data.DataSourceFactory
import com.telnevia.data.local.source.UpdateResultDataSource
import com.telnevia.gimbalCamera.databinding.ActivityUpdateLogListBinding
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import androidx.appcompat.app.AppCompatActivity

class UpdateLogListActivity : AppCompatActivity() {
    lateinit var binding: ActivityUpdateLogListBinding
    /**
     * Created once per activity instance and passed to both pages, so they read through the same
     * source until onDestroy clears it.
     */
    private val dataSource = DataSourceFactory().getDataSource(UpdateResultDataSource::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateLogListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = "固件升级日志"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like the
        // back key, but the result still comes from super rather than returning true.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        val summaryPager = UpdateLogSummaryPager(this, dataSource)
        // Page order must match the order of titles: index 0 is the record list, index 1 the summary.
        val pagerViews = arrayListOf<BasePagerAdapter.Pager>(
            UpdateLogListPager(this, dataSource),
            summaryPager
        )
        binding.viewPager.adapter = BasePagerAdapter(pagerViews)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the strip's width instead of letting it
        // scroll, which suits a fixed, small number of titles.
        commonNavigator.isAdjustMode = true
        val titles = arrayOf("记录", "统计")
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The count comes from titles, not from pagerViews, so both must keep the same length
            // or a title would point at a page that does not exist.
            override fun getCount() = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = ColorTransitionPagerTitleView(context)
                // The selected color matches the indicator line below, and
                // ColorTransitionPagerTitleView blends between the normal and selected colors as
                // the pager scrolls.
                pagerTitleView.selectedColor = Color.parseColor("#D81B60")
                pagerTitleView.normalColor = Color.parseColor("#808080")
                pagerTitleView.text = titles[index]
                pagerTitleView.setOnClickListener {
                    // index is captured separately for each title view, so tapping title n moves
                    // the ViewPager to page n.
                    binding.viewPager.currentItem = index
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // dp2pxF converts 2 dp to pixels for the screen density, for example 4 px at a
                // density of 2.
                indicator.lineHeight = UiUtils.dp2pxF(2f)
                indicator.setColors(Color.parseColor("#D81B60"))
                // MODE_WRAP_CONTENT makes the line as wide as the title text rather than the whole
                // tab.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        // bind forwards ViewPager scroll and selection events to the indicator, so the line
        // position and title colors follow swipes as well as taps.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy, and both pages hold this same instance, so no page may
        // use it after this point.
        dataSource.clear()
        super.onDestroy()
    }
}
