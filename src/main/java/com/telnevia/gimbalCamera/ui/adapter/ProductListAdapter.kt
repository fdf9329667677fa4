/*
 * Lists products as rows of an image and an optional name. Each holder inflates the row layout
 * once; binding shows or hides the name, then either loads the product's course image with Glide
 * or clears the image view.
 */
package com.telnevia.gimbalCamera.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

import com.bumptech.glide.Glide
import com.telnevia.data.remote.entity.ProductInfo
import com.telnevia.gimbalCamera.R

class ProductListAdapter(context: Context, products: List<ProductInfo.Product>) : BaseListAdapter<ProductInfo.Product>(context, products) {
    override fun createViewHolder(position: Int): BaseViewHolder<ProductInfo.Product> {
        return object : BaseViewHolder<ProductInfo.Product>() {
            private var ivProduct: ImageView? = null
            private var tvName: TextView? = null

            override fun createView(): View {
                val view = View.inflate(context, R.layout.item_product_img_list, null)
                ivProduct = view.findViewById(R.id.ivBg)
                tvName = view.findViewById(R.id.tvName)
                return view
            }

            override fun onBind(item: ProductInfo.Product, position: Int) {
                // The name view is GONE, taking no space, when the name is null or empty; the text
                // is still set each time, so a recycled row never keeps an old name.
                tvName!!.visibility = if (item.name != null && item.name!!.isNotEmpty()) View.VISIBLE else View.GONE
                tvName!!.text = item.name
                // Without an image URL no load starts, and any image a recycled row showed before
                // is cleared.
                if (item.helpInfo?.courseImageUrl != null) {
                    Glide.with(context).load(item.helpInfo!!.courseImageUrl).into(ivProduct!!)
                } else {
                    Glide.with(context).clear(ivProduct!!)
                }
            }
        }
    }
}
