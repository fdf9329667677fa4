/*
 * Room access to sms_code_record rows keyed by phone, read as an RxJava Single and written as a
 * Completable.
 */
package com.telnevia.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telnevia.data.local.entity.SmsCodeRecord
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface SmsCodeRecordDao {

    /**
     * Emits an error instead of a value when no row has this phone.
     */
    @Query("select * from sms_code_record where phone = :phone limit 1")
    fun load(phone: String): Single<SmsCodeRecord>

    /**
     * A second save with the same phone overwrites the earlier timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(smsCodeRecord: SmsCodeRecord): Completable
}
