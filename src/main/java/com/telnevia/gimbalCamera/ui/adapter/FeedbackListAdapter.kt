/*
 * Lists the logged-in user's feedback threads, one row per thread, where each thread is a list of
 * cells: the first is the question and any later cells are replies. Binding shows the last cell's
 * time, the question without its bracketed device info, the cell count, and one reply view per
 * later cell. The row position is kept as the time view's tag, so the continue button, wired once
 * at inflation, finds the thread the row currently shows and opens FeedbackActivity for a result.
 */
package com.telnevia.gimbalCamera.ui.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

import com.telnevia.basic.model.entity.User
import com.telnevia.data.remote.entity.Feedback
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.ui.activity.FeedbackActivity
import com.telnevia.gimbalCamera.ui.activity.MyFeedbackActivity

import java.util.regex.Pattern

class FeedbackListAdapter(
    val activity: MyFeedbackActivity, data: List<List<Feedback.Cell>>
) : BaseListAdapter<List<Feedback.Cell>>(activity, data) {
    /**
     * Read once when the adapter is built; replies whose sender differs from this user's id are
     * labelled as customer service.
     */
    private val user = User.getLoginedInUser()

    override fun createViewHolder(position: Int): BaseViewHolder<List<Feedback.Cell>> {
        val adapter = this@FeedbackListAdapter
        return object : BaseViewHolder<List<Feedback.Cell>>() {
            private var tvTime: TextView? = null
            private var tvCount: TextView? = null
            private var replyContainer: LinearLayout? = null
            private var tvAsk: TextView? = null
            private var ivGood: ImageView? = null
            override fun createView(): View {
                val view = View.inflate(context, R.layout.item_my_feedback, null)
                tvTime = view.findViewById(R.id.tvWorkTime)
                tvCount = view.findViewById<TextView>(R.id.tvCount)
                replyContainer = view.findViewById(R.id.replyContainer)
                tvAsk = view.findViewById(R.id.tvAsk)
                ivGood = view.findViewById(R.id.ivGood)
                view.findViewById<View>(R.id.tvContinueFeedback).setOnClickListener {
                    val cell = adapter.getItem(tvTime!!.tag as Int).last()
                    val intent = Intent(adapter.activity, FeedbackActivity::class.java)
                    // A thread of one cell passes that cell's own fid, while a longer thread
                    // passes the last cell's parentFid instead.
                    intent.putExtra("fid", if (adapter.getItem(tvTime!!.tag as Int).size == 1) cell.fid else cell.parentFid)
                    intent.putExtra("tid", cell.toId)
                    adapter.activity.startActivityForResult(intent, adapter.activity.requestCode)
                }
                return view
            }

            override fun onBind(item: List<Feedback.Cell>, position: Int) {
                // operTime is in seconds and is multiplied by 1000 because the formatter takes
                // milliseconds.
                tvTime?.text = activity.getString(
                    R.string.update_in_pattern, DateUtils.formatDate(
                        item.last().operTime * 1000L, "yyyy-MM-dd HH:mm"
                    )
                )
                val reg1 = Regex("\\[[^\\]]*OS:[^\\]]*, Phone:[^\\]]*, Gimbal:[^\\]]*, App:[^\\]]*\\]\\S*")
                val reg2 = Regex("\\[[^\\]]*OS:[^\\]]*, Phone:[^\\]]*, App:[^\\]]*\\]\\S*")
                // reg1 runs first for blocks that include a Gimbal field, then reg2 for blocks
                // without one; for example "[OS: a, Phone: b, App: c] hi" becomes " hi", since \S*
                // matches nothing before the space.
                val content = handleAskContent(
                    handleAskContent(item.first().content ?: "", reg1), reg2
                )
                tvAsk?.text = content
                tvCount?.text = activity.getString(R.string.all_ask_reply_count_pattern, item.size)
                tvTime?.tag = position
                // Cleared first because a recycled row may still hold reply views from the thread
                // it showed before.
                replyContainer?.removeAllViews()
                item.forEachIndexed { index, cell ->
                    if (index <= 0) return@forEachIndexed
                    // With no logged-in user the right side is null, so every reply with a
                    // non-null operUser is shown as from customer service.
                    val fromCustomService = cell.operUser != adapter.user?.uniqueId
                    val view = View.inflate(adapter.activity, R.layout.layout_feedback_reply, null)
                    val tvType = view.findViewById<TextView>(R.id.tvType)
                    val tvContent = view.findViewById<TextView>(R.id.tvContent)
                    tvType.text = StringBuilder()
                        .append(
                            adapter.activity.getString(
                                if (fromCustomService) R.string.custom_service else R.string.me
                            )
                        )
                        .append(": ")
                        .toString()
                    tvContent.text = cell.content
                    replyContainer?.addView(view)
                }
            }

            // Removes the first bracketed device info block matching the regex from the question text
            private fun handleAskContent(ask: String, regex: Regex): String {
                val m = Pattern.compile(regex.pattern).matcher(ask)
                if (m.find()) {
                    val target = m.group()
                    return ask.replace(target, "")
                }
                return ask
            }
        }
    }
}
