package com.telnevia.basic.model

/**
 * 控制弹窗自动消失：显示时 [enable]，消失时 [disable]
 */
interface AutoDismissController {
    fun enable()

    fun disable()
}
