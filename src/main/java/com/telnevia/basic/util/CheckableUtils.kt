package com.telnevia.basic.util

import cn.wandersnail.commons.base.entity.CheckableItem

object CheckableUtils {
    /**
     * 可选择项单选，同一时刻只有一个选择
     *
     * @param list 列表
     * @param position 选中项下标
     * @param checked 选中项的状态，其余项取反
     */
    fun setSingleChecked(list: List<CheckableItem<*>>, position: Int, checked: Boolean) {
        // With checked = true only position is checked. With false every other item is checked,
        // e.g. 3 items at position 1 give true, false, true.
        list.forEachIndexed { i, cf ->
            if (checked) {
                cf.isChecked = position == i
            } else {
                cf.isChecked = position != i
            }
        }
    }
}
