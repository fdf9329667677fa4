/*
 * Implements the SMS record data source over the Room DAO, turning Rx results into callbacks.
 */
package com.telnevia.data.local.source

import com.telnevia.data.BaseDataSource
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.local.AppDatabase
import com.telnevia.data.local.entity.SmsCodeRecord

class SmsCodeRecordDataSourceImpl : BaseDataSource(), SmsCodeRecordDataSource {

    /**
     * Fetched once at construction, which builds AppDatabase.instance at that point if nothing has
     * yet.
     */
    private val smsCodeRecordDao = AppDatabase.instance.smsCodeRecordDao()

    override fun load(phone: String, callback: LoadCallback<SmsCodeRecord>) {
        // The subscription is handed to addDisposable so it can be released with the data source.
        addDisposable(compose(smsCodeRecordDao.load(phone)).subscribe({
            callback.onLoaded(it)
        }, {
            // Any error, including no row for the phone, reaches the caller as onDataNotAvailable,
            // and the cause is dropped.
            callback.onDataNotAvailable()
        }))
    }

    override fun save(record: SmsCodeRecord, callback: OperateCallback?) {
        addDisposable(compose(smsCodeRecordDao.insertOrUpdate(record)).subscribe({
            callback?.onSuccess()
        }, {
            // Unlike load, the failure cause is passed on.
            callback?.onError(it)
        }))
    }
}
