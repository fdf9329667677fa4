/*
 * Table built from a stored header and content rows. The setters only store data and return this
 * for chaining. Nothing is drawn until refreshTable rebuilds every row from scratch.
 * clearTableContents drops data and views but keeps the column weights.
 */
package com.telnevia.gimbalCamera.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

/**
 * 简单表格：一行表头加若干内容行，各列按权重分配宽度；设置完成后调用 [refreshTable] 显示
 */
class TableView(context: Context, attrs: AttributeSet?) : TableLayout(context, attrs) {
    private var weights = intArrayOf()
    private var header = arrayOf<String>()
    /**
     * Rows may differ in length; each row gets one cell per string it holds.
     */
    private val contents = mutableListOf<Array<out String>>()

    fun clearTableContents(): TableView {
        header = arrayOf()
        contents.clear()
        removeAllViews()
        return this
    }

    fun setColumnWeights(vararg weights: Int): TableView {
        this.weights = weights
        return this
    }

    fun setHeader(vararg header: String): TableView {
        this.header = arrayOf(*header)
        return this
    }

    fun addContent(vararg cells: String): TableView {
        contents.add(cells)
        return this
    }

    fun refreshTable(): TableView {
        // Old rows are removed first, so repeated refreshes do not duplicate them.
        removeAllViews()
        if (header.isNotEmpty()) addRow(header, true)
        contents.forEach { addRow(it, false) }
        return this
    }

    private fun addRow(cells: Array<out String>, isHeader: Boolean) {
        val row = TableRow(context)
        cells.forEachIndexed { i, text ->
            val cell = TextView(context)
            cell.text = text
            cell.textSize = 16f
            if (isHeader) cell.setTypeface(cell.typeface, Typeface.BOLD)
            cell.setBackgroundResource(android.R.drawable.edit_text)
            // Columns without a weight default to 1. With weights 2 and 1 and three cells, widths
            // split 2:1:1. The zero width below lets the weight alone decide.
            val weight = weights.getOrElse(i) { 1 }.toFloat()
            cell.layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, weight)
            row.addView(cell)
        }
        addView(row)
    }
}
