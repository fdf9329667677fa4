/*
 * Shows the stored details of one firmware upgrade, identified by the start time passed in the
 * launching intent. The same time is the key for loading the upgrade result, loading the log lines
 * and exporting the logs. Log lines are sorted into a custom list and a raw list, and each list
 * backs one list page in a two-page pager with a title indicator. The result is built into a
 * key/value table inside a dialog that opens only from the menu. Export picks a target through the
 * file selector, which needs activity results passed back to it, and then hands the work to the
 * injected gimbal module.
 */
package com.telnevia.gimbalCamera.ui.internalfunc

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.fileselector.FileSelector
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder
import cn.wandersnail.widget.viewpager.BasePagerAdapter

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.local.entity.UpdateLog
import com.telnevia.data.local.entity.UpdateResult
import com.telnevia.data.local.source.UpdateLogDataSource
import com.telnevia.data.local.source.UpdateResultDataSource
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.databinding.ActivityUpdateLogDetailBinding
import com.telnevia.router.gimbal.IGimbalModule

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Both lists, the result dialog and the export all depend on the data-source callbacks having run,
 * so the menu actions do nothing useful until data has loaded.
 */
class UpdateLogDetailActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_START_TIME = "startTime"
    }

    /**
     * Filled by ARouter injection in onCreate; if it stays null, a chosen export folder is
     * ignored.
     */
    @JvmField
    @Autowired
    var gimbalModule: IGimbalModule? = null
    lateinit var binding: ActivityUpdateLogDetailBinding
    var loadDialog: LoadDialog? = null
    private val logDataSource = DataSourceFactory().getDataSource(UpdateLogDataSource::class.java)
    private val resultDataSource = DataSourceFactory().getDataSource(UpdateResultDataSource::class.java)
    private val fileSelector = FileSelector()
    /**
     * Each list is shared with its page's list adapter, so it must be changed in place and never
     * replaced.
     */
    private val originLogs = ArrayList<UpdateLog>()
    private val customLogs = ArrayList<UpdateLog>()
    private var startTime: Long = 0
    private var resultDialog: DefaultAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initViews, because the file-selector listener reads gimbalModule.
        ARouter.getInstance().inject(this)
        // Defaults to 0 when the extra is missing, and that 0 is then used as the key for both
        // loads and for export.
        startTime = intent.getLongExtra(EXTRA_START_TIME, 0)
        title = "详细升级日志"
        //显示actionBar左上角返回键
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding = ActivityUpdateLogDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        // Runs after initViews, so log loading starts before result loading.
        loadResult(startTime)
    }

    override fun onDestroy() {
        logDataSource.clear()
        resultDataSource.clear()
        super.onDestroy()
    }

    private fun loadResult(startTime: Long) {
        resultDataSource.load(startTime, object : LoadCallback<UpdateResult> {
            override fun onLoaded(data: UpdateResult) {
                val customView = TableLayout(this@UpdateLogDetailActivity)
                // The table rows follow the map's iteration order, and two extra rows are added
                // right after the "phone" entry. For example, entries app, phone, firmwareType
                // give the rows App, 手机, 云台, 蓝牙地址, 目标固件.
                for (entry in data.infos.entries) {
                    var v = entry.value
                    fillCustomView(entry.key, v, customView)
                    if (entry.key == "phone") {
                        v = data.gimbal
                        fillCustomView("云台", v, customView)
                        v = data.deviceAddr
                        fillCustomView("蓝牙地址", v, customView)
                    }
                }
                val result = data.result
                // For example, 0 gives success, 1 gives cancelled, and any other code, such as 2
                // or -1, counts as failure.
                val info: String = when (result) {
                    0 -> "升级成功"
                    1 -> "升级取消"
                    else -> "升级失败"
                }
                fillCustomView("升级结果", info, customView)
                // The dialog is only built here. It stays null if no result is available, and it
                // is shown later by the info menu item.
                resultDialog = DefaultAlertDialog(this@UpdateLogDetailActivity)
                    .setTitle("升级信息")
                    .setContentView(customView, ViewGroup.LayoutParams(-1, -1))
                    .setPositiveButton("确定", null)
            }

            override fun onDataNotAvailable() {
            }

            // Adds one row with a fixed height of 26dp. Weights of 1.2 and 2 give the key column
            // about 37.5% of the width (1.2 / 3.2) and the value column the rest.
            private fun fillCustomView(key: String, value: String, customView: TableLayout) {
                val tr = TableRow(this@UpdateLogDetailActivity)
                val tvKey = TextView(this@UpdateLogDetailActivity)
                tvKey.layoutParams = TableRow.LayoutParams(0, UiUtils.dp2px(26f), 1.2f)
                tvKey.text = parseKey(key)
                tvKey.setTextColor(Color.BLACK)
                tvKey.gravity = Gravity.CENTER_VERTICAL
                val tvValue = TextView(this@UpdateLogDetailActivity)
                tvValue.layoutParams = TableRow.LayoutParams(0, UiUtils.dp2px(26f), 2f)
                tvValue.text = value
                tvValue.setTextColor(Color.GRAY)
                tvValue.gravity = Gravity.CENTER_VERTICAL
                tr.addView(tvKey)
                tr.addView(tvValue)
                customView.addView(tr)
            }
        })
    }

    /**
     * Keys without a mapping are shown as they are; for example, "deviceId" stays "deviceId".
     */
    private fun parseKey(key: String): String {
        when (key) {
            "firmwareType" -> return "目标固件"
            "resendCount" -> return "重发计数"
            "timeConsuming" -> return "耗时"
            "upgradeMode" -> return "升级方式"
            "app" -> return "App"
            "phone" -> return "手机"
            "gimbal" -> return "云台"
            "gimbalVer" -> return "云台版本"
            "btVer" -> return "蓝牙板版本"
            "keyboardVer" -> return "按键板版本"
            "usbhubVer" -> return "USBHUB版本"
            "iconLibVer" -> return "图标集版本"
        }
        return key
    }

    private fun initViews() {
        loadDialog = LoadDialog(this)
        // The export listener below uses only the first selected path.
        fileSelector.setSelectionMode(1)
        fileSelector.setThemeColor(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimaryDark))
        fileSelector.setTitle("选择导出目录")
        fileSelector.setOnFileSelectListener { _, filePaths ->
            if (gimbalModule != null) {
                loadDialog!!.show()
                // The callback gets null on failure; the dialog is dismissed and the outcome is
                // shown as a toast in both cases.
                gimbalModule!!.exportFirmwareUpgradeLogs(startTime, File(filePaths[0]).absolutePath) { file ->
                    loadDialog!!.dismiss()
                    ToastUtils.showShort(if (file != null) "导出成功" else "导出失败")
                }
            }
        }
        // Page order must match the order of titles: custom logs (category 1) first, raw logs
        // (category 0) second. The adapters hold these same lists, so adding to the lists and
        // notifying refreshes the pages.
        val customPager = Pager(customLogs)
        val originPager = Pager(originLogs)
        val pagers = arrayListOf<BasePagerAdapter.Pager>(customPager, originPager)
        binding.viewPager.adapter = BasePagerAdapter(pagers)
        logDataSource.load(startTime, object : LoadCallback<List<UpdateLog>> {
            override fun onLoaded(data: List<UpdateLog>) {
                for (log in data) {
                    // Logs whose category is neither of these two are dropped, so they appear on
                    // neither page.
                    if (log.category == UpdateLog.CATEGORY_ORIGIN) {
                        originLogs.add(log)
                    } else if (log.category == UpdateLog.CATEGORY_CUSTOM) {
                        customLogs.add(log)
                    }
                    // Notifying both adapters updates every ListView that was built from them.
                    customPager.adapter.notifyDataSetChanged()
                    originPager.adapter.notifyDataSetChanged()
                }
            }

            override fun onDataNotAvailable() {}
        })
        val navigator: CommonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles over the full width of the indicator.
        navigator.setAdjustMode(true)
        val titles = arrayOf("升级日志", "原始数据")
        val adapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.selectedColor = Color.parseColor("#D81B60")
                titleView.normalColor = Color.parseColor("#808080")
                titleView.text = titles[index]
                // Tapping a title switches to the page at the same index, which relies on titles
                // and pagers being in the same order.
                titleView.setOnClickListener { binding.viewPager.currentItem = index }
                return titleView
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UiUtils.dp2pxF(2f)
                indicator.setColors(Color.parseColor("#D81B60"))
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }
        }
        navigator.adapter = adapter
        binding.magicIndicator.navigator = navigator
        // Keeps the indicator's selection and line position in step with paging and swiping.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    //=======================Pager==========
    inner class Pager(list: List<UpdateLog>) : BasePagerAdapter.Pager {
        /**
         * Wraps the list passed to the constructor, which is one of the activity's own lists, so
         * later additions appear once notifyDataSetChanged is called.
         */
        val adapter: BaseListAdapter<UpdateLog> = object : BaseListAdapter<UpdateLog>(this@UpdateLogDetailActivity, list) {
            override fun createViewHolder(position: Int): BaseViewHolder<UpdateLog> {
                return object : InflatedViewHolder<UpdateLog>(this@UpdateLogDetailActivity, R.layout.item_log_detail) {
                    private val tvTime: TextView = getView(R.id.tvWorkTime) as TextView
                    private val tvContent: TextView = getView(R.id.tvContent) as TextView
                    override fun onBind(item: UpdateLog, position: Int) {
                        // For example, an entry created at 14:03:07.250 shows as "14:03:07.250>".
                        tvTime.text = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(item.createTime) + ">"
                        // Read and success entries share the same green; any type not listed falls
                        // back to dark grey.
                        val color = when (item.type) {
                            UpdateLog.TYPE_WRITE -> 0xFF588DFF.toInt()
                            UpdateLog.TYPE_READ, UpdateLog.TYPE_SUCCESS -> 0xFF0BBF43.toInt()
                            UpdateLog.TYPE_WARN -> Color.parseColor("#E8773A")
                            UpdateLog.TYPE_ERROR -> Color.parseColor("#FF1945")
                            UpdateLog.TYPE_DEBUG -> 0xFF30A3CD.toInt()
                            else -> Color.parseColor("#404040")
                        }
                        tvContent.setTextColor(color)
                        tvContent.text = item.content
                    }
                }
            }
        }

        /**
         * A new ListView is built on each call, but all of them share this page's adapter.
         */
        override fun getContentView(): View {
            val lv = ListView(this@UpdateLogDetailActivity)
            lv.divider = ColorDrawable(Color.TRANSPARENT)
            lv.dividerHeight = 0
            lv.selector = ColorDrawable(Color.TRANSPARENT)
            lv.overScrollMode = View.OVER_SCROLL_NEVER
            lv.adapter = adapter
            // The list has no dividers, no selection highlight and no over-scroll glow, so each
            // row's colored text stands on its own.
            lv.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT)
            lv.isFastScrollEnabled = true
            return lv
        }
    }

    //=======================Pager End==========
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.log_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuExport) {
            // Export is offered only when both the custom and raw lists hold entries; otherwise
            // the tap is consumed and nothing happens.
            if (originLogs.isNotEmpty() && customLogs.isNotEmpty()) {
                // Uses request code 0, and the result arrives through onActivityResult below.
                fileSelector.select(this, 0)
            }
            return true
        } else if (item.itemId == R.id.menuInfo) {
            // Nothing is shown while the result has not loaded or was not available.
            resultDialog?.let {
                it.show()
            }
            return true
        } else if (item.itemId == android.R.id.home) {
            // The home case does not return here, so after going back it still falls through to
            // the super call.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The selector receives the picked paths here and then calls the listener set up in
        // initViews.
        fileSelector.onActivityResult(requestCode, resultCode, data)
    }
}
