/*
 * Bottom navigation bar with four tabs. A click on a tab's container selects it and reports its
 * index to the listener. The selection of tab 0 in init reports nothing, since no listener can be
 * set yet.
 */
package com.telnevia.gimbalCamera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.telnevia.basic.interfaces.OnItemCheckedChangeListener
import com.telnevia.gimbalCamera.databinding.ViewBottomTabBinding

/**
 * 首页底部导航：云台、教程、相册、我的，依次为位置 0~3，初始选中云台
 */
class BottomTab(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = ViewBottomTabBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Each entry is container, icon, label; the container must come first because only views[0]
     * gets a click listener.
     */
    private val tabs = listOf(
        listOf(binding.tabGimbal, binding.ivGimbal, binding.tvGimbal),
        listOf(binding.tabSkill, binding.ivSkill, binding.tvSkill),
        listOf(binding.tabAlbum, binding.ivAlbum, binding.tvAlbum),
        listOf(binding.tabMine, binding.ivMine, binding.tvMine)
    )
    private var listener: OnItemCheckedChangeListener<BottomTab>? = null

    init {
        tabs.forEachIndexed { index, views ->
            views[0].setOnClickListener {
                check(index)
                // Fires on every click, including a click on the tab that is already selected.
                listener?.onCheckedChanged(this, index)
            }
        }
        check(0)
    }

    private fun check(position: Int) {
        // All three views of every tab are updated, so only the tab at position shows as selected;
        // a position outside 0..3 clears them all.
        tabs.forEachIndexed { index, views ->
            views.forEach { it.isSelected = index == position }
        }
    }

    fun setOnTabCheckedChangeListener(listener: OnItemCheckedChangeListener<BottomTab>) {
        this.listener = listener
    }
}
