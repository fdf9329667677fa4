/*
 * Connects WifiDao to callbacks. Each call wraps a DAO stream with the base class's compose,
 * subscribes, and registers the subscription through addDisposable.
 */
package com.telnevia.data.local.source

import com.telnevia.data.BaseDataSource
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.local.AppDatabase
import com.telnevia.data.local.dao.WifiDao
import com.telnevia.data.local.entity.Wifi

class WifiDataSourceImpl : BaseDataSource(), WifiDataSource {
    private val wifiDao: WifiDao = AppDatabase.instance.wifiDao()

    override fun load(ssid: String, callback: LoadCallback<Wifi>) {
        // Any error from the load stream goes to onDataNotAvailable, and the error itself is
        // discarded.
        addDisposable(compose(wifiDao.load(ssid)).subscribe({ wifi: Wifi -> callback.onLoaded(wifi) }){ callback.onDataNotAvailable() })
    }

    override fun save(wifi: Wifi, callback: OperateCallback?) {
        // The callback may be null, in which case the outcome is ignored.
        addDisposable(compose(wifiDao.insertOrUpdate(wifi)).subscribe({ callback?.onSuccess() },{ callback?.onError(it) }))
    }
}
