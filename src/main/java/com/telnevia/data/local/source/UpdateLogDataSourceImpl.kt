/*
 * Reads and writes update log records through the database's update-log DAO. Loads report to a
 * LoadCallback, and an empty result and an error both end in onDataNotAvailable, so callers cannot
 * tell them apart. Writes return nothing and run as fire-and-forget tasks on the io scheduler.
 */
package com.telnevia.data.local.source

import com.telnevia.data.BaseDataSource
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.local.AppDatabase
import com.telnevia.data.local.entity.UpdateLog

import io.reactivex.schedulers.Schedulers

class UpdateLogDataSourceImpl : BaseDataSource(), UpdateLogDataSource {

    private val updateLogDao = AppDatabase.instance.updateLogDao()

    override fun load(startTime: Long, callback: LoadCallback<List<UpdateLog>>) {
        addDisposable(compose(updateLogDao.load(startTime))
                .subscribe({
                    // An empty list goes to onDataNotAvailable rather than onLoaded, so onLoaded
                    // only receives at least one log.
                    if (it.isEmpty()) callback.onDataNotAvailable() else callback.onLoaded(it)
                }, {
                    callback.onDataNotAvailable()
                })
        )
    }

    override fun loadAllRecords(callback: LoadCallback<List<Long>>) {
        addDisposable(compose(updateLogDao.loadAllRecords())
                .subscribe({
                    if (it.isEmpty()) callback.onDataNotAvailable() else callback.onLoaded(it)
                }, {
                    callback.onDataNotAvailable()
                })
        )
    }

    override fun save(log: UpdateLog) {
        // No callback reports success or failure, and a save and a delete issued together may
        // finish in either order on the io pool.
        Schedulers.io().scheduleDirect {
            updateLogDao.save(log).subscribe()
        }
    }

    override fun delete(startTime: Long) {
        Schedulers.io().scheduleDirect {
            updateLogDao.delete(startTime)
        }
    }

    override fun deleteAll() {
        Schedulers.io().scheduleDirect {
            updateLogDao.deleteAll()
        }
    }
}
