/*
 * Builds a pager page that loads every stored update result and summarizes it by gimbal and then
 * by firmware type, showing success and failure counts and success rates. The constructor inflates
 * the layout and creates a list adapter whose view holder rebuilds a table for each bound gimbal.
 * It then asks the data source for all records. The load callback groups the records into Item and
 * SubItem objects through getItem and getSubItem and passes the finished list to the adapter, or
 * reveals the no-record text when no data is available.
 */
package com.telnevia.gimbalCamera.ui.internalfunc

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ListView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder
import cn.wandersnail.widget.viewpager.BasePagerAdapter

import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.local.entity.UpdateResult
import com.telnevia.data.local.source.UpdateResultDataSource
import com.telnevia.gimbalCamera.R

import java.util.ArrayList
import java.util.Locale

class UpdateLogSummaryPager(activity: FragmentActivity, dataSource: UpdateResultDataSource): BasePagerAdapter.Pager {
    /**
     * One list row per gimbal; list keeps its firmware-type summaries in the order each type was
     * first met.
     */
    class Item {
        var gimbal = ""
        var list = arrayListOf<SubItem>()
    }

    /**
     * Per-type counters; a record whose result is neither of the two counted constants still
     * creates its SubItem but leaves both counts at zero.
     */
    class SubItem {
        var type = ""
        var successCount = 0
        var failCount = 0
    }

    /**
     * Inflated once with no parent and returned unchanged by getContentView.
     */
    private val view = View.inflate(activity, R.layout.pager_update_result, null)

    init {
        val lv = view.findViewById<ListView>(R.id.lv)
        val tvNoRecord = view.findViewById<TextView>(R.id.tvNoRecord)
        val adapter = object : BaseListAdapter<Item>(activity, arrayListOf()) {
            override fun createViewHolder(position: Int): BaseViewHolder<Item> {
                return object : InflatedViewHolder<Item>(activity, R.layout.item_update_summary) {
                    private val tvGimbal = getView(R.id.tvGimbal) as TextView
                    private val tvTotalRate = getView(R.id.tvTotalRate) as TextView
                    private val container = getView(R.id.container) as TableLayout

                    override fun onBind(item: Item, position: Int) {
                        tvGimbal.text = item.gimbal
                        // List rows reuse holders, so old table rows must be cleared or rows from
                        // earlier bindings would pile up.
                        container.removeAllViews()
                        // Despite its name, allCount sums only successes; together with failCount
                        // it yields the gimbal's overall rate.
                        var allCount = 0
                        var failCount = 0
                        item.list.forEach {
                            allCount += it.successCount
                            failCount += it.failCount
                            val tableRow = TableRow(context)
                            val type = TextView(context)
                            // Width 0 with weights 1, 1, 1 and 1.5 shares the row width among the
                            // four columns, giving the rate column the widest share.
                            type.layoutParams = TableRow.LayoutParams(0, UiUtils.dp2px(24f), 1f)
                            type.text = it.type
                            type.setTextColor(Color.BLACK)
                            type.gravity = Gravity.CENTER_VERTICAL
                            val success = TextView(context)
                            success.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                            success.layoutParams = TableRow.LayoutParams(0, UiUtils.dp2px(24f), 1f)
                            success.text = "成功：${it.successCount}"
                            success.setTextColor(Color.GRAY)
                            success.gravity = Gravity.CENTER_VERTICAL
                            val fail = TextView(context)
                            fail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                            fail.layoutParams = TableRow.LayoutParams(0, UiUtils.dp2px(24f), 1f)
                            fail.text = "失败：${it.failCount}"
                            fail.setTextColor(Color.GRAY)
                            fail.gravity = Gravity.CENTER_VERTICAL
                            val rate = TextView(context)
                            rate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                            rate.layoutParams = TableRow.LayoutParams(0, UiUtils.dp2px(24f), 1.5f)
                            // Zero successes yields "0" before any division, so a type with no
                            // counted results cannot divide by zero; for example, 3 successes and
                            // 1 failure give 100*3/4, shown as 75.00.
                            val value = if (it.successCount == 0) {
                                "0"
                            } else {
                                if (it.failCount == 0) {
                                    "100"
                                } else {
                                    String.format(Locale.ENGLISH, "%.2f", 100f * it.successCount / (it.successCount + it.failCount))
                                }
                            }
                            rate.text = "成功率：${value}%"
                            rate.setTextColor(Color.GRAY)
                            rate.gravity = Gravity.CENTER_VERTICAL
                            tableRow.addView(type)
                            tableRow.addView(success)
                            tableRow.addView(fail)
                            tableRow.addView(rate)
                            container.addView(tableRow)
                        }
                        // Same rule over the gimbal's summed counts: types with 3/1 and 2/0 give
                        // allCount 5 and failCount 1, so 100*5/6 is shown as 83.33.
                        val rate = if (allCount == 0) {
                            "0"
                        } else {
                            if (failCount == 0) {
                                "100"
                            } else {
                                String.format(Locale.ENGLISH, "%.2f", 100f * allCount / (allCount + failCount))
                            }
                        }
                        tvTotalRate.text = "总成功率：${rate}%"
                    }
                }
            }
        }
        lv.adapter = adapter
        // Each onLoaded builds a fresh list and replaces the adapter's contents instead of adding
        // to them.
        dataSource.loadAll(object : LoadCallback<List<UpdateResult>> {
            override fun onLoaded(data: List<UpdateResult>) {
                val items = arrayListOf<Item>()
                data.forEach {
                    // Records without a firmwareType entry, or with an empty one, are skipped
                    // entirely and affect no counts.
                    val type = it.infos["firmwareType"] as String? ?: ""
                    if (type.isNotEmpty()) {
                        // A newly created Item starts with an empty gimbal, so the key is assigned
                        // right after lookup to let later records find it.
                        val gimbalItem = getItem(items, it.gimbal)
                        gimbalItem.gimbal = it.gimbal
                        val typeItem = getSubItem(gimbalItem.list, type)
                        typeItem.type = type
                        // result 0 counts as success, 2 as failure
                        if (it.result == UpdateResult.RESULT_OK) {
                            typeItem.successCount++
                        }
                        if (it.result == UpdateResult.RESULT_FAILED) {
                            typeItem.failCount++
                        }
                    }
                }
                // Items reach the adapter only after every record has been counted.
                adapter.refresh(items)
            }

            // Only the empty-state text changes here; the list is left as it was.
            override fun onDataNotAvailable() {
                tvNoRecord.visibility = View.VISIBLE
            }
        })
    }

    override fun getContentView() = view

    /**
     * Linear search for the first Item whose gimbal equals the key; if none matches, a blank Item
     * is appended and returned, and the caller must set its key.
     */
    private fun getItem(list: ArrayList<Item>, gimbal: String): Item {
        list.forEach {
            if (it.gimbal == gimbal) {
                return it
            }
        }
        val item = Item()
        list.add(item)
        return item
    }

    /**
     * Same lookup-or-append rule for firmware types within one gimbal; the caller sets type on a
     * new entry.
     */
    private fun getSubItem(list: ArrayList<SubItem>, type: String): SubItem {
        list.forEach {
            if (it.type == type) {
                return it
            }
        }
        val item = SubItem()
        list.add(item)
        return item
    }
}
