/*
 * Enforces a 60-second wait between SMS code requests for one phone, using a stored record of when
 * the last code was sent. loadRecord must run first to fill the record; it reports whether a new
 * request is allowed, or else starts the countdown. updateTimestamp saves the send time and also
 * starts the countdown. Each one-second tick reports the seconds left to callback until the wait
 * ends.
 */
package com.telnevia.gimbalCamera.model

import cn.wandersnail.commons.base.entity.AbstractTimer
import com.telnevia.data.DataSourceFactory
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.local.entity.SmsCodeRecord
import com.telnevia.data.local.source.SmsCodeRecordDataSource

class SmsVerifiCodeTimer {
    private val dataSource = DataSourceFactory().getDataSource(SmsCodeRecordDataSource::class.java)
    private var record = SmsCodeRecord("", 0)
    private val timer: AbstractTimer = object : AbstractTimer(true) {
        override fun onTick() {
            val seconds = (System.currentTimeMillis() - record.timestamp) / 1000
            if (seconds >= 60) {
                timer?.stop()
                callback?.onFinish()
            } else {
                callback?.onTick(60 - seconds.toInt())
            }
        }
    }
    var callback: Callback? = null

    fun loadRecord(phone: String, callback: (isValid: Boolean) -> Unit) {
        dataSource.load(phone, object : LoadCallback<SmsCodeRecord> {
            override fun onLoaded(data: SmsCodeRecord) {
                record = data
                // Example: a code sent 45 seconds ago gives false and starts ticks reporting 15,
                // 14 and so on. Exactly 60 seconds still counts as waiting here, but the first
                // tick then finishes at once because onTick uses >=.
                if ((System.currentTimeMillis() - data.timestamp) / 1000 > 60) {
                    callback(true)
                } else {
                    startTimer()
                    callback(false)
                }
            }

            override fun onDataNotAvailable() {
                record.phone = phone
                callback(true)
            }
        })
    }

    fun updateTimestamp() {
        record.timestamp = System.currentTimeMillis()
        dataSource.save(record)
        startTimer()
    }

    private fun startTimer() {
        timer?.start(0, 1000)
    }

    fun destroy() {
        dataSource.clear()
        timer?.stop()
    }

    interface Callback {
        fun onTick(secondsUntilFinished: Int)
        fun onFinish()
    }
}
