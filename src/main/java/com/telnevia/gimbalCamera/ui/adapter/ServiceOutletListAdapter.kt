/*
 * Lists service outlets with contact details, mixing two row types: outlets with a name get a
 * detail row, and outlets with a null or empty name become 30 dp blank spacers. The type is
 * derived per position and createViewHolder picks the matching holder. In the detail row, the
 * phone and email views open the dialer or a mail app for the outlet stored as the name view's tag
 * during binding.
 */
package com.telnevia.gimbalCamera.ui.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.AbsListView
import android.widget.TextView

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder

import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.model.entity.ServiceOutlets

class ServiceOutletListAdapter(context: Context) : BaseListAdapter<ServiceOutlets.Outlet>(context) {
    /**
     * Must cover both values getItemViewType returns, 0 and 1, so the list recycles detail rows
     * and spacers separately.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    // Outlets without a name are shown as blank spacers
    override fun getItemViewType(position: Int): Int {
        return if (TextUtils.isEmpty(getItem(position).name)) 1 else 0
    }

    override fun createViewHolder(position: Int): BaseViewHolder<ServiceOutlets.Outlet> {
        return if (getItemViewType(position) == 0) {
            object : InflatedViewHolder<ServiceOutlets.Outlet>(
                context, R.layout.item_service_outlet
            ) {
                private val tvName: TextView
                private val tvPhone: TextView
                private val tvWorkday: TextView
                private val tvWorkTime: TextView
                private val tvTimezone: TextView
                private val tvEmail: TextView

                override fun createView(): View {
                    // Listeners are set once per row, so they read the outlet from the tag that
                    // onBind refreshes rather than capturing one item.
                    tvPhone.setOnClickListener {
                        val outlet = tvName!!.tag as ServiceOutlets.Outlet
                        val intent = Intent(Intent.ACTION_DIAL)
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in,
                        // without placing the call.
                        intent.data = Uri.parse("tel:" + outlet.telephone)
                        context.startActivity(intent)
                    }
                    tvEmail.setOnClickListener {
                        // An outlet with no email makes the tap do nothing.
                        val email = (tvName!!.tag as ServiceOutlets.Outlet).email ?: return@setOnClickListener
                        val uri = Uri.parse("mailto:$email")
                        val tos = arrayOf(email)
                        // SENDTO with a mailto: URI limits handling to email apps, and EXTRA_EMAIL
                        // also passes the address as the recipient list.
                        val data = Intent(Intent.ACTION_SENDTO, uri)
                        data.putExtra(Intent.EXTRA_EMAIL, tos)
                        context.startActivity(data)
                    }
                    return super.createView()
                }

                override fun onBind(item: ServiceOutlets.Outlet, position: Int) {
                    tvName.text = item.name
                    tvPhone.text = item.telephone
                    tvWorkday.text = item.workday
                    tvWorkTime.text = item.workhour
                    tvTimezone.text = item.timezone
                    tvEmail.text = item.email
                    tvName.tag = item
                }

                init {
                    tvName = getView(R.id.tvName) as TextView
                    tvPhone = getView(R.id.tvPhone) as TextView
                    tvWorkday = getView(R.id.tvWorkday) as TextView
                    tvWorkTime = getView(R.id.tvWorkTime) as TextView
                    tvTimezone = getView(R.id.tvTimezone) as TextView
                    tvEmail = getView(R.id.tvEmail) as TextView
                }
            }
        } else {
            object : BaseViewHolder<ServiceOutlets.Outlet>() {
                override fun createView(): View {
                    val view = View(context)
                    // A list row takes AbsListView.LayoutParams; dp2px turns the 30 dp height into
                    // pixels for the screen's density.
                    view.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dp2px(30F))
                    return view
                }

                override fun onBind(item: ServiceOutlets.Outlet, position: Int) {}
            }
        }
    }
}
