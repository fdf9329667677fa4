package com.telnevia.data

/**
 * 数据源，[DataSourceFactory] 创建它的实现
 */
interface DataSource {
    /**
     * 释放数据源持有的任务
     */
    fun clear()
}
