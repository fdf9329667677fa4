/*
 * Room access to saved wifi passwords keyed by ssid.
 */
package com.telnevia.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telnevia.data.local.entity.Wifi
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface WifiDao {

    /**
     * Emits an error instead of a value when the ssid is unknown.
     */
    @Query("select * from wifi where ssid = :ssid limit 1")
    fun load(ssid: String): Single<Wifi>

    /**
     * Saving a known ssid overwrites its password.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(wifi: Wifi): Completable

}
