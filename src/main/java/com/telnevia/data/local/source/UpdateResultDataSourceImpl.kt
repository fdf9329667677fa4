package com.telnevia.data.local.source

import com.telnevia.data.BaseDataSource
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.local.AppDatabase
import com.telnevia.data.local.entity.UpdateResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdateResultDataSourceImpl : BaseDataSource(), UpdateResultDataSource {

    private val updateResultDao = AppDatabase.instance.updateResultDao()

    override fun load(startTime: Long, callback: LoadCallback<UpdateResult>) {
        addDisposable(compose(updateResultDao.load(startTime))
                .subscribe({ callback.onLoaded(it) }, { callback.onDataNotAvailable() })
        )
    }

    override fun loadByDeviceAddr(deviceAddr: String, callback: LoadCallback<List<UpdateResult>>) {
        addDisposable(compose(updateResultDao.loadByDeviceAddr(deviceAddr))
                .subscribe({ callback.onLoaded(it) }, { callback.onDataNotAvailable() })
        )
    }

    override fun loadByDeviceAddr(deviceAddr: String): List<UpdateResult> {
        return updateResultDao.loadByDeviceAddr(deviceAddr).blockingGet()
    }

    override fun loadAll(callback: LoadCallback<List<UpdateResult>>) {
        addDisposable(compose(updateResultDao.loadAll())
                .subscribe({ callback.onLoaded(it) }, { callback.onDataNotAvailable() })
        )
    }

    override fun loadAll(): List<UpdateResult> {
        return updateResultDao.loadAll().blockingGet()
    }

    /**
     * Results are written one after another, in the order they are saved: a failing update
     * reports its cancel just before its failure, under the same start time, and the failure is
     * the record that must stay. On the io pool the two writes could land in either order.
     */
    override fun save(result: UpdateResult, callback: OperateCallback?) {
        addDisposable(updateResultDao.save(result).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback?.onSuccess() }, { callback?.onError(it) })
        )
    }

    override fun delete(startTime: Long) {
        Schedulers.io().scheduleDirect {
            updateResultDao.delete(startTime)
        }
    }

    override fun deleteAll() {
        Schedulers.io().scheduleDirect {
            updateResultDao.deleteAll()
        }
    }
}
