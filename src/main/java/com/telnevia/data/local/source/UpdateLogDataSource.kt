/*
 * Callback-based contract for update log lines grouped by run start time; reads answer through
 * LoadCallback.
 */
package com.telnevia.data.local.source

import com.telnevia.data.DataSource
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.local.entity.UpdateLog

interface UpdateLogDataSource : DataSource {

    fun loadAllRecords(callback: LoadCallback<List<Long>>)

    fun load(startTime: Long, callback: LoadCallback<List<UpdateLog>>)

    /**
     * save, delete and deleteAll report no outcome to the caller.
     */
    fun save(updateLog: UpdateLog)

    fun delete(startTime: Long)

    fun deleteAll()

}
