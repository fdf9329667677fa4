/*
 * Room access to update_result, one row per run keyed by start_time, with reads as Single and
 * saves as Completable.
 */
package com.telnevia.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telnevia.data.local.entity.UpdateResult
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface UpdateResultDao {

    /**
     * Newest run first, ordered by start_time.
     */
    @Query("select * from update_result order by start_time desc")
    fun loadAll(): Single<List<UpdateResult>>

    /**
     * Emits an error rather than a value when no row has this start_time.
     */
    @Query("select * from update_result where start_time = :startTime")
    fun load(startTime: Long): Single<UpdateResult>

    /**
     * Emits an empty list, not an error, when the device has no results.
     */
    @Query("select * from update_result where deviceAddr = :deviceAddr")
    fun loadByDeviceAddr(deviceAddr: String): Single<List<UpdateResult>>

    /**
     * Saving the same start_time again replaces the whole row, including other_info.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(result: UpdateResult): Completable

    /**
     * delete and deleteAll block the calling thread and return nothing.
     */
    @Query("delete from update_result where start_time = :startTime")
    fun delete(startTime: Long)

    @Query("delete from update_result")
    fun deleteAll()
}
