/*
 * List item wrapping one string, which it returns unchanged as its text.
 */
package com.telnevia.basic.model.entity

import cn.wandersnail.commons.base.interfaces.IText

/**
 * 只包含一个字符串的列表项
 */
data class SimpleString(val value: String) : IText {
    override fun getText(): String = value
}
