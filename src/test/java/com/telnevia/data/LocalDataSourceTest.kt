/*
 * Tests local data sources obtained from DataSourceFactory. The update log keeps every line saved
 * under a record id and lists the record ids. SMS code records are keyed by phone, and a later
 * save replaces an earlier one. The factory refuses an implementation class. Loads answer through
 * callbacks, so each check waits with idleUntil on a Result that records either data or absence.
 */
package com.telnevia.data

import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.local.entity.SmsCodeRecord
import com.telnevia.data.local.entity.UpdateLog
import com.telnevia.data.local.source.SmsCodeRecordDataSource
import com.telnevia.data.local.source.UpdateLogDataSource
import com.telnevia.data.remote.source.UserDataSourceImpl
import com.telnevia.testing.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalDataSourceTest {
    /**
     * Collects one LoadCallback answer; done turns true on either loaded data or a not-available
     * call.
     */
    private class Result<T> : LoadCallback<T> {
        var data: T? = null
        var none = false
        override fun onLoaded(data: T) { this.data = data }
        override fun onDataNotAvailable() { none = true }
        val done get() = data != null || none
    }

    @Test
    fun updateLogKeepsEveryLineOfARecord() {
        val source = DataSourceFactory().getDataSource(UpdateLogDataSource::class.java)
        source.save(UpdateLog(UpdateLog.CATEGORY_ORIGIN, 100, 1, UpdateLog.TYPE_WRITE, "write"))
        source.save(UpdateLog(UpdateLog.CATEGORY_ORIGIN, 100, 2, UpdateLog.TYPE_READ, "read"))
        source.save(UpdateLog(UpdateLog.CATEGORY_ORIGIN, 200, 3, UpdateLog.TYPE_SUCCESS, "done"))
        val lines = Result<List<UpdateLog>>()
        // The saves take no callback, so the test reloads record 100 with a fresh Result until
        // both of its lines come back.
        idleUntil {
            val r = Result<List<UpdateLog>>()
            source.load(100, r)
            idleUntil { r.done }
            if (r.data?.size == 2) lines.data = r.data
            lines.done
        }
        // Lines are sorted by creation time before comparing, so load order does not matter here.
        assertEquals(listOf("write", "read"), lines.data!!.sortedBy { it.createTime }.map { it.content })
        val records = Result<List<Long>>()
        source.loadAllRecords(records)
        idleUntil { records.done }
        // Record ids must come back as 200, then 100.
        assertEquals(listOf(200L, 100L), records.data)
    }

    @Test
    fun smsCodeRecordIsRewrittenPerPhoneAndMissingPhoneHasNone() {
        val source = DataSourceFactory().getDataSource(SmsCodeRecordDataSource::class.java)
        var saved = 0
        val counter = object : com.telnevia.data.callback.OperateCallback {
            override fun onSuccess() { saved++ }
            override fun onError(error: Throwable?) { throw AssertionError(error) }
        }
        // The second save for the same phone starts only after the first succeeds, so the
        // timestamp 2000 is the one expected to remain.
        source.save(SmsCodeRecord("13800000000", 1000), counter)
        idleUntil { saved == 1 }
        source.save(SmsCodeRecord("13800000000", 2000), counter)
        idleUntil { saved == 2 }
        val found = Result<SmsCodeRecord>()
        source.load("13800000000", found)
        idleUntil { found.done }
        assertEquals(2000L, found.data!!.timestamp)
        val missing = Result<SmsCodeRecord>()
        // A phone that was never saved must answer through onDataNotAvailable.
        source.load("13900000000", missing)
        idleUntil { missing.done }
        assertEquals(true, missing.none)
    }

    @Test
    fun factoryRefusesAnImplementationClass() {
        // Asking for an implementation class instead of its interface must throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) {
            DataSourceFactory().getDataSource(UserDataSourceImpl::class.java)
        }
    }
}
