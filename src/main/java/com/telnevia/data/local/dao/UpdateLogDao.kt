/*
 * Room queries over update_log, where many log rows share one start_time that groups them into a
 * single run.
 */
package com.telnevia.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telnevia.data.local.entity.UpdateLog
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface UpdateLogDao {

    /**
     * Returns each start_time once, newest first; rows at 5, 5 and 9 give [9, 5].
     */
    @Query("select distinct start_time from update_log order by start_time desc")
    fun loadAllRecords(): Single<List<Long>>

    @Query("select * from update_log where start_time = :startTime")
    fun load(startTime: Long): Single<List<UpdateLog>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(log: UpdateLog): Completable

    /**
     * delete and deleteAll run synchronously on the calling thread, unlike the Rx-returning
     * queries.
     */
    @Query("delete from update_log where start_time = :startTime")
    fun delete(startTime: Long)

    @Query("delete from update_log")
    fun deleteAll()

}
