/*
 * Gives each remote data source instance its own CloudRequester, created at construction.
 */
package com.telnevia.data.remote.source

import com.telnevia.data.BaseDataSource
import com.telnevia.data.remote.CloudRequester

/**
 * 远程数据源
 */
abstract class BaseRemoteDataSource : BaseDataSource() {
    protected val cloudRequester = CloudRequester()
}
