/*
 * A locale choice shown by its name; locale may be null and takes part in equality.
 */
package com.telnevia.gimbalCamera.model.entity

import cn.wandersnail.commons.base.interfaces.IText

data class LocaleItem(val name: String, val locale: String?) : IText {
    override fun getText() = name
}
