/*
 * Shows a fixed table of personal information items, built in onCreate through chained calls on
 * the binding's table view. Each row gives a serial number, information type, information name,
 * purpose of use and usage scenario. The table is cleared, given column weights, given a header,
 * filled with ten rows and then refreshed so the rows are drawn.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.os.Bundle
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.gimbalCamera.databinding.ActivityPersonalInfoListBinding

class PersonalInfoListActivity : BaseViewBindingActivity<ActivityPersonalInfoListBinding>() {
    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The five weights match the five values in the header and in every row. With weights 1,
        // 1, 2, 3 and 1 out of 8, the purpose column gets three eighths of the width and the name
        // column a quarter. The "\n" in the first row forces a line break inside that cell.
        binding.table.clearTableContents()
            .setColumnWeights(1, 1, 2, 3, 1)
            .setHeader("序号", "信息类型", "信息名称", "使用目的", "使用场景")
            .addContent("1", "联系信息", "手机号码", "提供技术支持、\n优化服务", "APP登录")
            .addContent("2", "联系信息", "电子邮件地址", "提供技术支持、优化服务", "APP登录")
            .addContent("3", "设备信息", "设备型号", "提供技术支持、优化服务", "使用APP")
            .addContent("4", "设备信息", "操作系统版本", "提供技术支持、优化服务", "使用APP")
            .addContent("5", "设备信息", "IMEI", "提供技术支持、优化服务", "使用APP")
            .addContent("6", "设备信息", "Android ID", "提供技术支持、优化服务", "使用APP")
            .addContent("7", "设备信息", "UUID", "提供技术支持、优化服务", "使用APP")
            .addContent("8", "位置信息", "定位信息", "提供技术支持、优化服务", "蓝牙搜索")
            .addContent("9", "设备信息", "设备品牌", "提供技术支持、优化服务", "使用APP")
            .addContent("10", "设备信息", "系统版本", "提供技术支持、优化服务", "使用APP")
            .refreshTable()
    }

    /**
     * Appends one TableRow per inner array, with one TextView per string, after any rows already
     * in tableLayout. An empty outer array adds nothing.
     */
    private fun populateTable(tableLayout: TableLayout, tableData: Array<Array<String>>) {
        for (rowData in tableData) {
            val tableRow = TableRow(this)
            tableRow.layoutParams = TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT
            )

            for (cellData in rowData) {
                val textView = TextView(this)
                textView.text = cellData
                textView.textSize = 16f
                textView.setBackgroundResource(android.R.drawable.edit_text)
                // A width of zero with weight 1 splits the row width equally among its cells. For
                // example, a row of four strings gives each cell a quarter of the width.
                val layoutParams = TableRow.LayoutParams(
                    0,
                    TableRow.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
                textView.layoutParams = layoutParams

                tableRow.addView(textView)
            }

            tableLayout.addView(tableRow)
        }
    }

    override fun getViewBindingClass(): Class<ActivityPersonalInfoListBinding> {
        return ActivityPersonalInfoListBinding::class.java
    }
}
