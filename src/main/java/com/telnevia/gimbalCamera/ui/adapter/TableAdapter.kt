/*
 * Binds a list of StudentRow entries to a RecyclerView, with one inflated item_table_row per entry
 * showing a name, three scores and a comment. Holders look up their five views once, and each bind
 * copies the row's fields straight into them with no formatting.
 */
package com.telnevia.gimbalCamera.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.StudentRow

class TableAdapter(private val dataList: List<StudentRow>) :
    RecyclerView.Adapter<TableAdapter.TableViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_table_row, parent, false)
        return TableViewHolder(view)
    }

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        // The list is read by reference on each bind, so edits to it show only after the matching
        // notify call.
        val row = dataList[position]
        holder.nameTextView.text = row.name
        holder.chineseTextView.text = row.chineseScore
        holder.mathTextView.text = row.mathScore
        holder.englishTextView.text = row.englishScore
        holder.commentsEditText.text= row.comment
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val chineseTextView: TextView = itemView.findViewById(R.id.chineseTextView)
        val mathTextView: TextView = itemView.findViewById(R.id.mathTextView)
        val englishTextView: TextView = itemView.findViewById(R.id.englishTextView)
        val commentsEditText: TextView = itemView.findViewById(R.id.commentsEditText)
    }
}
