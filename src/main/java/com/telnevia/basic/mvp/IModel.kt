package com.telnevia.basic.mvp

/**
 * MVP 中的 Model，presenter 销毁时调用 [destory] 释放它持有的资源
 */
interface IModel {
    fun destory()
}
