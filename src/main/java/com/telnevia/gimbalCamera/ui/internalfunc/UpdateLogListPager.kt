/*
 * Builds the record page: a ListView of UpdateResult rows filled through a single loadAll call on
 * the given data source. Each row shows the start time, a colored outcome label, the app, the
 * gimbal with its device address, and the firmware type read from the infos map. If the source
 * reports no data, a no-record text is shown. Tapping a row opens UpdateLogDetailActivity with
 * that row's start time as an extra. The view is inflated once at construction and handed to the
 * pager through getContentView.
 */
package com.telnevia.gimbalCamera.ui.internalfunc

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder
import cn.wandersnail.widget.viewpager.BasePagerAdapter
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.local.entity.UpdateResult
import com.telnevia.data.local.source.UpdateResultDataSource
import com.telnevia.gimbalCamera.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class UpdateLogListPager(activity: FragmentActivity, dataSource: UpdateResultDataSource) : BasePagerAdapter.Pager {
    /**
     * Inflated with a null parent, so the pager supplies the layout params when it adds the view,
     * and all wiring happens in init below.
     */
    private val view = View.inflate(activity, R.layout.pager_update_result, null)

    init {
        val listView: ListView = view.findViewById(R.id.lv)
        val noRecordView: TextView = view.findViewById(R.id.tvNoRecord)
        // Starts empty, so the list shows no rows until onLoaded passes records to refresh.
        val data = ArrayList<UpdateResult>()
        val adapter = object : BaseListAdapter<UpdateResult>(activity, data) {
            override fun createViewHolder(position: Int): BaseViewHolder<UpdateResult> {
                // Each holder looks up its five text views once when it is created, so onBind only
                // assigns text and colors.
                return object : InflatedViewHolder<UpdateResult>(activity, R.layout.item_update_record) {
                    private val tvStartTime: TextView = getView(R.id.tvStartTime) as TextView
                    private val tvResult: TextView = getView(R.id.tvResult) as TextView
                    private val tvApp: TextView = getView(R.id.tvApp) as TextView
                    private val tvGimbal: TextView = getView(R.id.tvGimbal) as TextView
                    private val tvFirmware: TextView = getView(R.id.tvFirmware) as TextView

                    override fun onBind(item: UpdateResult, position: Int) {
                        // A new formatter is built on every bind, and Locale.ENGLISH keeps the
                        // numeric output the same regardless of the device locale.
                        tvStartTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(item.startTime)
                        // 0: success, 1: canceled, 2: failed
                        when (item.result) {
                            // Any result value outside these three matches no branch, so the label
                            // keeps whatever text and color it already had.
                            UpdateResult.RESULT_OK -> {
                                tvResult.setTextColor(Color.parseColor("#0BBF43"))
                                tvResult.text = "升级成功"
                            }
                            UpdateResult.RESULT_CANCELED -> {
                                tvResult.setTextColor(Color.parseColor("#E8773A"))
                                tvResult.text = "升级取消"
                            }
                            UpdateResult.RESULT_FAILED -> {
                                tvResult.setTextColor(Color.parseColor("#FF1945"))
                                tvResult.text = "升级失败"
                            }
                        }
                        // Values in infos are cast to a nullable String, so a missing key gives an
                        // empty label, while a present value must be a String.
                        tvApp.text = item.infos["app"] as String? ?: ""
                        // Joins the gimbal name and address with full-width brackets, for example
                        // gimbal G1 and address X give G1【X】.
                        tvGimbal.text = item.gimbal + "【" + item.deviceAddr + "】"
                        tvFirmware.text = item.infos["firmwareType"] as String? ?: ""
                    }
                }
            }
        }
        listView.adapter = adapter
        // Loading is requested once here in init, and onLoaded passes the records to the adapter's
        // refresh.
        dataSource.loadAll(object : LoadCallback<List<UpdateResult>> {
            override fun onLoaded(data: List<UpdateResult>) {
                adapter.refresh(data)
            }

            override fun onDataNotAvailable() {
                // Shown only from onDataNotAvailable and never hidden again in this code.
                noRecordView.visibility = View.VISIBLE
            }
        })
        listView.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent(activity, UpdateLogDetailActivity::class.java)
            // The ListView position indexes adapter.items directly, which relies on the list
            // having no header views.
            intent.putExtra("startTime", adapter.items[position].startTime)
            activity.startActivity(intent)
        }
    }

    /**
     * Returns the same inflated view on every call, so the pager reuses this one layout.
     */
    override fun getContentView() = view
}
