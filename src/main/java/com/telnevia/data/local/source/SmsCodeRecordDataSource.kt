/*
 * Callback-based contract for reading and saving SMS code records by phone.
 */
package com.telnevia.data.local.source

import com.telnevia.data.DataSource
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback
import com.telnevia.data.local.entity.SmsCodeRecord

interface SmsCodeRecordDataSource : DataSource {

    fun load(phone: String, callback: LoadCallback<SmsCodeRecord>)

    /**
     * callback defaults to null, so a caller may save without hearing whether it succeeded.
     */
    fun save(record: SmsCodeRecord, callback: OperateCallback? = null)

}
