/*
 * Room database for the wifi, SMS code record, update log and update result tables, exposed as one
 * process-wide instance. Callers reach the four DAOs through instance. The first access to Holder
 * builds the database on the application context and registers the 1-to-2 migration.
 */
package com.telnevia.data.local

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telnevia.basic.BaseApplication
import com.telnevia.data.local.converter.DataConverter
import com.telnevia.data.local.dao.SmsCodeRecordDao
import com.telnevia.data.local.dao.UpdateLogDao
import com.telnevia.data.local.dao.UpdateResultDao
import com.telnevia.data.local.dao.WifiDao
import com.telnevia.data.local.entity.SmsCodeRecord
import com.telnevia.data.local.entity.UpdateLog
import com.telnevia.data.local.entity.UpdateResult
import com.telnevia.data.local.entity.Wifi

/**
 * The version must rise together with a matching migration whenever an entity's columns change,
 * otherwise Room refuses to open an upgraded database.
 */
@Database(
    entities = [Wifi::class, SmsCodeRecord::class, UpdateLog::class, UpdateResult::class],
    version = 2
)
/**
 * DataConverter supplies the Date, Boolean and string-map column conversions for every entity
 * listed here.
 */
@TypeConverters(value = [DataConverter::class])
abstract class AppDatabase : RoomDatabase() {

    abstract fun wifiDao(): WifiDao

    abstract fun smsCodeRecordDao(): SmsCodeRecordDao

    abstract fun updateLogDao(): UpdateLogDao

    abstract fun updateResultDao(): UpdateResultDao

    companion object {

        val instance: AppDatabase
            get() = Holder.DATABASE
    }

    private object Holder {
        /**
         * Initialized by the JVM when Holder is first touched, so the database opens on first use
         * of instance and is never rebuilt.
         */
        val DATABASE = newDatabaseInstance()

        private fun newDatabaseInstance(): AppDatabase {
            // The file name is fixed; changing it would open a separate, empty database.
            return Room.databaseBuilder(
                BaseApplication.instance, AppDatabase::class.java, "feiyu_on.db"
            ).addMigrations(Migration1To2()).build()
        }
    }

    // No schema changes are applied from version 1 to 2
    private class Migration1To2 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }

    // No schema changes are applied from version 2 to 3
    private class Migration2To3 : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }
}
